package mx.com.dorlavio.jamcomponents.jamtouchscreen;

import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Teclado en pantalla para terminales tactiles: una ventana pequena, no modal, con teclas de
 * digitos y letras y una tecla Borrar, que escriben en el campo dado.
 */
public class JAMTouchKey {

	private static final String TECLAS = "1234567890QWERTYUIOPASDFGHJKLZXCVBNM";

	private Window winContenedor = null;
	private JDialog dlgTeclado = null;
	private JPanel pnlTeclas = null;
	private JTextComponent txtDestino = null;

	public JAMTouchKey() {
	}

	/** argContenedor es la ventana duena del teclado (por ejemplo el punto de venta). */
	public JAMTouchKey(Window argContenedor) {
		winContenedor = argContenedor;
	}

	/**
	 * Muestra el teclado bajo el campo; las teclas escriben en argCampo. Se oculta cuando el
	 * campo pierde el foco.
	 */
	public void setViewTouchKey(JTextComponent argCampo) {
		if (txtDestino != argCampo) {
			argCampo.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					if (!e.isTemporary() && e.getComponent() == txtDestino && dlgTeclado != null)
						dlgTeclado.setVisible(false);
				}
			});
			txtDestino = argCampo;
		}
		JDialog dlgVentana = getDlgTeclado();
		doUbica(dlgVentana);
		dlgVentana.setVisible(true);
	}

	/**
	 * La ventana del teclado. No toma el foco, asi el campo conserva cursor y seleccion, y no la
	 * bloquean los dialogos modales (el de supervisor, las entradas de efectivo) abiertos encima
	 * de su duena.
	 */
	private JDialog getDlgTeclado() {
		if (dlgTeclado == null) {
			Window winDuena = winContenedor != null ? winContenedor : SwingUtilities.getWindowAncestor(txtDestino);
			dlgTeclado = new JDialog(winDuena, "Teclado", Dialog.ModalityType.MODELESS);
			dlgTeclado.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			dlgTeclado.setFocusableWindowState(false);
			dlgTeclado.setAlwaysOnTop(true);
			dlgTeclado.setContentPane(getPnlTeclas());
			dlgTeclado.pack();
		}
		return dlgTeclado;
	}

	private JPanel getPnlTeclas() {
		if (pnlTeclas == null) {
			pnlTeclas = new JPanel(new GridLayout(0, 10, 2, 2));
			for (char chrTecla : TECLAS.toCharArray()) {
				String strTecla = String.valueOf(chrTecla);
				JButton btoTecla = new JButton(strTecla);
				btoTecla.setFocusable(false);
				btoTecla.addActionListener(e -> txtDestino.replaceSelection(strTecla));
				pnlTeclas.add(btoTecla);
			}
			JButton btoBorrar = new JButton("Borrar");
			btoBorrar.setFocusable(false);
			btoBorrar.addActionListener(e -> doBorra());
			pnlTeclas.add(btoBorrar);
		}
		return pnlTeclas;
	}

	/** Borra la seleccion, o el caracter antes del cursor. */
	private void doBorra() {
		int intCursor = txtDestino.getCaretPosition();
		if (txtDestino.getSelectionStart() == txtDestino.getSelectionEnd() && intCursor > 0)
			txtDestino.moveCaretPosition(intCursor - 1);
		txtDestino.replaceSelection("");
	}

	/** Bajo el campo; encima de el si abajo no cabe en la pantalla. */
	private void doUbica(JDialog argVentana) {
		if (!txtDestino.isShowing()) {
			argVentana.setLocationRelativeTo(winContenedor);
			return;
		}
		Point pntCampo = txtDestino.getLocationOnScreen();
		Rectangle recPantalla = txtDestino.getGraphicsConfiguration().getBounds();
		int intY = pntCampo.y + txtDestino.getHeight();
		if (intY + argVentana.getHeight() > recPantalla.y + recPantalla.height)
			intY = Math.max(recPantalla.y, pntCampo.y - argVentana.getHeight());
		argVentana.setLocation(pntCampo.x, intY);
	}
}

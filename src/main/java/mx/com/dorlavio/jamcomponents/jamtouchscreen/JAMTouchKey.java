package mx.com.dorlavio.jamcomponents.jamtouchscreen;

import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Teclado en pantalla para terminales tactiles: una ventana pequena, no modal, con teclas de
 * digitos y letras, Mayus (mayusculas o minusculas), Borrar y Enter, que escriben en el campo dado.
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
			ArrayList<JButton> lstLetras = new ArrayList<JButton>();
			for (char chrTecla : TECLAS.toCharArray()) {
				JButton btoTecla = new JButton(String.valueOf(chrTecla));
				btoTecla.setFocusable(false);
				// Cada tecla escribe lo que muestra: la letra en mayuscula o minuscula segun Mayus.
				btoTecla.addActionListener(e -> txtDestino.replaceSelection(btoTecla.getText()));
				pnlTeclas.add(btoTecla);
				if (Character.isLetter(chrTecla))
					lstLetras.add(btoTecla);
			}
			// Mayus (prendida al abrir) cambia las letras entre mayusculas y minusculas, para
			// claves como la del supervisor.
			JToggleButton btoMayus = new JToggleButton("Mayus", true);
			btoMayus.setFocusable(false);
			btoMayus.addActionListener(e -> {
				for (JButton btoLetra : lstLetras)
					btoLetra.setText(btoMayus.isSelected() ? btoLetra.getText().toUpperCase() : btoLetra.getText().toLowerCase());
			});
			pnlTeclas.add(btoMayus);
			JButton btoBorrar = new JButton("Borrar");
			btoBorrar.setFocusable(false);
			btoBorrar.addActionListener(e -> doBorra());
			pnlTeclas.add(btoBorrar);
			// Enter llega al campo como la tecla: acepta la clave del supervisor, busca un codigo...
			JButton btoEnter = new JButton("Enter");
			btoEnter.setFocusable(false);
			btoEnter.addActionListener(e -> {
				for (int intEvento : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
					txtDestino.dispatchEvent(new KeyEvent(txtDestino, intEvento, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			});
			pnlTeclas.add(btoEnter);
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

	/** Bajo el campo; encima de el si abajo no cabe en la pantalla, y sin salirse por la derecha. */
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
		// Corrido a la izquierda si a la derecha se sale de la pantalla
		int intX = Math.max(recPantalla.x, Math.min(pntCampo.x, recPantalla.x + recPantalla.width - argVentana.getWidth()));
		argVentana.setLocation(intX, intY);
	}
}

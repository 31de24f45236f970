package mx.com.dorlavio.jamcomponents.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JLabel;

import mx.com.dorlavio.jamcomponents.events.JAMLabelPressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMLabelPressedListener;

/**
 * Etiqueta del marco. Cada setText y cada clic avisan a sus oyentes con un JAMLabelPressedEvent
 * que lleva los parametros de la etiqueta (getParameters): el punto de venta recalcula el total
 * cuando cambia el importe, salvo si puso un parametro mientras lo cambiaba.
 */
public class JAMLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	/** Estilo de JAMLabel(int): etiqueta con fondo propio. */
	private static final int CON_FONDO = 1;
	private static final Color COLOR_FONDO = new Color(225, 232, 242);

	private Hashtable<String, String> htbParametros = new Hashtable<String, String>();

	public JAMLabel() {
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				doAvisa();
			}
		});
	}

	/**
	 * argEstilo 1: etiqueta opaca con fondo claro (los formularios le quitan el fondo con
	 * setOpaque(false) en los totales grandes); otro valor: como JAMLabel().
	 */
	public JAMLabel(int argEstilo) {
		this();
		if (argEstilo == CON_FONDO) {
			setOpaque(true);
			setBackground(COLOR_FONDO);
		}
	}

	/** Cambia el texto y avisa a los oyentes, aunque el texto sea el mismo. */
	public void setText(String argTexto) {
		super.setText(argTexto);
		doAvisa();
	}

	/** Parametros que viajan en los eventos de la etiqueta. */
	public Hashtable<String, String> getParameters() {
		return htbParametros;
	}

	public void addJAMLabelListener(JAMLabelPressedListener argOyente) {
		listenerList.add(JAMLabelPressedListener.class, argOyente);
	}

	private void doAvisa() {
		JAMLabelPressedListener[] arrOyentes = listenerList.getListeners(JAMLabelPressedListener.class);
		if (arrOyentes.length == 0)
			return;
		JAMLabelPressedEvent objEvento = new JAMLabelPressedEvent(this, htbParametros);
		for (JAMLabelPressedListener objOyente : arrOyentes)
			objOyente.eventJAMLabel(objEvento);
	}

	/** Icono antes del texto: 0 ninguno, 1 flecha (titulo de un dato a ingresar), 2 cuadro (dato mostrado). */
	public void setIconInput(int argIcono) {
		setIcon(argIcono == 1 || argIcono == 2 ? new IconoEntrada(argIcono) : null);
	}

	public void setJamFont(Font argFont) {
		setFont(argFont);
	}

	public void setJamForeground(Color argColor) {
		setForeground(argColor);
	}

	public void setJamEnabled(boolean argHabilitado) {
		setEnabled(argHabilitado);
	}

	/** Icono pequeno dibujado con el color del texto. */
	private static class IconoEntrada implements Icon {

		private int intForma;

		IconoEntrada(int argForma) {
			intForma = argForma;
		}

		public void paintIcon(Component argComponente, Graphics argGraficos, int argX, int argY) {
			argGraficos.setColor(argComponente.getForeground());
			if (intForma == 1)
				argGraficos.fillPolygon(new int[] { argX + 2, argX + 8, argX + 2 }, new int[] { argY + 2, argY + 5, argY + 8 }, 3);
			else
				argGraficos.fillRect(argX + 2, argY + 3, 5, 5);
		}

		public int getIconWidth() {
			return 10;
		}

		public int getIconHeight() {
			return 10;
		}
	}
}

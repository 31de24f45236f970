/*
 * Swing button labelled Alta with tooltip Agrega un registro; building it adds no listener.
 */
package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;

/** Boton "Alta" del marco. */
public class JAMButtonAlta extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonAlta() {
		super("Alta");
		setToolTipText("Agrega un registro");
	}
}

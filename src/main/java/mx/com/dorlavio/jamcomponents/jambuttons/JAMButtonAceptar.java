/*
 * Swing button labelled Aceptar with tooltip Acepta; no action listener is added when it is built.
 */
package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;

/** Boton "Aceptar" del marco. */
public class JAMButtonAceptar extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonAceptar() {
		super("Aceptar");
		setToolTipText("Acepta");
	}
}

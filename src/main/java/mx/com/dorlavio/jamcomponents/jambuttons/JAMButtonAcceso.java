/*
 * Swing button whose label and tooltip both read Acceso; no action listener is added when it is
 * built.
 */
package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;

/** Boton "Acceso" del marco. */
public class JAMButtonAcceso extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonAcceso() {
		super("Acceso");
		setToolTipText("Acceso");
	}
}

/*
 * Swing button whose label and tooltip both read Ver; building it adds no listener.
 */
package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;

/** Boton "Ver" del marco. */
public class JAMButtonVe extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonVe() {
		super("Ver");
		setToolTipText("Ver");
	}
}

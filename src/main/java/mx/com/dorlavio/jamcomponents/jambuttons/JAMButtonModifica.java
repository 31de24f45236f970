/*
 * Swing button labelled Modifica with tooltip Modifica el registro; building it adds no listener.
 */
package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;

/** Boton "Modifica" del marco. */
public class JAMButtonModifica extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonModifica() {
		super("Modifica");
		setToolTipText("Modifica el registro");
	}
}

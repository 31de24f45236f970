/*
 * Swing button labelled Control, not RControl, with tooltip Reporte de control; building it adds
 * no listener.
 */
package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;

/** Boton "Control" del marco. */
public class JAMButtonRControl extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonRControl() {
		super("Control");
		setToolTipText("Reporte de control");
	}
}

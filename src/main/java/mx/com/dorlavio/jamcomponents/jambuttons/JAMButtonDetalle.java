/*
 * Swing button labelled Detalle with tooltip Ve el detalle; building it adds no listener.
 */
package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;

/** Boton "Detalle" del marco. */
public class JAMButtonDetalle extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonDetalle() {
		super("Detalle");
		setToolTipText("Ve el detalle");
	}
}

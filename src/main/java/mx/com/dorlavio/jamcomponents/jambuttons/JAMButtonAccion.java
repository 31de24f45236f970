/*
 * Swing button labelled Accion with tooltip Ejecuta la accion; no action listener is added when it
 * is built.
 */
package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;

/** Boton "Accion" del marco. */
public class JAMButtonAccion extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonAccion() {
		super("Accion");
		setToolTipText("Ejecuta la accion");
	}
}

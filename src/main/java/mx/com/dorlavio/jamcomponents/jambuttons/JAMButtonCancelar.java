/*
 * Swing button labelled Cancelar with tooltip Cancela; no action listener is added when it is
 * built.
 */
package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.JButton;

/** Boton "Cancelar" del marco. */
public class JAMButtonCancelar extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonCancelar() {
		super("Cancelar");
		setToolTipText("Cancela");
	}
}

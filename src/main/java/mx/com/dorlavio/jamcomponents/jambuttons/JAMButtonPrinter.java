package mx.com.dorlavio.jamcomponents.jambuttons;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/** Boton "Imprimir" del marco. */
public class JAMButtonPrinter extends JButton {

	private static final long serialVersionUID = 1L;

	public JAMButtonPrinter() {
		super("Imprimir");
		setToolTipText("Imprime");
	}

	/** Con el icono dado junto al texto. */
	public JAMButtonPrinter(ImageIcon argIcono) {
		this();
		setIcon(argIcono);
	}
}

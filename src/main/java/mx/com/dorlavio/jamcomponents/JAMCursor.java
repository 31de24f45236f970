package mx.com.dorlavio.jamcomponents;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/** Cursor de espera mientras dura un proceso, en la ventana del componente dado. */
public class JAMCursor {

	/** Pone el reloj de espera en la ventana de argComponente (o en el, si no esta en una ventana). */
	public static void setCursorOn(Component argComponente) {
		getDestino(argComponente).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/** Vuelve al cursor normal. */
	public static void setCursorOff(Component argComponente) {
		getDestino(argComponente).setCursor(Cursor.getDefaultCursor());
	}

	private static Component getDestino(Component argComponente) {
		if (argComponente instanceof Window)
			return argComponente;
		Window winVentana = SwingUtilities.getWindowAncestor(argComponente);
		return winVentana != null ? winVentana : argComponente;
	}
}

package mx.com.dorlavio.jamcomponents.visual;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTextArea;

/**
 * Area de texto del marco (notas, leyendas de ticket). Con pantalla tactil, un clic abre el
 * teclado en pantalla.
 */
public class JAMAreaTexto extends JTextArea {

	private static final long serialVersionUID = 1L;

	private final JAMTouchScreen objTouchScreen = new JAMTouchScreen();

	public JAMAreaTexto() {
		addMouseListener(objTouchScreen);
	}

	/** El texto partido en sus renglones (para el ticket); ninguno si esta vacio. */
	public String[] getXLineas() {
		String strTexto = getText();
		return strTexto.length() == 0 ? new String[0] : strTexto.split("\r\n|\r|\n");
	}

	public void setJAMFont(Font argFont) {
		setFont(argFont);
	}

	/** Con true, un clic en el area abre el teclado en pantalla. */
	public void setTouchScreen(boolean argTouchScreen) {
		objTouchScreen.logTouchScreen = argTouchScreen;
	}

	/** La ventana (o algo dentro de ella) duena del teclado en pantalla. */
	public void setContenedor(Component argContenedor) {
		objTouchScreen.cmpContenedor = argContenedor;
	}
}

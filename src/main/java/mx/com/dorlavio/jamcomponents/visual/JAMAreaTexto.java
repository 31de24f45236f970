package mx.com.dorlavio.jamcomponents.visual;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;

import mx.com.dorlavio.jamcomponents.jamtouchscreen.JAMTouchKey;

/**
 * Area de texto del marco (notas, leyendas de ticket). Con pantalla tactil, un clic abre el
 * teclado en pantalla.
 */
public class JAMAreaTexto extends JTextArea {

	private static final long serialVersionUID = 1L;

	private boolean logTouchScreen = false;
	private Window winContenedor = null;
	private JAMTouchKey objTeclado = null;

	public JAMAreaTexto() {
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (logTouchScreen && isEditable() && isEnabled())
					getTeclado().setViewTouchKey(JAMAreaTexto.this);
			}
		});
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
		logTouchScreen = argTouchScreen;
	}

	/** La ventana duena del teclado en pantalla. */
	public void setContenedor(Window argContenedor) {
		winContenedor = argContenedor;
	}

	private JAMTouchKey getTeclado() {
		if (objTeclado == null)
			objTeclado = new JAMTouchKey(winContenedor);
		return objTeclado;
	}
}

package mx.com.dorlavio.jamcomponents.visual;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Campo de texto con largo maximo y, en MODE_NUMBER, solo digitos. Con pantalla tactil, un clic
 * en el campo abre el teclado en pantalla.
 */
public class JAMInputText extends JTextField {

	private static final long serialVersionUID = 1L;

	private static final int MODE_TEXT = 0;
	/** Modo que solo acepta digitos. */
	public static final int MODE_NUMBER = 1;

	private int intLargo;
	private int intModo;
	private final JAMTouchScreen objTouchScreen = new JAMTouchScreen();

	public JAMInputText() {
		this(0, MODE_TEXT);
	}

	/** argLargo: cantidad maxima de caracteres. */
	public JAMInputText(int argLargo) {
		this(argLargo, MODE_TEXT);
	}

	/** argLargo: cantidad maxima de caracteres (0 sin limite); argModo: MODE_NUMBER para solo digitos. */
	public JAMInputText(int argLargo, int argModo) {
		intLargo = argLargo;
		intModo = argModo;
		((AbstractDocument) getDocument()).setDocumentFilter(new FiltroTexto());
		addMouseListener(objTouchScreen);
	}

	public boolean getEditable() {
		return isEditable();
	}

	/** Con true, un clic en el campo abre el teclado en pantalla. */
	public void setTouchScreen(boolean argTouchScreen) {
		objTouchScreen.logTouchScreen = argTouchScreen;
	}

	/** La ventana (o algo dentro de ella) duena del teclado en pantalla. */
	public void setContenedor(Component argContenedor) {
		objTouchScreen.cmpContenedor = argContenedor;
	}

	/** Quita lo que no sea digito en MODE_NUMBER y corta lo que pase del largo maximo. */
	private class FiltroTexto extends DocumentFilter {

		public void insertString(FilterBypass argPaso, int argPosicion, String argTexto, AttributeSet argAtributos) throws BadLocationException {
			replace(argPaso, argPosicion, 0, argTexto, argAtributos);
		}

		public void replace(FilterBypass argPaso, int argPosicion, int argLargoBorrado, String argTexto, AttributeSet argAtributos) throws BadLocationException {
			String strTexto = argTexto == null ? "" : argTexto;
			if (intModo == MODE_NUMBER)
				strTexto = strTexto.replaceAll("\\D", "");
			if (intLargo > 0) {
				int intLibre = intLargo - (argPaso.getDocument().getLength() - argLargoBorrado);
				strTexto = strTexto.substring(0, Math.max(0, Math.min(intLibre, strTexto.length())));
			}
			argPaso.replace(argPosicion, argLargoBorrado, strTexto, argAtributos);
		}
	}
}

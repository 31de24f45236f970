package mx.com.dorlavio.jamcomponents.visual;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Campo numerico: un panel con su propio JTextField (retornaText) en el centro. El campo guarda el
 * numero como texto simple, sin separador de miles ("1234567.89"), redondeado a los decimales del
 * ultimo setNumber.
 */
public class JAMInputNumber extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Numero entero. */
	public static final int JAMINT = 0;
	/** Numero con decimales (2 por omision). */
	public static final int JAMDBL = 1;

	private int intLargo;
	private int intTipo;
	private int intDecimales;
	private boolean logDesdeCodigo = false;
	private final JAMTouchScreen objTouchScreen = new JAMTouchScreen();
	private JTextField txtNumero = null;

	/** argLargo: caracteres que se pueden teclear; argTipo: JAMINT o JAMDBL. */
	public JAMInputNumber(int argLargo, int argTipo) {
		intLargo = argLargo;
		intTipo = argTipo;
		intDecimales = argTipo == JAMDBL ? 2 : 0;
		setLayout(new BorderLayout());
		add(getTxtNumero(), BorderLayout.CENTER);
	}

	private JTextField getTxtNumero() {
		if (txtNumero == null) {
			txtNumero = new JTextField(intLargo);
			txtNumero.setHorizontalAlignment(JTextField.RIGHT);
			((AbstractDocument) txtNumero.getDocument()).setDocumentFilter(new FiltroNumero());
			txtNumero.addMouseListener(objTouchScreen);
		}
		return txtNumero;
	}

	/** El campo de texto interno, para agregarle oyentes. */
	public JTextField retornaText() {
		return txtNumero;
	}

	/** El numero del campo; 0 si el campo no tiene digitos. */
	public Double getNumber() {
		String strTexto = txtNumero.getText().trim();
		return strTexto.matches(".*\\d.*") ? Double.valueOf(strTexto) : 0d;
	}

	/** El numero como texto simple, sin separador de miles y con los decimales del campo (para SQL). */
	public String getNumberStr() {
		return redondea(getNumber(), intDecimales).toPlainString();
	}

	/** El numero como importe en pesos, por ejemplo "$1,234.50". */
	public String getNumberPesos() {
		DecimalFormat decFormato = new DecimalFormat("$#,##0.00;-$#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
		return decFormato.format(redondea(getNumber(), 2));
	}

	/** Pone el numero con los decimales que ya tiene el campo. */
	public void setNumber(double argNumero) {
		setNumber(argNumero, intDecimales);
	}

	/** Pone el numero redondeado (mitad hacia arriba) a argDecimales, que quedan como los del campo. */
	public void setNumber(double argNumero, int argDecimales) {
		intDecimales = argDecimales;
		logDesdeCodigo = true;
		try {
			txtNumero.setText(redondea(argNumero, argDecimales).toPlainString());
		} finally {
			logDesdeCodigo = false;
		}
	}

	private static BigDecimal redondea(double argNumero, int argDecimales) {
		return BigDecimal.valueOf(argNumero).setScale(argDecimales, RoundingMode.HALF_UP);
	}

	public boolean getEditable() {
		return txtNumero.isEditable();
	}

	public void setEditable(boolean argEditable) {
		txtNumero.setEditable(argEditable);
	}

	public void setHorizontalAlignment(int argAlineacion) {
		txtNumero.setHorizontalAlignment(argAlineacion);
	}

	public void setFontJam(Font argFont) {
		txtNumero.setFont(argFont);
	}

	public void JAMsetFont(Font argFont) {
		txtNumero.setFont(argFont);
	}

	public void JAMsetForeground(Color argColor) {
		txtNumero.setForeground(argColor);
	}

	public void setEnabled(boolean argHabilitado) {
		super.setEnabled(argHabilitado);
		txtNumero.setEnabled(argHabilitado);
	}

	public void setToolTipText(String argTexto) {
		super.setToolTipText(argTexto);
		txtNumero.setToolTipText(argTexto);
	}

	/** El foco va al campo interno. */
	public void grabFocus() {
		txtNumero.grabFocus();
	}

	/** Con true, un clic en el campo abre el teclado en pantalla. */
	public void setTouchScreen(boolean argTouchScreen) {
		objTouchScreen.logTouchScreen = argTouchScreen;
	}

	/** La ventana (o algo dentro de ella) duena del teclado en pantalla. */
	public void setContenedor(Component argContenedor) {
		objTouchScreen.cmpContenedor = argContenedor;
	}

	/**
	 * Al teclear deja solo texto que sea el comienzo de un numero del tipo del campo, hasta el
	 * largo maximo; lo que pone setNumber pasa sin filtro.
	 */
	private class FiltroNumero extends DocumentFilter {

		public void insertString(FilterBypass argPaso, int argPosicion, String argTexto, AttributeSet argAtributos) throws BadLocationException {
			replace(argPaso, argPosicion, 0, argTexto, argAtributos);
		}

		public void replace(FilterBypass argPaso, int argPosicion, int argLargoBorrado, String argTexto, AttributeSet argAtributos) throws BadLocationException {
			String strTexto = argTexto == null ? "" : argTexto;
			if (!logDesdeCodigo) {
				String strActual = argPaso.getDocument().getText(0, argPaso.getDocument().getLength());
				String strNuevo = strActual.substring(0, argPosicion) + strTexto + strActual.substring(argPosicion + argLargoBorrado);
				String strPatron = intTipo == JAMDBL ? "-?\\d*\\.?\\d*" : "-?\\d*";
				if (!strNuevo.matches(strPatron) || (intLargo > 0 && strNuevo.length() > intLargo))
					return;
			}
			argPaso.replace(argPosicion, argLargoBorrado, strTexto, argAtributos);
		}
	}
}

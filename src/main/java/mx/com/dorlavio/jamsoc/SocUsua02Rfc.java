package mx.com.dorlavio.jamsoc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * El RFC (registro federal de contribuyentes) de una persona fisica o moral, con su sucursal.
 * getValida revisa el RFC segun el tipo de persona fijado con setPersona.
 */
public class SocUsua02Rfc extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Tipo de persona: fisica, RFC de 13 caracteres. */
	private static final int PERSONA_FISICA = 0;
	/** Tipo de persona: moral (empresa), RFC de 12 caracteres. */
	private static final int PERSONA_MORAL = 1;

	/** Fecha del RFC: ano de dos cifras, mes y dia. */
	private static final DateTimeFormatter FORMATO_FECHA = DateTimeFormatter.ofPattern("uuMMdd").withResolverStyle(ResolverStyle.STRICT);

	private int intPersona = PERSONA_FISICA;
	private JAMLabel lblRfc = null;
	private JAMInputText txtRfc = null;
	private JPanel pnlSucursal = null;
	private JAMLabel lblSucursal = null;
	private JAMInputText txtSucursal = null;

	public SocUsua02Rfc() {
		super();
		initialize();
	}

	/**
	 * Para una pantalla tactil: un clic en los campos abre el teclado en pantalla de la ventana
	 * de argContenedor.
	 */
	public SocUsua02Rfc(Component argContenedor) {
		this();
		for (JAMInputText txtCampo : new JAMInputText[] { getTxtRfc(), getTxtSucursal() }) {
			txtCampo.setContenedor(argContenedor);
			txtCampo.setTouchScreen(true);
		}
	}

	private void initialize() {
		setLayout(JAMUtil.JAMBorderLayout(5, 5));
		add(getLblRfc(), BorderLayout.WEST);
		add(getTxtRfc(), BorderLayout.CENTER);
		add(getPnlSucursal(), BorderLayout.EAST);
	}

	private JAMLabel getLblRfc() {
		if (lblRfc == null) {
			lblRfc = new JAMLabel();
			lblRfc.setText("R.F.C.");
			lblRfc.setIconInput(1);
			lblRfc.setPreferredSize(new Dimension(100, 21));
		}
		return lblRfc;
	}

	/** Admite guiones y espacios entre las partes del RFC (XAXX-010101-000). */
	private JAMInputText getTxtRfc() {
		if (txtRfc == null) {
			txtRfc = new JAMInputText(15);
			txtRfc.setPreferredSize(new Dimension(150, 21));
		}
		return txtRfc;
	}

	private JPanel getPnlSucursal() {
		if (pnlSucursal == null) {
			pnlSucursal = new JPanel();
			pnlSucursal.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlSucursal.add(getLblSucursal(), BorderLayout.WEST);
			pnlSucursal.add(getTxtSucursal(), BorderLayout.CENTER);
		}
		return pnlSucursal;
	}

	private JAMLabel getLblSucursal() {
		if (lblSucursal == null) {
			lblSucursal = new JAMLabel();
			lblSucursal.setText("Sucursal");
			lblSucursal.setIconInput(1);
			lblSucursal.setPreferredSize(new Dimension(80, 21));
		}
		return lblSucursal;
	}

	private JAMInputText getTxtSucursal() {
		if (txtSucursal == null) {
			txtSucursal = new JAMInputText(40);
			txtSucursal.setPreferredSize(new Dimension(100, 21));
		}
		return txtSucursal;
	}

	/** 1: persona moral (empresa, RFC de 12 caracteres); 0: persona fisica (RFC de 13). */
	public void setPersona(int argPersona) {
		intPersona = argPersona;
	}

	/**
	 * Sin RFC, o con uno bien formado para el tipo de persona, devuelve true. Si no, lanza una
	 * Exception con el motivo. Persona moral: 3 letras, la fecha (aammdd) y 3 caracteres de
	 * homoclave (12); persona fisica: 4 letras, la fecha y la homoclave (13).
	 */
	public boolean getValida() throws Exception {
		String strRfc = getRfc(true);
		if (strRfc.length() == 0)
			return true;
		boolean logMoral = intPersona == PERSONA_MORAL;
		int intLetras = logMoral ? 3 : 4;
		String strPersona = logMoral ? "una persona moral" : "una persona fisica";
		if (strRfc.length() != intLetras + 9)
			throw new Exception("El RFC de " + strPersona + " debe tener " + (intLetras + 9) + " caracteres");
		if (!strRfc.matches("[A-ZÑ&]{" + intLetras + "}[0-9]{6}[A-Z0-9]{3}"))
			throw new Exception("El RFC de " + strPersona + " debe tener " + intLetras
					+ " letras, la fecha (aammdd) y 3 letras o numeros de homoclave");
		try {
			LocalDate.parse(strRfc.substring(intLetras, intLetras + 6), FORMATO_FECHA);
		} catch (DateTimeParseException e) {
			throw new Exception("La fecha del RFC no es valida: " + strRfc.substring(intLetras, intLetras + 6));
		}
		return true;
	}

	/**
	 * El RFC; con argLimpio en true, como se guarda y se compara: en mayusculas, sin espacios ni
	 * guiones. Con false, tal como se escribio.
	 */
	public String getRfc(boolean argLimpio) {
		String strRfc = getTxtRfc().getText();
		return argLimpio ? strRfc.replaceAll("[\\s-]", "").toUpperCase() : strRfc;
	}

	public void setRfc(String argRfc) {
		getTxtRfc().setText(argRfc);
	}

	/** La sucursal, sin espacios a los lados; "" si no tiene. */
	public String getSucursal() {
		return getTxtSucursal().getText().trim();
	}

	public void setSucursal(String argSucursal) {
		getTxtSucursal().setText(argSucursal);
	}

	/** Borra el RFC y la sucursal. */
	public void setClear() {
		getTxtRfc().setText("");
		getTxtSucursal().setText("");
	}

	public void setEditable(boolean argEditable) {
		getTxtRfc().setEditable(argEditable);
		getTxtSucursal().setEditable(argEditable);
	}

	/** Ancho de la etiqueta del RFC. */
	public void setWidthLabel(int argAncho) {
		getLblRfc().setPreferredSize(new Dimension(argAncho, 21));
	}
}

package mx.com.dorlavio.jamcomponents.printer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Eleccion de un reporte de la funcion del usuario (tabla JAMREPO01_CAB_REPORTES) y de sus
 * parametros. Cada reporte es un SELECT con parametros :NOMBRE; :ID recibe la clave dada al
 * construirlo. setVisible(true) muestra la lista en un dialogo modal; JAMPrinterOut ejecuta el
 * reporte elegido.
 */
public class JAMPrinterGrd extends JDialog {

	private static final long serialVersionUID = 1L;
	/** Un literal entre comillas simples (se salta) o un parametro :NOMBRE (grupo 1). */
	private static final Pattern PARAMETRO = Pattern.compile("'(?:[^']|'')*'|:([A-Za-z_][A-Za-z0-9_]*)");

	private int intClave;
	private JAMRowSet rstReportes = null;
	private String strCodigo = null;
	private String strTitulo = null;
	private String strSql = null;
	private Hashtable<String, String> htbParametros = new Hashtable<String, String>();
	private boolean logAceptar = false;

	private JPanel pnlMain = null;
	private JPanel pnlBotones = null;
	private JAMGrid grdReportes = null;
	private JAMButtonAceptar btoAcepta = null;
	private JAMButtonCancelar btoCancela = null;

	/**
	 * Los reportes de la funcion argFuncion. argCodigos filtra por codigo: {"+", c1, c2...} deja
	 * solo esos, {"-", c1, c2...} los quita. argTipo (el tipo de salida, siempre 3) no se usa.
	 */
	public JAMPrinterGrd(int argFuncion, int argTipo, int argClave, String[] argCodigos) throws Exception {
		super((Frame) null, "Reportes", true);
		intClave = argClave;
		StringBuilder strbSql = new StringBuilder(
				"SELECT JAMREPO01_CODIGO, JAMREPO01_TITULO, JAMREPO01_SQL FROM JAMREPO01_CAB_REPORTES WHERE JAMREPO01_FUNCION = ?");
		ArrayList<String> lstValores = new ArrayList<String>();
		lstValores.add(String.valueOf(argFuncion));
		if (argCodigos.length > 1) {
			strbSql.append("+".equals(argCodigos[0]) ? " AND JAMREPO01_CODIGO IN (" : " AND JAMREPO01_CODIGO NOT IN (");
			for (int i = 1; i < argCodigos.length; i++) {
				strbSql.append(i == 1 ? "?" : ", ?");
				lstValores.add(argCodigos[i]);
			}
			strbSql.append(")");
		}
		strbSql.append(" ORDER BY JAMREPO01_CODIGO");
		rstReportes = JAMClienteDB.getRowSet(strbSql.toString(), lstValores.toArray(new String[0]));
		initialize();
	}

	private void initialize() {
		setSize(420, 300);
		setContentPane(getPnlMain());
		setLocationRelativeTo(null);
		if (getGrdReportes().getRowCountReal() > 0)
			getGrdReportes().setSelectionRow(0, 0);
	}

	private JPanel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new JPanel(new BorderLayout(5, 5));
			pnlMain.add(getGrdReportes(), BorderLayout.CENTER);
			pnlMain.add(getPnlBotones(), BorderLayout.SOUTH);
		}
		return pnlMain;
	}

	private JAMGrid getGrdReportes() {
		if (grdReportes == null) {
			grdReportes = new JAMGrid();
			grdReportes.setSortedView(new JAMSortedView(rstReportes));
			grdReportes.getColumn("JAMREPO01_SQL").setVisible(false);
			grdReportes.getColumn("JAMREPO01_CODIGO").setHeader("Codigo");
			grdReportes.getColumn("JAMREPO01_TITULO").setHeader("Reporte");
			grdReportes.adjustcolumnWidht("JAMREPO01_CODIGO", 70);
			grdReportes.adjustcolumnWidht("JAMREPO01_TITULO", 320);
		}
		return grdReportes;
	}

	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			pnlBotones.add(getBtoAcepta());
			pnlBotones.add(getBtoCancela());
		}
		return pnlBotones;
	}

	private JAMButtonAceptar getBtoAcepta() {
		if (btoAcepta == null) {
			btoAcepta = new JAMButtonAceptar();
			btoAcepta.addActionListener(e -> doEventoAcepta());
		}
		return btoAcepta;
	}

	private JAMButtonCancelar getBtoCancela() {
		if (btoCancela == null) {
			btoCancela = new JAMButtonCancelar();
			btoCancela.addActionListener(e -> setVisible(false));
		}
		return btoCancela;
	}

	/** Toma el reporte del renglon elegido y cierra; sin renglon elegido lo pide. */
	private void doEventoAcepta() {
		try {
			if (getGrdReportes().getSelectedRows().length != 1) {
				JAMUtil.showDialog("Debe seleccionar un reporte", this);
				return;
			}
			doElige();
			logAceptar = true;
			setVisible(false);
		} catch (Exception e) {
			JAMUtil.showDialog(e.getMessage(), this);
		}
	}

	/** El reporte de la fila actual de la lista pasa a ser el elegido, sin parametros. */
	private void doElige() throws Exception {
		strCodigo = rstReportes.getString("JAMREPO01_CODIGO").trim();
		strTitulo = rstReportes.getString("JAMREPO01_TITULO");
		strSql = rstReportes.getString("JAMREPO01_SQL");
		htbParametros.clear();
	}

	/** Al mostrarse (modal) vuelve cuando se acepta o se cancela; ver getButtonAceptar. */
	public void setVisible(boolean argVisible) {
		if (argVisible)
			logAceptar = false;
		super.setVisible(argVisible);
	}

	/** true si se cerro con Aceptar y un reporte elegido. */
	public boolean getButtonAceptar() {
		return logAceptar;
	}

	/** Codigo del reporte elegido, o null. */
	public String JAMCodigoReporte() {
		return strCodigo;
	}

	/** Elige el primer reporte de la lista sin mostrar nada. */
	public void JAMStarOnly() throws Exception {
		if (rstReportes.getRowcount() == 0)
			throw new Exception("No hay reportes para imprimir");
		rstReportes.first();
		doElige();
	}

	/** Muestra u oculta la lista de reportes del dialogo. */
	public void setViewGridReportes(boolean argVisible) {
		getGrdReportes().setVisible(argVisible);
	}

	/**
	 * Da valor al parametro argNombre del reporte elegido; false si su SQL no lo tiene. Solo
	 * admite el operador "=". Un valor entre comillas simples (un literal SQL, como las fechas
	 * 'dd.MM.yyyy') se guarda sin ellas.
	 */
	public boolean JAMParameters(String argNombre, String argOperador, String argValor) throws Exception {
		if (!"=".equals(argOperador))
			throw new Exception("Operador de parametro no admitido: " + argOperador);
		if (!getNombresParametros().contains(argNombre.toUpperCase()))
			return false;
		String strValor = argValor;
		if (strValor.length() >= 2 && strValor.startsWith("'") && strValor.endsWith("'"))
			strValor = strValor.substring(1, strValor.length() - 1).replace("''", "'");
		htbParametros.put(argNombre.toUpperCase(), strValor);
		return true;
	}

	/** Borra los valores dados a los parametros. */
	public void JAMParametersReset() {
		htbParametros.clear();
	}

	private HashSet<String> getNombresParametros() throws Exception {
		if (strSql == null)
			throw new Exception("No se eligio un reporte");
		HashSet<String> hstNombres = new HashSet<String>();
		Matcher mtcSql = PARAMETRO.matcher(strSql);
		while (mtcSql.find())
			if (mtcSql.group(1) != null)
				hstNombres.add(mtcSql.group(1).toUpperCase());
		return hstNombres;
	}

	String getTituloReporte() {
		return strTitulo;
	}

	/**
	 * Ejecuta el SQL del reporte elegido: cada :NOMBRE pasa a ser un ? ligado a su valor (:ID,
	 * si no se le dio otro, a la clave); falta un valor, error.
	 */
	JAMRowSet getFilasReporte() throws Exception {
		if (strSql == null)
			throw new Exception("No se eligio un reporte");
		ArrayList<String> lstValores = new ArrayList<String>();
		StringBuilder strbSql = new StringBuilder();
		Matcher mtcSql = PARAMETRO.matcher(strSql);
		while (mtcSql.find()) {
			if (mtcSql.group(1) == null) {
				mtcSql.appendReplacement(strbSql, Matcher.quoteReplacement(mtcSql.group()));
				continue;
			}
			String strNombre = mtcSql.group(1).toUpperCase();
			if (htbParametros.containsKey(strNombre))
				lstValores.add(htbParametros.get(strNombre));
			else if (strNombre.equals("ID"))
				lstValores.add(String.valueOf(intClave));
			else
				throw new Exception("Falta el parametro " + strNombre + " del reporte " + strCodigo);
			mtcSql.appendReplacement(strbSql, "?");
		}
		mtcSql.appendTail(strbSql);
		return JAMClienteDB.getRowSet(strbSql.toString(), lstValores.toArray(new String[0]));
	}
}

package mx.com.dorlavio.jamsrv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mx.com.dorlavio.jamdb.JAMClienteDB;

/**
 * Utilidades de las formas: layouts, mensajes, conversiones de texto y de banderas, y dos consultas
 * del usuario en la base.
 */
public class JAMUtil {

	private static final String TITULO_DIALOGO = "Punto de venta";

	public static LayoutManager JAMBorderLayout(int argHgap, int argVgap) {
		return new BorderLayout(argHgap, argVgap);
	}

	public static LayoutManager JAMGridLayout(int argFilas, int argColumnas, int argHgap, int argVgap) {
		return new GridLayout(argFilas, argColumnas, argHgap, argVgap);
	}

	// ---------------------------------------------------------------- mensajes

	/** Mensaje de aviso, centrado en la pantalla. */
	public static void showDialog(String argMensaje) {
		showDialog(argMensaje, null);
	}

	/** Mensaje de aviso sobre argPadre. */
	public static void showDialog(String argMensaje, Component argPadre) {
		JOptionPane.showMessageDialog(argPadre, argMensaje, TITULO_DIALOGO, JOptionPane.WARNING_MESSAGE);
	}

	/** Mensaje informativo sobre argPadre. */
	public static void showDialogInf(String argMensaje, Component argPadre) {
		JOptionPane.showMessageDialog(argPadre, argMensaje, TITULO_DIALOGO, JOptionPane.INFORMATION_MESSAGE);
	}

	/** Pregunta con Aceptar y Cancelar, centrada en la pantalla; true si se acepta. */
	public static boolean showDialogOkCancel(String argMensaje) {
		return showDialogOkCancel(argMensaje, null);
	}

	/** Pregunta con Aceptar y Cancelar sobre argPadre; true si se acepta. */
	public static boolean showDialogOkCancel(String argMensaje, Component argPadre) {
		return JOptionPane.showConfirmDialog(argPadre, argMensaje, TITULO_DIALOGO, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
	}

	/** Centra la ventana en la pantalla. */
	public static void setCentraDialog(Window argVentana) {
		argVentana.setLocationRelativeTo(null);
	}

	/** Habilita o deshabilita el panel y todo lo que contiene. */
	public static void JAMEnabledComponents(JPanel argPanel, boolean argHabilita) {
		habilita(argPanel, argHabilita);
	}

	private static void habilita(Component argComponente, boolean argHabilita) {
		argComponente.setEnabled(argHabilita);
		if (argComponente instanceof Container)
			for (Component cmpHijo : ((Container) argComponente).getComponents())
				habilita(cmpHijo, argHabilita);
	}

	// ---------------------------------------------------------------- conversiones

	/** Bandera numerica de la base: distinto de 0 es verdadero. */
	public static boolean JAMConvBoolean(int argValor) {
		return argValor != 0;
	}

	/** "1" o "true" es verdadero. */
	public static boolean JAMConvBoolean(String argValor) {
		return argValor != null && (argValor.trim().equals("1") || argValor.trim().equalsIgnoreCase("true"));
	}

	/** Verdadero si hay algun elemento (filas elegidas de una grilla). */
	public static boolean JAMConvBoolean(int[] argValores) {
		return argValores != null && argValores.length > 0;
	}

	/** Bandera para la base: 1 o 0. */
	public static int JAMConvBoolean(boolean argValor) {
		return argValor ? 1 : 0;
	}

	/** null como "". */
	public static String JAMConvNullStr(String argValor) {
		return argValor == null ? "" : argValor;
	}

	/** Salto de linea de mensajes, correos y tickets. */
	public static String getCrlf() {
		return "\n";
	}

	public static String getComillas() {
		return "\"";
	}

	/** El texto seguido de argRelleno hasta medir argLargo (getStuff("", "-", 5) da "-----"). */
	public static String getStuff(String argTexto, String argRelleno, int argLargo) {
		StringBuilder strbTexto = new StringBuilder(argTexto);
		while (strbTexto.length() < argLargo)
			strbTexto.append(argRelleno);
		return strbTexto.toString();
	}

	/** argRelleno delante del texto hasta medir argLargo (JAMRefill("12", "0", 4) da "0012"). */
	public static String JAMRefill(String argTexto, String argRelleno, int argLargo) {
		StringBuilder strbTexto = new StringBuilder(argTexto);
		while (strbTexto.length() < argLargo)
			strbTexto.insert(0, argRelleno);
		return strbTexto.toString();
	}

	/** El texto sin ningun espacio ("55 1234 5678" da "5512345678"). */
	public static String doClearSpaces(String argTexto) {
		return argTexto.replaceAll("\\s", "");
	}

	// ---------------------------------------------------------------- programas y base

	/**
	 * Ejecuta el comando sin esperarlo. Las partes se unen con espacios y se vuelven a separar en
	 * argumentos; lo que va entre comillas dobles es un solo argumento.
	 */
	public static void JAMRuntime(String[] argComando) throws Exception {
		ArrayList<String> lstArgumentos = new ArrayList<String>();
		StringBuilder strbActual = new StringBuilder();
		boolean logEntreComillas = false;
		boolean logHayArgumento = false;
		for (char chrLetra : String.join(" ", argComando).toCharArray()) {
			if (chrLetra == '"') {
				logEntreComillas = !logEntreComillas;
				logHayArgumento = true;
			} else if (chrLetra == ' ' && !logEntreComillas) {
				if (logHayArgumento)
					lstArgumentos.add(strbActual.toString());
				strbActual.setLength(0);
				logHayArgumento = false;
			} else {
				strbActual.append(chrLetra);
				logHayArgumento = true;
			}
		}
		if (logHayArgumento)
			lstArgumentos.add(strbActual.toString());
		new ProcessBuilder(lstArgumentos).start();
	}

	/**
	 * El ultimo id que asigno un trigger de alta en la sesion del programa con la base (la de
	 * argUsuario); 0 si todavia ninguno.
	 */
	public static int JAMLastId(String argUsuario) throws Exception {
		JAMRowSet rstUltimo = JAMClienteDB.getRowSets(new String[] {
				"SELECT RDB$GET_CONTEXT('USER_SESSION', 'ULTIMO_ID') AS ULTIMO_ID FROM RDB$DATABASE" })[0];
		rstUltimo.first();
		return rstUltimo.getInt("ULTIMO_ID");
	}

	/** Verdadero si ya existe un usuario del sistema con ese nombre. */
	public static boolean JAMValidaUsuarioSecurity(String argUsuario) throws Exception {
		JAMRowSet rstUsuario = JAMClienteDB.getRowSets(new String[] {
				"SELECT SOCUSUA02_USUARIO FROM SOCUSUA02_CAB_USUARIOS WHERE SOCUSUA02_USUARIO = '"
						+ argUsuario.replace("'", "''") + "'" })[0];
		return rstUsuario.getRowcount() > 0;
	}
}

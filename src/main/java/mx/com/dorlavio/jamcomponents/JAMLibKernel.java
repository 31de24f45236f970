package mx.com.dorlavio.jamcomponents;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Properties;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Nucleo del programa: la configuracion leida al arrancar (el archivo que nombra la propiedad
 * del sistema pdv.config, o pdv.properties en la carpeta de trabajo), la sesion (usuario, empresa,
 * parametro del menu), la fecha, las rutas, el escritorio y la apertura de formas.
 */
public class JAMLibKernel {

	/** Paquete de las formas que main abre por su nombre corto. */
	private static final String PAQUETE_FORMAS = "mx.com.dorlavio.jamsiguepyme.pymvent10";

	private static Properties prpConfiguracion = null;
	private static JFrame frmEscritorio = null;
	private static JDesktopPane dskEscritorio = null;

	/** Nombre del usuario de la sesion (usuario.nombre). */
	public static String ParamJAMUsername = getPropiedad("usuario.nombre");
	/** Distinto de null en el modo de inicio automatico (inicio.automatico no vacio): la caja abre el punto de venta sola. */
	public static String ParamJAMStartUp = getTextoONull("inicio.automatico");
	/** Carpeta local de imagenes y documentos generados (carpeta.imagenes), terminada en /. */
	public static String JAMURL_ROOT_LOCAL_IMG = getPropiedad("carpeta.imagenes");

	/** El valor de la clave: la propiedad del sistema del mismo nombre si existe, si no la configuracion; o null. */
	public static synchronized String getPropiedad(String argClave) {
		String strSistema = System.getProperty(argClave);
		if (strSistema != null)
			return strSistema.trim();
		if (prpConfiguracion == null) {
			prpConfiguracion = new Properties();
			String strArchivo = System.getProperty("pdv.config", "pdv.properties");
			try (InputStreamReader isrArchivo = new InputStreamReader(new FileInputStream(strArchivo), StandardCharsets.UTF_8)) {
				prpConfiguracion.load(isrArchivo);
			} catch (IOException e) {
				throw new IllegalStateException("No se puede leer la configuracion " + strArchivo, e);
			}
		}
		String strValor = prpConfiguracion.getProperty(argClave);
		return strValor == null ? null : strValor.trim();
	}

	private static String getTextoONull(String argClave) {
		String strValor = getPropiedad(argClave);
		return strValor == null || strValor.length() == 0 ? null : strValor;
	}

	// ---------------------------------------------------------------- sesion

	/** Id del usuario de la sesion (usuario.id). */
	public static int getIdUser() {
		return Integer.parseInt(getPropiedad("usuario.id"));
	}

	/** Id de la empresa de la sesion (empresa.id); 0 si la configuracion no la fija. */
	public static int getIdSocSyst01() {
		String strEmpresa = getTextoONull("empresa.id");
		return strEmpresa == null ? 0 : Integer.parseInt(strEmpresa);
	}

	/** Hoy, a las 00:00. */
	public static Date getFecha() {
		return new JAMDate(new Date()).getFetch();
	}

	/** Ahora. */
	public static Date getTimer() {
		return new Date();
	}

	/** Comando del visor de PDF (visor.pdf). */
	public static String getPathPdf() {
		return getPropiedad("visor.pdf");
	}

	/** La seguridad de la entrada del menu que abrio la forma. */
	public static JAMSeguridad JAMSegu() {
		String strParametro = getPropiedad("menu.parametro");
		return new JAMSeguridad(strParametro == null ? "" : strParametro);
	}

	/** Seguridad de una entrada del menu: su parametro (menu.parametro). */
	public static class JAMSeguridad {

		private String strParametro;

		JAMSeguridad(String argParametro) {
			strParametro = argParametro;
		}

		/** El parametro de la entrada del menu ("DIA", "INGRESO", ...); "" si no tiene. */
		public String getParametroStr() {
			return strParametro;
		}
	}

	// ---------------------------------------------------------------- escritorio y formas

	/** El escritorio donde se abren las formas; la primera vez arma y muestra su ventana. */
	private static JDesktopPane getEscritorio() {
		if (dskEscritorio == null) {
			dskEscritorio = new JDesktopPane();
			frmEscritorio = new JFrame("Punto de venta");
			frmEscritorio.setContentPane(dskEscritorio);
			frmEscritorio.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
			frmEscritorio.setVisible(true);
		}
		return dskEscritorio;
	}

	/**
	 * Abre la forma de la clase argClase (nombre completo), creada con su constructor sin
	 * argumentos, en el escritorio. Si no puede, lo dice en un mensaje.
	 */
	public static void JAMFormCall(String argClase) {
		try {
			Object objForma = Class.forName(argClase).getDeclaredConstructor().newInstance();
			JAMFormCall(objForma, false, getEscritorio());
		} catch (Exception e) {
			Throwable thrError = e instanceof InvocationTargetException ? e.getCause() : e;
			JAMUtil.showDialog("No se pudo abrir " + argClase + JAMUtil.getCrlf() + thrError);
		}
	}

	/**
	 * Muestra una forma: un JDialog, modal o no, sobre argPadre (modal, vuelve al cerrarse); una
	 * JInternalFrame, en el escritorio, centrada (salvo que ya se haya cerrado sola al armarse).
	 */
	public static void JAMFormCall(Object argForma, boolean argModal, Component argPadre) throws Exception {
		if (argForma instanceof JDialog) {
			JDialog dlgForma = (JDialog) argForma;
			dlgForma.setModal(argModal);
			dlgForma.setLocationRelativeTo(argPadre);
			dlgForma.setVisible(true);
		} else if (argForma instanceof JInternalFrame) {
			JInternalFrame frmForma = (JInternalFrame) argForma;
			if (frmForma.isClosed())
				return;
			JDesktopPane dskActual = getEscritorio();
			dskActual.add(frmForma);
			frmForma.setLocation(Math.max(0, (dskActual.getWidth() - frmForma.getWidth()) / 2),
					Math.max(0, (dskActual.getHeight() - frmForma.getHeight()) / 2));
			if (frmForma.isVisible())
				frmForma.setSelected(true);
		} else {
			throw new Exception(argForma.getClass().getName() + " no es una forma");
		}
	}

	/**
	 * Arranque del programa: lee la configuracion, muestra el escritorio y abre la forma que
	 * nombra args[0]; un nombre que no empieza con "mx." se toma en el paquete de las formas del
	 * punto de venta (PymVent10, PymVent45, VisorTickets.PymVent10VisorTickets).
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("Uso: JAMLibKernel <forma>   (por ejemplo PymVent10)");
			System.exit(1);
		}
		final String strClase = args[0].startsWith("mx.") ? args[0] : PAQUETE_FORMAS + "." + args[0];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getEscritorio();
				frmEscritorio.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				JAMFormCall(strClase);
			}
		});
	}
}

package mx.com.dorlavio;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Contesta los dialogos modales durante las pruebas: guarda el mensaje de cada JOptionPane y lo
 * cierra con la respuesta fijada (Aceptar / Si por omision); los demas dialogos los atiende el
 * manejador que fije la prueba.
 */
public class Dialogos {

	public static final List<String> mensajes = Collections.synchronizedList(new ArrayList<String>());
	private static volatile int intRespuesta = JOptionPane.YES_OPTION;
	private static volatile Object objEntrada = null;
	private static volatile Predicate<JDialog> prdOtros = null;
	private static boolean logInstalado = false;
	private static final Map<JOptionPane, Boolean> setContestados = Collections.synchronizedMap(new WeakHashMap<JOptionPane, Boolean>());

	public static synchronized void instala() {
		mensajes.clear();
		intRespuesta = JOptionPane.YES_OPTION;
		objEntrada = null;
		prdOtros = null;
		if (logInstalado)
			return;
		logInstalado = true;
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> abierto(e), AWTEvent.WINDOW_EVENT_MASK);
		// Ademas revisa cada 100 ms: un dialogo de JOptionPane cuyo aviso de apertura no llego
		// tambien se contesta.
		Timer tmrRevisa = new Timer("Dialogos", true);
		tmrRevisa.schedule(new TimerTask() {
			public void run() {
				SwingUtilities.invokeLater(() -> {
					for (Window wndAbierta : Window.getWindows())
						if (wndAbierta instanceof JDialog && wndAbierta.isShowing())
							contesta(busca((JDialog) wndAbierta, JOptionPane.class, pnlOpciones -> true));
				});
			}
		}, 100, 100);
	}

	/** La respuesta a los dialogos de confirmacion siguientes (JOptionPane.YES_OPTION, NO_OPTION...). */
	public static void responde(int argRespuesta) {
		intRespuesta = argRespuesta;
	}

	/** El texto que se escribe en los dialogos de entrada siguientes (o en su campo de clave). */
	public static void escribe(Object argTexto) {
		objEntrada = argTexto;
	}

	/** Atiende los dialogos que no son JOptionPane; devuelve true si lo atendio. */
	public static void otros(Predicate<JDialog> argManejador) {
		prdOtros = argManejador;
	}

	/** El ultimo mensaje mostrado, o "". */
	public static String ultimo() {
		synchronized (mensajes) {
			return mensajes.isEmpty() ? "" : mensajes.get(mensajes.size() - 1);
		}
	}

	private static void abierto(AWTEvent argEvento) {
		if (argEvento.getID() != WindowEvent.WINDOW_OPENED || !(argEvento.getSource() instanceof JDialog))
			return;
		JDialog dlgAbierto = (JDialog) argEvento.getSource();
		JOptionPane pnlOpciones = busca(dlgAbierto, JOptionPane.class, pnlHallado -> true);
		if (pnlOpciones != null)
			contesta(pnlOpciones);
		else if (prdOtros != null) {
			Predicate<JDialog> prdManejador = prdOtros;
			SwingUtilities.invokeLater(() -> prdManejador.test(dlgAbierto));
		}
	}

	/** Guarda el mensaje y contesta el dialogo, una sola vez por dialogo. */
	private static void contesta(JOptionPane argOpciones) {
		if (argOpciones == null || setContestados.put(argOpciones, Boolean.TRUE) != null)
			return;
		mensajes.add(String.valueOf(argOpciones.getMessage()));
		SwingUtilities.invokeLater(() -> {
			if (argOpciones.getWantsInput())
				argOpciones.setInputValue(objEntrada);
			JPasswordField txtClave = busca(argOpciones, JPasswordField.class, txtHallado -> true);
			if (objEntrada != null && txtClave != null)
				txtClave.setText(String.valueOf(objEntrada));
			argOpciones.setValue(intRespuesta);
		});
	}

	/** El primer componente de esa clase dentro del contenedor que cumple argCondicion, o null. */
	public static <T> T busca(Container argContenedor, Class<T> argClase, Predicate<T> argCondicion) {
		for (Component cmpHijo : argContenedor.getComponents()) {
			if (argClase.isInstance(cmpHijo) && argCondicion.test(argClase.cast(cmpHijo)))
				return argClase.cast(cmpHijo);
			if (cmpHijo instanceof Container) {
				T objHallado = busca((Container) cmpHijo, argClase, argCondicion);
				if (objHallado != null)
					return objHallado;
			}
		}
		return null;
	}

	/**
	 * Cierra las ventanas y las formas que quedaron abiertas; el escritorio del programa y el
	 * marco oculto de los dialogos siguen para las pruebas siguientes.
	 */
	public static void cierraVentanas() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window wndAbierta : Window.getWindows()) {
				if (wndAbierta instanceof JFrame && ((JFrame) wndAbierta).getContentPane() instanceof JDesktopPane)
					for (JInternalFrame frmForma : ((JDesktopPane) ((JFrame) wndAbierta).getContentPane()).getAllFrames())
						frmForma.dispose();
				else if (wndAbierta != JOptionPane.getRootFrame())
					wndAbierta.dispose();
			}
		});
	}
}

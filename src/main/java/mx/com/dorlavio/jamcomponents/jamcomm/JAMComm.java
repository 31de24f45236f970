package mx.com.dorlavio.jamcomponents.jamcomm;

import java.awt.Component;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.fazecast.jSerialComm.SerialPort;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;

/**
 * Lectura de la bascula por el puerto serie de la configuracion (bascula.puerto, a
 * bascula.baudios, esperando la respuesta hasta bascula.timeout milisegundos). Un puerto
 * "archivo:&lt;ruta&gt;" es la bascula sustituta, que contesta con el peso escrito en ese archivo.
 */
public class JAMComm {

	private static final String PREFIJO_ARCHIVO = "archivo:";

	private Component cmpPadre;
	private String strPuerto;
	private int intBaudios;
	private int intTimeout;
	private String strError = null;

	/** Lee la configuracion de la bascula; si falta o no es valida, getError lo dice. */
	public JAMComm(Component argPadre) {
		cmpPadre = argPadre;
		strPuerto = JAMLibKernel.getPropiedad("bascula.puerto");
		if (strPuerto == null || strPuerto.length() == 0) {
			strError = "No hay bascula configurada (bascula.puerto)";
			return;
		}
		try {
			intBaudios = Integer.parseInt(JAMLibKernel.getPropiedad("bascula.baudios"));
			intTimeout = Integer.parseInt(JAMLibKernel.getPropiedad("bascula.timeout"));
		} catch (NumberFormatException e) {
			strError = "bascula.baudios y bascula.timeout deben ser numeros";
		}
	}

	/** Por que fallo la configuracion o la ultima lectura; null si no hubo error. */
	public String getError() {
		return strError;
	}

	/**
	 * Escribe el comando a la bascula y devuelve lo que contesta (el peso, como "1.250 kg"); null
	 * si no se pudo leer, y entonces getError dice por que. Mientras espera, la ventana del
	 * componente dado muestra el reloj.
	 */
	public String readport(char[] argComando) {
		if (strError != null)
			return null;
		JAMCursor.setCursorOn(cmpPadre);
		try {
			String strRespuesta = strPuerto.startsWith(PREFIJO_ARCHIVO)
					? BasculaArchivo.contesta(argComando, strPuerto.substring(PREFIJO_ARCHIVO.length()))
					: leePuertoSerie(argComando);
			if (strRespuesta.trim().length() == 0) {
				strError = "La bascula no contesto en " + strPuerto;
				return null;
			}
			return strRespuesta;
		} catch (Exception e) {
			strError = "No se pudo leer la bascula en " + strPuerto + ": " + e.getMessage();
			return null;
		} finally {
			JAMCursor.setCursorOff(cmpPadre);
		}
	}

	/** Abre el puerto, escribe el comando y lee hasta el fin de linea o hasta que pase el tiempo sin datos. */
	private String leePuertoSerie(char[] argComando) throws IOException {
		SerialPort serPuerto = SerialPort.getCommPort(strPuerto);
		serPuerto.setComPortParameters(intBaudios, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		serPuerto.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, intTimeout, 0);
		if (!serPuerto.openPort())
			throw new IOException("no se pudo abrir el puerto");
		try {
			byte[] arrComando = new String(argComando).getBytes(StandardCharsets.US_ASCII);
			if (serPuerto.writeBytes(arrComando, arrComando.length) != arrComando.length)
				throw new IOException("no se pudo escribir el comando");
			StringBuilder sbRespuesta = new StringBuilder();
			byte[] arrLeidos = new byte[64];
			int intLeidos;
			while (sbRespuesta.indexOf("\r") < 0 && sbRespuesta.indexOf("\n") < 0
					&& (intLeidos = serPuerto.readBytes(arrLeidos, arrLeidos.length)) > 0)
				sbRespuesta.append(new String(arrLeidos, 0, intLeidos, StandardCharsets.US_ASCII));
			return sbRespuesta.toString();
		} finally {
			serPuerto.closePort();
		}
	}
}

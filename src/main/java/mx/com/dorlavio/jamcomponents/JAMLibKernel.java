package mx.com.dorlavio.jamcomponents;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Nucleo del programa: la configuracion leida al arrancar (el archivo que nombra la propiedad
 * del sistema pdv.config, o pdv.properties en la carpeta de trabajo).
 */
public class JAMLibKernel {

	private static Properties prpConfiguracion = null;

	/** El valor de la clave en la configuracion, o null. */
	public static synchronized String getPropiedad(String argClave) {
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
}

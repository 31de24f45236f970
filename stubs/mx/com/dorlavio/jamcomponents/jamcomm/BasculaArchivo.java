// Sustituto de la bascula de la tienda, conectada al puerto serie, que no se puede tener aqui.
package mx.com.dorlavio.jamcomponents.jamcomm;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Bascula sustituta: contesta cada comando como la bascula, "&lt;peso&gt; kg", con el peso que lee de un archivo. */
class BasculaArchivo {

	/** "1.250 kg" si el archivo argRuta dice 1.250; a un comando vacio no contesta (""). */
	static String contesta(char[] argComando, String argRuta) throws IOException {
		if (argComando.length == 0)
			return "";
		return new String(Files.readAllBytes(Paths.get(argRuta)), StandardCharsets.US_ASCII).trim() + " kg";
	}
}

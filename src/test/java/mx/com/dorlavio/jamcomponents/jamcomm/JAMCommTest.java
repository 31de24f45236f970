package mx.com.dorlavio.jamcomponents.jamcomm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** La lectura del peso (tecla F9 del punto de venta) por la bascula sustituta y por un puerto serie. */
class JAMCommTest {

	private static final char[] COMANDO = { '1', 'A', '2', 'B' };
	/** Cambia bascula.puerto sobre la configuracion. */
	private static void setPuerto(String argPuerto) {
		System.setProperty("bascula.puerto", argPuerto);
	}

	@AfterEach
	void restaura() {
		System.clearProperty("bascula.puerto");
	}

	@Test
	void leeElPesoDelArchivoDeLaBasculaSustituta(@TempDir Path pthCarpeta) throws Exception {
		Path pthPeso = pthCarpeta.resolve("peso.txt");
		Files.writeString(pthPeso, "2.345\n");
		setPuerto("archivo:" + pthPeso);
		JAMComm objSerial = new JAMComm(new JPanel());
		assertNull(objSerial.getError());
		String strLeido = objSerial.readport(COMANDO);
		assertNull(objSerial.getError());
		// Como lo lee el punto de venta: el texto antes del separador y "kg".
		assertEquals(2.345, Double.parseDouble(strLeido.trim().substring(0, strLeido.trim().indexOf("kg") - 1)));

		Files.delete(pthPeso);
		assertNull(objSerial.readport(COMANDO));
		assertTrue(objSerial.getError().contains(pthPeso.toString()), objSerial.getError());
	}

	@Test
	void unPuertoSerieQueNoExisteDaError() throws Exception {
		setPuerto("/dev/ttyNOEXISTE9");
		JAMComm objSerial = new JAMComm(new JPanel());
		assertNull(objSerial.readport(COMANDO));
		assertNotNull(objSerial.getError());
	}
}

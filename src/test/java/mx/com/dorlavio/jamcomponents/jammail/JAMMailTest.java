/*
 * Exercises JAMMail end to end against an in-process GreenMail SMTP server that is registered as a
 * JUnit extension. Each test builds a message through the helper correo, which fixes the sender
 * name, subject and body and takes the account, password and recipients as arguments. It then
 * calls doEnviarCorreo and checks the boolean result, getError and what the server received. The
 * cases are an authenticated delivery, a rejected password, an unreachable port given through the
 * smtp.puerto system property, missing or malformed recipients, and a send without credentials.
 */
package mx.com.dorlavio.jamcomponents.jammail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Address;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/** Envio de correo al GreenMail de localhost:3025 que nombra pdv.properties. */
class JAMMailTest {

	/**
	 * Static, so it is registered once for the class. By default the extension restarts the server
	 * for each test, which is why the last test can expect zero received messages at its start.
	 */
	@RegisterExtension
	static GreenMailExtension srvSmtp = new GreenMailExtension(ServerSetupTest.SMTP);

	private static JAMMail correo(String argCuenta, String argClave, String... argDirecciones) {
		JAMMail objMail = new JAMMail();
		// Null account and password are passed through as given. The last test relies on them
		// producing an unauthenticated send.
		objMail.doConfigMailOfficeNet2(argCuenta, argClave, "TIENDA DEMO - Robot");
		objMail.doAsunto("Codigo de Seguridad (Descuentos)");
		objMail.doDirecciones(argDirecciones);
		objMail.doMensajeTEXT("VENDEDOR : Vendedor Genérico\r\nCLAVE DE SEGURIDAD : 123456");
		return objMail;
	}

	@Test
	void elCorreoLlegaAlServidorConAsuntoDestinatariosYCuerpo() throws Exception {
		// Registers this login on the server so the send can authenticate. The same pair is then
		// passed to correo.
		srvSmtp.setUser("cuenta@mail.example", "cuenta@mail.example", "CHANGE_ME");
		JAMMail objMail = correo("cuenta@mail.example", "CHANGE_ME", "cliente@mail.example", "supervisor@mail.example");
		assertTrue(objMail.doEnviarCorreo(), objMail.getError());
		assertNull(objMail.getError());
		MimeMessage[] arrRecibidos = srvSmtp.getReceivedMessages();
		// Two messages arrive because GreenMail stores one copy per recipient, and each copy lists
		// both addresses.
		assertEquals(2, arrRecibidos.length);
		MimeMessage msgRecibido = arrRecibidos[0];
		assertEquals("Codigo de Seguridad (Descuentos)", msgRecibido.getSubject());
		assertEquals("[cliente@mail.example, supervisor@mail.example]",
				Arrays.toString(Arrays.stream(msgRecibido.getAllRecipients()).map(a -> ((InternetAddress) a).getAddress()).toArray()));
		Address adrRemitente = msgRecibido.getFrom()[0];
		assertEquals("TIENDA DEMO - Robot", ((InternetAddress) adrRemitente).getPersonal());
		// The sender address is not the account passed in; it comes from configuration outside
		// this call.
		assertEquals("pdv@localhost", ((InternetAddress) adrRemitente).getAddress());
		// trim allows for line endings added around the body in transit.
		assertEquals("VENDEDOR : Vendedor Genérico\r\nCLAVE DE SEGURIDAD : 123456", ((String) msgRecibido.getContent()).trim());
		// La cuenta y la clave se presentan al servidor: con una clave mala no envia.
		objMail = correo("cuenta@mail.example", "otra", "cliente@mail.example");
		assertFalse(objMail.doEnviarCorreo());
	}

	@Test
	void sinServidorDevuelveFalsoYElMotivo() throws Exception {
		int intPuerto;
		// Port 0 lets the OS pick a free port. Closing the socket at once leaves that port with
		// nothing listening, so the connection is refused.
		try (ServerSocket srvLibre = new ServerSocket(0)) {
			intPuerto = srvLibre.getLocalPort();
		}
		// The finally block clears the property so later tests reach GreenMail again.
		System.setProperty("smtp.puerto", String.valueOf(intPuerto));
		try {
			JAMMail objMail = correo(null, null, "cliente@mail.example");
			assertFalse(objMail.doEnviarCorreo());
			assertNotNull(objMail.getError());
			// The error text must name the port, which shows the override was used.
			assertTrue(objMail.getError().contains(String.valueOf(intPuerto)), objMail.getError());
		} finally {
			System.clearProperty("smtp.puerto");
		}
	}

	@Test
	void sinDestinatarioODireccionMalaNoEnviaYSinCuentaEnviaSinAutenticar() {
		// No recipients at all, so the send fails with an error.
		JAMMail objMail = correo(null, null);
		assertFalse(objMail.doEnviarCorreo());
		assertNotNull(objMail.getError());
		objMail = correo(null, null, "no es direccion");
		assertFalse(objMail.doEnviarCorreo());
		assertNotNull(objMail.getError());
		// Neither failed attempt delivered anything.
		assertEquals(0, srvSmtp.getReceivedMessages().length);
		// Sin cuenta ni clave (como en las garantias) envia sin autenticar.
		assertTrue(correo(null, null, "cliente@mail.example").doEnviarCorreo());
		assertEquals(1, srvSmtp.getReceivedMessages().length);
	}
}

/*
 * Tests SocUsua02Rfc: the RFC is normalized on set, and getValida checks it against the person
 * type from setPersona. getValida throws an Exception when the RFC is rejected, so each failure
 * case is asserted with assertThrows.
 */
package mx.com.dorlavio.jamsoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** El largo y la forma del RFC segun el tipo de persona (1 moral, 0 fisica, como lo fija Clientes). */
class SocUsua02RfcTest {

	@Test
	void unRfcDeEmpresaValeParaPersonaMoralYNoParaFisica() throws Exception {
		SocUsua02Rfc pnlRfc = new SocUsua02Rfc();
		pnlRfc.setRfc("abc-010203-xy9");
		// Hyphens are dropped and letters upper-cased, leaving 12 characters with a three-letter
		// prefix.
		assertEquals("ABC010203XY9", pnlRfc.getRfc(true));
		pnlRfc.setPersona(1);
		assertTrue(pnlRfc.getValida());
		pnlRfc.setPersona(0);
		assertThrows(Exception.class, () -> pnlRfc.getValida());
	}

	@Test
	void rechazaLetrasFueraDeLugarYFechasImposibles() throws Exception {
		SocUsua02Rfc pnlRfc = new SocUsua02Rfc();
		pnlRfc.setPersona(0);
		pnlRfc.setRfc("GODE561231GR8");
		assertTrue(pnlRfc.getValida());
		// A digit in the fourth letter position is rejected.
		pnlRfc.setRfc("GOD1561231GR8");
		assertThrows(Exception.class, () -> pnlRfc.getValida());
		// Month 13 in the date part is rejected.
		pnlRfc.setRfc("GODE561331GR8");
		assertThrows(Exception.class, () -> pnlRfc.getValida());
		// After clearing, the empty RFC passes validation.
		pnlRfc.setClear();
		assertTrue(pnlRfc.getValida());
	}
}

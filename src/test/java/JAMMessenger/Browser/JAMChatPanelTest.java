/*
 * Checks that JAMChatPanel.datosTicketPos splits a ticket-line message back into its fields. The
 * helper builds the message the same way the point of sale does, so this test ties the parser to
 * that format.
 */
package JAMMessenger.Browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;

/** El mensaje de una linea del ticket, tal como lo arma PymVent10PuntoDeVenta.doSendMensajeVisor. */
class JAMChatPanelTest {

	/** Lo mismo que doSendMensajeVisor. */
	private static String mensaje(String argAccion, String argCuenta, int argId, String argCodProducto, String argDesProducto, double argCantidad) {
		// The quantity goes through a 12-wide JAMInputNumber with 2 decimals. So 1.255 is expected
		// back as 1.26, and 0 as 0.0.
		JAMInputNumber dblTemp = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
		dblTemp.setNumber(argCantidad, 2);
		// Fields are joined by bare commas after the prefix, with no quoting. The first case uses
		// a description with a comma in it ('Refresco, lata 355') to check that the parser still
		// gets it whole.
		return new StringBuilder(">$CTLREMOT$<").append(argAccion).append(",").append(argCuenta).append(",")
				.append(Integer.valueOf(argId).toString()).append(",").append(argCodProducto).append(",").append(argDesProducto)
				.append(",").append(dblTemp.getNumberStr()).toString();
	}

	@Test
	void leeCadaCampoDelMensaje() {
		JAMChatPanel.datosTicketPos objDatos = new JAMChatPanel.datosTicketPos(mensaje("A", "Mesa 4", -3, "7501", "Refresco, lata 355", 1.255));
		assertEquals("A", objDatos.getAccion());
		assertEquals("Mesa 4", objDatos.getCuenta());
		// A negative int id is expected back unchanged, read as a long.
		assertEquals(-3L, objDatos.getId());
		assertEquals("7501", objDatos.getCodigo());
		assertEquals("Refresco, lata 355", objDatos.getDescri());
		assertEquals(1.26, objDatos.getCantid(), 0.0001);

		objDatos = new JAMChatPanel.datosTicketPos(mensaje("C", "Mesa 4", 0, "X", "X", 0));
		assertEquals("C", objDatos.getAccion());
		assertEquals(0.0, objDatos.getCantid());
		// Text without the prefix is expected to be rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new JAMChatPanel.datosTicketPos("A,Mesa 4,1,X,X,1.00"));
	}
}

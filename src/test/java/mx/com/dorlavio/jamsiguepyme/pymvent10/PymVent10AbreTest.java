package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/** La caja abre como la abre el programa, sobre los datos de su escenario. */
class PymVent10AbreTest {

	@Test
	void muestraLaEmpresaYSuCaja() throws Exception {
		Escenario escenario = new Escenario();
		PymVent10 objCaja = escenario.abreCaja();
		assertNotNull(objCaja);
		assertEquals(escenario.empresa, objCaja.cboEmpresas.getId());
		assertEquals(escenario.nombreEmpresa, objCaja.cboEmpresas.getDescription());
		assertEquals(1, objCaja.grdCajas.getRowCountReal());
		assertEquals(escenario.caja, objCaja.grdCajas.getRowset().getInt("ID_PYMVENT01"));
		assertEquals(escenario.nombreCaja, objCaja.grdCajas.getRowset().getString("CAJA"));
		objCaja.dispose();
	}
}

/*
 * Drives the model, size and color picker through startup with an in-memory stock set, then calls
 * Aceptar on the Swing thread. With stock verification on, a missing combination and one without
 * stock are each refused with a notice, and an in-stock one is accepted. With verification off, an
 * out-of-stock choice is accepted.
 */
package mx.com.dorlavio.jamsiguepyme.pyminve30;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** El selector de modelo, talla y color: combos sin repetidos y Aceptar con la verificacion de stock. */
class PymInve30StockMTCTest {

	private static final String[] COLUMNAS = { "ID_PYMINVE30", "ORGANIZACION", "UBICACION", "PYMINVE30_EXISTENCIA", "RELA_PYMINVE10",
			"RELA_SOCSYST10_MODELO", "MODELO", "RELA_SOCSYST10_TALLA", "TALLA", "RELA_SOCSYST10_COLOR", "COLOR" };

	private static JAMRowSet existencias() throws Exception {
		JAMRowSet rstStock = new JAMRowSet(COLUMNAS, new int[] { Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.DOUBLE, Types.INTEGER,
				Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR });
		// Polo/CH/Rojo is in two places (2 + 3 units); Cuello V/GDE/Azul exists but holds -1, so
		// it has no stock.
		Object[][] arrFilas = { { 1, "Centro", "A1", 2.0, 9, 10, "Polo", 20, "CH", 30, "Rojo" },
				{ 2, "Norte", "B1", 3.0, 9, 10, "Polo", 20, "CH", 30, "Rojo" },
				{ 3, "Centro", "A1", -1.0, 9, 11, "Cuello V", 21, "GDE", 31, "Azul" } };
		for (Object[] arrFila : arrFilas) {
			rstStock.moveToInsertRow();
			for (int i = 0; i < COLUMNAS.length; i++)
				rstStock.updateObject(COLUMNAS[i], arrFila[i]);
			rstStock.insertRow();
		}
		rstStock.moveToCurrentRow();
		return rstStock;
	}

	/** Aceptar en el hilo de Swing, como el boton (su aviso es modal). */
	private static void acepta(PymInve30StockMTC argMTC) throws Exception {
		// invokeAndWait blocks until doAcepta returns, so the asserts that follow see its result;
		// the checked exception is rethrown unchecked because the lambda is a Runnable.
		SwingUtilities.invokeAndWait(() -> {
			try {
				argMTC.doAcepta();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	void conVerificacionRechazaUnaCombinacionSinExistencia() throws Exception {
		// Dialogos is installed before any notice, so the messages checked below are collected.
		Dialogos.instala();
		PymInve30StockMTC objMTC = new PymInve30StockMTC(PymInve30StockMTC.IDX_MODO_VISUAL);
		try {
			objMTC.setVerificaStock(true);
			objMTC.startup(existencias());
			// The two Polo rows give a single model entry, so the combo holds 2, not 3.
			assertEquals(2, objMTC.cboModelo.getItemCount());
			// Polo with GDE and Rojo is in no row, so it is refused.
			objMTC.cboModelo.positionAt(10);
			objMTC.cboTalla.positionAt(21);
			objMTC.cboColor.positionAt(30);
			acepta(objMTC);
			assertFalse(objMTC.getAcepta());
			assertTrue(Dialogos.ultimo().startsWith("No hay existencia de Polo / GDE / Rojo"), Dialogos.ultimo());

			// Cuello V/GDE/Azul exists with -1 and is refused as well.
			objMTC.cboModelo.positionAt(11);
			objMTC.cboColor.positionAt(31);
			acepta(objMTC);
			assertFalse(objMTC.getAcepta());

			objMTC.cboModelo.positionAt(10);
			objMTC.cboTalla.positionAt(20);
			objMTC.cboColor.positionAt(30);
			acepta(objMTC);
			assertTrue(objMTC.getAcepta());
			assertEquals("CH", objMTC.cboTalla.getDescription());

			// Sin la verificacion se acepta aunque no haya existencia; startup vuelve a empezar sin aceptar.
			objMTC.setVerificaStock(false);
			objMTC.startup(existencias());
			assertFalse(objMTC.getAcepta());
			objMTC.cboTalla.positionAt(21);
			acepta(objMTC);
			assertTrue(objMTC.getAcepta());
			// Only the two refusals left a notice.
			assertEquals(2, Dialogos.mensajes.size());
		} finally {
			objMTC.dispose();
		}
	}
}

/*
 * Exercises JAMClienteDB against the Firebird test database. getRowSets runs a batch of statements
 * and returns a JAMRowSet for each SELECT, and setTransaction writes the row sets queued in a
 * JAMDataActionsGroup. Rows are edited in memory with moveToInsertRow, the update calls,
 * insertRow, updateRow and deleteRow, and only setTransaction sends those changes. Negative
 * RELA_PYMVENT10 values tag each test's rows.
 */
package mx.com.dorlavio.jamdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** La capa de datos contra el Firebird que prepara .ci/run. */
class JAMClienteDBTest {

	private static JAMRowSet consulta(String argSql) throws Exception {
		return JAMClienteDB.getRowSets(new String[] { argSql })[0];
	}

	@Test
	void getRowSetsDaLaFormaYLasFilasYEjecutaLoDemas() throws Exception {
		// Results match statements by position. Non-SELECT statements and null entries give null,
		// and SELECTs give a row set.
		JAMRowSet[] arrRst = JAMClienteDB.getRowSets(new String[] {
				"SELECT FIRST 0 * FROM PYMVENT20_CAB_TICKETS",
				"DELETE FROM PYMVENT20_CAB_TICKETS WHERE RELA_PYMVENT10 = -501",
				"INSERT INTO PYMVENT20_CAB_TICKETS (PYMVENT20_DOCNRO, PYMVENT20_TOTAL, RELA_PYMVENT10) VALUES ('NROTICKETS', 10, -501)",
				null,
				"UPDATE PYMVENT20_CAB_TICKETS SET PYMVENT20_TOTAL = 25.5 WHERE RELA_PYMVENT10 = -501",
				"select pymvent20_docnro, pymvent20_total from PYMVENT20_CAB_TICKETS where rela_pymvent10 = -501" });
		// FIRST 0 returns no rows but keeps the columns, which gives an empty row set to insert
		// into.
		assertEquals(0, arrRst[0].getRowcount());
		// Column lookup here uses lower case, yet it finds the column.
		assertTrue(arrRst[0].getColumnIndex("pymvent20_total") >= 0);
		assertNull(arrRst[2]);
		assertNull(arrRst[3]);
		assertEquals(1, arrRst[5].getRowcount());
		arrRst[5].first();
		assertEquals(25.5, arrRst[5].getDouble("PYMVENT20_TOTAL"));
		// 'NROTICKETS' was inserted, but the stored number reads back as eight digits, so the
		// value is replaced on insert.
		assertTrue(arrRst[5].getString("PYMVENT20_DOCNRO").matches("\\d{8}"));
	}

	@Test
	void setTransactionPasaLaClaveNuevaDeLaCabeceraASusDetalles() throws Exception {
		JAMRowSet rstCab = consulta("SELECT FIRST 0 * FROM PYMVENT20_CAB_TICKETS");
		rstCab.moveToInsertRow();
		// -1 is a temporary key that the detail rows point to.
		rstCab.updateInt("ID_PYMVENT20", -1);
		rstCab.updateString("PYMVENT20_DOCNRO", "NROTICKETS");
		rstCab.updateInt("RELA_PYMVENT10", -502);
		rstCab.insertRow();
		rstCab.moveToCurrentRow();
		// EXTRA is a computed column that does not exist in the table, so the write has to leave
		// it out.
		JAMRowSet rstDet = consulta("SELECT FIRST 0 ID_PYMVENT21, RELA_PYMVENT20, PYMVENT21_CODIGO, PYMVENT21_CANTIDAD, 'x' EXTRA FROM PYMVENT21_DET_TICKETS");
		for (int i = 1; i <= 2; i++) {
			rstDet.moveToInsertRow();
			rstDet.updateInt("ID_PYMVENT21", -i);
			rstDet.updateInt("RELA_PYMVENT20", -1);
			rstDet.updateString("PYMVENT21_CODIGO", "P" + i);
			rstDet.updateDouble("PYMVENT21_CANTIDAD", i);
			rstDet.updateString("EXTRA", "solo en pantalla");
			rstDet.insertRow();
		}
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		// NAME gives the table and its key column. HEADER gives the parent table and the detail
		// column that receives the parent's new key.
		write.addAction(rstCab, new String[] { "NAME=PYMVENT20;ID_PYMVENT20" });
		write.addAction(rstDet, new String[] { "NAME=PYMVENT21;ID_PYMVENT21", "HEADER=PYMVENT20;RELA_PYMVENT20" });
		// The header is queued before its details, so its generated key is available when the
		// details are written.
		JAMClienteDB.setTransaction(write);

		rstCab.first();
		int intIdCab = rstCab.getInt("ID_PYMVENT20");
		// After the write, the in-memory header holds the positive database id instead of -1.
		assertTrue(intIdCab > 0);
		JAMRowSet rstLeido = consulta("SELECT * FROM PYMVENT21_DET_TICKETS WHERE RELA_PYMVENT20 = " + intIdCab + " ORDER BY PYMVENT21_CODIGO");
		assertEquals(2, rstLeido.getRowcount());

		// Modifica la primera linea y borra la segunda, en otra transaccion.
		rstDet.find("PYMVENT21_CODIGO", "P1");
		// The in-memory detail row was updated to the new header key.
		assertEquals(intIdCab, rstDet.getInt("RELA_PYMVENT20"));
		rstDet.updateDouble("PYMVENT21_CANTIDAD", 7);
		rstDet.updateRow();
		rstDet.find("PYMVENT21_CODIGO", "P2");
		rstDet.deleteRow();
		// A new group without HEADER, since the detail's keys are already real.
		write = new JAMDataActionsGroup();
		write.addAction(rstDet, new String[] { "NAME=PYMVENT21;ID_PYMVENT21" });
		JAMClienteDB.setTransaction(write);
		rstLeido = consulta("SELECT * FROM PYMVENT21_DET_TICKETS WHERE RELA_PYMVENT20 = " + intIdCab);
		assertEquals(1, rstLeido.getRowcount());
		rstLeido.first();
		assertEquals("P1", rstLeido.getString("PYMVENT21_CODIGO"));
		assertEquals(7, rstLeido.getDouble("PYMVENT21_CANTIDAD"));
	}

	@Test
	void unGrupoQueFallaNoDejaNingunaFila() throws Exception {
		JAMRowSet rstCab = consulta("SELECT FIRST 0 * FROM PYMVENT20_CAB_TICKETS");
		rstCab.moveToInsertRow();
		rstCab.updateString("PYMVENT20_DOCNRO", "NROTICKETS");
		rstCab.updateInt("RELA_PYMVENT10", -503);
		rstCab.insertRow();
		JAMRowSet rstMalo = consulta("SELECT FIRST 0 * FROM PYMVENT21_DET_TICKETS");
		rstMalo.moveToInsertRow();
		// A non-numeric quantity makes the detail insert fail when written.
		rstMalo.updateString("PYMVENT21_CANTIDAD", "no es numero");
		rstMalo.insertRow();
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		write.addAction(rstCab, new String[] { "NAME=PYMVENT20;ID_PYMVENT20" });
		write.addAction(rstMalo, new String[] { "NAME=PYMVENT21;ID_PYMVENT21", "HEADER=PYMVENT20;RELA_PYMVENT20" });
		assertThrows(Exception.class, () -> JAMClienteDB.setTransaction(write));
		// Nothing of the valid header remains, because the whole group failed as one transaction.
		assertEquals(0, consulta("SELECT * FROM PYMVENT20_CAB_TICKETS WHERE RELA_PYMVENT10 = -503").getRowcount());
	}
}

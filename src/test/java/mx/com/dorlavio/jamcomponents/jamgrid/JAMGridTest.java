/*
 * Runs JAMGrid and JAMGridEditable on PYMVENT22_MOV_CAMBIOS rows. Before each test, the payments
 * with RELA_PYMVENT20 = -7001 are deleted and two are inserted: A for 10 and B for 20. After all
 * tests they are deleted. Grids are sorted by notes in descending order, so view row 0 is B and
 * row 1 is A. The tests cover writing only edited rows, keeping the rowset cursor on the selected
 * view row, marking by double click, and deletes that a listener can cancel.
 */
package mx.com.dorlavio.jamcomponents.jamgrid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedEvent;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** La grilla sobre pagos propios (RELA_PYMVENT20 = -7001) en PYMVENT22_MOV_CAMBIOS. */
class JAMGridTest {

	/**
	 * Every query and delete goes through this filter, so only the test payments are touched.
	 */
	private static final String FILAS = "FROM PYMVENT22_MOV_CAMBIOS WHERE RELA_PYMVENT20 = -7001";

	private static JAMRowSet consulta(String argSql) throws Exception {
		return JAMClienteDB.getRowSets(new String[] { argSql })[0];
	}

	@BeforeEach
	void creaPagos() throws Exception {
		JAMClienteDB.getRowSets(new String[] { "DELETE " + FILAS,
				"INSERT INTO PYMVENT22_MOV_CAMBIOS (RELA_PYMVENT20, PYMVENT22_IMPORTE, PYMVENT22_NOTAS) VALUES (-7001, 10, 'A')",
				"INSERT INTO PYMVENT22_MOV_CAMBIOS (RELA_PYMVENT20, PYMVENT22_IMPORTE, PYMVENT22_NOTAS) VALUES (-7001, 20, 'B')" });
	}

	@AfterAll
	static void borraPagos() throws Exception {
		JAMClienteDB.getRowSets(new String[] { "DELETE " + FILAS });
	}

	/** Grilla con los pagos ordenados por notas de mayor a menor: B arriba, A abajo. */
	private static JAMGrid grillaPagos(String argSql, boolean argMarcador) throws Exception {
		JAMGrid grdPagos = new JAMGrid();
		grdPagos.setMarcador(argMarcador);
		// The FIRST 0 query returns the table's columns with no rows. It is passed with the data
		// and the key ID_PYMVENT22 to build the sorted view that the writes use.
		grdPagos.setSortedView(new JAMSortedView(consulta(argSql),
				consulta("SELECT FIRST 0 ID_PYMVENT22, RELA_PYMVENT20, PYMVENT22_IMPORTE, PYMVENT22_NOTAS FROM PYMVENT22_MOV_CAMBIOS"), "ID_PYMVENT22"));
		// Sorting on notes in descending order puts B above A, whatever order the query returned.
		grdPagos.addSortKeyDesc("pymvent22_notas");
		return grdPagos;
	}

	private static void dobleClic(JTable argTabla, int argVista) {
		// Clicks two pixels inside the first cell of the given view row, with a click count of 2,
		// so the table treats it as a double click.
		Rectangle recCelda = argTabla.getCellRect(argVista, 0, true);
		argTabla.dispatchEvent(new MouseEvent(argTabla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				recCelda.x + 2, recCelda.y + 2, 2, false));
	}

	private static JButton boton(Container argPanel, String argTexto) {
		return Dialogos.busca(argPanel, JButton.class, btoHallado -> argTexto.equals(btoHallado.getText()));
	}

	@Test
	void unaCeldaEditadaSeGrabaYSoloSuFila() throws Exception {
		JAMGrid grdPagos = grillaPagos("SELECT * " + FILAS + " ORDER BY PYMVENT22_NOTAS", false);
		// Only notes and amount stay visible, so table column 0 is notes and column 1 is amount.
		grdPagos.setAllColumnsVisible(false);
		grdPagos.getColumn("PYMVENT22_NOTAS").setVisible(true);
		grdPagos.getColumn("PYMVENT22_IMPORTE").setVisible(true);

		// Como el editor de la tabla: textos en el renglon 0 de la vista (el pago B).
		JTable tblPagos = grdPagos.retornaGrilla();
		// Values go in as text, as the cell editor gives them. "25.5" is expected to be stored as
		// the number 25.5.
		tblPagos.setValueAt("editada", 0, 0);
		tblPagos.setValueAt("25.5", 0, 1);
		// El pago A cambia en la base por otro lado; como su fila no se edito, no se escribe.
		JAMClienteDB.getRowSets(new String[] { "UPDATE PYMVENT22_MOV_CAMBIOS SET PYMVENT22_NOTAS = 'X' WHERE RELA_PYMVENT20 = -7001 AND PYMVENT22_NOTAS = 'A'" });

		JAMDataActionsGroup write = new JAMDataActionsGroup();
		write.addAction(grdPagos.getRowSetWrite(), new String[] { "NAME=PYMVENT22;ID_PYMVENT22" });
		JAMClienteDB.setTransaction(write);

		// Ordered by amount: 10 (A, still X) first, then 25.5 (B, edited).
		JAMRowSet rstLeido = consulta("SELECT * " + FILAS + " ORDER BY PYMVENT22_IMPORTE");
		rstLeido.first();
		assertEquals("X", rstLeido.getString("PYMVENT22_NOTAS"));
		assertEquals(10.0, rstLeido.getDouble("PYMVENT22_IMPORTE"));
		rstLeido.next();
		assertEquals("editada", rstLeido.getString("PYMVENT22_NOTAS"));
		assertEquals(25.5, rstLeido.getDouble("PYMVENT22_IMPORTE"));
	}

	@Test
	void elRenglonElegidoDeLaVistaOrdenadaLlevaElCursor() throws Exception {
		JAMGrid grdPagos = grillaPagos("SELECT * " + FILAS + " ORDER BY PYMVENT22_NOTAS", false);
		JAMRowSet rstPagos = grdPagos.getRowset();

		// Selecting view row 0 moves the rowset cursor to B. Selecting row 1 through the table
		// moves it to A.
		grdPagos.setSelectionRow(0, 0);
		assertEquals("B", rstPagos.getString("PYMVENT22_NOTAS"));
		grdPagos.retornaGrilla().setRowSelectionInterval(1, 1);
		assertEquals("A", rstPagos.getString("PYMVENT22_NOTAS"));

		// Una fila agregada desde el codigo queda elegida en su lugar del orden: C va arriba.
		rstPagos.moveToInsertRow();
		rstPagos.updateString("PYMVENT22_NOTAS", "C");
		rstPagos.insertRow();
		rstPagos.moveToCurrentRow();
		// The new row C sorts above B in descending order, so it appears at view row 0 and is
		// expected to be selected there.
		grdPagos.SearchForNewRecords();
		assertArrayEquals(new int[] { 0 }, grdPagos.getSelectedRows());

		// Borrar el renglon elegido deja elegido y con el cursor al que ocupa su lugar.
		grdPagos.setSelectionRow(1, 1);
		grdPagos.DeleteCurrentLine();
		assertEquals(2, grdPagos.getRowCountReal());
		assertArrayEquals(new int[] { 1 }, grdPagos.getSelectedRows());
		assertEquals("A", rstPagos.getString("PYMVENT22_NOTAS"));
	}

	@Test
	void elDobleClicMarcaYElMarcadorCuenta() throws Exception {
		// MARCA is a zero column added to the query so the marker has a field to set. The true
		// argument turns the marker on.
		JAMGrid grdPagos = grillaPagos("SELECT 0 AS MARCA, PYMVENT22_MOV_CAMBIOS.* " + FILAS, true);
		JTable tblPagos = grdPagos.retornaGrilla();

		// Double-clicking B sets its MARCA to 1 and the count to 1.
		dobleClic(tblPagos, 0);
		assertEquals(1, grdPagos.getCountMarcador());
		assertEquals(1, grdPagos.getRowset().getInt("MARCA"));
		assertEquals("B", grdPagos.getRowset().getString("PYMVENT22_NOTAS"));

		grdPagos.setSelectionRow(1, 1);
		// Marking A makes 2. Double-clicking B again unmarks it, leaving 1, and setClearMarcadores
		// then clears every mark.
		grdPagos.JAMSetMarcador(true);
		assertEquals(2, grdPagos.getCountMarcador());
		dobleClic(tblPagos, 0);
		assertEquals(1, grdPagos.getCountMarcador());
		grdPagos.setClearMarcadores();
		assertEquals(0, grdPagos.getCountMarcador());
	}

	@Test
	void laGrillaEditableBorraSoloSiNadieCancela() throws Exception {
		JAMGridEditable grdEditable = new JAMGridEditable();
		grdEditable.StartUp(consulta("SELECT * " + FILAS), "PYMVENT22_MOV_CAMBIOS");
		// A one-element array, so the listener lambda can read a flag the test changes between
		// clicks.
		boolean[] arrCancela = { true };
		grdEditable.addJAMGridEditableListener(e -> {
			// On Acepta after Nuevo, the listener inserts a -7001 row itself, so the grid then
			// holds 3 rows.
			if (e.getTipoEvent() == JAMGridEditablePressedEvent.ACEPTA && e.getAlta()) {
				try {
					JAMRowSet rstPagos = grdEditable.getJAMGrid().getRowset();
					rstPagos.moveToInsertRow();
					rstPagos.updateInt("RELA_PYMVENT20", -7001);
					rstPagos.updateString("PYMVENT22_NOTAS", "nueva");
					rstPagos.insertRow();
					rstPagos.moveToCurrentRow();
					// Refreshes the grid after the rowset insert, as the other test does, so the
					// new row is counted.
					grdEditable.getJAMGrid().SearchForNewRecords();
				} catch (Exception ex) {
					// The checked exception is rethrown unchecked because the listener lambda
					// cannot throw it.
					throw new IllegalStateException(ex);
				}
			} else if (e.getTipoEvent() == JAMGridEditablePressedEvent.BORRA) {
				e.setCancela(arrCancela[0]);
			}
		});

		boton(grdEditable, "Nuevo").doClick();
		boton(grdEditable, "Acepta").doClick();
		assertEquals(3, grdEditable.getJAMGrid().getRowCountReal());

		grdEditable.getJAMGrid().setSelectionRow(0, 0);
		// The first delete is cancelled by the listener and the count stays 3. With the flag
		// cleared, the second delete removes the row.
		boton(grdEditable, "Borra").doClick();
		assertEquals(3, grdEditable.getJAMGrid().getRowCountReal());
		arrCancela[0] = false;
		boton(grdEditable, "Borra").doClick();
		assertEquals(2, grdEditable.getJAMGrid().getRowCountReal());

		// After writing, the database holds 2 rows for -7001: one original row is deleted and the
		// new row with notes 'nueva' is stored.
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		write.addAction(grdEditable.getRowSetWrite(), new String[] { "NAME=PYMVENT22;ID_PYMVENT22" });
		JAMClienteDB.setTransaction(write);
		assertEquals(2, consulta("SELECT * " + FILAS).getRowcount());
		assertEquals(1, consulta("SELECT * " + FILAS + " AND PYMVENT22_NOTAS = 'nueva'").getRowcount());
	}
}

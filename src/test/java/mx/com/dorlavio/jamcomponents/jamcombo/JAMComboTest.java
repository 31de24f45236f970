/*
 * Checks that JAMCombo over a JAMComboView positions itself by id, reports the id and description,
 * and moves the backing rowset cursor to the chosen row. Views built with the trailing true flag
 * start at -1 and clear on -1. Without it the combo starts at the first id, and an unknown id
 * leaves nothing chosen. A JAMBuscador attached to the combo is also checked for choosing by
 * substring.
 */
package mx.com.dorlavio.jamcomponents.jamcombo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** El combo sobre un rowset: elegir por id y leer id, texto y la fila del rowset. */
class JAMComboTest {

	/**
	 * Three rows with ids 7, 12 and 30, which are not consecutive, so a row position and an id
	 * cannot be mistaken for each other.
	 */
	private static JAMRowSet rowset() throws Exception {
		JAMRowSet rstDatos = new JAMRowSet(new String[] { "ID_X", "DES" }, new int[] { Types.INTEGER, Types.VARCHAR });
		int[] arrIds = { 7, 12, 30 };
		String[] arrTextos = { "Efectivo", "Tarjeta", "Vale" };
		for (int i = 0; i < arrIds.length; i++) {
			rstDatos.moveToInsertRow();
			rstDatos.updateInt("ID_X", arrIds[i]);
			rstDatos.updateString("DES", arrTextos[i]);
			rstDatos.insertRow();
		}
		// Leaves the insert row before the rowset is handed to the combo.
		rstDatos.moveToCurrentRow();
		return rstDatos;
	}

	@Test
	void positionAtDejaIdTextoYFilaDelRowset() throws Exception {
		JAMRowSet rstDatos = rowset();
		JAMCombo cboPago = new JAMCombo();
		cboPago.setModel(new JAMComboView(rstDatos, "ID_X", "DES", true));
		assertEquals(-1, cboPago.getId());

		cboPago.positionAt(12);
		assertEquals(12, cboPago.getId());
		assertEquals("Tarjeta", cboPago.getDescription());
		// The cursor is moved to the first row first. getRowset() must then bring it back to
		// Tarjeta, the chosen row.
		rstDatos.first();
		assertEquals("Tarjeta", cboPago.getRowset().getString("DES"));

		cboPago.positionById(30);
		assertEquals("Vale", cboPago.getDescription());
		// Vale is the third row, so choosing id 30 leaves the rowset cursor at row 3.
		assertEquals(3, rstDatos.getRow());
		assertEquals(30, cboPago.getRowset().getInt("ID_X"));

		// -1 clears the choice, giving an empty description.
		cboPago.positionAt(-1);
		assertEquals(-1, cboPago.getId());
		assertEquals("", cboPago.getDescription());
	}

	@Test
	void sinElementoVacioUnIdInexistenteNoEligeNada() throws Exception {
		JAMCombo cboPago = new JAMCombo();
		cboPago.setModel(new JAMComboView(rowset(), "ID_X", "DES"));
		// Without the flag the first row, id 7, is chosen from the start.
		assertEquals(7, cboPago.getId());
		// 99 is not in the rowset, so nothing is chosen and the id becomes -1.
		cboPago.positionAt(99);
		assertEquals(-1, cboPago.getId());
	}

	@Test
	void elBuscadorEligeElPrimeroQueContieneElTexto() throws Exception {
		JAMCombo cboPago = new JAMCombo();
		cboPago.setModel(new JAMComboView(rowset(), "ID_X", "DES", true));
		JAMBuscador objBusca = new JAMBuscador(cboPago, new javax.swing.JPanel());
		objBusca.setIgnoreCase(true);
		((javax.swing.JTextField) objBusca.getComponent(0)).setText("JET");
		assertEquals(12, cboPago.getId());
	}
}

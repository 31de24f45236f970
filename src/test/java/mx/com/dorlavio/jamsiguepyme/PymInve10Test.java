/*
 * Checks PymInve10.doFiltraRowSet on a four-row product set built in memory. Each call splits the
 * search text into words and must keep only the rows where every word appears in one of the listed
 * text columns. The kept rows come back in the column layout of the template set.
 */
package mx.com.dorlavio.jamsiguepyme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** El filtro local de productos por palabras, como lo llama el punto de venta. */
class PymInve10Test {

	private static final String[] COLUMNAS = { "ID_PYMINVE10", "CONIMAGENES", "PYMINVE10_PVENTA", "BUSQUEDA", "PYMINVE10_DESCRIPCION" };
	private static final int[] TIPOS = { Types.INTEGER, Types.INTEGER, Types.DOUBLE, Types.VARCHAR, Types.VARCHAR };

	@Test
	void dejaSoloLasFilasConTodasLasPalabrasEnSusColumnasDeTexto() throws Exception {
		JAMRowSet rstProductos = new JAMRowSet(COLUMNAS, TIPOS);
		Object[][] arrFilas = { { 1, 0, 18.5, "7501 REF", "Coca Cola 600ml" }, { 2, 1, 12.0, "7502 REF", "Coca Light 355ml" },
				{ 3, 0, 600.0, "7503 AGUA", "Agua natural" }, { 4, 0, 17.0, "7504 REF", "Pepsi 600ml" } };
		for (Object[] arrFila : arrFilas) {
			rstProductos.moveToInsertRow();
			for (int i = 0; i < COLUMNAS.length; i++)
				rstProductos.updateObject(COLUMNAS[i], arrFila[i]);
			rstProductos.insertRow();
		}
		rstProductos.moveToCurrentRow();
		JAMRowSet rstMolde = new JAMRowSet(new String[] { "PYMINVE10_DESCRIPCION", "ID_PYMINVE10", "RELA_PYMINVE30_NOSERIE" },
				new int[] { Types.VARCHAR, Types.INTEGER, Types.INTEGER });
		String[] arrBuscar = { "CONIMAGENES", "PYMINVE10_PVENTA", "BUSQUEDA", "PYMINVE10_DESCRIPCION" };

		// The doubled space yields no empty word, so only row 1 matches: row 2 lacks 600 and row 4
		// lacks coca.
		JAMRowSet rstFiltrado = PymInve10.doFiltraRowSet(arrBuscar, "coca  600", rstProductos, rstMolde);
		assertEquals(1, rstFiltrado.getRowcount());
		// Three columns means the result takes the template's layout, not the source's five.
		assertEquals(3, rstFiltrado.getColumnCount());
		assertTrue(rstFiltrado.next());
		assertEquals(1, rstFiltrado.getInt("ID_PYMINVE10"));
		assertEquals("Coca Cola 600ml", rstFiltrado.getString("PYMINVE10_DESCRIPCION"));

		// Una palabra en BUSQUEDA basta; el precio 600 del agua no cuenta como texto.
		rstFiltrado = PymInve10.doFiltraRowSet(arrBuscar, "600", rstProductos, rstMolde);
		assertEquals(2, rstFiltrado.getRowcount());
		// REF is in BUSQUEDA of rows 1, 2 and 4, so matching ignores case.
		assertEquals(3, PymInve10.doFiltraRowSet(arrBuscar, "ref", rstProductos, rstMolde).getRowcount());
		// Empty names in the search list are accepted, and no row holds both coca and pepsi.
		assertFalse(PymInve10.doFiltraRowSet(new String[] { "", "", "BUSQUEDA", "PYMINVE10_DESCRIPCION" }, "coca pepsi", rstProductos, rstMolde).next());
		// The template set itself stays empty after every call.
		assertEquals(0, rstMolde.getRowcount());
	}
}

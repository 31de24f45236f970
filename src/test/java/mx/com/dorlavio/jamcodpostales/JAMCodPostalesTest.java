/*
 * Exercises JAMCodPostales against rows of SOCUSUA42_CAB_LOCALIDADES. Each test starts with two
 * localities under 99901 and one under 99902. The component stays invalid until exactly one
 * locality is chosen, either by id or because the typed code has only one. Setup deletes before
 * inserting, so rows left by an interrupted run cannot add extra localities, and teardown removes
 * them again.
 */
package mx.com.dorlavio.jamcodpostales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** Las localidades de un codigo postal salen de SOCUSUA42_CAB_LOCALIDADES (filas propias con '99901'). */
class JAMCodPostalesTest {

	/**
	 * Covers both test postal codes, so setup and teardown clear every row these tests insert.
	 */
	private static final String BORRA = "DELETE FROM SOCUSUA42_CAB_LOCALIDADES WHERE SOCUSUA42_CODPOSTAL IN ('99901', '99902')";

	@BeforeEach
	void insertaLocalidades() throws Exception {
		// Clears the recorded messages, so the later check of zero dialogs counts only this test.
		Dialogos.instala();
		String strInserta = "INSERT INTO SOCUSUA42_CAB_LOCALIDADES (SOCUSUA42_CODPOSTAL, SOCUSUA42_LOCALIDAD, SOCUSUA42_MUNICIPIO, SOCUSUA42_ESTADO) VALUES ";
		JAMClienteDB.getRowSets(new String[] { BORRA,
				strInserta + "('99901', 'Prueba Norte', 'Municipio P', 'Estado P')",
				strInserta + "('99901', 'Prueba Sur', 'Municipio P', 'Estado P')",
				strInserta + "('99902', 'Prueba Unica', 'Municipio Q', 'Estado Q')" });
	}

	@AfterEach
	void borraLocalidades() throws Exception {
		JAMClienteDB.getRowSets(new String[] { BORRA });
	}

	/**
	 * Looks up the generated id by locality name and reads the first returned row. The test names
	 * must therefore not occur elsewhere in the table.
	 */
	private static int idDe(String argLocalidad) throws Exception {
		JAMRowSet rstId = JAMClienteDB.getRowSets(new String[] {
				"SELECT ID_SOCUSUA42 FROM SOCUSUA42_CAB_LOCALIDADES WHERE SOCUSUA42_LOCALIDAD = '" + argLocalidad + "'" })[0];
		rstId.first();
		return rstId.getInt("ID_SOCUSUA42");
	}

	@Test
	void conVariasLocalidadesHayQueElegirUna() throws Exception {
		JAMCodPostales objCodPostal = new JAMCodPostales(null);
		// An id of -1 chooses nothing. With two candidates the typed code is kept, but the
		// component is not valid.
		objCodPostal.setCodPostal("99901", -1);
		assertEquals("99901", objCodPostal.getCodPostalInput());
		assertFalse(objCodPostal.getValida());

		objCodPostal.setCodPostal("99901", idDe("Prueba Sur"));
		assertTrue(objCodPostal.getValida());
		assertEquals(idDe("Prueba Sur"), objCodPostal.getIdLocalidad());

		// Clearing is expected to drop the choice back to -1 without showing any dialog.
		objCodPostal.setLimpiar();
		assertFalse(objCodPostal.getValida());
		assertEquals(-1, objCodPostal.getIdLocalidad());
		assertEquals(0, Dialogos.mensajes.size());
	}

	@Test
	void alEscribirUnCodigoConUnaLocalidadQuedaElegida() throws Exception {
		JAMCodPostales objCodPostal = new JAMCodPostales(null);
		// The code field is the second child of the first child container. This path depends on
		// the component's layout and breaks if that layout changes.
		JTextField txtCodigo = (JTextField) ((Container) objCodPostal.getComponent(0)).getComponent(1);
		// Four digits are not a full code, so nothing is chosen. Then 99902, with a single
		// locality, is picked at once, and 99903, with none, resets the id to -1.
		txtCodigo.setText("9990");
		assertFalse(objCodPostal.getValida());
		txtCodigo.setText("99902");
		assertTrue(objCodPostal.getValida());
		assertEquals(idDe("Prueba Unica"), objCodPostal.getIdLocalidad());

		txtCodigo.setText("99903");
		assertFalse(objCodPostal.getValida());
		assertEquals(-1, objCodPostal.getIdLocalidad());
	}
}

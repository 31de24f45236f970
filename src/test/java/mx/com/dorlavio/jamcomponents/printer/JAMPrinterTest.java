/*
 * Tests the report chooser JAMPrinterGrd and the PDF writer JAMPrinterOut against the test
 * Firebird database. preparaDatos inserts three reports under a function number that no user has,
 * plus a ticket with two lines and a budget pointing to it. It also redirects
 * JAMLibKernel.JAMURL_ROOT_LOCAL_IMG to a temporary folder so the PDFs land there, and
 * restauraCarpeta puts the original path back. The usual sequence is: construct the grid with a
 * function, a record id and a code filter, call JAMStarOnly, set values with JAMParameters, build
 * a JAMPrinterOut from the grid, and read the PDF back with textoPdf.
 */
package mx.com.dorlavio.jamcomponents.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.time.Duration;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** Reportes contra el Firebird de las pruebas, con filas de reportes y tickets propias. */
class JAMPrinterTest {

	/** Funcion de los reportes de prueba, que no tiene ningun usuario. */
	private static final int FUNCION = -7301;
	/**
	 * Ids of the ticket and budget rows created in preparaDatos, shared by every test.
	 */
	private static int intTicket;
	private static int intPresupuesto;
	/**
	 * Captured when the class loads, before preparaDatos overwrites the static path.
	 */
	private static String strCarpetaOriginal = JAMLibKernel.JAMURL_ROOT_LOCAL_IMG;

	@TempDir
	static Path pthSalida;

	private static JAMRowSet consulta(String argSql) throws Exception {
		// getRowSets takes an array of statements and returns results by position; only the first
		// is wanted here.
		return JAMClienteDB.getRowSets(new String[] { argSql })[0];
	}

	@BeforeAll
	static void preparaDatos() throws Exception {
		// Must run before any PDF is written, because JAMPrinterOut and textoPdf both build paths
		// from this static. The trailing separator lets file names be appended directly.
		JAMLibKernel.JAMURL_ROOT_LOCAL_IMG = pthSalida.resolve("salida") + File.separator;
		String strReporte = "INSERT INTO JAMREPO01_CAB_REPORTES (JAMREPO01_CODIGO, JAMREPO01_FUNCION, JAMREPO01_TITULO, JAMREPO01_SQL) VALUES ('";
		// The nanoTime suffix makes the ticket number unique, so the select that follows finds
		// only this run's ticket.
		String strDocNro = "REP" + System.nanoTime();
		// The DELETE first clears reports left under FUNCION by earlier runs so the inserts do not
		// clash. T1's SQL takes :DESDE, :ID and :MINIMO, and has :NOPARAM only inside a quoted
		// literal. The doubled quotes escape that literal within the INSERT string.
		JAMClienteDB.getRowSets(new String[] {
				"DELETE FROM JAMREPO01_CAB_REPORTES WHERE JAMREPO01_FUNCION = " + FUNCION,
				strReporte + "T1', " + FUNCION + ", 'Lineas de prueba', 'SELECT D.PYMVENT21_DESCRIPCION AS DESCRIPCION, "
						+ "D.PYMVENT21_TOTAL AS IMPORTE, CAST(CAST(:DESDE AS VARCHAR(10)) AS DATE) AS DESDE, ''Nota: :NOPARAM'' AS NOTA "
						+ "FROM PYMVENT21_DET_TICKETS D WHERE D.RELA_PYMVENT20 = :ID AND D.PYMVENT21_CANTIDAD >= :MINIMO ORDER BY D.ID_PYMVENT21')",
				strReporte + "T2', " + FUNCION + ", 'Dos', 'SELECT 2 AS N FROM RDB$DATABASE')",
				strReporte + "T3', " + FUNCION + ", 'Tres', 'SELECT 3 AS N FROM RDB$DATABASE')",
				"INSERT INTO PYMVENT20_CAB_TICKETS (PYMVENT20_DOCNRO, PYMVENT20_TOTAL) VALUES ('" + strDocNro + "', 80)" });
		// The database assigns the id, so it is read back by the unique document number.
		JAMRowSet rstTicket = consulta("SELECT ID_PYMVENT20 FROM PYMVENT20_CAB_TICKETS WHERE PYMVENT20_DOCNRO = '" + strDocNro + "'");
		// first() positions on the single row before getInt reads it.
		rstTicket.first();
		intTicket = rstTicket.getInt("ID_PYMVENT20");
		// The two lines have quantity 1 and quantity 2, so MINIMO = 2 keeps only LINEA-DOS. The
		// budget row points at the ticket.
		JAMClienteDB.getRowSets(new String[] {
				"INSERT INTO PYMVENT21_DET_TICKETS (RELA_PYMVENT20, PYMVENT21_DESCRIPCION, PYMVENT21_CANTIDAD, PYMVENT21_TOTAL) VALUES ("
						+ intTicket + ", 'LINEA-UNO', 1, 30.5)",
				"INSERT INTO PYMVENT21_DET_TICKETS (RELA_PYMVENT20, PYMVENT21_DESCRIPCION, PYMVENT21_CANTIDAD, PYMVENT21_TOTAL) VALUES ("
						+ intTicket + ", 'LINEA-DOS', 2, 49.5)",
				"INSERT INTO PYMVENT40_CAB_PRESUPUESTO (RELA_PYMVENT20, PYMVENT40_DOCNRO) VALUES (" + intTicket + ", 'xxxxx')" });
		JAMRowSet rstPresupuesto = consulta("SELECT ID_PYMVENT40 FROM PYMVENT40_CAB_PRESUPUESTO WHERE RELA_PYMVENT20 = " + intTicket);
		rstPresupuesto.first();
		intPresupuesto = rstPresupuesto.getInt("ID_PYMVENT40");
	}

	@AfterEach
	void cierra() throws Exception {
		// Closes any window a test left open so the next test starts clean.
		Dialogos.cierraVentanas();
	}

	@AfterAll
	static void restauraCarpeta() {
		JAMLibKernel.JAMURL_ROOT_LOCAL_IMG = strCarpetaOriginal;
	}

	/** El texto del PDF que JAMStarOnly escribio con ese nombre, sin espacios ni saltos (las celdas cortan el texto). */
	private static String textoPdf(String argNombre) throws Exception {
		// Same path rule the writer uses: folder, then name, then ".PDF".
		File flPdf = new File(JAMLibKernel.JAMURL_ROOT_LOCAL_IMG + argNombre + ".PDF");
		assertTrue(flPdf.isFile(), flPdf + " no existe");
		PdfReader pdrLector = new PdfReader(flPdf.getPath());
		try {
			// Only page 1 is read. Removing all whitespace makes the checks independent of cell
			// wrapping, so "Lineas de prueba" becomes "Lineasdeprueba".
			return new PdfTextExtractor(pdrLector).getTextFromPage(1).replaceAll("\\s", "");
		} finally {
			// Closing in finally releases the file even when extraction throws.
			pdrLector.close();
		}
	}

	@Test
	void elFiltroDejaOQuitaLosCodigos() throws Exception {
		// "+" keeps only the listed codes. Of T3 and T2, the selected report is T2, not the first
		// code listed.
		JAMPrinterGrd grdSolo = new JAMPrinterGrd(FUNCION, 3, 0, new String[] { "+", "T3", "T2" });
		grdSolo.JAMStarOnly();
		assertEquals("T2", grdSolo.JAMCodigoReporte());
		// "-" removes the listed codes, leaving only T3.
		JAMPrinterGrd grdSin = new JAMPrinterGrd(FUNCION, 3, 0, new String[] { "-", "T1", "T2" });
		grdSin.JAMStarOnly();
		assertEquals("T3", grdSin.JAMCodigoReporte());
		// A filter that leaves no report makes JAMStarOnly throw.
		assertThrows(Exception.class, () -> new JAMPrinterGrd(FUNCION, 3, 0, new String[] { "+", "T9" }).JAMStarOnly());
	}

	@Test
	void unParametroQueElReporteNoTieneDaFalse() throws Exception {
		// The ticket id is passed as the record id that fills :ID.
		JAMPrinterGrd grdReporte = new JAMPrinterGrd(FUNCION, 3, intTicket, new String[] { "+", "T1" });
		grdReporte.JAMStarOnly();
		// EMPRESA does not occur in T1's SQL, so the call returns false.
		assertFalse(grdReporte.JAMParameters("EMPRESA", "=", "1"));
		assertFalse(grdReporte.JAMParameters("NOPARAM", "=", "1"), "dentro de un literal no es parametro");
		assertTrue(grdReporte.JAMParameters("MINIMO", "=", "2"));
	}

	@Test
	void elPdfTieneLasFilasElegidas() throws Exception {
		JAMPrinterGrd grdReporte = new JAMPrinterGrd(FUNCION, 3, intTicket, new String[] { "+", "T1" });
		grdReporte.JAMStarOnly();
		grdReporte.JAMParameters("MINIMO", "=", "1");
		// The reset clears the MINIMO set just before, and DESDE was never set.
		grdReporte.JAMParametersReset();
		assertThrows(Exception.class, () -> new JAMPrinterOut(grdReporte), "MINIMO y DESDE ya no tienen valor");
		assertTrue(grdReporte.JAMParameters("MINIMO", "=", "2"));
		// The value is SQL text including its quotes. The SELECT casts it to DATE, and the PDF
		// prints it as 15/03/2024.
		assertTrue(grdReporte.JAMParameters("DESDE", "=", "'15.03.2024'"));
		// Putting the ticket id in the file name keeps the name unique.
		new JAMPrinterOut(grdReporte).JAMStarOnly("0", "Prueba" + intTicket);
		String strTexto = textoPdf("Prueba" + intTicket);
		assertTrue(strTexto.contains("Lineasdeprueba"), strTexto);
		// The 49.5 total prints with two decimals as 49.50.
		assertTrue(strTexto.contains("LINEA-DOS") && strTexto.contains("49.50") && strTexto.contains("15/03/2024"), strTexto);
		assertTrue(strTexto.contains("Nota::NOPARAM"), strTexto);
		// LINEA-UNO has quantity 1, below MINIMO 2, so it is filtered out.
		assertFalse(strTexto.contains("LINEA-UNO"), strTexto);
	}

	@Test
	void losReportesDeLaBaseCorrenConLosParametrosDeLasFormas() throws Exception {
		// The function number that can see the production reports comes from the properties.
		int intFuncion = Integer.parseInt(JAMLibKernel.getPropiedad("usuario.funcion"));
		// Each case is a report code followed by name/value pairs. Report 2037 runs on the budget
		// id and the others on the ticket id.
		String[][] arrCasos = { { "2037" }, { "2038", "IVA", "1" }, { "2060", "FOLIO", "F-77", "IVA", "0" }, { "7768", "IVA", "1" } };
		for (String[] arrCaso : arrCasos) {
			JAMPrinterGrd grdReporte = new JAMPrinterGrd(intFuncion, 3, arrCaso[0].equals("2037") ? intPresupuesto : intTicket,
					new String[] { "+", arrCaso[0] });
			grdReporte.setViewGridReportes(false);
			grdReporte.JAMStarOnly();
			grdReporte.JAMParametersReset();
			for (int i = 1; i < arrCaso.length; i += 2)
				assertTrue(grdReporte.JAMParameters(arrCaso[i], "=", arrCaso[i + 1]), arrCaso[0] + " sin " + arrCaso[i]);
			new JAMPrinterOut(grdReporte).JAMStarOnly("0", "Base" + arrCaso[0] + "_" + intTicket);
			String strTexto = textoPdf("Base" + arrCaso[0] + "_" + intTicket);
			// Every case must print both ticket lines.
			assertTrue(strTexto.contains("LINEA-UNO") && strTexto.contains("LINEA-DOS"), arrCaso[0] + ": " + strTexto);
		}
		// The FOLIO value set for 2060 must reach its PDF.
		assertTrue(textoPdf("Base2060_" + intTicket).contains("F-77"));
	}

	@Test
	void elDialogoDiceSiSeAceptoYQueReporte() throws Exception {
		Dialogos.instala();
		JAMPrinterGrd grdReporte = new JAMPrinterGrd(FUNCION, 3, 0, new String[] { "-", "T1" });
		// The lambda receives the opened dialog and presses a button by its text.
		Dialogos.otros(dlgAbierto -> pulsa(dlgAbierto, "Aceptar"));
		// The 20-second preemptive timeout turns a dialog that is never closed into a failure
		// instead of a hang.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> grdReporte.setVisible(true));
		assertTrue(grdReporte.getButtonAceptar());
		// With T1 excluded, T2 is the selection after Aceptar.
		assertEquals("T2", grdReporte.JAMCodigoReporte());
		JAMPrinterGrd grdCancelado = new JAMPrinterGrd(FUNCION, 3, 0, new String[] { "-", "T1" });
		Dialogos.otros(dlgAbierto -> pulsa(dlgAbierto, "Cancelar"));
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> grdCancelado.setVisible(true));
		// Cancelar leaves getButtonAceptar false.
		assertFalse(grdCancelado.getButtonAceptar());
	}

	/** Pulsa el boton con ese texto dentro del contenedor; true si lo encontro. */
	private static boolean pulsa(Container argContenedor, String argTexto) {
		// Matches the button text exactly; a null result means no button matched.
		AbstractButton btoHallado = Dialogos.busca(argContenedor, AbstractButton.class, btoBoton -> argTexto.equals(btoBoton.getText()));
		if (btoHallado != null)
			btoHallado.doClick();
		return btoHallado != null;
	}
}

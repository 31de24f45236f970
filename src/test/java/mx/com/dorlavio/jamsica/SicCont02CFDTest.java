/*
 * Tests electronic invoicing through SicCont02CFD against the test Firebird database. creaTicket
 * inserts a fresh company, folio series, customer and two-line ticket using ids taken from
 * generators. factura fills the jamcfd document and calls doCreaXML with a JAMPrinterOut for
 * report 2060, which takes the next folio, writes the PDF and the stamped XML under
 * JAMLibKernel.JAMURL_ROOT_LOCAL_IMG, and stores the UUID in PYMVENT28_DEP_FACTELECT. The tests
 * cover a normal invoice, a series with no folios left, and cancellation with the stamping service
 * whose folder is the property pac.carpeta.
 */
package mx.com.dorlavio.jamsica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import mx.com.dorlavio.cfd.jamcfd;
import mx.com.dorlavio.cfd.util.jam20CFDException;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** Factura electronica de un ticket de dos renglones contra el Firebird de pdv.properties. */
class SicCont02CFDTest {

	/** La salida del reporte 2060 del ticket, preparada como en PymVent10Factura. */
	private static JAMPrinterOut salida(int argTicket, String argFolio) throws Exception {
		JAMPrinterGrd PrinterGrd = new JAMPrinterGrd(2, 3, argTicket, new String[] { "+", "2060" });
		PrinterGrd.JAMStarOnly();
		// The reset clears any earlier values, so the report gets the invoice's folio and IVA 0.
		PrinterGrd.JAMParametersReset();
		PrinterGrd.JAMParameters("FOLIO", "=", argFolio);
		PrinterGrd.JAMParameters("IVA", "=", "0");
		return new JAMPrinterOut(PrinterGrd);
	}

	private static JAMRowSet consulta(String argSql) throws Exception {
		JAMRowSet rstDatos = JAMClienteDB.getRowSets(new String[] { argSql })[0];
		// Positions on the first row so single-row lookups can be read at once.
		rstDatos.first();
		return rstDatos;
	}

	private static int nuevoId(String argGenerador) throws Exception {
		// GEN_ID with step 1 advances the generator and returns the new value, giving an id unused
		// by other rows. RDB$DATABASE has exactly one row.
		return consulta("SELECT GEN_ID(" + argGenerador + ", 1) ID FROM RDB$DATABASE").getInt("ID");
	}

	/** Empresa que emite CFD 3.2 con una serie de folios; da {empresa, serie, ticket}. */
	private static int[] creaTicket(int argFolioActual, int argFolioFinal) throws Exception {
		int intEmpresa = nuevoId("GEN_SOCSYST01");
		int intSerie = nuevoId("GEN_SICCONT05");
		int intCliente = nuevoId("GEN_PYMVENT24");
		int intTicket = nuevoId("GEN_PYMVENT20");
		// The company and folio inserts give no column list, so their values follow the table's
		// column order. The folio row carries the prefix 'T<id>-', the final folio and then the
		// current one. The ticket subtotal 300 is the sum of the two lines, 100 and 200. The
		// customer name contains '&', which has to be escaped in the XML.
		JAMClienteDB.getRowSets(new String[] {
				"INSERT INTO SOCSYST01_CAB_EMPRESAS VALUES (" + intEmpresa + ", 'Tienda de prueba', 'TPR010101AAA', 1, '3.2', 5)",
				"INSERT INTO SICCONT05_CAB_FOLIOS VALUES (" + intSerie + ", " + intEmpresa + ", 'T" + intSerie + "-', 1, "
						+ argFolioFinal + ", " + argFolioActual + ")",
				"INSERT INTO PYMVENT24_CAB_CLIENTES (ID_PYMVENT24, RELA_SOCSYST01, PYMVENT24_CLIENTE, PYMVENT24_DIRECCION, "
						+ "PYMVENT24_NROEXT, PYMVENT24_CODPOSTAL, PYMVENT24_DOCUMENTOS) VALUES (" + intCliente + ", "
						+ intEmpresa + ", 'Cliente & Hijos', 'Av. Juarez', '10', '06000', 'CLI020202BBB')",
				"INSERT INTO PYMVENT20_CAB_TICKETS (ID_PYMVENT20, RELA_SOCSYST01, RELA_PYMVENT24, PYMVENT20_DOCNRO, "
						+ "PYMVENT20_SUBTOTAL, PYMVENT20_DESCUENTOS, PYMVENT20_TOTAL) VALUES (" + intTicket + ", "
						+ intEmpresa + ", " + intCliente + ", 'NROTICKETS', 300, 0, 300)",
				"INSERT INTO PYMVENT21_DET_TICKETS (RELA_PYMVENT20, PYMVENT21_CANTIDAD, PYMVENT21_DESCRIPCION, "
						+ "PYMVENT21_IMPOUNITARIO, PYMVENT21_IMPOSUBTOTAL, PYMVENT21_TOTAL) VALUES (" + intTicket
						+ ", 1, 'Playera', 100, 100, 100)",
				"INSERT INTO PYMVENT21_DET_TICKETS (RELA_PYMVENT20, PYMVENT21_CANTIDAD, PYMVENT21_DESCRIPCION, "
						+ "PYMVENT21_IMPOUNITARIO, PYMVENT21_IMPOSUBTOTAL, PYMVENT21_TOTAL) VALUES (" + intTicket
						+ ", 2, 'Gorra', 100, 200, 200)" });
		return new int[] { intEmpresa, intSerie, intTicket };
	}

	/** Llena el comprobante con los renglones del ticket como PymVent10Factura y lo emite. */
	private SicCont02CFD factura(int argTicket) throws Exception {
		SicCont02CFD objCFD = new SicCont02CFD(argTicket, 1, -1);
		jamcfd objCfd = objCFD.getCFD();
		// Subtotal 300 plus 48 of tax gives 348.
		objCfd.setComprobante("subTotal", "300.00");
		objCfd.setComprobante("total", "348.00");
		JAMRowSet rstLineas = JAMClienteDB.getRowSets(new String[] {
				"SELECT * FROM PYMVENT21_DET_TICKETS WHERE RELA_PYMVENT20 = " + argTicket })[0];
		// The document starts with one concept already. addConcepto runs only from the second line
		// on, so two lines make two concepts.
		boolean logNvoConcepto = false;
		while (rstLineas.next()) {
			if (logNvoConcepto)
				objCfd.addConcepto();
			objCfd.setConcepto("descripcion", rstLineas.getString("PYMVENT21_DESCRIPCION"));
			objCfd.setConcepto("importe", rstLineas.getString("PYMVENT21_IMPOSUBTOTAL"));
			logNvoConcepto = true;
		}
		objCfd.setImpuesto("totalImpuestosTrasladados", "48.00");
		objCfd.addImpuestoTraslado();
		objCfd.setImpuestoTraslado("impuesto", "IVA");
		objCfd.setImpuestoTraslado("importe", "48.00");
		// getFolio is read before doCreaXML so the PDF carries the same folio the invoice takes.
		objCFD.doCreaXML(salida(argTicket, objCFD.getFolio()));
		return objCFD;
	}

	@Test
	void laFacturaTomaElSiguienteFolioGuardaSuUuidYEscribeElXmlTimbrado() throws Exception {
		// Series with current folio 7 and final folio 9.
		int[] arrIds = creaTicket(7, 9);
		SicCont02CFD objPrevio = new SicCont02CFD(arrIds[2], 1, -1);
		// Folios 7, 8 and 9 remain, which is 9 − 7 + 1 = 3.
		assertEquals(3, objPrevio.getAlertaFolios());
		// The folio text is the series prefix followed by the current number.
		String strFolio = "T" + arrIds[1] + "-7";
		assertEquals(strFolio, objPrevio.getFolio());

		SicCont02CFD objCFD = factura(arrIds[2]);

		assertEquals(strFolio, objCFD.getFolio());
		assertTrue(Files.exists(Paths.get(JAMLibKernel.JAMURL_ROOT_LOCAL_IMG, strFolio + ".PDF")));
		assertEquals(null, objCFD.getErrorPdf());
		// Using folio 7 advances the current folio to 8.
		assertEquals(8, consulta("SELECT SICCONT05_FOLIO_ACTUAL F FROM SICCONT05_CAB_FOLIOS WHERE ID_SICCONT05 = "
				+ arrIds[1]).getInt("F"));
		JAMRowSet rstFactura = consulta("SELECT * FROM PYMVENT28_DEP_FACTELECT WHERE RELA_PYMVENT20 = " + arrIds[2]);
		assertEquals(1, rstFactura.getRowcount());
		assertEquals(strFolio, rstFactura.getString("PYMVENT28_DOCNRO"));
		assertTrue(rstFactura.getDateTime("PYMVENT28_FAPL") != null);

		Path pthXml = Paths.get(JAMLibKernel.JAMURL_ROOT_LOCAL_IMG, strFolio + ".xml");
		DocumentBuilderFactory dbfFabrica = DocumentBuilderFactory.newInstance();
		dbfFabrica.setNamespaceAware(true);
		// Namespace awareness is needed for the getElementsByTagNameNS lookups below.
		Document docXml = dbfFabrica.newDocumentBuilder().parse(pthXml.toFile());
		String strCfdi = "http://www.sat.gob.mx/cfd/3";
		assertEquals(strCfdi, docXml.getDocumentElement().getNamespaceURI());
		// The folio attribute holds only the number, without the series prefix.
		assertEquals("7", docXml.getDocumentElement().getAttribute("folio"));
		assertEquals(2, docXml.getElementsByTagNameNS(strCfdi, "Concepto").getLength());
		// Concepts follow the row order read in factura, so the second one is Gorra.
		assertEquals("Gorra", ((Element) docXml.getElementsByTagNameNS(strCfdi, "Concepto").item(1)).getAttribute("descripcion"));
		assertEquals("CLI020202BBB", ((Element) docXml.getElementsByTagNameNS(strCfdi, "Receptor").item(0)).getAttribute("rfc"));
		Element elmTimbre = (Element) docXml.getElementsByTagNameNS("http://www.sat.gob.mx/TimbreFiscalDigital",
				"TimbreFiscalDigital").item(0);
		assertEquals(rstFactura.getString("PYMVENT28_UUID"), elmTimbre.getAttribute("UUID"));
		// 36 characters is the textual UUID form: 32 hex digits and 4 hyphens.
		assertEquals(36, elmTimbre.getAttribute("UUID").length());
	}

	@Test
	void unaEmpresaSinFoliosSeRechaza() throws Exception {
		// Current folio 10 is past the final folio 9, so no folio is left and the alert is 0.
		int[] arrIds = creaTicket(10, 9);
		SicCont02CFD objCFD = new SicCont02CFD(arrIds[2], 1, -1);
		assertEquals(0, objCFD.getAlertaFolios());
		JAMPrinterOut objOut = salida(arrIds[2], objCFD.getFolio());
		// The rejected invoice leaves no invoice row and no folio advance, as the next two checks
		// show.
		assertThrows(jam20CFDException.class, () -> objCFD.doCreaXML(objOut));
		assertEquals(0, consulta("SELECT * FROM PYMVENT28_DEP_FACTELECT WHERE RELA_PYMVENT20 = " + arrIds[2]).getRowcount());
		assertEquals(10, consulta("SELECT SICCONT05_FOLIO_ACTUAL F FROM SICCONT05_CAB_FOLIOS WHERE ID_SICCONT05 = "
				+ arrIds[1]).getInt("F"));
	}

	@Test
	void laCancelacionAnulaLaFacturaTimbradaEnElPac() throws Exception {
		int[] arrIds = creaTicket(1, 50);
		SicCont02CFD objFactura = factura(arrIds[2]);
		String strUuid = consulta("SELECT PYMVENT28_UUID FROM PYMVENT28_DEP_FACTELECT WHERE RELA_PYMVENT20 = "
				+ arrIds[2]).getString("PYMVENT28_UUID");
		// After one of 50 folios is used, the alert reads -1.
		assertEquals(-1, objFactura.getAlertaFolios());

		SicCont02CFD objCFD = new SicCont02CFD(arrIds[2], 1, -1);
		// A fresh object has no cancelled UUID until setCancelaFolioPAC runs.
		assertNull(objCFD.getUuidCancela());
		objCFD.setCancelaFolioPAC();
		assertEquals(strUuid, objCFD.getUuidCancela());
		Path pthCancelados = Paths.get(JAMLibKernel.getPropiedad("pac.carpeta"), "cancelados.txt");
		// The service records each cancelled UUID in cancelados.txt.
		assertTrue(Files.readAllLines(pthCancelados).contains(strUuid));
		// El PAC rechaza otra vez el mismo UUID y uno que no timbro.
		assertThrows(jam20CFDException.class, () -> new SicCont02CFD(arrIds[2], 1, -1).setCancelaFolioPAC());
		// Replacing the stored UUID with one the service never stamped must also be rejected.
		JAMClienteDB.getRowSets(new String[] { "UPDATE PYMVENT28_DEP_FACTELECT SET PYMVENT28_UUID = "
				+ "'00000000-0000-0000-0000-000000000000' WHERE RELA_PYMVENT20 = " + arrIds[2] });
		assertThrows(jam20CFDException.class, () -> new SicCont02CFD(arrIds[2], 1, -1).setCancelaFolioPAC());
	}
}

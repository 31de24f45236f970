package mx.com.dorlavio.jamsica;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import mx.com.dorlavio.cfd.jamcfd;
import mx.com.dorlavio.cfd.util.jam20CFDException;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import pac.ServicioPAC;

/**
 * Factura electronica (CFD / CFDI) de un ticket: lee la configuracion de CFD de la empresa del
 * ticket (SOCSYST01_CAB_EMPRESAS) y sus series de folios (SICCONT05_CAB_FOLIOS), emite el
 * comprobante que se llena en getCFD() (folio, XML, timbre del PAC, PYMVENT28_DEP_FACTELECT,
 * impresion) y cancela en el PAC la factura timbrada del ticket.
 */
public class SicCont02CFD {

	/** Espacio de nombres del complemento que agrega el PAC. */
	private static final String NS_TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";

	private int intIdTicket;
	private int intIdSerie;
	private JAMRowSet rstEmpresa;
	private jamcfd objCfd;
	private String strFolio = null;
	private String strErrorPdf = null;
	private String strErrorSendFiles = null;
	private String strUuidCancela = null;

	/**
	 * argTipo: documento de origen, 1 = ticket del punto de venta (PYMVENT20) con id argIdTicket;
	 * argIdSerie: serie de folios (ID_SICCONT05), -1 = la primera de la empresa con folios.
	 */
	public SicCont02CFD(int argIdTicket, int argTipo, int argIdSerie) throws Exception {
		if (argTipo != 1)
			throw new jam20CFDException("Tipo de documento " + argTipo + " no soportado para CFD");
		intIdTicket = argIdTicket;
		intIdSerie = argIdSerie;
		rstEmpresa = getRowSet("SELECT E.*, T.RELA_PYMVENT24 FROM PYMVENT20_CAB_TICKETS T "
				+ "JOIN SOCSYST01_CAB_EMPRESAS E ON E.ID_SOCSYST01 = T.RELA_SOCSYST01 "
				+ "WHERE T.ID_PYMVENT20 = " + argIdTicket);
		if (rstEmpresa.getRowcount() == 0)
			throw new jam20CFDException("El ticket " + argIdTicket + " no existe o no tiene empresa");
		rstEmpresa.first();
		if (isCFD())
			objCfd = new jamcfd(rstEmpresa.getString("SOCSYST01_CFD_VERSION").trim());
	}

	private static JAMRowSet getRowSet(String argSql) throws Exception {
		return JAMClienteDB.getRowSets(new String[] { argSql })[0];
	}

	/** Las series de folios de la empresa (o la serie pedida) que aun tienen folios. */
	private String getSqlSeriesConFolios(String argColumnas) throws Exception {
		return "SELECT " + argColumnas + " FROM SICCONT05_CAB_FOLIOS WHERE RELA_SOCSYST01 = "
				+ rstEmpresa.getInt("ID_SOCSYST01")
				+ (intIdSerie > 0 ? " AND ID_SICCONT05 = " + intIdSerie : "")
				+ " AND SICCONT05_FOLIO_ACTUAL <= SICCONT05_FOLIO_FINAL";
	}

	/** true si la empresa del ticket emite CFD. */
	public boolean isCFD() throws Exception {
		return rstEmpresa.getInt("SOCSYST01_CFD") == 1;
	}

	/** El comprobante que el llamador llena (importes, conceptos, impuestos). */
	public jamcfd getCFD() {
		return objCfd;
	}

	/**
	 * Folios que quedan, cuando son SOCSYST01_FOLIOS_ALERTA o menos; 0 si no queda ninguno; -1 si
	 * quedan mas (no hay que avisar).
	 */
	public int getAlertaFolios() throws Exception {
		JAMRowSet rstRestan = getRowSet(getSqlSeriesConFolios(
				"SUM(SICCONT05_FOLIO_FINAL - SICCONT05_FOLIO_ACTUAL + 1) RESTAN"));
		rstRestan.first();
		int intRestan = rstRestan.getInt("RESTAN");
		return intRestan <= rstEmpresa.getInt("SOCSYST01_FOLIOS_ALERTA") ? intRestan : -1;
	}

	/**
	 * Serie y folio de la factura: antes de doCreaXML, el siguiente que se dara; despues, el que
	 * tomo. "" si no quedan folios.
	 */
	public String getFolio() throws Exception {
		if (strFolio != null)
			return strFolio;
		JAMRowSet rstSerie = getRowSet(getSqlSeriesConFolios("FIRST 1 SICCONT05_SERIE, SICCONT05_FOLIO_ACTUAL")
				+ " ORDER BY ID_SICCONT05");
		if (rstSerie.getRowcount() == 0)
			return "";
		rstSerie.first();
		return rstSerie.getString("SICCONT05_SERIE").trim() + rstSerie.getInt("SICCONT05_FOLIO_ACTUAL");
	}

	/**
	 * Emite la factura: toma el siguiente folio, completa el comprobante (serie, folio, fecha,
	 * emisor, receptor), lo hace timbrar por el PAC (version 3.x), guarda folio, UUID y fecha en
	 * PYMVENT28_DEP_FACTELECT, escribe el XML en la carpeta de documentos y lo imprime con argOut.
	 * Sin folios o si el PAC lo rechaza, lanza jam20CFDException. Los errores del archivo y de la
	 * impresion quedan en getErrorSendFiles y getErrorPdf.
	 */
	public void doCreaXML(JAMPrinterOut argOut) throws Exception {
		if (!isCFD())
			throw new jam20CFDException("La empresa no emite facturas electronicas (CFD)");
		JAMRowSet rstFolio = getRowSet(getSqlSeriesConFolios("FIRST 1 ID_SICCONT05") + " ORDER BY ID_SICCONT05");
		if (rstFolio.getRowcount() != 0) {
			rstFolio.first();
			rstFolio = getRowSet("SELECT * FROM PRD_SICCONT05_FOLIO(" + rstFolio.getInt("ID_SICCONT05") + ")");
		}
		if (rstFolio.getRowcount() == 0)
			throw new jam20CFDException("ALERTA ! se han acabado los folios fiscales.");
		rstFolio.first();
		String strSerie = rstFolio.getString("SICCONT05_SERIE").trim();
		String strNumero = String.valueOf(rstFolio.getInt("FOLIO"));
		String strFecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
		strFolio = strSerie + strNumero;

		objCfd.setComprobante("serie", strSerie);
		objCfd.setComprobante("folio", strNumero);
		objCfd.setComprobante("fecha", strFecha);
		objCfd.setComprobante("tipoDeComprobante", "ingreso");
		objCfd.setComprobante("formaDePago", "PAGO EN UNA SOLA EXHIBICION");
		objCfd.setEmisor("rfc", rstEmpresa.getString("SOCSYST01_RFC"));
		objCfd.setEmisor("nombre", rstEmpresa.getString("SOCSYST01_DESCRIPCION"));
		doReceptor();

		String strXml = objCfd.getXML();
		String strUuid = null;
		if (objCfd.getVersionCFD().startsWith("3")) {
			try {
				strXml = getPAC().timbra(strXml);
			} catch (Exception e) {
				throw new jam20CFDException("No se timbro la factura " + strFolio + ": " + e.getMessage());
			}
			strUuid = getUuid(strXml);
		}

		JAMClienteDB.getRowSets(new String[] { "INSERT INTO PYMVENT28_DEP_FACTELECT "
				+ "(RELA_PYMVENT20, PYMVENT28_DOCNRO, PYMVENT28_UUID, PYMVENT28_FAPL) VALUES ("
				+ intIdTicket + ", '" + strFolio.replace("'", "''") + "', "
				+ (strUuid == null ? "NULL" : "'" + strUuid + "'") + ", '" + strFecha.replace('T', ' ') + "')" });

		try {
			Path pthXml = Paths.get(JAMLibKernel.JAMURL_ROOT_LOCAL_IMG, strFolio + ".xml");
			Files.createDirectories(pthXml.toAbsolutePath().getParent());
			Files.write(pthXml, strXml.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			strErrorSendFiles = "No se pudo guardar el XML de la factura " + strFolio + ": " + e.getMessage();
		}
		try {
			argOut.JAMStarOnly("0", strFolio);
		} catch (Exception e) {
			strErrorPdf = "No se pudo imprimir la factura " + strFolio + ": " + e.getMessage();
		}
	}

	/** Receptor: el cliente del ticket (PYMVENT24): nombre, RFC y domicilio. */
	private void doReceptor() throws Exception {
		JAMRowSet rstCliente = getRowSet("SELECT * FROM PYMVENT24_CAB_CLIENTES WHERE ID_PYMVENT24 = "
				+ rstEmpresa.getInt("RELA_PYMVENT24"));
		if (rstCliente.getRowcount() == 0)
			throw new jam20CFDException("El ticket no tiene asignado un cliente para la factura");
		rstCliente.first();
		objCfd.setReceptor("rfc", rstCliente.getString("PYMVENT24_DOCUMENTOS"));
		objCfd.setReceptor("nombre", rstCliente.getString("PYMVENT24_CLIENTE"));
		String[][] arrDomicilio = { { "calle", "PYMVENT24_DIRECCION" }, { "noExterior", "PYMVENT24_NROEXT" },
				{ "noInterior", "PYMVENT24_NROINT" }, { "codigoPostal", "PYMVENT24_CODPOSTAL" } };
		for (String[] arrDato : arrDomicilio) {
			String strValor = rstCliente.getString(arrDato[1]);
			if (strValor != null && strValor.trim().length() != 0)
				objCfd.setDomicilioReceptor(arrDato[0], strValor.trim());
		}
		objCfd.setDomicilioReceptor("pais", "MEXICO");
	}

	private ServicioPAC getPAC() throws Exception {
		return new ServicioPAC(JAMLibKernel.getPropiedad("pac.carpeta"));
	}

	/** El UUID del TimbreFiscalDigital de un XML timbrado. */
	private String getUuid(String argXml) throws Exception {
		DocumentBuilderFactory dbfFabrica = DocumentBuilderFactory.newInstance();
		dbfFabrica.setNamespaceAware(true);
		Element elmTimbre = (Element) dbfFabrica.newDocumentBuilder().parse(new InputSource(new StringReader(argXml)))
				.getElementsByTagNameNS(NS_TFD, "TimbreFiscalDigital").item(0);
		return elmTimbre.getAttribute("UUID");
	}

	/** Error de la poliza contable: esta clase no la genera, null. */
	public String getErrorCta() {
		return null;
	}

	/** Error del envio por correo: esta clase no envia correo, null. */
	public String getErrorMail() {
		return null;
	}

	/** Error al imprimir la factura en doCreaXML; null si se imprimio. */
	public String getErrorPdf() {
		return strErrorPdf;
	}

	/** Error al guardar el XML en la carpeta de documentos en doCreaXML; null si se guardo. */
	public String getErrorSendFiles() {
		return strErrorSendFiles;
	}

	/**
	 * Cancela en el PAC, por su UUID, la factura timbrada y no cancelada del ticket; si el PAC la
	 * rechaza lanza jam20CFDException. No escribe PYMVENT28: eso lo hace el llamador.
	 */
	public void setCancelaFolioPAC() throws Exception {
		JAMRowSet rstFactura = getRowSet("SELECT PYMVENT28_UUID FROM PYMVENT28_DEP_FACTELECT WHERE RELA_PYMVENT20 = "
				+ intIdTicket + " AND PYMVENT28_UUID IS NOT NULL AND PYMVENT28_CANCELADO IS NULL");
		if (rstFactura.getRowcount() == 0)
			throw new jam20CFDException("El ticket " + intIdTicket + " no tiene una factura timbrada sin cancelar");
		rstFactura.beforeFirst();
		while (rstFactura.next()) {
			try {
				String strUuid = rstFactura.getString("PYMVENT28_UUID").trim();
				getPAC().cancela(strUuid);
				strUuidCancela = strUuid;
			} catch (Exception e) {
				throw new jam20CFDException("No se cancelo la factura: " + e.getMessage());
			}
		}
	}

	/** El UUID de la factura que setCancelaFolioPAC cancelo en el PAC; null si no cancelo ninguna. */
	public String getUuidCancela() {
		return strUuidCancela;
	}
}

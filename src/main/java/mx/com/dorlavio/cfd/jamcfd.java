package mx.com.dorlavio.cfd;

import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Comprobante fiscal digital armado como XML (DOM): Comprobante con Emisor, Receptor (y su
 * Domicilio), Conceptos e Impuestos, en el espacio de nombres de su version (cfd/3 con prefijo
 * cfdi para 3.x, cfd/2 para 2.x). Empieza con un Concepto, el que llenan los setConcepto hasta el
 * siguiente addConcepto; los traslados empiezan vacios y cada addImpuestoTraslado agrega uno.
 */
public class jamcfd {

	private String strVersion;
	private String strNamespace;
	private String strPrefijo;
	private Document docXml;
	private Element elmComprobante;
	private Element elmEmisor;
	private Element elmReceptor;
	private Element elmDomicilio;
	private Element elmConceptos;
	private Element elmConcepto;
	private Element elmImpuestos;
	private Element elmTraslados = null;
	private Element elmTraslado = null;

	/** Un comprobante vacio de la version argVersion ("2.2", "3.2", ...). */
	public jamcfd(String argVersion) throws Exception {
		strVersion = argVersion;
		if (argVersion.startsWith("3")) {
			strNamespace = "http://www.sat.gob.mx/cfd/3";
			strPrefijo = "cfdi:";
		} else {
			strNamespace = "http://www.sat.gob.mx/cfd/2";
			strPrefijo = "";
		}
		DocumentBuilderFactory dbfFabrica = DocumentBuilderFactory.newInstance();
		dbfFabrica.setNamespaceAware(true);
		docXml = dbfFabrica.newDocumentBuilder().newDocument();

		elmComprobante = getNuevo(docXml, "Comprobante");
		elmComprobante.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
				strPrefijo.length() == 0 ? "xmlns" : "xmlns:" + strPrefijo.substring(0, strPrefijo.length() - 1), strNamespace);
		elmComprobante.setAttribute("version", argVersion);
		elmEmisor = getNuevo(elmComprobante, "Emisor");
		elmReceptor = getNuevo(elmComprobante, "Receptor");
		elmDomicilio = getNuevo(elmReceptor, "Domicilio");
		elmConceptos = getNuevo(elmComprobante, "Conceptos");
		elmConcepto = getNuevo(elmConceptos, "Concepto");
		elmImpuestos = getNuevo(elmComprobante, "Impuestos");
	}

	/** Crea el nodo argNombre del comprobante como ultimo hijo de argPadre. */
	private Element getNuevo(org.w3c.dom.Node argPadre, String argNombre) {
		Element elmNuevo = docXml.createElementNS(strNamespace, strPrefijo + argNombre);
		argPadre.appendChild(elmNuevo);
		return elmNuevo;
	}

	/** La version de CFD de la empresa ("2.2", "3.2", ...). */
	public String getVersionCFD() {
		return strVersion;
	}

	/** Atributo del nodo Comprobante (subTotal, total, metodoDePago, folio, ...). */
	public void setComprobante(String argNombre, String argValor) {
		elmComprobante.setAttribute(argNombre, argValor);
	}

	/** Atributo del Concepto actual (cantidad, descripcion, importe, ...). */
	public void setConcepto(String argNombre, String argValor) {
		elmConcepto.setAttribute(argNombre, argValor);
	}

	/** Agrega un Concepto, que pasa a ser el actual. */
	public void addConcepto() {
		elmConcepto = getNuevo(elmConceptos, "Concepto");
	}

	/** Atributo del nodo Impuestos (totalImpuestosTrasladados). */
	public void setImpuesto(String argNombre, String argValor) {
		elmImpuestos.setAttribute(argNombre, argValor);
	}

	/** Agrega un Traslado (bajo Impuestos/Traslados), que pasa a ser el actual. */
	public void addImpuestoTraslado() {
		if (elmTraslados == null)
			elmTraslados = getNuevo(elmImpuestos, "Traslados");
		elmTraslado = getNuevo(elmTraslados, "Traslado");
	}

	/** Atributo del Traslado actual (impuesto, tasa, importe); antes hace falta addImpuestoTraslado. */
	public void setImpuestoTraslado(String argNombre, String argValor) {
		elmTraslado.setAttribute(argNombre, argValor);
	}

	/** Atributo del Emisor (rfc, nombre). */
	public void setEmisor(String argNombre, String argValor) {
		elmEmisor.setAttribute(argNombre, argValor);
	}

	/** Atributo del Receptor (rfc, nombre). */
	public void setReceptor(String argNombre, String argValor) {
		elmReceptor.setAttribute(argNombre, argValor);
	}

	/** Atributo del Domicilio del Receptor (calle, noExterior, codigoPostal, pais, ...). */
	public void setDomicilioReceptor(String argNombre, String argValor) {
		elmDomicilio.setAttribute(argNombre, argValor);
	}

	/** El comprobante como texto XML (UTF-8). */
	public String getXML() throws Exception {
		Transformer trfSalida = TransformerFactory.newInstance().newTransformer();
		trfSalida.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter strwTexto = new StringWriter();
		trfSalida.transform(new DOMSource(docXml), new StreamResult(strwTexto));
		return strwTexto.toString();
	}
}

// Sustituto del servicio web del proveedor autorizado de certificacion (PAC) que timbra y cancela
// los CFDI. Timbra un XML bien formado agregandole el complemento TimbreFiscalDigital con un UUID
// nuevo y la fecha, rechaza uno mal formado, y cancela por UUID. Guarda los UUID timbrados y los
// cancelados en archivos de su carpeta (la que se le da, que hace de direccion del servicio).
package pac;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ServicioPAC {

	private static final String NS_TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";

	private Path pthTimbrados;
	private Path pthCancelados;

	public ServicioPAC(String argCarpeta) throws Exception {
		Path pthCarpeta = Paths.get(argCarpeta);
		Files.createDirectories(pthCarpeta);
		pthTimbrados = pthCarpeta.resolve("timbrados.txt");
		pthCancelados = pthCarpeta.resolve("cancelados.txt");
	}

	/** El XML con el complemento TimbreFiscalDigital agregado; uno mal formado se rechaza. */
	public synchronized String timbra(String argXml) throws Exception {
		Document docXml;
		try {
			DocumentBuilderFactory dbfFabrica = DocumentBuilderFactory.newInstance();
			dbfFabrica.setNamespaceAware(true);
			docXml = dbfFabrica.newDocumentBuilder().parse(new InputSource(new StringReader(argXml)));
		} catch (Exception e) {
			throw new Exception("PAC: comprobante rechazado, el XML no es valido: " + e.getMessage());
		}
		Element elmRaiz = docXml.getDocumentElement();
		String strPrefijo = elmRaiz.getPrefix() == null ? "" : elmRaiz.getPrefix() + ":";
		Element elmComplemento = docXml.createElementNS(elmRaiz.getNamespaceURI(), strPrefijo + "Complemento");
		Element elmTimbre = docXml.createElementNS(NS_TFD, "tfd:TimbreFiscalDigital");
		String strUuid = UUID.randomUUID().toString().toUpperCase();
		elmTimbre.setAttribute("version", "1.0");
		elmTimbre.setAttribute("UUID", strUuid);
		elmTimbre.setAttribute("FechaTimbrado", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		elmComplemento.appendChild(elmTimbre);
		elmRaiz.appendChild(elmComplemento);

		Transformer trfSalida = TransformerFactory.newInstance().newTransformer();
		trfSalida.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter strwTexto = new StringWriter();
		trfSalida.transform(new DOMSource(docXml), new StreamResult(strwTexto));

		Files.write(pthTimbrados, (strUuid + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return strwTexto.toString();
	}

	/** Cancela el comprobante del UUID; uno que no timbro o ya cancelado se rechaza. */
	public synchronized void cancela(String argUuid) throws Exception {
		if (!Files.exists(pthTimbrados) || !Files.readAllLines(pthTimbrados).contains(argUuid))
			throw new Exception("PAC: cancelacion rechazada, el UUID " + argUuid + " no existe");
		if (Files.exists(pthCancelados) && Files.readAllLines(pthCancelados).contains(argUuid))
			throw new Exception("PAC: cancelacion rechazada, el UUID " + argUuid + " ya esta cancelado");
		Files.write(pthCancelados, (argUuid + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}
}

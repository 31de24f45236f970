// Sustituto de la impresora de tickets de la tienda (una impresora de recibos que aqui no hay):
// ofrece al API de impresion de Java una sola impresora, la predeterminada, de nombre
// impresora.nombre de la configuracion, que deja cada pagina impresa en un PNG (ImpresoraPng).
package impresora;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;

/** Registrada en META-INF/services/javax.print.PrintServiceLookup. */
public class ImpresoraLookup extends PrintServiceLookup {

	private final PrintService srvImpresora = new ImpresoraPng(JAMLibKernel.getPropiedad("impresora.nombre"));

	public PrintService[] getPrintServices(DocFlavor argSabor, AttributeSet argAtributos) {
		return argSabor == null || srvImpresora.isDocFlavorSupported(argSabor) ? getPrintServices() : new PrintService[0];
	}

	public PrintService[] getPrintServices() {
		return new PrintService[] { srvImpresora };
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] argSabores, AttributeSet argAtributos) {
		return new MultiDocPrintService[0];
	}

	public PrintService getDefaultPrintService() {
		return srvImpresora;
	}
}

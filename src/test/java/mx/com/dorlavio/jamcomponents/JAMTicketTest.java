/*
 * Prints a ticket through JAMTicket with the impresora.carpeta property set, so each page arrives
 * as a PNG file in that folder. The test then checks the image's width, its ink and its growth
 * with more lines. Two tickets of different lengths go to separate subfolders so that each folder
 * holds exactly one page.
 */
package mx.com.dorlavio.jamcomponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** El ticket impreso llega como PNG a la carpeta de la impresora sustituta. */
class JAMTicketTest {

	@TempDir
	Path pthTemporal;

	@AfterEach
	void limpia() {
		// Cleared after each test so the property does not redirect printing in any later test.
		System.clearProperty("impresora.carpeta");
	}

	@Test
	void imprimeElTicketEnLaImpresoraSustituta() throws Exception {
		// Sin nombre de impresora va a la predeterminada; con el de la configuracion, a esa.
		BufferedImage imgCorto = imprime("corto", 2, "");
		// The second ticket passes the configured printer name instead of an empty one, so both
		// printer paths must reach the same folder output.
		BufferedImage imgLargo = imprime("largo", 8, JAMLibKernel.getPropiedad("impresora.nombre"));

		// A ticket width of 226 is expected to give an image 452 pixels wide, that is, the page is
		// rendered at twice the set width.
		assertEquals(226 * 2, imgCorto.getWidth());
		// More than 200 dark pixels shows that text was drawn, not a blank page.
		assertTrue(getOscuros(imgCorto) > 200, "el ticket salio en blanco");
		// Eight item lines against two must give a taller page, showing that the height follows
		// the number of lines.
		assertTrue(imgLargo.getHeight() > imgCorto.getHeight(), "con mas renglones el ticket no crecio");
	}

	/** Imprime un ticket de argItems renglones en su propia carpeta y devuelve la unica pagina. */
	private BufferedImage imprime(String argCarpeta, int argItems, String argImpresora) throws Exception {
		File filCarpeta = pthTemporal.resolve(argCarpeta).toFile();
		// The property is set before the ticket is built and printed, pointing at this call's own
		// subfolder.
		System.setProperty("impresora.carpeta", filCarpeta.getPath());
		JAMTicket objTicket = new JAMTicket();
		objTicket.setCabecera(new String[] { "ABARROTES LUPITA", "SUCURSAL CENTRO", "Av. Juarez 12" });
		objTicket.setSubTitulos(new String[] { "Caja : 01 - Ticket # 15", "Le Atendio : CAJERO" });
		JAMTicket.items[] arrItems = new JAMTicket.items[argItems];
		for (int i = 0; i < argItems; i++) {
			// Each item object is obtained from getItems on the same ticket and then filled field
			// by field.
			arrItems[i] = objTicket.getItems();
			arrItems[i].strCodigo = "P" + i;
			arrItems[i].strDescripcion = "Producto de prueba numero " + i;
			arrItems[i].strCantidad = "1.00";
			arrItems[i].strPrecioUni = "10.00";
			arrItems[i].strPrecioSub = "10.00";
		}
		objTicket.setDetalles(arrItems);
		// The total is items times 10. For example, 2 items give "$ 20.00" and 8 give "$ 80.00".
		objTicket.setTotales(new String[][] { { "TOTAL :", "$ " + argItems * 10 + ".00" }, { "", "" }, { "RECIBIDO :", "$ 100.00" } });
		objTicket.setWidth(226);
		objTicket.setId("15");
		objTicket.setPrintDefault(argImpresora);
		objTicket.toPrinter();

		File[] arrPaginas = filCarpeta.listFiles();
		assertEquals(1, arrPaginas.length);
		// The page file name is expected to end with the ticket id and a three-digit page number,
		// here 15 and 001.
		assertTrue(arrPaginas[0].getName().endsWith("_Ticket_15_p001.png"), arrPaginas[0].getName());
		return ImageIO.read(arrPaginas[0]);
	}

	private static int getOscuros(BufferedImage argImagen) {
		int intOscuros = 0;
		for (int x = 0; x < argImagen.getWidth(); x++) {
			for (int y = 0; y < argImagen.getHeight(); y++) {
				// Only the low byte, the blue channel, is read. A value below 128 counts as dark,
				// which is enough for black text on a white page.
				if ((argImagen.getRGB(x, y) & 0xFF) < 128)
					intOscuros++;
			}
		}
		return intOscuros;
	}
}

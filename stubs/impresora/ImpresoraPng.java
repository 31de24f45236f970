// Sustituto de la impresora de tickets de la tienda (una impresora de recibos que aqui no hay):
// recibe el documento que manda java.awt.print.PrinterJob (PAGEABLE o PRINTABLE) y dibuja cada
// pagina, del tamano de su PageFormat a 144 dpi sobre fondo blanco, en un PNG de la carpeta
// impresora.carpeta (la propiedad del sistema del mismo nombre, si esta, manda sobre la
// configuracion). Los archivos se llaman fecha-hora_trabajo_pagina.png y se ordenan como se imprimieron.
package impresora;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.AttributeSetUtilities;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;

/** La impresora sustituta: acepta los documentos del API 2D de Java y los guarda como PNG. */
public class ImpresoraPng implements PrintService {

	/** Puntos de imagen por punto de impresion (72 dpi x 2 = 144 dpi). */
	private static final int ESCALA = 2;
	private static final DocFlavor[] ARR_SABORES = { DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE };

	private final String strNombre;

	public ImpresoraPng(String argNombre) {
		strNombre = argNombre;
	}

	public String getName() {
		return strNombre;
	}

	public DocPrintJob createPrintJob() {
		return new Trabajo();
	}

	public DocFlavor[] getSupportedDocFlavors() {
		return ARR_SABORES.clone();
	}

	public boolean isDocFlavorSupported(DocFlavor argSabor) {
		return Arrays.asList(ARR_SABORES).contains(argSabor);
	}

	public PrintServiceAttributeSet getAttributes() {
		PrintServiceAttributeSet atrImpresora = new HashPrintServiceAttributeSet();
		atrImpresora.add(new PrinterName(strNombre, null));
		atrImpresora.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
		return AttributeSetUtilities.unmodifiableView(atrImpresora);
	}

	public <T extends PrintServiceAttribute> T getAttribute(Class<T> argCategoria) {
		return argCategoria.cast(getAttributes().get(argCategoria));
	}

	// Ninguna opcion de impresion (copias, papel...): se imprime lo que el documento dibuja.
	public Class<?>[] getSupportedAttributeCategories() {
		return new Class<?>[0];
	}

	public boolean isAttributeCategorySupported(Class<? extends Attribute> argCategoria) {
		return false;
	}

	public Object getDefaultAttributeValue(Class<? extends Attribute> argCategoria) {
		return null;
	}

	public Object getSupportedAttributeValues(Class<? extends Attribute> argCategoria, DocFlavor argSabor, AttributeSet argAtributos) {
		return null;
	}

	public boolean isAttributeValueSupported(Attribute argAtributo, DocFlavor argSabor, AttributeSet argAtributos) {
		return false;
	}

	public AttributeSet getUnsupportedAttributes(DocFlavor argSabor, AttributeSet argAtributos) {
		return null;
	}

	public ServiceUIFactory getServiceUIFactory() {
		return null;
	}

	// La impresora no cambia de estado: no hay avisos que dar.
	public void addPrintServiceAttributeListener(PrintServiceAttributeListener argOyente) {
	}

	public void removePrintServiceAttributeListener(PrintServiceAttributeListener argOyente) {
	}

	/** Un trabajo: cada pagina del documento a un PNG. */
	private class Trabajo implements DocPrintJob {

		public PrintService getPrintService() {
			return ImpresoraPng.this;
		}

		public PrintJobAttributeSet getAttributes() {
			return new HashPrintJobAttributeSet();
		}

		public void print(Doc argDocumento, PrintRequestAttributeSet argAtributos) throws PrintException {
			JobName jbnTrabajo = argAtributos == null ? null : (JobName) argAtributos.get(JobName.class);
			String strPrefijo = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "_"
					+ (jbnTrabajo == null ? "trabajo" : jbnTrabajo.getValue()).replaceAll("[^A-Za-z0-9._-]", "_");
			try {
				String strCarpeta = JAMLibKernel.getPropiedad("impresora.carpeta");
				Path pthCarpeta = Files.createDirectories(Paths.get(strCarpeta));
				Object objDatos = argDocumento.getPrintData();
				for (int intPagina = 0;; intPagina++) {
					Printable prtPagina;
					PageFormat pgfPagina;
					if (objDatos instanceof Pageable) {
						Pageable pgbDatos = (Pageable) objDatos;
						if (pgbDatos.getNumberOfPages() != Pageable.UNKNOWN_NUMBER_OF_PAGES && intPagina >= pgbDatos.getNumberOfPages())
							return;
						prtPagina = pgbDatos.getPrintable(intPagina);
						pgfPagina = pgbDatos.getPageFormat(intPagina);
					} else {
						prtPagina = (Printable) objDatos;
						pgfPagina = new PageFormat();
					}
					BufferedImage imgPagina = new BufferedImage((int) Math.ceil(pgfPagina.getWidth() * ESCALA),
							(int) Math.ceil(pgfPagina.getHeight() * ESCALA), BufferedImage.TYPE_INT_RGB);
					Graphics2D grfPagina = imgPagina.createGraphics();
					grfPagina.setColor(Color.WHITE);
					grfPagina.fillRect(0, 0, imgPagina.getWidth(), imgPagina.getHeight());
					grfPagina.scale(ESCALA, ESCALA);
					grfPagina.setColor(Color.BLACK);
					int intResultado = prtPagina.print(grfPagina, pgfPagina, intPagina);
					grfPagina.dispose();
					if (intResultado == Printable.NO_SUCH_PAGE)
						return;
					File filPagina = pthCarpeta.resolve(strPrefijo + String.format("_p%03d.png", intPagina + 1)).toFile();
					ImageIO.write(imgPagina, "png", filPagina);
				}
			} catch (Exception e) {
				throw new PrintException(e);
			}
		}

		// El trabajo termina dentro de print: no hay avisos que dar.
		public void addPrintJobListener(PrintJobListener argOyente) {
		}

		public void removePrintJobListener(PrintJobListener argOyente) {
		}

		public void addPrintJobAttributeListener(PrintJobAttributeListener argOyente, PrintJobAttributeSet argAtributos) {
		}

		public void removePrintJobAttributeListener(PrintJobAttributeListener argOyente) {
		}
	}
}

/*
 * Copies the title and rows of a JAMPrinterGrd report once, turning every cell into text, so that
 * the print button, JAMStarOnly and the PDF export all work from the same snapshot. The dialog's
 * grid shows the rowset itself, not that text. Printing goes through the inner Hoja printable,
 * which pages over the text rows, while the PDF is an iText table built from the same arrays.
 * Neither printing nor the PDF needs the dialog to be shown.
 */
package mx.com.dorlavio.jamcomponents.printer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonPrinter;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Salida del reporte elegido en un JAMPrinterGrd: al construirse ejecuta su SQL con sus
 * parametros. setVisible(true) muestra el titulo y las filas con un boton para imprimirlas;
 * JAMStarOnly las imprime o las escribe en un PDF sin mostrar nada.
 */
public class JAMPrinterOut extends JDialog {

	private static final long serialVersionUID = 1L;

	private String strTitulo;
	private JAMRowSet rstDatos;
	/** Titulos de las columnas y filas ya pasadas a texto, para imprimir y para el PDF. */
	private String[] arrColumnas;
	private String[][] arrFilas;

	private JPanel pnlMain = null;
	private JPanel pnlBotones = null;
	private JLabel lblTitulo = null;
	private JAMGrid grdDatos = null;
	private JAMButtonPrinter btoImprime = null;

	public JAMPrinterOut(JAMPrinterGrd argReporte) throws Exception {
		// Modal dialog with no owner frame; the same title names the window, the label and the
		// print job.
		super((Frame) null, argReporte.getTituloReporte(), true);
		strTitulo = argReporte.getTituloReporte();
		rstDatos = argReporte.getFilasReporte();
		arrColumnas = new String[rstDatos.getColumnCount()];
		for (int j = 0; j < arrColumnas.length; j++)
			arrColumnas[j] = rstDatos.getColumnName(j);
		// One row per rowset row and one cell per column; cells are filled with zero-based (row,
		// column) indices.
		arrFilas = new String[rstDatos.getRowcount()][arrColumnas.length];
		for (int i = 0; i < arrFilas.length; i++)
			for (int j = 0; j < arrColumnas.length; j++)
				arrFilas[i][j] = getTexto(rstDatos.getObject(i, j));
		initialize();
	}

	private void initialize() {
		setSize(700, 450);
		setContentPane(getPnlMain());
		setLocationRelativeTo(null);
	}

	private JPanel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new JPanel(new BorderLayout(5, 5));
			pnlMain.add(getLblTitulo(), BorderLayout.NORTH);
			pnlMain.add(getGrdDatos(), BorderLayout.CENTER);
			pnlMain.add(getPnlBotones(), BorderLayout.SOUTH);
		}
		return pnlMain;
	}

	private JLabel getLblTitulo() {
		if (lblTitulo == null) {
			lblTitulo = new JLabel(strTitulo);
			lblTitulo.setFont(lblTitulo.getFont().deriveFont(Font.BOLD, 14f));
		}
		return lblTitulo;
	}

	private JAMGrid getGrdDatos() {
		if (grdDatos == null) {
			grdDatos = new JAMGrid();
			grdDatos.setSortedView(new JAMSortedView(rstDatos));
			// arrFilas was filled in the constructor before this, so whatever the grid shows or
			// sorts afterwards does not change what is printed.
			grdDatos.adjustcolumnWidht();
		}
		return grdDatos;
	}

	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			pnlBotones.add(getBtoImprime());
		}
		return pnlBotones;
	}

	private JAMButtonPrinter getBtoImprime() {
		if (btoImprime == null) {
			btoImprime = new JAMButtonPrinter();
			btoImprime.addActionListener(e -> {
				try {
					// The button always prints a single copy, and errors go to a dialog instead of
					// the caller.
					doImprime(1);
				} catch (Exception ex) {
					JAMUtil.showDialog("No se pudo imprimir: " + ex.getMessage(), this);
				}
			});
		}
		return btoImprime;
	}

	/**
	 * Sin mostrar nada: con argNombre null imprime argCopias copias (menos de una, una) en la
	 * impresora por omision; si no, escribe argNombre.PDF en JAMLibKernel.JAMURL_ROOT_LOCAL_IMG.
	 */
	public void JAMStarOnly(String argCopias, String argNombre) throws Exception {
		// argCopias must parse as an integer; "0" or a negative count still prints one copy
		// because doImprime raises it to 1.
		if (argNombre == null)
			doImprime(Integer.parseInt(argCopias.trim()));
		else
			doEscribePdf(new File(JAMLibKernel.JAMURL_ROOT_LOCAL_IMG + argNombre + ".PDF"));
	}

	private void doImprime(int argCopias) throws Exception {
		PrinterJob prjTrabajo = PrinterJob.getPrinterJob();
		prjTrabajo.setJobName(strTitulo);
		prjTrabajo.setPrintable(new Hoja());
		prjTrabajo.setCopies(Math.max(1, argCopias));
		// Prints with no print dialog, on the printer PrinterJob chose; print errors propagate to
		// the caller.
		prjTrabajo.print();
	}

	private void doEscribePdf(File argArchivo) throws Exception {
		// getAbsoluteFile gives a relative name a parent folder, which is created if it is
		// missing.
		argArchivo.getAbsoluteFile().getParentFile().mkdirs();
		// Carta; apaisada cuando el reporte tiene muchas columnas.
		Document docPdf = new Document(arrColumnas.length > 6 ? PageSize.LETTER.rotate() : PageSize.LETTER, 30, 30, 30, 30);
		// try-with-resources closes the stream even if building the table fails.
		try (FileOutputStream fosArchivo = new FileOutputStream(argArchivo)) {
			PdfWriter.getInstance(docPdf, fosArchivo);
			docPdf.open();
			docPdf.add(new Paragraph(strTitulo, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 12)));
			PdfPTable tblPdf = new PdfPTable(arrColumnas.length);
			tblPdf.setWidthPercentage(100);
			tblPdf.setSpacingBefore(10);
			// The header row of column titles repeats at the top of each PDF page.
			tblPdf.setHeaderRows(1);
			for (String strColumna : arrColumnas)
				tblPdf.addCell(new Phrase(strColumna, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 8)));
			for (String[] arrFila : arrFilas)
				for (String strValor : arrFila)
					tblPdf.addCell(new Phrase(strValor, FontFactory.getFont(FontFactory.HELVETICA, 8)));
			docPdf.add(tblPdf);
			docPdf.close();
		}
	}

	/** Decimales con 2 cifras, fechas dd/MM/yyyy (y hora si la tienen), nulos vacios. */
	private static String getTexto(Object argValor) {
		if (argValor == null)
			return "";
		// Locale.ROOT keeps a dot as the decimal separator, so 1234.5 becomes "1234.50".
		if (argValor instanceof Double)
			return String.format(Locale.ROOT, "%.2f", argValor);
		// Timestamp and Time are subclasses of java.util.Date, so they must be tested before the
		// plain Date case, or they would lose their time or date part.
		if (argValor instanceof Timestamp)
			return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(argValor);
		if (argValor instanceof Time)
			return new SimpleDateFormat("HH:mm").format(argValor);
		if (argValor instanceof java.util.Date)
			return new SimpleDateFormat("dd/MM/yyyy").format(argValor);
		return argValor.toString().trim();
	}

	/**
	 * Las paginas impresas: en cada una el titulo, los titulos de las columnas y las filas que
	 * entran, en columnas de igual ancho.
	 */
	private class Hoja implements Printable {

		public int print(Graphics argGrafico, PageFormat argPagina, int argIndice) {
			Graphics2D g2dHoja = (Graphics2D) argGrafico;
			g2dHoja.translate(argPagina.getImageableX(), argPagina.getImageableY());
			g2dHoja.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
			FontMetrics fnmLetra = g2dHoja.getFontMetrics();
			int intAlto = fnmLetra.getHeight();
			// Rows per page is the usable height divided by the line height, minus three lines for
			// the title, a blank line and the headers; for example, 648 / 10 − 3 gives 61.
			int intPorHoja = Math.max(1, (int) argPagina.getImageableHeight() / intAlto - 3);
			// Page 0 always exists, so an empty report still prints its title and headers. With 61
			// rows per page and 100 rows, page 1 starts at row 61, and page 2 (122 ≥ 100) is
			// NO_SUCH_PAGE.
			if (argIndice > 0 && argIndice * intPorHoja >= arrFilas.length)
				return NO_SUCH_PAGE;
			// Every column gets the same share of the usable width, whatever its content.
			int intAncho = (int) argPagina.getImageableWidth() / arrColumnas.length;
			int intY = intAlto;
			g2dHoja.drawString(strTitulo, 0, intY);
			intY += intAlto * 2;
			doDibujaFila(g2dHoja, arrColumnas, intY, intAncho, intAlto);
			// Draws only this page's slice of rows, stopping early on the last, partly filled
			// page.
			for (int i = argIndice * intPorHoja; i < Math.min(arrFilas.length, (argIndice + 1) * intPorHoja); i++) {
				intY += intAlto;
				doDibujaFila(g2dHoja, arrFilas[i], intY, intAncho, intAlto);
			}
			return PAGE_EXISTS;
		}

		/** Cada valor recortado al ancho de su columna. */
		private void doDibujaFila(Graphics2D argGrafico, String[] argValores, int argY, int argAncho, int argAlto) {
			// Keeps the page clip so that each column's narrower clip can be undone before the
			// next column.
			Shape shpRecorte = argGrafico.getClip();
			for (int j = 0; j < argValores.length; j++) {
				// Intersects with a cell 4 px narrower than the column, reaching one line above
				// the baseline, so long text stops short of the next column.
				argGrafico.clipRect(j * argAncho, argY - argAlto, argAncho - 4, argAlto * 2);
				argGrafico.drawString(argValores[j], j * argAncho, argY);
				argGrafico.setClip(shpRecorte);
			}
		}
	}
}

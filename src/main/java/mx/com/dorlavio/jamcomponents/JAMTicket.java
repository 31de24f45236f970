package mx.com.dorlavio.jamcomponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.SwingConstants;

import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Ticket de caja: arma el ticket con lo que se le da (logo, cabecera, subtitulos, detalle,
 * totales, leyenda, leyenda del pie e id) y lo imprime con el API de impresion de Java, en una
 * sola pagina del ancho del ticket y del largo que pide su contenido. Las medidas (ancho, largo,
 * margenes y tamanos de letra) van en puntos de impresion (1/72 de pulgada).
 */
public class JAMTicket {

	private String[] arrCabecera = new String[0];
	private String[] arrSubTitulos = new String[0];
	private items[] arrDetalles = new items[0];
	private String[][] arrTotales = new String[0][];
	private String[] arrLeyenda = new String[0];
	private String[] arrLeyendaPie = new String[0];
	private String strId = "";
	private String strImpresora = "";
	private BufferedImage imgLogo = null;
	private double dblLogo = 0.5;
	/** Ancho del papel; de inicio el del rollo de 80 mm. */
	private double dblAncho = 226;
	private double dblLargo = 0;
	private int intMargenLeft = 6;
	private int intMargenTop = 6;
	private int intFSCabecera = 10;
	private int intFSDetalle = 8;
	private int intFSGeneral = 8;
	private int intFSLeyenda = 8;
	private boolean logGrafico = true;

	/** Ancho donde se escribe (el papel menos los dos margenes) y renglon actual, al dibujar. */
	private int intAnchoUtil;
	private int intY;

	/** Un renglon del detalle; sus campos se llenan tal como se imprimen. */
	public class items {
		public String strCodigo = "";
		public String strDescripcion = "";
		public String strCantidad = "";
		public String strPrecioUni = "";
		public String strPrecioSub = "";
		public String strObservaciones1 = "";
		public String strObservaciones2 = "";
		public String strObservaciones3 = "";
	}

	/** Un renglon de detalle nuevo, vacio, para llenarlo y pasarlo en setDetalles. */
	public items getItems() {
		return new items();
	}

	/** Renglones de la cabecera (nombre comercial, sucursal, datos); van centrados. Los null no se imprimen. */
	public void setCabecera(String[] argCabecera) {
		arrCabecera = argCabecera;
	}

	/** Renglones bajo la cabecera (caja, cajero, fecha, cliente...), a la izquierda. */
	public void setSubTitulos(String[] argSubTitulos) {
		arrSubTitulos = argSubTitulos;
	}

	/** Los renglones del detalle; los lugares null del arreglo se saltan. */
	public void setDetalles(items[] argDetalles) {
		arrDetalles = argDetalles;
	}

	/**
	 * Renglones de totales, cada uno {etiqueta, importe}: la etiqueta a la izquierda y el importe a
	 * la derecha; {"", ""} deja un renglon en blanco y un renglon todo null (sin llenar) se salta.
	 */
	public void setTotales(String[][] argTotales) {
		arrTotales = argTotales;
	}

	/** Leyenda al final del ticket; cada salto de linea empieza un renglon. */
	public void setLeyenda(String argLeyenda) {
		arrLeyenda = getRenglones(argLeyenda);
	}

	/** Leyenda al final del ticket, un renglon por linea del area. */
	public void setLeyenda(JAMAreaTexto argLeyenda) {
		arrLeyenda = argLeyenda.getXLineas();
	}

	/** Leyenda del pie (las notas de la caja), despues de la leyenda. */
	public void setLeyendaPie(String argLeyendaPie) {
		arrLeyendaPie = getRenglones(argLeyendaPie);
	}

	/** Id del ticket: se imprime al pie y da nombre al trabajo de impresion. */
	public void setId(String argId) {
		strId = argId;
	}

	/** Ancho del papel, en puntos (1/72 de pulgada). */
	public void setWidth(double argAncho) {
		dblAncho = argAncho;
	}

	/** Largo minimo de la pagina, en puntos; si el contenido pide mas, la pagina es mas larga. */
	public void setHeight(double argLargo) {
		dblLargo = argLargo;
	}

	/** Margen izquierdo (y derecho, el mismo), en puntos. */
	public void setMargenLeft(int argMargen) {
		intMargenLeft = argMargen;
	}

	/** Margen de arriba (y de abajo, el mismo), en puntos. */
	public void setMargenTop(int argMargen) {
		intMargenTop = argMargen;
	}

	/** Tamano de letra de la cabecera, en puntos. */
	public void setFSCabecera(int argTamano) {
		intFSCabecera = argTamano;
	}

	/** Tamano de letra del detalle, en puntos. */
	public void setFSDetalle(int argTamano) {
		intFSDetalle = argTamano;
	}

	/** Tamano de letra de subtitulos, totales e id, en puntos. */
	public void setFSGeneral(int argTamano) {
		intFSGeneral = argTamano;
	}

	/** Tamano de letra de la leyenda y de la leyenda del pie, en puntos. */
	public void setFSLeyenda(int argTamano) {
		intFSLeyenda = argTamano;
	}

	/**
	 * true: impresion grafica (letra proporcional, cabecera en negritas, logo); false: modo texto
	 * (todo en letra de ancho fijo y sin logo).
	 */
	public void setTypeModeOut(boolean argGrafico) {
		logGrafico = argGrafico;
	}

	/**
	 * Logo sobre la cabecera, centrado, de argTamano veces el ancho donde se escribe (0.5 = la
	 * mitad). Si el archivo no existe el ticket va sin logo.
	 */
	public void setLogo(String argRuta, double argTamano) throws Exception {
		dblLogo = argTamano;
		imgLogo = null;
		if (argRuta != null && new File(argRuta).isFile())
			imgLogo = ImageIO.read(new File(argRuta));
	}

	/** Nombre de la impresora; vacia o desconocida, se usa la predeterminada. */
	public void setPrintDefault(String argImpresora) {
		strImpresora = argImpresora == null ? "" : argImpresora.trim();
	}

	/** Imprime el ticket en una pagina del ancho dado y del largo que pide el contenido. */
	public void toPrinter() throws Exception {
		PrintService srvImpresora = getImpresora();
		BufferedImage imgMedida = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D grfMedida = imgMedida.createGraphics();
		double dblAlto = Math.max(dblLargo, dibuja(grfMedida) + intMargenTop);
		grfMedida.dispose();

		Paper papTicket = new Paper();
		papTicket.setSize(dblAncho, dblAlto);
		papTicket.setImageableArea(0, 0, dblAncho, dblAlto);
		PageFormat pgfTicket = new PageFormat();
		pgfTicket.setPaper(papTicket);

		PrinterJob prjTicket = PrinterJob.getPrinterJob();
		prjTicket.setPrintService(srvImpresora);
		prjTicket.setPrintable((grfPagina, pgfPagina, intPagina) -> {
			if (intPagina > 0)
				return Printable.NO_SUCH_PAGE;
			Graphics2D grfTicket = (Graphics2D) grfPagina;
			grfTicket.translate(pgfPagina.getImageableX(), pgfPagina.getImageableY());
			dibuja(grfTicket);
			return Printable.PAGE_EXISTS;
		}, pgfTicket);
		PrintRequestAttributeSet atrTrabajo = new HashPrintRequestAttributeSet();
		atrTrabajo.add(new JobName("Ticket " + strId, null));
		prjTicket.print(atrTrabajo);
	}

	/** La impresora de nombre strImpresora, o la predeterminada, o la primera que haya. */
	private PrintService getImpresora() throws Exception {
		PrintService[] arrImpresoras = PrinterJob.lookupPrintServices();
		for (PrintService srvImpresora : arrImpresoras) {
			if (srvImpresora.getName().equals(strImpresora))
				return srvImpresora;
		}
		PrintService srvImpresora = PrintServiceLookup.lookupDefaultPrintService();
		if (srvImpresora == null && arrImpresoras.length > 0)
			srvImpresora = arrImpresoras[0];
		if (srvImpresora == null)
			throw new Exception("No hay ninguna impresora instalada para imprimir el ticket " + strId);
		return srvImpresora;
	}

	/** Dibuja el ticket desde arriba y devuelve hasta donde llego (en puntos). */
	private int dibuja(Graphics2D argGrafico) {
		argGrafico.setColor(Color.BLACK);
		intAnchoUtil = (int) dblAncho - 2 * intMargenLeft;
		intY = intMargenTop;
		if (logGrafico && imgLogo != null) {
			int intAnchoLogo = (int) (intAnchoUtil * dblLogo);
			int intAltoLogo = imgLogo.getHeight() * intAnchoLogo / imgLogo.getWidth();
			argGrafico.drawImage(imgLogo, intMargenLeft + (intAnchoUtil - intAnchoLogo) / 2, intY, intAnchoLogo, intAltoLogo, null);
			intY += intAltoLogo + 4;
		}
		for (String strRenglon : arrCabecera) {
			if (strRenglon != null)
				escribe(argGrafico, getFuente(intFSCabecera, true), strRenglon, SwingConstants.CENTER);
		}
		separa(argGrafico);
		for (String strRenglon : arrSubTitulos) {
			if (strRenglon != null)
				escribe(argGrafico, getFuente(intFSGeneral, false), strRenglon, SwingConstants.LEFT);
		}
		separa(argGrafico);
		boolean logHayDetalle = false;
		Font fntDetalle = getFuente(intFSDetalle, false);
		for (items objItem : arrDetalles) {
			if (objItem == null)
				continue;
			logHayDetalle = true;
			escribe(argGrafico, fntDetalle, JAMUtil.JAMConvNullStr(objItem.strCodigo) + " " + JAMUtil.JAMConvNullStr(objItem.strDescripcion), SwingConstants.LEFT);
			escribePar(argGrafico, fntDetalle, JAMUtil.JAMConvNullStr(objItem.strCantidad) + " x " + JAMUtil.JAMConvNullStr(objItem.strPrecioUni), JAMUtil.JAMConvNullStr(objItem.strPrecioSub));
			for (String strNota : new String[] { objItem.strObservaciones1, objItem.strObservaciones2, objItem.strObservaciones3 }) {
				if (strNota != null && strNota.length() > 0)
					escribe(argGrafico, fntDetalle, "   " + strNota, SwingConstants.LEFT);
			}
		}
		if (logHayDetalle)
			separa(argGrafico);
		for (String[] arrRenglon : arrTotales) {
			if (arrRenglon != null && (arrRenglon[0] != null || arrRenglon[1] != null))
				escribePar(argGrafico, getFuente(intFSGeneral, false), JAMUtil.JAMConvNullStr(arrRenglon[0]), JAMUtil.JAMConvNullStr(arrRenglon[1]));
		}
		intY += 4;
		for (String strRenglon : arrLeyenda)
			escribe(argGrafico, getFuente(intFSLeyenda, false), strRenglon, SwingConstants.CENTER);
		for (String strRenglon : arrLeyendaPie)
			escribe(argGrafico, getFuente(intFSLeyenda, false), strRenglon, SwingConstants.CENTER);
		if (strId != null && strId.length() > 0)
			escribe(argGrafico, getFuente(intFSGeneral, false), "Id : " + strId, SwingConstants.CENTER);
		return intY;
	}

	/** Escribe el texto partido en renglones del ancho util, con la alineacion dada. */
	private void escribe(Graphics2D argGrafico, Font argFuente, String argTexto, int argAlineacion) {
		FontMetrics fmtMetrica = argGrafico.getFontMetrics(argFuente);
		argGrafico.setFont(argFuente);
		for (String strRenglon : getPartido(argTexto, fmtMetrica)) {
			int intX = intMargenLeft;
			if (argAlineacion == SwingConstants.CENTER)
				intX += (intAnchoUtil - fmtMetrica.stringWidth(strRenglon)) / 2;
			else if (argAlineacion == SwingConstants.RIGHT)
				intX += intAnchoUtil - fmtMetrica.stringWidth(strRenglon);
			argGrafico.drawString(strRenglon, intX, intY + fmtMetrica.getAscent());
			intY += fmtMetrica.getHeight();
		}
	}

	/** Etiqueta a la izquierda e importe a la derecha en un renglon; si no caben, en renglones aparte. */
	private void escribePar(Graphics2D argGrafico, Font argFuente, String argIzquierda, String argDerecha) {
		FontMetrics fmtMetrica = argGrafico.getFontMetrics(argFuente);
		if (argDerecha.length() == 0 || fmtMetrica.stringWidth(argIzquierda + " " + argDerecha) > intAnchoUtil) {
			escribe(argGrafico, argFuente, argIzquierda, SwingConstants.LEFT);
			if (argDerecha.length() > 0)
				escribe(argGrafico, argFuente, argDerecha, SwingConstants.RIGHT);
			return;
		}
		argGrafico.setFont(argFuente);
		argGrafico.drawString(argIzquierda, intMargenLeft, intY + fmtMetrica.getAscent());
		argGrafico.drawString(argDerecha, intMargenLeft + intAnchoUtil - fmtMetrica.stringWidth(argDerecha), intY + fmtMetrica.getAscent());
		intY += fmtMetrica.getHeight();
	}

	/** Una raya de lado a lado entre secciones. */
	private void separa(Graphics2D argGrafico) {
		intY += 3;
		argGrafico.drawLine(intMargenLeft, intY, intMargenLeft + intAnchoUtil, intY);
		intY += 4;
	}

	/** El texto en renglones que caben en el ancho util: corta entre palabras, o dentro de una palabra que no cabe sola. */
	private List<String> getPartido(String argTexto, FontMetrics argMetrica) {
		List<String> lstRenglones = new ArrayList<String>();
		String strRenglon = null;
		for (String strPalabra : argTexto.split(" ", -1)) {
			String strPrueba = strRenglon == null ? strPalabra : strRenglon + " " + strPalabra;
			if (argMetrica.stringWidth(strPrueba) <= intAnchoUtil) {
				strRenglon = strPrueba;
				continue;
			}
			if (strRenglon != null)
				lstRenglones.add(strRenglon);
			strRenglon = strPalabra;
			while (strRenglon.length() > 1 && argMetrica.stringWidth(strRenglon) > intAnchoUtil) {
				int intCorte = strRenglon.length() - 1;
				while (intCorte > 1 && argMetrica.stringWidth(strRenglon.substring(0, intCorte)) > intAnchoUtil)
					intCorte--;
				lstRenglones.add(strRenglon.substring(0, intCorte));
				strRenglon = strRenglon.substring(intCorte);
			}
		}
		lstRenglones.add(strRenglon);
		return lstRenglones;
	}

	/** Letra del modo de salida: proporcional (negrita si se pide) en grafico, de ancho fijo en texto. */
	private Font getFuente(int argTamano, boolean argNegrita) {
		if (!logGrafico)
			return new Font(Font.MONOSPACED, Font.PLAIN, argTamano);
		return new Font(Font.SANS_SERIF, argNegrita ? Font.BOLD : Font.PLAIN, argTamano);
	}

	private static String[] getRenglones(String argTexto) {
		return argTexto == null || argTexto.length() == 0 ? new String[0] : argTexto.split("\r\n|\r|\n");
	}
}

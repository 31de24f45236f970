package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.text.SimpleDateFormat;
import java.util.Vector;

import mx.com.dorlavio.jamcomponents.JAMTicket;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Genera e imprime el ticket del corte de caja.
 */
public class PymVent10TicketCorteZ {
	// VARIABLES DE ALCANCE PRIVADO ...
	private int intIdTicket = -1;					// calcular el id para el ticket.
	private String strNombreComercial = null;		// nombre comercial a imprimir.
	private JAMRowSet rstCabecera = null;			// datos cabecera de la venta.
	private JAMRowSet rstCaja = null;				// datos de la caja.
	private JAMRowSet rstRendicion = null;			// rendiciones de los documentos de la caja.
	/**
	 * Supplies the IVA rate and the candados used for printing.
	 */
	private PymVent10 objThis = null;				// copia del objeto del parent.
	private JAMTicket objTicket = new JAMTicket();	// objeto a imprimir el ticket.
	private JAMTicket.items objItems[] = null;		// detalle de la venta para el ticket.
	private double dblSubTotal = 0;
	private double dblDescuentos = 0;
	private double dblApartados = 0;
	private double dblTotal = 0;
	private double dblRetiros = 0;
	private double dblEntradas = 0;
	private double dblCancelados = 0;
	private double dblImpApertura = 0;
	private double dblImpEfectivo = 0;
	private int intRetiros =0;
	private int intCancelados =0;
	private int intEntradas =0;
	private JAMAreaTexto txtTexto = new JAMAreaTexto();					// para separar datossuc.
	private JAMInputNumber txtNumber = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
	private JAMInputNumber txtNumTmp = new JAMInputNumber(12, JAMInputNumber.JAMDBL);

	// CONSTRUCTOR DE LA CLASE ...
	/**
	 * Constructor de la clase, se necesita el objeto padre.
	 * @param argThis objeto parent.
	 */
	public PymVent10TicketCorteZ(PymVent10 argThis) { objThis = argThis;}
	/**
	 * Must be set before printing, or the first header line is null.
	 */
	public void setNombreComercial(String argNombreComercial) { strNombreComercial = argNombreComercial; }
	/**
	 * Recibe los datos de cabecera, detalle, caja y rendiciones.
	 * @param argCabecera query maestro consulta-maestro.
	 * @param argDetalle query detalle consulta-detalle.
	 * @param argCaja datos de la caja.
	 * @param argRendicion rendiciones de los documentos de la caja.
	 * @throws Exception si no hay documentos de rendicion asociados.
	 */
	public void setRowSets(JAMRowSet argCabecera, JAMRowSet argDetalle, JAMRowSet argCaja, JAMRowSet argRendicion)throws Exception {
		int intNumItems = 0;
		// guarda la informacion dada sobre la informacion de la venta.
		rstCabecera = argCabecera;
		rstCaja = argCaja;
		rstRendicion = argRendicion;
		intNumItems = argDetalle.getRowcount();
		// The array is sized from the row count, and the loop below fills one slot per row, so the
		// two counts must agree.
		objItems = new JAMTicket.items[intNumItems];// total de elementos...

		// nos aseguramos que estemos trabajando con el primer registros.
		rstCabecera.first();
		// rendiciones.
		if (rstRendicion.getRowcount() == 0) {
			// An empty rendición set stops here, before the items are loaded into the ticket.
			throw new Exception("No tiene documentos de Rendicion asociados ");
		} else {
			// The summary columns are read only from the first rendición row.
			rstRendicion.first();
			dblImpApertura = rstRendicion.getDouble("IMPORTE_APERTURA");
			dblImpEfectivo = rstRendicion.getDouble("IMPORTE_INGRESOS");
			dblCancelados = rstRendicion.getDouble("PYMVENT11_CANCELADOS");
			intCancelados = rstRendicion.getInt("CANTIDAD_CANCELADOS");
			dblRetiros = rstRendicion.getDouble("SALIDA_EFECTIVO");
			intRetiros = rstRendicion.getInt("CANTIDAD_RETIROS");
			dblEntradas = rstRendicion.getDouble("ENTRADA_EFECTIVO");
			intEntradas = rstRendicion.getInt("CANTIDAD_ENTRADAS");
		}
		// detalle de la consulta.
		int intCont = 0;
		// Rewinds so the first next() lands on the first detail row.
		argDetalle.beforeFirst();
		while (argDetalle.next()) {
			setCargaDetalle(intCont++,argDetalle);
		}
		// carga los items que se imprimiran.
		objTicket.setDetalles(objItems);
	}
	/**
	 * Arma el ticket y lo envia a la impresora.
	 * @throws Exception posible fallo en impresión.
	 */
	public void setPrintRightNow()throws Exception {

		// 1.- Inicializa la cabecera con los datos de la venta y su detalle.
		doImprimeCabeceraYSubTitulos();
		// 2.- Los totales.
		doImprimeTotales();
		// 3.- Opciones de la impresora y varios caracteristicas.
		setConfigTicket();

		// 4.- envia el ticket a la impresora.
		objTicket.toPrinter();
	}
	/**
	 * Carga cada item de la consulta en el detalle a imprimir.
	 * @param argIdx indice del detalle.
	 * @param argDetalle datos del detalle.
	 */
	private void setCargaDetalle(int argIdx, JAMRowSet argDetalle)throws Exception {

		objItems[argIdx] = objTicket.getItems();
		// formatea la cantidad...
		txtNumber.setNumber(argDetalle.getDouble("CANTIDAD"), 2);
		objItems[argIdx].strCantidad = txtNumber.getNumberStr();

		// precio unitario...
		txtNumber.setNumber(argDetalle.getDouble("PYMVENT21_IMPOUNITARIO"), 2);
		objItems[argIdx].strPrecioUni = txtNumber.getNumberStr();
		// subtotal...
		txtNumber.setNumber(argDetalle.getDouble("SUBTOTAL"), 2);
		objItems[argIdx].strPrecioSub = txtNumber.getNumberStr();
		// txtNumber is shared, so each value must be read back before the next setNumber
		// overwrites it.
		dblSubTotal += txtNumber.getNumber();
		// total...
		txtNumber.setNumber(argDetalle.getDouble("TOTAL"), 2);
		// The totals fields only grow. Using a new instance for each corte keeps them from adding
		// up across calls.
		dblTotal += txtNumber.getNumber();
		// descuentos.
		String strObserva1 = "";
		String strObserva2 = "";
		// The observation lines stay empty unless the row has a discount.
		if (argDetalle.getDouble("DESCUENTOS") != 0) {
			txtNumber.setNumber(argDetalle.getDouble("DESCUENTOS"), 2);
			strObserva1 = "TOTAL Descuentos "+ txtNumber.getNumberPesos();
			dblDescuentos += txtNumber.getNumber();
		}
		// adeudo de apartados.
		if (argDetalle.getDouble("ADEUDO") != 0) {
			txtNumber.setNumber(argDetalle.getDouble("ADEUDO"), 2);
			strObserva2 = "Total Saldo Apartados "+ txtNumber.getNumberPesos();
			dblApartados += txtNumber.getNumber();
		}
		// limita el codigo del producto a 6 caracteres...
		int intLen = argDetalle.getString("PYMVENT21_CODIGO").length();
		// The product code is cut to 6 characters.
		if (intLen > 6) {
			objItems[argIdx].strCodigo = argDetalle.getString("PYMVENT21_CODIGO").substring(0, 6);
		} else {
			objItems[argIdx].strCodigo = argDetalle.getString("PYMVENT21_CODIGO");
		}
		intLen = argDetalle.getString("PYMVENT21_DESCRIPCION").length();
		// The description is cut to 300 characters.
		if (intLen > 300) {
			objItems[argIdx].strDescripcion = argDetalle.getString("PYMVENT21_DESCRIPCION").substring(0, 300);
		} else {
			objItems[argIdx].strDescripcion = argDetalle.getString("PYMVENT21_DESCRIPCION");
		}
		objItems[argIdx].strObservaciones1 = strObserva1;
		objItems[argIdx].strObservaciones2 = strObserva2;
	}
	
	/**
	 * Llena datos de la cabecera con datos de la empresa, para ser escritos en el ticket y los subtitulos.
	 */
	private void doImprimeCabeceraYSubTitulos()throws Exception {
		
		// The slashes are quoted, so they print literally, as dd/MM/yyyy.
		SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
		String cPaso = sdf.format( rstCabecera.getDateTime("PYMVENT10_FECHA"));
		// 1.- cabecera.
		txtTexto.setText(rstCaja.getString("pymvent01_ticket_datossuc"));
		String strTmp[] = txtTexto.getXLineas();
		// Two extra slots hold the trade name and the branch before the branch-data lines.
		String strCabe[] = new String[strTmp.length + 2];
		// nombre de la empresa...
		strCabe[0] = strNombreComercial;
		strCabe[1] = rstCaja.getString("SUCURSAL");
		// cabecera del ticket.
		for (int i = 0; i < strTmp.length; i++)
			strCabe[i+2] = strTmp[i];
		// 2.- subtitulos del ticket.
		Vector vctSubt = new Vector();
		vctSubt.addElement("Caja : "+ rstCaja.getString("PYMVENT01_CODIGO"));
		vctSubt.addElement("Cajero : "+ rstCaja.getString("CAJERO"));
		vctSubt.addElement("Titulo : CORTE DE CAJA");
		vctSubt.addElement("Fecha : "+ cPaso);
		String strSubt[] = new String[vctSubt.size()];
		// asigna el objeto al array.
		for (int i = 0; i < vctSubt.size(); i++) strSubt[i] = (String) vctSubt.get(i);
		// carga los datos de la cabecera para impresión.
		objTicket.setCabecera(strCabe);
		objTicket.setSubTitulos(strSubt);
	}

	/**
	 * Llena datos de la configuración del ticket para impresión.
	 */
	private void setConfigTicket()throws Exception {

			// Ticket size, font sizes and margins come from the cash register's configuration row.
			objTicket.setWidth(rstCaja.getDouble("PYMVENT01_TICKET_ANCHO"));
			objTicket.setHeight(rstCaja.getDouble("PYMVENT01_TICKET_LARGO"));
			objTicket.setFSCabecera(rstCaja.getInt("PYMVENT01_TICKET_FSCAB"));
			objTicket.setFSDetalle(rstCaja.getInt("PYMVENT01_TICKET_FSDET"));
			objTicket.setFSLeyenda(rstCaja.getInt("PYMVENT01_TICKET_FSLEY"));
			objTicket.setFSGeneral(rstCaja.getInt("PYMVENT01_TICKET_FSGRA"));
			objTicket.setMargenLeft(rstCaja.getInt("PYMVENT01_TICKET_MLEFT"));
			objTicket.setMargenTop(rstCaja.getInt("PYMVENT01_TICKET_MTOP"));
			// setting de la forma con que se exportará el ticket.
			objTicket.setTypeModeOut(objThis.getCandados().getSiCandado("PYMVENT01_TICKET_IMPGRAFICA"));
			// indicamos la ruta del logo del ticket...
			objTicket.setLogo(rstCaja.getString("PYMVENT01_TICKET_LOGOPATH"), 0.5);
			// indicamos el id de la venta.
			objTicket.setId(new Integer(intIdTicket).toString());
			// leyenda del ticket.
			objTicket.setLeyenda(rstCaja.getString("PYMVENT01_TICKET_LEYENDA"));
	}
	/**
	 * Imprime los totales de la venta.
	 */
	private void doImprimeTotales()throws Exception {
		
		// verifica si tiene iva.
		double dblIva = objThis.getIVA();
		String strTota[][] = null;

		// filas fijas mas dos bloques con una fila por cada rendicion.
		if (dblIva == 0) {
			// Fixed rows plus two blocks with one row per rendición. Without IVA, 18 rows come
			// before the first block and 3 come between the blocks, so 21 + 2n rows. For example,
			// 3 rendiciones give 27 rows and the last index is 26. Adding or removing a fixed row
			// means changing this count too.
			strTota = new String[10 + (rstRendicion.getRowcount() * 2) + 11][2];
		} else {
			// With IVA there is one extra fixed row, "IVA INCLUIDO", so 22 + 2n.
			strTota = new String[11 + (rstRendicion.getRowcount() * 2) + 11][2];
		}
		int ind = 0;
		// formatea el subtotal.
		txtNumber.setNumber(dblSubTotal, 2);
		strTota[0][0] = "SUBTOTAL :";
		strTota[0][1] = txtNumber.getNumberPesos();
		// formatea los subtotal de descuentos.
		txtNumber.setNumber(dblDescuentos, 2);
		strTota[1][0] = "DESCUENTOS :";
		strTota[1][1] = txtNumber.getNumberPesos();
		// formatea los adeudos.
		txtNumber.setNumber(dblApartados, 2);
		strTota[2][0] = "SALDO APARTADOS :";
		strTota[2][1] = txtNumber.getNumberPesos();
		// formatea el total.
		txtNumber.setNumber(dblTotal, 2);
		strTota[3][0] = "TOTAL :";
		strTota[3][1] = txtNumber.getNumberPesos();
		// Index 3 is the TOTAL row. The IVA row, when present, takes index 4.
		ind = 3;
		// si tiene iva se agrega el iva incluido en el total.
		if (dblIva == 0) {
			ind = 3;
		} else {
			ind = 3 + 1;
			double dblIva_0 = dblIva / 100;
			double dblIva_1 = 1 + dblIva_0;
			// Extracts the tax already included in the total. For example, IVA 16 and total 116.00
			// give 116 / 1.16 * 0.16 = 16.00.
			dblIva = dblTotal / dblIva_1 * dblIva_0;
			// formatea el iva incluido.
			txtNumber.setNumber(dblIva, 2);
			strTota[ind][0] = "IVA INCLUIDO :";
			strTota[ind][1] = txtNumber.getNumberPesos();
		}
		ind = ind + 1;
		// Blank rows separate the sections of the ticket.
		strTota[ind][0] = "";
		strTota[ind][1] = "";
		ind = ind + 1;
		strTota[ind][0] = "*****    FLUJO DE CAJA   *****";
		strTota[ind][1] = "";
		ind = ind + 1;
		strTota[ind][0] = "";
		strTota[ind][1] = "";
		ind = ind + 1;
		txtNumber.setNumber(dblImpApertura, 2);
		strTota[ind][0] = "Importe Apertura :";
		strTota[ind][1] = txtNumber.getNumberPesos();
		ind = ind + 1;
		txtNumber.setNumber(dblEntradas, 2);
		strTota[ind][0] = "Ingresos Efectivo :";
		strTota[ind][1] = txtNumber.getNumberPesos();
		ind = ind + 1;
		txtNumber.setNumber(dblImpEfectivo, 2);
		strTota[ind][0] = "Ingreso x Venta :";
		strTota[ind][1] = txtNumber.getNumberPesos();
		ind = ind + 1;
		// Partial income is sales + entries + opening. For example, 2000 + 100 + 500 = 2600.00.
		txtNumber.setNumber(dblImpEfectivo + dblEntradas + dblImpApertura, 2);
		strTota[ind][0] = "Ingreso Parcial :";
		strTota[ind][1] = txtNumber.getNumberPesos();
		ind = ind + 1;
		txtNumber.setNumber(dblRetiros, 2);
		strTota[ind][0] = "Retiros # "+ intRetiros +" :";
		strTota[ind][1] = txtNumber.getNumberPesos();
		ind = ind + 1;
		// Net cash subtracts withdrawals from the partial income. For example, 2600 - 300 =
		// 2300.00.
		txtNumber.setNumber(dblImpEfectivo + dblEntradas + dblImpApertura - dblRetiros, 2);
		strTota[ind][0] = "Efectivo Neto en Caja : ";
		strTota[ind][1] = txtNumber.getNumberPesos();
		ind = ind +1;
		strTota[ind][0] = "______________________________";
		strTota[ind][1] = "";
		ind = ind +1;
		txtNumber.setNumber(dblCancelados);
		strTota[ind][0] = "Cancelados # "+ intCancelados ;
		strTota[ind][1] = txtNumber.getNumberPesos();
		ind = ind + 1;
		strTota[ind][0] = "";
		strTota[ind][1] = "";
		ind = ind + 1;
		strTota[ind][0] = "TOTAL DOCUMENTOS";
		strTota[ind][1] = "";
		ind = ind + 1;
		strTota[ind][0] = "";
		strTota[ind][1] = "";		
		// -----------------------------------------------------------------------------------------------

		// cada rendicion se escribe a partir de la fila siguiente.
		int i = ind;
		// recorre las rendiciones de los documentos.
		rstRendicion.beforeFirst();
		String strDescri;
		Double dblApert, dblSistema, dblCierr;
		while (rstRendicion.next()) {
			// Rendición rows start at the row after "TOTAL DOCUMENTOS".
			i++;
			strDescri = rstRendicion.getString("SOCSYST10_FILTRO_DES");
			dblApert = rstRendicion.getDouble("PYMVENT11_IMPAPERTURA");
			dblSistema = rstRendicion.getDouble("PYMVENT11_IMPSISTEMA");
			// Document descriptions are limited to 20 characters in both blocks.
			if (strDescri.trim().length() > 20) {
				strDescri = strDescri.substring(0, 20);
			}
			// obtenemos los parametros de cada uno.
			if (rstRendicion.getString("SOCSYST10_CODIGO").equalsIgnoreCase("EFECTIVO")) {
				txtNumber.setNumber(dblImpEfectivo + dblEntradas  + dblImpApertura - dblRetiros, 2);
			} else {
				txtNumber.setNumber(dblApert.doubleValue() + dblSistema.doubleValue(), 2);
			}
			strTota[i][0] = strDescri;
			strTota[i][1] = txtNumber.getNumberPesos();
		}
		i = i+1;
		strTota[i][0] = "";
		strTota[i][1] = "";
		i = i+1;
		strTota[i][0] = "DIFERENCIAS AL CIERRE";
		strTota[i][1] = "";
		i = i+1;
		strTota[i][0] = "";
		strTota[i][1] = "";
		
		// Rewinds so the second block walks the same rendiciones from the start.
		rstRendicion.beforeFirst();
		while (rstRendicion.next()) {
			i++;
			strDescri = rstRendicion.getString("SOCSYST10_FILTRO_DES");
			dblApert = rstRendicion.getDouble("PYMVENT11_IMPAPERTURA");
			dblSistema = rstRendicion.getDouble("PYMVENT11_IMPSISTEMA");
			dblCierr = rstRendicion.getDouble("PYMVENT11_IMPCIERRE");
			if (strDescri.trim().length() > 20) {
				strDescri = strDescri.substring(0, 20);
			}
			// obtenemos los parametros de cada uno.
			if (rstRendicion.getString("SOCSYST10_CODIGO").equalsIgnoreCase("EFECTIVO")) {
				// The difference is expected minus counted. For example, apertura 500, sistema
				// 1200 and cierre 1650 give 50.00.
				txtNumber.setNumber(dblImpEfectivo + dblEntradas  + dblImpApertura - dblRetiros- dblCierr.doubleValue(), 2);
			} else {
				txtNumber.setNumber(dblApert.doubleValue() + dblSistema.doubleValue() - dblCierr.doubleValue(), 2);
			}
			strTota[i][0] = strDescri;
			strTota[i][1] = txtNumber.getNumberPesos();
		}
		// imprime los totales en el ticket...
		objTicket.setTotales(strTota);
	}
}

/*
 * Tests the options a product can ask for when it is added to an open ticket: model, size and
 * color, a price from the price list, a serial number, and gifts. Each test builds an Escenario
 * and opens a ticket. It sets up a dialog handler with Escenario.atiende before typing the code
 * that makes the dialog appear. It then charges the sale with cobra and checks the saved lines and
 * the stock left.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamsiguepyme.pyminve30.PymInve30StockMTC;

/** Opciones de un producto al agregarlo: modelo/talla/color, lista de precios, numero de serie y regalos. */
class PymVent10OpcionesTest {

	@AfterEach
	void cierra() throws Exception {
		// Only this class clears dialog handlers next to closing windows, because it is the one
		// that sets them up through atiende.
		Escenario.olvidaDialogos();
		Dialogos.cierraVentanas();
	}

	@Test
	void eligeModeloTallaYColor() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.ticketAbierto();
		// Cancelar el selector no agrega nada
		Escenario.atiende(PymInve30StockMTC.class, dlg -> Escenario.oprime(dlg, "btoCancelar"));
		Escenario.teclea(pdv.txtCodigo, esc.codigoMtc, KeyEvent.VK_ENTER);
		// Zero lines in the ticket proves that Cancelar added nothing.
		assertEquals(0, pdv.grdDetalle.getRowCountReal());
		// A second handler, now pressing Aceptar, is set up before the same code is typed again.
		Escenario.atiende(PymInve30StockMTC.class, dlg -> Escenario.oprime(dlg, "btoAceptar"));
		Escenario.teclea(pdv.txtCodigo, esc.codigoMtc, KeyEvent.VK_ENTER);
		// 135 is the price of the one model, size and color line, so it covers the whole ticket.
		esc.cobra(pdv, "135");

		assertEquals(List.of("1.0 135.0 BASICA MEDIANA NEGRO"), Escenario.lineas(pdv, "PYMVENT21_CANTIDAD, PYMVENT21_TOTAL, MODELO, TALLA, COLOR"));
		// The MTC product starts with 12 in stock in this scenario, so selling one leaves 11.
		assertEquals(11.0, Escenario.existencia(esc.productoMtc));
	}

	@Test
	void eligeElPrecioDeLaLista() throws Exception {
		Escenario esc = new Escenario();
		// The template adds a price for the common product in the price list of the scenario's
		// cash register; %s takes the price.
		String strPrecio = "INSERT INTO PYMINVE15_DET_PRECIOS (ID_PYMINVE15, RELA_PYMINVE10, RELA_SOCSYST10, PYMINVE15_PRECIO) SELECT 0, "
				+ esc.productoComun + ", RELA_SOCSYST10_PLISTA, %s FROM PYMVENT01_CAB_CAJAS WHERE ID_PYMVENT01 = " + esc.caja;
		// 45 is the same price the notebook is sold at elsewhere, so the list holds only the sale
		// price.
		Escenario.ejecuta(String.format(strPrecio, 45));
		PymVent10PuntoDeVenta pdv = esc.ticketAbierto();
		List<String> lstVisto = new ArrayList<String>();
		// The handler only records that the dialog showed; an empty list afterward shows it never
		// appeared.
		Escenario.atiende(PymVent10ListaPrecios.class, dlg -> lstVisto.add("dialogo"));
		// El unico precio de la lista de la caja es el de venta: se toma sin preguntar
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		assertEquals(List.of(), lstVisto);

		// Con dos precios se elige; Aceptar sin elegir renglon no hace nada
		Escenario.ejecuta(String.format(strPrecio, 40));
		Escenario.atiende(PymVent10ListaPrecios.class, dlg -> {
			Escenario.oprime(dlg, "btoAceptar");
			// Records visibility and row count after Aceptar with no row chosen: "true 2" means
			// the dialog stayed open with both prices.
			lstVisto.add(dlg.isVisible() + " " + ((JAMGrid) Escenario.campo(dlg, "grdPrecios")).getRowCountReal());
			((JAMGrid) Escenario.campo(dlg, "grdPrecios")).setSelectionRow(0, 0);
			Escenario.oprime(dlg, "btoAceptar");
		});
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		assertEquals(List.of("true 2"), lstVisto);
		// 85 is the 45 line plus the 40 line.
		esc.cobra(pdv, "85");
		assertEquals(List.of("45.0 45.0", "40.0 40.0"), Escenario.lineas(pdv, "PYMVENT21_IMPOUNITARIO, PYMVENT21_TOTAL"));
	}

	@Test
	void eligeElNumeroDeSerie() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.ticketAbierto();
		Escenario.atiende(PymVent10NoSeries.class, dlg -> {
			JAMInputText txtSerie = (JAMInputText) Escenario.campo(dlg, "txtBuscaSerie");
			// A serial that does not exist gives the message checked below and leaves the dialog
			// waiting for another serial.
			txtSerie.setText("SN-NO-EXISTE");
			Escenario.pulsa(txtSerie, KeyEvent.VK_ENTER);
			txtSerie.setText("SN-" + esc.empresa + "-1");
			Escenario.pulsa(txtSerie, KeyEvent.VK_ENTER);
		});
		Escenario.teclea(pdv.txtCodigo, esc.codigoSerie, KeyEvent.VK_ENTER);
		assertEquals(List.of("Ese No. de Serie no se Encuentra"), Dialogos.mensajes);
		// 3500 is the serial product's price, and the charge covers it exactly.
		esc.cobra(pdv, "3500");

		assertEquals(List.of("3500.0 SN-" + esc.empresa + "-1"), Escenario.lineas(pdv, "PYMVENT21_TOTAL, PYMINVE31_NROLOTE"));
		// The serial product starts with 1 in stock, so selling its only serial leaves 0.
		assertEquals(0.0, Escenario.existencia(esc.productoSerie));
	}

	@Test
	void agregaLosRegalosElegidos() throws Exception {
		Escenario esc = new Escenario().candado("PYMVENT01_REGALOSSINDESC", 1);
		// Price 30 and stock 10, as the 30.0 subtotal and the 9.0 stock checked below show.
		String strLlavero = esc.agregaProducto("LLA", "LLAVERO", 30, 10);
		String strTaza = esc.agregaProducto("TAZ", "TAZA", 50, 10);
		Escenario.ejecuta("UPDATE PYMINVE10_CAB_PRODUCTOS SET PYMINVE10_REGALO = 1 WHERE PYMINVE10_CODIGO IN ('" + strLlavero + "', '"
				+ strTaza + "')");
		// TOPREGALO 1 on the notebook limits a sale of it to one gift.
		Escenario.ejecuta("UPDATE PYMINVE10_CAB_PRODUCTOS SET PYMINVE10_TOPREGALO = 1 WHERE ID_PYMINVE10 = " + esc.productoComun);
		PymVent10PuntoDeVenta pdv = esc.ticketAbierto();
		// Se permite un regalo: con dos marcados no acepta
		Escenario.atiende(PymVent10Regalos.class, dlg -> {
			JAMGrid grdRegalos = (JAMGrid) Escenario.campo(dlg, "grdRegalos");
			for (String strCodigo : new String[] { strLlavero, strTaza }) {
				grdRegalos.getRowset().find("PYMINVE10_CODIGO", strCodigo);
				grdRegalos.JAMSetMarcador(true);
			}
			grdRegalos.setSelectionRow(0, 0);
			Escenario.oprime(dlg, "btoAceptar");
			// Unmarking the mug leaves only the keychain, within the limit, so the second Aceptar
			// goes through.
			grdRegalos.getRowset().find("PYMINVE10_CODIGO", strTaza);
			grdRegalos.JAMSetMarcador(false);
			Escenario.oprime(dlg, "btoAceptar");
		});
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		assertEquals(List.of("Ha seleccionado mas regalos de los permitidos"), Dialogos.mensajes);
		// 45.01 is the 45 notebook plus the gift at 0.01.
		assertEquals("45.01", pdv.lblTotal.getText());
		esc.cobra(pdv, "45.01");

		// Con REGALOSSINDESC el regalo cuesta 0.01 y el resto es descuento a la cuenta de descuentos
		assertEquals(List.of(esc.codigoComun + " 45.0 0.0 45.0 null", strLlavero + " 30.0 29.99 0.01 " + esc.descuentos), Escenario.lineas(pdv,
				"PYMVENT21_CODIGO, PYMVENT21_IMPOSUBTOTAL, PYMVENT21_DESCUENTOS, PYMVENT21_TOTAL, RELA_SICCONT02"));
		// The keychain started at 10, so giving one away leaves 9.
		assertEquals(9.0, Escenario.existencia(Escenario.consulta("SELECT ID_PYMINVE10 FROM PYMINVE10_CAB_PRODUCTOS WHERE PYMINVE10_CODIGO = '"
				+ strLlavero + "'").getInt("ID_PYMINVE10")));
	}
}

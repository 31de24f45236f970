/*
 * Covers selling in the point-of-sale window: opening and closing a ticket, adding products by
 * code, entering several kinds of payment, saving the sale, printing it, and reprinting or
 * cancelling it. Tests build data with Escenario and drive Swing controls on the event thread.
 * They then check the saved header, detail, payment and document rows with SQL through
 * Escenario.consulta and Escenario.filas, and the printed pages through Escenario.impresos. The
 * helpers tarjeta and vale supply a card number and an earlier ticket holding a refund voucher for
 * the payment tests. Each test starts from a new Escenario, and the ready-made tickets hold the
 * common product at 45.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** Vender en el punto de venta: productos al ticket, pagos, cobro y ticket impreso. */
class PymVent10VentaTest {

	/**
	 * JUnit creates a new temporary folder for each test and removes it afterwards; its path
	 * reaches the code through impresora.carpeta.
	 */
	@TempDir
	Path pthImpresora;

	@BeforeEach
	void impresora() {
		// Set before each test and cleared in cierra, so every test has its own folder.
		System.setProperty("impresora.carpeta", pthImpresora.toString() + "/");
	}

	@AfterEach
	void cierra() throws Exception {
		System.clearProperty("impresora.carpeta");
		Dialogos.cierraVentanas();
	}

	/** Escribe el numero de tarjeta (cuatro bloques y la verificacion) del pago con tarjeta. */
	static void tarjeta(PymVent10PuntoDeVenta argVentana, String... argBloques) throws Exception {
		// The four number blocks and the check digits are filled in this order; argBloques needs
		// at least five entries.
		String[] arrCampos = { "txtTarjetaNro11", "txtTarjetaNro12", "txtTarjetaNro13", "txtTarjetaNro14", "txtTarjetaNroVerificacion" };
		for (int i = 0; i < arrCampos.length; i++) {
			JAMInputNumber txtBloque = (JAMInputNumber) Escenario.campo(argVentana.objCambios, arrCampos[i]);
			String strBloque = argBloques[i];
			// Each field is written on the event thread and waited for before the next one.
			SwingUtilities.invokeAndWait(() -> txtBloque.retornaText().setText(strBloque));
		}
	}

	@Test
	void cobraTresProductosConDosFormasDePago() throws Exception {
		Escenario esc = new Escenario();
		String strLapiz = esc.agregaProducto("LAP", "LAPIZ", 20, 50);
		String strGoma = esc.agregaProducto("GOM", "GOMA", 12.5, 30);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		List<String> lstPantalla = new ArrayList<String>();
		// Each change of the total records the info label together with the new total, so the
		// change message can be found later in lstPantalla.
		pdv.lblTotal.addPropertyChangeListener("text", e -> lstPantalla.add(pdv.lblInformacion.getText() + " " + e.getNewValue()));

		// F12 starts a new open ticket before any code is typed.
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F12);
		for (String strCodigo : new String[] { esc.codigoComun, strLapiz, strGoma })
			Escenario.teclea(pdv.txtCodigo, strCodigo, KeyEvent.VK_ENTER);
		// 45 + 20 + 12.5 = 77.50.
		assertEquals("77.50", pdv.lblTotal.getText());
		// A salesperson is chosen so the save is not refused, as elVendedorSeGrabaYSePide shows.
		SwingUtilities.invokeAndWait(() -> pdv.cboVendedor.positionAt(esc.vendedor));

		// Con un pago menor al total no cobra: no graba nada (sin mensaje)
		Escenario.paga(pdv, "EFECTIVO", "30");
		Escenario.presionaCampo(pdv.objCambios, "btoCambio");
		// Counts ticket headers of this cash session; it is reused once the sale is saved.
		String strTickets = "SELECT * FROM PYMVENT20_CAB_TICKETS WHERE RELA_PYMVENT10 = " + pdv.getIdPymVent10();
		assertEquals(0, Escenario.consulta(strTickets).getRowcount());
		assertEquals(List.of(), Dialogos.mensajes);

		// The card number must be in place before the card payment is added; 30 + 50 = 80 paid.
		tarjeta(pdv, "4111", "2222", "3333", "4444", "123");
		Escenario.paga(pdv, "TARJETA DE CREDITO O DEBITO", "50");
		assertEquals(80.0, pdv.objCambios.txtCambioTotal.getNumber());
		// Un documento en Observaciones se graba con el ticket
		Container grdDocumentos = (Container) Escenario.campo(pdv.objNotas, "grdDocumentos");
		// Nuevo, then the document number, then Acepta adds one document row to the notes.
		Escenario.presiona(grdDocumentos, "Nuevo");
		((JTextField) Escenario.campo(pdv.objNotas, "txtDocumentoNro")).setText("OC-77");
		Escenario.presiona(grdDocumentos, "Acepta");
		Escenario.presionaCampo(pdv.objCambios, "btoCambio");

		assertEquals(List.of("Confirma Impresion de Ticket y Apertura de Cajon ?"), Dialogos.mensajes);
		// 80 − 77.50 leaves 2.5 change, shown in the info label when the total changes.
		assertTrue(lstPantalla.contains(" PAGO : 80.00 TOTAL : 77.50 CAMBIO :  2.5"), lstPantalla.toString());
		JAMRowSet rstTicket = Escenario.consulta(strTickets);
		assertEquals(1, rstTicket.getRowcount());
		int intTicket = rstTicket.getInt("ID_PYMVENT20");
		assertEquals(77.5, rstTicket.getDouble("PYMVENT20_SUBTOTAL"));
		assertEquals(77.5, rstTicket.getDouble("PYMVENT20_TOTAL"));
		assertEquals(esc.vendedor, rstTicket.getInt("RELA_SRHMAIN10_VENDEDOR"));
		// The document number is eight digits, and the apply date equals the session's date.
		assertTrue(rstTicket.getString("PYMVENT20_DOCNRO").matches("\\d{8}"), rstTicket.getString("PYMVENT20_DOCNRO"));
		assertEquals(pdv.objPymVent10.datFecha.getDate(), rstTicket.getDateTime("PYMVENT20_FAPL"));

		// Cada renglon sale del almacen de la caja y lo que queda de el
		String strAlmacen = " " + esc.almacen + " ";
		// Stock after the sale is 100 → 99, 50 → 49 and 30 → 29, each from esc.almacen.
		assertEquals(List.of(esc.codigoComun + " 1.0 45.0" + strAlmacen + "99.0", strLapiz + " 1.0 20.0" + strAlmacen + "49.0",
				strGoma + " 1.0 12.5" + strAlmacen + "29.0"), Escenario.filas("SELECT D.PYMVENT21_CODIGO, D.PYMVENT21_CANTIDAD, "
				+ "D.PYMVENT21_TOTAL, D.RELA_PYMINVE40, X.PYMINVE30_EXISTENCIA FROM PYMVENT21_DET_TICKETS D JOIN PYMINVE30_DET_EXISTENCIAS X "
				+ "ON X.RELA_PYMINVE10 = D.RELA_PYMINVE10 WHERE D.RELA_PYMVENT20 = " + intTicket + " ORDER BY D.ID_PYMVENT21"));

		// The cash row has empty notes; the card row stores the blocks joined with hyphens.
		assertEquals(List.of("EFECTIVO 30.0 ", "TARJETA 50.0 4111-2222-3333-4444-123"), Escenario.filas("SELECT K.SOCSYST10_CODIGO, "
				+ "C.PYMVENT22_IMPORTE, C.PYMVENT22_NOTAS FROM PYMVENT22_MOV_CAMBIOS C JOIN PYMVENT11_DET_RENDICIONES R ON R.ID_PYMVENT11 = "
				+ "C.RELA_PYMVENT11 JOIN SOCSYST10_CAB_CATALOGOS K ON K.ID_SOCSYST10 = R.RELA_SOCSYST10 WHERE C.RELA_PYMVENT20 = " + intTicket
				+ " ORDER BY C.ID_PYMVENT22"));

		assertEquals("OC-77", Escenario.consulta("SELECT PYMVENT38_DOCUMENTO FROM PYMVENT38_DET_DOCUMENTOS WHERE RELA_PYMVENT20 = "
				+ intTicket).getString("PYMVENT38_DOCUMENTO"));

		// One page is printed, named with the saved ticket id.
		File[] arrImpresos = Escenario.impresos();
		assertEquals(1, arrImpresos.length);
		assertTrue(arrImpresos[0].getName().endsWith("_Ticket_" + intTicket + "_p001.png"), arrImpresos[0].getName());
		// El ticket queda cerrado, en cero, listo para el siguiente
		assertEquals("false 0 0.00", pdv.btoChkAbreTiquets.isSelected() + " " + pdv.grdDetalle.getRowCountReal() + " " + pdv.lblTotal.getText());
	}

	@Test
	void abreCierraYEmpiezaOtroTicket() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		// Pressing the toggle opens a ticket: rstTroncal is still empty, discounts and payment are
		// enabled, and returns are disabled.
		Escenario.presionaCampo(pdv, "btoChkAbreTiquets");
		assertTrue(pdv.btoChkAbreTiquets.isSelected());
		assertEquals(0, pdv.rstTroncal.getRowcount());
		assertTrue(((JButton) Escenario.campo(pdv, "btoDescuentos")).isEnabled());
		assertEquals(false, ((JButton) Escenario.campo(pdv, "btoDevoluciones")).isEnabled());
		assertTrue(pdv.objCambios.btoCambio.isEnabled());
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		assertEquals(1, pdv.rstTroncal.getRowcount());

		// F12: otro ticket, vacio
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F12);
		assertEquals("0.00 0 0", pdv.lblTotal.getText() + " " + pdv.grdDetalle.getRowCountReal() + " " + pdv.rstTroncal.getRowcount());
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		// The same code twice gives two rows of 45, 90.00 in all.
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);

		// Cerrar con la clave mal del supervisor, o sin confirmar, lo deja abierto como estaba
		Escenario.supervisa("otra");
		Escenario.presionaCampo(pdv, "btoChkAbreTiquets");
		assertEquals("true 90.00 2", pdv.btoChkAbreTiquets.isSelected() + " " + pdv.lblTotal.getText() + " " + pdv.grdDetalle.getRowCountReal());
		Escenario.supervisa(Escenario.CLAVE_SUPERVISOR);
		Dialogos.responde(JOptionPane.CANCEL_OPTION);
		Escenario.presionaCampo(pdv, "btoChkAbreTiquets");
		assertEquals("true 90.00 2", pdv.btoChkAbreTiquets.isSelected() + " " + pdv.lblTotal.getText() + " " + pdv.grdDetalle.getRowCountReal());
		Dialogos.responde(JOptionPane.OK_OPTION);
		Escenario.presionaCampo(pdv, "btoChkAbreTiquets");
		// Two prompts, the cancelled one and the accepted one; the wrong key stopped before any
		// prompt.
		assertEquals(List.of("Confirma Cierre De Caja ?", "Confirma Cierre De Caja ?"), Dialogos.mensajes);
		// Closed: no rows, rstTroncal is null, the total is zero, payment is disabled, and no
		// header was saved because nothing was paid.
		assertEquals("false 0 null 0.00", pdv.btoChkAbreTiquets.isSelected() + " " + pdv.grdDetalle.getRowCountReal() + " " + pdv.rstTroncal
				+ " " + pdv.lblTotal.getText());
		assertEquals(false, pdv.objCambios.btoCambio.isEnabled());
		assertEquals(0, Escenario.consulta("SELECT * FROM PYMVENT20_CAB_TICKETS WHERE RELA_PYMVENT10 = " + pdv.getIdPymVent10()).getRowcount());
	}

	@Test
	void elVendedorSeGrabaYSePide() throws Exception {
		Escenario esc = new Escenario();
		// El cajero tambien vende en esta caja: es el vendedor de cada ticket nuevo
		Escenario.ejecuta("INSERT INTO PYMVENT04_DET_VENDEDORES VALUES (" + Escenario.id("GEN_PYMVENT04") + ", " + esc.caja + ", " + esc.cajero + ")");
		PymVent10PuntoDeVenta pdv = esc.ticketAbierto();
		// The newly opened ticket takes the cashier as its salesperson.
		assertEquals(esc.cajero, pdv.cboVendedor.getId());
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		Escenario.paga(pdv, "EFECTIVO", "45");

		// positionAt(-1) clears the selection; saving then stops with the message and writes no
		// header.
		SwingUtilities.invokeAndWait(() -> pdv.cboVendedor.positionAt(-1));
		Escenario.presionaCampo(pdv.objCambios, "btoCambio");
		assertEquals(List.of("Debe Ingresar un Vendedor"), Dialogos.mensajes);
		String strTickets = "SELECT * FROM PYMVENT20_CAB_TICKETS WHERE RELA_PYMVENT10 = " + pdv.getIdPymVent10();
		assertEquals(0, Escenario.consulta(strTickets).getRowcount());

		SwingUtilities.invokeAndWait(() -> pdv.cboVendedor.positionAt(esc.vendedor));
		Escenario.presionaCampo(pdv.objCambios, "btoCambio");
		// Once a salesperson is chosen, the same button saves the ticket and records them.
		assertEquals(esc.vendedor, Escenario.consulta(strTickets).getInt("RELA_SRHMAIN10_VENDEDOR"));
	}

	@Test
	void laFormaDePagoCambiaLaReferencia() throws Exception {
		PymVent10PuntoDeVenta pdv = new Escenario().ticketConVendedor();
		JPanel pnlReferencia = (JPanel) Escenario.campo(pdv.objCambios, "pnlCambioTop1");
		JAMInputNumber txtImporte = (JAMInputNumber) Escenario.campo(pdv.objCambios, "txtCambioCliente");
		JButton btoAccion = (JButton) Escenario.campo(pdv.objCambios, "btoAccion");

		// The default payment type shows the references panel inside pnlCambioTop1; a card swaps
		// in the card-number panel and detaches the references panel, so its parent is null.
		assertEquals(pnlReferencia, ((Component) Escenario.campo(pdv.objCambios, "pnlReferencias")).getParent());
		Escenario.formaDePago(pdv, "TARJETA DE CREDITO O DEBITO");
		assertEquals(pnlReferencia, ((Component) Escenario.campo(pdv.objCambios, "pnlNroTarjetaYVerificacion")).getParent());
		assertEquals(null, ((Component) Escenario.campo(pdv.objCambios, "pnlReferencias")).getParent());
		assertTrue(txtImporte.getEditable());
		// Vale: la clave del ticket y Busca; el importe espera a que se encuentre
		Escenario.formaDePago(pdv, "VALE DE DEVOLUCION");
		assertEquals(pnlReferencia, ((Component) Escenario.campo(pdv.objCambios, "pnlVale")).getParent());
		// For a voucher, Busca is enabled and the amount stays locked until a ticket is found;
		// cash reverses both.
		assertEquals("true false", btoAccion.isEnabled() + " " + txtImporte.getEditable());
		Escenario.formaDePago(pdv, "EFECTIVO");
		assertEquals("false true", btoAccion.isEnabled() + " " + txtImporte.getEditable());
	}

	@Test
	void agregaPagosConSuCotizacion() throws Exception {
		Escenario esc = new Escenario();
		// Dollars at a rate of 20: paying 2 records an amount of 40 and a rate of 20.
		esc.agregaFormaDePago("DOLAR", "CASH", "DOLARES", 20);
		PymVent10PuntoDeVenta pdv = esc.ticketConVendedor();
		JAMRowSet rstPagos = pdv.getRowSetCambios();

		Escenario.paga(pdv, "DOLARES", "2");
		rstPagos.first();
		assertEquals("DOLARES 40.0 20.0", rstPagos.getString("SOCSYST10_FILTRO_DES") + " " + rstPagos.getDouble("PYMVENT22_IMPORTE") + " "
				+ rstPagos.getDouble("PYMVENT22_CAMBIO"));
		assertEquals(40.0, pdv.objCambios.txtCambioTotal.getNumber());
		// Una tarjeta con un bloque en ceros no se acepta
		tarjeta(pdv, "4111", "0000", "3333", "4444", "123");
		Escenario.paga(pdv, "TARJETA DE CREDITO O DEBITO", "5");
		// The card with a zero block is refused, so only the dollar row remains.
		assertEquals(1, pdv.getRowCountCambios());
		Escenario.paga(pdv, "DOLARES", "1");
		// A second dollar payment is refused because its concept is already listed.
		assertEquals(List.of("El Concepto de Pago ya existe"), Dialogos.mensajes);
		// 40 + 10 = 50 already exceeds 45, so the card payment that follows is refused with the
		// over-total message and two rows remain.
		Escenario.paga(pdv, "EFECTIVO", "10");
		tarjeta(pdv, "4111", "2222", "3333", "4444", "123");
		Escenario.paga(pdv, "TARJETA DE CREDITO O DEBITO", "5");
		assertEquals("Los Pagos de diferentes documentos ya superan el TOTAL", Dialogos.ultimo());
		assertEquals(2, pdv.getRowCountCambios());

		Escenario.presionaCampo(pdv.objCambios, "btoCambio");
		JAMRowSet rstGrabado = Escenario.consulta("SELECT C.PYMVENT22_IMPORTE, C.PYMVENT22_CAMBIO FROM PYMVENT22_MOV_CAMBIOS C JOIN "
				+ "PYMVENT20_CAB_TICKETS T ON T.ID_PYMVENT20 = C.RELA_PYMVENT20 WHERE T.RELA_PYMVENT10 = " + pdv.getIdPymVent10()
				+ " AND C.PYMVENT22_CAMBIO = 20");
		// The saved dollar row keeps the converted amount of 40 next to the rate of 20.
		assertEquals(40.0, rstGrabado.getDouble("PYMVENT22_IMPORTE"));
	}

	@Test
	void elCreditoEnLineaDescuentaSoloSuParte() throws Exception {
		Escenario esc = new Escenario();
		// Dollars at a rate of 9; the online credit type has rate 0.
		esc.agregaFormaDePago("DOLAR", "CASH", "DOLARES", 9);
		esc.agregaFormaDePago("CREDITO-ON2", "CREDITO-ON2", "CREDITO EN LINEA", 0);
		String strCliente = "C" + esc.empresa + "X";
		PymVent10DialogosTest.cliente(esc, strCliente, 1000);
		PymVent10PuntoDeVenta pdv = esc.ticketConVendedor();
		PymVent10DialogosTest.ligaCliente(pdv, strCliente);
		// 2 dolares (18) y 27 a credito: el credito es el 60% del ticket de 45, y eso se descuenta
		Escenario.paga(pdv, "DOLARES", "2");
		// 45 − 18 = 27 goes on credit.
		Escenario.paga(pdv, "CREDITO EN LINEA", "27");
		Escenario.presionaCampo(pdv.objCambios, "btoCambio");
		// The one detail row shows the 27 on credit as its discount and 18 as its total; the casts
		// round both to two decimals.
		assertEquals(List.of("27.0 18.0"), Escenario.filas("SELECT CAST(D.PYMVENT21_DESCUENTOS AS NUMERIC(9,2)), CAST(D.PYMVENT21_TOTAL "
				+ "AS NUMERIC(9,2)) FROM PYMVENT21_DET_TICKETS D JOIN PYMVENT20_CAB_TICKETS T ON T.ID_PYMVENT20 = D.RELA_PYMVENT20 WHERE "
				+ "T.RELA_PYMVENT10 = " + pdv.getIdPymVent10()));
	}

	/** Un ticket anterior de la empresa con un vale de devolucion de 30; da su id. */
	static int vale(Escenario argEsc) throws Exception {
		// Inserts a header for the scenario's company with document number V plus its id, total
		// 100, 30 left to refund and not cancelled; the id is the key typed for a voucher payment.
		int intVale = Escenario.id("GEN_PYMVENT20");
		Escenario.ejecuta("INSERT INTO PYMVENT20_CAB_TICKETS (ID_PYMVENT20, RELA_SOCSYST01, PYMVENT20_DOCNRO, PYMVENT20_TOTAL, PYMVENT20_DEVOLUCION, "
				+ "PYMVENT20_CANCELADO) VALUES (" + intVale + ", " + argEsc.empresa + ", 'V" + intVale + "', 100, 30, 0)");
		return intVale;
	}

	@Test
	void pagaConValeYTarjetaDeRegalo() throws Exception {
		Escenario esc = new Escenario();
		int intVale = vale(esc);
		// Una tarjeta de regalo de 200 vendida antes, con 50 ya gastados
		int intLote = Escenario.id("GEN_PYMINVE31"), intSerie = Escenario.id("GEN_PYMINVE30"), intLinea = Escenario.id("GEN_PYMVENT21");
		// The lot's barcode is 7700 followed by the lot id; the serial row has no stock, and the
		// 200 line on the voucher ticket is flagged as a gift card.
		Escenario.ejecuta("INSERT INTO PYMINVE31_CAB_LOTES VALUES (" + intLote + ", " + esc.productoSerie + ", '7700" + intLote + "')");
		Escenario.ejecuta("INSERT INTO PYMINVE30_DET_EXISTENCIAS (ID_PYMINVE30, RELA_PYMINVE10, RELA_PYMINVE31, PYMINVE30_EXISTENCIA) VALUES ("
				+ intSerie + ", " + esc.productoSerie + ", " + intLote + ", 0)");
		Escenario.ejecuta("INSERT INTO PYMVENT21_DET_TICKETS (ID_PYMVENT21, RELA_PYMVENT20, RELA_PYMINVE30_NOSERIE, PYMVENT21_CANTIDAD, "
				+ "PYMVENT21_IMPOSUBTOTAL, PYMVENT21_TOTAL, PYMVENT21_TARJETAREGALO) VALUES (" + intLinea + ", " + intVale + ", "
				+ intSerie + ", 1, 200, 200, 1)");
		Escenario.ejecuta("INSERT INTO PYMVENT22_MOV_CAMBIOS (ID_PYMVENT22, RELA_PYMVENT20, RELA_PYMVENT21, PYMVENT22_IMPORTE) VALUES (0, " + intVale
				+ ", " + intLinea + ", 50)");
		PymVent10PuntoDeVenta pdv = esc.ticketConVendedor();
		JTextField txtClave = (JTextField) Escenario.campo(pdv.objCambios, "txtClaveTicket");
		JAMInputNumber txtImporte = (JAMInputNumber) Escenario.campo(pdv.objCambios, "txtCambioCliente");
		JAMLabel lblTicket = (JAMLabel) Escenario.campo(pdv.objCambios, "lblTicket");

		Escenario.formaDePago(pdv, "VALE DE DEVOLUCION");
		// An unknown key shows the not-found label.
		Escenario.teclea(txtClave, "999999", KeyEvent.VK_ENTER);
		assertEquals("TICKET NO ENCONTRADO", lblTicket.getText());
		Escenario.teclea(txtClave, String.valueOf(intVale), KeyEvent.VK_ENTER);
		// The found voucher fills in its 30 balance, shows its document number and unlocks the
		// amount.
		assertEquals("30.00 V" + intVale + " true", txtImporte.getNumberStr() + " " + lblTicket.getText() + " " + txtImporte.getEditable());
		// Mas de lo que tiene el vale no se acepta
		Escenario.teclea(txtImporte.retornaText(), "31", KeyEvent.VK_ENTER);
		// 31 is over the voucher's 30, so no payment row is added.
		assertEquals(0, pdv.getRowCountCambios());
		Escenario.teclea(txtImporte.retornaText(), "30", KeyEvent.VK_ENTER);

		Escenario.formaDePago(pdv, "TARJETA DE REGALO");
		// The prefix alone finds no card; the full barcode is needed.
		Escenario.teclea(txtClave, "7700", KeyEvent.VK_ENTER);
		assertEquals("TARJETA NO ENCONTRADA", lblTicket.getText());
		Escenario.teclea(txtClave, "7700" + intLote, KeyEvent.VK_ENTER);
		// 200 − 50 = 150 is available on the card.
		assertEquals("150.00", txtImporte.getNumberStr());
		Escenario.teclea(txtImporte.retornaText(), "15", KeyEvent.VK_ENTER);
		// 30 + 15 = 45 covers the ticket exactly.
		assertEquals(45.0, pdv.objCambios.txtCambioTotal.getNumber());

		Escenario.presionaCampo(pdv.objCambios, "btoCambio");
		assertEquals(List.of("Confirma Impresion de Ticket y Apertura de Cajon ?"), Dialogos.mensajes);
		JAMRowSet rstPagos = Escenario.consulta("SELECT C.RELA_PYMVENT20_VALE, C.RELA_PYMVENT21, C.PYMVENT22_IMPORTE, C.PYMVENT22_NOTAS FROM "
				+ "PYMVENT22_MOV_CAMBIOS C JOIN PYMVENT20_CAB_TICKETS T ON T.ID_PYMVENT20 = C.RELA_PYMVENT20 WHERE T.RELA_PYMVENT10 = "
				+ pdv.getIdPymVent10() + " ORDER BY C.ID_PYMVENT22");
		// The voucher row stores the voucher id and notes made of that id, a hyphen and its
		// document number; the next row points at the gift-card line.
		assertEquals(intVale + " 30.0 " + intVale + "-V" + intVale, rstPagos.getInt("RELA_PYMVENT20_VALE") + " "
				+ rstPagos.getDouble("PYMVENT22_IMPORTE") + " " + rstPagos.getString("PYMVENT22_NOTAS"));
		rstPagos.next();
		assertEquals(intLinea + " 15.0", rstPagos.getInt("RELA_PYMVENT21") + " " + rstPagos.getDouble("PYMVENT22_IMPORTE"));
		// Lo que queda en el vale y en la tarjeta
		assertEquals(0.0, Escenario.consulta("SELECT PYMVENT20_DEVOLUCION FROM PYMVENT20_CAB_TICKETS WHERE ID_PYMVENT20 = " + intVale)
				.getDouble("PYMVENT20_DEVOLUCION"));
		assertEquals(135.0, Escenario.consulta("SELECT PYMVENT22_SALDO FROM GRID_PYMVENT22_TARJREGALOS WHERE CODIGODEBARRA = '7700"
				+ intLote + "'").getDouble("PYMVENT22_SALDO"));
	}

	@Test
	void unValeQueNoExisteNoPagaConElSaldoDelAnterior() throws Exception {
		Escenario esc = new Escenario();
		int intVale = vale(esc);
		PymVent10PuntoDeVenta pdv = esc.ticketConVendedor();
		JTextField txtClave = (JTextField) Escenario.campo(pdv.objCambios, "txtClaveTicket");
		Escenario.formaDePago(pdv, "VALE DE DEVOLUCION");
		// A found voucher followed by an unknown key: the 30 typed next is not accepted, so the
		// earlier voucher's balance is not reused.
		Escenario.teclea(txtClave, String.valueOf(intVale), KeyEvent.VK_ENTER);
		Escenario.teclea(txtClave, "999999", KeyEvent.VK_ENTER);
		Escenario.teclea(Escenario.<JAMInputNumber>campo(pdv.objCambios, "txtCambioCliente").retornaText(), "30", KeyEvent.VK_ENTER);
		assertEquals(0, pdv.getRowCountCambios());
	}

	@Test
	void borraUnPago() throws Exception {
		PymVent10PuntoDeVenta pdv = new Escenario().ticketConVendedor();
		JAMGrid grdPagos = pdv.objCambios.getGrilla();
		JAMInputNumber txtSaldo = (JAMInputNumber) Escenario.campo(pdv.objCambios, "txtCambioSaldo");
		// Delete with no payment row only shows the message.
		Escenario.tecla(grdPagos.retornaGrilla(), KeyEvent.VK_DELETE);
		assertEquals(List.of("Debe Seleccionar una Tipo de Pago Registrado"), Dialogos.mensajes);

		Escenario.paga(pdv, "EFECTIVO", "20");
		// 20 paid of 45 leaves a balance of 25.
		assertEquals("20.00 25.00", pdv.objCambios.txtCambioTotal.getNumberStr() + " " + txtSaldo.getNumberStr());
		Escenario.clic(grdPagos, 0);
		Escenario.tecla(grdPagos.retornaGrilla(), KeyEvent.VK_DELETE);
		assertEquals(0, pdv.getRowCountCambios());
		// Removing the only payment zeroes both the paid total and the balance shown.
		assertEquals("0.00 0.00", pdv.objCambios.txtCambioTotal.getNumberStr() + " " + txtSaldo.getNumberStr());
	}

	@Test
	void imprimeElPreTicketSinGrabar() throws Exception {
		PymVent10PuntoDeVenta pdv = new Escenario().ticketConVendedor();
		JCheckBox chkImprime = (JCheckBox) Escenario.campo(pdv.objCambios, "chkSoloImprime");
		assertTrue(chkImprime.isEnabled());
		// With print-only selected, the pre-ticket prints under id -1, nothing is saved, and the
		// ticket stays open with its row.
		SwingUtilities.invokeAndWait(() -> chkImprime.setSelected(true));
		Escenario.presionaCampo(pdv.objCambios, "btoCambio");

		File[] arrImpresos = Escenario.impresos();
		assertEquals(1, arrImpresos.length);
		assertTrue(arrImpresos[0].getName().endsWith("_Ticket_-1_p001.png"), arrImpresos[0].getName());
		assertEquals(0, Escenario.consulta("SELECT * FROM PYMVENT20_CAB_TICKETS WHERE RELA_PYMVENT10 = " + pdv.getIdPymVent10()).getRowcount());
		assertEquals("true 1", pdv.btoChkAbreTiquets.isSelected() + " " + pdv.grdDetalle.getRowCountReal());
	}

	@Test
	void reimprimeYCancelaElUltimoTicket() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.ticketConVendedor();
		// 50 paid for a 45 ticket leaves 5 change, which is read back on reprint.
		Escenario.paga(pdv, "EFECTIVO", "50");
		Escenario.presionaCampo(pdv.objCambios, "btoCambio");
		int intTicket = Escenario.ticketDeLaSesion(pdv);
		// An id with no ticket is refused with this message.
		Escenario.teclea(pdv.txtCodigo, ".T999999", KeyEvent.VK_ENTER);
		assertEquals("El Ticket Ingresado no es Valido", Dialogos.ultimo());

		// Con la caja cerrada, .T trae el ticket: se reimprime con su cambio
		Escenario.teclea(pdv.txtCodigo, ".T" + intTicket, KeyEvent.VK_ENTER);
		assertEquals(1, pdv.grdDetalle.getRowCountReal());
		Escenario.presionaCampo(pdv, "btoReImprimir");
		File[] arrImpresos = Escenario.impresos();
		assertEquals(2, arrImpresos.length);
		assertTrue(arrImpresos[1].getName().endsWith("_Ticket_" + intTicket + "_p001.png"), arrImpresos[1].getName());
		// The reprint keeps the sale's change of 50 − 45 = 5.
		assertEquals(5.0, (Double) Escenario.campo(pdv.objTicket, "dblCambio"));

		// Un ticket de una caja ya cerrada no se cancela
		String strCancelado = "SELECT PYMVENT20_CANCELADO FROM PYMVENT20_CAB_TICKETS WHERE ID_PYMVENT20 = " + intTicket;
		// Sets the session's close time: CURRENT_TIMESTAMP marks it closed, NULL reopens it.
		String strCaja = "UPDATE PYMVENT10_CAB_APERTURACIERRE SET PYMVENT10_HCIERRE = %s WHERE ID_PYMVENT10 = " + pdv.getIdPymVent10();
		Escenario.ejecuta(String.format(strCaja, "CURRENT_TIMESTAMP"));
		Escenario.presionaCampo(pdv, "btoCancelaTicket");
		assertTrue(Dialogos.ultimo().startsWith("El Ticket seleccionado es de una caja Anterior ya Cerrada."), Dialogos.ultimo());
		assertEquals(0, Escenario.consulta(strCancelado).getInt("PYMVENT20_CANCELADO"));
		// The refused cancel leaves the sold stock at 99.
		assertEquals(99.0, Escenario.consulta("SELECT PYMINVE30_EXISTENCIA FROM PYMINVE30_DET_EXISTENCIAS WHERE RELA_PYMINVE10 = "
				+ esc.productoComun).getDouble("PYMINVE30_EXISTENCIA"));
		Escenario.ejecuta(String.format(strCaja, "NULL"));
		Escenario.presionaCampo(pdv, "btoCancelaTicket");
		// Once the session is reopened, the prompt appears, the ticket is flagged cancelled and
		// the grid empties.
		assertEquals("Desea Cancelar el Ticket Localizado ?", Dialogos.ultimo());
		assertEquals(1, Escenario.consulta(strCancelado).getInt("PYMVENT20_CANCELADO"));
		assertEquals(0, pdv.grdDetalle.getRowCountReal());
		// El cuaderno vendido vuelve a la existencia
		assertEquals(100.0, Escenario.consulta("SELECT PYMINVE30_EXISTENCIA FROM PYMINVE30_DET_EXISTENCIAS WHERE RELA_PYMINVE10 = "
				+ esc.productoComun).getDouble("PYMINVE30_EXISTENCIA"));
	}
}

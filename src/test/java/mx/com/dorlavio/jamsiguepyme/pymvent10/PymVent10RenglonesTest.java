/*
 * Drives the point-of-sale window through edits to ticket rows: unit price, quantity typed or read
 * from a scale file, row deletion with supervisor approval, discounts approved by a mailed code or
 * within a branch cap, and layaway advances. Each test builds an Escenario with the settings it
 * needs and opens a ticket. It then acts on the Swing fields, grid and dialogs, pays with
 * esc.cobra, and checks the saved detail columns through Escenario.lineas and the stock through
 * Escenario.existencia. Dialog text collects in Dialogos.mensajes, so asserting the whole list
 * also proves no other dialog appeared. The common product sells at 45 with 100 in stock, as the
 * totals and the stock check below show.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;

/** Cambios a los renglones del ticket: precio, cantidad, peso, borrado, descuento y apartado. */
class PymVent10RenglonesTest {

	/**
	 * Runs after every test, so the scale property set by leeElPesoDeLaBascula, Escenario's dialog
	 * state and any open windows do not carry over into the next test.
	 */
	@AfterEach
	void cierra() throws Exception {
		System.clearProperty("bascula.puerto");
		Escenario.olvidaDialogos();
		Dialogos.cierraVentanas();
	}

	@Test
	void cambiaElPrecioDeVenta() throws Exception {
		Escenario esc = new Escenario().candado("PYMVENT01_MODIPRECIOS", 1);
		PymVent10PuntoDeVenta pdv = esc.ticketAbierto();
		JAMInputNumber txtPrecio = (JAMInputNumber) Escenario.campo(pdv, "txtPrecioProducto");
		// Sin codigo y sin productos en la Consulta no hay a que cambiarle el precio
		Escenario.teclea(txtPrecio.retornaText(), "39.5", KeyEvent.VK_ENTER);
		// The list holds only this message, so typing a price with no code and no rows shows it
		// and nothing else.
		assertEquals(List.of("Debe Seleccionar un producto para modificar el precio"), Dialogos.mensajes);
		// The code is set on the event thread and waited for, so the keystrokes that follow see
		// it; with a code present the typed price is taken.
		SwingUtilities.invokeAndWait(() -> pdv.txtCodigo.setText(esc.codigoComun));
		Escenario.teclea(txtPrecio.retornaText(), "39.5", KeyEvent.VK_ENTER);
		// Paying exactly 39.5 covers one unit; the unit price and row total both read 39.5, which
		// shows the quantity stayed at 1.
		esc.cobra(pdv, "39.5");
		assertEquals(List.of("39.5 39.5"), Escenario.lineas(pdv, "PYMVENT21_IMPOUNITARIO, PYMVENT21_TOTAL"));
	}

	@Test
	void cambiaLaCantidad() throws Exception {
		// Quantity editing and the stock check are both switched on; the ticket starts with one
		// row of the common product.
		Escenario esc = new Escenario().candado("PYMVENT01_CANTIDADSI", 1).candado("PYMVENT01_STOCKNEGATIVO", 1);
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		JAMInputNumber txtCantidad = (JAMInputNumber) Escenario.campo(pdv, "txtCantidad");
		// Con STOCKNEGATIVO no se vende mas de lo que hay
		Escenario.dobleClic(pdv.grdDetalle, 0);
		Escenario.teclea(txtCantidad.retornaText(), "101", KeyEvent.VK_ENTER);
		// 101 is one over the 100 in stock, so the message starts with that figure; startsWith is
		// used because the message goes on after it.
		assertTrue(Dialogos.ultimo().startsWith("La cantidad ingresada Supera el STOCK ACTUAL : 100.0"), Dialogos.ultimo());
		Escenario.dobleClic(pdv.grdDetalle, 0);
		Escenario.teclea(txtCantidad.retornaText(), "3", KeyEvent.VK_ENTER);
		// 3 × 45 = 135.00 is on screen before paying.
		assertEquals("135.00", pdv.lblTotal.getText());
		esc.cobra(pdv, "135");
		assertEquals(List.of("3.0 135.0 135.0"), Escenario.lineas(pdv, "PYMVENT21_CANTIDAD, PYMVENT21_IMPOSUBTOTAL, PYMVENT21_TOTAL"));
		// Stock falls from 100 to 97 once the ticket is saved.
		assertEquals(97.0, Escenario.existencia(esc.productoComun));
	}

	@Test
	void leeElPesoDeLaBascula(@TempDir Path pthBascula) throws Exception {
		Path pthPeso = pthBascula.resolve("peso.txt");
		// The scale port is given as a file path, so the test supplies readings by writing that
		// file; cierra clears the property.
		System.setProperty("bascula.puerto", "archivo:" + pthPeso);
		Escenario esc = new Escenario().candado("PYMVENT01_CANTIDADSI", 1);
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		JAMInputNumber txtCantidad = (JAMInputNumber) Escenario.campo(pdv, "txtCantidad");
		Escenario.dobleClic(pdv.grdDetalle, 0);
		// Un peso negativo no se toma
		Files.writeString(pthPeso, "-0.200 NEG");
		// F9 reads the scale; the negative reading leaves the quantity at its earlier 1.0.
		Escenario.tecla(txtCantidad.retornaText(), KeyEvent.VK_F9);
		assertEquals(1.0, txtCantidad.getNumber());
		// This reading becomes the quantity, and 2.5 × 45 = 112.5 is both the amount paid and the
		// row total.
		Files.writeString(pthPeso, "2.500");
		Escenario.tecla(txtCantidad.retornaText(), KeyEvent.VK_F9);
		Escenario.tecla(txtCantidad.retornaText(), KeyEvent.VK_ENTER);
		esc.cobra(pdv, "112.5");
		assertEquals(List.of("2.5 112.5"), Escenario.lineas(pdv, "PYMVENT21_CANTIDAD, PYMVENT21_TOTAL"));
	}

	@Test
	void borraUnRenglonConElSupervisor() throws Exception {
		Escenario esc = new Escenario();
		// Adds a product priced 20 with 50 in stock and returns its code; with the common product
		// the ticket totals 65.
		String strLapiz = esc.agregaProducto("LAP", "LAPIZ", 20, 50);
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		Escenario.teclea(pdv.txtCodigo, strLapiz, KeyEvent.VK_ENTER);
		// Las flechas no piden supervisor
		List<String> lstSupervisor = new ArrayList<String>();
		// The handler records each supervisor prompt, so an empty list after the arrow key proves
		// none was shown.
		Escenario.supervisa(dlgSupervisor -> lstSupervisor.add("pidio"));
		Escenario.tecla(pdv.grdDetalle.retornaGrilla(), KeyEvent.VK_UP);
		assertEquals(List.of(), lstSupervisor);
		// El lapiz es el segundo renglon; con la clave mala del supervisor se queda
		Escenario.clic(pdv.grdDetalle, 1);
		// With the wrong supervisor key, Delete is refused and both rows remain.
		Escenario.supervisa("otra");
		Escenario.tecla(pdv.grdDetalle.retornaGrilla(), KeyEvent.VK_DELETE);
		assertEquals(2, pdv.grdDetalle.getRowCountReal());
		Escenario.supervisa(Escenario.CLAVE_SUPERVISOR);
		Escenario.tecla(pdv.grdDetalle.retornaGrilla(), KeyEvent.VK_DELETE);
		// With the right key the pencil row goes, leaving one row at 45.00; after paying, only the
		// common code is saved and its stock is 99.
		assertEquals("1 45.00", pdv.grdDetalle.getRowCountReal() + " " + pdv.lblTotal.getText());
		esc.cobra(pdv, "45");
		assertEquals(List.of(esc.codigoComun), Escenario.lineas(pdv, "PYMVENT21_CODIGO"));
		assertEquals(99.0, Escenario.existencia(esc.productoComun));
	}

	@Test
	void descuentaUnRenglonConElCodigoDelCorreo() throws Exception {
		// El servidor SMTP de la configuracion, con la cuenta con que envia el punto de venta
		GreenMail srvSmtp = new GreenMail(new ServerSetup(Integer.parseInt(JAMLibKernel.getPropiedad("smtp.puerto")), null, "smtp"));
		srvSmtp.setUser("cuenta@mail.example", "cuenta@mail.example", "CHANGE_ME");
		srvSmtp.start();
		try {
			descuenta(srvSmtp);
		} finally {
			// Stopping in finally frees the port even when an assertion in descuenta fails.
			srvSmtp.stop();
		}
	}

	private void descuenta(GreenMail srvSmtp) throws Exception {
		// PYMVENT01_CORREOSEG holds the address the security code is mailed to.
		Escenario esc = new Escenario().candado("PYMVENT01_CORREOSEG", "gerente@tienda.example");
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		Escenario.clic(pdv.grdDetalle, 0);
		List<Boolean> lstAbierto = new ArrayList<Boolean>();
		// The handler runs when the discount dialog opens; lstAbierto records whether the dialog
		// is still visible after each attempt.
		Escenario.atiende(PymVent10Descuentos.class, dlg -> {
			((JAMCombo) Escenario.campo(dlg, "cboDescuentos")).positionAt(esc.descuentos);
			JAMInputNumber txtPorcentaje = (JAMInputNumber) Escenario.campo(dlg, "txtDescuentos");
			// Mas del maximo del producto (20 %) no se acepta; luego se envia el codigo por correo
			txtPorcentaje.setNumber(25, 2);
			Escenario.oprime(dlg, "btoAcepta");
			lstAbierto.add(dlg.isVisible());
			txtPorcentaje.setNumber(10, 2);
			Escenario.oprime(dlg, "btoAcepta");
			// Takes the digits after the label in the first received mail; find must succeed
			// before group can be read.
			Matcher mtcClave = Pattern.compile("CLAVE DE SEGURIDAD : (\\d+)").matcher(GreenMailUtil.getBody(srvSmtp.getReceivedMessages()[0]));
			mtcClave.find();
			// Un codigo equivocado no aplica nada
			JPasswordField txtSeguridad = (JPasswordField) Escenario.campo(dlg, "txtSeguridad");
			// First the key with a leading X, which keeps the dialog open, then the real key,
			// which closes it.
			for (String strClave : new String[] { "X" + mtcClave.group(1), mtcClave.group(1) }) {
				txtSeguridad.setText(strClave);
				Escenario.pulsa(txtSeguridad, KeyEvent.VK_ENTER);
				lstAbierto.add(dlg.isVisible());
			}
		});
		Escenario.presionaCampo(pdv, "btoDescuentos");
		// Visible after the refused 25 %, still visible after the wrong key, closed after the
		// right key.
		assertEquals(List.of(true, true, false), lstAbierto);
		// The mail goes to the configured address and to the supervisor, and the server holds two
		// messages, matching those two recipients.
		assertEquals("[gerente@tienda.example, supervisor@mail.example]", Arrays.toString(srvSmtp.getReceivedMessages()[0].getAllRecipients()));
		assertEquals(2, srvSmtp.getReceivedMessages().length);
		esc.cobra(pdv, "40.5");
		assertEquals(List.of("Consulte su correo para el Código de Seguridad", "Confirma Impresion de Ticket y Apertura de Cajon ?"), Dialogos.mensajes);
		// 10 % of 45 is 4.5, leaving 40.5, and the chosen discount type is saved on the row.
		assertEquals(List.of("10.0 4.5 40.5 " + esc.descuentos),
				Escenario.lineas(pdv, "PYMVENT21_PORCENTAJE, PYMVENT21_DESCUENTOS, PYMVENT21_TOTAL, RELA_SICCONT02"));
	}

	@Test
	void descuentaLoPedidoDentroDelTopeDeLaSucursal() throws Exception {
		// A branch cap of 50; without the mail setting, the 10 % applies as soon as Acepta is
		// pressed.
		Escenario esc = new Escenario().candado("PYMVENT01_DESCUENTOS", 50);
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		Escenario.clic(pdv.grdDetalle, 0);
		Escenario.atiende(PymVent10Descuentos.class, dlg -> {
			((JAMCombo) Escenario.campo(dlg, "cboDescuentos")).positionAt(esc.descuentos);
			((JAMInputNumber) Escenario.campo(dlg, "txtDescuentos")).setNumber(10, 2);
			Escenario.oprime(dlg, "btoAcepta");
		});
		Escenario.presionaCampo(pdv, "btoDescuentos");
		assertEquals("40.50", pdv.lblTotal.getText());
		esc.cobra(pdv, "40.5");
		// El 10 % pedido queda como es: la sucursal permite hasta el 50 %
		assertEquals(List.of("10.0 4.5 40.5"), Escenario.lineas(pdv, "PYMVENT21_PORCENTAJE, PYMVENT21_DESCUENTOS, PYMVENT21_TOTAL"));
	}

	@Test
	void apartaTodoElTicketConAnticipo() throws Exception {
		Escenario esc = new Escenario();
		// Both layaway states are created; only the advance state is chosen, and a row becomes the
		// paid state once fully covered, as the next test shows.
		int intAnticipo = esc.agregaCatalogo("RESERVA", "PAPAGO", null, "APARTADO CON ANTICIPO");
		esc.agregaCatalogo("RESERVA", "PAGO", null, "APARTADO PAGADO");
		String strLapiz = esc.agregaProducto("LAP", "LAPIZ", 20, 50);
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		Escenario.teclea(pdv.txtCodigo, strLapiz, KeyEvent.VK_ENTER);
		Escenario.clic(pdv.grdDetalle, 0);
		List<Boolean> lstAbierto = new ArrayList<Boolean>();
		Escenario.atiende(PymVent10Apartados.class, dlg -> {
			((JAMCombo) Escenario.campo(dlg, "cboApartados")).positionAt(intAnticipo);
			((JCheckBox) Escenario.campo(dlg, "chkAplicaTodos")).setSelected(true);
			JAMInputNumber txtAnticipo = (JAMInputNumber) Escenario.campo(dlg, "txtApartados");
			// Un anticipo mayor que el total (65) no se acepta
			for (double dblAnticipoImporte : new double[] { 70, 32.5 }) {
				txtAnticipo.setNumber(dblAnticipoImporte, 2);
				Escenario.oprime(dlg, "btoAcepta");
				lstAbierto.add(dlg.isVisible());
			}
		});
		Escenario.presionaCampo(pdv, "btoApartados");
		assertEquals(List.of(true, false), lstAbierto);
		assertEquals("32.50", pdv.lblTotal.getText());
		esc.cobra(pdv, "32.5");
		// El anticipo se reparte entre los renglones segun su importe; lo que falta queda como adeudo
		String strApartado = " " + intAnticipo + " " + esc.almacen + " APARTADO CON ANTICIPO";
		assertEquals(List.of("22.5 22.5" + strApartado, "10.0 10.0" + strApartado), Escenario.lineas(pdv,
				"PYMVENT21_TOTAL, PYMVENT21_ADEUDO, RELA_SOCSYST10_RESERVA, RELA_PYMINVE40_TRASPASO, RESERVACION"));
	}

	@Test
	void completaElAnticipoDeUnRenglon() throws Exception {
		Escenario esc = new Escenario();
		int intAnticipo = esc.agregaCatalogo("RESERVA", "PAPAGO", null, "APARTADO CON ANTICIPO");
		esc.agregaCatalogo("RESERVA", "PAGO", null, "APARTADO PAGADO");
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		List<Boolean> lstAbierto = new ArrayList<Boolean>();
		// Un anticipo de 20 y, al volver al renglon, todo su importe (45): queda pagado
		for (int intImporte : new int[] { 20, 45 }) {
			// A fresh handler is registered on each pass, before btoApartados is pressed, and it
			// reads that pass's intImporte.
			Escenario.atiende(PymVent10Apartados.class, dlg -> {
				((JAMCombo) Escenario.campo(dlg, "cboApartados")).positionAt(intAnticipo);
				((JAMInputNumber) Escenario.campo(dlg, "txtApartados")).setNumber(intImporte, 2);
				Escenario.oprime(dlg, "btoAcepta");
				lstAbierto.add(dlg.isVisible());
			});
			Escenario.clic(pdv.grdDetalle, 0);
			Escenario.presionaCampo(pdv, "btoApartados");
		}
		// Both amounts close the dialog; the second covers the full 45, so the row owes 0 and
		// takes the paid state.
		assertEquals(List.of(false, false), lstAbierto);
		esc.cobra(pdv, "45");
		assertEquals(List.of("45.0 0.0 APARTADO PAGADO"), Escenario.lineas(pdv, "PYMVENT21_TOTAL, PYMVENT21_ADEUDO, RESERVACION"));
	}
}

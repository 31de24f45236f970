package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;

/** Cuentas (mesas) del punto de venta, notas del ticket y tickets anteriores traidos con ".T". */
class PymVent10CuentasTest {

	@AfterEach
	void cierra() throws Exception {
		Dialogos.cierraVentanas();
	}

	/** Presiona el boton de la cuenta (mesa) en ese orden de la pestana Cuentas. */
	static void cuenta(PymVent10PuntoDeVenta argVentana, int argOrden) throws Exception {
		Escenario.presionaCampo(((JPanel) Escenario.campo(argVentana, "pnlCuentasVe")).getComponent(argOrden), "btoStatus");
	}

	@Test
	void atiendeDosCuentasYCobraUna() throws Exception {
		Escenario esc = new Escenario();
		String strLapiz = esc.agregaProducto("LAP", "LAPIZ", 20, 50);
		String strCliente = "ROSA E" + esc.empresa + ".";
		PymVent10ClientesTest.cliente(esc, strCliente, 0);
		// Con un ticket sin cuenta abierto no se abre una cuenta
		PymVent10PuntoDeVenta pdv = esc.ticketAbierto();
		JTextField txtCuenta = Escenario.campo(pdv, "txtCuenta");
		cuenta(pdv, 0);
		assertEquals(List.of("Tiene un Ticket de Caja unica pendiente. Cierre la cuenta primero"), Dialogos.mensajes);
		Escenario.presionaCampo(pdv, "btoChkAbreTiquets");

		cuenta(pdv, 0);
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		Escenario.dobleClic(Escenario.campo(PymVent10ClientesTest.busca(pdv, strCliente), "grdClientes"), 0);
		cuenta(pdv, 1);
		Escenario.teclea(pdv.txtCodigo, strLapiz, KeyEvent.VK_ENTER);
		Escenario.teclea(pdv.txtCodigo, strLapiz, KeyEvent.VK_ENTER);
		assertEquals("MESA 2 40.00", txtCuenta.getText() + " " + pdv.lblTotal.getText());
		// Volver a la primera trae su ticket
		cuenta(pdv, 0);
		assertEquals("MESA 1 45.00 1", txtCuenta.getText() + " " + pdv.lblTotal.getText() + " " + pdv.grdDetalle.getRowCountReal());
		// La cuenta queda en la Consulta: el pago se hace en la pestana Tiquets (F2)
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F2);
		esc.cobra(pdv, "45");
		assertEquals(List.of("MESA 1 45.0"), Escenario.filas("SELECT K.SOCSYST10_FILTRO_DES, T.PYMVENT20_TOTAL FROM PYMVENT23_MOV_CUENTAS C "
				+ "JOIN PYMVENT20_CAB_TICKETS T ON T.ID_PYMVENT20 = C.RELA_PYMVENT20 JOIN CBO_CUENTAS_PV K ON K.ID_PYMVENT03 = C.RELA_PYMVENT03 "
				+ "WHERE T.RELA_PYMVENT10 = " + pdv.getIdPymVent10()));
		// Su ticket con cliente se imprimio; con la otra pendiente no se abre un ticket sin cuenta
		Escenario.presionaCampo(pdv, "btoChkAbreTiquets");
		assertEquals(false, pdv.btoChkAbreTiquets.isSelected());
		assertEquals(List.of("Tiene un Ticket de Caja unica pendiente. Cierre la cuenta primero", "Confirma Cierre De Caja ?",
				"Confirma Impresion de Ticket y Apertura de Cajon ?", "No puede abrir una caja por este medio, cuando tiene cuentas pendientes"),
				Dialogos.mensajes);
		// La otra sigue abierta con sus renglones
		cuenta(pdv, 1);
		assertEquals("MESA 2 40.00 2", txtCuenta.getText() + " " + pdv.lblTotal.getText() + " " + pdv.grdDetalle.getRowCountReal());
	}

	@Test
	void grabaLasNotasYTraeElTicketParaVerlo() throws Exception {
		Escenario esc = new Escenario();
		int intOrden = esc.agregaCatalogo("DOCUMENTO", "OC", "FILTRO", "ORDEN DE COMPRA");
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		JAMAreaTexto txtNotas = (JAMAreaTexto) Escenario.campo(pdv.objNotas, "txtNotas");
		JAMAreaTexto txtPie = (JAMAreaTexto) Escenario.campo(pdv.objNotas, "txtNotasTicket");
		JAMGridEditable grdDocumentos = (JAMGridEditable) Escenario.campo(pdv.objNotas, "grdDocumentos");
		SwingUtilities.invokeAndWait(() -> {
			txtNotas.setText("ENTREGAR EL LUNES");
			txtPie.setText("GRACIAS, VUELVA PRONTO");
		});
		Escenario.presiona((Container) grdDocumentos, "Nuevo");
		JAMCombo cboDocumento = (JAMCombo) Escenario.campo(pdv.objNotas, "cboDocumento");
		SwingUtilities.invokeAndWait(() -> cboDocumento.positionAt(intOrden));
		((JTextField) Escenario.campo(pdv.objNotas, "txtDocumentoNro")).setText("OC-9");
		Escenario.presiona((Container) grdDocumentos, "Acepta");
		esc.cobra(pdv, "45");
		int intTicket = Escenario.ticketDeLaSesion(pdv);
		assertEquals(List.of("ENTREGAR EL LUNES GRACIAS, VUELVA PRONTO ORDEN DE COMPRA OC-9"), Escenario.filas("SELECT T.PYMVENT20_NOTAS, "
				+ "T.PYMVENT20_NOTAS_PRINTER, D.SOCSYST10_FILTRO_DES, D.PYMVENT38_DOCUMENTO FROM PYMVENT20_CAB_TICKETS T JOIN GRID_PYMVENT38 D "
				+ "ON D.RELA_PYMVENT20 = T.ID_PYMVENT20 WHERE T.ID_PYMVENT20 = " + intTicket));

		// Un numero de ticket que no es numero no se busca
		Escenario.teclea(pdv.txtCodigo, ".Tabc", KeyEvent.VK_ENTER);
		assertTrue(Dialogos.ultimo().startsWith("ERROR 115 : For input string"), Dialogos.ultimo());
		// Con el ticket cerrado .T lo trae para verlo, con sus notas y documentos
		Escenario.teclea(pdv.txtCodigo, ".T" + intTicket, KeyEvent.VK_ENTER);
		assertEquals("1 45.00 ENTREGAR EL LUNES GRACIAS, VUELVA PRONTO 1", pdv.grdDetalle.getRowCountReal() + " "
				+ pdv.objCambios.txtCambioTotal.getNumberStr() + " " + txtNotas.getText() + " " + txtPie.getText() + " "
				+ grdDocumentos.getJAMGrid().getRowCountReal());
	}

	@Test
	void cobraElAdeudoDeUnTicketAnterior() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		// Un ticket anterior de dos cuadernos (90) con 60 pagados y 30 de adeudo
		int intTicket = esc.venta(pdv.getIdPymVent10(), 2, 0, esc.efectivo, false);
		Escenario.ejecuta("UPDATE PYMVENT21_DET_TICKETS SET PYMVENT21_TOTAL = 60, PYMVENT21_ADEUDO = 30 WHERE RELA_PYMVENT20 = " + intTicket);
		int intLinea = Escenario.consulta("SELECT ID_PYMVENT21 FROM PYMVENT21_DET_TICKETS WHERE RELA_PYMVENT20 = " + intTicket).getInt("ID_PYMVENT21");
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F12);
		Escenario.teclea(pdv.txtCodigo, ".T" + intTicket, KeyEvent.VK_ENTER);
		assertEquals("1 30.00", pdv.grdDetalle.getRowCountReal() + " " + pdv.lblTotal.getText());
		esc.cobra(pdv, "30");

		// El renglon nuevo cobra el adeudo sin mover existencias; el anterior queda sin adeudo
		assertEquals(List.of("null 60.0 0.0 0", intLinea + " 30.0 0.0 0"),
				Escenario.lineas(pdv, "RELA_PYMVENT21, PYMVENT21_TOTAL, PYMVENT21_ADEUDO, PYMVENT21_DESCUENTA_STOCK"));
		assertEquals(100.0, Escenario.existencia(esc.productoComun));
		// Ya pagado, .T no trae nada al ticket abierto
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F12);
		Escenario.teclea(pdv.txtCodigo, ".T" + intTicket, KeyEvent.VK_ENTER);
		assertEquals(0, pdv.grdDetalle.getRowCountReal());
	}
}

/*
 * Drives the cash-register form PymVent10 the way a user would. Each test builds its own
 * Escenario, opens the form, presses buttons by their label and then checks two things: the
 * message text Dialogos records and the rows left in the database. Printed pages go to a temporary
 * folder that is set as a system property before each test, so Escenario.impresos() only sees that
 * test's pages. The properties and open windows are cleared afterwards, so a menu parameter or
 * default company set by one test never reaches the next. The helpers at the end select grid rows
 * by value, type amounts on the Swing event thread, answer the report dialogs and compare printed
 * pages pixel by pixel.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.toedter.calendar.JDateChooser;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Los trabajos de la forma de cajas (PymVent10) como los hace el usuario desde el arranque:
 * apertura, captura de importes, punto de venta, historico, consulta, cierre con corte Z y reportes.
 */
class PymVent10CajaTest {

	/**
	 * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000. Used to move the history dates one
	 * day forward or back from now.
	 */
	private static final long DIA = 24L * 3600 * 1000;

	/**
	 * JUnit gives each test a new empty folder here, so pages printed by earlier tests are never
	 * counted.
	 */
	@TempDir
	Path pthImpresora;

	@BeforeEach
	void impresora() {
		// Set before any form opens, so every print in the test lands in this test's folder.
		System.setProperty("impresora.carpeta", pthImpresora.toString());
	}

	@AfterEach
	void limpia() throws Exception {
		// Clearing all three keeps tests independent. menu.parametro = DIA fixes the history
		// dates, and an empty empresa.default leaves the company combo unselected.
		System.clearProperty("impresora.carpeta");
		System.clearProperty("menu.parametro");
		System.clearProperty("empresa.default");
		Dialogos.cierraVentanas();
	}

	@Test
	void abreLaCajaDelUsuarioConSusRendiciones() throws Exception {
		Escenario objEsc = new Escenario();
		PymVent10 objCaja = objEsc.abreCaja();
		assertEquals(objEsc.empresa, objCaja.cboEmpresas.getId());
		assertEquals(objEsc.caja, objCaja.grdCajas.getRowset().getInt("ID_PYMVENT01"));
		// The open session id is read from the database. A positive value shows that opening the
		// register created one.
		int intSesion = objEsc.sesion();
		assertTrue(intSesion > 0);
		assertEquals("CAJERA " + objEsc.empresa + " (SUCURSAL " + objEsc.empresa + ")", Escenario.<JLabel>campo(objCaja, "lblTitulo").getText());
		// The rendition grid and the PYMVENT11 rows of the session must agree on 6 documents.
		assertEquals(6, objCaja.grdRendicion.getRowCountReal());
		assertEquals(6, Escenario.consulta("SELECT COUNT(*) C FROM PYMVENT11_DET_RENDICIONES WHERE RELA_PYMVENT10 = " + intSesion).getInt("C"));
		// La sesion sigue abierta: al volver a abrir la caja lo avisa y la usa en lugar de crear otra.
		objEsc.abreCaja();
		assertTrue(Dialogos.ultimo().startsWith("Tiene pendiente el CIERRE DE UNA CAJA ANTERIOR"), Dialogos.ultimo());
		// Counting by register rather than by session is what proves that no second session row
		// was created.
		assertEquals(1, Escenario.consulta("SELECT COUNT(*) C FROM PYMVENT10_CAB_APERTURACIERRE WHERE RELA_PYMVENT01 = " + objEsc.caja).getInt("C"));
	}

	@Test
	void eligeLaEmpresaYListaSusCajas() throws Exception {
		Escenario objEsc = new Escenario();
		// With an empty default company nothing is preselected, so the first Abre Punto de Venta
		// press finds no company.
		System.setProperty("empresa.default", "");
		PymVent10 objCaja = objEsc.abre(PymVent10.class, "");
		assertTrue(objCaja.cboEmpresas.isEnabled());
		Escenario.presiona(objCaja, "Abre Punto de Venta");
		assertEquals("Debe seleccionar una empresa", Dialogos.ultimo());
		// Choosing the company on the event thread loads its registers, and exactly one must
		// appear.
		SwingUtilities.invokeAndWait(() -> objCaja.cboEmpresas.positionAt(objEsc.empresa));
		assertEquals(1, objCaja.grdCajas.getRowCountReal());
		objCaja.grdCajas.getRowset().first();
		assertEquals(objEsc.nombreCaja, objCaja.grdCajas.getRowset().getString("CAJA"));
		Escenario.presiona(objCaja, "Abre Punto de Venta");
		// The register is listed but not selected, so this press is also refused and no session is
		// opened (sesion() stays 0).
		assertEquals("Debe seleccionar una Caja relacioanda con la Empresa", Dialogos.ultimo());
		assertEquals(0, objEsc.sesion());
	}

	@Test
	void capturaLosImportesYGrabaLaApertura() throws Exception {
		Escenario objEsc = new Escenario();
		PymVent10 objCaja = objEsc.abreCaja();
		Escenario.presiona(objCaja, "Modifica");
		// Modifica before any rendition row is clicked only produces the message.
		assertEquals("Debe seleccionar un Rendicion de la Grilla para Modificar", Dialogos.ultimo());
		clic(objCaja.grdRendicion, "SOCSYST10_CODIGO", "EFECTIVO");
		escribe(objCaja, "txtImporteApertura", 500);
		escribe(objCaja, "txtImporteCierre", 20);
		Escenario.presiona(objCaja, "Modifica");
		// Modifica changes the grid only. The stored opening amount stays 0 until Acepta writes
		// both amounts.
		assertEquals(0, rendicion(objEsc.sesion(), objEsc.efectivo, "PYMVENT11_IMPAPERTURA"));
		Escenario.presiona(objCaja, "Acepta");
		assertEquals(500, rendicion(objEsc.sesion(), objEsc.efectivo, "PYMVENT11_IMPAPERTURA"));
		assertEquals(20, rendicion(objEsc.sesion(), objEsc.efectivo, "PYMVENT11_IMPCIERRE"));
	}

	@Test
	void abreElPuntoDeVentaQueSeCierraConLaForma() throws Exception {
		Escenario objEsc = new Escenario();
		PymVent10 objCaja = objEsc.abreCaja();
		clic(objCaja.grdRendicion, "SOCSYST10_CODIGO", "EFECTIVO");
		escribe(objCaja, "txtImporteApertura", 300);
		Escenario.presiona(objCaja, "Modifica");
		Escenario.presiona(objCaja, "Abre");
		// Abre keeps the point-of-sale window in a field of the form and hands it the open session
		// id.
		PymVent10PuntoDeVenta objVenta = Escenario.campo(objCaja, "objPuntoDeVenta");
		assertTrue(objVenta.isVisible());
		assertEquals(objEsc.sesion(), (int) Escenario.campo(objVenta, "intIdApertura"));
		assertEquals(300, rendicion(objEsc.sesion(), objEsc.efectivo, "PYMVENT11_IMPAPERTURA"));
		// Disposing the cash form on the event thread must also dispose the point-of-sale window
		// it opened.
		SwingUtilities.invokeAndWait(objCaja::dispose);
		assertFalse(objVenta.isDisplayable());
	}

	@Test
	void noAbreElPuntoDeVentaSinFolioNiCuentaDeDescuentos() throws Exception {
		// Each call builds a fresh scenario and removes one prerequisite of its company: the
		// fiscal folio, the discount account, or every DOCPAGO document.
		noAbre("DELETE FROM SOCSYST20_CAB_FOLIOS WHERE RELA_SOCSYST01 = ", "La Caja Seleccionada no tiene configurado el FOLIO FISCAL");
		noAbre("DELETE FROM SICCONT02_CAB_CUENTAS WHERE RELA_SOCSYST01 = ", "La Empresa seleccionada no tiene configurada la Cuenta de Descuentos");
		noAbre("DELETE FROM SOCSYST10_CAB_CATALOGOS WHERE SOCSYST10_TIPO = 'DOCPAGO' AND RELA_SOCSYST01 = ",
				"Debe Ingresar por lo menos un documento de Rendicion de Caja");
	}

	@Test
	void buscaElHistoricoEntreDosFechas() throws Exception {
		Escenario objEsc = new Escenario();
		PymVent10 objCaja = objEsc.abreCaja();
		int intSesion = objEsc.sesion();
		// Two live tickets and one ticket with the last argument true. The history below counts
		// only the first two.
		objEsc.venta(intSesion, 2, 0, objEsc.efectivo, false);
		objEsc.venta(intSesion, 1, 5, objEsc.tarjeta, false);
		objEsc.venta(intSesion, 3, 0, objEsc.efectivo, true);
		Escenario.presiona(objCaja, "Cancela");

		// Desde is tomorrow and hasta is now, so the range is inverted and the search is refused
		// with the grid left empty.
		fechas(objCaja, new Date(System.currentTimeMillis() + DIA), new Date());
		Escenario.presiona(objCaja, "Ver Historico");
		assertEquals("La Fecha [DESDE] debe ser Menor O Igual a la fecha [HASTA]", Dialogos.ultimo());
		assertEquals(0, objCaja.getSelectionGrid().getRowCountReal());
		// Deselecting row 0 of the register grid makes the next search fail on the missing
		// register instead.
		SwingUtilities.invokeAndWait(() -> objCaja.grdCajas.setSelectionRemove(0, 0));
		Escenario.presiona(objCaja, "Ver Historico");
		assertEquals("Debe seleccionar una Caja relacioanda con la Empresa", Dialogos.ultimo());

		SwingUtilities.invokeAndWait(() -> objCaja.grdCajas.setSelectionRow(0, 0));
		// From yesterday to now covers today's session.
		fechas(objCaja, new Date(System.currentTimeMillis() - DIA), new Date());
		Escenario.presiona(objCaja, "Ver Historico");
		JAMRowSet rstHistorico = objCaja.getSelectionGrid().getRowset();
		// One row for the session. Total 130 = 90 + 40, the cash and card tickets whose totals the
		// other tests assert. The third ticket is left out, so MOVIMIENTOS is 2.
		assertEquals(1, rstHistorico.getRowcount());
		rstHistorico.first();
		assertEquals(intSesion, rstHistorico.getInt("ID_PYMVENT10"));
		assertEquals(135, rstHistorico.getDouble("PYMVENT20_SUBTOTAL"));
		assertEquals(130, rstHistorico.getDouble("PYMVENT20_TOTAL"));
		assertEquals(2, rstHistorico.getInt("MOVIMIENTOS"));

		// Con el parametro DIA del menu las fechas quedan fijas en hoy.
		System.setProperty("menu.parametro", "DIA");
		// A new form is opened after the property is set. Its date pickers are disabled, and the
		// search still finds today's single session.
		PymVent10 objDelDia = objEsc.abreCaja();
		Escenario.presiona(objDelDia, "Cancela");
		assertFalse(Escenario.<JDateChooser>campo(objDelDia, "datFechaDesde").isEnabled());
		Escenario.presiona(objDelDia, "Ver Historico");
		assertEquals(1, objDelDia.getSelectionGrid().getRowCountReal());
	}

	@Test
	void consultaUnaSesionYElDetalleDeSusTickets() throws Exception {
		Escenario objEsc = new Escenario();
		PymVent10 objCaja = objEsc.abreCaja();
		int intSesion = objEsc.sesion();
		objEsc.venta(intSesion, 2, 0, objEsc.efectivo, false);
		int intTicket = objEsc.venta(intSesion, 1, 5, objEsc.tarjeta, false);
		// A withdrawal of 100 and an income of 50, which the consultation must show as
		// txtRetirosImporte and txtIngresosImporte.
		movimientos(intSesion);
		Escenario.presiona(objCaja, "Cancela");
		Escenario.presiona(objCaja, "Consulta");
		// No history has been loaded yet, so Consulta has no movement to show.
		assertEquals("Debe Seleccionar un Movimiento de Caja", Dialogos.ultimo());

		Escenario.presiona(objCaja, "Ver Historico");
		SwingUtilities.invokeAndWait(() -> objCaja.getSelectionGrid().setSelectionRow(0, 0));
		Escenario.presiona(objCaja, "Consulta");
		PymVent10Consulta objConsulta = Escenario.campo(objCaja, "objPymVent10Consulta");
		assertTrue(objConsulta.isShowing());
		assertEquals(130, numero(objConsulta, "txtTotal"));
		assertEquals(2, numero(objConsulta, "txtMovimiento"));
		assertEquals(100, numero(objConsulta, "txtRetirosImporte"));
		assertEquals(50, numero(objConsulta, "txtIngresosImporte"));
		assertEquals(2, Escenario.<JAMGrid>campo(objConsulta, "grdCabeceraTickets").getRowCountReal());
		// The header grid holds the two tickets, and the documents grid holds six rows, as many as
		// the session's renditions.
		assertEquals(6, Escenario.<JAMGrid>campo(objConsulta, "grdDocumentos").getRowCountReal());

		// Clicking the card ticket loads its single detail line and its payment row, both 40, plus
		// its note.
		clic(Escenario.campo(objConsulta, "grdCabeceraTickets"), "ID_PYMVENT20", String.valueOf(intTicket));
		JAMRowSet rstDetalle = Escenario.<JAMGrid>campo(objConsulta, "grdDetalleTickets").getRowset();
		JAMRowSet rstPagos = Escenario.<JAMGrid>campo(objConsulta, "grdPagos").getRowset();
		assertEquals(1, rstDetalle.getRowcount());
		rstDetalle.first();
		assertEquals(40, rstDetalle.getDouble("PYMVENT21_TOTAL"));
		rstPagos.first();
		assertEquals("TARJETA DE CREDITO O DEBITO", rstPagos.getString("SOCSYST10_FILTRO_DES").trim());
		assertEquals(40, rstPagos.getDouble("PYMVENT22_IMPORTE"));
		assertEquals("NOTA " + intTicket, Escenario.<JTextArea>campo(objConsulta, "txtObservaciones").getText());
	}

	@Test
	void cierraLaCajaConElCorteZQueSeReimprimeDelHistorico() throws Exception {
		Escenario objEsc = new Escenario();
		PymVent10 objApertura = objEsc.abreCaja();
		clic(objApertura.grdRendicion, "SOCSYST10_CODIGO", "EFECTIVO");
		escribe(objApertura, "txtImporteApertura", 500);
		Escenario.presiona(objApertura, "Modifica");
		Escenario.presiona(objApertura, "Acepta");
		int intSesion = objEsc.sesion();
		int intTicket = objEsc.venta(intSesion, 2, 0, objEsc.efectivo, false);
		// El ticket de 90 se pago con 100 en efectivo: el cambio de 10 no queda en la caja.
		Escenario.ejecuta("INSERT INTO PYMVENT22_MOV_CAMBIOS (RELA_PYMVENT20, RELA_PYMVENT11, PYMVENT22_IMPORTE) SELECT RELA_PYMVENT20, "
				+ "RELA_PYMVENT11, 10 FROM PYMVENT22_MOV_CAMBIOS WHERE RELA_PYMVENT20 = " + intTicket);
		objEsc.venta(intSesion, 1, 5, objEsc.tarjeta, false);
		// The third sale has its last argument true, so neither its units nor its amount appear in
		// the Z figures below.
		objEsc.venta(intSesion, 1, 0, objEsc.efectivo, true);
		movimientos(intSesion);
		// Al volver a la caja tras las ventas, la apertura pendiente trae lo vendido.
		PymVent10 objCaja = objEsc.abreCaja();
		clic(objCaja.grdRendicion, "SOCSYST10_CODIGO", "EFECTIVO");
		escribe(objCaja, "txtImporteCierre", 530);
		Escenario.presiona(objCaja, "Modifica");

		// The answer given to the close confirmation. CANCEL leaves nothing printed and the same
		// session open.
		Dialogos.responde(JOptionPane.CANCEL_OPTION);
		Escenario.presiona(objCaja, "Cierra");
		assertEquals(0, Escenario.impresos().length);
		assertEquals(intSesion, objEsc.sesion());

		// OK closes the session: one Z page is printed, no session stays open, a close time is
		// stored, 530 is stored as counted cash and 90 as the system cash amount.
		Dialogos.responde(JOptionPane.OK_OPTION);
		Escenario.presiona(objCaja, "Cierra");
		assertEquals(1, Escenario.impresos().length);
		assertEquals(0, objEsc.sesion());
		assertNotNull(Escenario.consulta("SELECT PYMVENT10_HCIERRE FROM PYMVENT10_CAB_APERTURACIERRE WHERE ID_PYMVENT10 = " + intSesion).getObject("PYMVENT10_HCIERRE"));
		assertEquals(530, rendicion(intSesion, objEsc.efectivo, "PYMVENT11_IMPCIERRE"));
		assertEquals(90, rendicion(intSesion, objEsc.efectivo, "PYMVENT11_IMPSISTEMA"));
		// Lo que el corte imprime: los productos vendidos y el flujo de efectivo de la sesion.
		JAMRowSet rstCorte = Escenario.consulta("SELECT * FROM VW_PYMVENT10_CORTEZ(" + intSesion + ")");
		// One product row: 3 units (2 + 1) from the two live tickets, totalling 130.
		assertEquals(1, rstCorte.getRowcount());
		assertEquals(3, rstCorte.getDouble("CANTIDAD"));
		assertEquals(130, rstCorte.getDouble("TOTAL"));
		JAMRowSet rstCambio = Escenario.consulta("SELECT * FROM CBO_CAMBIO(" + intSesion + ")");
		// The 500 opening, 90 of cash income, one cancelled ticket and the 100 withdrawal as cash
		// out. find() then moves to the card document row, whose system amount is 40.
		assertEquals(500, rstCambio.getDouble("IMPORTE_APERTURA"));
		assertEquals(90, rstCambio.getDouble("IMPORTE_INGRESOS"));
		assertEquals(1, rstCambio.getInt("CANTIDAD_CANCELADOS"));
		assertEquals(100, rstCambio.getDouble("SALIDA_EFECTIVO"));
		assertTrue(rstCambio.find("RELA_SOCSYST10", objEsc.tarjeta));
		assertEquals(40, rstCambio.getDouble("PYMVENT11_IMPSISTEMA"));

		// Reporte 2039 del historico: el mismo corte otra vez.
		Escenario.presiona(objCaja, "Ver Historico");
		SwingUtilities.invokeAndWait(() -> objCaja.getSelectionGrid().setSelectionRow(0, 0));
		// The report list is answered by selecting code 2039 and accepting.
		Dialogos.otros(reporte("2039", null));
		Escenario.presiona(objCaja, "Reporte");
		File[] arrPaginas = Escenario.impresos();
		// The reprint adds a second page whose pixels must equal the Z page printed at close.
		assertEquals(2, arrPaginas.length);
		assertArrayEquals(pixeles(arrPaginas[0]), pixeles(arrPaginas[1]));
	}

	@Test
	void reportaElHistoricoDeLaCaja() throws Exception {
		Escenario objEsc = new Escenario();
		PymVent10 objCaja = objEsc.abreCaja();
		objEsc.venta(objEsc.sesion(), 2, 0, objEsc.efectivo, false);
		Escenario.presiona(objCaja, "Cancela");
		Escenario.presiona(objCaja, "Reporte");
		// With no history loaded there is no session to report.
		assertEquals("Debe seleccionar un registro del Historico", Dialogos.ultimo());

		Escenario.presiona(objCaja, "Ver Historico");
		SwingUtilities.invokeAndWait(() -> objCaja.getSelectionGrid().setSelectionRow(0, 0));
		AtomicReference<JAMRowSet> refFilas = new AtomicReference<JAMRowSet>();
		// Report 2040 is selected in the list. The grid of the dialog that follows is kept in
		// refFilas and the dialog is hidden instead of shown.
		Dialogos.otros(reporte("2040", refFilas));
		Escenario.presiona(objCaja, "Reporte");
		JAMRowSet rstReporte = refFilas.get();
		assertEquals(1, rstReporte.getRowcount());
		rstReporte.first();
		// The single row names the cashier entity and totals 90, the one cash ticket of the
		// session.
		assertEquals("CAJERA " + objEsc.empresa, rstReporte.getString("ENTIDAD").trim());
		assertEquals(90, rstReporte.getDouble("TOTAL"));
		// La sesion elegida sigue siendo la actual: otro reporte la vuelve a leer.
		refFilas.set(null);
		// refFilas was emptied first, so a non-null value proves the second report read the rows
		// again.
		Escenario.presiona(objCaja, "Reporte");
		assertEquals(1, refFilas.get().getRowcount());
	}

	// ---------------------------------------------------------------- ayudas

	/** Una caja que no abre el punto de venta: quita algo de su empresa y espera el mensaje. */
	private static void noAbre(String argBorra, String argMensaje) throws Exception {
		Escenario objEsc = new Escenario();
		// The company id is appended to the WHERE clause, so only this scenario's rows are
		// deleted.
		JAMClienteDB.getRowSets(new String[] { argBorra + objEsc.empresa });
		PymVent10 objCaja = objEsc.abreCaja();
		Escenario.presiona(objCaja, "Abre");
		assertEquals(argMensaje, Dialogos.ultimo());
		// No point-of-sale window may have been created.
		assertNull(Escenario.campo(objCaja, "objPuntoDeVenta"));
	}

	/** Un retiro de 100 y una entrada de 50 de efectivo en la sesion. */
	private static void movimientos(int argSesion) throws Exception {
		// Both rows point at the session, which is how the consultation and CBO_CAMBIO pick them
		// up for it.
		JAMClienteDB.getRowSets(new String[] {
				"INSERT INTO PYMVENT31_DET_RETIROS (ID_PYMVENT31, RELA_PYMVENT10, PYMVENT31_IMPORTE) VALUES (-1, " + argSesion + ", 100)",
				"INSERT INTO PYMVENT35_DET_INGRESOS (ID_PYMVENT35, RELA_PYMVENT10, PYMVENT35_IMPORTE) VALUES (-1, " + argSesion + ", 50)" });
	}

	/**
	 * Reads one amount column of a session's rendition row for one payment document. The column is
	 * aliased V, so any column name can be passed.
	 */
	private static double rendicion(int argSesion, int argDocumento, String argColumna) throws Exception {
		return Escenario.consulta("SELECT " + argColumna + " V FROM PYMVENT11_DET_RENDICIONES WHERE RELA_PYMVENT10 = " + argSesion
				+ " AND RELA_SOCSYST10 = " + argDocumento).getDouble("V");
	}

	/**
	 * The current value of a numeric input found by field name on the given form or window.
	 */
	private static double numero(Object argObjeto, String argCampo) throws Exception {
		return Escenario.<JAMInputNumber>campo(argObjeto, argCampo).getNumber();
	}

	/** Escribe el importe en el campo de la forma, como el usuario. */
	private static void escribe(Object argObjeto, String argCampo, double argImporte) throws Exception {
		JAMInputNumber txtCampo = Escenario.campo(argObjeto, argCampo);
		// Set on the event thread with 2 decimals, as a typed amount would be.
		SwingUtilities.invokeAndWait(() -> txtCampo.setNumber(argImporte, 2));
	}

	private static void fechas(PymVent10 argCaja, Date argDesde, Date argHasta) throws Exception {
		JDateChooser datDesde = Escenario.campo(argCaja, "datFechaDesde");
		JDateChooser datHasta = Escenario.campo(argCaja, "datFechaHasta");
		// Both dates are set in one invokeAndWait, so the test continues only after both are in
		// place.
		SwingUtilities.invokeAndWait(() -> {
			datDesde.setDate(argDesde);
			datHasta.setDate(argHasta);
		});
	}

	/** Cliquea el renglon de la grilla cuya columna argColumna vale argValor. */
	static void clic(JAMGrid argGrilla, String argColumna, String argValor) throws Exception {
		// Runs entirely on the event thread. invokeAndWait rethrows whatever the task throws,
		// fail() included, wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try {
				for (int i = 0; i < argGrilla.getRowCountReal(); i++) {
					// The loop relies on selecting row i to position the rowset, so getString
					// reads the row being tested.
					argGrilla.setSelectionRow(i, i);
					if (argValor.equals(argGrilla.getRowset().getString(argColumna).trim())) {
						JTable tblGrilla = argGrilla.retornaGrilla();
						// The click lands 2 pixels inside the first cell of the matching row, so
						// the grid's own click handling runs as for a user.
						Rectangle recCelda = tblGrilla.getCellRect(i, 0, true);
						tblGrilla.dispatchEvent(new MouseEvent(tblGrilla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
								recCelda.x + 2, recCelda.y + 2, 1, false));
						// Leaves the task at the first match. fail() is reached only when no row
						// matched.
						return;
					}
				}
			} catch (Exception e) {
				// Checked exceptions cannot leave a Runnable, so they are rethrown unchecked.
				throw new IllegalStateException(e);
			}
			fail("No hay renglon con " + argColumna + " = " + argValor);
		});
	}

	/** Atiende la lista de reportes eligiendo argCodigo y la salida del reporte, cuyas filas guarda. */
	private static Predicate<JDialog> reporte(String argCodigo, AtomicReference<JAMRowSet> argFilas) {
		// Decides by dialog type. The report list (JAMPrinterGrd) gets the code selected and
		// Aceptar pressed. Any other dialog is taken as the report output: its grid rowset is
		// stored and the dialog hidden.
		return dlgAbierto -> {
			JAMGrid grdDatos = Dialogos.busca(dlgAbierto, JAMGrid.class, grdHallada -> true);
			if (dlgAbierto instanceof JAMPrinterGrd) {
				try {
					// Rows are selected until the code column matches. With no match, the last row
					// stays selected when Aceptar is pressed.
					for (int i = 0; i < grdDatos.getRowCountReal(); i++) {
						grdDatos.setSelectionRow(i, i);
						if (argCodigo.equals(grdDatos.getRowset().getString("JAMREPO01_CODIGO").trim()))
							break;
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				Escenario.boton(dlgAbierto, "Aceptar").doClick();
			} else {
				argFilas.set(grdDatos.getRowset());
				dlgAbierto.setVisible(false);
			}
			return true;
		};
	}

	/**
	 * Every ARGB pixel of the page image, row by row, so two pages can be compared with
	 * assertArrayEquals.
	 */
	private static int[] pixeles(File argPagina) throws Exception {
		BufferedImage imgPagina = ImageIO.read(argPagina);
		return imgPagina.getRGB(0, 0, imgPagina.getWidth(), imgPagina.getHeight(), null, 0, imgPagina.getWidth());
	}
}

package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.toedter.calendar.JDateChooser;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Los dialogos que abre el punto de venta: devoluciones, presupuesto, entrada y retiro de
 * efectivo y propuestas de productos nuevos.
 */
class PymVent10DialogosTest {

	@TempDir
	Path pthSalidas;

	@BeforeEach
	void salidas() {
		System.setProperty("impresora.carpeta", pthSalidas.resolve("impresora").toString() + "/");
		System.setProperty("sms.bandeja", pthSalidas.resolve("sms.txt").toString());
	}

	@AfterEach
	void cierra() throws Exception {
		System.clearProperty("impresora.carpeta");
		System.clearProperty("sms.bandeja");
		Dialogos.cierraVentanas();
	}

	/** Presiona el boton de ese campo sin esperar (abre un dialogo modal) y da el dialogo cuando se ve. */
	static <T extends JDialog> T abre(Object argVentana, String argBoton, Class<T> argDialogo) throws Exception {
		AbstractButton btoAbre = (AbstractButton) Escenario.campo(argVentana, argBoton);
		SwingUtilities.invokeLater(btoAbre::doClick);
		for (int i = 0; i < 200; i++) {
			for (Window wndAbierta : Window.getWindows())
				if (argDialogo.isInstance(wndAbierta) && wndAbierta.isShowing())
					return argDialogo.cast(wndAbierta);
			Thread.sleep(50);
		}
		throw new AssertionError("No se abrio " + argDialogo.getSimpleName());
	}

	/** Un cliente de la empresa (antes de abrir la caja) con ese nombre y limite de credito; da su id. */
	static int cliente(Escenario argEsc, String argNombre, double argCredito) throws Exception {
		int intCliente = Escenario.id("GEN_PYMVENT24");
		Escenario.ejecuta("INSERT INTO PYMVENT24_CAB_CLIENTES (ID_PYMVENT24, RELA_SOCSYST01, RELA_SOCWFLO01, PYMVENT24_CLIENTE, "
				+ "PYMVENT24_TELEFONOS, PYMVENT24_DESCUENTO, PYMVENT24_CREDITO) VALUES (" + intCliente + ", " + argEsc.empresa + ", "
				+ argEsc.sucursal + ", '" + argNombre + "', '5512345678', 0, " + argCredito + ")");
		return intCliente;
	}

	/** Busca el cliente en la pestana Clientes y lo liga con doble clic al ticket abierto. */
	static void ligaCliente(PymVent10PuntoDeVenta argPdv, String argNombre) throws Exception {
		SwingUtilities.invokeAndWait(() -> argPdv.tabMain.setSelectedIndex(3));
		Escenario.teclea(argPdv.txtCodigo, argNombre, KeyEvent.VK_ENTER);
		Escenario.dobleClic(Escenario.campo(Escenario.campo(argPdv, "objTabClientes"), "grdClientes"), 0);
	}

	static void elige(Object argDialogo, String argCombo, int argId) throws Exception {
		JAMCombo cboCampo = (JAMCombo) Escenario.campo(argDialogo, argCombo);
		SwingUtilities.invokeAndWait(() -> cboCampo.positionAt(argId));
	}

	static void importe(Object argDialogo, String argImporte) throws Exception {
		Escenario.teclea(((JAMInputNumber) Escenario.campo(argDialogo, "txtImporte")).retornaText(), argImporte, KeyEvent.VK_ENTER);
	}

	static String texto(Object argDialogo, String argCampo) throws Exception {
		Object objCampo = Escenario.campo(argDialogo, argCampo);
		return objCampo instanceof JAMCombo ? ((JAMCombo) objCampo).getDescription()
				: objCampo instanceof JAMInputNumber ? ((JAMInputNumber) objCampo).getNumberStr() : ((JTextComponent) objCampo).getText();
	}

	static int renglones(Object argDialogo, String argGrilla) throws Exception {
		return ((JAMGrid) Escenario.campo(argDialogo, argGrilla)).getRowCountReal();
	}

	/** Los nombres de los archivos impresos sin la fecha y hora con que empiezan. */
	static String nombres(File[] argArchivos) {
		List<String> lstNombres = new ArrayList<String>();
		for (File filArchivo : argArchivos)
			lstNombres.add(filArchivo.getName().replaceFirst("^[0-9-]+_", ""));
		return lstNombres.toString();
	}

	/** Un ticket cobrado en efectivo con un cuaderno y el lapiz argLapiz; da la ventana de su sesion. */
	static PymVent10PuntoDeVenta ventaConLapiz(Escenario argEsc, String argLapiz) throws Exception {
		PymVent10PuntoDeVenta pdv = argEsc.ticketConVendedor();
		Escenario.teclea(pdv.txtCodigo, argLapiz, KeyEvent.VK_ENTER);
		argEsc.cobra(pdv, "65");
		return pdv;
	}

	@Test
	void devuelveUnRenglonYElValePagaOtraVenta() throws Exception {
		Escenario esc = new Escenario();
		String strLapiz = esc.agregaProducto("LAP", "LAPIZ", 20, 50);
		PymVent10PuntoDeVenta pdv = ventaConLapiz(esc, strLapiz);
		int intTicket = Escenario.ticketDeLaSesion(pdv);
		Dialogos.mensajes.clear();

		PymVent10Devoluciones dlg = abre(pdv, "btoDevoluciones", PymVent10Devoluciones.class);
		JAMInputText txtClave = (JAMInputText) Escenario.campo(dlg, "txtClave");
		Escenario.teclea(txtClave, "999999", KeyEvent.VK_ENTER);
		assertEquals(List.of("La Clave Ingresada no Corresponde a Ningun Ticket"), Dialogos.mensajes);
		Escenario.teclea(txtClave, String.valueOf(intTicket), KeyEvent.VK_ENTER);
		assertEquals(2, renglones(dlg, "grdDetalle"));
		// Doble clic en el cuaderno lo marca y otro lo desmarca: su importe entra y sale del vale
		Escenario.dobleClic(Escenario.campo(dlg, "grdDetalle"), 0);
		Escenario.dobleClic(Escenario.campo(dlg, "grdDetalle"), 0);
		// Doble clic en el lapiz: queda marcado y su importe pasa al vale
		Escenario.dobleClic(Escenario.campo(dlg, "grdDetalle"), 1);
		assertEquals("20.00", texto(dlg, "txtImporte"));
		Escenario.presionaCampo(dlg, "btoAcepta");

		assertEquals(false, dlg.isVisible());
		assertEquals(List.of(strLapiz + " 1.0"), Escenario.filas("SELECT D.PYMVENT21_CODIGO, R.PYMVENT30_CANTIDAD FROM PYMVENT30_MOV_DEVOLUCIONES R "
				+ "JOIN PYMVENT21_DET_TICKETS D ON D.ID_PYMVENT21 = R.RELA_PYMVENT21 WHERE R.RELA_PYMVENT20 = " + intTicket));
		assertEquals(List.of("20.0"), Escenario.filas("SELECT PYMVENT20_DEVOLUCION FROM PYMVENT20_CAB_TICKETS WHERE ID_PYMVENT20 = " + intTicket));
		// El lapiz vuelve a la existencia
		assertEquals(List.of("50.0"), Escenario.filas("SELECT X.PYMINVE30_EXISTENCIA FROM PYMINVE30_DET_EXISTENCIAS X JOIN PYMINVE10_CAB_PRODUCTOS P "
				+ "ON P.ID_PYMINVE10 = X.RELA_PYMINVE10 WHERE P.PYMINVE10_CODIGO = '" + strLapiz + "'"));
		// El ticket de la venta y luego el vale
		assertEquals("[Ticket_" + intTicket + "_p001.png, Ticket_" + intTicket + "_p001.png]", nombres(Escenario.impresos()));

		// Lo devuelto ya no se ofrece
		dlg = abre(pdv, "btoDevoluciones", PymVent10Devoluciones.class);
		Escenario.teclea((JAMInputText) Escenario.campo(dlg, "txtClave"), String.valueOf(intTicket), KeyEvent.VK_ENTER);
		assertEquals(1, renglones(dlg, "grdDetalle"));
		Escenario.presionaCampo(dlg, "btoCancela");

		// El vale paga una venta siguiente
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F12);
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		Escenario.formaDePago(pdv, "VALE DE DEVOLUCION");
		Escenario.teclea((JTextField) Escenario.campo(pdv.objCambios, "txtClaveTicket"), String.valueOf(intTicket), KeyEvent.VK_ENTER);
		assertEquals("20.00", texto(pdv.objCambios, "txtCambioCliente"));
	}

	@Test
	void unaDevolucionQueNoSeGrabaNoImprimeElVale() throws Exception {
		Escenario esc = new Escenario();
		String strLapiz = esc.agregaProducto("LAP", "LAPIZ", 20, 50);
		PymVent10PuntoDeVenta pdv = ventaConLapiz(esc, strLapiz);
		int intTicket = Escenario.ticketDeLaSesion(pdv);
		PymVent10Devoluciones dlg = abre(pdv, "btoDevoluciones", PymVent10Devoluciones.class);
		Escenario.teclea((JAMInputText) Escenario.campo(dlg, "txtClave"), String.valueOf(intTicket), KeyEvent.VK_ENTER);
		Escenario.dobleClic(Escenario.campo(dlg, "grdDetalle"), 1);
		Dialogos.mensajes.clear();

		// Otra caja vende un lapiz a la vez: la existencia sigue bloqueada hasta que confirma, despues
		// de la confirmacion de la devolucion, y la devolucion choca con esa venta
		Connection conOtraCaja = DriverManager.getConnection(JAMLibKernel.getPropiedad("db.url"), JAMLibKernel.getPropiedad("db.usuario"),
				JAMLibKernel.getPropiedad("db.password"));
		conOtraCaja.setAutoCommit(false);
		conOtraCaja.createStatement().executeUpdate("UPDATE PYMINVE30_DET_EXISTENCIAS SET PYMINVE30_EXISTENCIA = PYMINVE30_EXISTENCIA - 1 "
				+ "WHERE RELA_PYMINVE10 = (SELECT ID_PYMINVE10 FROM PYMINVE10_CAB_PRODUCTOS WHERE PYMINVE10_CODIGO = '" + strLapiz + "')");
		new Thread(() -> {
			try (Connection conCierra = conOtraCaja) {
				while (Dialogos.mensajes.isEmpty())
					Thread.sleep(50);
				Thread.sleep(1000);
				conCierra.commit();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).start();
		Escenario.presionaCampo(dlg, "btoAcepta");
		assertTrue(Dialogos.ultimo().startsWith("Error al grabar Devoluciones : "), Dialogos.ultimo());
		// Sin vale y con el dialogo abierto; aceptar otra vez graba la devolucion una sola vez
		assertEquals("true [Ticket_" + intTicket + "_p001.png]", dlg.isVisible() + " " + nombres(Escenario.impresos()));
		Escenario.presionaCampo(dlg, "btoAcepta");
		assertEquals(List.of(strLapiz + " 1.0"), Escenario.filas("SELECT D.PYMVENT21_CODIGO, R.PYMVENT30_CANTIDAD FROM PYMVENT30_MOV_DEVOLUCIONES R "
				+ "JOIN PYMVENT21_DET_TICKETS D ON D.ID_PYMVENT21 = R.RELA_PYMVENT21 WHERE R.RELA_PYMVENT20 = " + intTicket));
		assertEquals(List.of("20.0"), Escenario.filas("SELECT PYMVENT20_DEVOLUCION FROM PYMVENT20_CAB_TICKETS WHERE ID_PYMVENT20 = " + intTicket));
		assertEquals("false 2", dlg.isVisible() + " " + Escenario.impresos().length);
	}

	@Test
	void guardaElPresupuestoConSuVigenciaYLoReimprime() throws Exception {
		Escenario esc = new Escenario().candado("PYMVENT01_COTIZATICKET", 1);
		String strCliente = "C" + esc.empresa + "X";
		int intCliente = cliente(esc, strCliente, 0);
		PymVent10PuntoDeVenta pdv = esc.ticketConVendedor();
		ligaCliente(pdv, strCliente);
		PymVent10Presupuesto dlg = abre(pdv, "btoPresupuesto", PymVent10Presupuesto.class);
		JDateChooser datVence = (JDateChooser) Escenario.campo(dlg, "datVencimiento");
		String strTickets = "SELECT T.ID_PYMVENT20, T.PYMVENT20_PRESUPUESTO, T.RELA_PYMVENT24, T.PYMVENT20_TOTAL, P.PYMVENT40_DOCNRO, "
				+ "P.PYMVENT40_VIGENCIA, P.PYMVENT40_NOTAS FROM PYMVENT20_CAB_TICKETS T JOIN PYMVENT40_CAB_PRESUPUESTO P ON "
				+ "P.RELA_PYMVENT20 = T.ID_PYMVENT20 WHERE T.RELA_PYMVENT10 = " + pdv.getIdPymVent10();

		// Una vigencia ya vencida no se acepta
		SwingUtilities.invokeAndWait(() -> datVence.setDate(new Date(System.currentTimeMillis() - 86400000L)));
		Escenario.presionaCampo(dlg, "btoAcepta");
		assertEquals(List.of("Debe ingresar una Fecha de Vencimiento mayor al dia Actual"), Dialogos.mensajes);
		assertEquals(List.of(), Escenario.filas(strTickets));

		Date datVigencia = new Date(System.currentTimeMillis() + 7 * 86400000L);
		SwingUtilities.invokeAndWait(() -> datVence.setDate(datVigencia));
		Escenario.escribe(dlg, "txtNotas", "EN 3 DIAS");
		Escenario.presionaCampo(dlg, "btoAcepta");

		JAMRowSet rstPresupuesto = Escenario.consulta(strTickets);
		int intTicket = rstPresupuesto.getInt("ID_PYMVENT20");
		String strFolio = rstPresupuesto.getString("PYMVENT40_DOCNRO");
		String strVigencia = new SimpleDateFormat("dd/MM/yyyy").format(datVigencia);
		assertTrue(strFolio.matches("\\d{8}"), strFolio);
		assertEquals("1 " + intCliente + " 45.0 " + strVigencia + " EN 3 DIAS", rstPresupuesto.getInt("PYMVENT20_PRESUPUESTO") + " "
				+ rstPresupuesto.getInt("RELA_PYMVENT24") + " " + rstPresupuesto.getDouble("PYMVENT20_TOTAL") + " "
				+ new SimpleDateFormat("dd/MM/yyyy").format(rstPresupuesto.getDateTime("PYMVENT40_VIGENCIA")) + " "
				+ rstPresupuesto.getString("PYMVENT40_NOTAS"));
		// Un presupuesto no baja la existencia y deja el ticket cerrado
		assertEquals(List.of("100.0"), Escenario.filas("SELECT PYMINVE30_EXISTENCIA FROM PYMINVE30_DET_EXISTENCIAS WHERE RELA_PYMINVE10 = " + esc.productoComun));
		assertEquals(false, pdv.btoChkAbreTiquets.isSelected());
		// Impreso como ticket (PymVent40Ticket, COTIZATICKET)
		File[] arrImpresos = Escenario.impresos();
		assertTrue(arrImpresos.length > 0);
		for (File filImpreso : arrImpresos)
			assertTrue(filImpreso.getName().endsWith("_Ticket_" + intTicket + "_p001.png"), filImpreso.getName());

		// Sin COTIZATICKET, traido con .T se reimprime con el reporte 2037
		Dialogos.cierraVentanas();
		pdv = esc.candado("PYMVENT01_COTIZATICKET", 0).abreVentana();
		Escenario.teclea(pdv.txtCodigo, ".T" + intTicket, KeyEvent.VK_ENTER);
		assertEquals("Presupuesto No. : " + strFolio + "\nVencimiento : " + strVigencia, Dialogos.ultimo());
		Escenario.presionaCampo(pdv, "btoReImprimir");
		File[] arrReimpresos = Escenario.impresos();
		assertEquals(arrImpresos.length + 1, arrReimpresos.length);
		assertTrue(arrReimpresos[arrImpresos.length].getName().endsWith("_Presupuesto___Cotizacion_p001.png"));
	}

	@Test
	void reimprimeElPresupuestoDeUnClienteFueraDeLaBusqueda() throws Exception {
		Escenario esc = new Escenario().candado("PYMVENT01_COTIZATICKET", 1);
		String strCliente = "C" + esc.empresa + "Y";
		cliente(esc, strCliente, 0);
		PymVent10PuntoDeVenta pdv = esc.ticketConVendedor();
		ligaCliente(pdv, strCliente);
		Escenario.presionaCampo(abre(pdv, "btoPresupuesto", PymVent10Presupuesto.class), "btoAcepta");
		int intTicket = Escenario.ticketDeLaSesion(pdv);
		int intImpresos = Escenario.impresos().length;
		// La busqueda de clientes ya no lo muestra, asi que traido con .T la grilla queda sin su nombre
		SwingUtilities.invokeAndWait(() -> pdv.tabMain.setSelectedIndex(3));
		Escenario.teclea(pdv.txtCodigo, "NADIE", KeyEvent.VK_ENTER);
		SwingUtilities.invokeAndWait(() -> pdv.tabMain.setSelectedIndex(0));
		Escenario.teclea(pdv.txtCodigo, ".T" + intTicket, KeyEvent.VK_ENTER);
		assertEquals("", pdv.grdDetalle.getTitulo());
		Dialogos.mensajes.clear();
		// El ticket del presupuesto toma al cliente de los clientes de la caja
		Escenario.presionaCampo(pdv, "btoReImprimir");
		assertEquals(List.of(), Dialogos.mensajes);
		assertEquals(intImpresos + 1, Escenario.impresos().length);
	}

	/** El producto CREDITO-ON2 con que la entrada de un cliente arma su remision, si aun no esta. */
	static void productoDeAbono(Escenario argEsc) throws Exception {
		if (Escenario.consulta("SELECT COUNT(*) C FROM PYMINVE10_CAB_PRODUCTOS WHERE PYMINVE10_CODIGO = 'CREDITO-ON2'").getInt("C") == 0)
			Escenario.ejecuta("INSERT INTO PYMINVE10_CAB_PRODUCTOS (ID_PYMINVE10, RELA_SOCSYST01, PYMINVE10_CODIGO, PYMINVE10_DESCRIPCION) "
					+ "VALUES (0, " + argEsc.empresa + ", 'CREDITO-ON2', 'ABONO A CREDITO')");
	}

	@Test
	void entradaDeUnClienteAplicadaASuTicketACredito() throws Exception {
		Escenario esc = new Escenario();
		int intCliente = cliente(esc, "C" + esc.empresa + "X", 1000);
		productoDeAbono(esc);
		PymVent10 objCaja = esc.abreCaja();
		int intSesion = esc.sesion();
		// Un ticket de 90 que el cliente compro a credito
		int intCredito = esc.ventaDelCliente(intCliente, 2, esc.credito, 0);
		Escenario.supervisa(Escenario.CLAVE_SUPERVISOR);
		PymVent10PuntoDeVenta pdv = Escenario.abrePuntoDeVenta(objCaja);

		// Sin ticket abierto no hay vendedor: sin responsable la entrada no se agrega
		PymVent10EntradaEfectivo dlg = abre(pdv, "btoEntradaEfectivo", PymVent10EntradaEfectivo.class);
		importe(dlg, "100");
		assertEquals(List.of("Debe Ingresar un Responsable"), Dialogos.mensajes);
		assertEquals("0 EFECTIVO", renglones(dlg, "grdDetalle") + " " + texto(dlg, "cboCambios"));
		elige(dlg, "cboResponsable", esc.vendedor);
		elige(dlg, "cboCliente", intCliente);
		importe(dlg, "100");
		assertEquals(1, renglones(dlg, "grdDetalle"));
		// Estado de cuenta con la entrada: debia 90 y pago 100
		Escenario.presionaCampo(dlg, "btoSaldo");
		assertTrue(texto(dlg, "txtNotas").contains("Total de Ventas : $90.00\nTotal de pagos : $100.00\n\nSaldo a favor  : $10.00"),
				texto(dlg, "txtNotas"));
		// Doble clic en la entrada y en su ticket a credito: se le aplican 90 y quedan 10
		Escenario.dobleClic(Escenario.campo(dlg, "grdDetalle"), 0);
		assertEquals(1, renglones(dlg, "grdTickets"));
		Escenario.dobleClic(Escenario.campo(dlg, "grdTickets"), 0);
		assertEquals("10.00", texto(dlg, "lblImporteTickets"));
		Escenario.escribe(dlg, "txtTelefonoMensaje", "5512345678");
		Escenario.presionaCampo(dlg, "btoAcepta");

		assertEquals(false, dlg.isVisible());
		JAMRowSet rstEntrada = Escenario.consulta("SELECT * FROM PYMVENT35_DET_INGRESOS WHERE RELA_PYMVENT10 = " + intSesion);
		int intEntrada = rstEntrada.getInt("ID_PYMVENT35");
		// Con puntos: los 10 que exceden su deuda de 90 (el documento PUNTOS de la caja da 1 por peso)
		assertEquals(intCliente + " " + esc.vendedor + " 100.0 10.0", rstEntrada.getInt("RELA_PYMVENT24") + " "
				+ rstEntrada.getInt("RELA_SRHMAIN10") + " " + rstEntrada.getDouble("PYMVENT35_IMPORTE") + " " + rstEntrada.getDouble("PYMVENT35_PUNTOS"));
		// La remision del abono para facturar, y la aplicacion al ticket a credito
		assertEquals(List.of(intCliente + " 100.0 CREDITO-ON2 100.0"), Escenario.filas("SELECT T.RELA_PYMVENT24, T.PYMVENT20_TOTAL, D.PYMVENT21_CODIGO, "
				+ "D.PYMVENT21_TOTAL FROM PYMVENT20_CAB_TICKETS T JOIN PYMVENT21_DET_TICKETS D ON D.RELA_PYMVENT20 = T.ID_PYMVENT20 "
				+ "WHERE T.RELA_PYMVENT10 = " + intSesion + " AND T.ID_PYMVENT20 <> " + intCredito));
		assertEquals(List.of(intEntrada + " 90.0"), Escenario.filas("SELECT RELA_PYMVENT35, PYMVENT36_IMPORTE FROM PYMVENT36_DET_TICKETS WHERE "
				+ "RELA_PYMVENT20 = " + intCredito));
		// El comprobante y el SMS con la clave de la entrada
		assertEquals("[Ticket_" + intSesion + "." + esc.vendedor + "_p001.png]", nombres(Escenario.impresos()));
		List<String> lstSms = Files.readAllLines(pthSalidas.resolve("sms.txt"));
		assertEquals(1, lstSms.size());
		assertTrue(lstSms.get(0).endsWith("\t5512345678\t" + rstEntrada.getString("PYMVENT35_UUID")), lstSms.get(0));
	}

	@Test
	void entradaSinClienteImprimeSuImporte() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		PymVent10EntradaEfectivo dlg = abre(pdv, "btoEntradaEfectivo", PymVent10EntradaEfectivo.class);
		elige(dlg, "cboResponsable", esc.vendedor);
		importe(dlg, "75.25");
		Escenario.presionaCampo(dlg, "btoAcepta");
		String[] arrSubTitulos = Escenario.campo(Escenario.campo(dlg, "objTicket"), "arrSubTitulos");
		assertEquals(List.of("Cliente : ", "IMPORTE : $75.25"), List.of(arrSubTitulos).subList(4, 6));
	}

	@Test
	void entradaQueNoSeGrabaNoMandaSuClave() throws Exception {
		Escenario esc = new Escenario();
		int intCliente = cliente(esc, "C" + esc.empresa + "X", 1000);
		productoDeAbono(esc);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		PymVent10EntradaEfectivo dlg = abre(pdv, "btoEntradaEfectivo", PymVent10EntradaEfectivo.class);
		elige(dlg, "cboResponsable", esc.vendedor);
		elige(dlg, "cboCliente", intCliente);
		// Notas mas largas que su columna: la entrada no se graba
		Escenario.escribe(dlg, "txtNotas", "N".repeat(1001));
		importe(dlg, "100");
		Escenario.escribe(dlg, "txtTelefonoMensaje", "5512345678");
		Escenario.presionaCampo(dlg, "btoAcepta");
		assertTrue(Dialogos.ultimo().startsWith("ERROR 417 : "), Dialogos.ultimo());
		assertEquals(List.of(), Escenario.filas("SELECT ID_PYMVENT35 FROM PYMVENT35_DET_INGRESOS WHERE RELA_PYMVENT10 = " + pdv.getIdPymVent10()));
		assertEquals(false, Files.exists(pthSalidas.resolve("sms.txt")));
	}

	@Test
	void retiroDeEfectivoConLaClaveDelResponsable() throws Exception {
		Escenario esc = new Escenario().candado("PYMVENT01_CLAVEVENDEDOR", 1);
		String strCliente = "C" + esc.empresa + "X";
		int intCliente = cliente(esc, strCliente, 0);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		// El cliente debe 45 de un ticket a credito
		esc.ventaDelCliente(intCliente, 1, esc.credito, 0);

		// Sin ticket abierto no hay vendedor: el retiro pide el responsable
		PymVent10SalidaEfectivo dlg = abre(pdv, "btoSalidaEntradaEfectivo", PymVent10SalidaEfectivo.class);
		importe(dlg, "50");
		assertEquals(List.of("Debe Ingresar un Responsable"), Dialogos.mensajes);
		assertEquals("0 EFECTIVO", renglones(dlg, "grdDetalle") + " " + texto(dlg, "cboCambios"));
		Escenario.presionaCampo(dlg, "btoCancela");

		// Con un ticket del cliente: el vendedor es el responsable y el cliente el del ticket
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F12);
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		SwingUtilities.invokeAndWait(() -> pdv.cboVendedor.positionAt(esc.vendedor));
		ligaCliente(pdv, strCliente);
		abre(pdv, "btoSalidaEntradaEfectivo", PymVent10SalidaEfectivo.class);
		assertEquals("VENDEDOR " + esc.empresa + " " + strCliente, texto(dlg, "cboResponsable") + " " + texto(dlg, "cboCliente"));
		assertTrue(((Component) Escenario.campo(dlg, "cboCliente")).isShowing());
		importe(dlg, "50");
		importe(dlg, "30");
		assertEquals("Solo puede Ingresar una Salida por Operacion y Comprobante", Dialogos.ultimo());
		assertEquals(1, renglones(dlg, "grdDetalle"));
		// Acepta pide la clave del responsable; graba el retiro (con puntos por lo que excede la deuda) e imprime
		Dialogos.escribe("vende1");
		Escenario.presionaCampo(dlg, "btoAcepta");

		assertEquals(false, dlg.isVisible());
		assertEquals(List.of("50.0 5.0 " + intCliente + " " + esc.vendedor), Escenario.filas("SELECT PYMVENT31_IMPORTE, PYMVENT31_PUNTOS, "
				+ "RELA_PYMVENT24, RELA_SRHMAIN10 FROM PYMVENT31_DET_RETIROS WHERE RELA_PYMVENT10 = " + pdv.getIdPymVent10()));
		assertEquals("[Ticket_" + pdv.getIdPymVent10() + "." + esc.vendedor + "_p001.png]", nombres(Escenario.impresos()));
	}

	@Test
	void retiroQueNoSeGrabaLoAvisa() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		PymVent10SalidaEfectivo dlg = abre(pdv, "btoSalidaEntradaEfectivo", PymVent10SalidaEfectivo.class);
		elige(dlg, "cboResponsable", esc.vendedor);
		Escenario.escribe(dlg, "txtNotas", "N".repeat(1001));
		importe(dlg, "50");
		Escenario.presionaCampo(dlg, "btoAcepta");
		assertTrue(Dialogos.ultimo().startsWith("ERROR 314 : "), Dialogos.ultimo());
		assertEquals(List.of(), Escenario.filas("SELECT ID_PYMVENT31 FROM PYMVENT31_DET_RETIROS WHERE RELA_PYMVENT10 = " + pdv.getIdPymVent10()));
	}

	@Test
	void retiroDeUnClienteElegidoEnElDialogo() throws Exception {
		Escenario esc = new Escenario();
		int intCliente = cliente(esc, "C" + esc.empresa + "X", 0);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		// El cliente debe 45; sin ticket, se elige en el retiro: sus puntos son por lo que excede su deuda
		esc.ventaDelCliente(intCliente, 1, esc.credito, 0);
		PymVent10SalidaEfectivo dlg = abre(pdv, "btoSalidaEntradaEfectivo", PymVent10SalidaEfectivo.class);
		elige(dlg, "cboResponsable", esc.vendedor);
		elige(dlg, "cboCliente", intCliente);
		importe(dlg, "50");
		Escenario.presionaCampo(dlg, "btoAcepta");
		assertEquals(List.of("50.0 5.0 " + intCliente), Escenario.filas("SELECT PYMVENT31_IMPORTE, PYMVENT31_PUNTOS, RELA_PYMVENT24 FROM "
				+ "PYMVENT31_DET_RETIROS WHERE RELA_PYMVENT10 = " + pdv.getIdPymVent10()));
	}

	@Test
	void propuestaDeProductoYSuBorradoConElSupervisor() throws Exception {
		Escenario esc = new Escenario();
		int intCategoria = Escenario.id("GEN_SOCSYST10");
		Escenario.ejecuta("INSERT INTO SOCSYST10_CAB_CATALOGOS VALUES (" + intCategoria + ", NULL, 'CATEGORIA', 'C" + intCategoria
				+ "', NULL, 'CATEGORIA " + intCategoria + "', 0)");
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		PymVent10Novedades dlg = abre(pdv, "btoNovedadProductos", PymVent10Novedades.class);
		JAMGridEditable grdNovedades = (JAMGridEditable) Escenario.campo(dlg, "grdNovedades");
		AbstractButton btoAcepta = (AbstractButton) Escenario.campo(dlg, "btoAcepta");
		Escenario.presiona(grdNovedades, "Nuevo");
		assertEquals(false, btoAcepta.isEnabled());
		elige(dlg, "cboCategoria", intCategoria);
		Escenario.escribe(dlg, "txtDescripcion", "MOCHILA " + esc.empresa);
		Escenario.escribe(dlg, "txtNotas", "LA PIDEN");
		Escenario.presiona(grdNovedades, "Acepta");
		Escenario.presionaCampo(dlg, "btoAcepta");

		assertEquals(false, dlg.isVisible());
		String strPropuesta = "SELECT CATEGORIA, PYMVENT60_MEMO, RELA_SOCSYST01, RELA_SOCUSUA02 FROM GRID_PYMVENT60 WHERE "
				+ "PYMVENT60_DESCRIPCION = 'MOCHILA " + esc.empresa + "'";
		assertEquals(List.of("CATEGORIA " + intCategoria + " LA PIDEN " + esc.empresa + " " + esc.usuario), Escenario.filas(strPropuesta));

		// Borrarla pide al supervisor: con otra clave sigue
		abre(pdv, "btoNovedadProductos", PymVent10Novedades.class);
		JAMGrid grdGrilla = grdNovedades.getJAMGrid();
		int intRenglon = -1;
		int intColumna = grdGrilla.getRowset().getColumnIndex("PYMVENT60_DESCRIPCION");
		for (int i = 0; i < grdGrilla.getRowCountReal(); i++)
			if (("MOCHILA " + esc.empresa).equals(grdGrilla.retornaGrilla().getModel().getValueAt(i, intColumna)))
				intRenglon = i;
		Escenario.clic(grdGrilla, intRenglon);
		int intAntes = grdGrilla.getRowCountReal();
		Escenario.supervisa("otra");
		Escenario.presiona(grdNovedades, "Borra");
		assertEquals(intAntes, grdGrilla.getRowCountReal());
		Escenario.supervisa(Escenario.CLAVE_SUPERVISOR);
		Escenario.presiona(grdNovedades, "Borra");
		Escenario.presionaCampo(dlg, "btoAcepta");
		assertEquals(List.of(), Escenario.filas(strPropuesta));
	}
}

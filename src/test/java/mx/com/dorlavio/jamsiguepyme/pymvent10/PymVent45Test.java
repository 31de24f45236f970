/*
 * Tests the serial-number warranty form PymVent45 through each stage, using the role named for
 * that stage. Each test builds a scenario, usually sells the scenario's serial to a client, and
 * opens the form with a role. It drives the form through the serial search, the toolbar buttons in
 * barra(), and the Imprimir and note fields on each stage's tab. Results are checked in the
 * dialogs, in receipts written to a temporary printer folder, in mail caught by GreenMail, and in
 * the PYMVENT45, PYMVENT46 and GRD_PYMVENT47 rows. garantia() inserts a case already at a later
 * stage, so later-stage tests skip the earlier ones. The SMTP port and printer folder are set
 * before each test, and they are cleared after it together with menu.parametro.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.toedter.calendar.JDateChooser;

import jakarta.mail.internet.MimeMessage;
import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.visual.JAMList;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsica.SicIngr01;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Garantias por numero de serie: PymVent45 abierta como el programa con el rol de cada etapa, sobre
 * una venta propia del numero de serie del escenario; los recibos salen a la impresora sustituta
 * y el codigo de seguridad al GreenMail de la prueba.
 */
class PymVent45Test {

	/**
	 * Security code stored by garantia(); the delivery test types it so the check passes.
	 */
	private static final String CODIGO = "4321";

	/**
	 * Uses a dynamic SMTP port, which configura passes to the code under test through
	 * "smtp.puerto".
	 */
	@RegisterExtension
	static GreenMailExtension srvSmtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	/**
	 * JUnit gives each test a fresh folder, so the count from Escenario.impresos() starts from
	 * zero.
	 */
	@TempDir
	Path pthImpresora;

	@BeforeEach
	void configura() {
		System.setProperty("smtp.puerto", String.valueOf(srvSmtp.getSmtp().getPort()));
		// Set with a trailing separator, so the folder path can be joined directly to a file name.
		System.setProperty("impresora.carpeta", pthImpresora + File.separator);
	}

	@AfterEach
	void limpia() {
		// menu.parametro is set only by some tests but always cleared, so a role chosen in one
		// test never carries over to another.
		for (String strClave : new String[] { "smtp.puerto", "impresora.carpeta", "menu.parametro" })
			System.clearProperty(strClave);
	}

	// ---------------------------------------------------------------- ayudas

	/** Escribe el numero en "Serie No." y presiona "Busca # Serie". */
	private static void busca(PymVent45 argForma, String argSerie) throws Exception {
		Escenario.escribe(argForma, "txtCabFiltro", argSerie);
		Escenario.presiona(argForma, "Busca # Serie");
	}

	/** Presiona un boton de la barra de la forma (0 Alta, 1 Modifica, 7 Acepta). */
	private static void barra(JAMForm argForma, int argBoton) throws Exception {
		// Runs the toolbar action on the Swing thread and waits for it to finish; besides the
		// indexes in the doc, one test also uses 6.
		SwingUtilities.invokeAndWait(() -> argForma.EmulaEventoBotones(argBoton));
	}

	/** Apellidos, nombres y resumen de una garantia nueva. */
	private static void datosGenerales(PymVent45 argForma) throws Exception {
		Escenario.escribe(argForma, "txtApellidos", "PEREZ");
		Escenario.escribe(argForma, "txtNombres", "JUAN");
		Escenario.escribe(argForma, "txtResumen", "NO ENCIENDE");
	}

	/** Elige en la grilla de la forma, como un clic, el renglon cuya columna vale argValor. */
	private static void eligeFila(JAMForm argForma, String argColumna, Object argValor) throws Exception {
		// Before each selection it checks whether the search rowset's current row already has the
		// value. String.valueOf lets an int id match the column text. The loop relies on each grid
		// selection moving the rowset to the selected row.
		for (int i = 0; i < argForma.getSelectionGrid().getRowCountReal()
				&& !String.valueOf(argValor).equals(argForma.getSearchRowset().getString(argColumna)); i++) {
			int intFila = i;
			SwingUtilities.invokeAndWait(() -> argForma.getSelectionGrid().setSelectionRow(intFila, intFila));
		}
	}

	/** Busca el numero de serie, da de alta su ingreso con sus datos y notas e imprime sus recibos. */
	private static void ingresa(PymVent45 argForma, String argSerie) throws Exception {
		// The order matters: search, then Modifica, then fill in the data, then print; printing
		// the receipt is what creates the security code that Acepta needs.
		busca(argForma, argSerie);
		barra(argForma, 1);
		datosGenerales(argForma);
		PymVent45Tabs pnlIngreso = Escenario.campo(argForma, "pnlTab00Ingreso");
		Escenario.escribe(pnlIngreso, "txtNotasGrales", "Recibido");
		Escenario.presiona(pnlIngreso, "Imprimir");
	}

	private static boolean editando(PymVent45 argForma) throws Exception {
		// The form counts as editing while its Container_Frm panel is on screen.
		return ((JPanel) Escenario.campo(argForma, "Container_Frm")).isShowing();
	}

	private static String pie(PymVent45 argForma) throws Exception {
		return ((JAMList) Escenario.campo(argForma, "lstPieFiltro")).JAMGetFullContainer();
	}

	private static JAMRowSet detalle(int argLinea) throws Exception {
		// Finds the case through the sale line RELA_PYMVENT21 and joins the header for its code,
		// client, document number and notes; zero rows means no case was saved for that sale.
		return Escenario.consulta("SELECT D.*, G.PYMVENT45_CODSEG, G.RELA_SICINGR01, G.PYMVENT45_DOCNRO, G.PYMVENT45_NOTAS "
				+ "FROM PYMVENT46_DET_GARANTIAS D JOIN PYMVENT45_CAB_GARANTIAS G ON G.ID_PYMVENT45 = D.RELA_PYMVENT45 "
				+ "WHERE D.RELA_PYMVENT21 = " + argLinea);
	}

	private static String etapa(String argSerie) throws Exception {
		// Reads the stage the case is waiting for: PROVEEDOR after intake, REPARADO after sending
		// to the provider, ENTREGADO after receiving it back, and COMPLETO at the end.
		return Escenario.consulta("SELECT STATUS FROM PRD_PYMVENT45('" + argSerie + "')").getString("STATUS");
	}

	/** Garantia ya grabada de la venta argLinea en la etapa argEtapa (1 PROVEEDOR, 2 REPARADO, 3 ENTREGADO), codigo CODIGO. */
	private static int garantia(Escenario argEsc, int argLinea, int argCliente, int argEtapa) throws Exception {
		int intCaso = Escenario.id("GEN_PYMVENT45");
		// The header is stored with the placeholder document number and CODIGO. The provider and
		// repaired columns are -1 from stage 2 and 3 on; otherwise the null is joined as the SQL
		// text "null". For example, argEtapa 2 gives "-1, null".
		JAMClienteDB.getRowSets(new String[] {
				"INSERT INTO PYMVENT45_CAB_GARANTIAS (ID_PYMVENT45, RELA_SOCSYST01, RELA_SOCWFLO01, RELA_SICINGR01, PYMVENT45_DOCNRO, "
						+ "PYMVENT45_APELLIDOS, PYMVENT45_NOMBRES, PYMVENT45_CODSEG, PYMVENT45_RESUMEN, PYMVENT45_FAPL) VALUES (" + intCaso + ", "
						+ argEsc.empresa + ", " + argEsc.sucursal + ", " + argCliente + ", '...pendiente..', 'PEREZ', 'JUAN', '" + CODIGO
						+ "', 'NO ENCIENDE', CURRENT_DATE)",
				"INSERT INTO PYMVENT46_DET_GARANTIAS (RELA_PYMVENT45, RELA_PYMVENT21, RELA_PYMINVE30, RELA_PYMINVE30_PROVEEDOR, "
						+ "RELA_PYMINVE30_REPARADO, PYMVENT46_NROSERIE, PYMVENT46_NOTAS_RECIBO) VALUES (" + intCaso + ", " + argLinea + ", -1, "
						+ (argEtapa >= 2 ? -1 : null) + ", " + (argEtapa >= 3 ? -1 : null) + ", '" + argEsc.serie() + "', 'RECIBIDO')" });
		return intCaso;
	}

	// ---------------------------------------------------------------- trabajos

	@Test
	void laGrillaTieneLosNumerosVendidosYLaBusquedaMuestraElCaso() throws Exception {
		Escenario objEsc = new Escenario();
		int intCliente = objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, null);
		objEsc.vendeSerie(intCliente);
		PymVent45 frmGarantias = objEsc.abreGarantias("INGRESO");
		// The opening grid already lists the sold serial before any search.
		assertTrue(frmGarantias.getSearchRowset().find("PYMINVE31_NROLOTE", objEsc.serie()));

		busca(frmGarantias, objEsc.serie());
		// Searching narrows the grid to the single sale of that serial, and the footer describes
		// it.
		assertEquals(1, frmGarantias.getSelectionGrid().getRowCountReal());
		String strPie = pie(frmGarantias);
		assertTrue(strPie.contains("ESTATUS ACTUAL : INGRESO"), strPie);
		assertTrue(strPie.contains("CAJERO : CAJERA " + objEsc.empresa), strPie);
		assertTrue(strPie.contains("CLIENTE PYME : CLIENTE " + objEsc.empresa), strPie);
		assertTrue(strPie.contains("NUMERO DE SERIE : " + objEsc.serie()), strPie);
		// The intake role is not shown the purchase price.
		assertFalse(strPie.contains("PRECIO DE COMPRA"), strPie);
		assertEquals(intCliente, frmGarantias.cboClientes.getId());

		// Solo el rol COMPLETADO ve el precio de compra.
		frmGarantias = objEsc.abreGarantias("COMPLETADO");
		busca(frmGarantias, objEsc.serie());
		// Opened again with the COMPLETADO role, the same footer includes the purchase price.
		assertTrue(pie(frmGarantias).contains("PRECIO DE COMPRA : 1750.0"), pie(frmGarantias));
	}

	@Test
	void modificaRevisaLaFilaElRolLaEtapaYLaVenta() throws Exception {
		Escenario objEsc = new Escenario();
		PymVent45 frmGarantias = objEsc.abreGarantias("INGRESO");
		busca(frmGarantias, objEsc.serie());
		barra(frmGarantias, 1);
		// Modifica is refused while the serial has no sale.
		assertEquals("Ese Numero de Serie no ha Sido Vendido", Dialogos.ultimo());

		int intLinea = objEsc.vendeSerie(objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, null));
		busca(frmGarantias, "NO-EXISTE-" + objEsc.empresa);
		// A search for a serial that does not exist leaves no row, so Modifica asks for one.
		barra(frmGarantias, 1);
		assertEquals("Debe elegir una fila de la grilla", Dialogos.ultimo());

		busca(frmGarantias, objEsc.serie());
		// An empty role means no security is set up, and the form refuses to edit.
		System.setProperty("menu.parametro", "");
		barra(frmGarantias, 1);
		assertTrue(Dialogos.ultimo().startsWith("El modulo no tiene configurado la seguridad."), Dialogos.ultimo());
		System.setProperty("menu.parametro", "PROVEEDOR");
		barra(frmGarantias, 1);
		// The PROVEEDOR role cannot edit a case waiting at INGRESO: the form does not enter edit
		// mode and saves no detail row.
		assertTrue(Dialogos.ultimo().startsWith("El Usuario tiene autorizacion solo para PROVEEDOR."), Dialogos.ultimo());
		assertTrue(Dialogos.ultimo().endsWith("Status : INGRESO"), Dialogos.ultimo());
		assertFalse(editando(frmGarantias));
		assertEquals(0, detalle(intLinea).getRowcount());

		System.setProperty("menu.parametro", "INGRESO");
		barra(frmGarantias, 1);
		// With the matching role the form edits, and the document number shows the placeholder
		// until the case is saved.
		assertTrue(editando(frmGarantias));
		assertEquals("...pendiente..", ((JTextComponent) Escenario.campo(frmGarantias, "txtDocNro")).getText());
	}

	@Test
	void elIngresoImprimeDosRecibosEnviaElCodigoYGrabaLaGarantia() throws Exception {
		Escenario objEsc = new Escenario();
		String strCorreo = "cliente" + objEsc.empresa + "@mail.example";
		int intCliente = objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, strCorreo);
		int intLinea = objEsc.vendeSerie(intCliente);
		PymVent45 frmGarantias = objEsc.abreGarantias("INGRESO");
		// Elegido en la grilla de apertura, sin buscarlo: el combo ya tiene los clientes de la empresa.
		eligeFila(frmGarantias, "PYMINVE31_NROLOTE", objEsc.serie());
		// Modifica on the chosen row puts the sale's client in the combo.
		barra(frmGarantias, 1);
		assertEquals(intCliente, frmGarantias.cboClientes.getId());
		datosGenerales(frmGarantias);
		barra(frmGarantias, 7);
		// Acepta is refused until the receipt has been printed.
		assertEquals("Debe Imprimir el recibo para generar el C\u00f3digo de Seguridad", Dialogos.ultimo());

		PymVent45Tabs pnlIngreso = Escenario.campo(frmGarantias, "pnlTab00Ingreso");
		Escenario.presiona(pnlIngreso, "Imprimir");
		// The intake prints two receipts and sends one mail to the client's address; the regex
		// takes the code out of the mail body.
		assertEquals(2, Escenario.impresos().length);
		MimeMessage[] arrCorreos = srvSmtp.getReceivedMessages();
		assertEquals(1, arrCorreos.length);
		assertEquals(strCorreo, arrCorreos[0].getAllRecipients()[0].toString());
		Matcher mtcCodigo = Pattern.compile("Codigo de seguiridad : (\\d+)").matcher(GreenMailUtil.getBody(arrCorreos[0]));
		assertTrue(mtcCodigo.find());

		barra(frmGarantias, 7);
		// Notes were not typed before printing, so the save is blocked and nothing is written yet.
		assertEquals("Debe Ingresar Notas en Ingreso", Dialogos.ultimo());
		assertEquals(0, detalle(intLinea).getRowcount());
		Escenario.escribe(pnlIngreso, "txtNotasGrales", "Recibido con cargador");
		barra(frmGarantias, 7);
		assertFalse(editando(frmGarantias));
		JAMRowSet rstCaso = detalle(intLinea);
		assertEquals(1, rstCaso.getRowcount());
		// The saved code is the one that was mailed, the placeholder document number was replaced,
		// and the case moves on to the provider stage.
		assertEquals(mtcCodigo.group(1), rstCaso.getString("PYMVENT45_CODSEG"));
		assertEquals(intCliente, rstCaso.getInt("RELA_SICINGR01"));
		assertNotEquals("...pendiente..", rstCaso.getString("PYMVENT45_DOCNRO"));
		assertEquals(objEsc.serie(), rstCaso.getString("PYMVENT46_NROSERIE"));
		assertEquals("Recibido con cargador", rstCaso.getString("PYMVENT46_NOTAS_RECIBO"));
		assertEquals("PROVEEDOR", etapa(objEsc.serie()));
	}

	@Test
	void sinCorreoElCodigoDelReciboSeGrabaConLaGarantia() throws Exception {
		Escenario objEsc = new Escenario();
		int intLinea = objEsc.vendeSerie(objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, null));
		PymVent45 frmGarantias = objEsc.abreGarantias("INGRESO");
		ingresa(frmGarantias, objEsc.serie());
		assertEquals(2, Escenario.impresos().length);
		// A client without an e-mail address gets no mail, but a numeric code is still generated
		// and saved.
		assertEquals(0, srvSmtp.getReceivedMessages().length);
		barra(frmGarantias, 7);
		assertFalse(editando(frmGarantias), Dialogos.ultimo());
		assertTrue(detalle(intLinea).getString("PYMVENT45_CODSEG").matches("\\d+"));
	}

	@Test
	void elEnvioAlProveedorPideNotasImprimeDosRecibosYMarcaLaEtapa() throws Exception {
		Escenario objEsc = new Escenario();
		int intCliente = objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, null);
		int intLinea = objEsc.vendeSerie(intCliente);
		// Starts from a case already at the provider stage.
		garantia(objEsc, intLinea, intCliente, 1);
		PymVent45 frmGarantias = objEsc.abreGarantias("PROVEEDOR");
		// Elegido en la grilla de apertura: el combo queda en el cliente del caso.
		eligeFila(frmGarantias, "PYMINVE31_NROLOTE", objEsc.serie());
		barra(frmGarantias, 1);
		assertEquals(intCliente, frmGarantias.cboClientes.getId());
		barra(frmGarantias, 7);
		// The provider stage requires its own notes before saving.
		assertEquals("Debe Ingresar Notas en Envio a Proveedor", Dialogos.ultimo());

		PymVent45Tabs pnlProveedor = Escenario.campo(frmGarantias, "pnlTab01Proveedor");
		Escenario.escribe(pnlProveedor, "txtNotasGrales", "Enviado al fabricante");
		Escenario.presiona(pnlProveedor, "Imprimir");
		assertEquals(2, Escenario.impresos().length);
		barra(frmGarantias, 7);
		JAMRowSet rstCaso = detalle(intLinea);
		// -1 in the provider column marks the case as sent; this stage sends no mail, and the case
		// then waits at REPARADO.
		assertEquals(-1, rstCaso.getInt("RELA_PYMINVE30_PROVEEDOR"));
		assertEquals("Enviado al fabricante", rstCaso.getString("PYMVENT46_NOTAS_PROVEE"));
		assertEquals(0, srvSmtp.getReceivedMessages().length);
		assertEquals("REPARADO", etapa(objEsc.serie()));
	}

	@Test
	void elReciboDelProveedorGuardaElNumeroNuevoEImprimeUnRecibo() throws Exception {
		Escenario objEsc = new Escenario();
		int intCliente = objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, null);
		int intLinea = objEsc.vendeSerie(intCliente);
		garantia(objEsc, intLinea, intCliente, 2);
		PymVent45 frmGarantias = objEsc.abreGarantias("RECIBO");
		// The RECIBO role works the "received from provider" tab.
		busca(frmGarantias, objEsc.serie());
		barra(frmGarantias, 1);
		PymVent45Tabs pnlReparado = Escenario.campo(frmGarantias, "pnlTab02Reparado");
		Escenario.escribe(pnlReparado, "txtReposicion", "SN-NUEVO-" + objEsc.empresa);
		barra(frmGarantias, 7);
		assertEquals("Debe Ingresar Notas en Recibido del Proveedor", Dialogos.ultimo());
		// Without notes, the replacement serial typed in the tab is not saved either.
		assertNull(detalle(intLinea).getString("PYMVENT46_NROSERIE_REPOS"));

		Escenario.escribe(pnlReparado, "txtNotasGrales", "Cambiado por uno nuevo");
		Escenario.presiona(pnlReparado, "Imprimir");
		// This stage prints only one receipt.
		assertEquals(1, Escenario.impresos().length);
		barra(frmGarantias, 7);
		JAMRowSet rstCaso = detalle(intLinea);
		// Saving marks the case repaired, keeps the new serial, and moves the case to delivery.
		assertEquals(-1, rstCaso.getInt("RELA_PYMINVE30_REPARADO"));
		assertEquals("SN-NUEVO-" + objEsc.empresa, rstCaso.getString("PYMVENT46_NROSERIE_REPOS"));
		assertEquals("ENTREGADO", etapa(objEsc.serie()));
	}

	@Test
	void laEntregaAnotaLaFechaYLuegoPideElCodigoParaCompletar() throws Exception {
		Escenario objEsc = new Escenario();
		int intCliente = objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, null);
		int intLinea = objEsc.vendeSerie(intCliente);
		garantia(objEsc, intLinea, intCliente, 3);
		PymVent45 frmGarantias = objEsc.abreGarantias("ENTREGA");
		PymVent45Tabs pnlEntregado = Escenario.campo(frmGarantias, "pnlTab03Entregado");
		busca(frmGarantias, objEsc.serie());

		// Primera pasada: sin fecha de recibido en la sucursal solo se anota esa fecha.
		barra(frmGarantias, 1);
		// With no branch-received date yet, the form opens in date-only mode.
		assertTrue(pnlEntregado.isFechaEntregado());
		JDateChooser datRecibido = Escenario.campo(pnlEntregado, "datFechaRecibido");
		Date datHoy = new Date();
		SwingUtilities.invokeAndWait(() -> datRecibido.setDate(datHoy));
		barra(frmGarantias, 7);
		// The first save records only the date; the delivered column stays 0 and the stage stays
		// ENTREGADO.
		assertEquals(0, detalle(intLinea).getInt("RELA_PYMINVE30_ENTREGADO"));
		assertTrue(detalle(intLinea).getDateTime("PYMVENT46_FAPL_SUCURSAL") != null);
		assertEquals("ENTREGADO", etapa(objEsc.serie()));

		// Segunda pasada, en la misma ventana: el codigo equivocado no imprime ni graba.
		barra(frmGarantias, 1);
		// The second edit, in the same window, switches to the delivery step and shows the field
		// where the code is typed.
		assertFalse(pnlEntregado.isFechaEntregado());
		assertTrue(((JComponent) Escenario.campo(pnlEntregado, "txtReposicion")).getParent() != null, "sin campo del codigo");
		Escenario.escribe(pnlEntregado, "txtReposicion", "0000");
		// A wrong code blocks printing, so the folder stays empty.
		Escenario.presiona(pnlEntregado, "Imprimir");
		assertEquals("El codigo de seguridad no concuerda con el ingresado", Dialogos.ultimo());
		assertEquals(0, Escenario.impresos().length);
		// Clearing the dialogs proves the next message comes from Acepta and not from the earlier
		// print.
		Dialogos.mensajes.clear();
		barra(frmGarantias, 7);
		assertEquals("El codigo de seguridad no concuerda con el ingresado", Dialogos.ultimo());
		assertEquals(0, detalle(intLinea).getInt("RELA_PYMINVE30_ENTREGADO"));

		Escenario.escribe(pnlEntregado, "txtReposicion", CODIGO);
		Escenario.presiona(pnlEntregado, "Imprimir");
		// With the right code, two receipts are printed and the save closes the case as COMPLETO.
		assertEquals(2, Escenario.impresos().length);
		barra(frmGarantias, 7);
		assertEquals(-1, detalle(intLinea).getInt("RELA_PYMINVE30_ENTREGADO"));
		assertEquals("COMPLETO", etapa(objEsc.serie()));
	}

	@Test
	void losComponentesSeGrabanConLaGarantiaSinRepetirse() throws Exception {
		Escenario objEsc = new Escenario();
		int intComponente = Escenario.id("GEN_SOCSYST10");
		// Adds a COMPONENTE catalog entry unique to this company, which the combo can then be set
		// to.
		JAMClienteDB.getRowSets(new String[] { "INSERT INTO SOCSYST10_CAB_CATALOGOS VALUES (" + intComponente
				+ ", NULL, 'COMPONENTE', 'CARG" + objEsc.empresa + "', NULL, 'CARGADOR " + objEsc.empresa + "', 0)" });
		int intCliente = objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, null);
		int intCaso = garantia(objEsc, objEsc.vendeSerie(intCliente), intCliente, 1);
		PymVent45 frmGarantias = objEsc.abreGarantias("PROVEEDOR");
		busca(frmGarantias, objEsc.serie());
		barra(frmGarantias, 1);
		JAMGridEditable grdComponentes = Escenario.campo(frmGarantias, "grdComponentes");
		JAMCombo cboComponentes = Escenario.campo(frmGarantias, "cboVeComponentes");
		// The same component is added twice; the second Acepta is refused as a repeat.
		for (int i = 0; i < 2; i++) {
			Escenario.presiona(grdComponentes, "Nuevo");
			SwingUtilities.invokeAndWait(() -> cboComponentes.positionAt(intComponente));
			Escenario.escribe(frmGarantias, "txtNotasComponentes", "Cargador original");
			Escenario.presiona(grdComponentes, "Acepta");
		}
		assertEquals("El Componente seleccionado ya esta ingresado", Dialogos.ultimo());
		// Cancelling the rejected entry leaves the grid with one row.
		Escenario.presiona(grdComponentes, "Cancela");
		assertEquals(1, grdComponentes.getJAMGrid().getRowCountReal());

		// Cambiar las notas del mismo componente no es repetirlo.
		Dialogos.mensajes.clear();
		SwingUtilities.invokeAndWait(() -> grdComponentes.getJAMGrid().setSelectionRow(0, 0));
		Escenario.presiona(grdComponentes, "Modifica");
		Escenario.escribe(frmGarantias, "txtNotasComponentes", "Cargador y cable");
		Escenario.presiona(grdComponentes, "Acepta");
		// An empty last message shows that no dialog was raised since the clear.
		assertEquals("", Dialogos.ultimo());

		Escenario.escribe(Escenario.campo(frmGarantias, "pnlTab01Proveedor"), "txtNotasGrales", "Enviado con su cargador");
		barra(frmGarantias, 7);
		// The saved case has one component row, and it holds the updated notes.
		JAMRowSet rstComponentes = Escenario.consulta("SELECT * FROM GRD_PYMVENT47 WHERE RELA_PYMVENT45 = " + intCaso);
		assertEquals(1, rstComponentes.getRowcount());
		assertEquals(intComponente, rstComponentes.getInt("RELA_SOCSYST10"));
		assertEquals("Cargador y cable", rstComponentes.getString("PYMVENT47_NOTAS"));
	}

	@Test
	void elBotonJuntoAClienteAbreElCatalogoQueAgregaYCambiaClientes() throws Exception {
		Escenario objEsc = new Escenario();
		objEsc.vendeSerie(objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, null));
		PymVent45 frmGarantias = objEsc.abreGarantias("INGRESO");
		busca(frmGarantias, objEsc.serie());
		barra(frmGarantias, 1);
		// The button next to the client opens the client catalog SicIngr01 as an internal form,
		// found among the open forms.
		Escenario.presiona(frmGarantias, "Acceso");
		SicIngr01 frmClientes = null;
		for (JInternalFrame frmForma : Escenario.formas())
			if (frmForma instanceof SicIngr01)
				frmClientes = (SicIngr01) frmForma;
		String strNombre = "NUEVO CLIENTE " + objEsc.empresa;
		String strConsulta = "SELECT * FROM CBO_SICINGR01_FACT WHERE ENTIDAD = '" + strNombre + "'";

		// A new client (Alta) without a name is refused.
		barra(frmClientes, 0);
		barra(frmClientes, 7);
		assertEquals("Debe ingresar el Nombre del cliente", Dialogos.ultimo());
		Escenario.escribe(frmClientes, "txtNombre", strNombre);
		Escenario.escribe(frmClientes, "txtRfc", "NUCL800101AB1");
		Escenario.escribe(frmClientes, "txtCorreo", "nuevo@mail.example");
		barra(frmClientes, 7);
		JAMRowSet rstCliente = Escenario.consulta(strConsulta);
		// The new client is saved under the scenario's company with the typed e-mail.
		assertEquals(1, rstCliente.getRowcount());
		assertEquals(objEsc.empresa, rstCliente.getInt("RELA_SOCSYST01"));
		assertEquals("nuevo@mail.example", rstCliente.getString("SOCUSUA41_MAIL_PERSO"));

		int intNuevo = rstCliente.getInt("ID_SICINGR01");
		eligeFila(frmClientes, "ID_SICINGR01", intNuevo);
		// Modifying the same client changes its e-mail in place and does not add a second row.
		barra(frmClientes, 1);
		Escenario.escribe(frmClientes, "txtCorreo", "otro@mail.example");
		barra(frmClientes, 7);
		rstCliente = Escenario.consulta(strConsulta);
		assertEquals(1, rstCliente.getRowcount());
		assertEquals("otro@mail.example", rstCliente.getString("SOCUSUA41_MAIL_PERSO"));

		// La garantia ve al cliente nuevo al buscar de nuevo.
		barra(frmGarantias, 6);
		busca(frmGarantias, objEsc.serie());
		SwingUtilities.invokeAndWait(() -> frmGarantias.cboClientes.positionAt(intNuevo));
		assertEquals(intNuevo, frmGarantias.cboClientes.getId());
	}

	@Test
	void unaGrabacionFallidaNoDejaNadaYLaGarantiaSeGrabaAlCorregir() throws Exception {
		Escenario objEsc = new Escenario();
		int intCliente = objEsc.clienteFacturacion("CLIENTE " + objEsc.empresa, "c" + objEsc.empresa + "@mail.example");
		int intLinea = objEsc.vendeSerie(intCliente);
		PymVent45 frmGarantias = objEsc.abreGarantias("INGRESO");
		ingresa(frmGarantias, objEsc.serie());
		// Las notas generales no caben en PYMVENT45_NOTAS (1000): la base rechaza la escritura.
		Escenario.escribe(frmGarantias, "txtNotasGrales", "x".repeat(1001));
		// The database rejects the write: the form shows the truncation error and stays in edit
		// mode.
		barra(frmGarantias, 7);
		assertTrue(Dialogos.ultimo().contains("truncation"), Dialogos.ultimo());
		assertTrue(editando(frmGarantias));
		// A failed save leaves no case row for the sale.
		assertEquals(0, detalle(intLinea).getRowcount());

		Escenario.escribe(frmGarantias, "txtNotasGrales", "Sin golpes");
		// After the notes are corrected, the same edit saves and the case holds the new notes.
		barra(frmGarantias, 7);
		assertFalse(editando(frmGarantias));
		assertEquals(1, detalle(intLinea).getRowcount());
		assertEquals("Sin golpes", detalle(intLinea).getString("PYMVENT45_NOTAS"));
	}
}

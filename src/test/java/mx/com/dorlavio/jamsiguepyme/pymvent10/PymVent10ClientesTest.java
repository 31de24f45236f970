/*
 * Exercises the Clientes tab of the point-of-sale window through an Escenario. Customers and
 * tickets are inserted directly with SQL. The tab is reached with F5 and a search is typed with
 * Enter in the code field, and buttons are pressed by field name. Before each test, the printer,
 * PAC and viewer paths and the static image root all point into a temporary folder, so printed
 * files, stamp lists, XML and PDF can be checked on disk; afterwards the properties are cleared
 * and the root restored. Assertions often join several values into one string or compare the whole
 * list of messages Dialogos collected, so one extra or missing message fails the test.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.toedter.calendar.JDateChooser;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcodpostales.JAMCodPostales;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamsoc.SocUsua02Rfc;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/** El tab Clientes del punto de venta: alta, cambios, historico, factura, nota de venta y saldo. */
class PymVent10ClientesTest {

	/**
	 * A new folder per test holding impresora, pac, imagenes and the viewer script.
	 */
	@TempDir
	Path pthSalida;
	/**
	 * Captured when JUnit creates the test instance, before carpetas changes the static root, so
	 * cierra can put the original back.
	 */
	private String strImagenes = JAMLibKernel.JAMURL_ROOT_LOCAL_IMG;

	@BeforeEach
	void carpetas() {
		System.setProperty("impresora.carpeta", pthSalida + "/impresora/");
		System.setProperty("pac.carpeta", pthSalida + "/pac/");
		System.setProperty("visor.pdf", pthSalida + "/visor.sh");
		// A static field: unless cierra restores it, later tests would keep writing images into
		// this test's folder.
		JAMLibKernel.JAMURL_ROOT_LOCAL_IMG = pthSalida + "/imagenes/";
	}

	@AfterEach
	void cierra() throws Exception {
		for (String strClave : new String[] { "impresora.carpeta", "pac.carpeta", "visor.pdf" })
			System.clearProperty(strClave);
		JAMLibKernel.JAMURL_ROOT_LOCAL_IMG = strImagenes;
		Dialogos.cierraVentanas();
	}

	/** El renglon del catalogo de ese tipo y codigo (PERSONA FISICA...), que se agrega si falta. */
	static int catalogo(String argTipo, String argCodigo) throws Exception {
		// Looks for the catalog row. If none exists, one is inserted with a NULL id and the
		// description "tipo codigo", for example catalogo("PERSONA", "MORAL") gives "PERSONA
		// MORAL". The same query then runs again to return the id.
		String strSql = "SELECT ID_SOCSYST10 FROM SOCSYST10_CAB_CATALOGOS WHERE SOCSYST10_TIPO = '" + argTipo
				+ "' AND SOCSYST10_CODIGO = '" + argCodigo + "'";
		if (Escenario.consulta(strSql).getRowcount() == 0)
			Escenario.ejecuta("INSERT INTO SOCSYST10_CAB_CATALOGOS VALUES (NULL, NULL, '" + argTipo + "', '" + argCodigo + "', NULL, '"
					+ argTipo + " " + argCodigo + "', NULL)");
		return Escenario.consulta(strSql).getInt("ID_SOCSYST10");
	}

	static int localidad() throws Exception {
		// The lowest locality id for postal code 06700. Both the inserted and the typed addresses
		// use it, so the stored RELA_SOCUSUA42 can be compared.
		return Escenario.consulta("SELECT MIN(ID_SOCUSUA42) ID FROM SOCUSUA42_CAB_LOCALIDADES WHERE SOCUSUA42_CODPOSTAL = '06700'").getInt("ID");
	}

	/** Un telefono de 10 digitos que solo tiene este escenario. */
	static String telefono(Escenario argEsc, int argNumero) {
		// Example: company 3 and number 8 give 3 × 10 + 8 = 38, formatted as 5500000038. Numbers 0
		// to 9 keep different companies' phones apart.
		return String.format("55%08d", argEsc.empresa * 10 + argNumero);
	}

	/** Un cliente persona fisica de la empresa con domicilio, RFC y limite de credito; da su id. */
	static int cliente(Escenario argEsc, String argNombre, double argCredito) throws Exception {
		// The id is taken from the generator first, so it can be returned and can also pick the
		// phone suffix (id mod 7).
		int intId = Escenario.id("GEN_PYMVENT24");
		// The phone is stored with a trailing | and the RFC PELJ800101AB1 goes in
		// PYMVENT24_DOCUMENTOS. Later assertions read both back.
		Escenario.ejecuta("INSERT INTO PYMVENT24_CAB_CLIENTES (ID_PYMVENT24, RELA_SOCUSUA42, RELA_SOCSYST01, RELA_SOCSYST10, "
				+ "RELA_SOCWFLO01, PYMVENT24_CLIENTE, PYMVENT24_DIRECCION, PYMVENT24_NROEXT, PYMVENT24_CODPOSTAL, PYMVENT24_TELEFONOS, "
				+ "PYMVENT24_DOCUMENTOS, PYMVENT24_DESCUENTO, PYMVENT24_CREDITO, PYMVENT24_CREDITO_DIAS, PYMVENT24_CODEXT, "
				+ "PYMVENT24_CUMPLEANOS) VALUES (" + intId + ", " + localidad() + ", " + argEsc.empresa + ", " + catalogo("PERSONA", "FISICA")
				+ ", " + argEsc.sucursal + ", '" + argNombre + "', 'AV CENTRAL', '10', '06700', '" + telefono(argEsc, intId % 7) + "|', "
				+ "'PELJ800101AB1', 0, " + argCredito + ", 0, 'S" + argEsc.empresa + "', '1980-01-01')");
		return intId;
	}

	static PymVent10Clientes clientes(PymVent10PuntoDeVenta argPdv) throws Exception {
		// Reads the window's tab field by its name.
		return Escenario.campo(argPdv, "objTabClientes");
	}

	static void enEdt(Runnable argAccion) throws Exception {
		SwingUtilities.invokeAndWait(argAccion);
	}

	static void dobleClic(Component argComponente) throws Exception {
		// A single MOUSE_CLICKED event with click count 2 at (2, 2), dispatched on the event
		// thread.
		enEdt(() -> argComponente.dispatchEvent(new MouseEvent(argComponente, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2,
				2, 2, false)));
	}

	/** Abre el tab Clientes (F5) y deja en la grilla los clientes que tienen ese texto (Enter en el codigo). */
	static PymVent10Clientes busca(PymVent10PuntoDeVenta argPdv, String argTexto) throws Exception {
		// F5 opens the tab, and Enter after the text runs the search.
		Escenario.teclea(argPdv.txtCodigo, null, KeyEvent.VK_F5);
		Escenario.teclea(argPdv.txtCodigo, argTexto, KeyEvent.VK_ENTER);
		return clientes(argPdv);
	}

	/** Elige el unico cliente de la busqueda y presiona Modifica; con argHistorico, tambien Historico. */
	static PymVent10Clientes modifica(PymVent10PuntoDeVenta argPdv, String argTexto, boolean argHistorico) throws Exception {
		PymVent10Clientes cli = busca(argPdv, argTexto);
		// Row 0 is taken, so the search text must match exactly one customer.
		Escenario.clic((JAMGrid) Escenario.campo(cli, "grdClientes"), 0);
		Escenario.presionaCampo(cli, "btoModi");
		if (argHistorico)
			Escenario.presionaCampo(cli, "btoClienteVeHistorico");
		return cli;
	}

	static String columna(String argSql, String argColumna) throws Exception {
		JAMRowSet rstDatos = Escenario.consulta(argSql);
		// Gives "sin fila" when the query returns no row, otherwise the value as text, so an SQL
		// NULL compares as "null".
		return rstDatos.getRowcount() == 0 ? "sin fila" : String.valueOf(rstDatos.getObject(argColumna));
	}

	@Test
	void altaConDocumentoEscaneadoYBusqueda() throws Exception {
		Escenario esc = new Escenario();
		int intMoral = catalogo("PERSONA", "MORAL"), intSa = catalogo("SOCIEDAD", "SA");
		String strNombre = "COMERCIAL E" + esc.empresa + ".";
		File filImagen = pthSalida.resolve("acta.png").toFile();
		// A real 40×30 PNG on disk for the file chooser to select.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", filImagen);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		PymVent10Clientes cli = busca(pdv, "");
		String strCuenta = "SELECT COUNT(*) C FROM PYMVENT24_CAB_CLIENTES WHERE PYMVENT24_CLIENTE = '" + strNombre + "'";

		Escenario.presionaCampo(cli, "btoAlta");
		// Acepta on the empty form gives the first refusal, the missing customer name.
		Escenario.presionaCampo(cli, "btoAcepta");
		Escenario.escribe(cli, "txtCliente", strNombre);
		Escenario.escribe(cli, "txtTelefonos", telefono(esc, 8));
		Escenario.escribe(cli, "txtDireccion", "AV REFORMA");
		SocUsua02Rfc pnlRfc = (SocUsua02Rfc) Escenario.campo(cli, "pnlDocumento");
		JAMCodPostales objCodPostal = (JAMCodPostales) Escenario.campo(cli, "objCodPostal");
		JAMCombo cboPersona = (JAMCombo) Escenario.campo(cli, "cboTipoPersona"), cboSociedad = (JAMCombo) Escenario.campo(cli, "cboTipoSociedad");
		int intLocalidad = localidad();
		// A moral person with a 13-character RFC, so the next Acepta is refused because a moral
		// RFC needs 12.
		enEdt(() -> {
			objCodPostal.setCodPostal("06700", intLocalidad);
			pnlRfc.setRfc("CEMA900101AB1");
			pnlRfc.setSucursal("M" + esc.empresa);
			cboPersona.positionAt(intMoral);
		});
		// Choosing PERSONA MORAL enables the company-type combo.
		assertTrue(cboSociedad.isEnabled());
		Escenario.presionaCampo(cli, "btoAcepta");
		// With dashes the RFC passes (it is stored as CEM900101AB1), but the missing company type
		// is now refused.
		enEdt(() -> pnlRfc.setRfc("CEM-900101-AB1"));
		Escenario.presionaCampo(cli, "btoAcepta");
		assertEquals(List.of("Debe Ingresar el Cliente", "El RFC de una persona moral debe tener 12 caracteres",
				"Debe ingresar el tipo de sociedad si selecciono PERSONA MORAL"), Dialogos.mensajes);
		assertEquals(0, Escenario.consulta(strCuenta).getInt("C"));

		// El acta escaneada se elige en el dialogo de Agregar
		Dialogos.otros(dlgArchivos -> {
			// The handler finds the JFileChooser inside the dialog and approves the PNG.
			JFileChooser dlgElige = Dialogos.busca(dlgArchivos, JFileChooser.class, dlgHallado -> true);
			dlgElige.setSelectedFiles(new File[] { filImagen });
			dlgElige.approveSelection();
			return true;
		});
		Escenario.presiona((Container) Escenario.campo(cli, "pnlImageExplorer"), "Agregar");
		enEdt(() -> cboSociedad.positionAt(intSa));
		// Every check is now met, so this Acepta saves the customer.
		Escenario.presionaCampo(cli, "btoAcepta");

		JAMRowSet rstNuevo = Escenario.consulta("SELECT * FROM GRID_PYMVENT24 WHERE PYMVENT24_CLIENTE = '" + strNombre + "'");
		int intId = rstNuevo.getInt("ID_PYMVENT24");
		// All saved fields are joined into one string: locality, person and company types,
		// address, the phone with its |, the RFC without dashes, the M code as CODEXT, today as
		// birthday, and CONIMAGENES 1.
		assertEquals(localidad() + " " + intMoral + " " + intSa + " AV REFORMA " + telefono(esc, 8) + "| CEM900101AB1 M" + esc.empresa
				+ " " + new java.sql.Date(JAMLibKernel.getFecha().getTime()) + " 1", rstNuevo.getInt("RELA_SOCUSUA42") + " "
				+ rstNuevo.getInt("RELA_SOCSYST10") + " " + rstNuevo.getInt("RELA_SOCSYST10_SOCIEDAD") + " " + rstNuevo.getString("PYMVENT24_DIRECCION")
				+ " " + rstNuevo.getString("PYMVENT24_TELEFONOS") + " " + rstNuevo.getString("PYMVENT24_DOCUMENTOS") + " "
				+ rstNuevo.getString("PYMVENT24_CODEXT") + " " + rstNuevo.getObject("PYMVENT24_CUMPLEANOS") + " " + rstNuevo.getInt("CONIMAGENES"));
		String strArchivo = columna("SELECT PYMVENT29_ARCHIVO FROM PYMVENT29_MOV_UPLOADS WHERE RELA_PYMVENT24 = " + intId, "PYMVENT29_ARCHIVO");
		// The upload is stored under the redirected image root in a PYMVENT29_MOV_UPLOADS folder,
		// with the file name kept in the row.
		assertTrue(Files.exists(pthSalida.resolve("imagenes/PYMVENT29_MOV_UPLOADS/" + strArchivo)), strArchivo);
		// Still only the three refusals: the successful save adds no message.
		assertEquals(3, Dialogos.mensajes.size());
		assertEquals(0, ((JAMTab) Escenario.campo(cli, "tabMain1")).getSelectedIndex());

		// La lista vuelve con el cliente nuevo y su id; buscarlo deja solo el
		busca(pdv, strNombre);
		JAMGrid grdClientes = (JAMGrid) Escenario.campo(cli, "grdClientes");
		assertEquals(1, grdClientes.getRowCountReal());
		grdClientes.getRowset().first();
		assertEquals(intId, grdClientes.getRowset().getInt("ID_PYMVENT24"));
		assertEquals(strNombre, cli.getCliente(intId)[0]);
	}

	@Test
	void modificaCancelaYDescuentoConSupervisor() throws Exception {
		Escenario esc = new Escenario();
		String strNombre = "ROSA E" + esc.empresa + ".", strOtro = strNombre + " BIS";
		int intId = cliente(esc, strNombre, 0), intOtro = cliente(esc, strOtro, 0);
		Escenario.ejecuta("UPDATE PYMVENT24_CAB_CLIENTES SET PYMVENT24_DOCUMENTOS = 'ROBI800101AB1' WHERE ID_PYMVENT24 = " + intOtro);
		String strSql = "SELECT * FROM PYMVENT24_CAB_CLIENTES WHERE ID_PYMVENT24 = " + intId;
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		// The search shows one customer but none is clicked, so Modifica only produces the
		// message.
		Escenario.presionaCampo(busca(pdv, strNombre), "btoModi");
		assertEquals(List.of("Debe seleccionar un Cliente de la Grilla para Ver sus Tickets"), Dialogos.mensajes);

		// Cancela no escribe nada
		PymVent10Clientes cli = modifica(pdv, strNombre, false);
		// The edit page is filled from the row: name, phone (id mod 7 suffix) and RFC.
		assertEquals(strNombre + " " + telefono(esc, intId % 7) + " PELJ800101AB1", ((JTextComponent) Escenario.campo(cli, "txtCliente")).getText() + " "
				+ ((JTextComponent) Escenario.campo(cli, "txtTelefonos")).getText() + " " + ((SocUsua02Rfc) Escenario.campo(cli, "pnlDocumento")).getRfc(true));
		Escenario.escribe(cli, "txtCliente", "OTRO NOMBRE");
		Escenario.presionaCampo(cli, "btoCancela");
		assertEquals(0, ((JAMTab) Escenario.campo(cli, "tabMain1")).getSelectedIndex());
		assertEquals(strNombre, columna(strSql, "PYMVENT24_CLIENTE"));

		// El descuento se abre con doble clic y la clave del supervisor; con otra clave queda cerrado
		modifica(pdv, strNombre, false);
		Escenario.escribe(cli, "txtDireccion", "CALLE NUEVA 5");
		JAMInputNumber txtDescuento = (JAMInputNumber) Escenario.campo(cli, "txtDescuento");
		// With a wrong supervisor key, the double click leaves the discount read-only.
		Escenario.supervisa("otra");
		dobleClic(txtDescuento.retornaText());
		assertEquals(false, txtDescuento.getEditable());
		Escenario.supervisa(Escenario.CLAVE_SUPERVISOR);
		dobleClic(txtDescuento.retornaText());
		assertTrue(txtDescuento.getEditable());
		// Enter stores 7.5, shows it with two decimals and makes the field read-only again.
		Escenario.teclea(txtDescuento.retornaText(), "7.5", KeyEvent.VK_ENTER);
		assertEquals("false 7.50", txtDescuento.getEditable() + " " + txtDescuento.retornaText().getText());
		// El nombre del otro cliente de la busqueda se rechaza; corregido, se graba este cliente y no el otro
		Escenario.escribe(cli, "txtCliente", strOtro);
		Escenario.presionaCampo(cli, "btoAcepta");
		assertEquals("El Cliente Ingresado ya Existe", Dialogos.ultimo());
		Escenario.escribe(cli, "txtCliente", strNombre);
		Escenario.presionaCampo(cli, "btoAcepta");
		assertEquals("CALLE NUEVA 5 7.5", columna(strSql, "PYMVENT24_DIRECCION") + " " + columna(strSql, "PYMVENT24_DESCUENTO"));
		assertEquals(strOtro + " AV CENTRAL", columna(strSql.replace("= " + intId, "= " + intOtro), "PYMVENT24_CLIENTE") + " "
				+ columna(strSql.replace("= " + intId, "= " + intOtro), "PYMVENT24_DIRECCION"));
		// Two messages: the missing selection and the duplicate name.
		assertEquals(2, Dialogos.mensajes.size());
	}

	@Test
	void asignaAlTicketYBorraSoloSinCompras() throws Exception {
		Escenario esc = new Escenario();
		String strClave = "E" + esc.empresa + ".";
		int intConCompras = cliente(esc, "LUIS " + strClave, 0), intSinCompras = cliente(esc, "PABLO " + strClave, 0);
		// A ticket for the first customer gives that customer a purchase; the second customer has
		// none.
		Escenario.ejecuta("INSERT INTO PYMVENT20_CAB_TICKETS (ID_PYMVENT20, RELA_PYMVENT24, PYMVENT20_TOTAL) VALUES (0, " + intConCompras + ", 10)");
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();

		// Doble clic en el cliente: queda en el ticket y vuelve al tab del ticket
		PymVent10Clientes cli = busca(pdv, "LUIS " + strClave);
		JAMGrid grdClientes = (JAMGrid) Escenario.campo(cli, "grdClientes");
		Escenario.dobleClic(grdClientes, 0);
		pdv.rstTroncal.first();
		// Customer id, the name shown as the detail grid title, and tab 0, joined into one string.
		assertEquals(intConCompras + " LUIS " + strClave + " 0", pdv.rstTroncal.getInt("RELA_PYMVENT24") + " " + pdv.grdDetalle.getTitulo() + " "
				+ pdv.tabMain.getSelectedIndex());
		// Volver al tab Clientes lo quita; con un pago ya no se puede asignar
		busca(pdv, "LUIS " + strClave);
		assertEquals("0 ", pdv.rstTroncal.getInt("RELA_PYMVENT24") + " " + pdv.grdDetalle.getTitulo());
		// F2, then a cash payment of 10 is added to the ticket.
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F2);
		Escenario.paga(pdv, "EFECTIVO", "10");
		busca(pdv, "LUIS " + strClave);
		Escenario.dobleClic(grdClientes, 0);
		// The payment blocks the assignment: the customer stays 0 and the payment message is
		// recorded.
		assertEquals(0, pdv.rstTroncal.getInt("RELA_PYMVENT24"));

		// Supr borra al cliente sin compras, no al que tiene
		Escenario.clic(grdClientes, 0);
		// Supr on the customer with purchases is refused.
		Escenario.tecla(grdClientes.retornaGrilla(), KeyEvent.VK_DELETE);
		busca(pdv, "PABLO " + strClave);
		Escenario.clic(grdClientes, 0);
		Escenario.tecla(grdClientes.retornaGrilla(), KeyEvent.VK_DELETE);
		// The customer without purchases is gone from the grid.
		assertEquals(0, grdClientes.getRowCountReal());
		assertEquals(List.of("Ha ingresado documentos de Pago. Elimine estos documentos " + JAMUtil.getCrlf()
				+ "en el [cuadro derecha inferior] y reintente asignar un CLIENTE", "No puede borrar un cliente que ya tiene Compras"), Dialogos.mensajes);
		String strSql = "SELECT COUNT(*) C FROM PYMVENT24_CAB_CLIENTES WHERE ID_PYMVENT24 = ";
		// "1 0": the customer with purchases remains and the other row was deleted.
		assertEquals("1 0", Escenario.consulta(strSql + intConCompras).getInt("C") + " " + Escenario.consulta(strSql + intSinCompras).getInt("C"));
	}

	/** Los tickets de la grilla, de menor a mayor. */
	static String ids(JAMGrid argGrilla) throws Exception {
		// A TreeSet sorts the ids and drops duplicates, so grid order does not matter. For example
		// ids 15 and 12 give "[12, 15]".
		TreeSet<Integer> setIds = new TreeSet<Integer>();
		for (int i = 0; i < argGrilla.getRowset().getRowcount(); i++)
			setIds.add(((Number) argGrilla.getRowset().getObject(i, argGrilla.getRowset().getColumnIndex("ID_PYMVENT20"))).intValue());
		return setIds.toString();
	}

	@Test
	void historicoPorFechasYTicketEnlazado() throws Exception {
		Escenario esc = new Escenario();
		String strNombre = "EVA E" + esc.empresa + ".";
		int intCliente = cliente(esc, strNombre, 0);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		// Three tickets: two for the customer (the second created with 10 as its last argument)
		// and one with customer 0.
		int intHoy = esc.ventaDelCliente(intCliente, 2, esc.efectivo, 0), intViejo = esc.ventaDelCliente(intCliente, 1, esc.efectivo, 10);
		int intSuelto = esc.ventaDelCliente(0, 3, esc.efectivo, 0);

		PymVent10Clientes cli = modifica(pdv, strNombre, true);
		JAMGrid grdTickets = (JAMGrid) Escenario.campo(cli, "grdCabTickes"), grdLineas = (JAMGrid) Escenario.campo(cli, "grdDetTickets");
		// The default date range shows only today's ticket, whose line is 2 units totalling 90.
		assertEquals("[" + intHoy + "]", ids(grdTickets));
		assertEquals("2.0 90.0", grdLineas.getRowset().getDouble("PYMVENT21_CANTIDAD") + " " + grdLineas.getRowset().getDouble("PYMVENT21_TOTAL"));
		JDateChooser datDesde = (JDateChooser) Escenario.campo(cli, "datFechaDesde");
		// Moving desde back 20 days (20 × 86,400,000 ms) and searching again also brings in the
		// older ticket.
		enEdt(() -> datDesde.setDate(new Date(JAMLibKernel.getFecha().getTime() - 20L * 86400000)));
		Escenario.presionaCampo(cli, "btoClienteVeHistorico");
		assertEquals("[" + intHoy + ", " + intViejo + "]", ids(grdTickets));

		// Un ticket sin cliente (no uno suyo) se busca por su numero y queda del cliente al aceptar
		JAMInputNumber txtTicket = (JAMInputNumber) Escenario.campo(cli, "txtTicketAgregar");
		// The customer's own ticket number is refused as not existing. The unlinked ticket then
		// replaces the grid content.
		Escenario.teclea(txtTicket.retornaText(), String.valueOf(intHoy), KeyEvent.VK_ENTER);
		Escenario.teclea(txtTicket.retornaText(), String.valueOf(intSuelto), KeyEvent.VK_ENTER);
		assertEquals("[" + intSuelto + "]", ids(grdTickets));
		Escenario.clic(grdTickets, 0);
		// Printing before accepting the new ticket is refused, giving the second message.
		Escenario.presionaCampo(cli, "btoImprimeFactura");
		assertEquals(List.of("El Ticket Ingresado No existe", "Primero debe aceptar el NUEVO TICKET ingresado." + JAMUtil.getCrlf()
				+ "Despues puede localizarlo e imprimir la Factura."), Dialogos.mensajes);
		// The ticket stays unlinked in the database until Acepta.
		assertEquals("null", columna("SELECT RELA_PYMVENT24 FROM PYMVENT20_CAB_TICKETS WHERE ID_PYMVENT20 = " + intSuelto, "RELA_PYMVENT24"));
		Escenario.presionaCampo(cli, "btoAcepta");
		assertEquals(String.valueOf(intCliente), columna("SELECT RELA_PYMVENT24 FROM PYMVENT20_CAB_TICKETS WHERE ID_PYMVENT20 = " + intSuelto,
				"RELA_PYMVENT24"));
	}

	@Test
	void facturaDeUnTicketYSuCancelacion() throws Exception {
		Escenario esc = new Escenario();
		String strNombre = "ANA E" + esc.empresa + ".";
		int intCliente = cliente(esc, strNombre, 0);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		esc.ventaDelCliente(intCliente, 1, esc.efectivo, 0);
		int intTicket = esc.ventaDelCliente(intCliente, 2, esc.efectivo, 0);
		String strFactura = "SELECT * FROM PYMVENT28_DEP_FACTELECT WHERE RELA_PYMVENT20 = " + intTicket;

		// Una empresa que no emite CFD imprime la remision del ticket (reporte 2038)
		PymVent10Clientes cli = modifica(pdv, strNombre, true);
		JAMGrid grdTickets = (JAMGrid) Escenario.campo(cli, "grdCabTickes");
		Escenario.clic(grdTickets, 1);
		Escenario.presionaCampo(cli, "btoImprimeFactura");
		File[] arrImpresos = Escenario.impresos();
		assertEquals(1, arrImpresos.length);
		// With SOCSYST01_CFD not set, a single file whose name contains Remision_del_ticket is
		// printed.
		assertTrue(arrImpresos[0].getName().contains("Remision_del_ticket"), arrImpresos[0].getName());

		// Con CFD: folio de la serie de la empresa, timbre del PAC, XML y PDF
		Escenario.ejecuta("UPDATE SOCSYST01_CAB_EMPRESAS SET SOCSYST01_CFD = 1 WHERE ID_SOCSYST01 = " + esc.empresa);
		Escenario.ejecuta("INSERT INTO SICCONT05_CAB_FOLIOS VALUES (0, " + esc.empresa + ", 'F', 1, 100, 1)");
		Escenario.clic(grdTickets, 1);
		Escenario.presionaCampo(cli, "btoImprimeFactura");
		// The first folio of series F gives F1, and the cancel date is still NULL.
		assertEquals("F1 null", columna(strFactura, "PYMVENT28_DOCNRO") + " " + columna(strFactura, "PYMVENT28_CANCELADO"));
		String strUuid = columna(strFactura, "PYMVENT28_UUID");
		// The UUID stored in the invoice row must appear in pac/timbrados.txt.
		assertTrue(Files.readAllLines(pthSalida.resolve("pac/timbrados.txt")).contains(strUuid), strUuid);
		String strXml = Files.readString(pthSalida.resolve("imagenes/F1.xml"));
		// The XML carries that UUID and the RFC that cliente() stored.
		assertTrue(strXml.contains("UUID=\"" + strUuid + "\"") && strXml.contains("rfc=\"PELJ800101AB1\""), strXml);
		assertTrue(Files.exists(pthSalida.resolve("imagenes/F1.PDF")));

		// Se cancela con la marca del ticket y Acepta; ya cancelada no se vuelve a facturar
		modifica(pdv, strNombre, true);
		Escenario.clic(grdTickets, 1);
		// The checkbox is toggled on the event thread to mark the invoice; Acepta then cancels it.
		enEdt(() -> ((AbstractButton) Escenario.campo(cli, "chkCancelaFactura")).doClick());
		Escenario.presionaCampo(cli, "btoAcepta");
		// The cancel date is today and UUID_CANCELA repeats the invoice UUID, which is also listed
		// in pac/cancelados.txt.
		assertEquals(new java.sql.Date(JAMLibKernel.getFecha().getTime()) + " " + strUuid, columna(strFactura, "PYMVENT28_CANCELADO") + " "
				+ columna(strFactura, "PYMVENT28_UUID_CANCELA"));
		assertTrue(Files.readAllLines(pthSalida.resolve("pac/cancelados.txt")).contains(strUuid));
		modifica(pdv, strNombre, true);
		Escenario.clic(grdTickets, 1);
		Escenario.presionaCampo(cli, "btoImprimeFactura");
		// Only the cancellation message, and still a single invoice row for the ticket.
		assertEquals(List.of("La Factura seleccionada esta CANCELADA"), Dialogos.mensajes);
		assertEquals(1, Escenario.consulta(strFactura).getRowcount());
	}

	@Test
	void notaDeVentaConIvaEnPdfYSuVisor() throws Exception {
		Escenario esc = new Escenario();
		String strNombre = "LIA E" + esc.empresa + ".";
		int intCliente = cliente(esc, strNombre, 0);
		Path pthVisto = pthSalida.resolve("visto.txt");
		// The viewer script writes its first argument into visto.txt, which shows which file the
		// program asked to open.
		Files.writeString(pthSalida.resolve("visor.sh"), "#!/bin/sh\necho \"$1\" > " + pthVisto + "\n");
		pthSalida.resolve("visor.sh").toFile().setExecutable(true);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		int intTicket = esc.ventaDelCliente(intCliente, 1, esc.efectivo, 0);
		// Adds a second line to the ticket: GOMA, 1 unit of 10.
		Escenario.ejecuta("INSERT INTO PYMVENT21_DET_TICKETS (RELA_PYMVENT20, PYMVENT21_CANTIDAD, PYMVENT21_CODIGO, PYMVENT21_DESCRIPCION, "
				+ "PYMVENT21_IMPOUNITARIO, PYMVENT21_IMPOSUBTOTAL, PYMVENT21_DESCUENTOS, PYMVENT21_TOTAL) VALUES (" + intTicket
				+ ", 1, 'GOMA', 'GOMA', 10, 10, 0, 10)");

		PymVent10Clientes cli = modifica(pdv, strNombre, true);
		AbstractButton btoIva = (AbstractButton) Escenario.campo(cli, "btoIVA");
		Escenario.supervisa("otra");
		Escenario.presionaCampo(cli, "btoIVA");
		// With the wrong key the IVA button stays unselected.
		assertEquals(false, btoIva.isSelected());
		Escenario.supervisa(Escenario.CLAVE_SUPERVISOR);
		Escenario.presionaCampo(cli, "btoIVA");
		assertTrue(btoIva.isSelected());
		assertTrue(Dialogos.ultimo().startsWith("\u00a1 A T E N C I O N  I.V.A !."), Dialogos.ultimo());
		// Removing the ticket selection makes the note request fail.
		enEdt(() -> ((JAMGrid) Escenario.campo(cli, "grdCabTickes")).setSelectionRemove(0, 0));
		Escenario.presionaCampo(cli, "btoNota");
		assertEquals("Error : Debe seleccionar un Ticket para Imprimir Nota de Venta", Dialogos.ultimo());

		Escenario.clic((JAMGrid) Escenario.campo(cli, "grdCabTickes"), 0);
		Escenario.presionaCampo(cli, "btoNota");
		Path pthPdf = pthSalida.resolve("imagenes/NotaDeVenta" + intTicket + ".PDF");
		// The text of page 1 of the generated PDF must contain MAS IVA and esc.codigoComun.
		String strTexto = new PdfTextExtractor(new PdfReader(pthPdf.toString())).getTextFromPage(1);
		assertTrue(strTexto.contains("MAS IVA") && strTexto.contains(esc.codigoComun), strTexto);
		// The viewer runs apart from the test, so visto.txt is polled up to 50 times every 100 ms,
		// 5 seconds at most.
		for (int i = 0; i < 50 && !Files.exists(pthVisto); i++)
			Thread.sleep(100);
		assertEquals(List.of(pthSalida.resolve("imagenes/NotaDeVenta" + intTicket + ".PDF").toString()), Files.readAllLines(pthVisto));
		// Two messages: the IVA warning and the missing ticket.
		assertEquals(2, Dialogos.mensajes.size());

		// Con CFD, la factura con IVA lleva los dos renglones del ticket
		Escenario.ejecuta("UPDATE SOCSYST01_CAB_EMPRESAS SET SOCSYST01_CFD = 1 WHERE ID_SOCSYST01 = " + esc.empresa);
		Escenario.ejecuta("INSERT INTO SICCONT05_CAB_FOLIOS VALUES (0, " + esc.empresa + ", 'F', 1, 100, 1)");
		Escenario.presionaCampo(cli, "btoImprimeFactura");
		String strXml = Files.readString(pthSalida.resolve("imagenes/F1.xml"));
		// split gives one more piece than there are occurrences, so subtracting 1 counts the
		// noIdentificacion attributes: 2, one per ticket line.
		assertEquals(2, strXml.split("noIdentificacion=").length - 1, strXml);
	}

	@Test
	void saldoYCreditoDelCliente() throws Exception {
		Escenario esc = new Escenario();
		String strNombre = "SARA E" + esc.empresa + ".";
		int intCliente = cliente(esc, strNombre, 500);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		esc.ventaDelCliente(intCliente, 2, esc.credito, 0);
		esc.ventaDelCliente(intCliente, 1, esc.efectivo, 0);
		// A payment of 30 earning 2 points for the customer.
		Escenario.ejecuta("INSERT INTO PYMVENT35_DET_INGRESOS (ID_PYMVENT35, RELA_PYMVENT24, PYMVENT35_IMPORTE, PYMVENT35_PUNTOS) VALUES (0, "
				+ intCliente + ", 30, 2)");

		Escenario.presionaCampo(modifica(pdv, strNombre, false), "btoClienteSaldos");
		String strCrlf = JAMUtil.getCrlf();
		// One message with the balance 90 − 30 = 60, available credit 500 − 60 = 440, and the 2
		// points.
		assertEquals(List.of("CUENTA CORRIENTE" + strCrlf + strCrlf + "Total de Ventas : $90.00" + strCrlf + "Total de pagos : $30.00" + strCrlf
				+ strCrlf + "Saldo  : $60.00" + strCrlf + "Limite de Credito  : $500.00" + strCrlf + "Credito Disponible  : $440.00" + strCrlf
				+ "Puntos  : 2.00" + strCrlf), Dialogos.mensajes);
	}
}

/*
 * Tests finding products and adding them in the point of sale. Each test builds an Escenario and
 * opens the window, either with the ticket closed (abreVentana) or open (ticketAbierto,
 * ticketConCuaderno). It drives everything by typing into txtCodigo and pressing keys. It then
 * checks the ticket grid, the amount labels and the in-memory stock in objPymVent10.rstProductos.
 * The helper fila puts a rowset's cursor on the row wanted before its values are read.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** Productos en el punto de venta: buscar, agregar al ticket, consultar precio, existencias y renglones. */
class PymVent10ProductosTest {

	@AfterEach
	void cierra() throws Exception {
		Dialogos.cierraVentanas();
	}

	/**
	 * Moves the cursor of the given rowset itself to the matching row and returns that same
	 * rowset, so a chained getDouble reads that row.
	 */
	static JAMRowSet fila(JAMRowSet argFilas, String argColumna, String argValor) throws Exception {
		argFilas.find(argColumna, argValor);
		return argFilas;
	}

	@Test
	void buscaPorCodigoYPorTexto() throws Exception {
		Escenario esc = new Escenario();
		String strRojo = esc.agregaProducto("LR", "LAPIZ ROJO", 20, 50);
		esc.agregaProducto("LA", "LAPIZ AZUL", 20, 50);
		PymVent10PuntoDeVenta pdv = esc.ticketAbierto();
		JAMGrid grdBusqueda = Escenario.campo(pdv, "grdBusqueda");

		// Un codigo que coincide con un solo producto lo agrega al ticket
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);
		assertEquals(1, pdv.grdDetalle.getRowCountReal());
		// After an add, the code is left selected in the field, ready to be typed over.
		assertEquals(esc.codigoComun, pdv.txtCodigo.getSelectedText());
		// Varios productos, o ".?" aunque sea uno: solo se listan en Consulta
		Escenario.teclea(pdv.txtCodigo, "lapiz", KeyEvent.VK_ENTER);
		// Tab 2 is Consulta, where the search results are listed.
		assertEquals(2, pdv.tabMain.getSelectedIndex());
		assertEquals(2, grdBusqueda.getRowCountReal());
		// ".?lapiz rojo" matches one product, yet it is only listed: the ticket still has one
		// line.
		Escenario.teclea(pdv.txtCodigo, ".?lapiz rojo", KeyEvent.VK_ENTER);
		assertEquals(1, grdBusqueda.getRowCountReal());
		assertEquals(1, pdv.grdDetalle.getRowCountReal());
		// ".C" trae el codigo exacto del servidor
		Escenario.teclea(pdv.txtCodigo, ".C" + strRojo, KeyEvent.VK_ENTER);
		assertEquals(2, pdv.grdDetalle.getRowCountReal());
		assertEquals("LAPIZ ROJO", pdv.grdDetalle.getRowset().getString("PYMVENT21_DESCRIPCION"));

		// Un codigo que no existe deja la Consulta vacia y no agrega nada
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F2);
		Escenario.teclea(pdv.txtCodigo, "NOEXISTE", KeyEvent.VK_ENTER);
		assertEquals(2, pdv.tabMain.getSelectedIndex());
		assertEquals(0, grdBusqueda.getRowCountReal());
		assertEquals(2, pdv.grdDetalle.getRowCountReal());
		assertEquals(List.of(), Dialogos.mensajes);
	}

	@Test
	void agregaAlTicketYSumaElTotal() throws Exception {
		Escenario esc = new Escenario();
		// A price of 20.456 is stored on the line rounded to 20.46.
		String strLapiz = esc.agregaProducto("LAP", "LAPIZ", 20.456, 50);
		// This ticket already holds a notebook line, so two pencils make three lines.
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		Escenario.teclea(pdv.txtCodigo, strLapiz, KeyEvent.VK_ENTER);
		Escenario.teclea(pdv.txtCodigo, strLapiz, KeyEvent.VK_ENTER);

		assertEquals(3, pdv.grdDetalle.getRowCountReal());
		JAMRowSet rstLinea = pdv.grdDetalle.getRowset();
		// The cursor is on the line added last, whose ID is -3 for the third line.
		assertEquals(-3, rstLinea.getInt("ID_PYMVENT21"));
		assertEquals(pdv.rstTroncal.getInt("ID_PYMVENT20"), rstLinea.getInt("RELA_PYMVENT20"));
		assertEquals(1.0, rstLinea.getDouble("PYMVENT21_CANTIDAD"));
		assertEquals(20.46, rstLinea.getDouble("PYMVENT21_IMPOUNITARIO"));
		assertEquals(20.46, rstLinea.getDouble("PYMVENT21_TOTAL"));
		assertEquals(1, rstLinea.getInt("PYMVENT21_DESCUENTA_STOCK"));
		assertEquals(pdv.getIdConceptoSalidaStock(), rstLinea.getInt("RELA_PYMINVE50"));
		assertEquals(esc.almacen, rstLinea.getInt("RELA_PYMINVE40"));
		// El total corre con cada producto y la existencia en memoria baja
		assertEquals("85.92", pdv.lblTotal.getText());
		assertEquals("Tota Compra :", pdv.lblInformacion.getText());
		// lblImporte shows the last product added, not the total.
		assertEquals("20.46", pdv.lblImporte.getText());
		// 50 pencils less the two sold is 48; the notebook's 100 less one is 99.
		assertEquals(48.0, fila(pdv.objPymVent10.rstProductos, "PYMINVE10_CODIGO", strLapiz).getDouble("STOCK"));
		assertEquals(99.0, fila(pdv.objPymVent10.rstProductos, "PYMINVE10_CODIGO", esc.codigoComun).getDouble("STOCK"));
	}

	@Test
	void unKitBajaLaExistenciaDeSusPartes() throws Exception {
		Escenario esc = new Escenario().candado("PYMVENT01_CANTIDADSI", 1);
		String strKit = esc.agregaProducto("KIT", "KIT DE DOS CUADERNOS", 80, 10);
		Escenario.ejecuta("UPDATE PYMINVE10_CAB_PRODUCTOS SET PYMINVE10_KIT = 1 WHERE PYMINVE10_CODIGO = '" + strKit + "'");
		// The part row makes each kit hold 2 of the common notebook.
		Escenario.ejecuta("INSERT INTO PYMINVE14_DET_PARTES SELECT 0, ID_PYMINVE10, " + esc.productoComun
				+ ", 2 FROM PYMINVE10_CAB_PRODUCTOS WHERE PYMINVE10_CODIGO = '" + strKit + "'");
		PymVent10PuntoDeVenta pdv = esc.ticketAbierto();
		Escenario.teclea(pdv.txtCodigo, strKit, KeyEvent.VK_ENTER);
		// One kit takes 2 notebooks: 100 - 2 = 98.
		assertEquals(98.0, fila(pdv.objPymVent10.rstProductos, "PYMINVE10_CODIGO", esc.codigoComun).getDouble("STOCK"));
		// Tres kits son seis cuadernos
		Escenario.dobleClic(pdv.grdDetalle, 0);
		Escenario.teclea(((JAMInputNumber) Escenario.campo(pdv, "txtCantidad")).retornaText(), "3", KeyEvent.VK_ENTER);
		// With quantity 3, the stock is 100 - 3 * 2 = 94, not a further 6 off 98.
		assertEquals(94.0, fila(pdv.objPymVent10.rstProductos, "PYMINVE10_CODIGO", esc.codigoComun).getDouble("STOCK"));
	}

	@Test
	void consultaElPrecioConElTicketCerrado() throws Exception {
		Escenario esc = new Escenario();
		// The window is opened with no ticket, so the code entered below is only looked up.
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		JAMLabel lblProducto = (JAMLabel) Escenario.campo(pdv, "lblProducto");
		Escenario.teclea(pdv.txtCodigo, esc.codigoComun, KeyEvent.VK_ENTER);

		assertEquals("CUADERNO " + esc.empresa, lblProducto.getText());
		assertEquals("45.00", pdv.lblImporte.getText());
		assertEquals(0, pdv.grdDetalle.getRowCountReal());
		assertEquals("0.00", pdv.lblTotal.getText());
		// Stock stays at 100 because nothing was added.
		assertEquals(100.0, fila(pdv.objPymVent10.rstProductos, "PYMINVE10_CODIGO", esc.codigoComun).getDouble("STOCK"));
	}

	@Test
	void refrescaProductosYVeExistenciaPorUbicacion() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		JAMGrid grdBusqueda = (JAMGrid) Escenario.campo(pdv, "grdBusqueda");
		JAMGrid grdStock = (JAMGrid) Escenario.campo(pdv, "grdStock");
		// An empty code followed by F4 (the Consulta tab) lists all three products of the
		// scenario.
		Escenario.teclea(pdv.txtCodigo, "", KeyEvent.VK_ENTER);
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F4);
		assertEquals(3, grdBusqueda.getRowCountReal());

		// Llegan 5 cuadernos al almacen: F5 en la Consulta vuelve a leer la lista
		Escenario.ejecuta("UPDATE PYMINVE30_DET_EXISTENCIAS SET PYMINVE30_EXISTENCIA = 105 WHERE RELA_PYMINVE10 = " + esc.productoComun);
		Escenario.tecla(grdBusqueda.retornaGrilla(), KeyEvent.VK_F5);
		assertEquals(105.0, fila(grdBusqueda.getRowset(), "PYMINVE10_CODIGO", esc.codigoComun).getDouble("STOCK"));

		// F8 muestra la existencia del producto elegido (el renglon del cuaderno) por ubicacion
		Escenario.clic(grdBusqueda, grdBusqueda.getRowset().getRow() - 1);
		Escenario.tecla(grdBusqueda.retornaGrilla(), KeyEvent.VK_F8);
		assertEquals(1, grdStock.getRowCountReal());
		grdStock.getRowset().first();
		assertEquals("ALMACEN " + esc.empresa + " - A-01", grdStock.getRowset().getString("UBICACION"));
		assertEquals(105.0, grdStock.getRowset().getDouble("PYMINVE30_EXISTENCIA"));

		// Con el ticket abierto no refresca
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F12);
		Escenario.tecla(grdBusqueda.retornaGrilla(), KeyEvent.VK_F5);
		assertEquals(List.of("Debe CERRAR la caja para poder refrescar la lista de productos"), Dialogos.mensajes);
	}

	@Test
	void muestraImagenEImportesDeUnRenglon() throws Exception {
		Escenario esc = new Escenario().candado("PYMVENT01_VEIMAGEN", 1);
		Escenario.ejecuta("INSERT INTO PYMINVE20_MOV_UPLOADS (ID_PYMINVE20, RELA_PYMINVE10, PYMINVE20_ARCHIVO, PYMINVE20_DESCRIPCION) "
				+ "VALUES (0, " + esc.productoComun + ", 'cuaderno.png', 'PORTADA')");
		String strLapiz = esc.agregaProducto("LAP", "LAPIZ", 20, 50);
		PymVent10PuntoDeVenta pdv = esc.ticketConCuaderno();
		Escenario.teclea(pdv.txtCodigo, strLapiz, KeyEvent.VK_ENTER);
		JAMLabel lblPosicion = (JAMLabel) Escenario.campo(Escenario.campo(pdv, "pctImagen"), "lblPosicion");
		// The pencil was added last and has no image, so the position label starts empty.
		assertEquals("", lblPosicion.getText());

		// Un clic en el renglon del cuaderno (el primero) lo muestra con su imagen
		Escenario.clic(pdv.grdDetalle, 0);
		assertEquals("CUADERNO " + esc.empresa, ((JAMLabel) Escenario.campo(pdv, "lblProducto")).getText());
		assertEquals("45.00", pdv.lblImporte.getText());
		// The total stays 65.00 (45 + 20) while the clicked line's own price shows 45.00.
		assertEquals("65.00", pdv.lblTotal.getText());
		// The notebook has a single upload, PORTADA, so the position reads 1 of 1.
		assertEquals("1 de 1: PORTADA", lblPosicion.getText());
		assertEquals(0, pdv.tabMain.getSelectedIndex());
	}
}

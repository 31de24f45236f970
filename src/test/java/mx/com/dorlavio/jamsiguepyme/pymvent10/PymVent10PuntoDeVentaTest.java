/*
 * Tests the point-of-sale window itself: what it loads on opening, leaving it with the
 * supervisor's password, the function keys, the folding side panels, and the password typed on the
 * on-screen keyboard. Before each test the system property impresora.carpeta is set to a JUnit
 * temporary directory with a trailing slash, and it is cleared afterward. Tests reach the window's
 * components by field name through Escenario.campo. They answer the password and confirmation
 * prompts ahead of time with Escenario.supervisa and Dialogos.responde.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** La ventana del punto de venta: abrir, salir, teclas y paneles, y la clave del supervisor. */
class PymVent10PuntoDeVentaTest {

	@TempDir
	Path pthImpresora;

	@BeforeEach
	void impresora() {
		System.setProperty("impresora.carpeta", pthImpresora.toString() + "/");
	}

	@AfterEach
	void cierra() throws Exception {
		System.clearProperty("impresora.carpeta");
		Dialogos.cierraVentanas();
	}

	@Test
	void abreConSusGrillasCuentasVendedorYFormaDePago() throws Exception {
		Escenario esc = new Escenario();
		// Existencia del cuaderno en otro almacen: no cuenta para esta caja
		int intOtro = Escenario.id("GEN_PYMINVE40");
		Escenario.ejecuta("INSERT INTO PYMINVE30_DET_EXISTENCIAS (ID_PYMINVE30, RELA_PYMINVE10, RELA_PYMINVE40, "
				+ "PYMINVE30_EXISTENCIA) VALUES (0, " + esc.productoComun + ", " + intOtro + ", 7)");
		PymVent10PuntoDeVenta pdv = esc.abreVentana();

		assertTrue(pdv.isShowing());
		JAMRowSet rstProductos = pdv.objPymVent10.rstProductos;
		List<String> lstProductos = new ArrayList<String>();
		rstProductos.beforeFirst();
		while (rstProductos.next())
			lstProductos.add(rstProductos.getString("PYMINVE10_CODIGO") + " " + rstProductos.getDouble("STOCK"));
		// The notebook shows 100, not 107: only the cash register's own warehouse is counted.
		// Products come in the order serial, common, MTC.
		assertEquals(List.of(esc.codigoSerie + " 1.0", esc.codigoComun + " 100.0", esc.codigoMtc + " 12.0"), lstProductos);
		assertEquals(0, pdv.grdDetalle.getRowCountReal());
		// With no ticket open, tab 4 is disabled.
		assertEquals(false, pdv.tabMain.isEnabledAt(4));
		// Una cuenta por mesa de la caja
		JPanel pnlCuentas = (JPanel) Escenario.campo(pdv, "pnlCuentasVe");
		List<String> lstCuentas = new ArrayList<String>();
		for (Component cmpCuenta : pnlCuentas.getComponents())
			lstCuentas.add(((PymVent10Cuentas) cmpCuenta).getDescripcion());
		assertEquals(List.of("MESA 1", "MESA 2"), lstCuentas);
		// El panel desplaza hasta el pie de la ultima cuenta
		Component cmpUltima = pnlCuentas.getComponent(1);
		// The panel's preferred height ends exactly at the bottom of the second and last account.
		assertEquals(cmpUltima.getY() + cmpUltima.getHeight(), pnlCuentas.getPreferredSize().height);
		// Vendedores de la caja y la forma de pago por omision
		assertEquals(List.of("", "VENDEDOR " + esc.empresa), items(pdv.cboVendedor));
		JAMCombo cboCambio = (JAMCombo) Escenario.campo(pdv.objCambios, "cboCambio");
		assertEquals("EFECTIVO", cboCambio.getDescription());
		assertEquals(7, cboCambio.getItemCount());
		assertEquals(List.of(), Dialogos.mensajes);
	}

	/**
	 * Each item goes through String.valueOf, so a null item would show as "null".
	 */
	static List<String> items(JAMCombo argCombo) {
		List<String> lstItems = new ArrayList<String>();
		for (int i = 0; i < argCombo.getItemCount(); i++)
			lstItems.add(String.valueOf(argCombo.getItemAt(i)));
		return lstItems;
	}

	@Test
	void saleConSupervisorOConF10() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.ticketConVendedor();
		// A 45 cash payment that the rendition check at the end looks for.
		Escenario.paga(pdv, "EFECTIVO", "45");
		Escenario.presionaCampo(pdv.objCambios, "btoCambio");

		// Clave mal: no sale, ni con el boton ni con F10
		Escenario.supervisa("mal");
		Escenario.presionaCampo(pdv, "btoSalida");
		assertTrue(pdv.isDisplayable());
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F10);
		assertTrue(pdv.isDisplayable());
		// Con la clave, sin confirmar no sale
		Escenario.supervisa(Escenario.CLAVE_SUPERVISOR);
		// Cancel on the confirmation keeps the window open even with the right password.
		Dialogos.responde(JOptionPane.CANCEL_OPTION);
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F10);
		assertTrue(pdv.isDisplayable());

		Escenario.supervisa(Escenario.CLAVE_SUPERVISOR);
		Dialogos.responde(JOptionPane.OK_OPTION);
		Escenario.presionaCampo(pdv, "btoSalida");
		assertEquals(false, pdv.isDisplayable());
		assertTrue(Dialogos.ultimo().startsWith("Esta Seguro que desea CERRAR EL PUNTO DE VENTA"));
		// La caja queda con lo vendido en su rendicion
		JAMRowSet rstRendicion = pdv.objPymVent10.grdRendicion.getRowset();
		rstRendicion.find("SOCSYST10_CODIGO", "EFECTIVO");
		// The 45 paid in cash shows as the system amount for EFECTIVO.
		assertEquals(45.0, rstRendicion.getDouble("PYMVENT11_IMPSISTEMA"));
	}

	@Test
	void teclasYPaneles() throws Exception {
		PymVent10PuntoDeVenta pdv = new Escenario().ticketAbierto();
		// F3 to F6 select tabs 1 to 4, and F2 goes back to tab 0.
		int[] arrTeclas = { KeyEvent.VK_F3, KeyEvent.VK_F4, KeyEvent.VK_F5, KeyEvent.VK_F6, KeyEvent.VK_F2 };
		List<Integer> lstPestanas = new ArrayList<Integer>();
		for (int intTecla : arrTeclas) {
			Escenario.teclea(pdv.txtCodigo, null, intTecla);
			lstPestanas.add(pdv.tabMain.getSelectedIndex());
		}
		assertEquals(List.of(1, 2, 3, 4, 0), lstPestanas);
		// F7 apaga y prende la imagen del producto
		AbstractButton btoImagen = (AbstractButton) Escenario.campo(pdv, "btoChkVeImagen");
		// The first F7 turns the image off and shows sinimagen.png; the second brings back
		// conimagen.png.
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F7);
		assertEquals(false, btoImagen.isSelected());
		assertTrue(btoImagen.getIcon().toString().endsWith("sinimagen.png"), btoImagen.getIcon().toString());
		Escenario.teclea(pdv.txtCodigo, null, KeyEvent.VK_F7);
		assertTrue(btoImagen.getIcon().toString().endsWith("conimagen.png"));
		// Los botones de los bordes pliegan y despliegan las columnas de botones
		JPanel pnlIzq = (JPanel) Escenario.campo(pdv, "pnlIzq");
		JPanel pnlDer = (JPanel) Escenario.campo(pdv, "pnlDer");
		Escenario.presionaCampo(pdv, "btoIzq");
		Escenario.presionaCampo(pdv, "btoDer");
		// After both buttons are pressed, neither column has a parent, so both are folded.
		assertEquals("null null", pnlIzq.getParent() + " " + pnlDer.getParent());
		Escenario.presionaCampo(pdv, "btoIzq");
		// Pressing btoIzq again puts the left column back inside pnlFondo.
		assertEquals(Escenario.campo(pdv, "pnlFondo"), pnlIzq.getParent());
	}

	/** El supervisor escribe su clave en el teclado en pantalla (doble clic en el campo) y da Enter en el. */
	static void claveEnPantalla(PymVent10Supervisor argDialogo, String argClave) {
		JPasswordField txtClave = Escenario.campo(argDialogo, "txtPassword");
		// A click with click count 2 at (5, 5) opens the on-screen keyboard.
		txtClave.dispatchEvent(new MouseEvent(txtClave, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
		Window winTeclado = null;
		// Takes the last visible dialog titled "Teclado"; if none is showing, winTeclado stays
		// null.
		for (Window winAbierta : Window.getWindows())
			if (winAbierta instanceof javax.swing.JDialog && "Teclado".equals(((javax.swing.JDialog) winAbierta).getTitle())
					&& winAbierta.isShowing())
				winTeclado = winAbierta;
		boolean logMayus = Escenario.boton(winTeclado, "Mayus").isSelected();
		// Mayus must be on only when the password equals its upper case. For "abc" it must be off;
		// for "ABC" or a password of digits only it must be on. It is clicked only when its state
		// differs.
		if (logMayus != argClave.equals(argClave.toUpperCase()))
			Escenario.boton(winTeclado, "Mayus").doClick();
		for (char chrTecla : argClave.toCharArray())
			Escenario.boton(winTeclado, String.valueOf(chrTecla)).doClick();
		Escenario.boton(winTeclado, "Enter").doClick();
	}

	@Test
	void elSupervisorTecleaSuClaveEnPantalla() throws Exception {
		Escenario esc = new Escenario();
		PymVent10PuntoDeVenta pdv = esc.ticketConVendedor();
		// En mayusculas la clave no es la misma: el ticket no se cierra
		Escenario.supervisa(dlgSupervisor -> claveEnPantalla(dlgSupervisor, Escenario.CLAVE_SUPERVISOR.toUpperCase()));
		Escenario.presionaCampo(pdv, "btoChkAbreTiquets");
		assertEquals("true 1", pdv.btoChkAbreTiquets.isSelected() + " " + pdv.grdDetalle.getRowCountReal());
		assertEquals(List.of(), Dialogos.mensajes);

		Escenario.supervisa(dlgSupervisor -> claveEnPantalla(dlgSupervisor, Escenario.CLAVE_SUPERVISOR));
		Escenario.presionaCampo(pdv, "btoChkAbreTiquets");
		// With the right password the close is confirmed, and the ticket closes with its lines
		// cleared.
		assertEquals(List.of("Confirma Cierre De Caja ?"), Dialogos.mensajes);
		assertEquals("false 0", pdv.btoChkAbreTiquets.isSelected() + " " + pdv.grdDetalle.getRowCountReal());
	}
}

/*
 * Tests the ticket viewer that shows each open account in its own tab. Each test opens the viewer
 * for a viewer user, which it names through the "usuario.nombre" property. It then sends messages
 * to the viewer, either by working the point-of-sale window or by calling JAMMensajes directly,
 * and reads back what every tab shows. pantalla() takes a snapshot of all tabs on the Swing
 * thread, and muestra() polls that snapshot until it matches or about 10 s pass. frmVisor and
 * strVisor are shared with the @AfterEach cleanup, which closes a viewer that is still open,
 * clears the property and deletes the messages left for the viewer user and its "OTRO" twin.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import JAMMessenger.JAMMensajes;
import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamsiguepyme.pymvent10.VisorTickets.PymVent10VisorBrowser;
import mx.com.dorlavio.jamsiguepyme.pymvent10.VisorTickets.PymVent10VisorTickets;

/** El visor del cliente: el ticket de cada cuenta del punto de venta, en vivo en su pestana. */
class PymVent10VisorTicketsTest {

	/**
	 * Stays null when no visible viewer frame was found, so cleanup then skips pressing "Cancela
	 * Visor".
	 */
	private PymVent10VisorBrowser frmVisor = null;
	/**
	 * Starts empty so the cleanup DELETE is still valid SQL when a test fails before naming its
	 * viewer user.
	 */
	private String strVisor = "";

	@AfterEach
	void cierra() throws Exception {
		// A test that already cancelled the viewer leaves it not displayable, so the button is not
		// pressed a second time.
		if (frmVisor != null && frmVisor.isDisplayable())
			Escenario.presiona(frmVisor, "Cancela Visor");
		System.clearProperty("usuario.nombre");
		// Removes any messages still queued for both users, including the one a test sends after
		// the viewer is closed.
		Escenario.ejecuta("DELETE FROM JAMMESS01_CAB_MENSAJES WHERE JAMMESS01_USUARIO IN ('" + strVisor + "', 'OTRO" + strVisor + "')");
		Dialogos.cierraVentanas();
	}

	/** Lo que muestra el visor: cada pestana con sus lineas ("-" la borrada, que ya no ocupa lugar; "L" la separadora). */
	private List<String> pantalla() throws Exception {
		List<String> lstPestanas = new ArrayList<String>();
		JTabbedPane tabVisor = (JTabbedPane) Escenario.campo(frmVisor, "tabMain");
		// Tabs are read inside invokeAndWait, on the same thread that adds and removes them, so
		// one snapshot never sees half of an update.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tabVisor.getTabCount(); i++) {
				StringBuilder strPestana = new StringBuilder(tabVisor.getTitleAt(i) + ":");
				// Each line becomes a text: a component with no name is written "L", a zero-height
				// one "-", and any other gives code, description and quantity. For example, a
				// deleted line, then a pencil line, then a separator gives "MESA 1: | - | X LAPIZ,
				// HB 3.00 | L".
				for (Component cmpLinea : ((Container) Escenario.campo(tabVisor.getComponentAt(i), "pnlColumna")).getComponents())
					strPestana.append(" | ").append(cmpLinea.getName() == null ? "L" : cmpLinea.getHeight() == 0 ? "-"
							: ((JTextComponent) Escenario.campo(cmpLinea, "txtCodigo")).getText() + " "
									+ ((JTextComponent) Escenario.campo(cmpLinea, "txtDescri")).getText() + " "
									+ ((JAMInputNumber) Escenario.campo(cmpLinea, "dblCanti")).getNumberStr());
				lstPestanas.add(strPestana.toString());
			}
		});
		return lstPestanas;
	}

	/** Espera (hasta 10 s) a que el visor muestre lo esperado. */
	private void muestra(List<String> argEsperado) throws Exception {
		// At most 100 tries of 100 ms, so about 10 s, and the loop stops early on a match; the
		// final assert then prints the real screen when the wait runs out.
		for (int i = 0; i < 100 && !pantalla().equals(argEsperado); i++)
			Thread.sleep(100);
		assertEquals(argEsperado, pantalla());
	}

	/**
	 * Counts the messages still stored for a user, which tells whether the viewer consumed them or
	 * left them in the table.
	 */
	static int mensajes(String argUsuario) throws Exception {
		return Escenario.consulta("SELECT COUNT(*) C FROM JAMMESS01_CAB_MENSAJES WHERE JAMMESS01_USUARIO = '" + argUsuario + "'").getInt("C");
	}

	@Test
	void lasLineasLleganEnOrdenALaPestanaDeSuCuenta() throws Exception {
		Escenario esc = new Escenario();
		// Creates a new user with a generated id and uses that user as this register's viewer, so
		// parallel or repeated runs do not share messages.
		int intVisor = Escenario.id("GEN_SOCUSUA02");
		strVisor = "VISOR" + intVisor;
		Escenario.ejecuta("INSERT INTO SOCUSUA02_CAB_USUARIOS VALUES (" + intVisor + ", '" + strVisor + "', 'VISOR', 'v')");
		esc.candado("RELA_SOCUSUA02_VISOR", intVisor).candado("PYMVENT01_CANTIDADSI", 1);
		String strLapiz = esc.agregaProducto("LAP", "LAPIZ, HB", 8.5, 50);
		PymVent10PuntoDeVenta pdv = esc.abreVentana();
		// Un mensaje para otro usuario no llega a este visor
		JAMMensajes.envia("OTRO" + strVisor, ">$CTLREMOT$<A,MESA 9,1,X,X,1.00");

		// El visor, como lo abre el programa, con el usuario visor de la caja
		System.setProperty("usuario.nombre", strVisor);
		// Opens the viewer the way the program does, then searches the open frames for the visible
		// browser window it created.
		SwingUtilities.invokeAndWait(() -> JAMLibKernel.JAMFormCall(PymVent10VisorTickets.class.getName()));
		for (Frame frmVentana : Frame.getFrames())
			if (frmVentana instanceof PymVent10VisorBrowser && frmVentana.isVisible())
				frmVisor = (PymVent10VisorBrowser) frmVentana;

		Escenario.presiona(pdv, "Cerrada");
		// Two common items, the pencil, a ".L" line and the common item again; the ".L" entry
		// should show as the "L" separator between the pencil and the second notebook.
		for (String strCodigo : new String[] { esc.codigoComun, strLapiz, ".L", esc.codigoComun })
			Escenario.teclea(pdv.txtCodigo, strCodigo, KeyEvent.VK_ENTER);
		String strCuaderno = esc.codigoComun + " CUADERNO " + esc.empresa + " 1.00";
		muestra(List.of("MESA 1: | " + strCuaderno + " | " + strLapiz + " LAPIZ, HB 1.00 | L | " + strCuaderno));

		// Doble clic en el lapiz y su cantidad a 3; luego se borra el primer cuaderno
		Escenario.dobleClic(pdv.grdDetalle, 1);
		// Row 1 (the pencil) was opened by the double click, so typing 3 in its quantity field
		// changes only that line.
		Escenario.teclea(((JAMInputNumber) Escenario.campo(pdv, "txtCantidad")).retornaText(), "3", KeyEvent.VK_ENTER);
		Escenario.clic(pdv.grdDetalle, 0);
		// Deleting row 0 removes the first notebook; the viewer keeps that line at zero height,
		// and muestra expects it as "-".
		Escenario.tecla(pdv.grdDetalle.retornaGrilla(), KeyEvent.VK_DELETE);
		muestra(List.of("MESA 1: | - | " + strLapiz + " LAPIZ, HB 3.00 | L | " + strCuaderno));

		// Cerrar el ticket quita la pestana de la cuenta
		Escenario.presionaCampo(pdv, "btoChkAbreTiquets");
		muestra(List.of());
		// The viewer consumed every message sent to its own user, while the one sent to "OTRO" is
		// still stored: the viewer reads only its own user's messages.
		assertEquals(0, mensajes(strVisor));
		assertEquals(1, mensajes("OTRO" + strVisor));

		// Cancela Visor lo cierra y deja de recibir
		Escenario.presiona(frmVisor, "Cancela Visor");
		assertFalse(frmVisor.isDisplayable());
		// The pauses give the closed viewer time to stop listening, and then time for a message
		// that no one should take.
		Thread.sleep(1000);
		JAMMensajes.envia(strVisor, ">$CTLREMOT$<A,MESA 1,1,X,X,1.00");
		Thread.sleep(1000);
		// The message is still stored, so the cancelled viewer no longer reads.
		assertEquals(1, mensajes(strVisor));
		// The only dialog recorded in the whole test is the cash-close confirmation.
		assertEquals(List.of("Confirma Cierre De Caja ?"), Dialogos.mensajes);
	}

	@Test
	void lasPestanasSeAgreganYQuitanEnElHiloDeSwing() throws Exception {
		strVisor = "VISOR" + Escenario.id("GEN_SOCUSUA02");
		System.setProperty("usuario.nombre", strVisor);
		SwingUtilities.invokeAndWait(() -> JAMLibKernel.JAMFormCall(PymVent10VisorTickets.class.getName()));
		for (Frame frmVentana : Frame.getFrames())
			if (frmVentana instanceof PymVent10VisorBrowser && frmVentana.isVisible())
				frmVisor = (PymVent10VisorBrowser) frmVentana;
		// Cada pestana que se agrega o se quita anota si fue en el hilo de Swing
		List<Boolean> lstEnSwing = new Vector<Boolean>();
		// The listener is added on the Swing thread so that it is in place before the first
		// message arrives.
		JTabbedPane tabVisor = (JTabbedPane) Escenario.campo(frmVisor, "tabMain");
		SwingUtilities.invokeAndWait(() -> tabVisor.addContainerListener(new ContainerAdapter() {
			@Override
			public void componentAdded(ContainerEvent e) {
				lstEnSwing.add(SwingUtilities.isEventDispatchThread());
			}

			@Override
			public void componentRemoved(ContainerEvent e) {
				lstEnSwing.add(SwingUtilities.isEventDispatchThread());
			}
		}));
		// An "A" message adds the line and opens tab "MESA 2"; the "C" message for the same
		// account removes that tab.
		JAMMensajes.envia(strVisor, ">$CTLREMOT$<A,MESA 2,7,X1,LAPIZ,2.00");
		muestra(List.of("MESA 2: | X1 LAPIZ 2.00"));
		JAMMensajes.envia(strVisor, ">$CTLREMOT$<C,MESA 2,7,X1,LAPIZ,2.00");
		muestra(List.of());
		// Exactly one add and one remove are expected, and both must happen on the event dispatch
		// thread.
		assertEquals(List.of(true, true), lstEnSwing);
	}

	@Test
	void cancelaVisorCierraTambienElVisorArmadoConSuTitulo() throws Exception {
		strVisor = "VISOR" + Escenario.id("GEN_SOCUSUA02");
		System.setProperty("usuario.nombre", strVisor);
		SwingUtilities.invokeAndWait(() -> {
			// Builds the browser directly with its own title, on the Swing thread, instead of
			// going through JAMFormCall.
			frmVisor = new PymVent10VisorBrowser("Visor de la caja");
			frmVisor.startUp();
		});
		Escenario.presiona(frmVisor, "Cancela Visor");
		assertFalse(frmVisor.isDisplayable());
	}
}

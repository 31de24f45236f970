/*
 * Tests the button bar of JAMForm through FormaPrueba. FormaPrueba is a subclass whose hooks
 * record their name and can throw a set message, cancel the event or hide the Acepta button. Its
 * showDialog records messages instead of opening a dialog. Each test presses buttons by index with
 * EmulaEventoBotones: 0 Alta, 1 Modi, 2 Baja, 5 Informe, 6 Cancela, 7 Acepta, going by the hooks
 * they reach. It then checks the recorded calls, which panel sits inside the form, and which
 * buttons are visible. Navigation mode is recognised by the selection grid being inside the form.
 */
package mx.com.dorlavio.jamcomponents.jamform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** La barra de botones de JAMForm: hooks, paneles de edicion, Acepta y Cancela. */
class JAMFormTest {

	/** Forma de prueba que anota los hooks llamados y los mensajes (sin mostrar dialogos). */
	static class FormaPrueba extends JAMForm {
		private static final long serialVersionUID = 1L;
		/**
		 * The panel given to setClass. The tests expect it to be shown after Alta, which has no
		 * panel of its own.
		 */
		JPanel pnlDefecto = new JPanel();
		/**
		 * Registered for button 1, so Modi shows it instead of the default panel.
		 */
		JPanel pnlModi = new JPanel();
		/**
		 * Hook names in call order, compared against exact lists in the tests.
		 */
		List<String> lstLlamadas = new ArrayList<String>();
		/**
		 * Messages passed to showDialog, so error display can be checked without a modal dialog.
		 */
		List<String> lstMensajes = new ArrayList<String>();
		/**
		 * When true, every hook cancels its event.
		 */
		boolean logCancela = false;
		/**
		 * When true, every hook hides button 7, Acepta.
		 */
		boolean logOcultaAcepta = false;
		/**
		 * When not null, every hook throws an Exception with this message.
		 */
		String strFalla = null;

		FormaPrueba() {
			super("Prueba");
			setClass(this, 0, pnlDefecto);
			setEditPanel(pnlModi, 1);
		}

		@Override
		public void showDialog(String argMensaje) {
			lstMensajes.add(argMensaje);
		}

		/**
		 * The call is recorded before anything else, so a hook that throws still appears in the
		 * list. A throw skips both hiding the button and setting the cancel flag.
		 */
		private void anota(String argHook, ButtonPressedEvent e) throws Exception {
			lstLlamadas.add(argHook);
			if (strFalla != null)
				throw new Exception(strFalla);
			if (logOcultaAcepta)
				setButtonVisible(7, false);
			e.setCancel(logCancela);
		}

		public void EventoAlta(ButtonPressedEvent e) throws Exception { anota("Alta", e); }
		public void EventoModi(ButtonPressedEvent e) throws Exception { anota("Modi", e); }
		public void EventoBaja(ButtonPressedEvent e) throws Exception { anota("Baja", e); }
		public void EventoConsulta(ButtonPressedEvent e) throws Exception { anota("Consulta", e); }
		public void EventoReporte(ButtonPressedEvent e) throws Exception { anota("Reporte", e); }
		public void EventoInforme(ButtonPressedEvent e) throws Exception { anota("Informe", e); }
		public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception { anota("AceptaAlta", e); }
		public void EventoAceptaModi(ButtonPressedEvent e) throws Exception { anota("AceptaModi", e); }
		public void EventoAceptaBaja(ButtonPressedEvent e) throws Exception { anota("AceptaBaja", e); }
		public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception { anota("AceptaConsulta", e); }
		public void EventoAceptaReporte(ButtonPressedEvent e) throws Exception { anota("AceptaReporte", e); }
		public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception { anota("AceptaInforme", e); }
		public void EventoCancela() { lstLlamadas.add("Cancela"); }
		public void EventoErrorAltBajaModi() { lstLlamadas.add("ErrorAltBajaModi"); }
		public void EventoErrorCancelaAcepta() { lstLlamadas.add("ErrorCancelaAcepta"); }
		/**
		 * These hooks do nothing and validation always passes, so only the button flow is
		 * exercised.
		 */
		public void rstRecuperaTroncal(int argFlag) { }
		public void rstGrabaTroncal(int argFlag) { }
		public void rstMueveRowsetAPantalla(int argFlag) { }
		public void rstMuevePantallaARowset(int argFlag) { }
		public void rstLimpiaPantalla(int argFlag) { }
		public boolean rstValidaGets(int argFlag) { return true; }

		boolean seVe(Component argComponente) {
			// A panel counts as shown when it is inside the form's component tree.
			return SwingUtilities.isDescendingFrom(argComponente, this);
		}

		boolean enNavegacion() {
			return seVe(getSelectionGrid());
		}

		JButton getBoton(String argTitulo) {
			// Finds a button by its exact text anywhere in the content pane, or null.
			return Dialogos.busca(getContentPane(), JButton.class, btoHallado -> argTitulo.equals(btoHallado.getText()));
		}
	}

	@Test
	void unBotonLlamaSuHookYMuestraSuPanelDeEdicion() {
		FormaPrueba frmPrueba = new FormaPrueba();
		frmPrueba.EmulaEventoBotones(1);
		assertEquals(List.of("Modi"), frmPrueba.lstLlamadas);
		assertTrue(frmPrueba.seVe(frmPrueba.pnlModi));
		assertFalse(frmPrueba.enNavegacion());
		// In edit mode Acepta appears and the action buttons such as Alta are hidden.
		assertTrue(frmPrueba.getBoton("Acepta").isVisible());
		assertFalse(frmPrueba.getBoton("Alta").isVisible());

		// Cancela returns to navigation before Alta. Alta then shows the default panel, and its
		// hook comes after Cancela in the list.
		frmPrueba.EmulaEventoBotones(6);
		frmPrueba.EmulaEventoBotones(0);
		assertEquals(List.of("Modi", "Cancela", "Alta"), frmPrueba.lstLlamadas);
		assertTrue(frmPrueba.seVe(frmPrueba.pnlDefecto));
	}

	@Test
	void unHookQueCancelaDejaLaNavegacion() {
		FormaPrueba frmPrueba = new FormaPrueba();
		// With cancel set, the Modi hook still runs, but the form stays in navigation and pnlModi
		// is not shown.
		frmPrueba.logCancela = true;
		frmPrueba.EmulaEventoBotones(1);
		assertEquals(List.of("Modi"), frmPrueba.lstLlamadas);
		assertTrue(frmPrueba.enNavegacion());
		assertFalse(frmPrueba.seVe(frmPrueba.pnlModi));
	}

	@Test
	void unHookQueFallaMuestraElErrorYSigueEnNavegacion() {
		FormaPrueba frmPrueba = new FormaPrueba();
		frmPrueba.strFalla = "Debe elegir una fila";
		// The Informe hook throws. Its message goes to showDialog, then ErrorAltBajaModi is
		// called, and the form stays in navigation.
		frmPrueba.EmulaEventoBotones(5);
		assertEquals(List.of("Informe", "ErrorAltBajaModi"), frmPrueba.lstLlamadas);
		assertEquals(List.of("Debe elegir una fila"), frmPrueba.lstMensajes);
		assertTrue(frmPrueba.enNavegacion());
	}

	@Test
	void aceptaLlamaAlAceptaDelMismoTipoYVuelveALaNavegacion() {
		FormaPrueba frmPrueba = new FormaPrueba();
		frmPrueba.EmulaEventoBotones(2);
		// The first Acepta is cancelled by its hook, so the form stays in edit. The second
		// succeeds and returns to navigation, showing Baja and hiding Acepta.
		frmPrueba.logCancela = true;
		frmPrueba.EmulaEventoBotones(7);
		assertFalse(frmPrueba.enNavegacion());
		frmPrueba.logCancela = false;
		frmPrueba.EmulaEventoBotones(7);
		assertEquals(List.of("Baja", "AceptaBaja", "AceptaBaja"), frmPrueba.lstLlamadas);
		assertTrue(frmPrueba.enNavegacion());
		assertTrue(frmPrueba.getBoton("Baja").isVisible());
		assertFalse(frmPrueba.getBoton("Acepta").isVisible());
	}

	@Test
	void unAceptaQueFallaSigueEnEdicionYLlamaAlErrorCancelaAcepta() {
		FormaPrueba frmPrueba = new FormaPrueba();
		frmPrueba.EmulaEventoBotones(1);
		// The failure is set after Modi has already run, so only AceptaModi throws.
		// ErrorCancelaAcepta follows it, and the form keeps pnlModi.
		frmPrueba.strFalla = "No se pudo grabar";
		frmPrueba.EmulaEventoBotones(7);
		assertEquals(List.of("Modi", "AceptaModi", "ErrorCancelaAcepta"), frmPrueba.lstLlamadas);
		assertEquals(List.of("No se pudo grabar"), frmPrueba.lstMensajes);
		assertTrue(frmPrueba.seVe(frmPrueba.pnlModi));
	}

	@Test
	void unBotonQueLaFormaOcultaSigueOcultoAlCambiarDeModo() {
		FormaPrueba frmPrueba = new FormaPrueba();
		frmPrueba.logOcultaAcepta = true;
		// The hook hides Acepta during the switch to edit mode. The form must not show it again
		// afterwards, while Cancela still appears.
		frmPrueba.EmulaEventoBotones(1);
		assertFalse(frmPrueba.getBoton("Acepta").isVisible());
		assertTrue(frmPrueba.getBoton("Cancela").isVisible());
	}

	@Test
	void elIdTroncalEsElPrimerIdDeLaFilaElegida() throws Exception {
		FormaPrueba frmPrueba = new FormaPrueba();
		// The first column is text, so the troncal id must come from the first id column,
		// ID_PYMVENT45, rather than from column 0 or from ID_OTRO.
		JAMRowSet rstBusqueda = new JAMRowSet(new String[] { "STATUS", "ID_PYMVENT45", "ID_OTRO" },
				new int[] { Types.VARCHAR, Types.INTEGER, Types.INTEGER });
		for (int i = 1; i <= 2; i++) {
			rstBusqueda.moveToInsertRow();
			rstBusqueda.updateString("STATUS", "Fila " + i);
			rstBusqueda.updateInt("ID_PYMVENT45", 40 + i);
			rstBusqueda.updateInt("ID_OTRO", 7);
			rstBusqueda.insertRow();
		}
		frmPrueba.getSelectionGrid().setSortedView(new JAMSortedView(rstBusqueda));
		// With no row chosen the id is 0, and JAMValidaVista throws.
		assertEquals(0, frmPrueba.getIdTroncal());
		assertThrows(Exception.class, () -> frmPrueba.JAMValidaVista("Debe elegir una fila"));

		// Choosing view row 1 selects Fila 2, whose id is 40 + 2 = 42, and moves the search rowset
		// to that row.
		frmPrueba.getSelectionGrid().retornaGrilla().setRowSelectionInterval(1, 1);
		frmPrueba.JAMValidaVista("Debe elegir una fila");
		assertEquals(42, frmPrueba.getIdTroncal());
		assertEquals("Fila 2", frmPrueba.getSearchRowset().getString("STATUS"));
	}

	@Test
	void unTamanoDeHasta100x100EsUnPorcentajeDeLaPantalla() {
		FormaPrueba frmPrueba = new FormaPrueba();
		Dimension dimPantalla = Toolkit.getDefaultToolkit().getScreenSize();
		// Values up to 100 are read as a percentage of the screen. 50x25 gives half the screen
		// width and a quarter of its height, while 745x471 is kept as pixels.
		frmPrueba.setSize(new Dimension(50, 25));
		assertEquals(dimPantalla.width / 2, frmPrueba.getWidth());
		assertEquals(dimPantalla.height / 4, frmPrueba.getHeight());
		frmPrueba.setSize(new Dimension(745, 471));
		assertEquals(745, frmPrueba.getWidth());
	}
}

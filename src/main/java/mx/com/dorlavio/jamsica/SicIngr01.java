/*
 * Lists the session company's billing clients in the selection grid and edits one client as three
 * linked rowsets: the entity with the name, the client with the RFC, and the entity's mail. Alta
 * and Modifica first call rstRecuperaTroncal, which replaces those rowsets, and only then fill the
 * fields. Accept validates the name, copies the fields into the rowsets, writes all three in one
 * transaction and reloads the grid. New rows get negative provisional ids from intIdFalso, and
 * intFlagTroncal remembers which rows to re-read if the write fails.
 */
package mx.com.dorlavio.jamsica;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Catalogo de clientes de facturacion de la empresa de la sesion (CBO_SICINGR01_FACT): los lista,
 * agrega uno (Alta) o cambia el elegido (Modifica). El nombre es el de su entidad (SOCUSUA02), el
 * RFC va en el cliente (SICINGR01) y el correo en los correos de la entidad (SOCUSUA41); los tres
 * se graban en una transaccion.
 */
public class SicIngr01 extends JAMForm {

	private static final long serialVersionUID = 1L;

	private JPanel pnlEdicion = null;
	private JPanel pnlCampos = null;
	private JAMInputText txtNombre = null;
	private JAMInputText txtRfc = null;
	private JAMInputText txtCorreo = null;

	private JAMRowSet rstEntidad;		// SOCUSUA02 (nombre)
	private JAMRowSet rstCliente;		// SICINGR01 (empresa, RFC)
	private JAMRowSet rstCorreo;		// SOCUSUA41 (correo)
	/**
	 * Set by every rstRecuperaTroncal call so that EventoErrorCancelaAcepta re-reads the same case
	 * after a failed write.
	 */
	private int intFlagTroncal = 0;		// 0 alta, 1 el cliente elegido
	/**
	 * Pre-decremented for every new row and never reset, so provisional ids stay distinct for the
	 * life of the form: an alta with a mail gives the entity -1, the client -2 and the mail -3.
	 */
	private int intIdFalso = 0;

	public SicIngr01() {
		super();
		setTitle("Clientes de facturacion");
		setClass(this, 0, getPnlEdicion());
		for (int i = 2; i <= 5; i++)
			setButtonVisible(i, false);
		setSize(new Dimension(50, 50));
		// If the grid cannot be loaded, the error is shown and the form is disposed.
		try {
			rstGrillaPrincipal();
		} catch (Exception e) {
			showDialog("Error General " + JAMUtil.getCrlf() + e.getMessage());
			dispose();
		}
	}

	private void rstGrillaPrincipal() throws Exception {
		JAMRowSet rstClientes = JAMClienteDB.getRowSets(new String[] {
				"SELECT * FROM CBO_SICINGR01_FACT WHERE RELA_SOCSYST01 = " + JAMLibKernel.getIdSocSyst01() })[0];
		getSelectionGrid().setSortedView(new JAMSortedView(rstClientes));
		getSelectionGrid().setAllColumnsVisible(false);
		getSelectionGrid().addSortKey("ENTIDAD");
		getSelectionGrid().getColumn("ENTIDAD").setHeader("Cliente");
		getSelectionGrid().getColumn("SICINGR01_RFC").setHeader("RFC");
		getSelectionGrid().getColumn("SOCUSUA41_MAIL_PERSO").setHeader("Correo");
		getSelectionGrid().getColumn("ENTIDAD").setVisible(true);
		getSelectionGrid().getColumn("SICINGR01_RFC").setVisible(true);
		getSelectionGrid().getColumn("SOCUSUA41_MAIL_PERSO").setVisible(true);
		getSelectionGrid().adjustcolumnWidht();
		// The first row is selected only when there is one, so an empty list leaves no current
		// row.
		if (getSelectionGrid().getRowCountReal() != 0)
			getSelectionGrid().setSelectionRow(0, 0);
	}

	public void EventoAlta(ButtonPressedEvent e) throws Exception {
		rstRecuperaTroncal(0);
		rstLimpiaPantalla(0);
	}

	public void EventoModi(ButtonPressedEvent e) throws Exception {
		JAMValidaVista("Debe elegir un cliente de la grilla");
		rstRecuperaTroncal(1);
		rstLimpiaPantalla(0);
		// The fields are filled from the grid row, not from the rowsets just re-read.
		rstMueveRowsetAPantalla(0);
	}

	public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception {
		// Alta and Modifica share one accept path; the difference lies only in whether the rowsets
		// came back empty or with rows.
		EventoAceptaModi(e);
	}

	public void EventoAceptaModi(ButtonPressedEvent e) throws Exception {
		if (!rstValidaGets(0)) {
			// The event is marked cancelled and nothing is copied or written.
			e.setCancel(true);
			return;
		}
		rstMuevePantallaARowset(0);
		// The rowsets must already hold the field values when the transaction is built.
		rstGrabaTroncal(0);
	}

	/** Si la grabacion falla, los rowsets se vuelven a leer y la pantalla queda como estaba. */
	public void EventoErrorCancelaAcepta() throws Exception {
		// The stored flag gives empty rowsets again for an alta, or the chosen client's rows for a
		// Modifica, dropping the edited and inserted rows still in memory.
		rstRecuperaTroncal(intFlagTroncal);
	}

	public void EventoBaja(ButtonPressedEvent e) throws Exception {
	}

	public void EventoConsulta(ButtonPressedEvent e) throws Exception {
	}

	public void EventoReporte(ButtonPressedEvent e) throws Exception {
	}

	public void EventoInforme(ButtonPressedEvent e) throws Exception {
	}

	public void EventoAceptaBaja(ButtonPressedEvent e) throws Exception {
	}

	public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception {
	}

	public void EventoAceptaReporte(ButtonPressedEvent e) throws Exception {
	}

	public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception {
	}

	public void EventoCancela() {
	}

	public void EventoErrorAltBajaModi() throws Exception {
	}

	/** argFlag 0: rowsets vacios para un alta; 1: las filas del cliente elegido. */
	public void rstRecuperaTroncal(int argFlag) throws Exception {
		intFlagTroncal = argFlag;
		// For a Modifica, the client id comes from getIdTroncal and the entity id from the
		// ID_SOCUSUA02 of the selected grid row; an alta queries id 0 for both.
		int intCliente = argFlag == 0 ? 0 : getIdTroncal();
		int intEntidad = argFlag == 0 ? 0 : getSearchRowset().getInt("ID_SOCUSUA02");
		// The three results come back in the order of the queries.
		JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(new String[] {
				"SELECT * FROM SOCUSUA02_CAB_USUARIOS WHERE ID_SOCUSUA02 = " + intEntidad,
				"SELECT * FROM SICINGR01_CAB_CLIENTES WHERE ID_SICINGR01 = " + intCliente,
				"SELECT * FROM SOCUSUA41_DET_CORREOS WHERE RELA_SOCUSUA02 = " + intEntidad + " ORDER BY ID_SOCUSUA41" });
		rstEntidad = rstRecibe[0];
		rstCliente = rstRecibe[1];
		rstCorreo = rstRecibe[2];
	}

	public void rstGrabaTroncal(int argFlag) throws Exception {
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		// The entity is added first, and the client and mail actions name SOCUSUA02 as header
		// through RELA_SOCUSUA02, the column that rstMuevePantallaARowset fills with the entity
		// id.
		write.addAction(rstEntidad, new String[] { "NAME=SOCUSUA02;ID_SOCUSUA02" });
		write.addAction(rstCliente, new String[] { "NAME=SICINGR01;ID_SICINGR01", "HEADER=SOCUSUA02;RELA_SOCUSUA02" });
		write.addAction(rstCorreo, new String[] { "NAME=SOCUSUA41;ID_SOCUSUA41", "HEADER=SOCUSUA02;RELA_SOCUSUA02" });
		JAMClienteDB.setTransaction(write);
		// Reloading shows the saved client and selects the first row again.
		rstGrillaPrincipal();
	}

	public void rstMueveRowsetAPantalla(int argFlag) throws Exception {
		txtNombre.setText(getSearchRowset().getString("ENTIDAD"));
		txtRfc.setText(getSearchRowset().getString("SICINGR01_RFC"));
		txtCorreo.setText(getSearchRowset().getString("SOCUSUA41_MAIL_PERSO"));
	}

	public void rstMuevePantallaARowset(int argFlag) throws Exception {
		boolean logNueva = doUbicaFila(rstEntidad, "ID_SOCUSUA02");
		// Read after doUbicaFila, so for a new entity this is its provisional id, for example -1,
		// which the client and mail rows then carry.
		int intEntidad = rstEntidad.getInt("ID_SOCUSUA02");
		rstEntidad.updateString("SOCUSUA02_NOMBRE", txtNombre.getText().trim());
		doGuardaFila(rstEntidad, logNueva);

		logNueva = doUbicaFila(rstCliente, "ID_SICINGR01");
		// The company is set only on a new client; an existing client keeps its own.
		if (logNueva)
			rstCliente.updateInt("RELA_SOCSYST01", JAMLibKernel.getIdSocSyst01());
		rstCliente.updateInt("RELA_SOCUSUA02", intEntidad);
		rstCliente.updateString("SICINGR01_RFC", txtRfc.getText().trim());
		doGuardaFila(rstCliente, logNueva);

		// Sin correo escrito ni guardado no se agrega una fila de correo.
		if (txtCorreo.getText().trim().length() > 0 || rstCorreo.getRowcount() > 0) {
			// Only the first mail row in ID_SOCUSUA41 order is edited. An existing mail row with a
			// cleared field is updated to an empty string.
			logNueva = doUbicaFila(rstCorreo, "ID_SOCUSUA41");
			rstCorreo.updateInt("RELA_SOCUSUA02", intEntidad);
			rstCorreo.updateString("SOCUSUA41_MAIL_PERSO", txtCorreo.getText().trim());
			doGuardaFila(rstCorreo, logNueva);
		}
	}

	/** Deja el rowset en su primera fila, o en una fila nueva con id provisional (true) si no tiene. */
	private boolean doUbicaFila(JAMRowSet argRowSet, String argClave) throws SQLException {
		// An existing row is reused in place, so editing never adds a second row.
		if (argRowSet.getRowcount() > 0) {
			argRowSet.first();
			return false;
		}
		argRowSet.moveToInsertRow();
		// The first call stores -1, the next -2.
		argRowSet.updateInt(argClave, --intIdFalso);
		return true;
	}

	private void doGuardaFila(JAMRowSet argRowSet, boolean argNueva) throws SQLException {
		if (argNueva) {
			argRowSet.insertRow();
			// Leaves the insert row so the next call works on the rowset's current row.
			argRowSet.moveToCurrentRow();
		} else {
			argRowSet.updateRow();
		}
	}

	public void rstLimpiaPantalla(int argFlag) {
		txtNombre.setText("");
		txtRfc.setText("");
		txtCorreo.setText("");
	}

	public boolean rstValidaGets(int argFlag) throws Exception {
		// Only the name is required; RFC and mail may be empty.
		if (txtNombre.getText().trim().length() == 0) {
			JAMUtil.showDialog("Debe ingresar el Nombre del cliente");
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------- pantalla

	private JPanel getPnlEdicion() {
		if (pnlEdicion == null) {
			pnlEdicion = new JPanel();
			pnlEdicion.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// The fields are placed in NORTH so they keep their preferred height.
			pnlEdicion.add(getPnlCampos(), BorderLayout.NORTH);
		}
		return pnlEdicion;
	}

	private JPanel getPnlCampos() {
		if (pnlCampos == null) {
			pnlCampos = new JPanel();
			pnlCampos.setLayout(JAMUtil.JAMGridLayout(3, 1, 5, 5));
			txtNombre = new JAMInputText(200);
			txtRfc = new JAMInputText(20);
			txtCorreo = new JAMInputText(200);
			pnlCampos.add(getPnlCampo("Nombre : ", txtNombre));
			pnlCampos.add(getPnlCampo("RFC : ", txtRfc));
			pnlCampos.add(getPnlCampo("Correo : ", txtCorreo));
		}
		return pnlCampos;
	}

	/** Un renglon con la etiqueta a la izquierda y el campo. */
	private JPanel getPnlCampo(String argEtiqueta, JAMInputText argCampo) {
		JPanel pnlCampo = new JPanel();
		pnlCampo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
		JAMLabel lblCampo = new JAMLabel();
		// A fixed label width of 130 lines up the three fields.
		lblCampo.setPreferredSize(new Dimension(130, 21));
		lblCampo.setIconInput(1);
		lblCampo.setText(argEtiqueta);
		pnlCampo.add(lblCampo, BorderLayout.WEST);
		pnlCampo.add(argCampo, BorderLayout.CENTER);
		return pnlCampo;
	}
}

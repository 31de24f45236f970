/*
 * Runs the screen that opens and closes a point-of-sale cash session. The header lists the chosen
 * company's cashboxes, the edit panel shows the session's rendition amounts for each document, and
 * the selection grid shows past sessions. start loads empty row-set templates, the company list
 * and the clients; when a company is preset, it loads that company's cashboxes and may jump
 * straight to the opening panel. For the selected cashbox, EventoInforme runs rstRecuperaTroncal,
 * which reuses an open session or creates one and stores shared state in rstTroncal, rstCambio,
 * rstIVAs and logConFolioTicket. Opening saves the session and starts PymVent10PuntoDeVenta;
 * closing prints the Z cut, stamps the close time and runs the invoice procedure.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import com.toedter.calendar.JDateChooser;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAccion;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonModifica;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonRControl;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMBuscador;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridColumn;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtouchscreen.JAMTouchKey;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsica.SicCont02ABM;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * The Evento* methods are the JAMForm button callbacks this form answers. Most of the shared state
 * lives in the row-set fields, and those fields are only valid after the cashbox grid has a
 * current row and rstRecuperaTroncal or EventoReporte has filled them.
 */
public class PymVent10 extends JAMForm implements Serializable{

	private static final long serialVersionUID = 1L;

	public static final String ROOT_ARB1 = "Organigrama";
	/**
	 * Pattern day.month.four-digit year, for example 05.03 followed by the year. It is used for
	 * the quoted date literals sent as report parameters and to PRD_RASURADORA_ACTUALIZA.
	 */
	private SimpleDateFormat fecha = new SimpleDateFormat("dd.MM.yyyy");
	private JPanel Container_Frm = null;
	private JPanel pnlCajasPie = null;
	private JPanel pnlCabecera = null;
	private JPanel pnlEmpresas = null;
	private JPanel pnlAperturaDeCaja = null;
	private JPanel pnlDocumentos = null;
	private JPanel pnlImporteApertura = null;
	private JPanel pnlImporteCierre = null;
	private JPanel pnlImporteSystema = null;
	private JPanel pnlConversion = null;
	private JPanel pnlCambios = null;
	private JPanel pnlImportes = null;
	private JPanel pnlBotonesCaja = null;
	private JPanel pnlFecha = null;
	private JPanel pnlCancelados = null;
	private JPanel pnlCanceladosImporte = null;
	private JPanel pnlCanceladosCantidad = null;
	private JPanel pnlRetiros = null;
	private JPanel pnlRetirosCantidad = null;
	private JPanel pnlRetirosImporte1 = null;
	private JPanel pnlTop = null;
	private JPanel pnlEficienciaStock = null;
	private JPanel pnlCambioGrilla = null;
	private JPanel pnlConversionVenta = null;
	private JPanel pnlFechas = null;
	private JPanel pnlFechaHasta = null;
	private JPanel pnlFechaDesde = null;
	private JPanel pnlEntradasImporte = null;
	private JPanel pnlEntradas = null;
	private JPanel pnlEntradasCantidad = null;
	private JPanel pnlFechasBusqueda = null;
	private JPanel pnlCliente = null;
	
	private NumberFormat df1 = NumberFormat.getNumberInstance(java.util.Locale.ENGLISH);
	private DecimalFormat dfd1 = new DecimalFormat("#0.00");

	/**
	 * Opening date of the session. rstRecuperaTroncal sets it to the date of a reused open session
	 * and disables it, and re-enables it when a new session is to be created.
	 */
	public JDateChooser datFecha = null;	
	private JDateChooser datFechaDesde = null;
	private JDateChooser datFechaHasta = null;

	private JAMBuscador buscaClientes = null;
	
	/**
	 * Row set of the current PYMVENT10 session: the open one for the selected cashbox, or the
	 * history session chosen for a Z report. doGrabaTroncalDetalle saves it as the header, and the
	 * Cierra button stamps its close time.
	 */
	private JAMRowSet rstTroncal;
	/**
	 * Empty row-set templates loaded in start with FIRST 0. The database returns no rows for them,
	 * only the column layout of each view or table.
	 */
	public JAMRowSet rstCabeceraVacio;
	public JAMRowSet rstDetallesVacio;
	public JAMRowSet rstDetallesVacioTabla;
	/**
	 * Holds only the unfiltered catalog loaded by setRefreshProductos; filtered calls return their
	 * own result and leave this field as it was.
	 */
	public JAMRowSet rstProductos;
	public JAMRowSet rstProductosVacio;
	public JAMRowSet rstConceptosStock;
	public JAMRowSet rstUbicacionVacio;
	public JAMRowSet rstCambioGrillaVacio;
	public JAMRowSet rstCambioGrillaVacioTabla;
	/**
	 * Discount accounts of the chosen company, positioned on the first row when there is one. An
	 * empty set makes doBtoEventoAbreCaja refuse to open the point of sale.
	 */
	public JAMRowSet rstDescuentos;
	/**
	 * Accounts and vendors of the selected cashbox, replaced on every rstRecuperaTroncal call.
	 */
	public JAMRowSet rstCuentas;
	public JAMRowSet rstVendedores;
	public JAMRowSet rstCuentasVacio;
	public JAMRowSet rstClientes;
	public JAMRowSet rstClientesVacio;
	/**
	 * Rendition rows of the session from CBO_CAMBIO; this is the row set behind grdRendicion.
	 */
	public JAMRowSet rstCambio;
	/**
	 * Tax-rate row for the cashbox. It is null until rstRecuperaTroncal or a 2039 report loads it,
	 * and getIVA returns 0 while it is null.
	 */
	private JAMRowSet rstIVAs = null;
	
	/**
	 * Set to this form in start and handed to PymVent10TicketCorteZ and PymVent10PuntoDeVenta.
	 */
	private PymVent10 objThis = null;

	private JAMLabel lblImporteApertura = null;
	private JAMLabel lblImporteCierre = null;
	private JAMLabel lblImporteSystema = null;
	private JAMLabel lblConversion = null;
	private JAMLabel lblEmpresa = null;
	private JAMLabel lblFecha = null;
	private JAMLabel lblCanceladosCanti = null;
	private JAMLabel lblCanceladosImporte = null;
	private JAMLabel lblTitulo = null;
	private JAMLabel lblRetirosCanti = null;
	private JAMLabel lblRetirosImporte = null;
	private JAMLabel lblEficienciaStock = null;
	private JAMLabel lblConversionVenta = null;	
	private JAMLabel lblFechaHasta = null;
	private JAMLabel lblFechaDesde = null;	
	private JAMLabel lblEntradasImporte = null;
	private JAMLabel lblEntradasCanti = null;
	private JAMLabel lblCliente = null;
	
	public JAMCombo cboEmpresas = null;
	private JAMCombo cboCliente = null;

	private JAMButtonAccion btoAbreCaja = null;
	private JAMButtonVe btoVe = null;
	private JAMButtonModifica btoModifica = null;
	private JAMButtonRControl btoCierra = null;

	
	/**
	 * Cashboxes of the chosen company. The current row of its row set is the cashbox from which
	 * almost every query in this class takes its ids.
	 */
	public JAMGrid grdCajas = null;
	/**
	 * Rendition documents of the current session, edited through the amount fields above the grid.
	 */
	public JAMGrid grdRendicion = null;

	private JAMInputNumber txtImporteApertura = null;
	private JAMInputNumber txtImporteCierre = null;
	private JAMInputNumber txtImporteSistema = null;
	private JAMInputNumber txtConversion = null;
	private JAMInputNumber txtCanceladosCanti = null;
	private JAMInputNumber txtCanceladosImporte = null;
	private JAMInputNumber txtRetirosCanti = null;
	private JAMInputNumber txtRetirosImporte = null;
	private JAMInputNumber txtEficienciaStock = null;
	private JAMInputNumber txtConversionVenta = null;
	private JAMInputNumber txtEntradasCanti = null;
	private JAMInputNumber txtEntradasImporte = null;
	
	/**
	 * Point-of-sale window created by doBtoEventoAbreCaja; the close listener in initialize
	 * disposes it when this frame closes.
	 */
	private PymVent10PuntoDeVenta objPuntoDeVenta = null;
	private PymVent10Consulta objPymVent10Consulta = null;
		
	/**
	 * Padlock flags and settings of the cashbox. They are reloaded from the cashbox row before
	 * opening, closing or printing.
	 */
	private siConfirmaCandados objSiCandados = new siConfirmaCandados();
	
	
	/**
	 * Created at the end of initialize, after start has run, so it is still null while start loads
	 * data.
	 */
	public JAMTouchKey objTecladoTouch = null;
	
	/**
	 * Ticket-folio flag set by rstRecuperaTroncal. When it is false, doBtoEventoAbreCaja refuses
	 * to open the point of sale.
	 */
	private boolean logConFolioTicket = true;
	
	/**
	 * This is the default constructor
	 */
	public PymVent10() {
		super();
		// Every constructor ends in initialize, which builds the screen and runs start, so the
		// database loads happen during construction.
		initialize();
	}

	/**
	 * @param title
	 */
	public PymVent10(String title) {
		super(title);
		initialize();
	}

	/**
	 * @param title
	 * @param resizable
	 */
	public PymVent10(String title, boolean resizable) {
		super(title, resizable);
		initialize();
	}

	/**
	 * @param title
	 * @param resizable
	 * @param closable
	 */
	public PymVent10(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
		initialize();
	}

	/**
	 * @param title
	 * @param resizable
	 * @param closable
	 * @param maximizable
	 */
	public PymVent10(String title, boolean resizable, boolean closable,
			boolean maximizable) {
		super(title, resizable, closable, maximizable);
		initialize();
	}

	/**
	 * @param title
	 * @param resizable
	 * @param closable
	 * @param maximizable
	 * @param iconifiable
	 */
	public PymVent10(String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		setClass(this, 0, getContainer_Frm());
		// Button 1 is captioned Consulta and button 5 Abre Punto de Venta. The next two calls
		// attach the history query panel to 1 and the cash-opening panel to 5, so these indexes
		// must stay in step.
		setButtonCaption(1, "Consulta");
		setButtonCaption(5, "Abre Punto de Venta");
		setEditPanel(getPnlAperturaDeCaja(), 5);
		setEditPanel(getObjPymVent10Consulta(), 1);
		
		
		setButtonVisible(0, false);
		setButtonVisible(2, false);
		setButtonVisible(1, true);

		
		// When the security parameter string is DIA, in any letter case, the Desde/Hasta filter is
		// disabled. History searches then keep the kernel date that both choosers start with.
		if (JAMLibKernel.JAMSegu().getParametroStr().equalsIgnoreCase("DIA")) 
			JAMUtil.JAMEnabledComponents(getPnlFechas(), false);
		
		
		// start runs after the button setup and before the close listener is attached. If loading
		// fails inside start, it shows the error and disposes the form.
		start();
		
		JInternalFrame frmThis = getRetornaForm();
		// Closing this internal frame also disposes the point-of-sale window, if one was opened.
		frmThis.addInternalFrameListener(new InternalFrameAdapter(){
			public void internalFrameClosed(InternalFrameEvent e){
				if (objPuntoDeVenta != null) objPuntoDeVenta.dispose();
				return;
			}
		});
		
		objTecladoTouch = new JAMTouchKey();
		
		return;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	public void start() {
		try {
			this.objThis = this;
			// Building the header panel creates cboEmpresas, cboCliente and grdCajas through the
			// lazy getters. This call must therefore come before the setModel calls and the grid
			// loads below, which use those fields.
			addCabPanel(getPnlCabecera());
			setSize(new java.awt.Dimension(67, 59));
			
			// The results are read back by the same index from the returned array. The FIRST 0
			// queries return no rows, only the column layout.
			String[] arrSqls = new String[15];
			arrSqls[0] = "Select first 0 * from grid_pymvent10";
			arrSqls[1] = "Select first 0 CATEGORIA, FAMILIA, ID_PYMINVE10, PYMINVE10_CODIGO, PYMINVE10_DESCRIPCION, PYMINVE10_PVENTA, pyminve10_candesc, STOCK, CONIMAGENES, PYMINVE10_MAXDESC, pyminve10_autdesc, PYMINVE10_PCOSTO, BUSQUEDA, MTC, KIT, PYMINVE10_PUNTOS, CONLISTAPRECIO, pyminve10_topregalo, pyminve10_porserie, pyminve10_tarjetaregalo, RELA_PYMINVE30_NOSERIE from GRID_PYMINVE10_PYMVENT10";
			arrSqls[2] = "Select first 0 * from GRID_PYMVENT21_PV";
			arrSqls[3] = "SELECT * FROM CBO_CLIENTES_EMPRESAS_PYMES";
			// Security level 1 passes '-1' to VW_SOCWFLO01_ORDER; every other level passes the
			// user's level code in quotes.
			if (this.JAMNivelSeguridad() == 1)
				arrSqls[4] = "SELECT * FROM VW_SOCWFLO01_ORDER('-1')";
			else 
				arrSqls[4] = "SELECT * FROM VW_SOCWFLO01_ORDER('"+this.JAMNivelCodigo()+"')";
			// Loads only the stock concepts whose code starts with PV.
			arrSqls[5] = "SELECT ID_PYMINVE50, PYMINVE50_CODIGO FROM GRID_PYMINVE50 where PYMINVE50_CODIGO like 'PV%'";
			arrSqls[6] = "SELECT first 0 * from GRID_PYMINVE10_LOCACION_CANTI";
			arrSqls[7] = "Select first 0 * from GRID_PYMVENT22";
			arrSqls[8] = "Select first 0 * from PYMVENT23_MOV_CUENTAS";
			arrSqls[9] = "Select * from GRID_PYMVENT24";
			arrSqls[10] = "Select first 0 * from GRID_PYMVENT24";
			arrSqls[11] = "Select first 0 * from PYMVENT20_CAB_TICKETS";
			arrSqls[12] = "Select first 0 RELA_PYMVENT20, RELA_PYMINVE10, RELA_PYMINVE30, RELA_PYMINVE40, RELA_PYMINVE40_TRASPASO, RELA_SOCSYST10_RESERVA, RELA_PYMVENT21, RELA_PYMINVE50, RELA_SOCWFLO01, RELA_SICCONT02, RELA_SOCUSUA02, ID_PYMVENT21, PYMVENT21_CANTIDAD, PYMVENT21_CODIGO, PYMVENT21_DESCRIPCION, PYMVENT21_IMPOUNITARIO, PYMVENT21_IMPOSUBTOTAL, PYMVENT21_DESCUENTOS, PYMVENT21_PORCENTAJE, PYMVENT21_TOTAL, PYMVENT21_ADEUDO, PYMVENT21_PCOSTO, PYMVENT21_DESCUENTA_STOCK, rela_socsyst10_modelo, rela_socsyst10_talla, rela_socsyst10_color, PYMVENT21_KIT, pymvent21_puntos, pymvent21_puntos_tot, PYMVENT21_topregalo, PYMVENT21_porserie, PYMVENT21_TARJETAREGALO, RELA_PYMINVE30_NOSERIE from PYMVENT21_DET_TICKETS";
			arrSqls[13] = "Select first 0 RELA_PYMVENT20, RELA_PYMVENT21, RELA_PYMVENT20_VALE, RELA_PYMVENT11, ID_PYMVENT22, PYMVENT22_IMPORTE, PYMVENT22_CAMBIO, PYMVENT22_NOTAS from PYMVENT22_MOV_CAMBIOS";

			JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
			
			// The history grid starts empty from the FIRST 0 query and stays empty until Ver
			// Historico loads a date range.
			doCargaGrillaPrincipal(rstRecibe[0]);
			rstProductosVacio = rstRecibe[1];
			rstDetallesVacio = rstRecibe[2];
			rstConceptosStock = rstRecibe[5];
			rstUbicacionVacio = rstRecibe[6];
			rstCambioGrillaVacio = rstRecibe[7];
			rstCuentasVacio = rstRecibe[8];
			// rstClientes holds every row of GRID_PYMVENT24. It feeds the cboCliente model, which
			// maps ID_PYMVENT24 to the client text.
			rstClientes = rstRecibe[9];
			rstClientesVacio = rstRecibe[10];
			// Company combo model: ID_SOCSYST01 is the id and ENTIDAD the shown text, so
			// cboEmpresas.getId later returns ID_SOCSYST01.
			this.cboEmpresas.setModel(new JAMComboView(rstRecibe[3], "ID_SOCSYST01", "ENTIDAD", true));
			this.cboCliente.setModel(new JAMComboView(rstRecibe[9], "ID_PYMVENT24", "PYMVENT24_CLIENTE", true));
			rstCabeceraVacio = rstRecibe[11];
			rstDetallesVacioTabla = rstRecibe[12];
			rstCambioGrillaVacioTabla = rstRecibe[13];
			
			// A nonzero company id in the kernel takes priority. Otherwise
			// SicCont02ABM.setDefaultEmpresa may pick a company, and the cashboxes are filtered
			// only when it returns true. With neither, the user must pick a company by hand.
			if (JAMLibKernel.getIdSocSyst01() != 0) {
		    	cboEmpresas.positionAt(JAMLibKernel.getIdSocSyst01());
		    	doFiltroEmpresa();
			}
	    	/**CONFIGURACION DE EMPRESA POR DEFECTO**/
			else if(SicCont02ABM.setDefaultEmpresa(this.cboEmpresas)){
				doFiltroEmpresa();
			}
		} catch (Exception e) {
			this.showDialog("Error General " + JAMUtil.getCrlf() + e.getMessage());
			this.dispose();
		}
	}
	
	/**
	 * Locks the company combo and loads its cashboxes. If the logged-in user is assigned to one of
	 * them, it keeps only that user's cashboxes and emulates button 5 to reach the opening panel.
	 */
	private void doFiltroEmpresa() throws SQLException, Exception{
    	cboEmpresas.setEnabled(false);
    	/**RECUPERA LA INFORMACION DE LAS POS DE LA EMPRESA**/
    	doEventoComboEmpresas();
    	
	    	/**FILTRO DE POS**/
    		if(this.grdCajas.getRowset().find("RELA_SOCUSUA02", JAMLibKernel.getIdUser())){
    			/*ELIMINA LAS POS DIFERENTES AL DEL USUARIO*/
    			this.grdCajas.getRowset().beforeFirst();
    			// Example: rows assigned to users 7, 3 and 7, with user 7 logged in. The middle
    			// row is deleted and two rows remain.
    			while(this.grdCajas.getRowset().next()){
    				if(this.grdCajas.getRowset().getInt("RELA_SOCUSUA02") != JAMLibKernel.getIdUser()){
    					this.grdCajas.getRowset().deleteRow();
    				}
    			}
    			// The grid rereads its rows after the deletes, and row 0 is selected so the
    			// emulated button 5 acts on a cashbox of this user.
    			this.grdCajas.SearchForNewRecords();
    			this.grdCajas.setSelectionRow(0, 0);
    			this.EmulaEventoBotones(5);
    		}

    }
	/**
	 * RECUPERACION Y ACTUALIZACION DE LA GRILLA DE PRODUCTOS DE ACUERDO AL PROCESO GENERAL 
	 */
	public JAMRowSet setRefreshProductos(String strWhere){
		// Reloads the product catalog for the current cashbox. With a null or empty filter, the
		// result also replaces rstProductos.
		try {
			if(strWhere == null) strWhere = "";
			int intFlagCatalogoGral = 0;
			// The flag comes from the padlock table, so objSiCandados.startup must already have
			// run for the current cashbox.
			if (getCandados().getSiCandado("PYMVENT01_CATALOGOGRAL")) intFlagCatalogoGral = 1;
			String[] arrSqls = new String[1];
			// Procedure arguments: company id, then RELA_SOCWFLO01 and RELA_PYMINVE40 of the
			// current cashbox row, then the catalog flag as 0 or 1. strWhere is appended after the
			// call, for example "where STOCK > 0".
			arrSqls[0] = "Select CATEGORIA, FAMILIA, ID_PYMINVE10, PYMINVE10_CODIGO, PYMINVE10_DESCRIPCION, PYMINVE10_PVENTA, pyminve10_candesc, STOCK, CONIMAGENES, PYMINVE10_MAXDESC, pyminve10_autdesc, PYMINVE10_PCOSTO, BUSQUEDA, MTC, KIT, PYMINVE10_PUNTOS, CONLISTAPRECIO, pyminve10_topregalo, pyminve10_porserie, pyminve10_tarjetaregalo from GRID_PYMINVE10_PYMVENT10_POS("+cboEmpresas.getId()+ ","+ grdCajas.getRowset().getInt("RELA_SOCWFLO01") +","+ grdCajas.getRowset().getInt("RELA_PYMINVE40") +","+ intFlagCatalogoGral +") "+ strWhere;
			// With the filter "where STOCK > 0", the call returns a fresh row set and rstProductos
			// keeps the full catalog loaded earlier.
			if(strWhere.equalsIgnoreCase("")){
				rstProductos = JAMClienteDB.getRowSets(arrSqls)[0];
				return rstProductos;
			}
			return JAMClienteDB.getRowSets(arrSqls)[0];
		} catch (Exception e) {
			// Errors are shown in a dialog and null is returned, so a caller that uses the result
			// must handle null.
			this.showDialog(e.getMessage());
			return null;
		}
	}	
	/**
	 * RECUPERA LA INFORMACION DEL IVA 
	 */
	public double getIVA(){
		// Returns PORCENTAJE from the first tax row. It returns 0 when the set is empty, and also
		// through the catch when rstIVAs is still null or the read fails.
		try {
			if(rstIVAs.getRowcount() == 0) return 0;
			rstIVAs.first();
			return rstIVAs.getDouble("PORCENTAJE");
		} catch (Exception eg) {
			return 0;
		}
	}
	
	public void EventoModi(ButtonPressedEvent e) throws Exception {
		// Checks the selection with JAMValidaVista, passing the no-movement message, and then
		// starts the PymVent10Consulta panel.
		JAMValidaVista("Debe Seleccionar un Movimiento de Caja");
		objPymVent10Consulta.startUp();
	}

	public void EventoAlta(ButtonPressedEvent e) throws Exception {
	}
	
	
	public void EventoBaja(ButtonPressedEvent e) throws Exception {
		// Deleting goes through the same check and query panel as modifying.
		EventoModi(e);
	}


	public void EventoInforme(ButtonPressedEvent e) throws Exception {
		// A company id of -1 is treated as no company. Both this check and the single-cashbox
		// check cancel the event and return before any loading.
		if (cboEmpresas.getId() == -1) {
			JAMUtil.showDialog("Debe seleccionar una empresa");
			e.setCancel(true);
			return;
		}
		
		if(grdCajas.getSelectedRows() == null || grdCajas.getSelectedRows().length != 1) {
			JAMUtil.showDialog("Debe seleccionar una Caja relacioanda con la Empresa");
			e.setCancel(true);
			return;
		}
		
		// Clears the amount fields and titles the panel with the trimmed CAJERO and SUCURSAL. For
		// example, "C01 " and " S02" give "C01 (S02)". It then reuses or creates the cashbox's
		// session.
		rstLimpiaPantalla(0);
		lblTitulo.setText(grdCajas.getRowset().getString("CAJERO").trim() + " (" + grdCajas.getRowset().getString("SUCURSAL").trim() + ")");
		rstRecuperaTroncal(0);
		
	}
	
	
	
	public void EventoReporte(ButtonPressedEvent e) throws Exception {
		//Este evento responde para la impresion de un CORTE Z o de un reporte del historico
		this.JAMValidaVista("Debe seleccionar un registro del Historico");
		// Loads the padlocks from the current cashbox row before the report dialog opens.
		objSiCandados.startup(grdCajas.getRowset());
		try {
			// The report dialog receives the user function id, 3, the ID_PYMVENT10 of the selected
			// history session and the list of codes. These values are passed exactly as written.
			JAMPrinterGrd PrinterGrd = new JAMPrinterGrd(
					ParamJAMIdFuncUsuario(), 
					3, 
					this.getSearchRowset().getInt("ID_PYMVENT10"),
					new String[] {"-", "2037", "2038"});
			PrinterGrd.setVisible(true);
			
			JAMPrinterOut PrinterOut = null;
			if(PrinterGrd.getButtonAceptar()) {
				// For report code 2039, the chosen history session is reloaded and its Z-cut
				// ticket is printed again instead of running a parameterised report.
				if(PrinterGrd.JAMCodigoReporte().equalsIgnoreCase("2039") ) {
					
					String arrSql[] = new String[3];
					arrSql[0] = "SELECT * FROM CBO_CAMBIO("+this.getSearchRowset().getInt("ID_PYMVENT10")+") WHERE RELA_PYMVENT10 = " + this.getSearchRowset().getInt("ID_PYMVENT10");
					arrSql[1] = "SELECT * FROM PYMVENT10_CAB_APERTURACIERRE where ID_PYMVENT10 = "+this.getSearchRowset().getInt("ID_PYMVENT10");
					// The tax rate is queried only when none has been loaded yet. Otherwise
					// arrSql[2] stays null, and only the first two results are read.
					if(this.rstIVAs == null) {
						arrSql[2] = "SELECT PORCENTAJE FROM CBO_TIPOFACTURASVENTAS("+this.cboEmpresas.getId()+") " + 
									   "WHERE ID_SOCSYST10 = "+grdCajas.getRowset().getInt("RELA_SOCSYST10_IMPUESTOS");
					}
					JAMRowSet rstTmp[] = JAMClienteDB.getRowSets(arrSql);

					this.rstCambio = rstTmp[0];
					this.rstTroncal = rstTmp[1];
					
					// rstTroncal and the rendition grid must hold the chosen session before
					// doImprimeCorteZ runs, because it reads both.
					doCargaGrillaRendicion(this.rstCambio);
					if(this.rstIVAs == null) {
						this.rstIVAs = rstTmp[2];
					}
					
					doImprimeCorteZ(this.getSearchRowset().getInt("ID_PYMVENT10"));
				}
				else {
					// Report parameters come from the history row (company, ORGANIGRAMA and
					// cashbox ids), the client combo id and the two filter dates quoted in
					// dd.MM.yyyy form.
					String tmpEmpresa = new Integer(this.getSearchRowset().getInt("RELA_SOCSYST01")).toString();
					String tmpOrganigrama = new Integer(this.getSearchRowset().getInt("RELA_SOCWFLO01")).toString();
					String tmpCaja = new Integer(this.getSearchRowset().getInt("RELA_PYMVENT01")).toString();
					String tmpCliente = new Integer(this.cboCliente.getId()).toString();
					String tmpFechaDesde = "'"+fecha.format(this.datFechaDesde.getDate())+"'";
					String tmpFechaHasta = "'"+fecha.format(this.datFechaHasta.getDate())+"'";
					// Each parameter must exist in the chosen report. The first missing one shows
					// a message and returns without printing and without cancelling the event.
					PrinterGrd.JAMParametersReset();
					if(!PrinterGrd.JAMParameters("EMPRESA", "=", tmpEmpresa)){
						this.showDialog("No se localizo el parametro EMPRESA");
						return;
					}
					if(!PrinterGrd.JAMParameters("ORGANIGRAMA", "=", tmpOrganigrama)){
						this.showDialog("No se localizo el parametro ORGANIGRAMA");
						return;
					}
					if(!PrinterGrd.JAMParameters("CAJA", "=", tmpCaja)){
						this.showDialog("No se localizo el parametro CAJA");
						return;
					}
					if(!PrinterGrd.JAMParameters("CLIENTE", "=", tmpCliente)){
						this.showDialog("No se localizo el parametro CLIENTE");
						return;
					}
					if(!PrinterGrd.JAMParameters("FECHADESDE", "=", tmpFechaDesde)){
						this.showDialog("No se localizo el parametro FECHADESDE");
						return;
					}
					if(!PrinterGrd.JAMParameters("FECHAHASTA", "=", tmpFechaHasta)){
						this.showDialog("No se localizo el parametro FECHAHASTA");
						return;
					}
					PrinterOut = new JAMPrinterOut(PrinterGrd);
					PrinterOut.setVisible(true);
					e.setCancel(true);
					// After the report output, the history row set is read again from the
					// database.
					this.getSearchRowset().RefreshData();
				}
			}			
			// The button event is cancelled once the report dialog closes, printed or not, except
			// when a report parameter was missing.
			e.setCancel(true);
		}catch(Exception ex) {
			// Failures are rethrown with "Evento Reporte" appended directly to the message; for
			// example, "timeout" becomes "timeoutEvento Reporte".
			throw new Exception(ex.getMessage() + "Evento Reporte");
		}
	}


	
	public void EventoConsulta(ButtonPressedEvent e) throws Exception {
	}
	
	
	/**
	 * The callbacks with empty bodies do nothing for this form; of the accept callbacks, only
	 * EventoAceptaInforme acts.
	 */
	public void EventoErrorAltBajaModi() throws Exception { }
	
	
	public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception { }
	
	
	public void EventoAceptaModi(ButtonPressedEvent e) throws Exception { }

	public void EventoAceptaBaja(ButtonPressedEvent e) throws Exception { }
	
	public void EventoAceptaReporte(ButtonPressedEvent e) throws Exception { }

	public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception { }

	
	public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception { 
		// Accepting the Informe edit saves the session header together with its rendition rows,
		// then clears the amount fields.
		doGrabaTroncalDetalle();
	}
	
	public void EventoCancela() { }
	
	public void EventoErrorCancelaAcepta() throws Exception { }
	
	
	/**
	 * Establece las configuraciones de una caja de Punto de Venta
	 * 
	 * @return void
	 */
	public void rstRecuperaTroncal(int argFlag) throws Exception {
		// Loads everything the opening panel needs for the selected cashbox. It first finds
		// whether a session of this cashbox is still open; if none is open, doTraeRendiciones
		// creates one.
		JAMRowSet rstCajaTmp = grdCajas.getRowset();
		int intIdPymVent10 = -1;
		
		String arrSql[] = new String[5];
		// Query 0 finds a session of this ID_PYMVENT01/ID_PYMVENT02 pair that still has no close
		// time. Queries 1 to 4 load the accounts, vendors, ticket-folio configuration and tax
		// rate.
		arrSql[0] = "SELECT * FROM PYMVENT10_CAB_APERTURACIERRE " + 
						  "where RELA_PYMVENT01 = "+ rstCajaTmp.getInt("ID_PYMVENT01") + 
						  " and RELA_PYMVENT02 = "+rstCajaTmp.getInt("ID_PYMVENT02") + " and PYMVENT10_HCIERRE is null";
		arrSql[1] = "Select * from CBO_CUENTAS_PV WHERE RELA_PYMVENT01 = "+rstCajaTmp.getInt("ID_PYMVENT01");
		arrSql[2] = "Select * from GRID_PYMVENT04 WHERE RELA_PYMVENT01 = "+rstCajaTmp.getInt("ID_PYMVENT01");
		arrSql[3] = "SELECT * FROM PRD_SOCSYST20_PYMVENT20("+rstCajaTmp.getInt("RELA_SOCSYST01")+",'PVEN',"+rstCajaTmp.getInt("RELA_SOCWFLO01")+")";
		arrSql[4] = "SELECT PORCENTAJE FROM CBO_TIPOFACTURASVENTAS("+this.cboEmpresas.getId()+") " + 
		   		    "WHERE ID_SOCSYST10 = "+rstCajaTmp.getInt("RELA_SOCSYST10_IMPUESTOS");

		
		JAMRowSet rstTmp[] = JAMClienteDB.getRowSets(arrSql);
		// An open session is reused only when there is no startup parameter: its id and date are
		// kept, and the date chooser is locked. With a startup parameter, or with no open session,
		// the id stays -1, and doTraeRendiciones takes its new-session branch.
		if (rstTmp[0].getRowcount() != 0 && JAMLibKernel.ParamJAMStartUp == null){
			JAMUtil.showDialog("Tiene pendiente el CIERRE DE UNA CAJA ANTERIOR. Cierre primero ESTA CAJA" + JAMUtil.getCrlf() + "y repita la operacion y el sistema ABRIRA una nueva");
			rstTmp[0].first();
			intIdPymVent10 = rstTmp[0].getInt("ID_PYMVENT10");
			this.datFecha.setDate(rstTmp[0].getDate("PYMVENT10_FECHA"));
			this.datFecha.setEnabled(false);
		}
		else
			this.datFecha.setEnabled(true);
		// rstTroncal may be replaced again by doTraeRendiciones when it creates a session.
		this.rstTroncal = rstTmp[0];
		this.rstCuentas = rstTmp[1];
		this.rstVendedores = rstTmp[2];
		
		doTraeRendiciones(intIdPymVent10);
		
		/*CONFIRMACION DE FOLIO PARA EL TICKET*/
		this.logConFolioTicket = true;
		if(rstTmp[3].getRowcount() == 0) {
			this.logConFolioTicket = false;
		}
		else {
			rstTmp[3].first();
			if(rstTmp[3].getInt("XID_SOCSYST20") == 0)
				this.logConFolioTicket = false;
		}
		this.rstIVAs = rstTmp[4];
		
		//ABRE LA CAJA DE PUNTO DE VENTA AUTOMATICAMENTE
		if(JAMLibKernel.ParamJAMStartUp != null)  
			this.doBtoEventoAbreCaja();
		
		return;
	}
	
	
	private void doGrabaTroncalDetalle() throws Exception {
		// Agrego las Operaciones a Realizar a realizar en un Transaccion
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		// The header action comes first: rstTroncal goes into PYMVENT10, keyed by ID_PYMVENT10.
		// Then the rendition grid's write row set goes into PYMVENT11, keyed by ID_PYMVENT11 and
		// linked to the header through RELA_PYMVENT10.
		write.addAction(rstTroncal, new String[]{"NAME=PYMVENT10;ID_PYMVENT10"});
		write.addAction(this.grdRendicion.getRowSetWrite(), 
							  new String[]{"NAME=PYMVENT11;ID_PYMVENT11", 
									       "HEADER=PYMVENT10;RELA_PYMVENT10"});
		
		// Both actions go out as one transaction. The amount fields are cleared only when it
		// returns without an exception.
		JAMClienteDB.setTransaction(write);
		this.rstLimpiaPantalla(0);
	}
	
	/**
	 * These row-set and screen transfer hooks are no-ops. Amounts move through doAgregaRendiciones
	 * and the rendition grid's click listener instead.
	 */
	public void rstGrabaTroncal(int argFlag) throws Exception { }

	public void rstMueveRowsetAPantalla(int argFlag) throws Exception { }

	public void rstMuevePantallaARowset(int argFlag) throws Exception { }

	/**
	 * Limpia los importes de la pantalla de apertura de caja
	 * 
	 * @return void
	 */
	public void rstLimpiaPantalla(int argFlag) {
		// Only flag 0 is handled; any other value leaves the screen unchanged. The withdrawal and
		// entry fields are not reset here; doCargaGrillaRendicion refreshes them.
		switch (argFlag) {
			case 0: //Limpia la Pantalla de Importes General
				// Amounts reset to 0 with 2 decimals, while the cancellation count and stock
				// efficiency reset without a decimals argument.
				txtImporteApertura.setNumber(0.0F, 2);
				txtImporteCierre.setNumber(0.0F, 2);
				txtImporteSistema.setNumber(0.0F, 2);
				txtConversion.setNumber(0.0F, 2);
				txtConversionVenta.setNumber(0.0F, 2);
				
				txtCanceladosImporte.setNumber(0.0F, 2);
				txtCanceladosCanti.setNumber(0);
				
				txtEficienciaStock.setNumber(0.0);
				break;
			
		}
	}

	public boolean rstValidaGets(int argFlag) throws Exception {
		// Accepts every input; no field is validated here.
		return true;
	}
	
	/*
	 * SE CONFIGURA LA GRILLA PARA VISUALIZAR EL HISTORICO
	 */
	private void doCargaGrillaPrincipal(JAMRowSet argRowSet) {
		// Replaces the selection grid's data, hides every column, then shows eight history columns
		// with readable headers, sorted by date.
		this.getSelectionGrid().setSortedView(new JAMSortedView(argRowSet));
		
		this.getSelectionGrid().setAllColumnsVisible(false);
		this.getSelectionGrid().getColumn("pymvent10_fecha").setHeader("Fecha");
		this.getSelectionGrid().getColumn("PYMVENT10_HAPERTURA").setHeader("Apertura");
		this.getSelectionGrid().getColumn("PYMVENT10_HCIERRE").setHeader("Cierre");
		this.getSelectionGrid().getColumn("PYMVENT20_SUBTOTAL").setHeader("SubTotal");
		this.getSelectionGrid().getColumn("PYMVENT20_DESCUENTOS").setHeader("Descuentos");
		this.getSelectionGrid().getColumn("PYMVENT21_ADEUDO").setHeader("Apartados");
		this.getSelectionGrid().getColumn("PYMVENT20_TOTAL").setHeader("Total");
		this.getSelectionGrid().getColumn("movimientos").setHeader("Movimientos");
		
		this.getSelectionGrid().getColumn("pymvent10_fecha").setVisible(true);
		this.getSelectionGrid().getColumn("PYMVENT10_HAPERTURA").setVisible(true);
		this.getSelectionGrid().getColumn("PYMVENT10_HCIERRE").setVisible(true);
		this.getSelectionGrid().getColumn("PYMVENT20_SUBTOTAL").setVisible(true);
		this.getSelectionGrid().getColumn("PYMVENT20_DESCUENTOS").setVisible(true);
		this.getSelectionGrid().getColumn("PYMVENT21_ADEUDO").setVisible(true);
		this.getSelectionGrid().getColumn("PYMVENT20_TOTAL").setVisible(true);
		this.getSelectionGrid().getColumn("movimientos").setVisible(true);	
		
		this.getSelectionGrid().adjustcolumnWidht("pymvent10_fecha", 100);
		
		this.getSelectionGrid().addSortKey("pymvent10_fecha");
		this.getSelectionGrid().repaint();
		
	}
	
	
	/**
	 * Copies the cancellation, withdrawal and entry counts and amounts, plus stock efficiency,
	 * from the first row. Any exception, such as a missing column, is swallowed, and the fields
	 * keep their previous values.
	 */
	public void setVeCanceladosRetirosIngresos(JAMRowSet argRowSet) {

		try{
			argRowSet.first();
			txtCanceladosCanti.setNumber(argRowSet.getInt("CANTIDAD_CANCELADOS"));
			txtCanceladosImporte.setNumber(argRowSet.getDouble("PYMVENT11_CANCELADOS"));
			txtEficienciaStock.setNumber(argRowSet.getDouble("EFICIENCIA_STOCK"));
			txtRetirosCanti.setNumber(argRowSet.getInt("CANTIDAD_RETIROS"));
			txtRetirosImporte.setNumber(argRowSet.getDouble("SALIDA_EFECTIVO"));
			txtEntradasCanti.setNumber(argRowSet.getInt("CANTIDAD_ENTRADAS"));
			txtEntradasImporte.setNumber(argRowSet.getDouble("ENTRADA_EFECTIVO"));
		}catch(Exception e){}
			
	}
	
	/**
	 * SE CONFIGURA LA GRILLA PARA VISUALIZAR LOS CAMBIOS DE ACUERDO AL CORTE Z SELECCIONADO
	 */
	private void doCargaGrillaRendicion(JAMRowSet argRowSet) {
		
		// The sorted view is given the rendition detail table name. getRowSetWrite of this grid is
		// what doGrabaTroncalDetalle saves.
		grdRendicion.setSortedView(new JAMSortedView(argRowSet, "PYMVENT11_DET_RENDICIONES"));
		
		grdRendicion.setAllColumnsVisible(false);
		grdRendicion.getColumn("SOCSYST10_FILTRO_DES").setHeader("Documento");
		grdRendicion.getColumn("pymvent11_impapertura").setHeader("Apertura");
		grdRendicion.getColumn("pymvent11_impcierre").setHeader("Cierre");
		grdRendicion.getColumn("pymvent11_impsistema").setHeader("Sistema");
		grdRendicion.getColumn("PYMVENT11_PORCENTAJE").setHeader("Cotiza");
		
		grdRendicion.getColumn("SOCSYST10_FILTRO_DES").setVisible(true);
		grdRendicion.getColumn("pymvent11_impapertura").setVisible(true);
		grdRendicion.getColumn("pymvent11_impcierre").setVisible(true);
		grdRendicion.getColumn("pymvent11_impsistema").setVisible(true);
		grdRendicion.getColumn("PYMVENT11_PORCENTAJE").setVisible(true);
		
		// Document column 300 wide; the four numeric columns 110 each.
		grdRendicion.adjustcolumnWidht("SOCSYST10_FILTRO_DES", 300);
		grdRendicion.adjustcolumnWidht("pymvent11_impapertura", 110);
		grdRendicion.adjustcolumnWidht("pymvent11_impcierre", 110);
		grdRendicion.adjustcolumnWidht("pymvent11_impsistema", 110);
		grdRendicion.adjustcolumnWidht("PYMVENT11_PORCENTAJE", 110);
		
		grdRendicion.addSortKey("SOCSYST10_FILTRO_DES");
		grdRendicion.repaint();
		// The counters are filled from the same rendition row set, so they show the values of its
		// first row.
		this.setVeCanceladosRetirosIngresos(grdRendicion.getRowset());
	}
	

	/**
	 * SE CONFIGURA LA GRILLA PARA VISUALIZAR LAS POS ASOCIADAS A LA EMPRESA
	 */
	private void doCargaGrillaCajas(JAMRowSet argRowSet) {
		
		// Cashbox grid shows only sucursal, caja, cajero, supervisor and almacen. The id columns
		// stay hidden but are still read from the row set.
		grdCajas.setSortedView(new JAMSortedView(argRowSet));
		
		grdCajas.setAllColumnsVisible(false);
		grdCajas.getColumn("SUCURSAL").setHeader("Sucursal");
		grdCajas.getColumn("CAJA").setHeader("Caja");
		grdCajas.getColumn("CAJERO").setHeader("Cajero");
		grdCajas.getColumn("SUPERVISOR").setHeader("Supervisor");
		grdCajas.getColumn("ALMACEN").setHeader("Almacen");
		
		grdCajas.getColumn("SUCURSAL").setVisible(true);
		grdCajas.getColumn("CAJA").setVisible(true);
		grdCajas.getColumn("CAJERO").setVisible(true);
		grdCajas.getColumn("SUPERVISOR").setVisible(true);
		grdCajas.getColumn("ALMACEN").setVisible(true);
		
		grdCajas.adjustcolumnWidht("SUCURSAL", 100);
		grdCajas.adjustcolumnWidht("CAJA", 100);
		grdCajas.adjustcolumnWidht("CAJERO", 200);
		grdCajas.adjustcolumnWidht("SUPERVISOR", 200);
		grdCajas.adjustcolumnWidht("ALMACEN", 200);

		grdCajas.repaint();
	}
	
	/**
	 * Writes the five edit fields back into the selected rendition row. Without exactly one
	 * selected row, it only shows a message. The logAlta argument does not change what happens.
	 */
	private void doAgregaRendiciones(boolean logAlta) throws Exception {
		JAMRowSet rstTmp = this.grdRendicion.getRowset();
		if(this.grdRendicion.getSelectedRows() != null && this.grdRendicion.getSelectedRows().length == 1) {
			rstTmp.moveToCurrentRow();
		}
		else {
			JAMUtil.showDialog("Debe seleccionar un Rendicion de la Grilla para Modificar");
			return;
		}
			
		// Example: apertura 500.00, cierre 620.00, compra 17.50 and venta 18.00 are stored in
		// PYMVENT11_IMPAPERTURA, PYMVENT11_IMPCIERRE, PYMVENT11_PORCENTAJE and
		// PYMVENT11_PORCENTAJE_VTA.
		rstTmp.updateDouble("PYMVENT11_IMPAPERTURA", this.txtImporteApertura.getNumber());
		rstTmp.updateDouble("PYMVENT11_IMPCIERRE", this.txtImporteCierre.getNumber());
		rstTmp.updateDouble("PYMVENT11_IMPSISTEMA", this.txtImporteSistema.getNumber());
		rstTmp.updateDouble("PYMVENT11_PORCENTAJE", this.txtConversion.getNumber());
		rstTmp.updateDouble("PYMVENT11_PORCENTAJE_VTA", this.txtConversionVenta.getNumber());
		
		// After the row update, the grid rereads its rows and the edit fields are cleared for the
		// next document.
		rstTmp.updateRow();
		this.grdRendicion.SearchForNewRecords();
		
		rstLimpiaPantalla(0);
	}
	
	/*
	 * RECUPERA LOS PUNTOS DE VENTA QUE PERTENECEN A UNA EMPRESA
	 */
	private void doEventoComboEmpresas(){
		try {
			String[] arrSql = new String[2];
			// Both queries use the company id from the combo: one loads its cashboxes, the other
			// its discount accounts.
			arrSql[0] = "Select * from PRD_PYMVENT01_PYMVENT02("+cboEmpresas.getId()+")";
			arrSql[1] = "Select * from CBO_DESCUENTOS_VENTAS where RELA_SOCSYST01 = " + this.cboEmpresas.getId();
			JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);
			doCargaGrillaCajas(arrRst[0]);	
			
			rstDescuentos = arrRst[1];
			// Only a non-empty set is moved to its first row, so readers of rstDescuentos find the
			// first account already current.
			if(rstDescuentos.getRowcount() != 0)rstDescuentos.first(); 
			
		} catch (Exception eg) {
			this.showDialog("Error al recuperar cajas " + eg.getMessage() + "ComboEmpresas");
		}
	}	
	
	/**
	 * Loads the session's renditions. An id of -1 means a new session must be created first.
	 */
	private void doTraeRendiciones(int argIdPymVent10) throws Exception {
		
		String[] arrSql = new String[2];
		JAMRowSet[] rstTmp = null;

		if(argIdPymVent10==-1) {
			// PRD_PYMVENT10_NEW creates a session for the current cashbox. The open-session query
			// then reads it back into rstTroncal, positioned on its first row.
			arrSql[0] = "Select * from PRD_PYMVENT10_NEW("+grdCajas.getRowset().getInt("ID_PYMVENT01")+","+grdCajas.getRowset().getInt("ID_PYMVENT02")+")";
			arrSql[1] = "SELECT * FROM PYMVENT10_CAB_APERTURACIERRE " + 
							  "where RELA_PYMVENT01 = "+ grdCajas.getRowset().getInt("ID_PYMVENT01") + 
							  " and RELA_PYMVENT02 = "+ grdCajas.getRowset().getInt("ID_PYMVENT02") + " and PYMVENT10_HCIERRE is null";
			rstTmp = JAMClienteDB.getRowSets(arrSql);
			this.rstTroncal = rstTmp[1];
			this.rstTroncal.first();
		}
		
		// The rendition query uses ID_PYMVENT10 from rstTroncal's current row, so rstTroncal must
		// be on the session row. Only the first result is read.
		arrSql[0] = "SELECT * FROM CBO_CAMBIO("+this.rstTroncal.getInt("ID_PYMVENT10")+") WHERE RELA_PYMVENT10 = " + this.rstTroncal.getInt("ID_PYMVENT10");
		rstTmp = JAMClienteDB.getRowSets(arrSql);
		this.rstCambio = rstTmp[0];
		doCargaGrillaRendicion(this.rstCambio);
		// The stock efficiency is shown only when CBO_CAMBIO returned a row.
		this.rstCambio.first();
		if (this.rstCambio.getRowcount() != 0) this.txtEficienciaStock.setNumber(this.rstCambio.getDouble("EFICIENCIA_STOCK"), 2);
		
		return;
	}
	
	/**
	 * Builds the Z-cut ticket from four row sets: the session header, VW_PYMVENT10_CORTEZ for this
	 * id, the cashboxes and the renditions. The trade name comes from the company combo, and the
	 * ticket prints at once.
	 */
	private void doImprimeCorteZ(int idPymVent10) throws Exception {
 
		PymVent10TicketCorteZ objCorteZ = new PymVent10TicketCorteZ(objThis);
		objCorteZ.setNombreComercial(cboEmpresas.getDescription());
		
		String arrSql[] = new String[1];
		arrSql[0] = "select * from VW_PYMVENT10_CORTEZ("+idPymVent10+")";
		JAMRowSet arrRst[] = JAMClienteDB.getRowSets(arrSql);
		
		objCorteZ.setRowSets(this.rstTroncal, arrRst[0], this.grdCajas.getRowset(), this.grdRendicion.getRowset());
		objCorteZ.setPrintRightNow();
			
	}
	
	private void doFacturaCorteZ() throws Exception {
		
		// Runs the invoice procedure for the current session's ID_PYMVENT10; its result is not
		// read.
		String strSql = "Select * from PRD_CREA_CFDI_CORTE_POS("+this.rstTroncal.getInt("ID_PYMVENT10")+")";
		JAMClienteDB.getRowSets(new String[] {strSql});
		
	}
	
	
	private void doBtoEventoAbreCaja() {

			try {
				// The checks run in order: at least one rendition row, the ticket folio, then the
				// discount account. The first failure shows its message and returns before
				// anything is saved.
				if (this.grdRendicion.getRowCountReal() == 0) {
					JAMUtil.showDialog("Debe Ingresar por lo menos un documento de Rendicion de Caja");
					return;
				} else if(!this.logConFolioTicket) {
					JAMUtil.showDialog("La Caja Seleccionada no tiene configurado el FOLIO FISCAL");
					return;
				} else if(this.rstDescuentos.getRowcount() == 0) {
					JAMUtil.showDialog("La Empresa seleccionada no tiene configurada la Cuenta de Descuentos");
					return;
				}
				
				// The order matters. Save the session, reread the renditions, load the padlocks,
				// then load the catalog (which reads a padlock), and finally start the point of
				// sale with the saved session id.
				JAMCursor.setCursorOn(this.btoAbreCaja);
				doGrabaTroncalDetalle();
				this.grdRendicion.refreshData();
				
				this.objSiCandados.startup(this.grdCajas.getRowset());
				this.setRefreshProductos(null);
				this.objPuntoDeVenta = new PymVent10PuntoDeVenta(objThis, this.rstTroncal.getInt("ID_PYMVENT10"));
				this.objPuntoDeVenta.startUp();
				JAMCursor.setCursorOff(this.btoAbreCaja);
			} catch (Exception ej) {
				// The busy cursor is turned off on both the success and the error path; the error
				// path also prints the stack trace.
				JAMCursor.setCursorOff(this.btoAbreCaja);
				this.showDialog("No se pudo Inicializar el PUNTO DE VENTA : "+ej.getMessage());
				ej.printStackTrace();
			}
			
	}
	
	/**
	 * Accessor for the padlock table; setRefreshProductos and other callers read cashbox flags
	 * through it.
	 */
	public siConfirmaCandados getCandados() {return this.objSiCandados;}

	
	/**
	 * Sends the company id, the cashbox RELA_PYMVENT01, the session id, the kernel date as
	 * 'dd.MM.yyyy' and 1 to PRD_RASURADORA_ACTUALIZA. Failures are only printed, so closing
	 * continues.
	 */
	private void doRasuradora() {
		try {
			String tmpFechaDesde = "'"+fecha.format(JAMLibKernel.getFecha())+"'";
			String strRowsts[] = new String[1];
			
			strRowsts[0] = "Select * from PRD_RASURADORA_ACTUALIZA("+this.cboEmpresas.getId()+","+this.grdCajas.getRowset().getInt("RELA_PYMVENT01")+","+rstTroncal.getInt("ID_PYMVENT10")+","+tmpFechaDesde+", 1)";
			JAMClienteDB.getRowSets(strRowsts);
			
		} catch (Exception eg) {
			System.out.println(eg.getMessage());
		}
	}
	
	
	
	/**
	 * This method initializes Container_Frm	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getContainer_Frm() {
		if (Container_Frm == null) {
			Container_Frm = new JPanel();
			// The root panel uses absolute layout at 745 by 471; the header and edit panels are
			// added to it through JAMForm.
			Container_Frm.setLayout(null);
			Container_Frm.setSize(745, 471);
			Container_Frm.setBackground(new java.awt.Color(238,238,238));			
		}
		return Container_Frm;
	}

	
	/**
	 * This method initializes pnlEmpresas	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlEmpresas() {
		if (pnlEmpresas == null) {
			pnlEmpresas = new JPanel();
			pnlEmpresas.setLayout(JAMUtil.JAMBorderLayout(5, 0));
			pnlEmpresas.setPreferredSize(new java.awt.Dimension(512,21));
			// Label on the west and company combo in the center, one 21-pixel row.
			pnlEmpresas.add(getLblEmpresa(), java.awt.BorderLayout.WEST);
			pnlEmpresas.add(getCboEmpresas(), java.awt.BorderLayout.CENTER);
		}
		return pnlEmpresas;
	}

	
	/**
	 * This method initializes lblEmpresa	
	 */
	private JAMLabel getLblEmpresa() {
		if (lblEmpresa == null) {
			lblEmpresa = new JAMLabel();
			lblEmpresa.setPreferredSize(new java.awt.Dimension(130,21));
			lblEmpresa.setIconInput(1);
			lblEmpresa.setText("Empresa : ");
		}
		return lblEmpresa;
	}

	
	/**
	 * This method initializes cboEmpresas	
	 */
	public JAMCombo getCboEmpresas() {
		if (cboEmpresas == null) {
			cboEmpresas = new JAMCombo();
			cboEmpresas.setPreferredSize(new java.awt.Dimension(366,21));
			// Every company selection reloads the cashboxes and discount accounts for the new
			// company id.
			cboEmpresas.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doEventoComboEmpresas();
				}
			});
		}
		return cboEmpresas;
	}

	/**
	 * This method initializes pnlCabecera	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCabecera() {
		if (pnlCabecera == null) {
			pnlCabecera = new JPanel();
			pnlCabecera.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCabecera.setPreferredSize(new java.awt.Dimension(743,226));
			pnlCabecera.setSize(new java.awt.Dimension(743,226));
			// Header layout: company row on top, cashbox grid in the center, and client and date
			// search at the bottom.
			pnlCabecera.add(getPnlEmpresas(), java.awt.BorderLayout.NORTH);
			pnlCabecera.add(getPnlCajasPie(), java.awt.BorderLayout.SOUTH);
			pnlCabecera.add(getGrdCajas(), java.awt.BorderLayout.CENTER);
		}
		return pnlCabecera;
	}

	
	/**
	 * This method initializes pnlAperturaDeCaja	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlAperturaDeCaja() {
		if (pnlAperturaDeCaja == null) {
			pnlAperturaDeCaja = new JPanel();
			// Cash-opening panel: amounts and buttons on top, date and rendition grid in the
			// center, and the cancellation, withdrawal and entry counters at the bottom.
			pnlAperturaDeCaja.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlAperturaDeCaja.setSize(new java.awt.Dimension(700, 500));
			pnlAperturaDeCaja.add(getPnlCambios(), java.awt.BorderLayout.NORTH);
			pnlAperturaDeCaja.add(getPnlTop(), java.awt.BorderLayout.SOUTH);
			pnlAperturaDeCaja.add(getPnlCambioGrilla(), java.awt.BorderLayout.CENTER);
		}
		return pnlAperturaDeCaja;
	}

	private JAMButtonAccion getBtoAbreCaja() {
		if (btoAbreCaja == null) {
			btoAbreCaja = new JAMButtonAccion();
			btoAbreCaja.setText("Abre  ");
			// Runs the same checks and open sequence as the automatic open in rstRecuperaTroncal.
			btoAbreCaja.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {					
					doBtoEventoAbreCaja();
				}
			});
		}
		return btoAbreCaja;
	}

	
	/**
	 * This method initializes pnlCajasPie	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCajasPie() {
		if (pnlCajasPie == null) {
			pnlCajasPie = new JPanel();
			// A 2-by-2 grid that holds the client search and the date filter with the history
			// button.
			pnlCajasPie.setLayout(JAMUtil.JAMGridLayout(2, 2, 5, 5));
			pnlCajasPie.setPreferredSize(new java.awt.Dimension(100,47));
			pnlCajasPie.add(getPnlCliente(), null);
			pnlCajasPie.add(getPnlFechasBusqueda(), null);
		}
		return pnlCajasPie;
	}

	
	/**
	 * This method initializes btoVe	
	 */
	private JAMButtonVe getBtoVe() {
		if (btoVe == null) {
			btoVe = new JAMButtonVe();
			btoVe.setText("Ver Historico");
			btoVe.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try{
						
						// Ver Historico needs exactly one selected cashbox and a Desde date not
						// later than Hasta.
						if(grdCajas.getSelectedRows() == null || grdCajas.getSelectedRows().length != 1){
							JAMUtil.showDialog("Debe seleccionar una Caja relacioanda con la Empresa");
							return;
						}
						
						if(datFechaDesde.getDate().compareTo(datFechaHasta.getDate()) == 1){
							JAMUtil.showDialog("La Fecha [DESDE] debe ser Menor O Igual a la fecha [HASTA]");
							return;
						} 
						
						// GRID_PYMVENT10P receives its dates in MM/dd/yyyy form, a different
						// pattern from the fecha field used for reports.
						SimpleDateFormat sdf = new SimpleDateFormat("MM'/'dd'/'yyyy");
						
						JAMCursor.setCursorOn(btoVe);
						String[] arrSql = new String[1];
						// Arguments: ID_PYMVENT01 and RELA_SRHMAIN10 of the selected cashbox, then
						// the quoted Desde and Hasta dates. The result replaces the history grid.
						arrSql[0] = "Select * from GRID_PYMVENT10P("+grdCajas.getRowset().getInt("ID_PYMVENT01")+",";
									arrSql[0] = arrSql[0] + grdCajas.getRowset().getInt("RELA_SRHMAIN10") +",'";
									arrSql[0] = arrSql[0] + sdf.format(datFechaDesde.getDate()) +"','"+ sdf.format(datFechaHasta.getDate()) +"')";
		
						JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);
						doCargaGrillaPrincipal(arrRst[0]);
												
					}catch(Exception eh){
						// The busy cursor is turned off here on error and again after the try, so
						// it is always cleared.
						JAMCursor.setCursorOff(btoVe);
						showDialog("ERROR : "+eh.getMessage());
					}
					JAMCursor.setCursorOff(btoVe);
				}
			});
		}
		return btoVe;
	}


	
	/**
	 * This method initializes grdRendicion	
	 */
	private JAMGrid getGrdRendicion() {
		if (grdRendicion == null) {
			grdRendicion = new JAMGrid();
			// Bold 18-point font for the rendition grid.
			grdRendicion.setJamFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			JTable zxGrid = grdRendicion.retornaGrilla();
			zxGrid.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					try {
						// Copies the grid row set's current row into the five edit fields, so the
						// Modifica button can write edited values back to the same row.
						txtImporteApertura.setNumber(grdRendicion.getRowset().getDouble("pymvent11_impapertura"));
						txtImporteCierre.setNumber(grdRendicion.getRowset().getDouble("pymvent11_impcierre"));
						txtImporteSistema.setNumber(grdRendicion.getRowset().getDouble("pymvent11_impsistema"));
						txtConversion.setNumber(grdRendicion.getRowset().getDouble("PYMVENT11_PORCENTAJE"));
						txtConversionVenta.setNumber(grdRendicion.getRowset().getDouble("PYMVENT11_PORCENTAJE_VTA"));						
					} catch (Exception er) {
						showDialog("ERROR : " + er.getMessage());
					}
				}
			});
		}
		return grdRendicion;
	}

	
	/**
	 * This method initializes pnlDocumentos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDocumentos() {
		if (pnlDocumentos == null) {
			pnlDocumentos = new JPanel();
			pnlDocumentos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDocumentos.setPreferredSize(new java.awt.Dimension(100,35));
			pnlDocumentos.add(getLblTitulo(), java.awt.BorderLayout.CENTER);
		}
		return pnlDocumentos;
	}

	
	/**
	 * This method initializes pnlImporteApertura	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImporteApertura() {
		if (pnlImporteApertura == null) {
			pnlImporteApertura = new JPanel();
			pnlImporteApertura.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlImporteApertura.add(getLblImporteApertura(), java.awt.BorderLayout.WEST);
			pnlImporteApertura.add(getTxtImporteApertura(), java.awt.BorderLayout.CENTER);
		}
		return pnlImporteApertura;
	}

	
	/**
	 * This method initializes lblImporteApertura	
	 */
	private JAMLabel getLblImporteApertura() {
		if (lblImporteApertura == null) {
			lblImporteApertura = new JAMLabel();
			lblImporteApertura.setPreferredSize(new java.awt.Dimension(150,21));
			lblImporteApertura.setIconInput(1);
			lblImporteApertura.setText("Importe Apertura :");
		}
		return lblImporteApertura;
	}

	
	/**
	 * This method initializes txtImporteApertura	
	 */
	private JAMInputNumber getTxtImporteApertura() {
		if (txtImporteApertura == null) {
			// Twelve-wide decimal field starting at 0.00, usable from the touch keyboard.
			txtImporteApertura = new JAMInputNumber(12, 	JAMInputNumber.JAMDBL);
			txtImporteApertura.setNumber(0.0, 2);
			txtImporteApertura.setTouchScreen(true);
		}
		return txtImporteApertura;
	}

	
	/**
	 * This method initializes pnlImporteCierre	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImporteCierre() {
		if (pnlImporteCierre == null) {
			pnlImporteCierre = new JPanel();
			pnlImporteCierre.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlImporteCierre.add(getLblImporteCierre(), java.awt.BorderLayout.WEST);
			pnlImporteCierre.add(getTxtImporteCierre(), java.awt.BorderLayout.CENTER);
		}
		return pnlImporteCierre;
	}

	
	/**
	 * This method initializes lblImporteCierre	
	 */
	private JAMLabel getLblImporteCierre() {
		if (lblImporteCierre == null) {
			lblImporteCierre = new JAMLabel();
			lblImporteCierre.setPreferredSize(new java.awt.Dimension(150,21));
			lblImporteCierre.setIconInput(1);
			lblImporteCierre.setText("Importe Cierre :");
		}
		return lblImporteCierre;
	}

	
	/**
	 * This method initializes txtImporteCierre	
	 */
	private JAMInputNumber getTxtImporteCierre() {
		if (txtImporteCierre == null) {
			txtImporteCierre = new JAMInputNumber(12, 	JAMInputNumber.JAMDBL);
			txtImporteCierre.setNumber(0.0, 2);
			txtImporteCierre.setTouchScreen(true);
		}
		return txtImporteCierre;
	}

	
	/**
	 * This method initializes pnlImporteSystema	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImporteSystema() {
		if (pnlImporteSystema == null) {
			pnlImporteSystema = new JPanel();
			pnlImporteSystema.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlImporteSystema.add(getLblImporteSystema(), java.awt.BorderLayout.WEST);
			pnlImporteSystema.add(getTxtImporteSistema(), java.awt.BorderLayout.CENTER);
		}
		return pnlImporteSystema;
	}

	
	/**
	 * This method initializes lblImporteSystema	
	 */
	private JAMLabel getLblImporteSystema() {
		if (lblImporteSystema == null) {
			lblImporteSystema = new JAMLabel();
			lblImporteSystema.setPreferredSize(new java.awt.Dimension(150,21));
			lblImporteSystema.setIconInput(1);
			lblImporteSystema.setText("Importe Sistema :");
		}
		return lblImporteSystema;
	}

	
	/**
	 * This method initializes txtImporteSistema	
	 */
	private JAMInputNumber getTxtImporteSistema() {
		if (txtImporteSistema == null) {
			txtImporteSistema = new JAMInputNumber(12, 	JAMInputNumber.JAMDBL);
			txtImporteSistema.setNumber(0.0, 2);
			// The system amount is read-only here; it is only shown from the rendition row and
			// written back unchanged.
			txtImporteSistema.setEditable(false);
			txtImporteSistema.setTouchScreen(true);
		}
		return txtImporteSistema;
	}

	
	/**
	 * This method initializes pnlConversion	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlConversion() {
		if (pnlConversion == null) {
			pnlConversion = new JPanel();
			pnlConversion.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlConversion.add(getLblConversion(), java.awt.BorderLayout.WEST);
			pnlConversion.add(getTxtConversion(), java.awt.BorderLayout.CENTER);
		}
		return pnlConversion;
	}

	
	/**
	 * This method initializes lblConversion	
	 */
	private JAMLabel getLblConversion() {
		if (lblConversion == null) {
			lblConversion = new JAMLabel();
			lblConversion.setPreferredSize(new java.awt.Dimension(150,21));
			lblConversion.setIconInput(1);
			lblConversion.setText("Cotizacion Compra :");
		}
		return lblConversion;
	}

	
	/**
	 * This method initializes txtConversion	
	 */
	private JAMInputNumber getTxtConversion() {
		if (txtConversion == null) {
			txtConversion = new JAMInputNumber(12, 	JAMInputNumber.JAMDBL);
			txtConversion.setNumber(0.0, 2);
			txtConversion.setTouchScreen(true);
		}
		return txtConversion;
	}
	
	/**
	 * This method initializes pnlCambios	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCambios() {
		if (pnlCambios == null) {
			pnlCambios = new JPanel();
			pnlCambios.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCambios.add(getPnlDocumentos(), java.awt.BorderLayout.NORTH);
			pnlCambios.add(getPnlImportes(), java.awt.BorderLayout.WEST);
			pnlCambios.add(getPnlBotonesCaja(), java.awt.BorderLayout.CENTER);
		}
		return pnlCambios;
	}

	
	/**
	 * This method initializes pnlImportes	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImportes() {
		if (pnlImportes == null) {
			pnlImportes = new JPanel();
			// Five rows: apertura, cierre, sistema, purchase rate and sale rate.
			pnlImportes.setLayout(JAMUtil.JAMGridLayout(5, 1, 5, 5));
			pnlImportes.add(getPnlImporteApertura(), null);
			pnlImportes.add(getPnlImporteCierre(), null);
			pnlImportes.add(getPnlImporteSystema(), null);
			pnlImportes.add(getPnlConversion(), null);
			pnlImportes.add(getPnlConversionVenta(), null);
		}
		return pnlImportes;
	}

	
	/**
	 * This method initializes btoModifica	
	 */
	private JAMButtonModifica getBtoModifica() {
		if (btoModifica == null) {
			btoModifica = new JAMButtonModifica();
			btoModifica.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try{
						// Writes the edit fields into the selected rendition row; errors appear in
						// a dialog.
						doAgregaRendiciones(false);
					} catch(Exception eg) {
						showDialog("ERROR : "+eg.getMessage());
						
					}
				}
			});
		}
		return btoModifica;
	}

	
	/**
	 * This method initializes btoCierra	
	 */
	private JAMButtonRControl getBtoCierra() {
		if (btoCierra == null) {
			btoCierra = new JAMButtonRControl();
			btoCierra.setText("Cierra   ");
			btoCierra.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					try{
							// Cancelling the confirmation returns before anything else runs.
							if(!JAMUtil.showDialogOkCancel("Esta seguro que desea cerrar la caja e imprimir el corte ?"))
								return;
							
						// Close sequence: load padlocks, run the stock update, print the Z cut,
						// stamp PYMVENT10_HCIERRE with the kernel timer, then run the invoice
						// procedure. A failure at any step shows the message and skips the
						// remaining steps.
						objSiCandados.startup(grdCajas.getRowset());
						
						doRasuradora();
						
						rstTroncal.first();
						doImprimeCorteZ(rstTroncal.getInt("ID_PYMVENT10"));
						
						// The ticket prints before the close time is stamped on the session row.
						rstTroncal.moveToCurrentRow();
						rstTroncal.updateDateTime("PYMVENT10_HCIERRE", JAMLibKernel.getTimer());
						rstTroncal.updateRow();
						
						/*
						 * CREAR FACTURA DEL CORTE Z
						 */
						doFacturaCorteZ();
					} catch (Exception eg) {
						showDialog("ERROR : "+eg.getMessage());
					}
					// Button 7 is emulated after success or failure, but not when the user cancels
					// the confirmation.
					EmulaEventoBotones(7);
				}
			});
		}
		return btoCierra;
	}


	
	/**
	 * This method initializes grdCajas	
	 */
	private JAMGrid getGrdCajas() {
		if (grdCajas == null) {
			grdCajas = new JAMGrid();
		}
		return grdCajas;
	}

	
	/**
	 * This method initializes pnlBotonesCaja	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlBotonesCaja() {
		if (pnlBotonesCaja == null) {
			pnlBotonesCaja = new JPanel();
			// A 1-by-4 grid holding three buttons: Modifica, Cierra and Abre.
			pnlBotonesCaja.setLayout(JAMUtil.JAMGridLayout(1, 4, 5, 5));
			pnlBotonesCaja.setPreferredSize(new java.awt.Dimension(250, 89));
			pnlBotonesCaja.add(getBtoModifica(), null);
			pnlBotonesCaja.add(getBtoCierra(), null);
			pnlBotonesCaja.add(getBtoAbreCaja(), null);
		}
		return pnlBotonesCaja;
	}

	
	/**
	 * This method initializes pnlFecha	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFecha() {
		// Opening-date label on the west, date chooser in the center, and the stock-efficiency
		// panel on the east.
		if (pnlFecha == null) {
			lblFecha = new JAMLabel();
			lblFecha.setText("Fecha de Apertura :");
			lblFecha.setIconInput(1);
			lblFecha.setPreferredSize(new java.awt.Dimension(150, 21));
			pnlFecha = new JPanel();
			pnlFecha.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFecha.add(lblFecha, java.awt.BorderLayout.WEST);
			JPanel jpnl = new JPanel();
			jpnl.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			jpnl.setPreferredSize(new java.awt.Dimension(340, 21));
			jpnl.add(getPnlEficienciaStock(), java.awt.BorderLayout.WEST);
			pnlFecha.add(jpnl, java.awt.BorderLayout.EAST);
			pnlFecha.add(getDatFecha(), java.awt.BorderLayout.CENTER);
		}
		return pnlFecha;
	}

	
	/**
	 * This method initializes datFecha	
	 * 	
	 * @return com.toedter.calendar.JDateChooser	
	 */
	private JDateChooser getDatFecha() {
		if (datFecha == null) {
			// Starts on the kernel's current date; rstRecuperaTroncal may replace it with an open
			// session's date.
			datFecha = new JDateChooser(JAMLibKernel.getFecha());
		}
		return datFecha;
	}

	
	/**
	 * This method initializes pnlCancelados	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCancelados() {
		// Cancellation count on the west and cancellation amount in the center.
		if (pnlCancelados == null) {
			pnlCancelados = new JPanel();
			pnlCancelados.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCancelados.setPreferredSize(new java.awt.Dimension(100,35));
			pnlCancelados.add(getPnlCanceladosCantidad(), java.awt.BorderLayout.WEST);
			pnlCancelados.add(getPnlCanceladosImporte(), java.awt.BorderLayout.CENTER);
		}
		return pnlCancelados;
	}

	
	/**
	 * This method initializes pnlCanceladosCantidad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCanceladosCantidad() {
		if (pnlCanceladosCantidad == null) {
			pnlCanceladosCantidad = new JPanel();
			pnlCanceladosCantidad.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCanceladosCantidad.setPreferredSize(new java.awt.Dimension(300,35));
			pnlCanceladosCantidad.add(getLblCanceladosCanti(), java.awt.BorderLayout.WEST);
			pnlCanceladosCantidad.add(getTxtCanceladosCanti(), java.awt.BorderLayout.CENTER);
		}
		return pnlCanceladosCantidad;
	}

	
	/**
	 * This method initializes lblCanceladosCanti	
	 */
	private JAMLabel getLblCanceladosCanti() {
		if (lblCanceladosCanti == null) {
			lblCanceladosCanti = new JAMLabel();
			lblCanceladosCanti.setPreferredSize(new java.awt.Dimension(220,21));
			lblCanceladosCanti.setJamFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			lblCanceladosCanti.setIconInput(1);
			lblCanceladosCanti.setText("Tickets Cancelados :");
		}
		return lblCanceladosCanti;
	}

	
	/**
	 * This method initializes txtCanceladosCanti	
	 */
	private JAMInputNumber getTxtCanceladosCanti() {
		if (txtCanceladosCanti == null) {
			// Five-wide integer display; read-only because setVeCanceladosRetirosIngresos fills
			// it.
			txtCanceladosCanti = new JAMInputNumber(5, 	JAMInputNumber.JAMINT);
			txtCanceladosCanti.setEditable(false);
			txtCanceladosCanti.setFontJam(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
		}
		return txtCanceladosCanti;
	}

	
	/**
	 * This method initializes pnlCanceladosImporte	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCanceladosImporte() {
		if (pnlCanceladosImporte == null) {
			pnlCanceladosImporte = new JPanel();
			pnlCanceladosImporte.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCanceladosImporte.setPreferredSize(new java.awt.Dimension(300,35));
			pnlCanceladosImporte.add(getLblCanceladosImporte(), java.awt.BorderLayout.WEST);
			pnlCanceladosImporte.add(getTxtCanceladosImporte(), java.awt.BorderLayout.CENTER);
		}
		return pnlCanceladosImporte;
	}

	
	/**
	 * This method initializes lblCanceladosImporte	
	 */
	private JAMLabel getLblCanceladosImporte() {
		if (lblCanceladosImporte == null) {
			lblCanceladosImporte = new JAMLabel();
			lblCanceladosImporte.setPreferredSize(new java.awt.Dimension(280,21));
			lblCanceladosImporte.setIconInput(1);
			lblCanceladosImporte.setJamFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			lblCanceladosImporte.setText("Importe Cancelados :");
		}
		return lblCanceladosImporte;
	}

	
	/**
	 * This method initializes txtCanceladosImporte	
	 */
	private JAMInputNumber getTxtCanceladosImporte() {
		if (txtCanceladosImporte == null) {
			txtCanceladosImporte = new JAMInputNumber(12, 	JAMInputNumber.JAMDBL);
			txtCanceladosImporte.setFontJam(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			txtCanceladosImporte.setEditable(false);
		}
		return txtCanceladosImporte;
	}

	
	/**
	 * This method initializes lblTitulo	
	 */
	private JAMLabel getLblTitulo() {
		if (lblTitulo == null) {
			// Starts blank; EventoInforme sets it to the cashier and branch of the chosen cashbox.
			lblTitulo = new JAMLabel(1);
			lblTitulo.setPreferredSize(new java.awt.Dimension(150,21));
			lblTitulo.setIconInput(1);
			lblTitulo.setText("");
			lblTitulo.setJamFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
		}
		return lblTitulo;
	}

	
	/**
	 * This method initializes pnlRetiros	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlRetiros() {
		if (pnlRetiros == null) {
			pnlRetiros = new JPanel();
			pnlRetiros.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlRetiros.setPreferredSize(new java.awt.Dimension(100,35));
			pnlRetiros.add(getPnlRetirosCantidad(), java.awt.BorderLayout.WEST);
			pnlRetiros.add(getPnlRetirosImporte1(), java.awt.BorderLayout.CENTER);
		}
		return pnlRetiros;
	}

	
	/**
	 * This method initializes pnlRetirosCantidad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlRetirosCantidad() {
		if (pnlRetirosCantidad == null) {
			pnlRetirosCantidad = new JPanel();
			pnlRetirosCantidad.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlRetirosCantidad.setPreferredSize(new java.awt.Dimension(300,35));
			pnlRetirosCantidad.add(getLblRetirosCanti(), java.awt.BorderLayout.WEST);
			pnlRetirosCantidad.add(getTxtRetirosCanti(), java.awt.BorderLayout.CENTER);
		}
		return pnlRetirosCantidad;
	}

	
	/**
	 * This method initializes lblRetirosCanti	
	 */
	private JAMLabel getLblRetirosCanti() {
		if (lblRetirosCanti == null) {
			lblRetirosCanti = new JAMLabel();
			lblRetirosCanti.setPreferredSize(new java.awt.Dimension(220,21));
			lblRetirosCanti.setIconInput(1);
			lblRetirosCanti.setJamFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			lblRetirosCanti.setText("Cant. de Retiros :");
		}
		return lblRetirosCanti;
	}

	
	/**
	 * This method initializes txtRetirosCanti	
	 */
	private JAMInputNumber getTxtRetirosCanti() {
		if (txtRetirosCanti == null) {
			txtRetirosCanti = new JAMInputNumber(5, 	JAMInputNumber.JAMINT);
			txtRetirosCanti.setFontJam(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			txtRetirosCanti.setEditable(false);
		}
		return txtRetirosCanti;
	}

	
	/**
	 * This method initializes pnlRetirosImporte1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlRetirosImporte1() {
		if (pnlRetirosImporte1 == null) {
			pnlRetirosImporte1 = new JPanel();
			pnlRetirosImporte1.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlRetirosImporte1.setPreferredSize(new java.awt.Dimension(300,35));
			pnlRetirosImporte1.add(getLblRetirosImporte(), java.awt.BorderLayout.WEST);
			pnlRetirosImporte1.add(getTxtRetirosImporte(), java.awt.BorderLayout.CENTER);
		}
		return pnlRetirosImporte1;
	}
	

	
	/**
	 * This method initializes lblRetirosImporte	
	 */
	private JAMLabel getLblRetirosImporte() {
		if (lblRetirosImporte == null) {
			lblRetirosImporte = new JAMLabel();
			lblRetirosImporte.setPreferredSize(new java.awt.Dimension(280,21));
			lblRetirosImporte.setIconInput(1);
			lblRetirosImporte.setJamFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			lblRetirosImporte.setText("Importe Retiros :");
		}
		return lblRetirosImporte;
	}

	
	/**
	 * This method initializes txtRetirosImporte	
	 */
	private JAMInputNumber getTxtRetirosImporte() {
		if (txtRetirosImporte == null) {
			txtRetirosImporte = new JAMInputNumber(12, 	JAMInputNumber.JAMDBL);
			txtRetirosImporte.setFontJam(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			txtRetirosImporte.setEditable(false);
		}
		return txtRetirosImporte;
	}

	
	/**
	 * This method initializes pnlTop	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTop() {
		if (pnlTop == null) {
			pnlTop = new JPanel();
			// Three rows: cancellations, withdrawals and entries.
			pnlTop.setLayout(JAMUtil.JAMGridLayout(3, 1, 5, 5));
			pnlTop.setSize(new java.awt.Dimension(758, 60));
			pnlTop.add(getPnlCancelados(), null);
			pnlTop.add(getPnlRetiros(), null);
			pnlTop.add(getPnlEntradas(), null);
		}
		return pnlTop;
	}

	
	/**
	 * This method initializes pnlEficienciaStock	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlEficienciaStock() {
		if (pnlEficienciaStock == null) {
			lblEficienciaStock = new JAMLabel();
			lblEficienciaStock.setText("Eficiencia de Stock % :");
			lblEficienciaStock.setIconInput(0);
			lblEficienciaStock.setPreferredSize(new java.awt.Dimension(200, 21));
			pnlEficienciaStock = new JPanel();
			pnlEficienciaStock.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEficienciaStock.add(lblEficienciaStock, java.awt.BorderLayout.WEST);
			pnlEficienciaStock.add(getTxtEficienciaStock(), java.awt.BorderLayout.CENTER);
			pnlEficienciaStock.setPreferredSize(new java.awt.Dimension(300, 21));
		}
		return pnlEficienciaStock;
	}

	
	/**
	 * This method initializes txtEficienciaStock	
	 */
	private JAMInputNumber getTxtEficienciaStock() {
		if (txtEficienciaStock == null) {
			// Read-only; filled by doTraeRendiciones with 2 decimals and by
			// setVeCanceladosRetirosIngresos.
			txtEficienciaStock = new JAMInputNumber(12, 	JAMInputNumber.JAMDBL);
			txtEficienciaStock.setEditable(false);
			txtEficienciaStock.setNumber(0.0);
			txtEficienciaStock.setFontJam(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		}
		return txtEficienciaStock;
	}

	
	/**
	 * This method initializes objPymVent10Consulta	
	 */
	private PymVent10Consulta getObjPymVent10Consulta() {
		if (objPymVent10Consulta == null) {
			// The query panel is built with this form, so it can reach the form's public fields.
			objPymVent10Consulta = new PymVent10Consulta(this);
		}
		return objPymVent10Consulta;
	}

	
	/**
	 * This method initializes pnlCambioGrilla	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCambioGrilla() {
		if (pnlCambioGrilla == null) {
			pnlCambioGrilla = new JPanel();
			pnlCambioGrilla.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// Opening date row on top and rendition grid filling the rest.
			pnlCambioGrilla.add(getPnlFecha(), java.awt.BorderLayout.NORTH);
			pnlCambioGrilla.add(getGrdRendicion(), java.awt.BorderLayout.CENTER);
		}
		return pnlCambioGrilla;
	}

	
	/**
	 * This method initializes pnlConversionVenta	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlConversionVenta() {
		// Holds the sale-rate field, written to PYMVENT11_PORCENTAJE_VTA.
		if (pnlConversionVenta == null) {
			pnlConversionVenta = new JPanel();
			pnlConversionVenta.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlConversionVenta.add(getLblConversionVenta(), java.awt.BorderLayout.WEST);
			pnlConversionVenta.add(getTxtConversionVenta(), java.awt.BorderLayout.CENTER);
		}
		return pnlConversionVenta;
	}

	
	/**
	 * This method initializes lblConversionVenta	
	 */
	private JAMLabel getLblConversionVenta() {
		if (lblConversionVenta == null) {
			lblConversionVenta = new JAMLabel();
			lblConversionVenta.setPreferredSize(new java.awt.Dimension(150,21));
			lblConversionVenta.setIconInput(1);
			lblConversionVenta.setText("Cotizacion Venta :");
		}
		return lblConversionVenta;
	}

	
	/**
	 * This method initializes txtConversionVenta	
	 */
	private JAMInputNumber getTxtConversionVenta() {
		if (txtConversionVenta == null) {
			txtConversionVenta = new JAMInputNumber(12, 	JAMInputNumber.JAMDBL);
			txtConversionVenta.setNumber(0.0, 2);
			txtConversionVenta.setTouchScreen(true);
		}
		return txtConversionVenta;
	}


	/**
	 * CANDADOS DE SEGURIDAD CONFIGURADOS EN LA CAJA
	 * 
	 * **/	
	class siConfirmaCandados {
		
		/**
		 * put replaces entries by key, so each startup overwrites the previous cashbox's flags. A
		 * key that a later startup does not reach keeps its earlier value.
		 */
		private Hashtable<String, Boolean> htbVariables = new Hashtable<>();
		private double dblServicios = 0;
		private int intDecimales = JAMGridColumn.DECIMALES_2;
		/**
		 * Defaults until startup reads a cashbox: discount 100 and no mail.
		 */
		private int intDescuento = 100;
		private String strCorreo = null;
		
		public siConfirmaCandados() {
		}
		
		

		public void startup(JAMRowSet argRowSet) {
			try {
				// These fifteen flags are read in one try block. If one column read fails, the
				// flags after it are not stored on this call, and the message is printed.
				htbVariables.put("PYMVENT01_EXCLUSIVO", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_EXCLUSIVO"))));
				htbVariables.put("PYMVENT01_SUPERVISA", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_SUPERVISA"))));
				htbVariables.put("PYMVENT01_STOCKNEGATIVO", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_STOCKNEGATIVO"))));
				htbVariables.put("PYMVENT01_CIERRECAJA", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_CIERRECAJA"))));
				htbVariables.put("PYMVENT01_STOCKCOMPARTIDO", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_STOCKCOMPARTIDO"))));
				htbVariables.put("PYMVENT01_CANTIDADSI", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_CANTIDADSI"))));
				htbVariables.put("PYMVENT01_MODIPRECIOS", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_MODIPRECIOS"))));
				htbVariables.put("PYMVENT01_VEIMAGEN", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_VEIMAGEN"))));
				htbVariables.put("PYMVENT01_TICKET_IMPGRAFICA", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_TICKET_IMPGRAFICA"))));
				htbVariables.put("PYMVENT01_TICKET_PRINTER", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_TICKET_PRINTER"))));
				htbVariables.put("PYMVENT01_CONCLIENTE", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_CONCLIENTE"))));
				htbVariables.put("PYMVENT01_COTIZATICKET", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_COTIZATICKET"))));
				htbVariables.put("PYMVENT01_CATALOGOGRAL", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_CATALOGOGRAL"))));
				htbVariables.put("PYMVENT01_REGALOSSINDESC", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_REGALOSSINDESC"))));
				htbVariables.put("PYMVENT01_NETEAALBORRAR", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_NETEAALBORRAR"))));
				
				// The service flag is preset to false and only turned on below when a nonzero
				// service amount is read.
				htbVariables.put("PYMVENT01_SERVICIO", new Boolean(false));
				// A missing vendor-password column leaves that flag false instead of stopping
				// startup.
				try{
					htbVariables.put("PYMVENT01_CLAVEVENDEDOR", new Boolean(JAMUtil.JAMConvBoolean(argRowSet.getInt("PYMVENT01_CLAVEVENDEDOR"))));
				}catch(Exception eg){
					htbVariables.put("PYMVENT01_CLAVEVENDEDOR", new Boolean(false));
				}
				
				try {
					// Example: a service amount of 15 sets the flag to true, while 0 leaves it
					// false. The amount itself is kept in dblServicios either way.
					dblServicios = argRowSet.getDouble("PYMVENT01_SERVICIO");
					if (dblServicios != 0)
						htbVariables.put("PYMVENT01_SERVICIO", new Boolean(true));
				} catch (Exception eg) { }
				
				try {
					// When the decimals column cannot be read, the previous value stays.
					intDecimales = argRowSet.getInt("PYMVENT01_DECIMALES");	
				} catch (Exception eg) { }

				try {
					// If the discount column fails, the mail is not read either, and both keep
					// their previous values.
					intDescuento = argRowSet.getInt("PYMVENT01_DESCUENTOS");
					strCorreo = argRowSet.getString("PYMVENT01_CORREOSEG");
				} catch (Exception eg) { }
				
			} catch (Exception eg) {
				System.out.println(eg.getMessage());
			}
		}

		/**
		 * Adds 2 to the stored decimals; for example, a stored 1 gives 3.
		 */
		public int getDecimales(){ return intDecimales + 2;}
		
		public int getDescuentos(){ return intDescuento;}
		
		public String getCorreo() {return strCorreo;}
		
		/**
		 * The stored Boolean is unboxed, so the key must have been put by startup before this
		 * call.
		 */
		public boolean getSiCandado(String argKey) {
			Boolean logTemp = htbVariables.get(argKey);
			return logTemp.booleanValue();
			
		}
		
		public double getServicio() {
			return dblServicios;
		}
		
	}




	/**
	 * This method initializes pnlEntradas	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlEntradas() {
		// Entry count on the west and entry amount in the center.
		if (pnlEntradas == null) {
			pnlEntradas = new JPanel();
			pnlEntradas.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEntradas.setPreferredSize(new java.awt.Dimension(100,35));
			pnlEntradas.setSize(new java.awt.Dimension(722,35));
			pnlEntradas.add(getPnlEntradasCantidad(), java.awt.BorderLayout.WEST);
			pnlEntradas.add(getPnlEntradasImporte(), java.awt.BorderLayout.CENTER);
		}
		return pnlEntradas;
	}

	
	/**
	 * This method initializes pnlEntradasCantidad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlEntradasCantidad() {
		if (pnlEntradasCantidad == null) {
			pnlEntradasCantidad = new JPanel();
			pnlEntradasCantidad.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEntradasCantidad.setPreferredSize(new java.awt.Dimension(300,35));
			pnlEntradasCantidad.add(getLblEntradasCanti(), java.awt.BorderLayout.WEST);
			pnlEntradasCantidad.add(getTxtEntradasCanti(), java.awt.BorderLayout.CENTER);
		}
		return pnlEntradasCantidad;
	}

	
	/**
	 * This method initializes lblEntradasCanti	
	 */
	private JAMLabel getLblEntradasCanti() {
		if (lblEntradasCanti == null) {
			lblEntradasCanti = new JAMLabel();
			lblEntradasCanti.setPreferredSize(new java.awt.Dimension(220,21));
			lblEntradasCanti.setIconInput(1);
			lblEntradasCanti.setJamFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			lblEntradasCanti.setText("Cant. de Entradas :");
		}
		return lblEntradasCanti;
	}

	
	/**
	 * This method initializes txtEntradasCanti	
	 */
	private JAMInputNumber getTxtEntradasCanti() {
		if (txtEntradasCanti == null) {
			// Five-wide integer display, read-only.
			txtEntradasCanti = new JAMInputNumber(5, 	JAMInputNumber.JAMINT);
			txtEntradasCanti.setFontJam(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			txtEntradasCanti.setEditable(false);
		}
		return txtEntradasCanti;
	}

	
	/**
	 * This method initializes pnlEntradasImporte	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlEntradasImporte() {
		if (pnlEntradasImporte == null) {
			pnlEntradasImporte = new JPanel();
			pnlEntradasImporte.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEntradasImporte.setPreferredSize(new java.awt.Dimension(300,35));
			pnlEntradasImporte.add(getLblEntradasImporte(), java.awt.BorderLayout.WEST);
			pnlEntradasImporte.add(getTxtEntradasImporte(), java.awt.BorderLayout.CENTER);
		}
		return pnlEntradasImporte;
	}

	
	/**
	 * This method initializes lblEntradasImporte	
	 */
	private JAMLabel getLblEntradasImporte() {
		if (lblEntradasImporte == null) {
			lblEntradasImporte = new JAMLabel();
			lblEntradasImporte.setPreferredSize(new java.awt.Dimension(280,21));
			lblEntradasImporte.setIconInput(1);
			lblEntradasImporte.setJamFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			lblEntradasImporte.setText("Importe Entradas :");
		}
		return lblEntradasImporte;
	}

	
	/**
	 * This method initializes txtEntradasImporte	
	 */
	private JAMInputNumber getTxtEntradasImporte() {
		if (txtEntradasImporte == null) {
			txtEntradasImporte = new JAMInputNumber(12, 	JAMInputNumber.JAMDBL);
			txtEntradasImporte.setFontJam(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
			txtEntradasImporte.setEditable(false);
		}
		return txtEntradasImporte;
	}

	/**
	 * This method initializes pnlFechaDesde	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFechaDesde() {
		if (pnlFechaDesde == null) {
			pnlFechaDesde = new JPanel();
			pnlFechaDesde.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFechaDesde.setPreferredSize(new java.awt.Dimension(310,21));
			pnlFechaDesde.setSize(new java.awt.Dimension(310,21));
			pnlFechaDesde.add(getLblFechaDesde(), java.awt.BorderLayout.WEST);
			pnlFechaDesde.add(getDatFechaDesde(), java.awt.BorderLayout.CENTER);
		}
		return pnlFechaDesde;
	}

	
	/**
	 * This method initializes lblFechaDesde	
	 */
	private JAMLabel getLblFechaDesde() {
		if (lblFechaDesde == null) {
			lblFechaDesde = new JAMLabel();
			lblFechaDesde.setPreferredSize(new java.awt.Dimension(130,21));
			lblFechaDesde.setIconInput(1);
			lblFechaDesde.setText("Fecha Desde :");
		}
		return lblFechaDesde;
	}

	
	/**
	 * This method initializes datFechaDesde	
	 * 	
	 * @return com.toedter.calendar.JDateChooser	
	 */
	private JDateChooser getDatFechaDesde() {
		if (datFechaDesde == null) {
			// Starts on the kernel date, like Hasta, so an untouched filter covers a single day.
			datFechaDesde = new JDateChooser(JAMLibKernel.getFecha());
		}
		return datFechaDesde;
	}

	
	/**
	 * This method initializes pnlFechaHasta	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFechaHasta() {
		if (pnlFechaHasta == null) {
			pnlFechaHasta = new JPanel();
			pnlFechaHasta.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFechaHasta.setPreferredSize(new java.awt.Dimension(310,21));
			pnlFechaHasta.setSize(new java.awt.Dimension(310,21));
			pnlFechaHasta.add(getLblFechaHasta(), java.awt.BorderLayout.WEST);
			pnlFechaHasta.add(getDatFechaHasta(), java.awt.BorderLayout.CENTER);
		}
		return pnlFechaHasta;
	}

	
	/**
	 * This method initializes lblFechaHasta	
	 */
	private JAMLabel getLblFechaHasta() {
		if (lblFechaHasta == null) {
			lblFechaHasta = new JAMLabel();
			lblFechaHasta.setPreferredSize(new java.awt.Dimension(130,21));
			lblFechaHasta.setIconInput(1);
			lblFechaHasta.setText("Fecha Hasta :");
		}
		return lblFechaHasta;
	}

	
	/**
	 * This method initializes datFechaHasta	
	 * 	
	 * @return com.toedter.calendar.JDateChooser	
	 */
	private JDateChooser getDatFechaHasta() {
		if (datFechaHasta == null) {
			datFechaHasta = new JDateChooser(JAMLibKernel.getFecha());
		}
		return datFechaHasta;
	}

	
	/**
	 * This method initializes pnlFechas	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFechas() {
		if (pnlFechas == null) {
			pnlFechas = new JPanel();
			// Desde and Hasta side by side; initialize may disable this whole panel.
			pnlFechas.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));
			pnlFechas.setPreferredSize(new java.awt.Dimension(600,21));
			pnlFechas.add(getPnlFechaDesde(), null);
			pnlFechas.add(getPnlFechaHasta(), null);
		}
		return pnlFechas;
	}

	
	/**
	 * This method initializes pnlFechasBusqueda	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFechasBusqueda() {
		if (pnlFechasBusqueda == null) {
			pnlFechasBusqueda = new JPanel();
			pnlFechasBusqueda.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFechasBusqueda.setPreferredSize(new java.awt.Dimension(743,21));
			// Date filter on the west and the Ver Historico button taking the rest.
			pnlFechasBusqueda.add(getPnlFechas(), java.awt.BorderLayout.WEST);
			pnlFechasBusqueda.add(getBtoVe(), java.awt.BorderLayout.CENTER);
		}
		return pnlFechasBusqueda;
	}
	
	/**
	 * This method initializes pnlCliente	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCliente() {
		if (pnlCliente == null) {
			pnlCliente = new JPanel();
			pnlCliente.setLayout(JAMUtil.JAMBorderLayout(5, 0));
			pnlCliente.setPreferredSize(new java.awt.Dimension(512,21));
			lblCliente = new JAMLabel();
			lblCliente.setPreferredSize(new java.awt.Dimension(130,21));
			lblCliente.setIconInput(0);
			lblCliente.setText("Cliente : ");
			pnlCliente.add(lblCliente, java.awt.BorderLayout.WEST);
			// The client search box drives cboCliente, whose id becomes the CLIENTE report
			// parameter.
			pnlCliente.add(getBuscaClientes(), java.awt.BorderLayout.CENTER);
		}
		return pnlCliente;
	}

	
	/**
	 * This method initializes cboCliente	
	 */
	private JAMCombo getCboCliente() {
		if (cboCliente == null) {
			cboCliente = new JAMCombo();
			cboCliente.setPreferredSize(new java.awt.Dimension(366,21));
		}
		return cboCliente;
	}

	
	/**
	 * This method initializes buscaClientes	
	 */
	private JAMBuscador getBuscaClientes() {
		if (buscaClientes == null) {
			// The search box is built on the client combo and this form.
			buscaClientes = new JAMBuscador(getCboCliente(), this);
			buscaClientes.setPreferredSize(new java.awt.Dimension(200, 35));
		}
		return buscaClientes;
	}
}

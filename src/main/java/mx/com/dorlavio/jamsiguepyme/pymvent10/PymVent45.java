/*
 * Manages warranty cases for sold serial-numbered items. It shows a browse of sales and the cases
 * tied to them, and an editor that moves a case through the stages Ingreso, Proveedor, Reparado,
 * Entregado and Completo. start loads the browse, the component catalog and the client list, and
 * the filter field or button reloads the browse through goEventoBtoCabFiltro. Opening a row checks
 * the user's security parameter against the row's status; rstRecuperaTroncal, rstLimpiaPantalla
 * and rstMueveRowsetAPantalla then load the header, detail and component rowsets and fill the
 * screen. Accepting runs rstValidaGets and rstMuevePantallaARowset, and rstGrabaTroncal writes the
 * three rowsets in one transaction. The current stage is never kept in a field;
 * getTabEnabledProcess recomputes it from the detail row's status columns each time it is needed.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedListener;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAcceso;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamcomponents.visual.JAMList;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent45 extends JAMForm implements Serializable  {

	private static final long serialVersionUID = 1L;

	/**
	 * Stage codes. They are compared with the browse's STATUS_CODE column, returned by
	 * getTabEnabledProcess and used directly as indexes of the Seguimiento tabs. INGRESO to
	 * ENTREGADO must therefore stay 0 to 3 in tab order; COMPLETO has no tab of its own.
	 */
	private static final int INGRESO = 0;
	private static final int PROVEEDOR = 1;
	private static final int REPARADO = 2;
	private static final int ENTREGADO = 3;
	private static final int COMPLETO = 4;
	
	private static final int SCR_CONCEPTOS = 1;
	
	/**
	 * Security parameter values, compared case-insensitively with JAMSegu().getParametroStr().
	 * Each one limits a user to rows in one stage. The Reparado and Entregado roles are matched by
	 * the strings RECIBO and ENTREGA, not by the stage names shown in the dialog.
	 */
	private static final String PARAM_INGRESO = "INGRESO";
	private static final String PARAM_PROVEEDOR = "PROVEEDOR";
	private static final String PARAM_REPARADO = "RECIBO";
	private static final String PARAM_ENTREGADO = "ENTREGA";
	private static final String PARAM_COMPLETO = "COMPLETADO";
	
	private JPanel Container_Frm = null;
			
	private JPanel pnlCabFiltro = null;
	private JPanel pnlPieFiltro = null;
	private JPanel pnlResumen = null;
	
	private JPanel pnlClientes = null;
	private JPanel pnlTop = null;
	private JPanel pnlDocNro = null;
	private JPanel pnlNroDoc = null;
	private JPanel pnlFechaDesde = null;
	
	private NumberFormat df1 = NumberFormat.getNumberInstance(Locale.ENGLISH);
	private DecimalFormat dfd1 = new DecimalFormat("#0.00");
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private SimpleDateFormat sdff = new SimpleDateFormat("MM'/'dd'/'yyyy");
	
	/**
	 * Both rowsets hold the case opened last. rstRecuperaTroncal replaces them on every load, and
	 * rstGrabaTroncal writes them.
	 */
	private JAMRowSet rstTroncal;		// CAB GARANTIAS 			(Datos Generales)
	private JAMRowSet rstDetalle;		// DETALLES GARANTIAS 		(Notas de los Tabs)
	private JAMForm objThis = null;
	
	private JAMLabel lblCabFiltro = null;
	private JAMLabel lblResumen = null;
	private JAMLabel lblClientes = null;
	private JAMLabel lblFechaDesde = null;
	private JAMLabel lblDocNro = null;
	
	private JAMButtonVe btoCabFiltro = null;
	private JAMButtonAcceso btoClientes = null;
	
	private JAMInputText txtCabFiltro = null;
	private JAMInputText txtResumen = null;
	private JAMInputText txtDocNro = null;
	
	private JAMList lstPieFiltro = null;
	
	/**
	 * Filled in start with the session company's clients, and refilled after each search with the
	 * company of the first result. A getId of -1 means no client is chosen, which rstValidaGets
	 * rejects.
	 */
	public JAMCombo cboClientes = null;					// Cliente de la garantia (RELA_SICINGR01)
	
	public JDateChooser datFechaDesde = null;			// Fecha de la Garantia PYMVENT45_FAPL
	
	/**
	 * Counts down from 0 and is shared by new detail rows and new component rows. Every temporary
	 * id handed out during the form's life is therefore a distinct negative number: the first new
	 * row gets -1, the next -2, and so on.
	 */
	private int intIdFalso = 0;				// Id Falso para los registros nuevos
	/**
	 * Receipt security code, where 0 means none has been generated for the current case.
	 * setCodigoDeSeguridad sets it and rstLimpiaPantalla(0) resets it. An Ingreso save needs it to
	 * be non-zero, and it is written to PYMVENT45_CODSEG only when it is non-zero.
	 */
	private int codigoAleatorio = 0;

	private JAMTab tabMain = null;
	private JPanel pnlTabDatos = null;
	private JAMTab tabSeguimiento = null;
	private JPanel pnlNotasGrales = null;
	private JAMAreaTexto txtNotasGrales = null;
	
	/**
	 * One panel per Seguimiento stage, each built with its stage code and this form.
	 * rstCargaListaVer hands all four panels the same information list.
	 */
	private PymVent45Tabs pnlTab00Ingreso = null;	
	private PymVent45Tabs pnlTab01Proveedor = null;	
	private PymVent45Tabs pnlTab02Reparado = null;	
	private PymVent45Tabs pnlTab03Entregado = null;	
	
	private JAMTab tabGral = null;
	private JAMGridEditable grdComponentes = null;
	private JPanel pnlComponentes = null;
	
	private JPanel pnlVeComponentes = null;
	private JAMLabel lblVeComponentes = null;
	private JAMCombo cboVeComponentes = null;
	private JAMAreaTexto txtNotasComponentes = null;	
	private JPanel pnlEntidad = null;												// Apellidos / Nombres
	private JPanel pnlApellidos = null;
	private JAMLabel lblApellidos = null;
	private JAMInputText txtApellidos = null;
	private JPanel pnlNombres = null;
	private JAMLabel lblNombres = null;
	private JAMInputText txtNombres = null;
	
	
	/**
	 * This is the default constructor
	 */
	public PymVent45() {
		super();
		initialize();
	}
	
	/**
	 * Each constructor passes its window options to JAMForm and then runs initialize, so the form
	 * is built and its data loaded before the constructor returns.
	 */
	public PymVent45(String title) {
		super(title);
		initialize();
	}

	public PymVent45(String title, boolean resizable) {
		super(title, resizable);
		initialize();
	}
	
	public PymVent45(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
		initialize();
	}
	
	public PymVent45(String title, boolean resizable, boolean closable, boolean maximizable) {
		super(title, resizable, closable, maximizable);
		initialize();
	}
	
	public PymVent45(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		initialize();
	}
		
	/**
	 * This method initializes this
	 */
	private void initialize() {
		// objThis must be set before getContainer_Frm runs, because the stage panels are created
		// with (PymVent45)objThis. getContainer_Frm builds the whole component tree, so the combos
		// and the list that start fills already exist when start runs.
		objThis = this;
		setClass(objThis,0,getContainer_Frm());
        addCabPanel(getPnlCabFiltro());
        addPiePanel(getPnlPieFiltro());
		start();
	}
	
	public void start() {
			
		try {
			
			// Buttons 0 and 2 of the form's button bar are hidden before any data is loaded.
			setButtonVisible(0, false);
			setButtonVisible(2, false);
			
            //-----------------------------------------------------------------------------------------------------//
            //                                       A J U S T E    D E    V I S T A
            //-----------------------------------------------------------------------------------------------------//
			objThis.setSize(new Dimension(67, 59));
			
            //-----------------------------------------------------------------------------------------------------//
            //                                         G R I L L A   P R I N C I P A L
            //-----------------------------------------------------------------------------------------------------//
			String[] arrSqls = new String[3];
			// The initial browse is loaded with -1 as the filter. The component catalog for the
			// editor combo and the session company's clients come back in the same call.
			arrSqls[0] = "Select * FROM PRD_PYMVENT45(-1)";
        	arrSqls[1] = "Select * FROM CBO_COMPONENTES";
        	arrSqls[2] = "SELECT * FROM CBO_SICINGR01_FACT WHERE RELA_SOCSYST01 = " + JAMLibKernel.getIdSocSyst01();
        	
            // All three queries go through one getRowSets call. The results are read back by the
            // same indexes used in arrSqls.
            JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSqls);  
            rstGrillaPrincipal(rstTmp[0]);

            // The id columns given here, ID_SOCSYST10 and ID_SICINGR01, are the values that getId
            // later returns and that positionAt and positionById match against.
            cboVeComponentes.setModel(new JAMComboView(rstTmp[1], "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));
            cboClientes.setModel(new JAMComboView(rstTmp[2], "ID_SICINGR01", "ENTIDAD", true));
            
		} catch(Exception e) {
			showDialog("Error General " + JAMUtil.getCrlf() +  e.getMessage());
			dispose();
		}
	}

	/**
	 * The checks run in order, and the first one that fails cancels the event through
	 * e.setCancel(true). A row must be selected, the security parameter must be set, and the
	 * parameter's stage must match the row's STATUS_CODE; for example, a PROVEEDOR user opening a
	 * row with STATUS_CODE 2 is refused. COMPLETO accepts a row of any status. After that, the
	 * item must have been sold and its sale must carry a client.
	 */
	public void EventoModi(ButtonPressedEvent e) throws Exception	{	
		
        JAMValidaVista("Debe elegir una fila de la grilla");
        
        String strParametro = JAMLibKernel.JAMSegu().getParametroStr();

        // The client combo starts disabled and is enabled again only for the INGRESO and COMPLETO
        // parameters. A non-empty parameter that matches none of the five skips every stage check
        // and leaves the combo disabled.
        cboClientes.setEnabled(false);
        
        if(strParametro == null || strParametro.equalsIgnoreCase(""))
        {
        	JAMUtil.showDialog("El modulo no tiene configurado la seguridad." + JAMUtil.getCrlf() + 
        					 "Vaya a la configuracion del Menu y luego a Parametros" + JAMUtil.getCrlf() +
        					 "Seleccione INGRESO, PROVEEDOR, REPARADO, ENTREGADO O COMPLETO.");
        	e.setCancel(true);
        	return;
        }
        
        if(strParametro.equalsIgnoreCase(PARAM_INGRESO))
        {
        	cboClientes.setEnabled(true);
        	if(getSearchRowset().getInt("STATUS_CODE")!=INGRESO)
        	{
        		JAMUtil.showDialog("El Usuario tiene autorizacion solo para INGRESO." + JAMUtil.getCrlf() + 
						"Esta queriendo entrar a un Status de la garantia diferente." +  JAMUtil.getCrlf() +
						"Status : " + getSearchRowset().getString("status"));
        		e.setCancel(true);
        		return;
        	}
        }
        else if(strParametro.equalsIgnoreCase(PARAM_PROVEEDOR))
        {
        	if(getSearchRowset().getInt("STATUS_CODE")!=PROVEEDOR)
        	{
        		JAMUtil.showDialog("El Usuario tiene autorizacion solo para PROVEEDOR." + JAMUtil.getCrlf() + 
						"Esta queriendo entrar a un Status de la garantia diferente." +  JAMUtil.getCrlf() +
						"Status : " + getSearchRowset().getString("status"));
        		e.setCancel(true);
        		return;
        	}
        }
        else if(strParametro.equalsIgnoreCase(PARAM_REPARADO))
        {
        	if(getSearchRowset().getInt("STATUS_CODE")!=REPARADO)
        	{
        		JAMUtil.showDialog("El Usuario tiene autorizacion solo para REPARADO." + JAMUtil.getCrlf() + 
						"Esta queriendo entrar a un Status de la garantia diferente." +  JAMUtil.getCrlf() +
						"Status : " + getSearchRowset().getString("status"));
        		e.setCancel(true);
        		return;
        	}
        }
        else if(strParametro.equalsIgnoreCase(PARAM_ENTREGADO))
        {
        	if(getSearchRowset().getInt("STATUS_CODE")!=ENTREGADO)
        	{
        		JAMUtil.showDialog("El Usuario tiene autorizacion solo para ENTREGADO." + JAMUtil.getCrlf() + 
						"Esta queriendo entrar a un Status de la garantia diferente." +  JAMUtil.getCrlf() +
						"Status : " + getSearchRowset().getString("status"));
        		e.setCancel(true);
        		return;
        	}
        }
        else if(strParametro.equalsIgnoreCase(PARAM_COMPLETO))
        {
        	cboClientes.setEnabled(true);
        }

        // A null sale-line code means the serial number has no sale, so no warranty can be opened
        // for it.
        if(getSearchRowset().getString("PYMVENT21_CODIGO")==null)
        {
        	JAMUtil.showDialog("Ese Numero de Serie no ha Sido Vendido");
        	e.setCancel(true);
        	return;
        }
        
        // A zero rela_pymvent24 means the sale has no client. The dialog sends the user to fix the
        // ticket first.
        if(getSearchRowset().getInt("rela_pymvent24")==0)
        {
        	JAMUtil.showDialog("Debe ir a modificar el Ticket o cambiar la configuracion del SiguePOS" + JAMUtil.getCrlf() +
        					"para proceder a una Garantia. Actualmente la compra no tiene Cliente.");
        	e.setCancel(true);
        	return;
        }
        
        // Loading comes first because rstMueveRowsetAPantalla reads rstTroncal and rstDetalle.
        // Clearing comes before filling so that fields a new case leaves unset do not keep the
        // previous case's values.
        rstRecuperaTroncal(0);		// Recuperacion del registro seleccionado
        rstLimpiaPantalla(0);		// limpieza total de la pantalla
        rstMueveRowsetAPantalla(0);	// movimiento total del rowset a los campos de entrada
	}
	
	public void EventoAlta(ButtonPressedEvent e) throws Exception {	
	}
	
	/**
	 * Deleting reuses every check of EventoModi and loads the case onto the screen, so the same
	 * stage rules apply and the user sees what will be removed.
	 */
	public void EventoBaja(ButtonPressedEvent e) throws Exception {
		EventoModi(e);
	}
	
	public void EventoInforme(ButtonPressedEvent e) throws Exception {
	}

	public void EventoReporte(ButtonPressedEvent e) throws Exception {
	}
	
	public void EventoConsulta(ButtonPressedEvent e) throws Exception {		
	}

	public void EventoErrorAltBajaModi() throws Exception {
	}
		
	public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception {			
	}

	public void EventoAceptaModi(ButtonPressedEvent e) throws Exception {
		
        // When validation fails, nothing is copied into the rowsets and the event is cancelled, so
        // rstGrabaTroncal is never reached.
        if(!rstValidaGets(0)) 
        {
        	e.setCancel(true);
        	return;
        }
        
        rstMuevePantallaARowset(0);
        rstGrabaTroncal(0);			// Graba los Registros de la Garantia
	}

	public void EventoAceptaBaja(ButtonPressedEvent e) throws Exception {
		// Only the header row is deleted here. The detail and component rowsets go into the same
		// transaction unchanged.
		rstTroncal.deleteRow();
		rstGrabaTroncal(0);			// Graba los Registros de la Garantia
	}
	
	public void EventoAceptaReporte(ButtonPressedEvent e) throws Exception {		
	}
	
	public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception {		
	}
	
	public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception {
	}
	
	public void EventoCancela() {
	}

	public void EventoErrorCancelaAcepta() throws Exception {
		// Runs when the write fails. The rowsets and the component grid are then reloaded from the
		// database, so they lose unsaved changes; the typed fields keep theirs.
		rstTroncal.cancelIDModifications();			//Devuelve los nuevos IDs a como estaban antes
		rstRecuperaTroncal(0);
        rstTroncal.first();
	}

	// ***************************************************************************
	//                      	Rutinas propias del SiguePYME                         
	// ***************************************************************************

	public void rstRecuperaTroncal(int argFlag) throws Exception	{

        //-----------------------------------------------------------------------------------------------------//
		//                                      R O W S E T   T R O N C A L :
        //-----------------------------------------------------------------------------------------------------//
        String[] arrSqls=new String[3]; 
        // All three queries select by getIdTroncal(). rstMuevePantallaARowset treats an empty
        // header rowset as a new case and inserts rather than updates.
        arrSqls[0] = "SELECT * FROM PYMVENT45_CAB_GARANTIAS WHERE ID_PYMVENT45 = " + getIdTroncal();
        arrSqls[1] = "SELECT * FROM PYMVENT46_DET_GARANTIAS WHERE RELA_PYMVENT45 = " + getIdTroncal();
        arrSqls[2] = "SELECT * FROM GRD_PYMVENT47 WHERE RELA_PYMVENT45 = " + getIdTroncal();
		JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
		
        // The fields are replaced, not merged, so any unsaved edits in the previous rowsets are
        // dropped.
        rstTroncal = rstRecibe[0];
        rstDetalle = rstRecibe[1];
		
		// The grid is started with the GRD_PYMVENT47 rows and the name PYMVENT47_DET_COMPONENTES.
		// Codigo and Componente are the two columns made visible by name here. The grid is sorted
		// by code, and both columns are set to width 150 before the general width adjustment.
		grdComponentes.StartUp(rstRecibe[2],"PYMVENT47_DET_COMPONENTES");
		grdComponentes.getJAMGrid().addSortKey("SOCSYST10_CODIGO");
		grdComponentes.getJAMGrid().getColumn("SOCSYST10_CODIGO").setHeader("Codigo");
		grdComponentes.getJAMGrid().getColumn("SOCSYST10_FILTRO_DES").setHeader("Componente");
		grdComponentes.getJAMGrid().getColumn("SOCSYST10_CODIGO").setVisible(true);
		grdComponentes.getJAMGrid().getColumn("SOCSYST10_FILTRO_DES").setVisible(true);
		grdComponentes.getJAMGrid().adjustcolumnWidht("SOCSYST10_CODIGO",150);
		grdComponentes.getJAMGrid().adjustcolumnWidht("SOCSYST10_FILTRO_DES",150);
		grdComponentes.getJAMGrid().adjustcolumnWidht();
		grdComponentes.getJAMGrid().repaint();  
		
	}

	/**
	 * The header, detail and component rowsets are added to one JAMDataActionsGroup and sent with
	 * a single setTransaction call, so the three tables are written together. The NAME entries
	 * give each table and its key column; the HEADER entries tie the detail and component rows to
	 * the header through RELA_PYMVENT45.
	 */
	public void rstGrabaTroncal(int argFlag) throws Exception {

        //Declara la transaccion
		final JAMDataActionsGroup write = new JAMDataActionsGroup();

        //Add the query - result pairs to transact as a unique SQL command
        write.addAction(rstTroncal,new String[]{"NAME=PYMVENT45;ID_PYMVENT45"});
        write.addAction(rstDetalle,new String[]{"NAME=PYMVENT46;ID_PYMVENT46","HEADER=PYMVENT45;RELA_PYMVENT45"});
        write.addAction(grdComponentes.getRowSetWrite(),new String[]{"NAME=PYMVENT47;ID_PYMVENT47","HEADER=PYMVENT45;RELA_PYMVENT45"});
        JAMClienteDB.setTransaction(write);
        
        // This line runs only if setTransaction did not throw. It reloads the browse with the
        // current filter text so the row shows its new status. goEventoBtoCabFiltro catches its
        // own exceptions, so a failed reload shows a dialog and does not undo the write.
        goEventoBtoCabFiltro();									//Regeneracion del BROWSE
		
	}

	public void rstMueveRowsetAPantalla(int argFlag)	throws Exception {
        // Both rowsets are put on their first row because every read below uses the current row.
        // rstCargaListaVer rebuilds the information list from the selected search row.
        rstTroncal.first();
        rstDetalle.first();
        rstCargaListaVer();
        
        // The client comes from the search row's RELA_SICINGR01_GARANTIA, the case's client or, for
        // a new warranty, the sale's. A new warranty shows its document number as pending, and only
        // the Ingreso tab is enabled.
        cboClientes.positionAt(getSearchRowset().getInt("RELA_SICINGR01_GARANTIA"));
        if(getIdTroncal()<=0)			// Es Nuevo
        {
        	txtDocNro.setText("...pendiente..");
        	// For a new case getTabEnabledProcess returns INGRESO, so only the first Seguimiento
        	// tab is enabled and selected, and button 7 is shown.
        	setEnabledTabs(getTabEnabledProcess(),false);
        	setButtonVisible(7,true);
        	return;
        }
        
		txtDocNro.setText(rstTroncal.getString("PYMVENT45_DOCNRO"));
		txtResumen.setText(rstTroncal.getString("PYMVENT45_RESUMEN"));
		txtNotasGrales.setText(rstTroncal.getString("PYMVENT45_NOTAS"));
        datFechaDesde.setDate(rstTroncal.getDateTime("PYMVENT45_FAPL"));

        if(getIdTroncal()>0)		// Ya esta Ingresado
        {                               
        	pnlTab00Ingreso.setNotas(rstDetalle.getString("PYMVENT46_NOTAS_RECIBO"));
        	pnlTab01Proveedor.setNotas(rstDetalle.getString("PYMVENT46_NOTAS_PROVEE"));
        	pnlTab02Reparado.setNotas(rstDetalle.getString("PYMVENT46_NOTAS_REPARADO"));
        	pnlTab03Entregado.setNotas(rstDetalle.getString("PYMVENT46_NOTAS_ENTREGADO"));
        	pnlTab02Reparado.setSerie(rstDetalle.getString("PYMVENT46_NROSERIE_REPOS"));
        	
        	// The branch reception date is loaded only in the Entregado stage, because only an
        	// Entregado save can keep a value in that column.
        	if(getTabEnabledProcess() == ENTREGADO) pnlTab03Entregado.setFechaRecibidoSucursal(rstDetalle.getDateTime("PYMVENT46_FAPL_SUCURSAL"));
        	
        	txtApellidos.setText(rstTroncal.getString("PYMVENT45_APELLIDOS"));
        	txtNombres.setText(rstTroncal.getString("PYMVENT45_NOMBRES"));
        }
        
        // Only the current stage's tab is enabled at first. A completed case then gets all four
        // tabs enabled, so its whole history can be viewed, and button 7 hidden. Every other stage
        // keeps button 7 visible.
        setEnabledTabs(getTabEnabledProcess(),false);
        
        if(getTabEnabledProcess() == COMPLETO)
        {
        	setButtonVisible(7,false);
        	setEnabledTabs(getTabEnabledProcess(),true);
        }
        else	
        {
        	setButtonVisible(7,true);
        }
	}

	/**
	 * Copies the screen into rstTroncal and rstDetalle, either as new rows or as updates to their
	 * first rows. The database write is left to rstGrabaTroncal. An empty header rowset marks a
	 * new case.
	 */
	public void rstMuevePantallaARowset(int argFlag)	throws Exception
	{
        boolean logFlagAlta = false;
        if(rstTroncal.getRowcount()==0) logFlagAlta = true;

        //-----------------------------------------------------------------------------------------------------//
		//	Mueve de todos los campos del formulario al rowset correspondiente
        //-----------------------------------------------------------------------------------------------------//
		if(logFlagAlta)
		{
			// A new case starts both rows as insert rows. It copies the company, branch and RELA_
			// references and the lot number from the selected search row, and gives the detail row
			// the next negative temporary id.
			rstTroncal.moveToInsertRow();
			rstDetalle.moveToInsertRow();
			
			rstTroncal.updateInt("RELA_SOCSYST01", getSearchRowset().getInt("RELA_SOCSYST01"));
			rstTroncal.updateInt("RELA_SOCWFLO01", getSearchRowset().getInt("RELA_SOCWFLO01"));
			rstTroncal.updateInt("ID_PYMVENT45",getIdTroncal());
			rstTroncal.updateString("PYMVENT45_DOCNRO", txtDocNro.getText());
			
			rstTroncal.updateString("PYMVENT45_APELLIDOS", txtApellidos.getText());
			rstTroncal.updateString("PYMVENT45_NOMBRES", txtNombres.getText());
			
			rstDetalle.updateInt("RELA_PYMVENT45",getIdTroncal());
			
			rstDetalle.updateInt("RELA_PYMVENT21",getSearchRowset().getInt("RELA_PYMVENT21"));
			rstDetalle.updateIntCombo("RELA_PYMINVE27", getSearchRowset().getInt("RELA_PYMINVE27"));
			rstDetalle.updateIntCombo("RELA_PYMINVE24", getSearchRowset().getInt("RELA_PYMINVE24"));
			rstDetalle.updateInt("RELA_PYMINVE31", getSearchRowset().getInt("RELA_PYMINVE31"));
			rstDetalle.updateInt("RELA_PYMINVE30", -1);								// Corresponde al Status.
			rstDetalle.updateNull("RELA_PYMINVE30_PROVEEDOR");
			rstDetalle.updateNull("RELA_PYMINVE30_REPARADO");
			rstDetalle.updateNull("RELA_PYMINVE30_ENTREGADO");
			rstDetalle.updateInt("RELA_PYMINVE10",getSearchRowset().getInt("RELA_PYMINVE10"));
			rstDetalle.updateInt("RELA_PYMINVE40_DANADO",getSearchRowset().getInt("RELA_PYMINVE40_DANADO"));
			rstDetalle.updateInt("RELA_SOCUSUA02",JAMIdUsuario());
			rstDetalle.updateInt("RELA_SOCWFLO01",getSearchRowset().getInt("RELA_SOCWFLO01"));			
            rstDetalle.updateInt("ID_PYMVENT46",--intIdFalso);
            
            rstDetalle.updateString("PYMVENT46_NROSERIE", getSearchRowset().getString("PYMINVE31_NROLOTE"));
		}
		else
		{
	        // An existing case is edited in place on the first row of each rowset.
	        // moveToCurrentRow only takes effect if an insert row is still active; JDBC ignores it
	        // otherwise.
	        rstTroncal.first();
	        rstDetalle.first();
	        rstTroncal.moveToCurrentRow();
	        rstDetalle.moveToCurrentRow();
		}

        // The branch reception date is cleared on every save. Only an Entregado save with
        // isFechaEntregado set writes it back, so any other save erases a stored date.
        rstDetalle.updateNull("PYMVENT46_FAPL_SUCURSAL");
		
		// Saving in a stage writes -1 into that stage's status column, which moves
		// getTabEnabledProcess to the next stage on the next load. For example, a Proveedor save
		// sets RELA_PYMINVE30_PROVEEDOR to -1; with the other two columns still zero, the case
		// then reads as REPARADO. An Ingreso save sets none of the three columns.
		if(getTabEnabledProcess() == PROVEEDOR) 
		{
			rstDetalle.updateInt("RELA_PYMINVE30_PROVEEDOR", -1);				// Status Proveedor
		}
		else if(getTabEnabledProcess() == REPARADO)
		{
			rstDetalle.updateInt("RELA_PYMINVE30_REPARADO", -1);				// Status Reparado
			rstDetalle.updateString("PYMVENT46_NROSERIE_REPOS", pnlTab02Reparado.getNroSerie());   // Numero de Serie Nueva
		}
		else if(getTabEnabledProcess() == ENTREGADO) 
		{
			// Entregado takes two saves. A save with isFechaEntregado records the branch reception
			// date and keeps the column null, so the case stays in Entregado. A later save without
			// it sets the column to -1, and the case then reads as COMPLETO; rstValidaGets asks
			// for the security code only on this second kind of save.
			if(pnlTab03Entregado.isFechaEntregado())
			{
				rstDetalle.updateNull("RELA_PYMINVE30_ENTREGADO");
				rstDetalle.updateDateTime("PYMVENT46_FAPL_SUCURSAL", pnlTab03Entregado.getFechaRecibidoSucursal());
			}
			else
			rstDetalle.updateInt("RELA_PYMINVE30_ENTREGADO", -1);			// Status Entregado
		}
		
        // The code is stored as its decimal text, so 4821 becomes "4821". A zero code leaves the
        // stored value unchanged.
        if(codigoAleatorio!=0)
        {
        	rstTroncal.updateString("PYMVENT45_CODSEG",new Integer(codigoAleatorio).toString());
        }
		
		// The client is written on every save. When the combo is disabled, the client it is
		// positioned on is still written.
		rstTroncal.updateInt("RELA_SICINGR01",cboClientes.getId());

		rstTroncal.updateString("PYMVENT45_RESUMEN",txtResumen.getText());
		rstTroncal.updateString("PYMVENT45_NOTAS", txtNotasGrales.getText());

        rstTroncal.updateDateTime("PYMVENT45_FAPL",datFechaDesde.getDate());
        rstDetalle.updateDateTime("PYMVENT46_FAPL",datFechaDesde.getDate());
		
        // RELA_PYMINGR06 is copied again from the search row on every save, not only when the case
        // is inserted.
        rstDetalle.updateIntCombo("RELA_PYMINGR06", getSearchRowset().getInt("RELA_PYMINGR06"));
        
        // All four stage notes are written on each save, whichever tab was enabled, so the notes
        // of earlier stages are rewritten as loaded.
        rstDetalle.updateString("PYMVENT46_NOTAS_RECIBO",pnlTab00Ingreso.getNotas());
        rstDetalle.updateString("PYMVENT46_NOTAS_PROVEE",pnlTab01Proveedor.getNotas());
        rstDetalle.updateString("PYMVENT46_NOTAS_REPARADO",pnlTab02Reparado.getNotas());
        rstDetalle.updateString("PYMVENT46_NOTAS_ENTREGADO",pnlTab03Entregado.getNotas());

        if(logFlagAlta)
        {
            // insertRow adds the new row to the rowset and moveToCurrentRow leaves the insert row.
            // An existing case uses updateRow instead. Either way, the database is written later
            // by rstGrabaTroncal.
            rstTroncal.insertRow();
            rstTroncal.moveToCurrentRow();
            rstDetalle.insertRow();
            rstDetalle.moveToCurrentRow();
        }
        else
        {
            rstTroncal.updateRow();
            rstDetalle.updateRow();
        } 
	}

	public void rstLimpiaPantalla(int argFlag)
	{
		// Flag 0 clears the whole case screen. It resets the date to JAMLibKernel.getFecha(),
		// returns both tab groups to their first tab and sets the security code back to 0. It has
		// no break, so it falls through to flag 1, which clears only the component editor. Any
		// other flag changes nothing.
		switch(argFlag)
		{
			case 0:					// Global
		        txtDocNro.setText("");
		        txtResumen.setText("");
		        pnlTab00Ingreso.setNotas("");
		        pnlTab01Proveedor.setNotas("");
		        pnlTab02Reparado.setNotas("");
		        pnlTab03Entregado.setNotas("");
		        txtNotasGrales.setText("");
		        datFechaDesde.setDate(JAMLibKernel.getFecha());
		        
		        tabMain.setSelectedIndex(0);
		        tabSeguimiento.setSelectedIndex(0);
		        
		        codigoAleatorio = 0;						//Restaura el Codigo de Seguridad en 0
		        pnlTab03Entregado.setCodSeguridad("");
		        pnlTab02Reparado.setSerie("");
		        
		        txtApellidos.setText("");
		        txtNombres.setText("");
		        
			case 1:
		        cboVeComponentes.positionAt(-1);
		        txtNotasComponentes.setText("");
				break;
				
			default:
				break;
		}

	}

    private void rstGrillaPrincipal(JAMRowSet argRowSet) throws Exception {
        // Hiding every column first means only the twelve columns named below appear, each with
        // its header, sorted by PYMINVE10_CODIGO.
        getSelectionGrid().setSortedView(new JAMSortedView(argRowSet));
        getSelectionGrid().setAllColumnsVisible(false);
        getSelectionGrid().addSortKey("PYMINVE10_CODIGO");

        getSelectionGrid().getColumn("ID_PYMVENT45").setHeader("Folio Captura");
        getSelectionGrid().getColumn("pymvent21_codigo").setHeader("Codigo");
        getSelectionGrid().getColumn("pymvent21_descripcion").setHeader("Producto");
        getSelectionGrid().getColumn("PYMINVE31_NROLOTE").setHeader("No. Serie");
        getSelectionGrid().getColumn("PYMVENT20_DOCNRO").setHeader("Ticket");
        getSelectionGrid().getColumn("PYMVENT20_FAPL").setHeader("Fecha Venta");
        getSelectionGrid().getColumn("pymvent21_impounitario").setHeader("Importe");
        getSelectionGrid().getColumn("PYMINVE25_DOCNRO").setHeader("Solicitud");
        getSelectionGrid().getColumn("PYMINVE24_DOCNRO").setHeader("Factura");
        getSelectionGrid().getColumn("PYMINVE24_FECNRO").setHeader("Fecha Fact.");
        getSelectionGrid().getColumn("PROVEEDOR").setHeader("Proveedor");
        getSelectionGrid().getColumn("PYMINVE26_IMPCOSTOUNI").setHeader("Compra");
        
        getSelectionGrid().getColumn("ID_PYMVENT45").setVisible(true);
        getSelectionGrid().getColumn("pymvent21_codigo").setVisible(true);
        getSelectionGrid().getColumn("pymvent21_descripcion").setVisible(true);
        getSelectionGrid().getColumn("PYMINVE31_NROLOTE").setVisible(true);
        getSelectionGrid().getColumn("PYMVENT20_DOCNRO").setVisible(true);
        getSelectionGrid().getColumn("PYMVENT20_FAPL").setVisible(true);
        getSelectionGrid().getColumn("pymvent21_impounitario").setVisible(true);
        getSelectionGrid().getColumn("PYMINVE25_DOCNRO").setVisible(true);
        getSelectionGrid().getColumn("PYMINVE24_DOCNRO").setVisible(true);
        getSelectionGrid().getColumn("PYMINVE24_FECNRO").setVisible(true);
        getSelectionGrid().getColumn("PROVEEDOR").setVisible(true);
        getSelectionGrid().getColumn("PYMINVE26_IMPCOSTOUNI").setVisible(true);
        
        
        getSelectionGrid().adjustcolumnWidht();
        getSelectionGrid().repaint();
        // Row 0 is selected only when the grid has rows. The information list is rebuilt
        // afterwards and returns early when the search rowset is empty.
        if(getSelectionGrid().getRowCountReal()!=0)
            getSelectionGrid().setSelectionRow(0, 0);
        
		rstCargaListaVer();
    }

	private void rstCargaListaVer() throws Exception
	{
		// The list is cleared first, so an empty result leaves it empty. Invoice and billing
		// values that may be null go through getValor and appear as N/A.
		lstPieFiltro.JAMRemoveAll();
		JAMRowSet argRowSet = getSearchRowset();
				
		if (argRowSet.getRowcount() == 0) return;
		
		lstPieFiltro.JAMAddElemento("ESTATUS ACTUAL : " + argRowSet.getString("status"));
		lstPieFiltro.JAMAddElemento(JAMUtil.getStuff("","-",90));
        
		lstPieFiltro.JAMAddElemento("EMPRESA : " + argRowSet.getString("socsyst01_descri"));
		lstPieFiltro.JAMAddElemento("SUCURSAL : " + argRowSet.getString("socwflo01_descri"));
		lstPieFiltro.JAMAddElemento("PUNTO DE VENTA : " + argRowSet.getString("pymvent01_descripcion"));
		lstPieFiltro.JAMAddElemento("CAJERO : " + argRowSet.getString("cajero"));
		lstPieFiltro.JAMAddElemento(JAMUtil.getStuff("","-",90));
		
		lstPieFiltro.JAMAddElemento("CLIENTE POS : " + argRowSet.getString("CLIENTE_POS"));
		lstPieFiltro.JAMAddElemento("CLIENTE PYME : " + argRowSet.getString("CLIENTE_PYME"));
		lstPieFiltro.JAMAddElemento("CLIENTE GARANTIA : " + argRowSet.getString("CLIENTE_GARANTIA"));
		lstPieFiltro.JAMAddElemento(JAMUtil.getStuff("","-",90));
		
		lstPieFiltro.JAMAddElemento("CODIGO : " + argRowSet.getString("pymvent21_codigo"));
		lstPieFiltro.JAMAddElemento("PRODUCTO : " + argRowSet.getString("pymvent21_descripcion"));
		lstPieFiltro.JAMAddElemento("NUMERO DE SERIE : " + argRowSet.getString("PYMINVE31_NROLOTE"));
		lstPieFiltro.JAMAddElemento(JAMUtil.getStuff("","-",90));
		
		lstPieFiltro.JAMAddElemento("TICKET # : " + argRowSet.getString("PYMVENT20_DOCNRO"));
		lstPieFiltro.JAMAddElemento("FECHA TICKET : " + argRowSet.getString("PYMVENT20_FAPL"));
		lstPieFiltro.JAMAddElemento("PRECIO VENTA : " + argRowSet.getString("pymvent21_impounitario"));
		lstPieFiltro.JAMAddElemento(JAMUtil.getStuff("","-",90));
		
		lstPieFiltro.JAMAddElemento("SOLICITUD # : " + getValor(argRowSet.getString("PYMINVE25_DOCNRO")));
		lstPieFiltro.JAMAddElemento(JAMUtil.getStuff("","-",90));
		
		lstPieFiltro.JAMAddElemento("FACTURA RECIBIDA # : " + getValor(argRowSet.getString("PYMINVE24_DOCNRO")));
		lstPieFiltro.JAMAddElemento("FECHA FACTURA : " + getValor(argRowSet.getString("PYMINVE24_FECNRO")));
		lstPieFiltro.JAMAddElemento("PROVEEDOR : " + getValor(argRowSet.getString("PROVEEDOR")));
		lstPieFiltro.JAMAddElemento(JAMUtil.getStuff("","-",90));
		
		// The purchase price is listed only for users whose security parameter is COMPLETADO.
		String strParametro = JAMLibKernel.JAMSegu().getParametroStr();
		if(PARAM_COMPLETO.equalsIgnoreCase(strParametro))
		{
			lstPieFiltro.JAMAddElemento("PRECIO DE COMPRA : " + getValor(argRowSet.getString("PYMINVE26_IMPCOSTOUNI")));
			lstPieFiltro.JAMAddElemento(JAMUtil.getStuff("","-",90));
		}
		
		lstPieFiltro.JAMAddElemento("FACTURADO : " + getValor(argRowSet.getString("pymingr01_docnro")));
		lstPieFiltro.JAMAddElemento("FECHA FACTURADO : " + getValor(argRowSet.getString("pymingr01_ffac")));
		lstPieFiltro.JAMAddElemento("CONCEPTO CONTABLE : " + getValor(argRowSet.getString("pymingr01_concepto")));
		
		lstPieFiltro.JAMSetSelectedIndex(0);
		
		pnlTab00Ingreso.setInformacion(lstPieFiltro.JAMGetFullContainer());
		pnlTab01Proveedor.setInformacion(lstPieFiltro.JAMGetFullContainer());
		pnlTab02Reparado.setInformacion(lstPieFiltro.JAMGetFullContainer());
		pnlTab03Entregado.setInformacion(lstPieFiltro.JAMGetFullContainer());
	}
	
    /**
     * The checks run in order and stop at the first failure with a dialog and false. Summary,
     * first names and last names must be non-blank after trimming; a client must be chosen (id
     * other than -1); then the current stage's rules apply. For example, a blank Apellidos with
     * the other texts filled fails on the third entry, and the message uses lblApellidos's text.
     */
    public boolean rstValidaGets(int argFlag) throws Exception {
    	
        String aGetInputTexto[][] = new String[3][2];
        aGetInputTexto[0][0] = txtResumen.getText().trim();
        aGetInputTexto[0][1] = lblResumen.getText();
        
        aGetInputTexto[1][0] = txtNombres.getText().trim();
        aGetInputTexto[1][1] = lblNombres.getText();
        
        aGetInputTexto[2][0] = txtApellidos.getText().trim();
        aGetInputTexto[2][1] = lblApellidos.getText();
        
        for(int i=0;i<aGetInputTexto.length;i++) {
            if(aGetInputTexto[i][0].equalsIgnoreCase("")) {
                JAMUtil.showDialog("Debe ingresar el campos " + aGetInputTexto[i][1] + " solicitados");
                return false;
            }
        }
        
        int[] aGetInputComboInt = new int[1];
        String[] aGetInputComboStr = new String[aGetInputComboInt.length];
        aGetInputComboInt[0] = cboClientes.getId();
        aGetInputComboStr[0] = lblClientes.getText();
        
        for(int i=0;i<aGetInputComboInt.length;i++) {
            if(aGetInputComboInt[i] == -1) {
                JAMUtil.showDialog("Debe Seleccionar el Combo " + aGetInputComboStr[i] + " solicitados");
                return false;
            }
        }
          
        // In Entregado, unless this save only records the reception date, the typed code must
        // equal PYMVENT45_CODSEG, ignoring case.
        if(getTabEnabledProcess() == ENTREGADO)
        {
	        if(!pnlTab03Entregado.isFechaEntregado())
	        {
		        if(!rstTroncal.getString("PYMVENT45_CODSEG").equalsIgnoreCase(pnlTab03Entregado.getCodSeguridad()))
		        {
		        	JAMUtil.showDialog("El codigo de seguridad no concuerda con el ingresado");
		        	return false;
		        }
	        }
        }
        
        // A new case cannot be saved until a receipt has been printed and setCodigoDeSeguridad has
        // stored a non-zero code. Its Ingreso notes must also be non-empty. These notes are not
        // trimmed, so text made only of spaces passes.
        if(getTabEnabledProcess() == INGRESO)			//Ingreso. Exige el codigo de seguridad generado.
        {
	        if(codigoAleatorio == 0)
	        {
	        	JAMUtil.showDialog("Debe Imprimir el recibo para generar el C\u00f3digo de Seguridad");
	        	return false;
	        }
	        
	        if(pnlTab00Ingreso.getNotas().equalsIgnoreCase(""))
	        {
	        	JAMUtil.showDialog("Debe Ingresar Notas en Ingreso");
	        	return false;
	        }
        }
        else if(getTabEnabledProcess() == PROVEEDOR)					//Proveedor
        {
	        if(pnlTab01Proveedor.getNotas().equalsIgnoreCase(""))
	        {
	        	JAMUtil.showDialog("Debe Ingresar Notas en Envio a Proveedor");
	        	return false;
	        }
        }
        else if(getTabEnabledProcess() == REPARADO)					//Reparado
        {
	        if(pnlTab02Reparado.getNotas().equalsIgnoreCase(""))
	        {
	        	JAMUtil.showDialog("Debe Ingresar Notas en Recibido del Proveedor");
	        	return false;
	        }
        }
        return true;
    }

	/**
	 * Reloads the browse with the trimmed filter text passed as a string argument of
	 * PRD_PYMVENT45; single quotes are doubled so the text stays inside the SQL literal. The
	 * client combo is then rebuilt for the company of the first result and positioned on that
	 * row's warranty client. With no results, both ids stay -1. Errors are shown in a dialog and
	 * not rethrown.
	 */
	private void goEventoBtoCabFiltro()
    {
        try
        {        
            String[] arrSqls=new String[1]; 
            arrSqls[0] = "Select * FROM PRD_PYMVENT45('" + txtCabFiltro.getText().trim().replace("'", "''") + "')";
            rstGrillaPrincipal(JAMClienteDB.getRowSets(arrSqls)[0]);
            
            int argIdSocSyst01 = -1;
            int argIdSicIngr01 = -1;

            if(getSearchRowset().getRowcount()!=0)
            {
	            getSearchRowset().first();
	            argIdSocSyst01 = getSearchRowset().getInt("RELA_SOCSYST01");
	            argIdSicIngr01 = getSearchRowset().getInt("RELA_SICINGR01_GARANTIA");
            }
            
            arrSqls[0] = "SELECT * FROM CBO_SICINGR01_FACT WHERE RELA_SOCSYST01 = " + argIdSocSyst01;
            cboClientes.setModel(new JAMComboView(JAMClienteDB.getRowSets(arrSqls)[0],"ID_SICINGR01","ENTIDAD",true));          
            cboClientes.positionAt(argIdSicIngr01);

		} catch (Exception eg) {
			showDialog("Error no esperado : " + eg.getMessage());
		}
    }
	
	/**
	 * Derives the stage from the three status columns of the first detail row, and moves
	 * rstDetalle to that row as it does so. A new case (getIdTroncal() zero or less) is INGRESO.
	 * All three columns zero gives PROVEEDOR; only Proveedor non-zero gives REPARADO; Proveedor
	 * and Reparado non-zero with Entregado zero gives ENTREGADO. Any other combination, for
	 * example Entregado non-zero, gives COMPLETO.
	 */
	private int getTabEnabledProcess() throws SQLException 
	{
    	if(getIdTroncal() <= 0)
    	{
    		return INGRESO;
    	}
    	
    	rstDetalle.first();
    	
    	if(rstDetalle.getInt("RELA_PYMINVE30_PROVEEDOR")==0 && rstDetalle.getInt("RELA_PYMINVE30_REPARADO")==0 
    		&& rstDetalle.getInt("RELA_PYMINVE30_ENTREGADO")==0) 
    	{
    		return PROVEEDOR;
    	}
    	 
    	if(rstDetalle.getInt("RELA_PYMINVE30_PROVEEDOR")!=0 && rstDetalle.getInt("RELA_PYMINVE30_REPARADO")==0 
    		&& rstDetalle.getInt("RELA_PYMINVE30_ENTREGADO")==0)
    	{
    		return REPARADO;
    	}

    	if(rstDetalle.getInt("RELA_PYMINVE30_PROVEEDOR")!=0 && rstDetalle.getInt("RELA_PYMINVE30_REPARADO")!=0 
        		&& rstDetalle.getInt("RELA_PYMINVE30_ENTREGADO")==0)
        {
        		return ENTREGADO;
        }

    	return COMPLETO;
	}
	
	/**
	 * Returns the header rowset of the case loaded last. It is null until a case has been opened.
	 */
	public JAMRowSet getRstTroncal() {
		return rstTroncal;
	}
	
	/**
	 * Establece el CODIGO DE SEGURIDAD generado al imprimir el recibo.
	 * 
	 * @param  int argValor : el Codigo de Seguridad Calculado para el Documento.
	 */
	public void setCodigoDeSeguridad(int argValor)
	{
		// Overwrites any earlier code. rstLimpiaPantalla(0) sets it back to 0 when another case is
		// opened.
		this.codigoAleatorio = argValor;
	}
	
	/**
	 * Establece el Habilitador de los Tabs : INGRESO PROVEEDOR REPARADO ENTREGADO.<BR>
	 * SI el argAll fue true, todos los TABS quedan habilitados como para visualizar
	 * todos los TABS indistintamente.<BR>
	 * SI el argAll fue false, solo se habilita el tab correspodiente al valor seleccionado
	 * en ese momento.
	 * 
	 * @param  int argIndex : el TAB habilitado para el usuario
	 * @param  boolean argAll : TRUE Para Habilitar <B>TODOS</B> los TABS, FALSE para deshabilitar todos menos el de <I>argIndex</I> 
	 */
	private void setEnabledTabs(int argIndex, boolean argAll)
	{		
		// With argAll false, every tab is disabled first; then only the tab at argIndex is
		// selected and enabled. COMPLETO, or any code outside 0 to 3, leaves all four tabs
		// disabled with the first one selected.
		if(argAll)
		{
			tabSeguimiento.setEnabledAt(0,true); 
			tabSeguimiento.setEnabledAt(1,true); 
			tabSeguimiento.setEnabledAt(2,true); 
			tabSeguimiento.setEnabledAt(3,true); 
		}
		else
		{
			tabSeguimiento.setEnabledAt(0, false);
			tabSeguimiento.setEnabledAt(1, false);
			tabSeguimiento.setEnabledAt(2,false);
			tabSeguimiento.setEnabledAt(3,false);

			if(argIndex==INGRESO || argIndex==PROVEEDOR || argIndex==REPARADO || argIndex==ENTREGADO)
			{
				tabSeguimiento.setSelectedIndex(argIndex);
				tabSeguimiento.setEnabledAt(argIndex,true);
			}
			else
			{
				tabSeguimiento.setSelectedIndex(0);
			}
		}
	}

	private String getValor(String argValor)
	{
		// Keeps null column values out of the list text, where string concatenation would
		// otherwise print the word null.
		if(argValor==null) return "N/A";
		else return argValor;
	}
	
	// ****************************************************************************************************************************************************
	// **********************************************                 G E T   D E L   F O R M                        **********************************************
	// ****************************************************************************************************************************************************

	private JPanel getContainer_Frm() {
		// Root of the form's central area: a tab pane with the case data and the stage tabs. Each
		// getter below creates its component on the first call and returns the same one
		// afterwards, so the tree is built once, from initialize.
		if (Container_Frm == null) {
			Container_Frm = new JPanel();
			Container_Frm.setLayout(JAMUtil.JAMBorderLayout(5,5));
			Container_Frm.setSize(743, 330);
			Container_Frm.setBackground(new Color(238, 238, 238));
			Container_Frm.add(getTabMain(), BorderLayout.CENTER);
		}
		return Container_Frm;
	}
	
	private JPanel getPnlCabFiltro() {
		// Header strip above the browse: the serial-number label on the left, the search button on
		// the right and the filter text in between.
		if(pnlCabFiltro == null) {
			pnlCabFiltro = new JPanel();
			pnlCabFiltro.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlCabFiltro.setSize(new Dimension(746, 21));
			pnlCabFiltro.setPreferredSize(new Dimension(746, 21));
			pnlCabFiltro.add(getLblCabFiltro(), BorderLayout.WEST);
			pnlCabFiltro.add(getBtoCabFiltro(), BorderLayout.EAST);
			pnlCabFiltro.add(getTxtCabFiltro(), BorderLayout.CENTER);
		}
		return pnlCabFiltro;
	}
	
	private JAMLabel getLblCabFiltro() {
		if(lblCabFiltro == null) {
			lblCabFiltro = new JAMLabel();
			lblCabFiltro.setPreferredSize(new Dimension(130, 21));
			lblCabFiltro.setIconInput(1);
			lblCabFiltro.setText("Serie No. : ");
		}
		return lblCabFiltro;
	}
	
	private JAMButtonVe getBtoCabFiltro() {
		if(btoCabFiltro == null) {
			btoCabFiltro = new JAMButtonVe();
			btoCabFiltro.setText("Busca # Serie");
			// The button and the Enter key in the filter field run the same search, with a busy
			// cursor on the source component while it runs.
			btoCabFiltro.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
            		JAMCursor.setCursorOn(btoCabFiltro);
					goEventoBtoCabFiltro();
            		JAMCursor.setCursorOff(btoCabFiltro);
				}
			});
		}
		return btoCabFiltro;
	}
	
	private JAMInputText getTxtCabFiltro() {
		if(txtCabFiltro == null) {
			txtCabFiltro = new JAMInputText(190);
			txtCabFiltro.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Only Enter starts a search; other keys just edit the filter text.
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
	            		JAMCursor.setCursorOn(txtCabFiltro);
						goEventoBtoCabFiltro();
	            		JAMCursor.setCursorOff(txtCabFiltro);
					}
				}
			});
		}
		return txtCabFiltro;
	}

	private JPanel getPnlPieFiltro() {
		if(pnlPieFiltro == null) {
			pnlPieFiltro = new JPanel();
			pnlPieFiltro.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlPieFiltro.setSize(new Dimension(764, 200));
			pnlPieFiltro.setPreferredSize(new Dimension(764, 200));
			pnlPieFiltro.add(getLstPieFiltro(), BorderLayout.CENTER);
		}
		return pnlPieFiltro;
	}

	private JAMList getLstPieFiltro() {
		if(lstPieFiltro == null) {
			lstPieFiltro = new JAMList();
		}
		return lstPieFiltro;
	}

	private JPanel getPnlResumen() {
		if(pnlResumen == null) {
			pnlResumen = new JPanel();
			pnlResumen.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlResumen.setPreferredSize(new Dimension(746, 21));
			pnlResumen.add(getLblResumen(), BorderLayout.WEST);
			pnlResumen.add(getTxtResumen(), BorderLayout.CENTER);
		}
		return pnlResumen;
	}

	private JAMLabel getLblResumen() {
		if(lblResumen == null) {
			lblResumen = new JAMLabel();
			lblResumen.setPreferredSize(new Dimension(130, 21));
			lblResumen.setIconInput(1);
			lblResumen.setText("Resumen : ");
		}
		return lblResumen;
	}

	private JAMInputText getTxtResumen() {
		if(txtResumen == null) {
			txtResumen = new JAMInputText(190);
		}
		return txtResumen;
	}

	private JPanel getPnlClientes() {
		if(pnlClientes == null) {
			pnlClientes = new JPanel();
			pnlClientes.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlClientes.setPreferredSize(new Dimension(100, 21));
			pnlClientes.add(getLblClientes(), BorderLayout.WEST);
			pnlClientes.add(getBtoClientes(), BorderLayout.EAST);
			pnlClientes.add(getCboClientes(), BorderLayout.CENTER);
		}
		return pnlClientes;
	}
	
	private JAMLabel getLblClientes() {
		if(lblClientes == null) {
			lblClientes = new JAMLabel();
			lblClientes.setPreferredSize(new Dimension(140, 21));
			lblClientes.setIconInput(1);
			lblClientes.setText("Cliente :");
		}
		return lblClientes;
	}
	
	private JAMButtonAcceso getBtoClientes() {
		if(btoClientes == null) {
			btoClientes = new JAMButtonAcceso();
			btoClientes.setPreferredSize(new Dimension(30, 21));
			// Opens the mx.com.dorlavio.jamsica.SicIngr01 form by class name through
			// JAMLibKernel.JAMFormCall, with a busy cursor on the button.
			btoClientes.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
            		JAMCursor.setCursorOn(btoClientes);
            		JAMLibKernel.JAMFormCall("mx.com.dorlavio.jamsica.SicIngr01");
            		JAMCursor.setCursorOff(btoClientes);
				}
			});
		}
		return btoClientes;
	}

	private JAMCombo getCboClientes() {
		if(cboClientes == null) {
			cboClientes = new JAMCombo();
		}
		return cboClientes;
	}

	private JPanel getPnlTop() {
		if(pnlTop == null) {
			pnlTop = new JPanel();
			// Three rows of equal height: document number with date, last and first names, and the
			// summary.
			pnlTop.setLayout(JAMUtil.JAMGridLayout(3,1,5,5));
			pnlTop.setPreferredSize(new Dimension(100, 73));
			pnlTop.add(getPnlDocNro(), null);
			pnlTop.add(getPnlEntidad(), null);
			pnlTop.add(getPnlResumen(), null);
		}
		return pnlTop;
	}

	private JPanel getPnlDocNro() {
		if(pnlDocNro == null) {
			pnlDocNro = new JPanel();
			pnlDocNro.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlDocNro.add(getPnlNroDoc(), BorderLayout.WEST);
			pnlDocNro.add(getPnlFechaDesde(), BorderLayout.CENTER);
		}
		return pnlDocNro;
	}

	private JPanel getPnlNroDoc() {
		if(pnlNroDoc == null) {
			pnlNroDoc = new JPanel();
			pnlNroDoc.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlNroDoc.setPreferredSize(new Dimension(387, 21));
			pnlNroDoc.add(getLblDocNro(), BorderLayout.WEST);
			pnlNroDoc.add(getTxtDocNro(), BorderLayout.CENTER);
		}
		return pnlNroDoc;
	}

	private JAMLabel getLblDocNro() {
		if(lblDocNro == null) {
			lblDocNro = new JAMLabel();
			lblDocNro.setPreferredSize(new Dimension(130, 21));
			lblDocNro.setIconInput(1);
			lblDocNro.setText("Garantia No. : ");
		}
		return lblDocNro;
	}

	private JAMInputText getTxtDocNro() {
		if(txtDocNro == null) {
			txtDocNro = new JAMInputText();
			// The document number is display only. For a new case rstMuevePantallaARowset copies
			// into PYMVENT45_DOCNRO whatever text it holds at that moment.
			txtDocNro.setEditable(false);
		}
		return txtDocNro;
	}

	private JPanel getPnlFechaDesde() {
		if(pnlFechaDesde == null) {
			pnlFechaDesde = new JPanel();
			pnlFechaDesde.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlFechaDesde.setPreferredSize(new Dimension(200, 21));
			pnlFechaDesde.add(getLblFechaDesde(), BorderLayout.WEST);
			pnlFechaDesde.add(getDatFechaDesde(), BorderLayout.CENTER);
		}
		return pnlFechaDesde;
	}

	private JAMLabel getLblFechaDesde() {
		if(lblFechaDesde == null) {
			lblFechaDesde = new JAMLabel();
			lblFechaDesde.setPreferredSize(new Dimension(120, 21));
			lblFechaDesde.setIconInput(1);
			lblFechaDesde.setText("Fecha :");
		}
		return lblFechaDesde;
	}

	private JDateChooser getDatFechaDesde() {
		if(datFechaDesde == null) {
			datFechaDesde = new JDateChooser();
			datFechaDesde.setPreferredSize(new Dimension(100, 21));
		}
		return datFechaDesde;
	}

	private JAMTab getTabMain() {
		if(tabMain == null) {
			tabMain = new JAMTab();
			tabMain.addTab("Datos Generales", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/datosc.png")),  getPnlTabDatos(), null);
			tabMain.addTab("Seguimiento", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/datosc.png")),  getTabSeguimiento(), null);
		}
		return tabMain;
	}

	private JPanel getPnlTabDatos() {
		if(pnlTabDatos == null) {
			pnlTabDatos = new JPanel();
			pnlTabDatos.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlTabDatos.add(getPnlTop(), BorderLayout.NORTH);
			pnlTabDatos.add(getPnlClientes(), BorderLayout.SOUTH);
			pnlTabDatos.add(getTabGral(), BorderLayout.CENTER);
		}
		return pnlTabDatos;
	}

	private JAMTab getTabSeguimiento() {
		if(tabSeguimiento == null) {
			// Tabs are added in INGRESO, PROVEEDOR, REPARADO, ENTREGADO order because
			// setEnabledTabs and rstMueveRowsetAPantalla use those codes as tab indexes.
			tabSeguimiento = new JAMTab();
			tabSeguimiento.addTab("Ingreso", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/clientes.png")), getPnlTab00Ingreso(), null);
			tabSeguimiento.addTab("Proveedor", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/proveedores.png")), getPnlTab01Proveedor(), null);
			tabSeguimiento.addTab("Reparado", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/inventarios.png")), getPnlTab02Reparado(), null);
			tabSeguimiento.addTab("Entregado", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cajero.png")), getPnlTab03Entregado(), null);
			tabSeguimiento.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					e.getClickCount();
				}
			});
		}
		return tabSeguimiento;
	}

	private JPanel getPnlNotasGrales() {
		if(pnlNotasGrales == null) {
			pnlNotasGrales = new JPanel();
			pnlNotasGrales.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlNotasGrales.add(getTxtNotasGrales(), BorderLayout.CENTER);
		}
		return pnlNotasGrales;
	}

	private JAMAreaTexto getTxtNotasGrales() {
		if(txtNotasGrales == null) {
			txtNotasGrales =  new JAMAreaTexto();
		}
		return txtNotasGrales;
	}
	
	private PymVent45Tabs getPnlTab00Ingreso() {
		if(pnlTab00Ingreso == null) {
			// The cast depends on objThis having been set at the start of initialize, before the
			// component tree is built.
			pnlTab00Ingreso = new PymVent45Tabs(INGRESO,(PymVent45)objThis);
		}
		return pnlTab00Ingreso;
	}

	private PymVent45Tabs getPnlTab01Proveedor() {
		if(pnlTab01Proveedor == null) {
			pnlTab01Proveedor = new PymVent45Tabs(PROVEEDOR,(PymVent45)objThis);
		}
		return pnlTab01Proveedor;
	}

	private PymVent45Tabs getPnlTab02Reparado() {
		if(pnlTab02Reparado == null) {
			pnlTab02Reparado = new PymVent45Tabs(REPARADO,(PymVent45)objThis);
		}
		return pnlTab02Reparado;
	}

	private PymVent45Tabs getPnlTab03Entregado() {
		if(pnlTab03Entregado == null) {
			pnlTab03Entregado = new PymVent45Tabs(ENTREGADO,(PymVent45)objThis);
		}
		return pnlTab03Entregado;
	}
	
	private JAMTab getTabGral() {
		if(tabGral == null) {
			// Holds the general notes and the component grid of the case.
			tabGral = new JAMTab();
			tabGral.addTab("Notas Generales", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/datosc.png")), getPnlNotasGrales(), null);
			tabGral.addTab("Componentes", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/componentes.png")), getGrdComponentes(), null);
		}
		return tabGral;
	}
		
	private JAMGridEditable getGrdComponentes() {
		if(grdComponentes == null) {
			if(this == null)
				grdComponentes = new JAMGridEditable();
			else
				grdComponentes = new JAMGridEditable(getPnlComponentes(), null);
			// The editable grid uses pnlComponentes, the component combo and its notes, as its
			// editor and reports its actions through this listener. In each case, an exception is
			// shown in a dialog and the event is cancelled with setCancela(true).
			grdComponentes.addJAMGridEditableListener(new JAMGridEditablePressedListener() {
				public void eventJAMGridEditable(JAMGridEditablePressedEvent e)
				{
					switch(e.getTipoEvent())
					{
						// Event 0 only clears the component editor.
						case 0:
    							try
    							{
    								rstLimpiaPantalla(1);       							
    							}
    							catch(Exception e1)
    							{
    								JAMUtil.showDialog(e1.getMessage());
    								e.setCancela(true);
    								return;
    							}
    						 break;
    						   
						// Event 1 clears the editor and then fills it with the notes and component
						// of the grid's current row.
						case 1:
	    						try
	    						{
	    							rstLimpiaPantalla(1);
    								txtNotasComponentes.setText(grdComponentes.getJAMGrid().getRowset().getString("PYMVENT47_NOTAS"));
    								cboVeComponentes.positionById(grdComponentes.getJAMGrid().getRowset().getInt("RELA_SOCSYST10"));
	    						}
	    						catch(Exception e1)
	    						{
	    							JAMUtil.showDialog(e1.getMessage());
	    							e.setCancela(true);
	    							return;
	    						}
	    					break;
	    					
						case 2: 				// Validacion
    						try
    						{
    							JAMRowSet rstWrite = grdComponentes.getJAMGrid().getRowset();
    							
    							// findExclude looks for another row with the same component while
    							// skipping the row with the given ID_PYMVENT47: 0 for a new row,
    							// or the row's own id for an edit. Re-saving a row with its own
    							// component is therefore allowed, but adding component 12 when
    							// another row already holds 12 is rejected.
    							if(rstWrite.findExclude("RELA_SOCSYST10", String.valueOf(cboVeComponentes.getId()), "ID_PYMVENT47", e.getAlta() ? 0 : rstWrite.getInt("ID_PYMVENT47")))
    							{
    								JAMUtil.showDialog("El Componente seleccionado ya esta ingresado");
    								e.setCancela(true);
    								return;
    							}
    							
    							if(e.getAlta())					// Alta de un nuevo componente
    							{
    								rstWrite.moveToInsertRow();
    								// A new component row gets the case id and the next negative
    								// temporary id from the counter it shares with detail rows.
    								rstWrite.updateInt("RELA_PYMVENT45", getIdTroncal());
    								rstWrite.updateInt("ID_PYMVENT47", --intIdFalso);
       							}
    							else						// Modificacion del componente actual
    							{
    								rstWrite.moveToCurrentRow();
    							}
    							
    							rstWrite.updateInt("RELA_SOCSYST10",cboVeComponentes.getId());
    							rstWrite.updateString("PYMVENT47_NOTAS", txtNotasComponentes.getText());
    							rstWrite.updateDateTime("PYMVENT47_FAPL", JAMLibKernel.getFecha());

    							// The code is taken from the combo's current row, so the grid's
    							// Codigo column and sort key show the chosen component.
    							rstWrite.updateString("SOCSYST10_CODIGO", cboVeComponentes.getRowset().getString("SOCSYST10_CODIGO"));
    							
    							// Se copia la descripcion del combo a SOCSYST10_FILTRO_DES para mostrarla en la grilla
    							rstWrite.updateString("SOCSYST10_FILTRO_DES",cboVeComponentes.getDescription());
    							
    							if(e.getAlta())
    							{
    								rstWrite.insertRow();
    								rstWrite.moveToCurrentRow();
    							}
    							else
    							{
    								rstWrite.updateRow();
    							}
    							
								grdComponentes.getJAMGrid().SearchForNewRecords();
         					}
    						catch(Exception e1)
    						{
        						JAMUtil.showDialog(e1.getMessage());
        						e.setCancela(true);
        						return;
    						}
       					break;
					}
				} 
			});
		}
		return grdComponentes;
	}
	
	/**
	 * Editor panel for the component grid: the component combo on top and its notes below.
	 */
	private JPanel getPnlComponentes() {
		if(pnlComponentes == null) {
			pnlComponentes = new JPanel();
			pnlComponentes.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlComponentes.setSize(new Dimension(623, 159));
			pnlComponentes.add(getPnlVeComponentes(), BorderLayout.NORTH);
			pnlComponentes.add(getTxtNotasComponentes(), BorderLayout.CENTER);
		}
		return pnlComponentes;
	}
	
	private JPanel getPnlVeComponentes() {
		if(pnlVeComponentes == null) {
			pnlVeComponentes = new JPanel();
			pnlVeComponentes.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlVeComponentes.setPreferredSize(new Dimension(100, 21));
			pnlVeComponentes.add(getLblVeComponentes(), BorderLayout.WEST);
			pnlVeComponentes.add(getCboVeComponentes(), BorderLayout.CENTER);
		}
		return pnlVeComponentes;
	}
	
	private JAMLabel getLblVeComponentes() {
		if(lblVeComponentes == null) {
			lblVeComponentes = new JAMLabel(1);
			lblVeComponentes.setPreferredSize(new Dimension(140, 21));
			lblVeComponentes.setIconInput(1);
			lblVeComponentes.setText("Componente :");
		}
		return lblVeComponentes;
	}
	
	private JAMCombo getCboVeComponentes() {
		if(cboVeComponentes == null) {
			cboVeComponentes = new JAMCombo();
		}
		return cboVeComponentes;
	}
	
	private JAMAreaTexto getTxtNotasComponentes() {
		if(txtNotasComponentes == null) {
			txtNotasComponentes = new JAMAreaTexto();
		}
		return txtNotasComponentes;
	}

	private JPanel getPnlEntidad() {
		if(pnlEntidad == null) {
			pnlEntidad = new JPanel();
			// Last names and first names sit side by side in a one-row, two-column grid.
			pnlEntidad.setLayout(JAMUtil.JAMGridLayout(1,2,5,5));
			pnlEntidad.add(getPnlApellidos(), null);
			pnlEntidad.add(getPnlNombres(), null);
		}
		return pnlEntidad;
	}

	private JPanel getPnlApellidos() {
		if(pnlApellidos == null) {
			pnlApellidos = new JPanel();
			pnlApellidos.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlApellidos.setPreferredSize(new Dimension(746, 21));
			pnlApellidos.add(getLblApellidos(), BorderLayout.WEST);
			pnlApellidos.add(getTxtApellidos(), BorderLayout.CENTER);
		}
		return pnlApellidos;
	}

	private JAMLabel getLblApellidos() {
		if(lblApellidos == null) {
			lblApellidos = new JAMLabel();
			lblApellidos.setPreferredSize(new Dimension(130, 21));
			lblApellidos.setIconInput(1);
			lblApellidos.setText("Apellidos : ");
		}
		return lblApellidos;
	}

	private JAMInputText getTxtApellidos() {
		if(txtApellidos == null) {
			txtApellidos = new JAMInputText(190);
		}
		return txtApellidos;
	}

	private JPanel getPnlNombres() {
		if(pnlNombres == null) {
			pnlNombres = new JPanel();
			pnlNombres.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlNombres.setPreferredSize(new Dimension(746, 21));
			pnlNombres.add(getLblNombres(), BorderLayout.WEST);
			pnlNombres.add(getTxtNombres(), BorderLayout.CENTER);
		}
		return pnlNombres;
	}

	private JAMLabel getLblNombres() {
		if(lblNombres == null) {
			lblNombres = new JAMLabel();
			lblNombres.setPreferredSize(new Dimension(130, 21));
			lblNombres.setIconInput(1);
			lblNombres.setText("Nombres : ");
		}
		return lblNombres;
	}

	private JAMInputText getTxtNombres() {
		if(txtNombres == null) {
			txtNombres = new JAMInputText(190);
		}
		return txtNombres;
	}

}

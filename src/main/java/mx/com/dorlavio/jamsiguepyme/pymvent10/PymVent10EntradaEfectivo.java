/*
 * A modal dialog records cash entries for one point-of-sale opening. The user picks a responsible,
 * a value type, an optional client and an amount, and the Alta button or Enter adds one unsaved
 * row with a negative temporary id to the entries grid. Accept saves the pending rows in one
 * transaction, together with a remission ticket for client entries when the CREDITO-ON2 product
 * exists and any ticket payments made on the Tickets tab, then prints a receipt and may send the
 * entry's UUID by SMS. The constructor loads the combos and the credit product once. setStarUp
 * must run before each use, because it resets the form, reloads the grid and creates the empty
 * ticket rowsets that doAddTicket fills. objSaldosCliente holds the selected client's balance and
 * credit tickets and is shared by the Alta logic, the balance button, the Tickets tab and the
 * receipt legend.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import com.auronix.calixta.GatewayException;
import com.auronix.calixta.sms.SMSGateway;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.JAMTicket;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAlta;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMBuscador;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsiguepyme.pymvent10.backcode.ClientesSaldosCredito;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * <p>Metso de Entradas de Efectivo al Punto de Venta.<br>
 * Contencion del WorkSurface del PuntoDeVenta PymVent10PuntoDeVenta.java<br>
 * los contenidos basicos son:<br>
 * <br><b>Responsables</b><br>.
 * Cliente el que ingresa el Dinero<br>.
 * Importe del Borderau es el total de la entrada<br>.
 * Notas Observaciones del Borderau el usuario determina si por media o vuelto
 * o saldo a favor o reintegro<br><b>.
 * Lista de Detalles</b><br>..
 * Usuario, Cliente, Importe<br>..
 * Borrar registro de la Lista<br>..
 * se puede imprimir la operacion<br>
 */
public class PymVent10EntradaEfectivo extends JDialog{
	private static final long serialVersionUID = 1L;
	/**
	 * Objeto de Acceso al Objetos de BDD del Sistema
	 */
	private PymVent10 objPymVent10 = null;
	/**
	 * Referencia a este dialogo
	 */
	private PymVent10EntradaEfectivo objThis = null;
	
	/**
	 * Objeto del acceso al punto de venta
	 */
	private PymVent10PuntoDeVenta objThisCall = null;

	/**
	 * Constructor del Ticket
	 */
	private JAMTicket objTicket = new JAMTicket();
	/**
	 * Propiedad necesaria para manejo de los creditos de los clientes y
	 * estado de cuenta
	 */
	private ClientesSaldosCredito objSaldosCliente = null;

	private JPanel jContentPane = null;			
	
	/**
	 * Panel de Responsables
	 */
	private JPanel pnlResponsables = null;

	/**
	 * Content of the Entradas tab: the input rows at the top, the entries grid in the center, and
	 * the phone field with the buttons at the bottom.
	 */
	private JPanel pnlMain = null;
	/**
	 * Panel de Botones
	 */
	private JPanel pnlBotones = null;
	/**
	 * Pie Grande
	 */
	private JPanel pnlPie = null;
	/**
	 * Pantalla de Coleccion del Importe
	 */
	private JPanel pnlImporte = null;
	/**
	 * Top Grande
	 */
	private JPanel pnlTop = null;
	/**
	 * Observaciones
	 */
	private JPanel pnlNotas = null;
	
	/**
	 * Panel del Cliente
	 */
	private JPanel pnlCliente = null;
	/**
	 * Acceso al estado de cuenta
	 */
	private JPanel pnlSaldos = null;
	/**
	 * Texto Cliente
	 */
	private JAMLabel lblCliente = null;

	/**
	 * Texto Responsable
	 */
	private JAMLabel lblResponsable = null;

	/**
	 * Texto Importe
	 */ 
	private JAMLabel lblTitulo1 = null;
	/**
	 * Importe de la Entrada
	 */ 
	private JAMInputNumber txtImporte = null;
	/**
	 * Auxiliar para redondear y formatear importes
	 */ 
	private JAMInputNumber txtNumTmp = new JAMInputNumber(12,JAMInputNumber.JAMDBL);	

	/**
	 * Never shown on screen; Accept loads the branch ticket text into it so that getXLineas splits
	 * that text into the receipt header lines.
	 */
	private JAMAreaTexto txtTexto = new JAMAreaTexto();

	/**
	 * Area de Texto Opcional devuelve en la propiedad TEXT solamente
	 */ 
	private JAMAreaTexto txtNotas = null;	
	/**
	 * Fecha del Ingreso
	 */
	private java.util.Date datFecha = null;
	/**
	 * Combo de Usuarios
	 */
	private JAMCombo cboResponsable = null;
	/**
	 * Combo de Empresas
	 */
	private JAMCombo cboEmpresa;
	/**
	 * Combo de Clientes
	 */
	private JAMCombo cboCliente = null;	
	/**
	 * Boton Aceptar
	 */
	private JAMButtonAceptar btoAcepta = null;
	/**
	 * Boton de Cancelar
	 */
	private JAMButtonCancelar btoCancela = null;
	/**
	 * Boton Alta
	 */
	private JAMButtonAlta btoAlta = null;
	/**
	 * Boton Saldo
	 */
	private JAMButtonVe btoSaldo = null;
	/**
	 * Grilla de Detalles
	 */
	private JAMGrid grdDetalle = null;
	/**
	 * Tabulador
	 */ 
	private JAMTab tabMain = null;
	/**
	 * Buscador de Clientes
	 */
	private JAMBuscador buscaClientes = null;
	/**
	 * Cajas por Sucursal
	 */
	private JAMRowSet rstCaja = null;
	/**
	 * Producto de parametro CREDITO-ON2
	 */
	private JAMRowSet rstCredito = null;
	/**
	 * Ticket Head para la remision si corresponde
	 */
	private JAMRowSet rstCabTicket = null;
	/**
	 * Ticket Detail
	 */
	private JAMRowSet rstDetTicket = null;
	/**
	 * Id de la Apertura
	 */
	private int intIdApertura;
	/**
	 * Autonumerico falso para los registros nuevos
	 */
	private int intIdFalso ;
	/**
	 * Telefono celular para el envio del SMS
	 */
	private JAMInputText txtTelefonoMensaje = null;
	/**
	 * UUID de la transaccion
	 */
	private String strUUID = "";
	/**
	 * Tab de Tickets
	 */
	private JPanel pnlTabTickets = null;

	/**
	 * Content of the Tickets tab: the amount still left to apply sits at the top and the client's
	 * credit tickets grid fills the rest.
	 */
	private JPanel pnlDatosTickets = null;
	/**
	 * Importe de los Tickets
	 */
	private JPanel pnlImporteTickets = null;
	/**
	 * Importe Tickets
	 */
	private JAMInputNumber lblImporteTickets = null;
	/**
	 * Grid de tickets
	 */
	private JAMGrid grdTickets = null;
	/**
	 * Panel Cambios
	 */
	private JPanel pnlCambios = null;
	/**
	 * La Palabra Cambios
	 */
	private JAMLabel lblCambios = null;
	/**
	 * El Combo de Cambios
	 */
	private JAMCombo cboCambios = null;

	/**
	 * Constructor
	 * @param owner Contenedor
	 * @param argPymVent10 Acceso a los Objetos de Apertura
	 * @param argIdApertura Acceso al Id de la Apertura del dia
	 */
	public PymVent10EntradaEfectivo(Frame owner, PymVent10 argPymVent10, int argIdApertura) {
		super(owner);
		// The owner must be a PymVent10PuntoDeVenta or this cast throws ClassCastException. It is
		// assigned before initialize because the lazy builders call isConCredito() and pass it to
		// setContenedor.
		objThisCall = (PymVent10PuntoDeVenta) owner;
		objPymVent10 = argPymVent10;
		objThis = this;
		// Builds the whole component tree, so cboCliente and cboCambios exist before their models
		// are set below.
		initialize();
		//Cargas previas que solo se hacen al entrar por primera Vez
		cboEmpresa = objPymVent10.cboEmpresas;
		intIdApertura = argIdApertura;
		// The receipt settings are read at print time from whatever row of this rowset is current
		// at that moment.
		rstCaja = objPymVent10.grdCajas.getRowset();		
		// The date is captured once here and is only used as the date printed on the receipt;
		// doAddTicket reads objPymVent10.datFecha again for the ticket.
		datFecha = objPymVent10.datFecha.getDate();
		//Solo cargo los clientes de acuerdo a lo pedido
		cboCliente.setModel(new JAMComboView(
				objPymVent10.rstClientes,
				"ID_PYMVENT24",
				"PYMVENT24_CLIENTE",true));
		// Value types come from the rendicion grid's rowset, keyed by id_pymvent11 and shown by
		// SOCSYST10_FILTRO_DES. Alta searches the same rowset for the PUNTOS row.
		cboCambios.setModel(new JAMComboView(objPymVent10.grdRendicion.getRowset(),
						 "id_pymvent11",
						 "SOCSYST10_FILTRO_DES",true));
		// The full load fills the responsible combo, the entries grid and rstCredito. The empty
		// ticket rowsets are only created by the partial load in setStarUp.
		doCargaDatos(true);
	}
	/**
	 * This method initializes this
	 * @return void
	 */
	private void initialize() {
		txtTexto.setSize(new Dimension(181, 154));
		this.setSize(621, 405);
		this.setContentPane(getJContentPane());
		this.setTitle("JAM V2.01 Entrada de Efectivo");
		// Because the dialog is modal, the setVisible(true) call in setStarUp blocks until Accept
		// or Cancel hides it.
		this.setModal(true);
		this.setAlwaysOnTop(true);
		// A null argument centers the dialog on the screen rather than on the owner.
		this.setLocationRelativeTo(null);
		// This must come after setContentPane, because pnlTabTickets is only created through
		// getTabMain inside getJContentPane; called any earlier it would still be null.
		pnlTabTickets.add(getPnlDatosTickets(), java.awt.BorderLayout.CENTER);
	}
	/**
	 * Inicializa las Variables cada vez que entro al Metodo
	 * Pues las aperturas van creciendo
	 */
	public void setStarUp(){
		// Any failure while resetting is only printed to the console, and the dialog is still
		// shown afterwards.
		try{
			txtNotas.setText("");
			txtTelefonoMensaje.setText("");
			// The responsible defaults to the salesperson currently selected on the point of sale.
			cboResponsable.positionAt(objThisCall.cboVendedor.getId());
			// The value type defaults to the row whose SOCSYST10_CODIGO is EFECTIVO. If no such
			// row exists the lookup gives -1 and the combo is left unselected, which Alta then
			// rejects.
			cboCambios.positionAt(cboCambios.getRowset().findID("SOCSYST10_CODIGO","EFECTIVO","ID_PYMVENT11"));
			// An empty title on the point-of-sale detail grid means no client is selected there,
			// so the combo is cleared and objSaldosCliente is left as it was.
			if(objThisCall.grdDetalle.getTitulo().equalsIgnoreCase("")){
				cboCliente.positionAt(-1);
			}else{
				cboCliente.positionAt(objThisCall.getRowSetCliente().getInt("ID_PYMVENT24"));
				// Rebuilds the balance object explicitly for the preselected client, because Alta
				// and the Tickets tab read it.
				objSaldosCliente = new ClientesSaldosCredito(cboCliente.getId(),true);
			}

			// The amount goes back to zero, which Alta rejects until the user types a new value.
			txtImporte.setNumber(0.0, 2);
			// Reloads the opening's entries, so that unsaved rows from an earlier visit are
			// dropped, and replaces the ticket head and detail rowsets with empty ones so that no
			// ticket from a previous Accept is written again.
			doCargaDatos(false);			
			grdDetalle.SearchForNewRecords();
		}catch(Exception eg){
			System.out.println(eg.getMessage());
		}
		// Shown even when the reset above failed partway through.
		this.setVisible(true);		
	}
	/**
	 * Carga los combos y la grilla de entradas de la apertura
	 * @param argTodos Determina si carga todo o solo la grilla
	 */
	private void doCargaDatos(boolean argTodos){
		// Each load returns to the Entradas tab and disables the Tickets tab at index 2; only a
		// double-click on a positive entry enables it again.
		tabMain.setSelectedIndex(0);
		tabMain.setEnabledAt(2, false);
		// Both branches run three queries in a single getRowSets call, and the results come back
		// in array order. A full load gives responsibles, entries and the credit product at
		// indexes 0, 1 and 2; a partial load gives entries at 0 and the empty ticket head and
		// detail rowsets at 1 and 2.
		String[] arrSql = null;
		if(argTodos){
			arrSql = new String[3];
			// The SOCUSUA02_PASSWORD column is read later by Accept when the seller key lock is
			// on.
			arrSql[0] = 	"SELECT ID_SRHMAIN10, ENTIDAD, SOCUSUA02_PASSWORD FROM CBO_SRHMAIN10_FACT_PASS" +
							" WHERE RELA_SOCSYST01 = " + cboEmpresa.getId();
			arrSql[1] = 	"SELECT * FROM GRID_PYMVENT35 WHERE RELA_PYMVENT10 = " + intIdApertura;
			// If this query returns no rows, no remission ticket is created and no SMS is offered.
			arrSql[2] = 	"SELECT * FROM PYMINVE10_CAB_PRODUCTOS WHERE PYMINVE10_CODIGO = 'CREDITO-ON2'";
		}else{
			arrSql = new String[3];
			arrSql[0] = 	"SELECT * FROM GRID_PYMVENT35 WHERE RELA_PYMVENT10 = " + intIdApertura;
			// FIRST 0 returns no rows, only the column layout, which gives doAddTicket empty
			// rowsets it can insert into.
			arrSql[1] = 	"Select first 0 * from PYMVENT20_CAB_TICKETS";
			arrSql[2] = 	"Select first 0 * from PYMVENT21_DET_TICKETS";
		}
		try{
			JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSql);
			if(argTodos){
				cboResponsable.setModel(new JAMComboView(rstTmp[0], "ID_SRHMAIN10", "ENTIDAD", true));
				grdDetalle.setSortedView(new JAMSortedView(rstTmp[1],"PYMVENT35_DET_INGRESOS"));
				rstCredito = rstTmp[2];
			}else{
				grdDetalle.setSortedView(new JAMSortedView(rstTmp[0],"PYMVENT35_DET_INGRESOS"));
				rstCabTicket = rstTmp[1];
				rstDetTicket = rstTmp[2];
			}
			
			// Only the responsible, client and amount columns stay visible; all other columns
			// remain in the rowset.
			grdDetalle.setAllColumnsVisible(false);			
			grdDetalle.getColumn("ENTIDAD").setHeader("Responsable");
			grdDetalle.getColumn("CLIENTE").setHeader("Cliente");
			grdDetalle.getColumn("PYMVENT35_IMPORTE").setHeader("Importe");
			grdDetalle.getColumn("ENTIDAD").setVisible(true);
			grdDetalle.getColumn("CLIENTE").setVisible(true);
			grdDetalle.getColumn("PYMVENT35_IMPORTE").setVisible(true);
			
			grdDetalle.adjustcolumnWidht("ENTIDAD",250);
			grdDetalle.adjustcolumnWidht("CLIENTE",250);
			grdDetalle.adjustcolumnWidht("PYMVENT35_IMPORTE",100);
			
			grdDetalle.repaint();
		}catch(Exception eg){
			System.out.println(eg.getMessage());
		}
	}
	
	/**
	 * Validates the form and appends one pending row to the grid's rowset. Nothing reaches the
	 * database until Accept writes all rows with negative ids.
	 */
	private void doAltaEntradaEfectivo(){
		if(cboResponsable.getId() == -1){
			JAMUtil.showDialog("Debe Ingresar un Responsable",objThis);
			return;
		}
		// Only an amount of exactly zero is rejected; a negative amount passes this check.
		if(txtImporte.getNumber().doubleValue() == 0){
			JAMUtil.showDialog("Debe Ingresar Importe de la Salida",objThis);
			return;
		}
		if(cboCambios.getId() == -1){
			JAMUtil.showDialog("Debe Ingresar el TIPO DE VALOR",objThis);
			return;
		}
		JAMRowSet rstTemp = grdDetalle.getRowset(); 
		try{
			// This only warns and does not return. The entry is still added, and Accept skips the
			// ticket under the same condition.
			if(cboCliente.getId() != -1 && rstCredito.getRowcount() == 0){
				JAMUtil.showDialog(
						new StringBuilder("Usted Selecciono CLIENTE para el INGRESO DE EFECTIVO")
						.append(JAMUtil.getCrlf())
						.append("y no se encontro el producto de parametro <CREDITO-ON2>")
						.append(JAMUtil.getCrlf())
						.append("por lo tanto no se generara el TICKET para facturar en la REMISion")
						.toString()
						, objThis);
			}
			// Any row with a negative id is still unsaved, so at most one pending entry can exist
			// at a time. Accept's total and the receipt rely on this.
			rstTemp.beforeFirst();
			while(rstTemp.next()){
				if(rstTemp.getInt("ID_PYMVENT35") < 0){
					JAMUtil.showDialog("Solo puede Ingresar una Entrada por Operacion y Comprobante", objThis);
					return;
				}
			}
			rstTemp.moveToInsertRow();
			//Solo Cargo los Clientes Para la Remision
			double dblSaldoDep = 0.0;
			if(cboCliente.getId() == -1){
				rstTemp.updateNull("CLIENTE");
				rstTemp.updateNull("RELA_PYMVENT24");
			}else{
				rstTemp.updateString("CLIENTE",cboCliente.getDescription());
				rstTemp.updateInt("RELA_PYMVENT24",cboCliente.getId());
				// The balance is read before the amount is passed to setEntradaEfectivo, so the
				// points below are based on the balance as it stood before this entry.
				dblSaldoDep = -objSaldosCliente.getSaldos();
				//Trabajo con el Saldo del cliente
				objSaldosCliente.setEntradaEfectivo(txtImporte.getNumber());
			}
			// Zero is the default; it is overwritten only when the entry earns points.
			rstTemp.updateDouble("PYMVENT35_PUNTOS", 0.0);
			//Control de Puntos por Pagos Parciales
			JAMRowSet rstTempRend = objPymVent10.grdRendicion.getRowset();
			// The id is -1 when the rendicion rowset has no row whose code is PUNTOS.
			int intIdPymVent11 = rstTempRend.findID("SOCSYST10_CODIGO","PUNTOS","ID_PYMVENT11") ;
			boolean logEntro =false;
			if(intIdPymVent11 != -1 && cboCliente.getId() != -1){	//Punto Genuinos hay
				// The percentage is read from the current row of the rowset searched just above.
				double dblDivisor = rstTempRend.getDouble("PYMVENT11_PORCENTAJE_VTA");
				if(dblDivisor != 0.0){
					//Los puntos se calculan sobre lo que excede la deuda del cliente
					if(dblSaldoDep < 0.0){
						// Example: getSaldos() returns 300, so dblSaldoDep is -300. An amount of
						// 500 leaves 200, which at a percentage of 0.05 gives 10 points. An amount
						// of 250 leaves -50, which earns no points. If getSaldos() is 0 or less,
						// the whole amount counts.
						dblSaldoDep += txtImporte.getNumber(); //Siempre es negativo el saldo del cliento
					}else{
						dblSaldoDep = txtImporte.getNumber();
					}
					//El abono no genera puntos
					if(dblSaldoDep > 0.0){
						logEntro = true;
						// An entry that earns points stores the PUNTOS id here instead of the
						// selected value type.
						rstTemp.updateInt("RELA_PYMVENT11",intIdPymVent11);
						rstTemp.updateDouble("PYMVENT35_PUNTOS",dblSaldoDep * dblDivisor);
					}
				}
			}
			if(!logEntro){
				rstTemp.updateInt("RELA_PYMVENT11",cboCambios.getId());
			}
			// A new UUID is made for every Alta; Accept sends it by SMS, so deleting and re-adding
			// an entry replaces it.
			strUUID = UUID.randomUUID().toString();
			rstTemp.updateInt("RELA_PYMVENT10", intIdApertura);
			rstTemp.updateInt("RELA_SRHMAIN10",cboResponsable.getId());
			// Pre-decrement starting from 0 gives -1, -2 and so on. The counter is never reset, so
			// ids keep falling across visits, and each one stays negative and unique within the
			// grid.
			rstTemp.updateInt("ID_PYMVENT35",--intIdFalso);
			rstTemp.updateString("ENTIDAD",cboResponsable.getDescription());
			rstTemp.updateDouble("PYMVENT35_IMPORTE", txtImporte.getNumber());
			rstTemp.updateString("PYMVENT35_NOTAS", txtNotas.getText());
			//UUID que se envia por SMS
			rstTemp.updateString("PYMVENT35_UUID",strUUID);
			rstTemp.insertRow();
			// Returns from the insert row to a normal row before the grid is refreshed.
			rstTemp.moveToCurrentRow();
			grdDetalle.SearchForNewRecords();			
			// Selecting the new last row satisfies Accept's rule of exactly one selected row and
			// leaves the cursor on this entry for the receipt fields.
			grdDetalle.getRowset().last();
			grdDetalle.setSelectionRow(rstTemp.getRowcount() -1 ,rstTemp.getRowcount() -1);
		}catch(Exception eg){
			System.out.println(eg.getMessage());
		}
		
	}

	/**
	 * This method initializes jContentPane
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Every getX builder follows the same pattern: it creates the component the first time and
		// returns the same instance on later calls. The whole chain runs once, from initialize.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			jContentPane.setSize(new Dimension(474, 56));
			jContentPane.add(getTabMain(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}
	/**
	 * This method initializes pnlResponsables	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlResponsables() {
		if (pnlResponsables == null) {
			pnlResponsables = new JPanel();
			pnlResponsables.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlResponsables.setPreferredSize(new Dimension(100, 35));
			lblResponsable = new JAMLabel();
			lblResponsable.setPreferredSize(new Dimension(200, 35));
			lblResponsable.setIconInput(0);
			lblResponsable.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblResponsable.setText("Responsable :");
			pnlResponsables.add(lblResponsable, java.awt.BorderLayout.WEST);
			pnlResponsables.add(getCboResponsable(), java.awt.BorderLayout.CENTER);
		}
		return pnlResponsables;
	}
	/**
	 * This method initializes pnlMain	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new JPanel();
			pnlMain.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// The buttons and phone field go at the bottom, the inputs at the top, and the grid
			// takes the remaining space.
			pnlMain.add(getPnlPie(), java.awt.BorderLayout.SOUTH);
			pnlMain.add(getPnlTop(), java.awt.BorderLayout.NORTH);
			pnlMain.add(getGrdDetalle(), java.awt.BorderLayout.CENTER);
		}
		return pnlMain;
	}
	/**
	 * This method initializes pnlBotones	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel();
			pnlBotones.setLayout(JAMUtil.JAMBorderLayout(7, 5));
			pnlBotones.setPreferredSize(new Dimension(280, 50));
			// Accept fills the center of the button panel, with Cancel to its left.
			pnlBotones.add(getBtoAcepta(), java.awt.BorderLayout.CENTER);
			pnlBotones.add(getBtoCancela(), java.awt.BorderLayout.WEST);
		}
		return pnlBotones;
	}
	/**
	 * This method initializes pnlPie	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlPie() {
		if (pnlPie == null) {
			pnlPie = new JPanel();
			pnlPie.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPie.setPreferredSize(new Dimension(100, 50));
			pnlPie.add(getPnlBotones(), java.awt.BorderLayout.EAST);
			// The phone number for the SMS takes the space left of the buttons.
			pnlPie.add(getTxtTelefonoMensaje(), java.awt.BorderLayout.CENTER);
		}
		return pnlPie;
	}

	/**
	 * This method initializes pnlImporte	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImporte() {
		if (pnlImporte == null) {
			pnlImporte = new JPanel();
			pnlImporte.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlImporte.setPreferredSize(new Dimension(350, 35));
			lblTitulo1 = new JAMLabel();
			lblTitulo1.setPreferredSize(new Dimension(200, 35));
			lblTitulo1.setIconInput(0);
			lblTitulo1.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblTitulo1.setText("Importe :");
			pnlImporte.add(lblTitulo1, java.awt.BorderLayout.WEST);
			pnlImporte.add(getTxtImporte(), java.awt.BorderLayout.CENTER);
			// The Alta button sits next to the amount, which Enter also submits.
			pnlImporte.add(getBtoAlta(), java.awt.BorderLayout.EAST);
		}
		return pnlImporte;
	}

	/**
	 * This method initializes pnlTop	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTop() {
		if (pnlTop == null) {
			pnlTop = new JPanel();
			pnlTop.setPreferredSize(new Dimension(155, 145));
			// Four equal rows, top to bottom: responsible, value type, client and amount.
			pnlTop.setLayout(JAMUtil.JAMGridLayout(4, 1, 5, 5));
			pnlTop.add(getPnlResponsables());
			pnlTop.add(getPnlCambios());
			pnlTop.add(getPnlCliente());
			pnlTop.add(getPnlImporte());
		}
		return pnlTop;
	}

	/**
	 * This method initializes pnlNotas	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlNotas() {
		if (pnlNotas == null) {
			pnlNotas = new JPanel();
			pnlNotas.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// The notes area is also where the balance button writes the client's statement, so
			// that text ends up in PYMVENT35_NOTAS if an entry is added afterwards.
			pnlNotas.add(getPnlSaldos(), java.awt.BorderLayout.NORTH);
			pnlNotas.add(getTxtNotas(), java.awt.BorderLayout.CENTER);
		}
		return pnlNotas;
	}

	/**
	 * This method initializes pnlCliente	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCliente() {
		if (pnlCliente == null) {
			pnlCliente = new JPanel();
			pnlCliente.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCliente.setPreferredSize(new Dimension(100, 35));
			pnlCliente.setSize(new Dimension(356, 35));
			lblCliente = new JAMLabel();
			lblCliente.setPreferredSize(new Dimension(200, 35));
			lblCliente.setIconInput(0);
			lblCliente.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblCliente.setText("Cliente :");
			// The client label, the client combo and the balance button are all enabled only when
			// the point of sale reports isConCredito().
			lblCliente.setJamEnabled(objThisCall.isConCredito());
			pnlCliente.add(lblCliente, java.awt.BorderLayout.WEST);
			// The search component wraps cboCliente and does not create a separate combo.
			pnlCliente.add(getBuscaClientes(), java.awt.BorderLayout.CENTER);
		}
		return pnlCliente;
	}
	/**
	 * This method initializes pnlSaldos	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlSaldos() {
		if (pnlSaldos == null) {
			pnlSaldos = new JPanel();
			pnlSaldos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlSaldos.setPreferredSize(new Dimension(208, 29));
			pnlSaldos.add(getBtoSaldo(), java.awt.BorderLayout.EAST);
		}
		return pnlSaldos;
	}

	/**
	 * This method initializes txtImporte	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputNumber	
	 */
	private JAMInputNumber getTxtImporte() {
		if (txtImporte == null) {
			txtImporte = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
			txtImporte.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtImporte.setTouchScreen(true);
			txtImporte.setContenedor(objThisCall);
			//Busco el Text real para darle de alta con Enter
			JTextField txtTmp = txtImporte.retornaText();
			txtTmp.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						doAltaEntradaEfectivo();
					}
				}
			});
			// Starts at zero with two decimals, the same value that setStarUp restores.
			txtImporte.setNumber(0.0, 2);
		}
		return txtImporte;
	}
	
	/**
	 * This method initializes txtNotas	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto	
	 */
	private JAMAreaTexto getTxtNotas() {
		if (txtNotas == null) {
			txtNotas = new JAMAreaTexto();
			txtNotas.setJAMFont(new Font("Dialog", Font.BOLD, 18));
			txtNotas.setTouchScreen(true);
			txtNotas.setContenedor(objThisCall);
		}
		return txtNotas;
	}

	/**
	 * This method initializes cboResponsable	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
	 */
	private JAMCombo getCboResponsable() {
		if (cboResponsable == null) {
			// The model is set by doCargaDatos(true), and the password of its current row is
			// checked in Accept.
			cboResponsable = new JAMCombo();
			cboResponsable.setFont(new Font("Dialog", Font.BOLD, 22));
		}
		return cboResponsable;
	}
	/**
	 * This method initializes cboCliente	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
	 */
	private JAMCombo getCboCliente() {
		if (cboCliente == null) {
			cboCliente = new JAMCombo();
			cboCliente.setFont(new Font("Dialog", Font.BOLD, 22));
			cboCliente.setEnabled(objThisCall.isConCredito());
			// Every client selection clears the notes and rebuilds objSaldosCliente, which Alta,
			// the balance button, the Tickets tab and the receipt legend all read.
			cboCliente.addActionListener(new ActionListener(){                          
				public void actionPerformed(ActionEvent e) {
					JAMCursor.setCursorOn(objThis);
					//Limpio el estado de cuenta mostrado y cargo el del nuevo cliente
					txtNotas.setText("");
					objSaldosCliente = new ClientesSaldosCredito(cboCliente.getId(),true);
					JAMCursor.setCursorOff(objThis);
				}					
			});
		}
		return cboCliente;
	}
	
	/**
	 * This method initializes btoAcepta	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar	
	 */
	private JAMButtonAceptar getBtoAcepta() {
		if (btoAcepta == null) {
			btoAcepta = new JAMButtonAceptar();
			btoAcepta.setPreferredSize(new Dimension(140, 50));
			btoAcepta.setFont(new Font("Dialog", Font.BOLD, 18));
			btoAcepta.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The SMS is sent only when all three flags end up true: a 10-digit phone was
					// given, a credit ticket was built, and the transaction succeeded.
					boolean logEntraEnvioSMS = false;
					boolean logHayCreditoON2 = false;
					boolean logGrabado = false;
					try{
						double dblImporteTmp = 0.0;
						// Exactly one entry must be selected; Alta leaves the new row selected.
						if(grdDetalle.getSelectedRows() == null || grdDetalle.getSelectedRows().length != 1){
							JAMUtil.showDialog("Seleccione una Salida de efectivo para Imprimir el Comprobante",objThis);
							return;
						}
						// The phone is checked only when a remission ticket will be created, which
						// means the credit product exists and a client is chosen.
						if((rstCredito != null && rstCredito.getRowcount() != 0) && cboCliente.getId() != -1){
							// OK continues without an SMS and Cancel returns to the form. A phone
							// of exactly 10 characters sets the SMS flag.
							if(txtTelefonoMensaje.getText().length() != 10){
								//Sin los 10 digitos pregunto si sigue sin enviar SMS
								if(JAMUtil.showDialogOkCancel(
										new StringBuilder("No ha ingresado Telefono Celular para enviar el Codigo de Seguridad.")
										.append(JAMUtil.getCrlf())
										.append("O no ha ingresado los 10 digitos, inclyendo el codigo LADA.")
										.append(JAMUtil.getCrlf())
										.append("Desea agregarlo ahora o continua sin enviar SMS ? (OK=SIGUE CANCELA=INGRESA TELEFONO)")
										.toString()
										,objThis)){
									//OK sigue sin SMS, Cancelar retorna al formulario
								}else{
									return;
								}
							}else{
								logEntraEnvioSMS = true;
							}
						}

						// With the PYMVENT01_CLAVEVENDEDOR lock on, the typed key is compared,
						// ignoring case, with the password of the responsible's current row. A
						// cancelled dialog or a mismatch returns silently, and nothing is saved.
						if(objPymVent10.getCandados().getSiCandado("PYMVENT01_CLAVEVENDEDOR")){
							String strPass = cboResponsable.getRowset().getString("SOCUSUA02_PASSWORD");
					        JPasswordField pField = new JPasswordField(10);
					        JPanel pPanel = new JPanel();
					        pPanel.add(new JLabel("Ingrese Clave Vendedor : "));
					        pPanel.add(pField);
					        int result = JOptionPane.showConfirmDialog(objThis, pPanel, "Ingreso de Clave", JOptionPane.DEFAULT_OPTION);
				            if(result != JOptionPane.OK_OPTION){
				            	return;	
				            }else if (!strPass.equalsIgnoreCase(String.valueOf(pField.getPassword()))){
				                return;
				            }
						}
						// The busy cursor is cleared at the end of the listener, after the SMS
						// step.
						JAMCursor.setCursorOn(btoAcepta);
						//Sumo los importes nuevos del cliente
						JAMRowSet rstTmpDet = (JAMRowSet) grdDetalle.getRowset().createCopy();
						rstTmpDet.beforeFirst();
						while(rstTmpDet.next()){
							// Adds the pending rows of the selected client, with a null client
							// read as -1. Since only one row can be pending, the total is that
							// row's amount, or 0 if the client combo was changed after Alta.
							if(rstTmpDet.getInt("ID_PYMVENT35") < 0 && (rstTmpDet.getObject("RELA_PYMVENT24") == null ? -1 : rstTmpDet.getInt("RELA_PYMVENT24")) == cboCliente.getId()){
								dblImporteTmp += rstTmpDet.getDouble("PYMVENT35_IMPORTE");
							}
						}						
						//Como actualice Todos los Nuevos le digo que los mande 
						//a la tabla
						JAMDataActionsGroup write = new JAMDataActionsGroup();
						write.addAction(grdDetalle.getRowSetWrite(), new String[]{"NAME=PYMVENT35;ID_PYMVENT35"});
						//Ticket de remision con el producto CREDITO-ON2
						if((rstCredito != null && rstCredito.getRowcount() != 0) && cboCliente.getId() != -1){
							logHayCreditoON2 = true;
							// Adds the ticket head and detail rows before their rowsets join the
							// transaction.
							doAddTicket(dblImporteTmp);
							write.addAction(rstCabTicket, new String[]{"NAME=PYMVENT20;ID_PYMVENT20"});
							write.addAction(rstDetTicket, new String[]{"NAME=PYMVENT21;ID_PYMVENT21","HEADER=PYMVENT20;RELA_PYMVENT20"});
						}
						// Ticket payments applied on the Tickets tab are saved with the entry,
						// linked through RELA_PYMVENT35.
						write.addAction(grdTickets.getRowSetWrite(), new String[]{"NAME=PYMVENT36;ID_PYMVENT36","HEADER=PYMVENT35;RELA_PYMVENT35"});
						// If this throws, logGrabado stays false, so nothing is printed and no SMS
						// is sent.
						JAMClienteDB.setTransaction(write);
						logGrabado = true;
						
						//Vamos a Configurar el Ticket
						SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
						String cPaso = sdf.format(datFecha);
						txtTexto.setText(rstCaja.getString("pymvent01_ticket_datossuc"));
						String[] strTmp = txtTexto.getXLineas();
						// The header is the company name, then the branch, then one line for each
						// line of the branch ticket text.
						String[] strCabe = new String[strTmp.length + 2];
						strCabe[0] = cboEmpresa.getDescription();
						strCabe[1] = rstCaja.getString("SUCURSAL");
						for(int i = 0; i < strTmp.length; i++){
							strCabe[i+2] = strTmp[i];
						}
						// txtNumTmp rounds the total to two decimals and formats it as pesos for
						// the IMPORTE line.
						txtNumTmp.setNumber(dblImporteTmp, 2);
						Vector<String> vctSubt = new Vector<String>();
						vctSubt.addElement(new StringBuilder("Caja : ").append(rstCaja.getString("PYMVENT01_CODIGO")).toString());
						vctSubt.addElement(new StringBuilder("Cajero : ").append(rstCaja.getString("CAJERO")).toString());
						vctSubt.addElement("Titulo : ENTRADA DE EFECTIVO");
						// The responsible and the client come from the current row of the grid's
						// rowset, which Alta left on the new entry.
						vctSubt.addElement(new StringBuilder("Responsable : ").append(grdDetalle.getRowset().getString("ENTIDAD")).toString());
						vctSubt.addElement(new StringBuilder("Cliente : ").append(JAMUtil.JAMConvNullStr(grdDetalle.getRowset().getString("CLIENTE"))).toString());
						vctSubt.addElement(new StringBuilder("IMPORTE : ").append(txtNumTmp.getNumberPesos()).toString());
						vctSubt.addElement(new StringBuilder("Fecha : ").append(cPaso).toString());
						String[] strSubt = new String[vctSubt.size()];
						for(int i = 0; i < vctSubt.size(); i++){
							strSubt[i] = vctSubt.get(i);
						}							
						// Four rows of two columns: the signature label, two blank spacing rows,
						// and the signature line.
						String[][] strTota = new String[4][2];
						strTota[0][0] = "FIRMA RESPONSABLE";
						strTota[0][1] = "";
						strTota[1][0] = "";
						strTota[1][1] = "";
						strTota[2][0] = "";
						strTota[2][1] = "";
						strTota[3][0] = "_________________________________";
						strTota[3][1] = "";
						objTicket.setCabecera(strCabe);
						objTicket.setSubTitulos(strSubt);
						objTicket.setTotales(strTota);
						//Datos de Encabezado y FS
						objTicket.setWidth(rstCaja.getDouble("PYMVENT01_TICKET_ANCHO"));
						objTicket.setFSCabecera(rstCaja.getInt("PYMVENT01_TICKET_FSCAB"));
						objTicket.setFSDetalle(rstCaja.getInt("PYMVENT01_TICKET_FSDET"));
						objTicket.setFSLeyenda(rstCaja.getInt("PYMVENT01_TICKET_FSLEY"));
						objTicket.setFSGeneral(rstCaja.getInt("PYMVENT01_TICKET_FSGRA"));
						objTicket.setPrintDefault(rstCaja.getString("pymvent01_printdefault"));
						// Graphical output is used when the PYMVENT01_TICKET_IMPGRAFICA lock is
						// on.
						objTicket.setTypeModeOut(objPymVent10.getCandados().getSiCandado("PYMVENT01_TICKET_IMPGRAFICA"));
						objTicket.setLogo(rstCaja.getString("PYMVENT01_TICKET_LOGOPATH"), 0.5);
						// The id joins the opening and the responsible; opening 57 with
						// responsible 3 gives "57.3".
						objTicket.setId(new Integer(intIdApertura).toString()+ "." + cboResponsable.getId());
						
						
						//En la leyenda van las Notas o el estado de cuenta del cliente
						if(cboCliente.getId() == -1){
							objTicket.setLeyenda(txtNotas.getText());
						}else{
							JAMAreaTexto objArea = new JAMAreaTexto();
							objArea.setText(objSaldosCliente.getMensaje());
							objTicket.setLeyenda(objArea);
						}
						objTicket.toPrinter();
						//Importante Volver a leer la Grilla para que tenga los cambios
						grdDetalle.refreshData();
					}catch(Exception eg){
						// After an error the flow still reaches the SMS check and closes the
						// dialog.
						JAMUtil.showDialog("ERROR 417 : " + eg.getMessage(), objThis);
					}
					//Si hay telefono y ticket de remision grabados envio el SMS
					if(logEntraEnvioSMS && logHayCreditoON2 && logGrabado){
						boolean logSigue = true;
						// Retries while the gateway throws and the user answers OK; Cancel ends
						// the loop. The number is sent exactly as typed, with the entry's UUID as
						// the message body.
						while(logSigue){
							try{
								SMSGateway smsGateway = new SMSGateway();
								smsGateway.sendMessage(txtTelefonoMensaje.getText(),strUUID);
								logSigue = false;
							}catch(GatewayException e1){
								logSigue = JAMUtil.showDialogOkCancel(
										"El No. de Telefono no es valido"
										, objThis);
							}
						}
					}
					// Every path that reaches this point closes the dialog, including after an
					// error; the early returns above keep it open.
					setVisible(false);
					JAMCursor.setCursorOff(btoAcepta);
				}					
			});
		}
		return btoAcepta;
	}
	/**
	 * Metodo Auxiliar para hacer el Ticket
	 * @throws SQLException Main de los errores
	 */
	private void doAddTicket(double dblImporte) throws SQLException, Exception{
		// The product is read from the first row of the credit query.
		rstCredito.first();
		// The head row takes the temporary id -1, which is the same value the detail row stores in
		// RELA_PYMVENT20.
		rstCabTicket.moveToInsertRow();
		rstCabTicket.updateNull("RELA_SRHMAIN10_VENDEDOR");
		rstCabTicket.updateInt("RELA_PYMVENT24", cboCliente.getId());
		rstCabTicket.updateInt("RELA_SOCSYST01", objPymVent10.cboEmpresas.getId());
		rstCabTicket.updateInt("RELA_PYMVENT10", intIdApertura);
		// The workflow id comes from the current row of the cash register grid.
		rstCabTicket.updateInt("RELA_SOCWFLO01", objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
		rstCabTicket.updateInt("ID_PYMVENT20", -1);
		rstCabTicket.updateString("PYMVENT20_DOCNRO", "NROTICKETS");
		rstCabTicket.updateInt("PYMVENT20_IMPCANT", 0);
		// SUBTOTAL takes the amount field's current value, while TOTAL and the detail amounts take
		// dblImporte, the pending total computed by Accept.
		rstCabTicket.updateDouble("PYMVENT20_SUBTOTAL",txtImporte.getNumber());
		rstCabTicket.updateDouble("PYMVENT20_DESCUENTOS", 0.0);
		rstCabTicket.updateDouble("PYMVENT20_SERVICIO", 0.0);
		rstCabTicket.updateDouble("PYMVENT20_TOTAL",dblImporte);
		rstCabTicket.updateDouble("PYMVENT20_DEVOLUCION", 0.0);
		rstCabTicket.updateDouble("PYMVENT20_PUNTOS",0.0);
		rstCabTicket.updateInt("PYMVENT20_CANCELADO",0);
		rstCabTicket.updateInt("PYMVENT20_PRESUPUESTO", 0);
		rstCabTicket.updateString("PYMVENT20_NOTAS",txtNotas.getText());
		rstCabTicket.updateString("PYMVENT20_NOTAS_PRINTER","");
		// The ticket is dated with the opening's business date, while the detail row below takes
		// JAMLibKernel.getFecha().
		rstCabTicket.updateDateTime("PYMVENT20_FAPL", objPymVent10.datFecha.getDate());
		rstCabTicket.insertRow();
		rstCabTicket.moveToCurrentRow();
		//Solo Puede haber un Parametro, Osea un Registro
		rstDetTicket.moveToInsertRow();
		rstDetTicket.updateInt("RELA_PYMVENT20", -1);
		rstDetTicket.updateInt("RELA_PYMINVE10", rstCredito.getInt("ID_PYMINVE10"));
		// The stock movement concept comes from the point of sale, but DESCUENTA_STOCK is set to 0
		// below.
		rstDetTicket.updateInt("RELA_PYMINVE50", objThisCall.getIdConceptoSalidaStock());
		rstDetTicket.updateInt("RELA_SOCUSUA02", JAMLibKernel.getIdUser());
		rstDetTicket.updateInt("RELA_SOCWFLO01", objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
		rstDetTicket.updateInt("RELA_PYMINVE40", objPymVent10.grdCajas.getRowset().getInt("RELA_PYMINVE40"));
		rstDetTicket.updateInt("ID_PYMVENT21", -1);
		rstDetTicket.updateDouble("PYMVENT21_CANTIDAD", 1.0);
		rstDetTicket.updateString("PYMVENT21_CODIGO", rstCredito.getString("PYMINVE10_CODIGO"));
		rstDetTicket.updateString("PYMVENT21_DESCRIPCION", rstCredito.getString("PYMINVE10_DESCRIPCION"));
		rstDetTicket.updateDouble("PYMVENT21_IMPOUNITARIO", dblImporte);
		rstDetTicket.updateDouble("PYMVENT21_IMPOSUBTOTAL", dblImporte);
		rstDetTicket.updateDouble("PYMVENT21_TOTAL", dblImporte);
		rstDetTicket.updateDouble("PYMVENT21_ADEUDO", 0.0);
		rstDetTicket.updateInt("PYMVENT21_MARCA", 0);
		rstDetTicket.updateInt("PYMVENT21_DESCUENTA_STOCK", 0);
		rstDetTicket.updateInt("PYMVENT21_KIT", 0);
		rstDetTicket.updateInt("PYMVENT21_PORSERIE", 0);
		rstDetTicket.updateInt("PYMVENT21_TARJETAREGALO", 0);
		rstDetTicket.updateDateTime("PYMVENT21_FAPL", JAMLibKernel.getFecha());
		rstDetTicket.insertRow();
		rstDetTicket.moveToCurrentRow();
	}

	/**
	 * This method initializes btoCancela	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar	
	 */
	private JAMButtonCancelar getBtoCancela() {
		if (btoCancela == null) {
			btoCancela = new JAMButtonCancelar();
			btoCancela.setPreferredSize(new Dimension(140, 50));
			btoCancela.setFont(new Font("Dialog", Font.BOLD, 18));
			btoCancela.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent arg0){
					// Hides the dialog without writing anything; a pending row stays in the grid
					// until the next setStarUp reloads it.
					setVisible(false);
				}
			});
		}
		return btoCancela;
	}

	/**
	 * This method initializes btoAlta	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAlta	
	 */
	private JAMButtonAlta getBtoAlta() {
		if (btoAlta == null) {
			btoAlta = new JAMButtonAlta();
			btoAlta.setPreferredSize(new Dimension(133, 70));
			btoAlta.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The same path that Enter on the amount field takes.
					doAltaEntradaEfectivo();
				}
			});
		}
		return btoAlta;
	}

	/**
	 * This method initializes btoSaldo	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe	
	 */
	private JAMButtonVe getBtoSaldo() {
		if (btoSaldo == null) {
			btoSaldo = new JAMButtonVe();
			btoSaldo.setText("Consulta Estado de cuenta del cliente");
			btoSaldo.setEnabled(objThisCall.isConCredito());
			btoSaldo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					//Ahora muestro mensaje de los Datos que quiero ver
					if(cboCliente.getId() == -1){
						JAMUtil.showDialog("Seleccione un Cliente en el Tab de Entradas",objThis);
						return;
					}
					// Replaces whatever notes were typed with the client's statement.
					txtNotas.setText(objSaldosCliente.getMensaje());
				}
			});
		}
		return btoSaldo;
	}
	/**
	 * This method initializes tabMain	
	 * @return mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab	
	 */
	private JAMTab getTabMain() {
		if (tabMain == null) {
			tabMain = new JAMTab();
			// The three tabs sit at indexes 0, 1 and 2; index 2, Tickets, is the one that
			// doCargaDatos, the grid double-click and the listener below enable and disable.
			tabMain.addTab("Entradas", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/retiroefectivo.png")), getPnlMain(), null);
			tabMain.addTab("Observaciones", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/notas.png")), getPnlNotas(), null);
			tabMain.addTab("Ticketss", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/items.png")), getPnlTabTickets(), null);
			tabMain.setFont(new Font("Dialog", Font.BOLD, 18));
			//Al salir del tab de tickets lo deshabilito
			tabMain.addChangeListener(new javax.swing.event.ChangeListener() { 
	              public void stateChanged(javax.swing.event.ChangeEvent e) {
	                if (tabMain.getSelectedIndex() != 2){
	                	//Deshabilito el tab Secundario
	                	tabMain.setEnabledAt(2, false);
	                }
	              }
	        });

		}
		return tabMain;
	}

	/**
	 * This method initializes grdDetalle	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid	
	 */
	private JAMGrid getGrdDetalle() {
		if (grdDetalle == null) {
			grdDetalle = new JAMGrid();
			grdDetalle.setPreferredSize(new Dimension(100, 100));
			JTable zxGrid = grdDetalle.retornaGrilla();
			//Con Supr se borran solo los registros nuevos
			zxGrid.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					try{
						if(e.getKeyCode() == KeyEvent.VK_DELETE && grdDetalle.getRowset().getInt("ID_PYMVENT35") < 0){
							grdDetalle.DeleteCurrentLine();
						}
					}catch(Exception ex){
						JAMUtil.showDialog("Debe Seleccionar una Producto Registrado",objThis);
					}
				}
			});
			// A double-click on an entry with a positive amount opens the Tickets tab with the
			// client's credit tickets, provided there is at least one.
			zxGrid.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					try{
						if(e.getClickCount() != 2) return;
						if(grdDetalle.getRowset().getDouble("PYMVENT35_IMPORTE") <= 0){
							return;
						}
						if(objSaldosCliente.getTicketsACredito().getRowcount() == 0){
							return;
						}
						tabMain.setEnabledAt(2, true);					
						tabMain.setSelectedIndex(2);
						grdTickets.setMarcador(true);
						JAMRowSet rstPutTicket = objSaldosCliente.getTicketsACredito();
						grdTickets.setSortedView(new JAMSortedView(rstPutTicket,"PYMVENT36_DET_TICKETS"));
						grdTickets.setAllColumnsVisible(false);			
						grdTickets.getColumn("MARCA").setHeader("Marca");
						grdTickets.getColumn("PYMVENT20_DOCNRO").setHeader("Ticket");
						grdTickets.getColumn("PYMVENT20_TOTAL").setHeader("Total");
						grdTickets.getColumn("PYMVENT36_IMPORTE").setHeader("Pagado");
						grdTickets.getColumn("MARCA").setVisible(true);
						grdTickets.getColumn("PYMVENT20_DOCNRO").setVisible(true);
						grdTickets.getColumn("PYMVENT20_TOTAL").setVisible(true);
						grdTickets.getColumn("PYMVENT36_IMPORTE").setVisible(true);						
						grdTickets.adjustcolumnWidht("MARCA",50);
						grdTickets.adjustcolumnWidht("PYMVENT20_DOCNRO",200);
						grdTickets.adjustcolumnWidht("PYMVENT20_TOTAL",100);
						grdTickets.adjustcolumnWidht("PYMVENT36_IMPORTE",100);
						grdTickets.repaint();
						//Importe que resta por aplicar a los tickets marcados
						double dblYaCargados = 0;
						if(rstPutTicket != null){
							rstPutTicket.beforeFirst();
							while(rstPutTicket.next()){
								if(rstPutTicket.getInt("marca") == 1){
									dblYaCargados += rstPutTicket.getDouble("PYMVENT36_IMPORTE");
								}
							}
						}
						txtNumTmp.setNumber(grdDetalle.getRowset().getDouble("PYMVENT35_IMPORTE"),2);
						double dblImp1 = txtNumTmp.getNumber();
						txtNumTmp.setNumber(dblYaCargados, 2);
						double dblImp2 = txtNumTmp.getNumber();
						txtNumTmp.setNumber(dblImp1 - dblImp2, 2);
						lblImporteTickets.setNumber(txtNumTmp.getNumber().doubleValue(), 2);
						
					}catch(Exception eg){
						JAMUtil.showDialog("ERROR 416 : " + eg.getMessage(), objThis);
					}
				}
			});
		}
		return grdDetalle;
	}
	/**
	 * This method initializes buscaClientes	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMBuscador	
	 */
	private JAMBuscador getBuscaClientes() {
		if (buscaClientes == null) {
			buscaClientes = new JAMBuscador(getCboCliente(), this);
			buscaClientes.setIgnoreCase(true);
			buscaClientes.setPreferredSize(new Dimension(200, 35));
		}
		return buscaClientes;
	}
	/**
	 * This method initializes txtTelefonoMensaje	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtTelefonoMensaje() {
		if (txtTelefonoMensaje == null) {
			// Numeric input created with 10, matching the exactly-10-character check in Accept.
			txtTelefonoMensaje = new JAMInputText(10,JAMInputText.MODE_NUMBER);
			txtTelefonoMensaje.setFont(new Font("Dialog", Font.BOLD, 18));
			txtTelefonoMensaje.setOpaque(false);
			txtTelefonoMensaje.setContenedor(this);
			txtTelefonoMensaje.setTouchScreen(true);
		}
		return txtTelefonoMensaje;
	}
	/**
	 * This method initializes pnlTabTickets	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTabTickets() {
		if (pnlTabTickets == null) {
			pnlTabTickets = new JPanel();
			pnlTabTickets.setLayout(JAMUtil.JAMBorderLayout(5, 5));
		}
		return pnlTabTickets;
	}
	/**
	 * This method initializes pnlDatosTickets	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDatosTickets() {
		if (pnlDatosTickets == null) {
			pnlDatosTickets = new JPanel();
			pnlDatosTickets.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDatosTickets.setSize(new Dimension(660, 214));
			pnlDatosTickets.add(getPnlImporteTickets(), java.awt.BorderLayout.NORTH);
			pnlDatosTickets.add(getGrdTickets(), java.awt.BorderLayout.CENTER);
		}
		return pnlDatosTickets;
	}
	/**
	 * This method initializes pnlImporteTickets	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImporteTickets() {
		if (pnlImporteTickets == null) {
			pnlImporteTickets = new JPanel();
			pnlImporteTickets.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlImporteTickets.setPreferredSize(new Dimension(100, 35));
			pnlImporteTickets.add(getLblImporteTickets(), java.awt.BorderLayout.EAST);
		}
		return pnlImporteTickets;
	}
	/**
	 * This method initializes lblImporteTickets	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputNumber	
	 */
	private JAMInputNumber getLblImporteTickets() {
		if (lblImporteTickets == null) {
			lblImporteTickets = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
			lblImporteTickets.setPreferredSize(new Dimension(200, 35));
			lblImporteTickets.setFontJam(new Font("Dialog", Font.BOLD, 22));
			// Read-only: only the two double-click handlers change the amount left to apply.
			lblImporteTickets.setEditable(false);
		}
		return lblImporteTickets;
	}
	/**
	 * This method initializes grdTickets	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid	
	 */
	private JAMGrid getGrdTickets() {
		if (grdTickets == null) {
			grdTickets = new JAMGrid();
			JTable zxGrid = grdTickets.retornaGrilla();
			zxGrid.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					try{
						// Applies or releases a ticket payment, using lblImporteTickets as the
						// running amount left from the selected entry.
						if(e.getClickCount() != 2) return;
						//Un ticket marcado sin importe por aplicar no cambia nada
						if(grdTickets.getRowset().getInt("marca") != 1 || lblImporteTickets.getNumber().doubleValue() != 0){
							JAMRowSet rstTicket = grdTickets.getRowset();
							// Amount still owed = ticket total - the amount already applied on
							// this row.
							double dblImporteTicket = rstTicket.getDouble("PYMVENT20_TOTAL") - rstTicket.getDouble("PYMVENT36_IMPORTE");
							double dblImporteIngreso = lblImporteTickets.getNumber();
							if(grdTickets.getRowset().getInt("marca") == 1){
								// Example: owed 300 with 500 left gives the row 300 and leaves
								// 200. Owed 300 with 120 left gives the row 120 and leaves 0.
								if(dblImporteTicket <= dblImporteIngreso){
									dblImporteIngreso = dblImporteIngreso - dblImporteTicket;
									rstTicket.moveToCurrentRow();
									// Links the payment to the entry selected in the entries grid,
									// whose id is still negative if it has not been saved yet.
									rstTicket.updateInt("RELA_PYMVENT35", grdDetalle.getRowset().getInt("ID_PYMVENT35"));
									rstTicket.updateDouble("PYMVENT36_IMPORTE", dblImporteTicket);
									rstTicket.updateRow();
									lblImporteTickets.setNumber(dblImporteIngreso, 2);
								}else{
									//El ingreso no cubre el ticket, se aplica todo el importe
									rstTicket.moveToCurrentRow();
									rstTicket.updateInt("RELA_PYMVENT35", grdDetalle.getRowset().getInt("ID_PYMVENT35"));
									rstTicket.updateDouble("PYMVENT36_IMPORTE", dblImporteIngreso);
									rstTicket.updateRow();
									lblImporteTickets.setNumber(0.0F, 2);
								}
							}else{
								//Quiere decir que le di Doble Click y necesito eliminar el Registro
								dblImporteIngreso = rstTicket.getDouble("PYMVENT36_IMPORTE") + dblImporteIngreso;
								rstTicket.moveToCurrentRow();
								rstTicket.updateNull("RELA_PYMVENT35");
								rstTicket.updateDouble("PYMVENT36_IMPORTE", 0.0);
								rstTicket.updateRow();
								lblImporteTickets.setNumber(dblImporteIngreso, 2);
							}
							return;
						}
						grdTickets.JAMSetMarcador(false);
					}catch (Exception r){
						// Errors are reported without an owner window.
						JAMUtil.showDialog("Error al seleccionar " + r.getMessage());
					}
				}
			});
		}
		return grdTickets;
	}
	/**
	 * This method initializes pnlCambios	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCambios() {
		if (pnlCambios == null) {
			pnlCambios = new JPanel();
			pnlCambios.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCambios.setPreferredSize(new Dimension(100, 35));
			pnlCambios.add(getLblCambios(), java.awt.BorderLayout.WEST);
			// Value type row; its model is set in the constructor and its default is chosen in
			// setStarUp.
			pnlCambios.add(getCboCambios(), java.awt.BorderLayout.CENTER);
		}
		return pnlCambios;
	}
	/**
	 * This method initializes lblCambios	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblCambios() {
		if (lblCambios == null) {
			lblCambios = new JAMLabel();
			lblCambios.setPreferredSize(new Dimension(200, 35));
			lblCambios.setIconInput(0);
			lblCambios.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblCambios.setText("Valor tipo :");
		}
		return lblCambios;
	}
	/**
	 * This method initializes cboCambios	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
	 */
	private JAMCombo getCboCambios() {
		if (cboCambios == null) {
			// The model is set in the constructor from the rendicion rowset, and Alta rejects an
			// entry when nothing is selected.
			cboCambios = new JAMCombo();
			cboCambios.setFont(new Font("Dialog", Font.BOLD, 22));
		}
		return cboCambios;
	}
}

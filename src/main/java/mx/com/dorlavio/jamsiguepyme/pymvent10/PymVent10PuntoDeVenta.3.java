package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.image.JAMImageExplorer;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsiguepyme.pymvent10.events.PymVent10CuentasPressedEvent;
import mx.com.dorlavio.jamsiguepyme.pymvent10.events.PymVent10CuentasPressedListener;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Programa de Punto de Venta
 */

public class PymVent10PuntoDeVenta extends JFrame {

	private JPanel pnlCuentasVe 				= null;
	private JPanel pnlTabCuentas 				= null;
	private JScrollPane pnlCuentas 				= null;
	private JToggleButton btoChkVeImagen 		= null;
	public JToggleButton btoChkAbreTiquets 		= null;

	private JButton btoReImprimir				= null;
	private JButton btoCancelaTicket			= null;

	public JAMInputText txtCodigo 				= null;
	private JAMLabel lblProducto				= null;
	public JAMLabel lblImporte 					= null;	
	 										
	public JAMLabel lblTotal 					= null;
	public JAMLabel lblInformacion 				= null;

	public JAMTab tabMain 						= null;
	private JAMImageExplorer pctImagen 			= null;
	public JAMGrid grdDetalle					= null;
	public JAMCombo cboVendedor					= null;	

	private JAMInputNumber dblTemp 				= new JAMInputNumber(12, JAMInputNumber.JAMDBL);
	private JAMInputNumber txtCantidad 			= null;										// Tiene la cantidad para el proximo articulo
	private JAMInputText txtCuenta				= null;

	
	public JAMRowSet rstTroncal					= null;										// El ticket atual en process
	private JAMRowSet rstTroncalCtas			= null;
	public JAMRowSet rstPresupuesto				= null;										// Informacion para presupuesto

	public PymVent10Ticket objTicket 			= null;										// Ticket
	public PymVent10 objPymVent10 				= null;										// Main program
	private PymVent10Clientes objTabClientes	= null;										// Atencion de clientes
	private PymVent10PuntoDeVenta objThis 		= null;
	public PymVent10Cambios objCambios 			= null;
	private PymVent10Presupuesto objPresupuesto = null;
	public PymVent10Notas objNotas				= null;
	
	private int intIdApertura;
	public int intIdFalsoTroncal = 0;

	
/**
 * Envio de cuentas y productos al visor del cliente
 * @param argAccion
 * @param argId
 * @param argCodProducto
 * @param argDesProducto
 * @param argCantidad
 */

	private void doSendMensajeVisor(String argAccion, int argId, String argCodProducto, String argDesProducto, double argCantidad) {

		String strUsuarioVisor = null;

		try {
			strUsuarioVisor = objPymVent10.grdCajas.getRowset().getString("USUARIO_VISOR");
			strUsuarioVisor = JAMUtil.JAMConvNullStr(strUsuarioVisor);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// A display message is built only when the current till row names a display user and an
		// account is active.
		if (!strUsuarioVisor.equalsIgnoreCase("")) {
			PymVent10Cuentas objTempActCta = getCuentaActual();
			if (objTempActCta != null) {
				dblTemp.setNumber(argCantidad, 2);
				new StringBuilder(">$CTLREMOT$<")
					.append(argAccion)
					.append(",")
					.append(objTempActCta.getDescripcion())
					.append(",")
					.append(new Integer(argId).toString())
					.append(",")
					.append(argCodProducto)
					.append(",")
					.append(argDesProducto)
					.append(",")
					.append(dblTemp.getNumberStr())
				.toString();
			}
		}
	}

/**
 * setea el rowset para grabar un nuevo ticket
 */
	
	private int doAddTroncal() throws Exception {
		
		int intIdReto = 0;
		
		// The header rowset holds at most one row. If a row already exists, its id is reused
		// instead of inserting another.
		if (rstTroncal.getRowcount() == 0) {

			// The placeholder id is negative and decreases on each new ticket (-1, then -2, and so
			// on), so two tickets in one session never share it.
			intIdReto = --intIdFalsoTroncal;
			rstTroncal.moveToInsertRow();
			rstTroncal.updateNull("RELA_SRHMAIN10_VENDEDOR");
			rstTroncal.updateNull("RELA_PYMVENT24");		// Cliente
			rstTroncal.updateInt("RELA_SOCSYST01",objPymVent10.cboEmpresas.getId());
			rstTroncal.updateInt("RELA_PYMVENT10",intIdApertura);
			rstTroncal.updateInt("RELA_SOCWFLO01",objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
			rstTroncal.updateInt("ID_PYMVENT20",intIdReto);
			rstTroncal.updateString("PYMVENT20_DOCNRO", "NROTICKETS");

			rstTroncal.updateInt("PYMVENT20_IMPCANT", 0);
			rstTroncal.updateDouble("PYMVENT20_SUBTOTAL", 0);
			rstTroncal.updateDouble("PYMVENT20_DESCUENTOS", 0);
			rstTroncal.updateDouble("PYMVENT20_SERVICIO", 0);
			rstTroncal.updateDouble("PYMVENT20_TOTAL", 0);
			rstTroncal.updateDouble("PYMVENT20_DEVOLUCION", 0);
			rstTroncal.updateDouble("PYMVENT20_PUNTOS", 0);
			rstTroncal.updateInt("PYMVENT20_CANCELADO", 0);
			rstTroncal.updateInt("PYMVENT20_PRESUPUESTO", 0);
			rstTroncal.updateString("PYMVENT20_NOTAS", "");
			rstTroncal.updateString("PYMVENT20_NOTAS_PRINTER", "");
			rstTroncal.updateDateTime("PYMVENT20_FAPL",objPymVent10.datFecha.getDate());

			// After the insert, the cursor is moved back from the insert row and onto the header,
			// so later reads such as getInt("ID_PYMVENT20") see this row.
			rstTroncal.insertRow();
			rstTroncal.moveToCurrentRow();
			rstTroncal.first();
		
		} else {
			rstTroncal.first();
			intIdReto = rstTroncal.getInt("ID_PYMVENT20");
		}
		return intIdReto;
	
	}

/**
 * Actualiza la etiqueta con los importes
 * @param strDescripcion
 * @param dblImporte
 * @param dblCantidad
 * @param logSoloVe
 */
	
	private void doActualizaImportesVer(String strDescripcion, double dblImporte, double dblCantidad, boolean logSoloVe) {

		lblProducto.setText(strDescripcion);

		dblTemp.setNumber(dblImporte,2);
		// The "no" parameter exists only while this setText runs, and only when logSoloVe is true.
		if (logSoloVe)
			lblImporte.getParameters().put("no", "no");

		lblImporte.setText(dblTemp.getNumberStr());
		txtCantidad.setNumber(dblCantidad,objPymVent10.getCandados().getDecimales());
		if (logSoloVe)
			lblImporte.getParameters().remove("no");

	}
	
	
/**
 * Maneja la salida del programa
 */

	private void doEventoSalida() {
		String cMensaje = new StringBuilder("Esta Seguro que desea CERRAR EL PUNTO DE VENTA")
							.append(JAMUtil.getCrlf())
							.append("y proceder al ARQUEO DE CAJA Y REVISIONES ?")
						.toString();

		if (JAMUtil.showDialogOkCancel(cMensaje,objThis)) { 
			// The cash summary grid is refreshed before its rowset is passed on and the window
			// closes.
			objPymVent10.grdRendicion.refreshData();
			objPymVent10.setVeCanceladosRetirosIngresos(objPymVent10.grdRendicion.getRowset());
			this.dispose();
		}
	}

	private void doEventoVeImagen() {
		if (btoChkVeImagen.isSelected())
			btoChkVeImagen.setIcon(new ImageIcon(this.getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/conimagen.png")));
		else
			btoChkVeImagen.setIcon(new ImageIcon(this.getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/sinimagen.png")));
	}

/**
 * Maneja el abrir y cerrar la caja
 */

	public void doEventoAbreCierraTickets(boolean logLeeDatos) {
		
		
		try {
			JAMCursor.setCursorOn(objThis);
			if(btoChkAbreTiquets.isSelected()){

				if (logLeeDatos) {
					String[] arrSql = new String[2];
					// "first 0" returns no rows, only the table structure, giving empty rowsets to
					// fill for a new ticket.
					arrSql[0] = "Select first 0 * from PYMVENT20_CAB_TICKETS";
					arrSql[1] = "Select first 0 * from PYMVENT23_MOV_CUENTAS";

					JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);

					rstTroncal = arrRst[0];
					rstTroncalCtas = arrRst[1];

					rstPresupuesto = null;
					
					// A new ticket starts as "-1" (no account). doEventoCuentas overwrites the
					// name with the panel order after this call, so that order of calls must be
					// kept.
					rstTroncal.setName("-1");
					lblInformacion.setText("Total Compra :");
				}

				lblProducto.setText("... Caja Abierta");
				objCambios.btoCambio.setEnabled(true);

				// With no vendor chosen, the till row's vendor is used as the default.
				if (cboVendedor.getId() == -1) {
					cboVendedor.positionAt(objPymVent10.grdCajas.getRowset().getInt("RELA_SRHMAIN10"));
				}


			} else {
				
				// Closing the till closes the active account panel and clears all ticket state.
				PymVent10Cuentas objTempAct = getCuentaActual();
				if (objTempAct != null)
					objTempAct.setCierra();
				doEnCeroVisorImportes();
			}

			// Each ticket gets its own copies of the empty detail and change templates, so the
			// templates themselves are never filled.
			if (logLeeDatos) {
				doFormateaGrillaDetalles((JAMRowSet) objPymVent10.rstDetallesVacio.createCopy());
				objCambios.setRowSet((JAMRowSet) objPymVent10.rstCambioGrillaVacio.createCopy());
			}
		
		} catch (Exception ex) {
			objPymVent10.showDialog(new StringBuilder("ERROR 106 : ")
										.append(ex.getMessage())
									.toString(), objThis);
		}

		// These resets run even after an error above, leaving the screen ready for the next code.
		grdDetalle.setTituloOff();
		btoReImprimir.setEnabled(false);
		btoCancelaTicket.setEnabled(false);
		
		objCambios.doPosicionDefaultCambio();
		txtCantidad.setNumber(0, objPymVent10.getCandados().getDecimales());
		
		if (objPymVent10.getCandados().getSiCandado("PYMVENT01_VEIMAGEN")) {
			pctImagen.setReSetView();
		}

		txtCodigo.setText("");
		txtCodigo.grabFocus();
		JAMCursor.setCursorOff(objThis);
	}

/**
 * Al dejar de existir las cuentas, tenemos que borrar todo
 */
	
	private void doEnCeroVisorImportes() {

		
		// With the header rowset null, getCuentaActual returns null until a ticket is opened
		// again.
		rstTroncal = null;
		rstPresupuesto = null;
		
		objTabClientes.doDisableClientes();
		
		lblTotal.setText("0.00");
		lblProducto.setText("... Caja Esperando");
		lblInformacion.setText("");
		
		objCambios.btoCambio.setEnabled(false);
		cboVendedor.positionAt(-1);
		
		lblImporte.setText("0.00");
	}
	
/**
 * Crea y Acomoda las cuentas Abiertas
 */

	private void doCargaCuentas() {

		// Crea y agrega las cuentas
		try {
			int intx = 0, inty = 0, intOrder = 0;
		
			objPymVent10.rstCuentas.beforeFirst();
			while (objPymVent10.rstCuentas.next()) {
	
				PymVent10Cuentas objTemp = new PymVent10Cuentas(objThis);
				objTemp.addPymVent10CuentasListener(new PymVent10CuentasPressedListener() {
					public void eventCuentas(PymVent10CuentasPressedEvent e) {doEventoCuentas(e);}});
				objTemp.setId(objPymVent10.rstCuentas.getInt("ID_PYMVENT03"));
				objTemp.setCaja(objPymVent10.rstCuentas.getString("SOCSYST10_FILTRO_DES"));
				objTemp.setTotal(0);
				objTemp.setOrder(intOrder++);
	
				pnlCuentasVe.add(objTemp);
				objTemp.setLocation(intx, inty);
	
				intx+= objTemp.getWidth() + 10;
	
				// Wraps to a new row when the next panel would pass the container width. With
				// panels 100 wide and a width of 300, x becomes 110, then 220; 220+100 > 300, so
				// the third panel starts at x 0 on the next row.
				if (intx + objTemp.getWidth() > pnlTabCuentas.getWidth() ) {
					intx = 00;
					inty+= objTemp.getHeight() + 10;
				}
			}
			// The height set here is what the scroll pane uses to scroll the account panels.
			pnlCuentasVe.setPreferredSize(new Dimension(pnlCuentas.getWidth(),inty));
		} catch (Exception eg) {
			objPymVent10.showDialog(new StringBuilder("ERROR 107 : ")
										.append(eg.getMessage())
									.toString(),objThis);
		}

	}
	
	
/**
 * Maneja todo lo que pasa con las cuentas
 * @param e
 */
	

	private void doEventoCuentas(PymVent10CuentasPressedEvent e ) {
		
		PymVent10Cuentas objTempAct = getCuentaPanel(e.getOrder());
		PymVent10Cuentas objTempAnt = null;
		
		// A ticket open without an account blocks switching to an account. The pressed account is
		// closed again.
		if (rstTroncal != null) {
			if ((getCuentaActual()) == null) {
				JAMUtil.showDialog("Tiene un Ticket de Caja unica pendiente. Cierre la cuenta primero", objThis);
				objTempAct.setCierra();
				return;
			}
		}
	
		if (rstTroncal != null) {
			// Before switching, the current account's header copy, details and change rows are
			// stored in its own panel, so returning to it restores them.
			int intOrderAnt = new Integer(rstTroncal.getName());
			// Pressing the account already shown only selects the tab, leaving the rowsets
			// untouched.
			if (intOrderAnt == e.getOrder()) {
				tabMain.setSelectedIndex(2);
				return;
			}
			try {		
				objTempAnt = getCuentaPanel(intOrderAnt);
				objTempAnt.setRowSets((JAMRowSet) rstTroncal.createCopy(),
									  grdDetalle.getRowset(),
									  objCambios.getRowSetCopy()
									  );
			} catch (Exception eg) {
				objPymVent10.showDialog(new StringBuilder("ERROR 108 : ")
											.append(eg.getMessage())
										.toString(),objThis);
			}
		}
		
		doEventoBtoChkAbreTiquets("1");

		// An account opened for the first time gets fresh empty rowsets. Otherwise its stored
		// rowsets are loaded back.
		if (e.getStatus() && (e.getClicksAbierto() == 1)) { // Abriendo por primera vez

			doEventoAbreCierraTickets(true);
			rstTroncal.setName(new Integer(e.getOrder()).toString().trim());
			objTempAct.setTroncalCta(rstTroncalCtas);
			objTempAct.setMoso(cboVendedor.getDescription());
		
		} else {
			
			try {
				rstPresupuesto = null;
				rstTroncal = objTempAct.getRowSetTroncal();
				rstTroncal.first();
				
				doFormateaGrillaDetalles(objTempAct.getRowSetDetalle());
				objCambios.setRowSet(objTempAct.getRowSetCambio());
				doActualizaImportesVer("",0,0,false);
				grdDetalle.getRowset().first();
				grdDetalle.setSelectionRow(0,0);
				doEventoAbreCierraTickets(false);
				objCambios.doSumaCambio();
				
			} catch (Exception eg) {
				objPymVent10.showDialog(new StringBuilder("ERROR 109 : ")
											.append(eg.getMessage())
										.toString(),objThis);
			}
				
		}
		txtCuenta.setText(e.getDescripcion());
		tabMain.setSelectedIndex(2);
	}

/**
 * Suma y actualiza el toral de la venta
 */

	public void doCalculaTotalTicket() throws Exception {

		JAMRowSet rstTmp = grdDetalle.getRowset();
		
		// Summing moves the cursor. The selected detail row is remembered by id and found again
		// afterwards; when no id could be read, the cursor goes to the first row if there is one.
		int intIdBackup = 0;
		try {
			intIdBackup = rstTmp.getInt("ID_PYMVENT21");
		} catch (Exception e) {}

		double dblTotal = 0;
		rstTmp.beforeFirst();
		
		while (rstTmp.next())
			dblTotal+= rstTmp.getDouble("PYMVENT21_TOTAL");
		dblTemp.setNumber(dblTotal,2);
		lblTotal.setText(dblTemp.getNumberStr());
		lblInformacion.setText("Tota Compra :");
		
		if (getCuentaActual() != null) {
			PymVent10Cuentas objTmpC = getCuentaActual();
			if (objTmpC != null)
				objTmpC.setTotal(dblTotal);
		}
		
		if (intIdBackup != 0)
			rstTmp.find("ID_PYMVENT21", intIdBackup);
		else {
			if (rstTmp.getRowcount() != 0)
				rstTmp.first();
		}
	}
	
/**
 * Obtiene la cuenta activa
 * @return
 */
	
	private PymVent10Cuentas getCuentaActual() {
		
		// The rowset name holds the index of the account panel as text, and "-1" marks a ticket
		// with no account. This index works with getComponent because doCargaCuentas adds the
		// panels in the same order it numbers them.
		if (rstTroncal != null && !rstTroncal.getName().equalsIgnoreCase("-1")) {
			int intOrder = new Integer(rstTroncal.getName());
			return (PymVent10Cuentas) pnlCuentasVe.getComponent(intOrder);
		}
		
		return null;
	}

/**
 * Obtiene una cuenta
 * @param argOrder
 * @return
 */
	private PymVent10Cuentas getCuentaPanel(int argOrder) {
		return (PymVent10Cuentas)pnlCuentasVe.getComponent(argOrder);
	}	

	public JAMRowSet getRowSetCambios() {
		return objCambios.getRowSet();
	}
	
	public int getRowCountCambios() {
		return objCambios.getRowCountReal();
	}
	
/**
 * Hay cuentas pendientes ?s
 * @return
 */
	public boolean getCuentasPendientes() {
		// Returns true as soon as any account panel reports an open status.
		for (int i = 0; i < pnlCuentasVe.getComponents().length; i++) {
			PymVent10Cuentas objTmpCta = getCuentaPanel(i);
			if (objTmpCta.getStatus())
				return true;
		}
		return false;
	}

/**
 * Graba un ticket
 * @throws Exception
 */
	
	public void doGrabaTicket() throws Exception  {
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		// Graba troncal
		
		JAMRowSet rstTempDet = grdDetalle.getRowset();
		rstTempDet.beforeFirst();
		
		double dblSubtotal = 0;
		double dblDescuent = 0;
		double dblTotal = 0;
		double dblPuntos = 0;
		
		while (rstTempDet.next()) {
			dblSubtotal += rstTempDet.getDouble("PYMVENT21_IMPOSUBTOTAL");
			dblDescuent += rstTempDet.getDouble("PYMVENT21_DESCUENTOS");
			dblTotal += rstTempDet.getDouble("PYMVENT21_TOTAL");
			dblPuntos += rstTempDet.getDouble("PYMVENT21_PUNTOS_TOT");
		}
		
		rstTroncal.first();
		rstTroncal.moveToCurrentRow();
		rstTroncal.updateDouble("PYMVENT20_SUBTOTAL", dblSubtotal);
		rstTroncal.updateDouble("PYMVENT20_DESCUENTOS", dblDescuent);
		
		double dblServicios = 0;
		if (objPymVent10.getCandados().getSiCandado("PYMVENT01_SERVICIO")) {
			// The service charge is a percentage of the detail total. With a total of 200 and a
			// service of 10, it is 20 and the saved total is 220.
			dblServicios = dblTotal * objPymVent10.getCandados().getServicio() / 100;
			rstTroncal.updateDouble("PYMVENT20_SERVICIO", dblServicios);
			rstTroncal.updateDouble("PYMVENT20_TOTAL", dblTotal + dblServicios);
		} else
			rstTroncal.updateDouble("PYMVENT20_TOTAL", dblTotal);

		rstTroncal.updateDouble("PYMVENT20_PUNTOS", dblPuntos);
		
		
		// -1 means no vendor chosen, so the vendor column keeps the null set in doAddTroncal.
		if (cboVendedor.getId() != -1)	
			rstTroncal.updateInt("RELA_SRHMAIN10_VENDEDOR", cboVendedor.getId());

		rstTroncal.updateString("PYMVENT20_NOTAS", objNotas.getNotas());
		rstTroncal.updateString("PYMVENT20_NOTAS_PRINTER", objNotas.getNotasTicket());

		rstTroncal.updateRow();
		
		JAMRowSet rstDetalle = grdDetalle.getRowSetWrite();
		JAMRowSet rstCambio = objCambios.getRowSetWrite();
		
		// A ticket is never saved without detail rows.
		if (rstDetalle.getRowcount() == 0)
			throw new Exception("ERROR 110 : SISTEMA, NO PUEDE GRABAR UN TICKET SIN DETALLES");
		
		// Change rows may be empty only when a budget rowset is present.
		if (rstCambio.getRowcount() == 0 && rstPresupuesto == null)
			throw new Exception("ERROR 111 : SISTEMA, NO PUEDE GRABAR UN TICKET SIN CAMBIO");
			
		// The header goes first; each detail group is linked to it through RELA_PYMVENT20.
		write.addAction(rstTroncal,new String[] {"NAME=PYMVENT20;ID_PYMVENT20"});
		write.addAction(rstDetalle,new String[] {"NAME=PYMVENT21;ID_PYMVENT21","HEADER=PYMVENT20;RELA_PYMVENT20"});
		write.addAction(rstCambio,new String[] {"NAME=PYMVENT22;ID_PYMVENT22","HEADER=PYMVENT20;RELA_PYMVENT20"});
		
		// Notes are optional, and any error getting them is ignored so the ticket is still saved.
		try {write.addAction(objNotas.getRowSetWrite(),new String[] {"NAME=PYMVENT38;ID_PYMVENT38","HEADER=PYMVENT20;RELA_PYMVENT20"});} catch (Exception e) {}
		if (rstPresupuesto != null)
			write.addAction(rstPresupuesto,new String[] {"NAME=PYMVENT40;ID_PYMVENT40","HEADER=PYMVENT20;RELA_PYMVENT20"});
			
		// Only tickets tied to an account add that account's movement rows, keyed by the header
		// id.
		if (getCuentaActual() != null) {
			// Grabando una cuenta
			rstTroncal.first();
			int intOrder = new Integer(rstTroncal.getName());
			PymVent10Cuentas objCuenta = getCuentaPanel(intOrder);
			write.addAction(objCuenta.getTroncalCta(rstTroncal.getInt("ID_PYMVENT20")),new String[] {"NAME=PYMVENT23;ID_PYMVENT23","HEADER=PYMVENT20;RELA_PYMVENT20"});
		}

		// All actions are written as one transaction.
		JAMClienteDB.setTransaction(write);

		String[] arrSql = new String[1];
		// The stored id and document number are read back after saving, because the header only
		// held the placeholder id and "NROTICKETS".
		arrSql[0] = "Select * FROM PRD_PYMVENT20_ULTTICKET";
		final JAMRowSet[] rstTmp  = JAMClienteDB.getRowSets(arrSql);

		rstTmp[0].first();
		doImprimeTicket(rstTmp[0].getInt("ID_PYMVENT20"),rstTmp[0].getString("PYMVENT20_DOCNRO"));	
	}

/**
 * 
 * Imprime de nuevo el ticket
 * @throws SQLException 
 */
	public void doSoloImprimeTicket() throws SQLException {
		// A reprint shows the change amounts as zero.
		objTicket.setCambio(0,0);
		doImprimeTicket(rstTroncal.getInt("ID_PYMVENT20"),rstTroncal.getString("PYMVENT20_DOCNRO"));
	}
	
	private void doImprimeTicket(int intIdPymVent20, String strNroTicket) {

		try { 
			
			// Nothing is printed unless the printer option is enabled.
			if (!objPymVent10.getCandados().getSiCandado("PYMVENT01_TICKET_PRINTER"))
				return;

			rstTroncal.first();
			// Budget tickets (PYMVENT20_PRESUPUESTO = 1) are printed by the budget object instead
			// of the ticket printer.
			if (rstTroncal.getInt("PYMVENT20_PRESUPUESTO") == 1) {
				// imprimiendo presupuestos
				objPresupuesto.doImprimePresupuesto(intIdPymVent20);
			}
			else {
				objTicket.setNombreComercial(objPymVent10.cboEmpresas.getDescription());
				objTicket.setTicket(intIdPymVent20,strNroTicket);
				objTicket.setRowSets(rstTroncal,grdDetalle.getRowset(),objPymVent10.grdCajas.getRowset(),objCambios.getGrilla());
				objTicket.setPrintRightNow();	
			}
		} catch (Exception eg) {
			objPymVent10.showDialog(new StringBuilder("ERROR 112 : ")
										.append(eg.getMessage())
									.toString(),objThis);
		}
	}
	
	
}

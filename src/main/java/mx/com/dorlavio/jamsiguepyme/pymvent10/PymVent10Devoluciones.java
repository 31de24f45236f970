/*
 * Runs a modal dialog for returning products from a sales ticket and putting them back into stock.
 * The caller passes detail rows to setStarUp, which shows them in the grid, clears the fields and
 * opens the dialog. Typing a ticket key and pressing Enter, or pressing Busca, runs doBuscaTicket.
 * That method loads the ticket header, its nonzero lines and an empty refund buffer into fields,
 * and records each line's unit amount and original quantity. Grid clicks, the quantity field and
 * Accept all read that shared state. Accept inserts one refund row per marked line, adds the
 * refund to the ticket's stored total, has the owner print the voucher and hides the dialog.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Devoluciones extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pnlMain = null;
	private JPanel pnlBotones = null;
	private JAMButtonAceptar btoAcepta = null;
	private JAMButtonCancelar btoCancela = null;
	private JPanel pnlPie = null;
	/**
	 * The owner, cast to the point of sale window; it is the container for the touch-screen inputs
	 * and prints the voucher.
	 */
	private PymVent10PuntoDeVenta objThisCall = null;
	private JAMGrid grdDetalle = null;
	private JPanel pnlTanDevoluciones = null;
	private JAMTab tanMain = null;
	private JPanel pnlTicket = null;
	private JAMLabel lblClave = null;
	private JAMInputText txtClave = null;
	private JPanel jPanel = null;
	private JPanel pnlImporte = null;
	private JAMLabel lblImporte = null;
	private JAMInputNumber txtImporte = null;
	private JAMButtonVe btoVe = null;
	/**
	 * Ticket header row loaded by doBuscaTicket; Accept reads its id and its stored refund total.
	 */
	private JAMRowSet rstTroncal = null;
	/**
	 * Ticket lines loaded by doBuscaTicket and shown in grdDetalle.
	 */
	private JAMRowSet rstDetalle = null;
	/**
	 * Empty rowset over the refund table, used as an insert buffer by Accept.
	 */
	private JAMRowSet rstDevolucion = null;
	/**
	 * Maps each line id, as an Integer, to its unit amount (total divided by quantity) as loaded;
	 * double clicks and quantity edits price rows with it.
	 */
	private Hashtable htbImportes = null;
	/**
	 * Maps each line id to the quantity loaded from the ticket, which is the upper bound for a
	 * typed quantity.
	 */
	private Hashtable htbCantidad = null;
	private JPanel pnlCantidad = null;
	private JAMLabel lblCantidad = null;
	private JAMInputNumber txtCantidad = null;
	private JPanel jPanel1 = null;
	private JAMGrid grdIngresoStock = null;
	/**
	 * While true, grid clicks and Enter in the key field are handled, and Accept saves; when
	 * false, Accept only offers a reprint.
	 */
	private boolean logConActividad = true;
	/**
	 * Kept so the anonymous listeners can pass this dialog as the parent of message boxes.
	 */
	private PymVent10Devoluciones objThis = null;
	/**
	 * Decremented before each inserted refund row, giving ids -1, -2 and so on; doLimpia does not
	 * reset it, so the count goes on across searches in one dialog.
	 */
	private int ingFalsoId = 0;
	/**
	 * Creates the dialog; the owner must be the point of sale window
	 */
	public PymVent10Devoluciones(Frame owner) {
		super(owner);
		objThis = this;
		// The cast throws ClassCastException for any other Frame; it must run before initialize,
		// because building the key and quantity fields passes objThisCall to setContenedor.
		objThisCall = (PymVent10PuntoDeVenta) owner;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(704, 356);
		this.setContentPane(getJContentPane());
		this.setTitle("JAM V2.01 Devoluciones e Ingreso de Productos");
		// Being modal, setVisible(true) blocks the caller until the dialog is hidden.
		this.setModal(true);
		this.setAlwaysOnTop(true);
		this.setLocationRelativeTo(null);
	}

	/**
	 * Shows the caller's rows before any ticket is searched; the row set must carry every column
	 * named in doFormateaGrillaDetalles. Because the maps are empty after doLimpia, a double click
	 * on these rows finds no unit amount and leaves the amount unchanged.
	 */
	public void setStarUp(JAMRowSet argDetalle){
		doFormateaGrillaDetalles(argDetalle);//formatea los datos de la grilla
		doLimpia();//limpia controles
		// The focus is asked for before showing: the modal setVisible returns only once the dialog
		// is hidden, and the request runs once the dialog is up.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				txtClave.grabFocus();
			}
		});
		this.setVisible(true);
	}
	
	/**
	 * Resets the screen state for a new ticket; the row sets are left as they are and are replaced
	 * only by a successful search.
	 */
	private void doLimpia(){
		
		logConActividad = true;
		htbImportes = new Hashtable();
		htbCantidad = new Hashtable();
		
		txtClave.setText("");
		txtImporte.setNumber(0.0, 2);
		txtCantidad.setNumber(0.0, 2);
		// Locked until a grid click on an unmarked row unlocks it.
		txtCantidad.setEditable(false);
	}
	
	/**
	 * Hides every column, then shows and titles only the listed ones; each name, including the
	 * lower-case one, must exist in the row set or getColumn cannot find it.
	 */
	private void doFormateaGrillaDetalles(JAMRowSet argRowSet){
		
		grdDetalle.setMarcador(true);
		grdDetalle.setSortedView(new JAMSortedView(argRowSet));
		grdDetalle.setAllColumnsVisible(false);
		grdDetalle.getColumn("MARCA").setHeader("Seleccion");
		grdDetalle.getColumn("PYMVENT21_CANTIDAD").setHeader("Cantidad");
		grdDetalle.getColumn("PYMVENT21_CODIGO").setHeader("Codigo");
		grdDetalle.getColumn("PYMVENT21_DESCRIPCION").setHeader("Producto");
		grdDetalle.getColumn("PYMVENT21_IMPOUNITARIO").setHeader("Precio");
		grdDetalle.getColumn("PYMVENT21_IMPOSUBTOTAL").setHeader("Importe");
		grdDetalle.getColumn("PYMVENT21_DESCUENTOS").setHeader("Descuento");
		grdDetalle.getColumn("PYMVENT21_PORCENTAJE").setHeader("Porcentaje");
		grdDetalle.getColumn("PYMVENT21_TOTAL").setHeader("SubTotal");
		grdDetalle.getColumn("pymvent21_adeudo").setHeader("Adeudo");
		grdDetalle.getColumn("RESERVACION").setHeader("Reservacion");
		
		grdDetalle.getColumn("MARCA").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_CANTIDAD").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_CODIGO").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_DESCRIPCION").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_IMPOUNITARIO").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_IMPOSUBTOTAL").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_DESCUENTOS").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_PORCENTAJE").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_TOTAL").setVisible(true);
		grdDetalle.getColumn("pymvent21_adeudo").setVisible(true);
		grdDetalle.getColumn("RESERVACION").setVisible(true);
		
		grdDetalle.adjustcolumnWidht("PYMVENT21_DESCRIPCION", 300);
		grdDetalle.adjustcolumnWidht("RESERVACION", 300);
		grdDetalle.repaint();
	}
	
	/**
	 * Returns false when no ticket has the typed key, leaving the current ticket and screen
	 * untouched. An empty or non-numeric key makes Long.parseLong throw, and the caller shows that
	 * as a search error.
	 */
	private boolean doBuscaTicket()throws Exception{
		
		//la clave del ticket es numerica; se convierte antes de armar el SQL
		long lngClave = Long.parseLong(txtClave.getText().trim());
		
		// Runs three queries in one call: the header, the lines whose quantity is not zero, and a
		// query that selects no rows from the refund table, which only gives its column layout for
		// inserts.
		String[] arrSql = new String[3];
		arrSql[0] = new StringBuilder("Select * from PYMVENT20_CAB_TICKETS WHERE ID_PYMVENT20 = ").append(lngClave).toString();
		arrSql[1] = new StringBuilder("Select * from GRID_PYMVENT21_PV_DEVOL WHERE RELA_PYMVENT20 = ").append(lngClave).append(" AND PYMVENT21_CANTIDAD <> 0").toString();
		arrSql[2] = "Select first 0 * from PYMVENT30_MOV_DEVOLUCIONES";
		
		JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);
		
		if (arrRst[0].getRowcount() == 0) return false;
		// Clears the fields only after the ticket is known to exist, which also empties the key
		// field.
		doLimpia();//limpia controles
		
		rstTroncal = arrRst[0];
		rstDetalle = arrRst[1];
		rstDevolucion = arrRst[2];
		
		rstTroncal.first();
		rstDetalle.beforeFirst();
		
		double dblTmpImpo;
		double dblTmpCant;
		
		while(rstDetalle.next()){
			// The query's nonzero-quantity filter keeps the divisor from being zero; e.g. a total
			// of 90.00 over 3 units gives a unit amount of 30.00.
			dblTmpImpo = rstDetalle.getDouble("PYMVENT21_TOTAL") / rstDetalle.getDouble("PYMVENT21_CANTIDAD"); 
			dblTmpCant = rstDetalle.getDouble("PYMVENT21_CANTIDAD");
			// Keyed by line id, so a repeated id keeps the last row's values.
			htbImportes.put(new Integer(rstDetalle.getInt("ID_PYMVENT21")), new Double(dblTmpImpo));
			htbCantidad.put(new Integer(rstDetalle.getInt("ID_PYMVENT21")), new Double(dblTmpCant));
		}
		
		// Rebinds the grid to the newly loaded lines.
		doFormateaGrillaDetalles(rstDetalle);
		
		return true;
	}
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			jContentPane.setSize(new Dimension(474, 56));
			jContentPane.add(getPnlMain(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pnlMain
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new JPanel();
			pnlMain.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlMain.add(getPnlPie(), BorderLayout.SOUTH);
			pnlMain.add(getTanMain(), BorderLayout.CENTER);
		}
		return pnlMain;
	}

	/**
	 * This method initializes pnlBotones
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel();
			pnlBotones.setLayout(JAMUtil.JAMBorderLayout(7, 5));
			pnlBotones.setPreferredSize(new Dimension(280, 50));
			pnlBotones.add(getBtoAcepta(), BorderLayout.CENTER);
			pnlBotones.add(getBtoCancela(), BorderLayout.WEST);
		}
		return pnlBotones;
	}

	/**
	 * This method initializes btoAcepta
	 * 
	 * @return JAMButtonAceptar btoAcepta
	 */
	private JAMButtonAceptar getBtoAcepta() {
		if (btoAcepta == null) {
			btoAcepta = new JAMButtonAceptar();
			btoAcepta.setPreferredSize(new Dimension(140, 50));
			btoAcepta.setFont(new Font("Dialog", Font.BOLD, 18));
			btoAcepta.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Accept does nothing while the quantity field reads zero, as it does after
					// doLimpia and after an Enter edit; a grid click fills it with the clicked
					// row's quantity.
					if (txtCantidad.getNumber().doubleValue() == 0) return;
					
					if (logConActividad){
						if (!JAMUtil.showDialogOkCancel(new StringBuilder("Esta seguro que desea ingresar a STOCK Devoluciones").append(JAMUtil.getCrlf()).append("e IMPRIMIR VALE de REINTEGRO ?").toString(), objThis)) return;
						try {
							// Starts from an empty refund buffer, so the rows of an attempt that
							// failed are not written again when Accept is pressed once more.
							rstDevolucion.RefreshData();
							JAMRowSet rstDetalle = grdDetalle.getRowset();
							rstDetalle.beforeFirst();
							while (rstDetalle.next()){
								// Only rows marked in the grid become refund rows.
								if ( rstDetalle.getInt("marca") == 1 ){
									rstDevolucion.moveToInsertRow();
									rstDevolucion.updateInt("RELA_PYMVENT20", rstTroncal.getInt("ID_PYMVENT20"));
									rstDevolucion.updateInt("RELA_PYMVENT21", rstDetalle.getInt("ID_PYMVENT21"));
									rstDevolucion.updateInt("RELA_SOCUSUA02", JAMLibKernel.getIdUser());
									// Fixed value written as it stands into every refund row.
									rstDevolucion.updateInt("RELA_PYMINVE30", -999);
									rstDevolucion.updateInt("ID_PYMVENT30", --ingFalsoId);//id temporal negativo
									// Takes the row's current quantity, which an Enter edit may
									// have lowered below the ticket quantity.
									rstDevolucion.updateDouble("PYMVENT30_CANTIDAD", rstDetalle.getDouble("PYMVENT21_CANTIDAD"));
									rstDevolucion.updateDateTime("PYMVENT30_FAPL", JAMLibKernel.getFecha());
									rstDevolucion.insertRow();
									rstDevolucion.moveToCurrentRow();
								}
							}
							//actualiza el campo de devolucion
							double dblDevolucion = rstTroncal.getDouble("pymvent20_devolucion");
							if (dblDevolucion < 0) dblDevolucion = 0;
							
							JAMDataActionsGroup write = new JAMDataActionsGroup();//instancia una variable para guardar cambios
							// Writes the buffered inserts to the refund table, with ID_PYMVENT30
							// given as the key column.
							write.addAction(rstDevolucion, new String[]{"NAME=PYMVENT30;ID_PYMVENT30"});
							JAMClienteDB.setTransaction(write);
							
							// Adds the refund amount to the ticket's stored value read as above,
							// e.g. 20.00 already returned plus 35.50 now gives 55.50. This runs as a
							// separate statement after the insert transaction, not inside it.
							String strUpdate = new StringBuilder("update pymvent20_cab_tickets set pymvent20_devolucion = ").append(dblDevolucion + txtImporte.getNumber().doubleValue()).append(" where pymvent20_cab_tickets.id_pymvent20 = ").append(rstTroncal.getInt("id_pymvent20")).toString();
							JAMClienteDB.getRowSets(new String[]{strUpdate});
						}catch(Exception eg){
							JAMUtil.showDialog(new StringBuilder("Error al grabar Devoluciones : ").append(eg.getMessage()).toString(), objThis);
							// No voucher is printed and the dialog stays open, to accept again or cancel.
							return;
						}
					}else{
						if (!JAMUtil.showDialogOkCancel("Desea REIMPRIMIR EL VALE DE DEVOLUCIONES ?", objThis)) return;
					}
					
					// Reached after a save and after confirming a reprint.
					objThisCall.doImprimeDevoluciones(rstTroncal, grdDetalle);
					setVisible(false);
				}
			});
		}
		return btoAcepta;
	}

	/**
	 * This method initializes btoCancela
	 * 
	 * @return JAMButtonCancelar btoCancela
	 */
	private JAMButtonCancelar getBtoCancela() {
		if (btoCancela == null) {
			btoCancela = new JAMButtonCancelar();
			btoCancela.setPreferredSize(new Dimension(140, 50));
			btoCancela.setFont(new Font("Dialog", Font.BOLD, 18));
			btoCancela
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Hides without writing anything, so the modal setVisible in setStarUp
							// returns.
							setVisible(false);
						}
					});
		}
		return btoCancela;
	}

	/**
	 * This method initializes pnlPie
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlPie() {
		if (pnlPie == null) {
			pnlPie = new JPanel();
			pnlPie.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPie.setPreferredSize(new Dimension(100, 50));
			// The button panel sits on the right of the footer.
			pnlPie.add(getPnlBotones(), BorderLayout.EAST);
		}
		return pnlPie;
	}

	/**
	 * This method initializes grdDetalle	
	 * 	
	 * @return JAMGrid grdDetalle
	 */
	private JAMGrid getGrdDetalle() {
		if (grdDetalle == null) {
			grdDetalle = new JAMGrid();
			grdDetalle.setPreferredSize(new Dimension(100, 100));
			JTable zxGrid     = grdDetalle.retornaGrilla();
			zxGrid.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					try{
						if (!logConActividad) return;
						// Any click shows the clicked row's current quantity in the quantity
						// field, ready for editing.
						txtCantidad.setNumber(grdDetalle.getRowset().getDouble("PYMVENT21_CANTIDAD"), 2);
						// Quantity can be typed only while the row is not marked.
						if (grdDetalle.getMarcador()) txtCantidad.setEditable(false); else txtCantidad.setEditable(true);
						// A double click adds unit price times the row's current quantity to the
						// refund amount when it marks the row and subtracts it when it unmarks it;
						// e.g. 50.00 * 2 changes the amount by 100.00.
						if (e.getClickCount()  == 2){
							// Gets null for a line id that is not in the map, and the resulting
							// exception is caught below, so the amount stays as it was.
							Double objDbl = (Double) htbImportes.get(new Integer(grdDetalle.getRowset().getInt("ID_PYMVENT21")));
							double dblTmp = objDbl.doubleValue() * grdDetalle.getRowset().getDouble("PYMVENT21_CANTIDAD");
							double dblVer = txtImporte.getNumber();
							if ( grdDetalle.getMarcador() ) dblVer = dblVer + dblTmp; else dblVer = dblVer - dblTmp;
							txtImporte.setNumber(dblVer, 2);
						}
					}catch(Exception e1){}
				}
			});
		}
		return grdDetalle;
	}

	/**
	 * This method initializes pnlTanDevoluciones	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTanDevoluciones() {
		if (pnlTanDevoluciones == null) {
			pnlTanDevoluciones = new JPanel();
			pnlTanDevoluciones.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTanDevoluciones.add(getJPanel(), BorderLayout.NORTH);
			pnlTanDevoluciones.add(getJPanel1(), BorderLayout.SOUTH);
			pnlTanDevoluciones.add(getGrdDetalle(), BorderLayout.CENTER);
		}
		return pnlTanDevoluciones;
	}

	/**
	 * This method initializes tanMain	
	 * 	
	 * @return JAMTab tanMain
	 */
	private JAMTab getTanMain() {
		if (tanMain == null) {
			tanMain = new JAMTab();
			// The tab icon is read from the classpath when the tab is built.
			tanMain.addTab("Devoluciones", new javax.swing.ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/devoluciones.png")), getPnlTanDevoluciones(), null);
			tanMain.setFont(new Font("Dialog", Font.BOLD, 16));
		}
		return tanMain;
	}

	/**
	 * This method initializes pnlTicket	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTicket() {
		if (pnlTicket == null) {
			lblClave = new JAMLabel();
			lblClave.setText("Clave :");
			lblClave.setPreferredSize(new Dimension(140, 21));
			lblClave.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblClave.setIconInput(1);
			pnlTicket = new JPanel();
			pnlTicket.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTicket.setPreferredSize(new Dimension(280, 21));
			pnlTicket.add(lblClave, BorderLayout.WEST);
			pnlTicket.add(getTxtClave(), BorderLayout.CENTER);
		}
		return pnlTicket;
	}

	/**
	 * This method initializes txtClave	
	 * 	
	 * @return JAMInputText txtClave
	 */
	private JAMInputText getTxtClave() {
		if (txtClave == null) {
			txtClave = new JAMInputText();
			txtClave.setFont(new Font("Dialog", Font.BOLD, 22));
			txtClave.setTouchScreen(true);
			txtClave.setContenedor(objThisCall);
			txtClave.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER ){
						// The same search as Busca, but only while logConActividad is true.
						if (!logConActividad) return;
						JAMCursor.setCursorOn(txtClave);
						try{
							if (!doBuscaTicket()){
								// The cursor is turned off before each message so the box is not
								// shown with it on; the call after the try covers the success
								// path.
								JAMCursor.setCursorOff(txtClave);
								JAMUtil.showDialog("La Clave Ingresada no Corresponde a Ningun Ticket", objThis);
							}
						}catch(Exception e1){
							JAMCursor.setCursorOff(txtClave);
							JAMUtil.showDialog(new StringBuilder("Error al buscar el Ticket : ").append(e1.getMessage()).toString(), objThis);
						}
						JAMCursor.setCursorOff(txtClave);
					}
				}
			});
		}
		return txtClave;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			jPanel.setPreferredSize(new Dimension(100, 35));
			jPanel.add(getPnlTicket(), BorderLayout.WEST);
			jPanel.add(getPnlImporte(), BorderLayout.EAST);
			jPanel.add(getBtoVe(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes pnlImporte	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImporte() {
		if (pnlImporte == null) {
			lblImporte = new JAMLabel();
			lblImporte.setText("Importe :");
			lblImporte.setPreferredSize(new Dimension(140, 21));
			lblImporte.setIconInput(1);
			lblImporte.setJamFont(new Font("Dialog", Font.BOLD, 22));
			pnlImporte = new JPanel();
			pnlImporte.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlImporte.setPreferredSize(new Dimension(280, 21));
			pnlImporte.add(lblImporte, BorderLayout.WEST);
			pnlImporte.add(getTxtImporte(), BorderLayout.CENTER);
		}
		return pnlImporte;
	}

	/**
	 * This method initializes txtImporte	
	 * 	
	 * @return JAMInputNumber txtImporte
	 */
	private JAMInputNumber getTxtImporte() {
		if (txtImporte == null) {
			txtImporte = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			// Read-only: only double clicks on the grid and doLimpia change the refund amount.
			txtImporte.setEditable(false);
			txtImporte.setFontJam(new Font("Dialog", Font.BOLD, 22));
		}
		return txtImporte;
	}

	/**
	 * This method initializes btoVe	
	 * 	
	 * @return JAMButtonVe btoVe
	 */
	private JAMButtonVe getBtoVe() {
		if (btoVe == null) {
			btoVe = new JAMButtonVe();
			btoVe.setText("Busca");
			btoVe.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Runs the same search as Enter in the key field, without the logConActividad
					// check.
					JAMCursor.setCursorOn(btoVe);
					try{
						if (!doBuscaTicket()){
							JAMCursor.setCursorOff(btoVe);
							JAMUtil.showDialog("La Clave Ingresada no Corresponde a Ningun Ticket", objThis);
						}
					}catch(Exception e1){
						JAMCursor.setCursorOff(btoVe);
						JAMUtil.showDialog(new StringBuilder("Error al buscar el Ticket : ").append(e1.getMessage()).toString(), objThis);
					}
					JAMCursor.setCursorOff(btoVe);
				}
			});
		}
		return btoVe;
	}

	/**
	 * This method initializes pnlCantidad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCantidad() {
		if (pnlCantidad == null) {
			pnlCantidad = new JPanel();
			pnlCantidad.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCantidad.setPreferredSize(new Dimension(300, 35));
			pnlCantidad.add(getLblCantidad(), BorderLayout.WEST);
			pnlCantidad.add(getTxtCantidad(), BorderLayout.CENTER);
		}
		return pnlCantidad;
	}

	/**
	 * This method initializes lblCantidad	
	 * 	
	 * @return JAMLabel lblCantidad
	 */
	private JAMLabel getLblCantidad() {
		if (lblCantidad == null) {
			lblCantidad = new JAMLabel();
			lblCantidad.setPreferredSize(new Dimension(140, 21));
			lblCantidad.setIconInput(1);
			lblCantidad.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblCantidad.setText("Cantidad :");
		}
		return lblCantidad;
	}

	/**
	 * This method initializes txtCantidad	
	 * 	
	 * @return JAMInputNumber txtCantidad
	 */
	private JAMInputNumber getTxtCantidad() {
		if (txtCantidad == null) {
			txtCantidad = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtCantidad.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtCantidad.setTouchScreen(true);
			txtCantidad.setContenedor(objThisCall);
			// The Enter listener is added to the inner text field returned by retornaText rather
			// than to the wrapper.
			JTextField txtTmp = txtCantidad.retornaText();
			txtTmp.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// An Enter edit needs exactly one selected row, and that row not
						// marked.
						if (!JAMUtil.JAMConvBoolean(grdDetalle.getSelectedRows())) return;
						if (grdDetalle.getSelectedRows().length != 1) return;
						if (grdDetalle.getMarcador()) return;
						try{
							// Both lookups are keyed by the selected row's line id, as filled by
							// doBuscaTicket.
							Double objDblImpor = (Double) htbImportes.get(new Integer(grdDetalle.getRowset().getInt("ID_PYMVENT21")));
							Double objDblCanti = (Double) htbCantidad.get(new Integer(grdDetalle.getRowset().getInt("ID_PYMVENT21")));
							// Accepts only a quantity above zero and no more than the ticket's;
							// e.g. with 5 sold and 3 typed, the row gets quantity 3 and total
							// 30.00 * 3 = 90.00, while 6 leaves the row unchanged.
							if (txtCantidad.getNumber() > 0 && txtCantidad.getNumber() <= objDblCanti.doubleValue()){
								grdDetalle.getRowset().moveToCurrentRow();
								grdDetalle.getRowset().updateDouble("PYMVENT21_CANTIDAD", txtCantidad.getNumber());
								// Recomputes the row total from the stored unit amount; marking
								// the row afterwards prices the refund with this new quantity.
								grdDetalle.getRowset().updateDouble("PYMVENT21_TOTAL", objDblImpor.doubleValue() * txtCantidad.getNumber());
								grdDetalle.getRowset().updateRow();
							}
							// The grid refreshes and the field resets to zero whether or not the
							// typed value was in range.
							grdDetalle.SearchForNewRecords();
							txtCantidad.setNumber(0.0,2);
						}catch(Exception e1){}
					}	
				}
			});
		}
		return txtCantidad;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			jPanel1.setPreferredSize(new Dimension(100, 35));
			// The quantity label and field sit on the left of the bottom strip.
			jPanel1.add(getPnlCantidad(), BorderLayout.WEST);
		}
		return jPanel1;
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"

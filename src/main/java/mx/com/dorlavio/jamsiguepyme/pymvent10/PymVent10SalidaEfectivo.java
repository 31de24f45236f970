/*
 * A modal dialog that records cash withdrawals against one open cash-register session and prints a
 * receipt for the responsible person to sign. The constructor borrows the company combo, cash
 * rowset, date, clients and value types from the PymVent10 parent, then loads responsables and
 * this session's withdrawals. setStarUp resets the inputs from the calling point-of-sale window,
 * reloads the grid and shows the dialog. doAltaSalidaEfectivo adds one unsaved row with a negative
 * temporary id to the grid's rowset. The accept button may ask for the responsable's password,
 * then writes the grid's pending rows, prints a ticket from the selected row and hides the dialog.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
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
import mx.com.dorlavio.jamcomponents.JAMTicket;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAlta;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMBuscador;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsiguepyme.pymvent10.backcode.ClientesSaldosCredito;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10SalidaEfectivo extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Points at this dialog so the anonymous listeners can pass it as the parent of their message
	 * dialogs.
	 */
	private PymVent10SalidaEfectivo objThis=null;
	/**
	 * The owner frame cast to the point-of-sale window; the constructor throws ClassCastException
	 * if the owner is any other Frame.
	 */
	private PymVent10PuntoDeVenta objThisCall=null;
	private PymVent10 objPymVent10=null;
	/**
	 * Credit balances of the chosen client, or null when no client is chosen; while null, no
	 * points are computed for a new withdrawal.
	 */
	private ClientesSaldosCredito objSaldosCliente=null;
	/**
	 * One ticket object is reused for every print from this dialog.
	 */
	private JAMTicket objTicket= new JAMTicket();
	private JPanel jContentPane = null;
	private JPanel pnlResponsables = null;
	private JPanel pnlMain = null;
	private JPanel pnlBotones = null;
	private JPanel pnlPie = null;
	private JPanel pnlImporte = null;
	private JPanel jPanel = null;
	private JPanel pnlNotas = null;
	private JPanel pnlCliente = null;
	private JPanel pnlImportes = null;  //  @jve:decl-index=0:visual-constraint="460,118"
	private JAMLabel lblTitulo = null;
	private JAMLabel lblTitulo1 = null;
	private JAMLabel lblCliente = null;
	/**
	 * Never placed on screen; it only formats the selected importe as currency text for the
	 * ticket.
	 */
	private JAMInputNumber txtNumTmp = 	new JAMInputNumber(12,JAMInputNumber.JAMDBL);
	private JAMInputNumber txtImporte = null;
	/**
	 * Never placed on screen; it only splits the branch's ticket header text into lines.
	 */
	private JAMAreaTexto txtTexto = 	new JAMAreaTexto();
	private JAMAreaTexto txtNotas = null;
	private JAMCombo cboResponsable = null;
	/**
	 * Shared with the parent window, so its current company is the one used when responsables are
	 * loaded.
	 */
	private JAMCombo cboEmpresa;
	private JAMCombo cboCliente = null;
	private java.util.Date datFecha=null;
	private JAMButtonAlta btoAlta = null;
	private JAMButtonAceptar btoAcepta = null;
	private JAMButtonCancelar btoCancela = null;
	private JAMGrid grdDetalle = null;
	private JAMTab tabMain = null;
	private JAMBuscador buscaClientes = null;  //  @jve:decl-index=0:visual-constraint="385,674"
	/**
	 * Rowset of the parent's cash grid; its current row supplies the branch, cashier and printer
	 * settings for the ticket.
	 */
	private JAMRowSet rstCaja=null;
	/**
	 * Session id; it filters the withdrawals loaded and is stored on every new withdrawal row.
	 */
	private int intIdApertura=0;
	/**
	 * Decremented before each new row, so unsaved rows get ids -1, -2 and so on; the duplicate
	 * check and the Delete key rely on these ids being negative.
	 */
	private int intIdFalso=0;
	private JPanel pnlCambios = null;
	private JAMLabel lblCambios = null;
	/**
	 * Value type of the withdrawal, fed from the parent's rendition grid.
	 */
	private JAMCombo cboCambios = null;  //  @jve:decl-index=0:visual-constraint="692,24"
	
	
	/**
	 * The owner must be a PymVent10PuntoDeVenta. The order matters: objThisCall is set before
	 * initialize because building the client, importe and notes controls reads it, and cboEmpresa
	 * and intIdApertura are set before doCargaDatos(true) because both go into its queries.
	 */
	public PymVent10SalidaEfectivo(Frame owner,PymVent10 argPymVent10, int argIdApertura) {
		super(owner);
		objThisCall=(PymVent10PuntoDeVenta)owner;
		objPymVent10=argPymVent10;
		objThis=this;
		initialize();
		this.cboEmpresa=objPymVent10.cboEmpresas;
		this.intIdApertura=argIdApertura;
		this.rstCaja=objPymVent10.grdCajas.getRowset();
	    this.datFecha=objPymVent10.datFecha.getDate();
	    this.cboCliente.setModel(new JAMComboView(objPymVent10.rstClientes,"ID_PYMVENT24","PYMVENT24_CLIENTE",true));	    
	    this.cboCambios.setModel(new JAMComboView(objPymVent10.grdRendicion.getRowset(),"id_pymvent11","SOCSYST10_FILTRO_DES",true));
	    // Full load: responsables for the company plus this session's withdrawals.
	    this.doCargaDatos(true);
	}

	private void initialize() {
        this.setSize(619, 407);
		this.setContentPane(getJContentPane());
		this.setTitle("JAM V2.01 Salida de Efectivo");
		this.setModal(true);
		this.setAlwaysOnTop(true);
		// A null argument centres the dialog on the screen.
		this.setLocationRelativeTo(null);
	}
	
	/**
	 * Prepares the inputs for a new withdrawal and shows the dialog. Because the dialog is modal,
	 * the final setVisible(true) blocks until Accept or Cancel hides it. Any error during the
	 * reset is reported as ERROR 311, and the dialog is still shown.
	 */
	public void setStarUp(){
		try {
			this.txtNotas.setText("");
			// The default responsable is the seller currently chosen in the point-of-sale window.
			this.cboResponsable.positionAt(objThisCall.cboVendedor.getId());
			// Defaults the value type to the rendition row whose SOCSYST10_CODIGO is EFECTIVO.
			this.cboCambios.positionAt(this.cboCambios.getRowset().findID("SOCSYST10_CODIGO", "EFECTIVO", "ID_PYMVENT11"));
			// An empty title on the point-of-sale detail grid is taken to mean no client is loaded
			// there, so the client combo is cleared.
			if(objThisCall.grdDetalle.getTitulo().equalsIgnoreCase("")){
			   this.cboCliente.positionAt(-1);
			}else{
  			   this.cboCliente.positionAt(this.objThisCall.getRowSetCliente().getInt("ID_PYMVENT24"));
			   // Balances are loaded here so the points calculation in doAltaSalidaEfectivo can
			   // see the client's credit.
			   this.objSaldosCliente=new ClientesSaldosCredito(this.cboCliente.getId(),true);
			}			
			this.txtImporte.setNumber(0.0, 2);
			// Partial reload: responsables stay as loaded by the constructor, and only the
			// withdrawal grid is refreshed.
			this.doCargaDatos(false);
			this.grdDetalle.SearchForNewRecords();			
        }catch(Exception eg){
        	JAMUtil.showDialog("ERROR 311 : "+eg.getMessage(),this.objThis);
        }
		this.setVisible(true);
	}
	
	/**
	 * Runs one batch of queries through JAMClienteDB.getRowSets. The result array follows the
	 * order of arrSql, so the withdrawals are at index 1 on a full load and at index 0 otherwise.
	 * After the grid model is replaced, every column is hidden, and only the responsable and
	 * importe columns are shown again, with their headers and widths. On a failure it shows ERROR
	 * 312, and the grid and combo keep their previous models.
	 */
	private void doCargaDatos(boolean argTodos){
		String[] arrSql=null;
		if(argTodos){
		   arrSql = new String[2];
		   // SOCUSUA02_PASSWORD is read later from this combo's rowset when the accept button
		   // checks the vendor password.
		   arrSql[0]="SELECT ID_SRHMAIN10, ENTIDAD, SOCUSUA02_PASSWORD FROM CBO_SRHMAIN10_FACT_PASS WHERE RELA_SOCSYST01 = "+this.cboEmpresa.getId();
		   arrSql[1]="SELECT * FROM GRID_PYMVENT31 WHERE RELA_PYMVENT10 = "+intIdApertura;
		}else{
		   arrSql = new String[1];
		   arrSql[0]="SELECT * FROM GRID_PYMVENT31 WHERE RELA_PYMVENT10 = "+intIdApertura;		
		}		
		try {
			JAMRowSet[] rstTmp;
			rstTmp = JAMClienteDB.getRowSets(arrSql);
			if(argTodos){
			   this.cboResponsable.setModel(new JAMComboView(rstTmp[0],"ID_SRHMAIN10","ENTIDAD",true));
			   this.grdDetalle.setSortedView(new JAMSortedView(rstTmp[1],"PYMVENT31_DET_RETIROS"));
			}else{
			   this.grdDetalle.setSortedView(new JAMSortedView(rstTmp[0],"PYMVENT31_DET_RETIROS"));		
			}
			this.grdDetalle.setAllColumnsVisible(false);
			this.grdDetalle.getColumn("ENTIDAD").setHeader("Responsable");
			this.grdDetalle.getColumn("PYMVENT31_IMPORTE").setHeader("Importe");
			this.grdDetalle.getColumn("ENTIDAD").setVisible(true);
			this.grdDetalle.getColumn("PYMVENT31_IMPORTE").setVisible(true);
			this.grdDetalle.adjustcolumnWidht("ENTIDAD", 300);
			this.grdDetalle.adjustcolumnWidht("PYMVENT31_IMPORTE", 100);
			this.grdDetalle.repaint();
		} catch (Exception eg) {
		   JAMUtil.showDialog("ERROR 312 : "+eg.getMessage(),this.objThis);
		}		
	}	
	
	/**
	 * Validates the form, refuses to add a row while an unsaved one exists, and inserts a row into
	 * the grid's rowset only; nothing is written to the database until Accept. Failures inside the
	 * try block are shown as ERROR 313.
	 */
	private void doAltaSalidaEfectivo(){

		double dblSaldoDep=0;
		double dblDivisor=0;
		boolean logEntro=false;
		int intIdPymVent11=0;
		
		if(this.cboResponsable.getId()==-1){
		   JAMUtil.showDialog("Debe Ingresar un Responsable",this.objThis);
		   return;
		}
		
		// Only exactly zero is rejected, so a negative importe passes this check.
		if(this.txtImporte.getNumber().doubleValue()==0){
		   JAMUtil.showDialog("Debe Ingresar Importe de la Salida",this.objThis);
		   return;				
		}
				
		if(this.cboCambios.getId()==-1){
		   JAMUtil.showDialog("Debe Ingresar el TIPO DE VALOR",this.objThis);
		   return;				
		}		

		JAMRowSet rstTemp=grdDetalle.getRowset();
		
		try {
			rstTemp.beforeFirst();
			// rows not yet saved carry a negative temporary id
			while(rstTemp.next()){
        	     if(rstTemp.getInt("ID_PYMVENT31")<0){
        	    	JAMUtil.showDialog("Solo puede Ingresar una Salida por Operacion y Comprobante",this.objThis);
        	    	return;
        	     }
			}
  			rstTemp.moveToInsertRow();
  			// With no client, both client columns are stored as null.
  			if(this.cboCliente.getId()==-1){
  			   rstTemp.updateNull("CLIENTE");
  			   rstTemp.updateNull("RELA_PYMVENT24");
  			}else{
      			rstTemp.updateString("CLIENTE", this.cboCliente.getDescription());  				
      			rstTemp.updateInt("RELA_PYMVENT24", this.cboCliente.getId());
  			}
  			
  			// Starts with no value type and zero points; the block below chooses PUNTOS or the
  			// selected value type.
  			rstTemp.updateNull("RELA_PYMVENT11");
  			rstTemp.updateDouble("PYMVENT31_PUNTOS", 0.0);
			JAMRowSet rstTempRend =objPymVent10.grdRendicion.getRowset();
  			
  			// Looks up the rendition row coded PUNTOS; its percentage is then read from the
  			// rendition rowset's current row.
  			intIdPymVent11=rstTempRend.findID("SOCSYST10_CODIGO", "PUNTOS", "ID_PYMVENT11");
  			logEntro=false;
  			
  			if(intIdPymVent11!=-1){
  			   dblDivisor =rstTempRend.getDouble("PYMVENT11_PORCENTAJE");
  			   // Points apply only if the PUNTOS percentage is nonzero and a client's balances are
  			   // loaded.
  			   if(dblDivisor!=0 && this.objSaldosCliente!=null){
  				  // With balance 300, importe 500 and percentage 0.1, dblSaldoDep is -300 + 500 =
  				  // 200, so 200 * 0.1 = 20 points are stored under PUNTOS. With balance 600, it is
  				  // -600 + 500 = -100, so no points are stored. With balance zero or negative, the
  				  // whole importe counts; for example -50 gives 500 and 50 points.
  				  dblSaldoDep=-this.objSaldosCliente.getSaldos();
  				  if(dblSaldoDep<0){
    				 dblSaldoDep += txtImporte.getNumber();
    			  }else{
    				 dblSaldoDep = txtImporte.getNumber();
    			  }
  				  if(dblSaldoDep>0){
   				     logEntro=true;
     			     rstTemp.updateInt("RELA_PYMVENT11", intIdPymVent11);
         			 rstTemp.updateDouble("PYMVENT31_PUNTOS", dblSaldoDep * dblDivisor);
  				  }
    			}
  			}
 			// Without points, the row takes the value type the user picked.
 			if(!logEntro){
   		       rstTemp.updateInt("RELA_PYMVENT11", this.cboCambios.getId());
  			}
  			
			rstTemp.updateInt("RELA_PYMVENT10", intIdApertura);
			rstTemp.updateInt("RELA_SRHMAIN10", this.cboResponsable.getId());
			// The pre-decrement means the first row added in this dialog's lifetime gets -1.
			rstTemp.updateInt("ID_PYMVENT31", --intIdFalso);
			rstTemp.updateString("ENTIDAD", this.cboResponsable.getDescription());
			rstTemp.updateDouble("PYMVENT31_IMPORTE", txtImporte.getNumber());
			rstTemp.updateString("PYMVENT31_NOTAS", this.txtNotas.getText());
			rstTemp.insertRow();
			// Returns the cursor from the insert row so the rowset can be navigated again.
			rstTemp.moveToCurrentRow();
			grdDetalle.SearchForNewRecords();
			grdDetalle.getRowset().last();
			// Selects the new last row (row count minus one, zero-based), which satisfies the
			// accept button's single-selection rule and is the row it prints from.
			grdDetalle.setSelectionRow(rstTemp.getRowcount()-1, rstTemp.getRowcount()-1);
			return;
		} catch (Exception eg) {
			JAMUtil.showDialog("ERROR 313 : "+eg.getMessage(),this.objThis);
		}
	}
	
	private JPanel getJContentPane() {
		// Like every getter below, it builds its component once on the first call and returns the
		// same instance afterwards.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(JAMUtil.JAMBorderLayout(5,5));
			jContentPane.setSize(new Dimension(474, 56));
			jContentPane.add(getTabMain(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pnlResponsables	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlResponsables() {
		if (pnlResponsables == null) {
			pnlResponsables = new JPanel();
			pnlResponsables.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlResponsables.setPreferredSize(new Dimension(100, 35));
			
			lblTitulo = new JAMLabel();
			lblTitulo.setPreferredSize(new Dimension(200, 35));
			lblTitulo.setIconInput(0);
			lblTitulo.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblTitulo.setText("Responsable :");

			pnlResponsables.add(lblTitulo, BorderLayout.WEST);
			pnlResponsables.add(getCboResponsable(), BorderLayout.CENTER);
		}
		return pnlResponsables;
	}

	/**
	 * This method initializes pnlMain	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMain() {
		if (pnlMain == null) {			
			pnlMain = new JPanel();
			pnlMain.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlMain.add(getPnlPie(), BorderLayout.SOUTH);
			pnlMain.add(getJPanel(), BorderLayout.NORTH);
			pnlMain.add(getGrdDetalle(), BorderLayout.CENTER);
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
			pnlBotones.setLayout(JAMUtil.JAMBorderLayout(7,5));
			pnlBotones.setPreferredSize(new Dimension(280, 50));
			pnlBotones.add(getBtoAcepta(), BorderLayout.CENTER);
			pnlBotones.add(getBtoCancela(), BorderLayout.WEST);
		}
		return pnlBotones;
	}

	/**
	 * This method initializes pnlPie	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlPie() {
		if (pnlPie == null) {
			pnlPie = new JPanel();
			pnlPie.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlPie.setPreferredSize(new Dimension(100, 50));
			pnlPie.add(getPnlBotones(), BorderLayout.EAST);
		}
		return pnlPie;
	}

	/**
	 * This method initializes pnlImporte	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImporte() {
		if (pnlImporte == null) {
			pnlImporte = new JPanel();
			pnlImporte.setLayout(JAMUtil.JAMBorderLayout(5,5));

			lblTitulo1 = new JAMLabel();
			lblTitulo1.setPreferredSize(new Dimension(200, 35));
			lblTitulo1.setIconInput(0);
			lblTitulo1.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblTitulo1.setText("Importe :");
			pnlImporte.add(lblTitulo1, BorderLayout.WEST);
			pnlImporte.add(getTxtImporte(), BorderLayout.CENTER);
			pnlImporte.add(getBtoAlta(), BorderLayout.EAST);
		}
		return pnlImporte;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setPreferredSize(new Dimension(100, 139));
			// Four rows in one column are requested, one for each input panel added below.
			jPanel.setLayout(JAMUtil.JAMGridLayout(4,1,5,5));
			jPanel.add(getPnlResponsables(),BorderLayout.NORTH );
			jPanel.add(getPnlCambios(), null);
			jPanel.add(getPnlCliente(), BorderLayout.CENTER );
			jPanel.add(getPnlImporte(),BorderLayout.SOUTH );
		}
		return jPanel;
	}

	/**
	 * This method initializes pnlNotas	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlNotas() {
		if (pnlNotas == null) {
			pnlNotas = new JPanel();
			pnlNotas.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlNotas.add(getTxtNotas(), BorderLayout.CENTER);
		}
		return pnlNotas;
	}

	/**
	 * This method initializes pnlCliente	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCliente() {
		if (pnlCliente == null) {
			pnlCliente = new JPanel();
			pnlCliente.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlCliente.setPreferredSize(new Dimension(100, 35));

			lblCliente = new JAMLabel();
			lblCliente.setPreferredSize(new Dimension(200, 35));
			lblCliente.setIconInput(0);
			lblCliente.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblCliente.setText("Cliente :");
			
			// The client label, like the client combo, is enabled only when the point-of-sale
			// window is in credit mode.
			lblCliente.setJamEnabled(objThisCall.isConCredito());
			pnlCliente.add(lblCliente, BorderLayout.WEST);
			pnlCliente.add(getBuscaClientes(), BorderLayout.CENTER);
			
		}
		return pnlCliente;
	}

	/**
	 * This method initializes pnlImportes	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImportes() {
		// Stays empty; it is only placed at the east edge of the importe field.
		if (pnlImportes == null) {
			pnlImportes = new JPanel();
			pnlImportes.setLayout(JAMUtil.JAMBorderLayout(5,5));
		}
		return pnlImportes;
	}

	/**
	 * This method initializes txtImporte	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputNumber	
	 */
	private JAMInputNumber getTxtImporte() {
		if (txtImporte == null) {
		   txtImporte = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
		   txtImporte.setFontJam(new Font("Dialog", Font.BOLD, 22));
		   txtImporte.setTouchScreen(true);
		   txtImporte.setContenedor(objThisCall);
		   txtImporte.setSize(new Dimension(455, 49));
		   txtImporte.add(getPnlImportes(), BorderLayout.EAST);		   
		   JTextField txtTmp=txtImporte.retornaText();
		   
		   // Pressing Enter in the importe text adds a withdrawal, the same as the Alta button.
		   txtTmp.addKeyListener(new KeyAdapter(){
			   @Override
			public void keyPressed(KeyEvent e) {
				   if (e.getKeyCode()==KeyEvent.VK_ENTER){
					   doAltaSalidaEfectivo();
				   }
			   }
		   });
		   
		   
		   
		   // Starts at zero with two decimals, which is the value doAltaSalidaEfectivo rejects
		   // until the user types an amount.
		   txtImporte.setNumber(0.0, 2);
		}
		return txtImporte;
	}

	/**
	 * This method initializes txtNotas	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto	
	 */
	private JAMAreaTexto getTxtNotas() {
		if (txtNotas == null) {
			txtNotas = new JAMAreaTexto();
			txtNotas.setJAMFont(new Font("Dialog", Font.BOLD, 18));
			txtNotas.setTouchScreen(true);
			txtNotas.setContenedor(this.objThisCall);
		}
		return txtNotas;
	}

	/**
	 * This method initializes cboResponsable	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
	 */
	private JAMCombo getCboResponsable() {
		if (cboResponsable == null) {
			cboResponsable = new JAMCombo();
			cboResponsable.setFont(new Font("Dialog", Font.BOLD, 22));
		}
		return cboResponsable;
	}

	/**
	 * This method initializes cboCliente	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
	 */
	private JAMCombo getCboCliente() {
		if (cboCliente == null) {
			cboCliente = new JAMCombo();
			cboCliente.setFont(new Font("Dialog", Font.BOLD, 22));
			cboCliente.setPreferredSize(new Dimension(200, 35));	
			cboCliente.setEnabled(objThisCall.isConCredito());
			// Each change of client clears the notes and reloads the balances; choosing no client
			// (id -1) sets them to null, which turns off points.
			cboCliente.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					txtNotas.setText("");
					objSaldosCliente=cboCliente.getId()==-1 ? null : new ClientesSaldosCredito(cboCliente.getId(),true);
				}
			});
		}
		return cboCliente;
	}

	/**
	 * This method initializes btoAlta	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAlta	
	 */
	private JAMButtonAlta getBtoAlta() {
		if (btoAlta == null) {
			btoAlta = new JAMButtonAlta();
			
			
			btoAlta.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
			    	  // Adds the withdrawal to the grid only; saving happens in the accept button.
			    	  doAltaSalidaEfectivo();
				}
			});
			
		}
		return btoAlta;
	}

	/**
	 * This method initializes btoAcepta	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar	
	 */
	private JAMButtonAceptar getBtoAcepta() {
		if (btoAcepta == null) {
			btoAcepta = new JAMButtonAceptar();
			btoAcepta.setPreferredSize(new Dimension(140, 50));
			btoAcepta.setFont(new Font("Dialog", Font.BOLD, 18));
			
			btoAcepta.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
			      try {
					
                      // Exactly one selected row is required, because the ticket is built from a
                      // single withdrawal.
                      if(grdDetalle.getSelectedRows()==null || grdDetalle.getSelectedRows().length!=1){
	        		     JAMUtil.showDialog("Debe Selecciona un Retiro para Imprimir el Comprobante", objThis);
    	        		 return;			        		    		
    	              }
                      
                      
                      
      	          //**** CLAVE VENDEDOR ****//
						String strPass = "";
						SimpleDateFormat sdf;
						// The password is asked for only when the PYMVENT01_CLAVEVENDEDOR lock is
						// on. It is compared, ignoring case, with the password on the responsable
						// combo's current row. Closing the prompt or giving a wrong password
						// returns quietly, and the dialog stays open with nothing written.
						if (objPymVent10.getCandados().getSiCandado(
								"PYMVENT01_CLAVEVENDEDOR")) {
							strPass = cboResponsable.getRowset().getString(
									"SOCUSUA02_PASSWORD");
							JPasswordField pField = new JPasswordField(10);
							JPanel pPanel = new JPanel();

							pPanel.add(new JLabel("Ingrese Clave Vendedor : "));
							pPanel.add(pField);

							int result = JOptionPane.showConfirmDialog(
									PymVent10SalidaEfectivo.this, pPanel,
									"Ingreso de Clave",
									JOptionPane.DEFAULT_OPTION);
							if (result != JOptionPane.OK_OPTION) {
								return;
							}
							if (!strPass.equalsIgnoreCase(String
									.valueOf(pField.getPassword()))) {
								return;
							}
						}
	
			             //**** IMPRESION TICKET ****//
                      
                      
	        		 JAMCursor.setCursorOn(btoAcepta);
                     // Sends the grid's pending changes to table PYMVENT31, keyed by ID_PYMVENT31,
                     // in one transaction before printing. If this throws, the catch reports ERROR
                     // 314 and no ticket is printed.
                     JAMDataActionsGroup write =new JAMDataActionsGroup();
  			         write.addAction(grdDetalle.getRowSetWrite(),new String[]{"NAME=PYMVENT31;ID_PYMVENT31"});
  			         
  			         JAMClienteDB.setTransaction(write);
					 // The ticket date is the session date captured by the constructor, formatted
					 // day/month/year.
					 sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
					 String cPaso=sdf.format(datFecha);

					 txtTexto.setText(rstCaja.getString("pymvent01_ticket_datossuc"));
				    String[] strTmp=txtTexto.getXLineas();
				    // The header holds the company, then the branch, then each line of the
				    // branch's ticket text, so it is two lines longer than the split text.
				    String[] strCabe=new String[strTmp.length+2];			
				    strCabe[0]=cboEmpresa.getDescription();
					strCabe[1]=rstCaja.getString("SUCURSAL");		
					
                    for(int i=0;i<strTmp.length;i++){
	                    strCabe[i+2]=strTmp[i];
	                }									
					
				    // The importe is taken from the grid rowset's current row and formatted with
				    // two decimals through the off-screen number field.
				    txtNumTmp.setNumber(grdDetalle.getRowset().getDouble("PYMVENT31_IMPORTE"),2);
                    
                    Vector<String> vctSubt=new Vector<String>();
                    
                    vctSubt.addElement(new StringBuilder("Caja : ").append(rstCaja.getString("PYMVENT01_CODIGO")).toString());
       				vctSubt.addElement(new StringBuilder("Cajero : ").append(rstCaja.getString("CAJERO")).toString());
     				vctSubt.addElement("Titulo : RETIRO DE EFECTIVO");
     				vctSubt.addElement(new StringBuilder("Responsable : ").append(grdDetalle.getRowset().getString("ENTIDAD")).toString());
					vctSubt.addElement(new StringBuilder("IMPORTE : ").append(txtNumTmp.getNumberPesos()).toString());
					vctSubt.addElement(new StringBuilder("Fecha : ").append(cPaso).toString());
  						 
		            String[] strSubt=new String[vctSubt.size()];   			 
		            for(int i=0;i<vctSubt.size();i++){
		                 strSubt[i]=vctSubt.get(i);
		            }			

				    // The totals block is a caption for the signature, two blank rows and a line
				    // on which to sign.
				    String[][] strTota=new String[4][2];	
				    strTota[0][0]="FIRMA RESPONSABLE";
					strTota[0][1]="";		
					strTota[1][0]="";
					strTota[1][1]="";		
					strTota[2][0]="";
					strTota[2][1]="";
					strTota[3][0]="_________________________________";
					strTota[3][1]="";
			           										
					objTicket.setCabecera(strCabe);
					objTicket.setSubTitulos(strSubt);
				    objTicket.setTotales(strTota);
				    objTicket.setWidth(rstCaja.getDouble("PYMVENT01_TICKET_ANCHO"));
					objTicket.setFSCabecera(rstCaja.getInt("PYMVENT01_TICKET_FSCAB"));
				    objTicket.setFSDetalle(rstCaja.getInt("PYMVENT01_TICKET_FSDET"));
					objTicket.setFSLeyenda(rstCaja.getInt("PYMVENT01_TICKET_FSLEY"));            
					objTicket.setFSGeneral(rstCaja.getInt("PYMVENT01_TICKET_FSGRA"));
					objTicket.setPrintDefault(rstCaja.getString("pymvent01_printdefault"));				
					// The graphic or plain print mode follows the PYMVENT01_TICKET_IMPGRAFICA
					// lock.
					objTicket.setTypeModeOut(objPymVent10.getCandados().getSiCandado("PYMVENT01_TICKET_IMPGRAFICA"));
					objTicket.setLogo(rstCaja.getString("PYMVENT01_TICKET_LOGOPATH"),0.5);
					// The ticket id joins the session id and the responsable id; for example,
					// session 15 and responsable 7 give 15.7.
					objTicket.setId(new StringBuilder(new Integer(intIdApertura).toString()).append(".").append(cboResponsable.getId()).toString());
					objTicket.setLeyenda(txtNotas.getText());
					objTicket.toPrinter();

					// Reloads the grid after the write and the print.
					grdDetalle.refreshData();
			    	 
 				  } catch (Exception e1) {
					 JAMUtil.showDialog("ERROR 314 : "+e1.getMessage(), objThis);
				     }

		           // Reached after success and after any caught error, so the dialog hides in both
		           // cases; only the password check returns earlier.
		           setVisible(false);
				   JAMCursor.setCursorOff(btoAcepta);
 				}
			});
			
			
			
		}
		return btoAcepta;
	}

	/**
	 * This method initializes btoCancela	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar	
	 */
	private JAMButtonCancelar getBtoCancela() {
		if (btoCancela == null) {
			btoCancela = new JAMButtonCancelar();
			btoCancela.setPreferredSize(new Dimension(140, 50));
			btoCancela.setFont(new Font("Dialog", Font.BOLD, 18));
			btoCancela.addActionListener(new ActionListener(){
			    @Override
			    public void actionPerformed(ActionEvent e) {
				   // Only hides the dialog; an unsaved row stays in the grid's rowset.
				   setVisible(false);
			    }
			});
		}
		return btoCancela;
	}

	/**
	 * This method initializes grdDetalle
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid	
	 */
	private JAMGrid getGrdDetalle() {
		if (grdDetalle == null) {
			grdDetalle = new JAMGrid();
			grdDetalle.setPreferredSize(new Dimension(100,100));
			
			final JTable zxGrid=grdDetalle.retornaGrilla();
			
			zxGrid.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e) {
				   try{
					// Only unsaved rows (negative id) can be deleted with the Delete key. Any
					// exception, such as having no current row, shows a message instead.
					if(e.getKeyCode()==KeyEvent.VK_DELETE && grdDetalle.getRowset().getInt("ID_PYMVENT31")<0){
					   grdDetalle.DeleteCurrentLine();
			   		}
				   }catch(Exception ex){
					  JAMUtil.showDialog("Debe Seleccionar una Producto Registrado",objThis); 
				   }
			    }
			});
			
		}
		return grdDetalle;
	}

	/**
	 * This method initializes tabMain	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab	
	 */
	private JAMTab getTabMain() {
		if (tabMain == null) {
			tabMain = new JAMTab();
			// Both tab icons are loaded from the classpath; if a resource is missing, getResource
			// returns null and the ImageIcon constructor throws.
			tabMain.addTab("Retiro", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/retiroefectivo.png")), this.getPnlMain(), null);
			tabMain.addTab("Observaciones", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/notas.png")), this.getPnlNotas(), null);
			tabMain.setFont(new Font("Dialog", Font.BOLD, 18));
		}
		return tabMain;
	}

	/**
	 * This method initializes buscaClientes	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMBuscador	
	 */
	private JAMBuscador getBuscaClientes() {
		if (buscaClientes == null) {
			// The searcher wraps the client combo and matches typed text ignoring case.
			buscaClientes = new JAMBuscador(getCboCliente(),this);
			buscaClientes.setIgnoreCase(true);
			buscaClientes.setPreferredSize(new Dimension(200, 35));
		}
		return buscaClientes;
	}

	/**
	 * This method initializes pnlCambios	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCambios() {
		if (pnlCambios == null) {
			pnlCambios = new JPanel();
			pnlCambios.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlCambios.setPreferredSize(new Dimension(100, 35));
			pnlCambios.add(getLblCambios(), BorderLayout.WEST);
			pnlCambios.add(getCboCambios(), BorderLayout.CENTER);
		}
		return pnlCambios;
	}

	/**
	 * This method initializes lblCambios	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblCambios() {
		if (lblCambios == null) {
			lblCambios = new JAMLabel();
			lblCambios.setPreferredSize(new Dimension(200, 35));
			lblCambios.setIconInput(0);
			lblCambios.setJamFont(new Font("Dialog", Font.BOLD, 22));
			// The label for the value type combo placed beside it in pnlCambios.
			lblCambios.setText("Valor Tipo :");
		}
		return lblCambios;
	}

	/**
	 * This method initializes cboCambios	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
	 */
	private JAMCombo getCboCambios() {
		if (cboCambios == null) {
			cboCambios = new JAMCombo();
			cboCambios.setFont(new Font("Dialog", Font.BOLD, 22));
		}
		return cboCambios;
	}

}  //  @jve:decl-index=0:visual-constraint="5,6"

/*
 * Modal dialog that marks the selected ticket line, or every line, as a reservation. A combo of
 * reservation types is loaded per cash box, and a number field holds the amount paid now.
 * setStarUp fills both from the selected grid row and shows the dialog. Picking a type runs
 * doApartados, which presets the amount by the type's CODIGO. Accept rejects amounts above the net
 * total, then writes debt and paid amount into the grid's rowset through doActualizaDetalle,
 * updates the owner's amount label and refreshes the grid.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Apartados extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pnlDescuentos = null;  
	private JAMInputNumber txtApartados = null;
	private JAMCombo cboApartados = null;
	private JAMLabel lblTitulo = null;
	private JPanel pnlMain = null;
	private JPanel pnlBotones = null;
	private JAMButtonAceptar btoAcepta = null;
	private JAMButtonCancelar btoCancela = null;
	private JPanel pnlPie = null;
	private JPanel lblPorcentaje = null;
	private JLabel jLabel = null;
	/**
	 * Cash box id, read by initialize to build the reservation-type query.
	 */
	private int intIdCaja=-1;
	/**
	 * Scratch field that rounds amounts to 2 decimals. After an accept it holds the last value
	 * doActualizaDetalle wrote, which is the text put on the owner's label.
	 */
	private JAMInputNumber dblTemp=new JAMInputNumber(12,JAMInputNumber.JAMDBL);
	private PymVent10PuntoDeVenta objThisCall=null;	
	private JAMGrid grdDetalle=null;
	private JCheckBox chkAplicaTodos=null;
	
	public PymVent10Apartados(Frame owner, int argIdCaja){
		super(owner);
		// The owner must be a PymVent10PuntoDeVenta; any other Frame makes this cast throw. Its
		// amount label is set when the dialog is accepted.
		objThisCall=(PymVent10PuntoDeVenta)owner;
		intIdCaja=argIdCaja;
		// Must run after both fields above are set: the query uses intIdCaja, and getTxtApartados,
		// reached from here, passes objThisCall to setContenedor.
		initialize();
	}

	/**
	 * Expects a grid whose rowset cursor sits on the single selected row. In every early return,
	 * and on any exception, the dialog is never shown.
	 */
	public void setStarUp(JAMGrid argDetalleTicket){
		try{
			grdDetalle=argDetalleTicket;
			
			//Si Detalle Esta Vacio
			if (grdDetalle.getRowCountReal()==0){return;}
				
			//Si empieza la transaccion
			//no puede modificarse nada
			if (grdDetalle.getSelectedRows()==null){return;}
			
			//si no mandan fila seleccionada
			if (grdDetalle.getSelectedRows().length!=1){return;}
			
			//En caso que NO sea la primera vuelta si tiene algo agregado.
			if (grdDetalle.getRowset().getInt("rela_pyminve40_traspaso")!=0){
				// Takes the row's saved reservation type (every type shares the same traspaso), so
				// a row reopened for editing shows its earlier reservation type.
				cboApartados.positionAt(grdDetalle.getRowset().getInt("rela_socsyst10_reserva"));
				
				// After a reservation, PYMVENT21_TOTAL holds the amount paid then, so that is what
				// the field shows again.
				txtApartados.setNumber(grdDetalle.getRowset().getDouble("PYMVENT21_TOTAL"),2);
				// Only the partial-payment type, PAPAGO, lets the cashier type an amount.
				if (cboApartados.getRowset().getString("CODIGO").equalsIgnoreCase("PAPAGO")){
					txtApartados.setEditable(true);
				}
				else{
					txtApartados.setEditable(false);
				}	
			}
			else{
				txtApartados.setEditable(false);
				// Id -1 is the value that doApartados and doActualizaDetalle treat as "no
				// reservation".
				cboApartados.positionAt(-1);
				txtApartados.setNumber(0D,2);
			}
			
			
			lblTitulo.setText(grdDetalle.getRowset().getString("PYMVENT21_DESCRIPCION"));
			setVisible(true);
		}
		catch(Exception e){	
		}		
	}
	
	/**
	 * Builds the UI first so cboApartados exists, then loads its model. The combo shows
	 * DESCRIPCION and uses ID_SOCSYST10 as id. Its rowset must also carry CODIGO and
	 * RELA_PYMINVE40, which are read later. On failure the message is only printed and the combo
	 * stays without a model.
	 */
	private void initialize() {
		this.setSize(511, 200);
        this.setContentPane(getJContentPane());
        this.setTitle("JAM V2.01 Apartados");
        this.setModal(true);
        this.setAlwaysOnTop(true);
        this.setLocationRelativeTo(null);
		try{
			String[] arrSqls = new String[1];
			arrSqls[0] ="Select * from CBO_RESERVAS("+intIdCaja+")";
			JAMRowSet[] rstRecibe=JAMClienteDB.getRowSets(arrSqls);			
			cboApartados.setModel(new JAMComboView(rstRecibe[0],"ID_SOCSYST10","DESCRIPCION"));
			rstRecibe[0].first();
		}
		catch(Exception eg){
			System.out.println(eg.getMessage());
			
		}		
	}
	
	/**
	 * Resets the field to 0 and read-only, then presets it by the chosen type. PAGO fills the full
	 * net amount, for example subtotal 500 minus discounts 50 gives 450. NOPAGO keeps 0. PAPAGO
	 * leaves 0 but editable.
	 */
	private void doApartados() throws Exception{
		txtApartados.setEditable(false);
		txtApartados.setNumber(0D,2);
		JAMRowSet rstTmp=grdDetalle.getRowset();	
		double dblTotal=getImporteNeto(rstTmp);
		if (cboApartados.getId()!=-1){
			if (cboApartados.getRowset().getString("CODIGO").equalsIgnoreCase("PAGO")){
				txtApartados.setNumber(dblTotal,2);
			}
			else if (cboApartados.getRowset().getString("CODIGO").equalsIgnoreCase("NOPAGO")){
			}
			else if (cboApartados.getRowset().getString("CODIGO").equalsIgnoreCase("PAPAGO")){
				txtApartados.setEditable(true);
			}			
		}


	}
	
	/**
	 * Title label on top, main panel in the center; the layout gaps come from JAMUtil.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			lblTitulo = new JAMLabel();
			lblTitulo.setText("JLabel");
			lblTitulo.setIconInput(0);
			lblTitulo.setPreferredSize(new Dimension(100, 35));
			lblTitulo.setJamFont(new Font("Dialog", Font.BOLD, 22));
			jContentPane = new JPanel();
			jContentPane.setLayout(JAMUtil.JAMBorderLayout(5,5));
			jContentPane.setSize(new Dimension(474, 56));
			jContentPane.add(lblTitulo, BorderLayout.NORTH);
			jContentPane.add(getPnlMain(), BorderLayout.CENTER);
		}
		return jContentPane;
	}


	private JPanel getPnlDescuentos() {
		if (pnlDescuentos == null) {
			pnlDescuentos = new JPanel();
			pnlDescuentos.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlDescuentos.setPreferredSize(new Dimension(100, 35));
			pnlDescuentos.add(getLblPorcentaje(), BorderLayout.EAST);
			pnlDescuentos.add(getCboApartados(), BorderLayout.CENTER);
		}
		return pnlDescuentos;
	}


	/**
	 * Touch-screen entry of 12 digits with 2 decimals.
	 */
	private JAMInputNumber getTxtApartados() {
		if (txtApartados == null) {
			txtApartados = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
			txtApartados.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtApartados.setPreferredSize(new Dimension(120, 21));
			txtApartados.setNumber(0D,2);
			txtApartados.setTouchScreen(true);
			txtApartados.setContenedor(objThisCall);
		}
		return txtApartados;
	}


	private JAMCombo getCboApartados() {
		if (cboApartados == null) {
			cboApartados = new JAMCombo();
			cboApartados.setFont(new Font("Dialog", Font.BOLD, 22));
			// Every combo change reruns doApartados. Errors are ignored, so a failed read leaves
			// the field at 0 and read-only.
			cboApartados.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {   
					try{
						doApartados();
					}
					catch(Exception g){						
					}	
				  }
			});			
		}
		return cboApartados;
	}


	/**
	 * Type selector and amount on top, buttons at the bottom, and the whole-ticket checkbox on the
	 * right.
	 */
	private JPanel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new JPanel();
			pnlMain.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlMain.add(getPnlDescuentos(), BorderLayout.NORTH);
			pnlMain.add(getPnlPie(), BorderLayout.SOUTH);
			pnlMain.add(getChkAplicaTodos(), BorderLayout.EAST);
		}
		return pnlMain;
	}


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


	private JAMButtonAceptar getBtoAcepta() {
		if (btoAcepta == null) {						
			btoAcepta = new JAMButtonAceptar();
			btoAcepta.setPreferredSize(new Dimension(140, 50));
			btoAcepta.setFont(new Font("Dialog", Font.BOLD, 18));
			btoAcepta.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {   
					try{
						// Holds the cap: the net amount of the row, or the sum over all rows.
						double dblTotal=0D;
						
						// The cap is the net amount (subtotal minus discounts), not PYMVENT21_TOTAL,
						// which after an earlier reservation holds only what was paid then.
						if (!chkAplicaTodos.isSelected()){
							dblTotal=getImporteNeto(grdDetalle.getRowset());
						}
						else{
							// The same for the whole ticket, whose shown total also holds only what
							// was paid; the cursor goes back to the selected row.
							JAMRowSet rstTmp=grdDetalle.getRowset();
							int intFila=rstTmp.getRow();
							rstTmp.beforeFirst();
							while (rstTmp.next()){
								dblTotal+=getImporteNeto(rstTmp);
							}
							rstTmp.absolute(intFila);
						}
						dblTemp.setNumber(dblTotal,2);
						// Both sides unbox to double. An amount over the cap, for example 500
						// against 450, returns without a message and leaves the dialog open.
						if (txtApartados.getNumber() > dblTemp.getNumber()){return;}
						
						
						// A nonzero amount equal to the cap is a full payment, so the combo moves
						// to the type whose CODIGO is PAGO. findID maps that code to its
						// ID_SOCSYST10.
						if (txtApartados.getNumber().doubleValue()!=0D){
							if (txtApartados.getNumber().doubleValue()==dblTemp.getNumber().doubleValue()){
								cboApartados.positionAt(
										cboApartados.getRowset().findID("CODIGO","PAGO","ID_SOCSYST10"));								
							}
						}
						// This loop leaves the cursor past the last row, unlike the sum loop
						// above, which restores it.
						if (chkAplicaTodos.isSelected()){						
							JAMRowSet rstTmp=grdDetalle.getRowset();
							// Splits the amount in proportion to each row's net amount, e.g. 300
							// over rows of 400 and 200 gives 200 and 100, so no row owes below zero.
							double dblApart=dblTotal==0D?0D:txtApartados.getNumber()/dblTotal;
							rstTmp.beforeFirst();
							while (rstTmp.next()){
								doActualizaDetalle(rstTmp,dblApart*getImporteNeto(rstTmp));
							}
						}
						else{
						    // For a single row, the typed amount is written unchanged.
						    doActualizaDetalle(grdDetalle.getRowset(), txtApartados.getNumber());
						}		
						objThisCall.lblImporte.setText(dblTemp.getNumber().toString());
						grdDetalle.SearchForNewRecords();
						setVisible(false);
					}
					catch(Exception g){						
						// Any failure is shown in a message box, and the dialog stays open.
						JAMUtil.showDialog(g.getMessage(), PymVent10Apartados.this);
					}	
				  }
			});			
		}
		return btoAcepta;
	}
	
	/**
	 * The net amount of the current row, subtotal minus discounts.
	 */
	private double getImporteNeto(JAMRowSet rstFila) throws Exception{
		return rstFila.getDouble("PYMVENT21_IMPOSUBTOTAL")-rstFila.getDouble("PYMVENT21_DESCUENTOS");
	}

	/**
	 * Writes one row in one of two ways. With no type, reservation fields are nulled, the debt is
	 * 0 and the total is the net amount. With a type, the debt is net minus paid and the total is
	 * the amount paid. For example, net 450 and paid 150 give debt 300 and total 150. updateRow
	 * stores the change in the rowset.
	 */
	private void doActualizaDetalle(JAMRowSet rstTmp,double dblApartados) throws Exception{
		double dblTotal=getImporteNeto(rstTmp);
		
		//Sin Apartado
		if (cboApartados.getId()==-1){
		    // Returns the cursor from any insert row to the current row, so the updates apply to
		    // the row being edited.
		    rstTmp.moveToCurrentRow();			
			rstTmp.updateNull("rela_pyminve40_traspaso");
			rstTmp.updateNull("rela_socsyst10_reserva");		
			rstTmp.updateDouble("pymvent21_adeudo", 0D);
			rstTmp.updateDouble("PYMVENT21_TOTAL", dblTotal);
			rstTmp.updateNull("RESERVACION");
			rstTmp.updateRow();				
			dblTemp.setNumber(dblTotal,2);
		}
		//Con Apartado y Tipo de Apartado
		else{
		    double dblResto=dblTotal-dblApartados;			
		    rstTmp.moveToCurrentRow();
			// The transfer id comes from the combo's current row, so every row updated in one
			// accept gets the same type and transfer.
			rstTmp.updateInt("rela_pyminve40_traspaso", cboApartados.getRowset().getInt("RELA_PYMINVE40"));
			rstTmp.updateInt("rela_socsyst10_reserva", cboApartados.getId());
			rstTmp.updateDouble("pymvent21_adeudo", dblResto);
			rstTmp.updateDouble("PYMVENT21_TOTAL", dblApartados);
			rstTmp.updateString("RESERVACION", cboApartados.getDescription());
			rstTmp.updateRow();				
			dblTemp.setNumber(dblApartados,2);
		}
	}

	/**
	 * Cancel hides the dialog without touching the rowset.
	 */
	private JAMButtonCancelar getBtoCancela() {
		if (btoCancela == null) {
			btoCancela = new JAMButtonCancelar();
			btoCancela.setPreferredSize(new Dimension(140, 50));
			btoCancela.setFont(new Font("Dialog", Font.BOLD, 18));
			btoCancela.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {  
					setVisible(false);
				  }
			});
		}
		return btoCancela;
	}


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
	 * Despite its name, this is the panel holding the "$" sign and the amount field.
	 */
	private JPanel getLblPorcentaje() {
		if (lblPorcentaje == null) {
			jLabel = new JLabel();
			jLabel.setText("$");
			jLabel.setFont(new Font("Dialog", Font.BOLD, 22));
			lblPorcentaje = new JPanel();
			lblPorcentaje.setLayout(JAMUtil.JAMBorderLayout(5,5));
			lblPorcentaje.add(getTxtApartados(), BorderLayout.EAST);
			lblPorcentaje.add(jLabel, BorderLayout.CENTER);
		}
		return lblPorcentaje;
	}


	/**
	 * When checked, accept spreads the amount over every ticket row; otherwise only the selected
	 * row is updated.
	 */
	private JCheckBox getChkAplicaTodos() {
		if (chkAplicaTodos == null) {
			chkAplicaTodos = new JCheckBox();
			chkAplicaTodos.setText("Aplica a todo el Ticket ?");
			chkAplicaTodos.setFont(new Font("Dialog", Font.BOLD, 18));
		}
		return chkAplicaTodos;
	}       
  

}  //  @jve:decl-index=0:visual-constraint="10,10"

/*
 * A panel for one account that shows a caption, a running total, an accumulated total, a read-only
 * time field, a staff name and a status button. Pressing the button marks the account open, counts
 * presses and sends registered listeners a snapshot of status, id, caption, press count and order.
 * setCierra folds the current total into the accumulated one and resets the open state. The panel
 * also holds a troncal row set: setTroncalCta inserts a row that carries the account id, and
 * getTroncalCta later fills the troncal id and close date in its first row, so setId should come
 * before setTroncalCta.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsiguepyme.pymvent10.events.PymVent10CuentasPressedEvent;
import mx.com.dorlavio.jamsiguepyme.pymvent10.events.PymVent10CuentasPressedListener;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Cuentas extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel pnlInfo = null;
	private JPanel pnlTotal = null;
	private JPanel pnlHoraInicio = null;
	private JAMLabel lblTotal = null;
	private JAMLabel lblCaja = null;
	private JAMLabel lblHoraInicio = null;
	private JAMInputNumber txtTotal = null;
	private JAMInputText txtHoraInicio = null;
	private JButton btoStatus = null;
	/**
	 * Row set given to setTroncalCta; getTroncalCta edits its first row and hands the same object
	 * back.
	 */
	private JAMRowSet rstTroncalCta = null;
	/**
	 * The three ticket row sets are only stored by setRowSets and returned by the getters; nothing
	 * here reads them.
	 */
	private JAMRowSet rstCabTicket = null;
	private JAMRowSet rstDetTicket = null;
    private JAMRowSet rstDetCambio = null;
	/**
	 * Registered listeners; add and remove lock on this, and dispatch copies the list under the
	 * same lock.
	 */
	private Vector listeners = new Vector();
	/**
	 * Stays -1 until setId is called; it is written into RELA_PYMVENT03 and into every event.
	 */
	private int intCuentaNro = -1;
	/**
	 * True from the first button press until setCierra; setAbre alone does not change it.
	 */
	private boolean logStatus = false;
	/**
	 * Counts presses since the last close; setCierra resets it to 0 and events report it as the
	 * clicks-open count.
	 */
	private int intAbierto = 0;
	private int intOrder = 0;
	/**
	 * Host component that gets the busy cursor while a button press is handled.
	 */
	private PymVent10PuntoDeVenta objPymVent10PuntoDeVenta = null; 
    private JPanel pnlAcumulado = null;
    private JAMLabel lblAcumulado = null;
    private JAMInputNumber txtAcumulado = null;
    private JPanel pnlPersonal = null;
    private JAMLabel lblPersonal = null;
    private JAMInputText txtPersonal = null;

	
	public PymVent10Cuentas(PymVent10PuntoDeVenta argPymVent10PuntoDeVenta) {
		super();
		objPymVent10PuntoDeVenta = argPymVent10PuntoDeVenta;
		initialize();
	}

	private void initialize() {
		// setSize is only a starting size; the layout of the parent uses the preferred size set on
		// the next line.
		this.setSize(197, 150);
		this.setPreferredSize(new Dimension(189, 160));
		this.setLayout(JAMUtil.JAMBorderLayout(5,5));
		this.setBorder(BorderFactory.createLineBorder(new Color(0,204,0), 2));
		lblCaja = new JAMLabel(1);
		lblCaja.setText("");
		lblCaja.setIconInput(0);
		lblCaja.setHorizontalAlignment(SwingConstants.CENTER);
		lblCaja.setJamFont(new Font("Dialog", Font.BOLD, 10));
		lblCaja.setPreferredSize(new Dimension(120, 18));
		this.add(lblCaja, BorderLayout.NORTH);
		// initialize builds all child widgets here through the lazy getters, so setters such as
		// setMoso and setTotal never see null fields.
		this.add(getBtoStatus(), BorderLayout.SOUTH);
		this.add(getPnlInfo(), BorderLayout.CENTER);
		
	}
	

	/**
	 * Inserts a fresh row with RELA_PYMVENT20 null, id -1, both open and close dates set to the
	 * current date, and FAPL set to the timer value. moveToCurrentRow returns the cursor from the
	 * insert row. The field is assigned before the try block, so a failure, including a null
	 * argument, is only printed and the reference is kept.
	 */
	public void setTroncalCta(JAMRowSet argTroncalCta){
		rstTroncalCta = argTroncalCta;
		try {
			rstTroncalCta.moveToInsertRow();
			rstTroncalCta.updateInt("RELA_PYMVENT03", intCuentaNro);
			rstTroncalCta.updateNull("RELA_PYMVENT20");
			rstTroncalCta.updateInt("ID_PYMVENT23", -1);
			rstTroncalCta.updateDateTime("PYMVENT23_FABRE", JAMLibKernel.getFecha());
			rstTroncalCta.updateDateTime("PYMVENT23_FCIERRE", JAMLibKernel.getFecha());
		    rstTroncalCta.updateDateTime("PYMVENT23_FAPL", JAMLibKernel.getTimer());
			rstTroncalCta.insertRow();
			rstTroncalCta.moveToCurrentRow();
		} catch (Exception e){
			System.out.println(e.getMessage());
		}
			
		
	}

	/**
	 * Takes the first row to be the account's troncal row and writes the troncal id and a fresh
	 * close date into it. If setTroncalCta was never called, the exception is caught and printed,
	 * and null is returned.
	 */
	public JAMRowSet getTroncalCta(int intIdTroncal){
		try {
			rstTroncalCta.first();
			rstTroncalCta.moveToCurrentRow();			
			rstTroncalCta.updateInt("RELA_PYMVENT20", intIdTroncal);
			rstTroncalCta.updateDateTime("PYMVENT23_FCIERRE", JAMLibKernel.getFecha());
			rstTroncalCta.updateRow();
		} catch (Exception e){
			System.out.println(e.getMessage());
		}
		
		return rstTroncalCta;
	}
	
	
	public void setOrder(int argOrder){
		intOrder = argOrder;
	}
	
	
	public void setMoso(String argMoso){
		txtPersonal.setText(argMoso);
	}
	
	
	/**
	 * Trimmed caption; events carry this same trimmed text.
	 */
	public String getDescripcion(){
		return lblCaja.getText().trim();
	}
	
	public int getOrder() {
		return intOrder;
	}
	
	public void setId(int argIntId){
		intCuentaNro = argIntId;	 	
	}
	
	
	public void setCaja(String argCadena){
	  lblCaja.setText(argCadena);
	}
	
	
	/**
	 * Shown with two decimals; this replaces the running total and does not add to it.
	 */
	public void setTotal(double argTotal){
		txtTotal.setNumber(argTotal, 2);
	}
	

	/**
	 * Changes only the button text and icon. doEventoBoton sets logStatus itself before calling
	 * this.
	 */
	public void setAbre(){
	  btoStatus.setText("Abierto");	
	  btoStatus.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cuentaabierta.png")));
	}

	
	/**
	 * The total is added into the accumulated value before it is zeroed, so swapping these lines
	 * would lose it. Example: accumulated 150.00 and total 80.50 become accumulated 230.50 and
	 * total 0.00.
	 */
	public void setCierra(){
	  intAbierto = 0;
	  logStatus = false;
	  btoStatus.setText("Cerrada");	
      txtAcumulado.setNumber(txtAcumulado.getNumber().doubleValue() + txtTotal.getNumber().doubleValue(), 2);
	  txtTotal.setNumber(0.0, 2);		
	  btoStatus.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cuentacerrada.png")));
	}
	

	/**
	 * Every call raises the press count and notifies listeners, but only the first call after a
	 * close sets the status and redraws the button. Example: three presses after setCierra send
	 * events with clicks 1, 2 and 3, all with status true.
	 */
	public void doEventoBoton(){
	    intAbierto++;
	  	if (!logStatus) {
			logStatus = true;
			setAbre();		
		}		
		notifyPymVent10CuentasEvents();		
	}
	
	
	public void setRowSets(JAMRowSet argCabecera, JAMRowSet argDetalle, JAMRowSet argCambio) {
	    rstCabTicket = argCabecera;	
		rstDetTicket = argDetalle;
		rstDetCambio = argCambio;
	}
	
	/**
	 * Returns the header set from setRowSets, not the row set from setTroncalCta.
	 */
	public JAMRowSet getRowSetTroncal() {
		return rstCabTicket;
	}

	public JAMRowSet getRowSetDetalle() {
		return rstDetTicket;
	}

	public JAMRowSet getRowSetCambio() {
		return rstDetCambio;
	}
	
	
	public boolean getStatus(){
		return logStatus;
	}
	
	/**
	 * This method initializes pnlInfo	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlInfo() {
		if (pnlInfo == null) {

			pnlInfo = new JPanel();
			// Four rows, in order: total, accumulated, time, staff.
			pnlInfo.setLayout(JAMUtil.JAMGridLayout(4, 1,5,5));
			pnlInfo.add(getPnlTotal(), null);
			pnlInfo.add(getPnlAcumulado(), null);
			pnlInfo.add(getPnlHoraInicio(), null);
			pnlInfo.add(getPnlPersonal(), null);
		}
		return pnlInfo;
	}

	/**
	 * This method initializes pnlHoraInicio	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getPnlHoraInicio() {
		if (pnlHoraInicio == null) {
			lblHoraInicio = new JAMLabel(1);
			lblHoraInicio.setText("Cronometro :");
			lblHoraInicio.setPreferredSize(new Dimension(90, 21));
			
			pnlHoraInicio = new JPanel();
			pnlHoraInicio.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlHoraInicio.add(lblHoraInicio, BorderLayout.WEST);
			pnlHoraInicio.add(getTxtHoraInicio(), BorderLayout.CENTER);
		}
		return pnlHoraInicio;
	}

	/**
	 * This method initializes txtHoraInicio	
	 * 	
	 * @return JAMInputText	
	 */
	private JAMInputText getTxtHoraInicio() {
		if (txtHoraInicio == null) {
			txtHoraInicio = new JAMInputText();
			txtHoraInicio.setFont(new Font("Dialog", Font.BOLD, 12));
			txtHoraInicio.setEditable(false);
			txtHoraInicio.setHorizontalAlignment(SwingConstants.RIGHT);
			txtHoraInicio.setText("00:00:00");
		}
		return txtHoraInicio;
	}

	/**
	 * This method initializes pnlTotal	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getPnlTotal() {
		if (pnlTotal == null) {
			lblTotal = new JAMLabel(1);
			lblTotal.setText("Total :");
			lblTotal.setPreferredSize(new Dimension(90, 21));
			lblTotal.setJamForeground(new Color(51, 153, 0));
			
			pnlTotal = new JPanel();
			pnlTotal.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlTotal.add(lblTotal, BorderLayout.WEST);
			pnlTotal.add(getTxtTotal(), BorderLayout.CENTER);
		}
		return pnlTotal;
	}

	/**
	 * This method initializes txtTotal	
	 * 	
	 * @return JAMInputNumber	
	 */
	private JAMInputNumber getTxtTotal() {
		if (txtTotal == null) {
			// Read-only double field; values only arrive through setTotal or setCierra.
			txtTotal = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtTotal.setNumber(0.0, 2);
			txtTotal.JAMsetFont(new Font("Dialog", Font.BOLD, 12));
			txtTotal.JAMsetForeground(new Color(0, 0, 153));
			txtTotal.setEditable(false);
		}
		return txtTotal;
	}

	/**
	 * This method initializes btoStatus	
	 * 	
	 * @return JButton	
	 */
	private JButton getBtoStatus() {
		if (btoStatus == null) {
			btoStatus = new JButton();
			btoStatus.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cuentacerrada.png")));
			btoStatus.setPreferredSize(new Dimension(100, 21));
			btoStatus.setFont(new Font("Dialog", Font.BOLD, 10));
			btoStatus.setText("Cerrada");
			// Shows the busy cursor on the host panel around the press handling, which runs on the
			// Swing event thread.
			btoStatus.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JAMCursor.setCursorOn(objPymVent10PuntoDeVenta);
					doEventoBoton();
					JAMCursor.setCursorOff(objPymVent10PuntoDeVenta);
				}
			});
		}
		return btoStatus;
	}

	
    /**
     * The list is copied while holding the lock, so listeners that add or remove themselves during
     * dispatch do not disturb this loop. One event object is shared by all listeners, and its
     * fields are set again before each call, so changes one listener makes to it do not reach the
     * next.
     */
    protected void notifyPymVent10CuentasEvents(){
	PymVent10CuentasPressedEvent e =new  PymVent10CuentasPressedEvent(this);
	Vector l;
	synchronized (this) {
	    l =(Vector)listeners.clone();
	}
	    
	for(int i = 0; i < l.size(); i++) {
		e.setStatus(logStatus);
		e.setId(intCuentaNro);
		e.setDescripcion(lblCaja.getText().trim());
		e.setClicksAbierto(intAbierto);
		e.setOrder(intOrder);
		((PymVent10CuentasPressedListener)l.elementAt(i)).eventCuentas(e);
	}
    }
    
    
    
    /**
     * Duplicates are not checked, so a listener added twice is called twice per press.
     */
    public synchronized void addPymVent10CuentasListener(PymVent10CuentasPressedListener mcl){
	listeners.addElement(mcl);
    }
    
    
    /**
     * removeElement drops only the first matching entry.
     */
    public synchronized void removePymVent10CuentasListener(PymVent10CuentasPressedListener mcl){
	listeners.removeElement(mcl);
    }


    /**
     * This method initializes pnlAcumulado	
     * 	
     * @return JPanel	
     */
    private JPanel getPnlAcumulado() {
        if (pnlAcumulado == null) {
        	pnlAcumulado = new JPanel();
        	pnlAcumulado.setLayout(JAMUtil.JAMBorderLayout(5, 5));
        	pnlAcumulado.add(getLblAcumulado(), BorderLayout.WEST);
        	pnlAcumulado.add(getTxtAcumulado(), BorderLayout.CENTER);
        }
        return pnlAcumulado;
    }


    /**
     * This method initializes lblAcumulado	
     * 	
     * @return JAMLabel	
     */
    private JAMLabel getLblAcumulado() {
        if (lblAcumulado == null) {
        	lblAcumulado = new JAMLabel(1);
        	lblAcumulado.setPreferredSize(new Dimension(90, 21));
        	lblAcumulado.setJamForeground(new Color(0, 0, 153));
        	lblAcumulado.setText("Acumulado :");
        }
        return lblAcumulado;
    }


    /**
     * This method initializes txtAcumulado	
     * 	
     * @return JAMInputNumber	
     */
    private JAMInputNumber getTxtAcumulado() {
        if (txtAcumulado == null) {
        	txtAcumulado = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
        	txtAcumulado.JAMsetForeground(new Color(0, 0, 153));
        	txtAcumulado.JAMsetFont(new Font("Dialog", Font.BOLD, 12));
        	txtAcumulado.setEditable(false);
        	// Starts at 0.00 and only grows through setCierra; nothing in this class resets it.
        	txtAcumulado.setNumber(0.0, 2);
        }
        return txtAcumulado;
    }


    /**
     * This method initializes pnlPersonal	
     * 	
     * @return JPanel	
     */
    private JPanel getPnlPersonal() {
        if (pnlPersonal == null) {
        	pnlPersonal = new JPanel();
        	pnlPersonal.setLayout(JAMUtil.JAMBorderLayout(5, 5));
        	pnlPersonal.add(getLblPersonal(), BorderLayout.WEST);
        	pnlPersonal.add(getTxtPersonal(), BorderLayout.CENTER);
        }
        return pnlPersonal;
    }


    /**
     * This method initializes lblPersonal	
     * 	
     * @return JAMLabel	
     */
    private JAMLabel getLblPersonal() {
        if (lblPersonal == null) {
        	lblPersonal = new JAMLabel(1);
        	lblPersonal.setPreferredSize(new Dimension(90, 21));
        	lblPersonal.setText("Personal :");
        	lblPersonal.setJamForeground(new Color(153, 0, 0));
        }
        return lblPersonal;
    }


    /**
     * This method initializes txtPersonal	
     * 	
     * @return JAMInputText	
     */
    private JAMInputText getTxtPersonal() {
        if (txtPersonal == null) {
        	txtPersonal = new JAMInputText();
        	// Placeholder text stays until setMoso replaces it.
        	txtPersonal.setText("{..pendiente..}");
        	txtPersonal.setHorizontalAlignment(SwingConstants.RIGHT);
        	txtPersonal.setForeground(new Color(153, 0, 0));
        	// This later call replaces the RIGHT alignment set above, so the text ends up
        	// centered.
        	txtPersonal.setHorizontalAlignment(SwingConstants.CENTER);
        	txtPersonal.setFont(new Font("Dialog", Font.BOLD, 12));
        	txtPersonal.setEditable(false);
        }
        return txtPersonal;
    }



}

/*
 * Shows a modal dialog that asks for an expiry date and notes, then saves the sale open in the
 * calling point-of-sale window as a quote and prints it. setStarUp resets the form, sets the
 * presupuesto flag on the caller's first troncal row to 0, and opens an empty quote-header rowset
 * before showing the dialog. Accept validates the date and flags the troncal row. It then inserts
 * a header row and resets the detail rows, and has the caller save the ticket before printing.
 * Cancel sets the flag back to 0 and clears the stock flag on each detail row. The caller's
 * rstTroncal, detail grid rowset and htbPresup are state that both sides read and change.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Date;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMDate;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Presupuesto extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Calling sale window; its troncal, detail and change rowsets are read and changed directly
	 * here.
	 */
	private PymVent10PuntoDeVenta objThisCall = null;
	private PymVent10 objPymVent10 = null;
	private PymVent40Ticket objTicket = null;
	/**
	 * Owner used for error messages raised while printing a ticket.
	 */
	private PymVent10Presupuesto objThis = null;

	private JPanel jContentPane = null;
	private JPanel pnlMain = null;
	private JPanel pnlBotones = null;
	private JPanel pnlPie = null;
	private JPanel pnlVencimiento = null;
	private JPanel pnlNotas = null;
	private JAMLabel lblTitulo = null;
	private JAMLabel lblVencimiento = null;
	private JAMLabel lblNotas = null;
	private JAMAreaTexto txtNotas = null;
	private JDateChooser datVencimiento = null;
	private JAMButtonAceptar btoAcepta = null;
	private JAMButtonCancelar btoCancela = null;
	
	/**
	 * Empty header rowset opened by setStarUp; accept inserts into it, so setStarUp must run
	 * before the accept button can work.
	 */
	private JAMRowSet rstPymVent40 = null;
	/**
	 * Decremented before each insert, so the first header gets -1 and the second -2. setStarUp
	 * does not reset it, so the count runs across every use of this dialog.
	 */
	private int intIdFalso = 0;
	/**
	 * Set to 0 by setStarUp and to the argument by the public doImprimePresupuesto; only the
	 * ticket-format path with stored quote values uses it.
	 */
	private int intIdPymVent20 = 0;


	/**
	 * The owner must be the sale window, because initialize passes objThisCall to the notes area;
	 * that is why it is assigned before initialize runs.
	 */
	public PymVent10Presupuesto(PymVent10PuntoDeVenta argThisCall, PymVent10 argPymVent10) {
		super(argThisCall);
		objThis = this;
		this.objThisCall = argThisCall;
		this.objPymVent10 = argPymVent10;
		initialize();
	}
	
	
	/**
	 * The dialog is modal, so setVisible(true) blocks until accept or cancel hides it. If any step
	 * before it fails, the message is shown and the dialog does not open.
	 */
	public void setStarUp(String argCliente) {
		try {
			intIdPymVent20 = 0;
			lblTitulo.setText(argCliente);
			datVencimiento.setDate(JAMLibKernel.getFecha());
			txtNotas.setText("");
			// The caller keeps no quote header until accept assigns one.
			objThisCall.rstPresupuesto = null;
			setTroncalPresupuesto(0);
			// FIRST 0 returns no rows, only the table's columns, so the rowset is ready for
			// moveToInsertRow.
			rstPymVent40 = JAMClienteDB.getRowSets(new String[]{"SELECT FIRST 0 * FROM PYMVENT40_CAB_PRESUPUESTO"})[0];
			setVisible(true);
		} catch (Exception eg) {
			objPymVent10.showDialog(eg.getMessage(), objThisCall);
		}
	}
	

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
        this.setSize(525, 315);
        this.setContentPane(getJContentPane());
        this.setTitle("JAM V2.01 Presupuesto / Cotizacion");
        this.setModal(true);
        this.setAlwaysOnTop(true);
        this.setLocationRelativeTo(null);
        // The listener does nothing, so closing from the title bar hides the dialog without the
        // detail-row reset that the cancel button performs.
        addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			
			}
		});
	}
	
	private void doEventoAcepta() {
		
		JAMDate objDate = new JAMDate(JAMLibKernel.getFecha());
		// The date is rejected when it is empty or today's value compares after the chosen date. A
		// date equal to today's value passes.
		if (datVencimiento.getDate() == null || objDate.getFetch().compareTo(datVencimiento.getDate()) > 0) {
			JAMUtil.showDialog("Debe ingresar una Fecha de Vencimiento mayor al dia Actual", this);
			return;
		}
		
		// Declining leaves the troncal flag and the detail rows untouched.
		if (!JAMUtil.showDialogOkCancel("Esta seguro que quiere Guardar e Imprimir el Presupuesto", this)) {
			return;
		}
		
		try {
			JAMCursor.setCursorOn(this);
			// The troncal row is marked as a quote before its header is written.
			setTroncalPresupuesto(1);
			rstPymVent40.moveToInsertRow();
			// The header is linked to the troncal ticket's id and its RELA_PYMVENT24 value, both
			// read from the caller's current troncal row.
			rstPymVent40.updateInt("RELA_PYMVENT20", objThisCall.rstTroncal.getInt("ID_PYMVENT20"));
			rstPymVent40.updateInt("RELA_PYMVENT24", objThisCall.rstTroncal.getInt("RELA_PYMVENT24"));
			rstPymVent40.updateInt("ID_PYMVENT40", --intIdFalso);
			rstPymVent40.updateString("PYMVENT40_DOCNRO", "xxxxx");
			rstPymVent40.updateDateTime("PYMVENT40_VIGENCIA", datVencimiento.getDate());
			rstPymVent40.updateString("PYMVENT40_NOTAS", txtNotas.getText());
			rstPymVent40.updateDateTime("PYMVENT40_FAPL", JAMLibKernel.getFecha());
			rstPymVent40.insertRow();
			// Returns the cursor from the insert row so later reads see real rows.
			rstPymVent40.moveToCurrentRow();			
			// Hands the new header to the caller, which setStarUp sets back to null on the next
			// opening.
			objThisCall.rstPresupuesto = rstPymVent40;
			
			JAMRowSet rstDet = objThisCall.grdDetalle.getRowset();
			// Every row of the caller's change rowset is deleted before the ticket is saved.
			JAMRowSet rstCam = objThisCall.getRowSetCambios(); //delete rows
			rstCam.beforeFirst();
			while (rstCam.next()) rstCam.deleteRow();
			rstDet.beforeFirst();
			// Each detail row gets stock flag 0 through the caller's helper and is written back;
			// cancel writes null instead.
			while (rstDet.next()) {
				rstDet.moveToCurrentRow();
				objThisCall.setDefaultFlagStockDetalle(rstDet, 0);
				rstDet.updateRow();
			}
			// The order is save, then print, then reopen the ticket flow in the caller.
			objThisCall.doGrabaTicket();
			doImprimePresupuesto();
			objThisCall.doEventoBtoChkAbreTiquets("0");
			objThisCall.doEventoAbreCierraTickets(true);
			objThisCall.txtCodigo.setText("");
			objThisCall.txtCodigo.grabFocus();
			// When the PYMVENT01_CIERRECAJA lock is on and the caller reports no pending accounts,
			// the ticket open/close step runs again with "1", then the flag is set back to null.
			if (objPymVent10.getCandados().getSiCandado("PYMVENT01_CIERRECAJA") && !objThisCall.getCuentasPendientes()) {
				objThisCall.doEventoBtoChkAbreTiquets("1");
				objThisCall.doEventoAbreCierraTickets(true);
				objThisCall.doEventoBtoChkAbreTiquets(null);
			}
			JAMCursor.setCursorOff(this);
			// Hiding the dialog returns control to the setVisible call in setStarUp.
			setVisible(false);
			
		} catch (Exception eg) {
			JAMCursor.setCursorOff(this);
			objPymVent10.showDialog(eg.getMessage());
		}
	}
	
	/**
	 * Undoes the marks made for a quote: the troncal flag goes back to 0 and each detail row's
	 * stock flag is set to null. The cancel button hides the dialog even if this fails.
	 */
	private void doEventoCancela() {
		try {
			setTroncalPresupuesto(0);
			JAMRowSet rstDet = objThisCall.grdDetalle.getRowset();
			rstDet.beforeFirst();
			while (rstDet.next()) {
				rstDet.moveToCurrentRow();
				objThisCall.setDefaultFlagStockDetalle(rstDet, null);
				rstDet.updateRow();
			}
			
		} catch (Exception eg) {
			objPymVent10.showDialog(eg.getMessage());
		}
	}

	/**
	 * Marca el primer registro del ticket troncal con el valor de presupuesto indicado.
	 * @param argValor
	 * @throws Exception
	 */
	private void setTroncalPresupuesto(int argValor) throws Exception {
		// Only the first troncal row is changed. Any failure, such as a rowset with no rows, is
		// rethrown with the ERROR 1110 prefix.
		try {
			objThisCall.rstTroncal.first();
			objThisCall.rstTroncal.moveToCurrentRow();
			objThisCall.rstTroncal.updateInt("PYMVENT20_PRESUPUESTO", argValor);
			objThisCall.rstTroncal.updateRow();

		} catch (Exception eg) {
			throw new Exception("ERROR 1110 : " + eg.getMessage());
		}
	}


	/**
	 * Imprime el presupuesto del ticket indicado.
	 * @param argIdVent20
	 * @throws Exception
	 */
	public void doImprimePresupuesto(int argIdVent20) throws Exception {
		// Public entry for printing the quote of a given ticket id. The id is kept in
		// intIdPymVent20 for the ticket-format path.
		intIdPymVent20 = argIdVent20;
		doImprimePresupuesto();
	}

	/**
	 * Chooses among three ways to print. With the PYMVENT01_COTIZATICKET lock on, it prints a
	 * ticket, either from the values stored in the caller's htbPresup or from the first row of a
	 * database view. With the lock off, it prints through the grid report printer. Errors are
	 * rethrown with the ERROR 1110 prefix.
	 */
	private void doImprimePresupuesto() throws Exception {

		try {
			if (objPymVent10.getCandados().getSiCandado("PYMVENT01_COTIZATICKET")) {
				if (objThisCall.htbPresup.size() != 0) {
					doImprimeTicket(
							intIdPymVent20,
							(String) objThisCall.htbPresup.get(PymVent10PuntoDeVenta.PYMVENT40_DOCNRO),
							(java.sql.Date) objThisCall.htbPresup.get(PymVent10PuntoDeVenta.PYMVENT40_VIGENCIA),
								(String) objThisCall.htbPresup.get(PymVent10PuntoDeVenta.PYMVENT40_NOTAS)

							);
					// Clearing the stored values makes the next ticket print read from the view
					// unless htbPresup is filled again.
					objThisCall.htbPresup.clear();
				} else {
					// Without stored values, the id, number, validity and notes all come from the
					// first row of this view.
					JAMRowSet [] rstTmp = JAMClienteDB.getRowSets(new String [] {"SELECT * FROM PRD_PYMVENT20_ULTTICKET"});
					rstTmp[0].first();
					doImprimeTicket(
							rstTmp[0].getInt("ID_PYMVENT20"),
							rstTmp[0].getString("PYMVENT40_DOCNRO"),
							rstTmp[0].getDate("PYMVENT40_VIGENCIA"),
								rstTmp[0].getString("PYMVENT40_NOTAS")
							);
				}
			} else {

				int intCabPrint = 0;
				// The report is keyed by the last id obtained for the current user name; the other
				// constructor arguments are fixed as written.
				intCabPrint = JAMUtil.JAMLastId(JAMLibKernel.ParamJAMUsername);

				JAMPrinterGrd PrinterGrd = new JAMPrinterGrd(objPymVent10.ParamJAMIdFuncUsuario(), 3, intCabPrint, new String [] {"+", "2037"});
				PrinterGrd.JAMStarOnly();

				JAMPrinterOut PrinterOut = new JAMPrinterOut(PrinterGrd);
				PrinterOut.JAMStarOnly("0", null);
			}


		} catch (Exception eg) {
			throw new Exception("ERROR 1110 : " + eg.getMessage());
		}
	}

	/**
	 * Prints only when the PYMVENT01_TICKET_PRINTER lock is on; otherwise it does nothing. Errors
	 * are shown here, not thrown, so printing failures do not stop the caller's accept sequence.
	 */
	private void doImprimeTicket(int intIdPymVent20, String strNroTicket, Date datVigencia, String strObservaciones) {
		try {
			if (objPymVent10.getCandados().getSiCandado("PYMVENT01_TICKET_PRINTER")) {
				objTicket = new PymVent40Ticket(objThisCall);
				objTicket.setNombreComercial(objPymVent10.cboEmpresas.getDescription());
				objTicket.setTicket(intIdPymVent20, strNroTicket, datVigencia, strObservaciones);
				// The ticket reads the caller's troncal and detail rowsets and the parent's
				// cash-box grid directly.
				objTicket.setRowSets(objThisCall.rstTroncal, objThisCall.grdDetalle.getRowset(), objPymVent10.grdCajas.getRowset(), objPymVent10.grdRendicion);
				objTicket.setPrintRightNow();
			}

		} catch (Exception eg) {
			objPymVent10.showDialog("ERROR 112 : " + eg.getMessage(), objThis);	
		}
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
			lblTitulo = new JAMLabel();
			// Placeholder text; setStarUp replaces it with the customer passed in.
			lblTitulo.setText("cliente");
			lblTitulo.setIconInput(0);
			lblTitulo.setPreferredSize(new Dimension(100, 35));
			lblTitulo.setJamFont(new Font("Dialog", Font.BOLD, 22));
			jContentPane.add(lblTitulo, BorderLayout.NORTH);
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
			pnlMain.add(getPnlVencimiento(), BorderLayout.NORTH);
			pnlMain.add(getPnlNotas(), BorderLayout.CENTER);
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
	 * This method initializes pnlPie
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlPie() {
		if (pnlPie == null) {
			pnlPie = new JPanel();
			pnlPie.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPie.setPreferredSize(new Dimension(100, 50));
			pnlPie.add(getPnlBotones(), BorderLayout.EAST);
		}
		return pnlPie;
	}

	/**
	 * This method initializes pnlVencimiento
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlVencimiento() {
		if (pnlVencimiento == null) {
			pnlVencimiento = new JPanel();
			pnlVencimiento.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlVencimiento.setPreferredSize(new Dimension(200, 35));
			lblVencimiento = new JAMLabel();
			lblVencimiento.setText("Vencimiento :");
			lblVencimiento.setPreferredSize(new Dimension(250, 21));
			lblVencimiento.setIconInput(1);
			lblVencimiento.setJamFont(new Font("Dialog", Font.BOLD, 22));
			pnlVencimiento.add(lblVencimiento, BorderLayout.WEST);
			pnlVencimiento.add(getDatVencimiento(), BorderLayout.CENTER);
		}
		return pnlVencimiento;
	}

	/**
	 * This method initializes pnlNotas
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlNotas() {
		if (pnlNotas == null) {
			pnlNotas = new JPanel();
			pnlNotas.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			lblNotas = new JAMLabel();
			lblNotas.setPreferredSize(new Dimension(200, 35));
			lblNotas.setIconInput(1);
			lblNotas.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblNotas.setText("Notas");
			lblNotas.setHorizontalAlignment(SwingConstants.CENTER);
			pnlNotas.add(lblNotas, BorderLayout.NORTH);
			pnlNotas.add(getTxtNotas(), BorderLayout.CENTER);
		}
		return pnlNotas;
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
			// The notes area is tied to the sale window, not to this dialog.
			txtNotas.setContenedor(objThisCall);
			txtNotas.setTouchScreen(true);
		}
		return txtNotas;
	}

	/**
	 * This method initializes datVencimiento
	 *
	 * @return com.toedter.calendar.JDateChooser
	 */
	private JDateChooser getDatVencimiento() {
		if (datVencimiento == null) {
			datVencimiento = new JDateChooser();
		}
		return datVencimiento;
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
			btoAcepta.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// All saving and printing runs in doEventoAcepta, which hides the dialog only
					// when every step succeeds.
					doEventoAcepta();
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
			btoCancela.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doEventoCancela();
					// Hides the dialog after cancel even if the reset failed.
					setVisible(false);
				}
			});
		}
		return btoCancela;
	}
}

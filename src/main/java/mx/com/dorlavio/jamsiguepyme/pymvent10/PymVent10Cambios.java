/*
 * Builds the payment panel of a point-of-sale ticket screen, where the cashier records one or more
 * payments against the ticket and then confirms it. Choosing a payment type in the combo swaps a
 * matching input area (free reference, card number, voucher or gift-card key, or client points)
 * into the middle row. Pressing Enter on the amount field validates the amount and adds a row to
 * the payment grid's rowset, after which the paid total and the remaining balance are recomputed.
 * The charge button, or F11 on the amount field, checks the security locks, seller, client and
 * amounts, spreads any CREDITO-ON2 share as a discount over the ticket detail rows, and hands the
 * ticket to the owning sale screen to be saved and printed. Much of the state is shared with that
 * owner (its header rowset, detail grid and total label), and the grid only works after setRowSet
 * has bound it to a rowset.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAccion;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsiguepyme.pymvent10.backcode.ClientesSaldosCredito;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Panel owned by one sale screen; every rule here reads that screen's ticket header, detail grid
 * and total label.
 */
public class PymVent10Cambios extends  JPanel  {

	private static final long serialVersionUID = 1L;
	private JPanel pnlCambioTop = null;
	private JPanel pnlCambioButtom = null;
	private JPanel pnlCambioTotal = null;
	private JPanel pnlGrilla = null;
	private JPanel pnlCambioTop1 = null;
	private JPanel pnlCambioSaldo = null;
	private JPanel pnlPuntos = null;
	private JPanel pnlReferencias = null;
	private JPanel pnlVale = null;
	private JPanel pnlNroTarjetaYVerificacion = null;
	private JPanel pnlNroTarjeta = null;

	public JButton btoCambio = null;
	private JAMLabel lblCambio = null;
 	private JAMLabel lblCambioTotal = null;
	private JAMLabel lblTicket = null;
	private JAMLabel lblCambio1 = null;
	private JAMLabel lblPuntos = null;
	private JAMCombo cboCambio = null;
	private JAMGrid grdCambio = null;
	private JAMButtonAccion btoAccion = null;
	private JAMInputText txtReferencias = null;

	/**
	 * The owning sale screen; supplies the ticket header rowset, detail grid, total and
	 * information labels, and the save and print operations.
	 */
	private PymVent10PuntoDeVenta objThisCall = null;
	/**
	 * Supplies the security locks, the payment-type rowset for the combo, the empty grid template
	 * and the error dialog.
	 */
	private PymVent10 objPymVent10 = null;

	private JAMInputNumber txtTarjetaNro13 = null;
	private JAMInputNumber txtTarjetaNro11 = null;
	private JAMInputNumber txtTarjetaNro12 = null;
	private JAMInputNumber txtTarjetaNro14 = null;
	/**
	 * Scratch number field. Values pass through it with two decimals and are read back, for the
	 * zero-total check and for the change amount.
	 */
	private JAMInputNumber dblTemp = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
	private JAMInputNumber txtCambioCliente = null;
	public JAMInputNumber txtCambioTotal = null;

	private JAMInputNumber txtTarjetaNroVerificacion = null;
	private JAMInputText txtClaveTicket = null;
	private JAMInputNumber txtPuntos = null;

	private JAMInputNumber txtCambioSaldo = null;

	/**
	 * Starts at 0 and is pre-decremented on each insertion, so new payment rows get ids -1, -2, -3
	 * and so on; nothing in this class resets it.
	 */
	private int intIdFalsoCambio;
	/**
	 * Balance found by the last voucher or gift-card lookup. It caps the amount accepted for a
	 * VALE or REGALO payment and is reset to 0 at the start of each lookup.
	 */
	private double dblDevolucionesORegalos = 0d;
	/**
	 * Gift-card row id from the last successful REGALO lookup, stored in RELA_PYMVENT21 when a
	 * REGALO payment is inserted.
	 */
	private int intIdPymVent21TarjetaRegalo = 0;
	private JCheckBox chkSoloImprime = null;
	
	/**
	 * initialize must run first, because setModel needs cboCambio to exist. The combo lists the
	 * rows of the owner's grdRendicion rowset, keyed by id_pymvent11 and showing
	 * SOCSYST10_FILTRO_DES. The print-only box can be ticked only when the PYMVENT01_SUPERVISA
	 * lock is on.
	 */
	public PymVent10Cambios(PymVent10PuntoDeVenta argThis, PymVent10 argPymVent10) {
		super();
		this.objThisCall = argThis;
		this.objPymVent10 = argPymVent10;
		initialize();
		this.cboCambio.setModel(new JAMComboView(objPymVent10.grdRendicion.getRowset(),"id_pymvent11","SOCSYST10_FILTRO_DES",true));

		if (objPymVent10.getCandados().getSiCandado("PYMVENT01_SUPERVISA")){
			this.chkSoloImprime.setEnabled(true);	
		} else {
			this.chkSoloImprime.setEnabled(false);
		}

	}

	/**
	 * The lazy getters build the fixed components here, including chkSoloImprime, which the
	 * constructor uses next. The per-type areas (references, card, voucher, points) are built only
	 * when doEventoCboCambio first calls their getters, and that must happen before
	 * doLimpiaReferencias or the grid's Delete handler touch their fields.
	 */
	private void initialize() {
		this.setSize(735, 247);
		this.setLayout(JAMUtil.JAMBorderLayout(5, 5));
		this.add(getPnlCambioTop(), BorderLayout.NORTH);
		this.add(getPnlCambioButtom(), BorderLayout.SOUTH);
		this.add(getPnlGrilla(), BorderLayout.CENTER);
	}

	private JPanel getPnlCambioTop() {
		if (pnlCambioTop == null) {
			pnlCambioTop = new JPanel();
			pnlCambioTop.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCambioTop.setPreferredSize(new Dimension(100, 35));
			pnlCambioTop.setToolTipText("F11 - Ver Imagen del producto");
			pnlCambioTop.add(getLblCambio(), java.awt.BorderLayout.WEST);
			pnlCambioTop.add(getTxtCambioCliente(), BorderLayout.EAST);
			pnlCambioTop.add(getCboCambio(), java.awt.BorderLayout.CENTER);
		}
		return pnlCambioTop;
	}

	
	private JAMLabel getLblCambio() {
		if (lblCambio == null) {
			lblCambio = new JAMLabel(1);
			lblCambio.setPreferredSize(new Dimension(120, 21));
			lblCambio.setText("Pago :");
			lblCambio.setIconInput(1);
			lblCambio.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblCambio.setToolTipText("F11 - Ver Imagen del producto");
		}
		return lblCambio;
	}


	/**
	 * Amount the customer pays with the selected type, entered as a double and also usable from
	 * the touch screen.
	 */
	private JAMInputNumber getTxtCambioCliente() {
		if (txtCambioCliente == null) {
			txtCambioCliente = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtCambioCliente.setPreferredSize(new Dimension(120, 21));
			txtCambioCliente.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtCambioCliente.setToolTipText("F11 - Imprimir Ticket");
			txtCambioCliente.setTouchScreen(true);
			txtCambioCliente.setContenedor(objThisCall);

			// The key listener goes on the inner JTextField returned by retornaText. Both keys act
			// only while the owner's btoChkAbreTiquets toggle is selected: Enter adds the payment,
			// and F11 moves focus to the charge button and runs the charge.
			JTextField txtTmp = txtCambioCliente.retornaText();
			txtTmp.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER && objThisCall.btoChkAbreTiquets.isSelected()){
						doEventoInsertaCambio();
					} else if (e.getKeyCode() == KeyEvent.VK_F11 && objThisCall.btoChkAbreTiquets.isSelected()){		
						btoCambio.grabFocus();
						doEventoBtoCambio();
					}
				}
			});
		}
		return txtCambioCliente;
	}

	
	/**
	 * Each action event from the combo, that is each change of selection, rebuilds the
	 * type-specific input area.
	 */
	private JAMCombo getCboCambio() {
		if (cboCambio == null) {
			cboCambio = new JAMCombo();
			cboCambio.setFont(new Font("Dialog", Font.BOLD, 22));
			cboCambio.setToolTipText("F11 - Ver Imagen del producto");
			cboCambio.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					doEventoCboCambio();
				}});
		}
		return cboCambio;
	}

	
	/**
	 * Payment rows grid. Rows are added by doEventoInsertaCambio and removed only through the
	 * Delete key handler below.
	 */
	private JAMGrid getGrdCambio() {
		if (grdCambio == null) {
			grdCambio = new JAMGrid();
			grdCambio.setPreferredSize(new Dimension(100, 100));
			grdCambio.setJamFont(new Font("Dialog", Font.BOLD, 18));
			grdCambio.setRefresh(false);
			grdCambio.setToolTipText("F11 - Ver Imagen del producto");
			
			JTable zxGrid = grdCambio.retornaGrilla();
			zxGrid.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e) {
					// Delete works only when the owner's getDescuentaStock is true. The amount,
					// rate and code are read before DeleteCurrentLine, because they belong to the
					// row being removed.
					if (e.getKeyCode() == KeyEvent.VK_DELETE && objThisCall.getDescuentaStock()){
					  	try {
					  		double dblTotalCambio = grdCambio.getRowset().getDouble("PYMVENT22_IMPORTE");
							double dblCambio = grdCambio.getRowset().getDouble("PYMVENT22_CAMBIO");
							String strCodigo = grdCambio.getRowset().getString("SOCSYST10_CODIGO");
							grdCambio.DeleteCurrentLine();
							// Paid total drops by the row's amount. The balance is ticket total
							// minus paid total, shown as 0 when nothing is left paid. Example:
							// ticket 120, payments 50 and 70; deleting the 70 leaves paid 50 and
							// balance 70.
							txtCambioTotal.setNumber(txtCambioTotal.getNumber().doubleValue() - dblTotalCambio);
							if (txtCambioTotal.getNumber().doubleValue() != 0d){
								txtCambioSaldo.setNumber(objThisCall.getTotal() - txtCambioTotal.getNumber().doubleValue(), 2);
							} else {
								txtCambioSaldo.setNumber(0d, 2);
							}

							// A PUNTOS row stored amount × rate, so dividing by the rate returns
							// the points. Example: 10 points at rate 2.5 were stored as 25, and
							// deleting gives back 25 / 2.5 = 10. The rate is never 0, since
							// getPorcentaje maps 0 to 1.
							if (strCodigo.equalsIgnoreCase("PUNTOS")){
								txtPuntos.setNumber(txtPuntos.getNumber().doubleValue() + (dblTotalCambio / dblCambio));
							}
						} catch (Exception e1) {
							// Any exception in the deletion sequence is reported as no registered
							// payment row being selected.
							JAMUtil.showDialog("Debe Seleccionar una Tipo de Pago Registrado",  objThisCall);
						}
					}
				}});
		}
		return grdCambio;
	}

	
	/**
	 * Bottom row: paid total on the left, charge button on the right, and balance plus the
	 * print-only box in the middle.
	 */
	private JPanel getPnlCambioButtom() {
		if (pnlCambioButtom == null) {
			pnlCambioButtom = new JPanel();
			pnlCambioButtom.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCambioButtom.add(getPnlCambioTotal(), java.awt.BorderLayout.WEST);
			pnlCambioButtom.add(getBtoCambio(), java.awt.BorderLayout.EAST);
			pnlCambioButtom.add(getPnlCambioSaldo(), java.awt.BorderLayout.CENTER);
		}
		return pnlCambioButtom;
	}

	
	private JPanel getPnlCambioTotal() {
		if (pnlCambioTotal == null) {
			pnlCambioTotal = new JPanel();
			pnlCambioTotal.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCambioTotal.setPreferredSize(new Dimension(250, 40));
			pnlCambioTotal.add(getLblCambioTotal(), BorderLayout.WEST);
			pnlCambioTotal.add(getTxtCambioTotal(), BorderLayout.CENTER);
		}
		return pnlCambioTotal;
	}

	
	private JAMLabel getLblCambioTotal() {
		if (lblCambioTotal == null) {
			lblCambioTotal = new JAMLabel(1);
			lblCambioTotal.setOpaque(false);
			lblCambioTotal.setText("Total :");
			lblCambioTotal.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblCambioTotal.setIconInput(1);
			lblCambioTotal.setPreferredSize(new Dimension(120, 21));
		}
		return lblCambioTotal;
	}


	/**
	 * Read-only paid total, the sum of PYMVENT22_IMPORTE over the payment rows. Public so the
	 * owner can read it.
	 */
	private JAMInputNumber getTxtCambioTotal() {
		if (txtCambioTotal == null) {
			txtCambioTotal = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtCambioTotal.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtCambioTotal.setEditable(false);
		}
		return txtCambioTotal;
	}

	
	/**
	 * Created disabled; this class never enables it. Clicking it runs the same charge routine as
	 * F11 on the amount field.
	 */
	private JButton getBtoCambio() {
		if (btoCambio == null) {
			btoCambio = new JButton();
			btoCambio.setEnabled(false);
			btoCambio.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cobrar.png")));
			btoCambio.setToolTipText("F11 - Imprimir Ticket");
			btoCambio.setPreferredSize(new Dimension(120, 40));
			btoCambio.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doEventoBtoCambio();
				}});
		}
		return btoCambio;
	}

	private void doEventoBtoCambio() {
		// Both owner labels are saved first, because the confirmation step overwrites them with
		// the payment summary and the change. They are restored on cancel and on any exception.
		String strTmpTotal = objThisCall.lblTotal.getText();
		String strTmpTitul = objThisCall.lblInformacion.getText();
		try {
			// With no ticket header row there is nothing to charge.
			if (objThisCall.rstTroncal.getRowcount() == 0) return;

			// Print-only mode skips every check and save step and only reprints through the owner.
			if (chkSoloImprime.isSelected()){
				objThisCall.doSoloImprimeTicket();
				return;
			}
			
			// Under the PYMVENT01_CONCLIENTE lock, an empty first element from getCliente means no
			// client is chosen and the ticket is refused.
			if (objPymVent10.getCandados().getSiCandado("PYMVENT01_CONCLIENTE")){
				String[] arrStr = objThisCall.getCliente();
				if (arrStr[0].equalsIgnoreCase("")){
					JAMUtil.showDialog("Por Nivel de Seguridad, debe seleccionar un Cliente antes de confirmar el Ticket.");
					return;
				}
			}
			
			// The total is parsed from the label text. A non-numeric label throws, and the
			// exception is reported as ERROR 110.
			Double dblTotalCompra = new Double(objThisCall.lblTotal.getText());
			dblTemp.setNumber(dblTotalCompra.doubleValue(), 2);
			// The amount checks are skipped only for a ticket with detail lines that totals 0 and
			// has no payments. Otherwise a zero total, or payments below the total, return
			// silently. Example: total 150.00 with 100.00 paid returns without a message.
			if (objThisCall.grdDetalle.getRowCountReal() == 0 || objThisCall.getTotal() != 0d || txtCambioTotal.getNumber().doubleValue() != 0d){
				if (dblTemp.getNumber().doubleValue() == 0d) {
					return;
				}
				if (txtCambioTotal.getNumber().doubleValue() < dblTotalCompra.doubleValue()) {
					return;
				}
			}

			// The seller is checked only when the seller combo has rows; an id of -1 means none
			// was chosen.
			if (objThisCall.cboVendedor.getRowset().getRowcount() != 0){
				if (objThisCall.cboVendedor.getId() == -1) {
					JAMUtil.showDialog("Debe Ingresar un Vendedor", objThisCall);
					return;
				}

				// Under the PYMVENT01_CLAVEVENDEDOR lock, the typed password is compared, ignoring
				// case, with SOCUSUA02_PASSWORD of the selected seller row. Closing the dialog or
				// a mismatch returns without a message.
				if (objPymVent10.getCandados().getSiCandado("PYMVENT01_CLAVEVENDEDOR")) {
					String strPass = objThisCall.cboVendedor.getRowset().getString("SOCUSUA02_PASSWORD");
					JPasswordField pField = new JPasswordField(10);
					JPanel pPanel = new JPanel();

					pPanel.add(new JLabel("Ingrese Clave Vendedor : "));
					pPanel.add(pField);

					int result = JOptionPane.showConfirmDialog(objThisCall, pPanel, "Ingreso de Clave", JOptionPane.DEFAULT_OPTION);

					if (result != JOptionPane.OK_OPTION) {
						return; 
					}

					if (!strPass.equalsIgnoreCase(String.valueOf(pField.getPassword()))) {
						return; 
					}
				}
			}


			// Runs before the summary and the change are computed, because both read lblTotal
			// after this call.
			objThisCall.doAplicaDescuentoPorCiente();

			// The summary ends in " CAMBIO : " and lblTotal is then set to the change, so the two
			// labels read as one line during the confirmation.
			objThisCall.lblInformacion.setText(new StringBuilder(" PAGO : ").
			              append(txtCambioTotal.getNumberStr()).append(" TOTAL : ").
			              append(objThisCall.lblTotal.getText()).append(" CAMBIO : ").toString());

			// Change is paid total minus ticket total, with two decimals. Example: paid 200.00 on
			// a total of 173.50 gives 26.50.
			dblTemp.setNumber(txtCambioTotal.getNumber().doubleValue() - (new Double(objThisCall.lblTotal.getText())).doubleValue(), 2);

			objThisCall.lblTotal.setText(dblTemp.getNumber().toString());

			// Declining restores both labels, and nothing is saved.
			if (!JAMUtil.showDialogOkCancel("Confirma Impresion de Ticket y Apertura de Cajon ?",  objThisCall)) {
				objThisCall.lblTotal.setText(strTmpTotal);
				objThisCall.lblInformacion.setText(strTmpTitul);
				return; }

			// Order matters: the ticket object gets payment and change, the credit discount
			// rewrites the detail rows, and only then does doGrabaTicket save. After that the
			// ticket state is reset, the code field is cleared and focused, and print-only is
			// unticked.
			objThisCall.objTicket.setCambio(txtCambioTotal.getNumber(), dblTemp.getNumber());
			doAplicaDescuentoEnCreditos();
			objThisCall.doGrabaTicket();
			objThisCall.doEventoBtoChkAbreTiquets("0");
			objThisCall.doEventoAbreCierraTickets(true);
			objThisCall.txtCodigo.setText("");
			objThisCall.txtCodigo.grabFocus();
			chkSoloImprime.setSelected(false);
			
			/** Esto es para Cajas. Si por Candado se requiere que la caja  **/
			/** se Cierre Obligatoriamente despues de CADA Venta.           **/
			if (objPymVent10.getCandados().getSiCandado("PYMVENT01_CIERRECAJA") 
					&& objThisCall.getCuentasPendientes() == false) {
				// Runs the owner's toggle with "1", the open/close routine, then the toggle with
				// null, in that order.
				objThisCall.doEventoBtoChkAbreTiquets("1");
				objThisCall.doEventoAbreCierraTickets(true);
				objThisCall.doEventoBtoChkAbreTiquets(null);
		    }
			
			return;	
		}	catch (Exception eg) {
			// Any failure in the charge puts both labels back as they were and shows the message
			// as ERROR 110.
			objThisCall.lblTotal.setText(strTmpTotal);
			objThisCall.lblInformacion.setText(strTmpTitul);
			objPymVent10.showDialog(new StringBuilder("ERROR 110 : ").append(eg.getMessage()).toString(), objThisCall);
		}

	}

	// Si existe aplicacion de Creditos como Forma de Pago entonces debo Aplicar los parcialmente
	// descuento + la parte del cliente.
	private void doAplicaDescuentoEnCreditos() throws SQLException {
		// Payment rows are split by SOCSYST10_CODIGO into CREDITO-ON2 amounts and all the rest.
		// Without any CREDITO-ON2 row the detail rows are left untouched.
		double dblCredito = 0;
		double dblOtros = 0;
		double dblPorcentaje = 0;
		JAMRowSet rstTmpCambio = this.grdCambio.getRowset();
		rstTmpCambio.beforeFirst();
		while (rstTmpCambio.next()) {
			if (rstTmpCambio.getString("SOCSYST10_CODIGO").equalsIgnoreCase("CREDITO-ON2")) {
				dblCredito += rstTmpCambio.getDouble("PYMVENT22_IMPORTE");
			} else {
				dblOtros += rstTmpCambio.getDouble("PYMVENT22_IMPORTE");
			}
		}
		
		if (dblCredito == 0) return;
		
		// Percentage is the credit share of all payments. Example: credit 60 and others 40 give
		// 100 − (40 / 100 × 100) = 60. With credit alone it is 100.
		if (dblOtros != 0) dblPorcentaje = 100 - ((dblOtros / (dblCredito + dblOtros)) * 100);
		else dblPorcentaje = 100;
		
		JAMRowSet rstGrdDetalle = this.objThisCall.grdDetalle.getRowset();
		rstGrdDetalle.beforeFirst();
		while (rstGrdDetalle.next()) {
				// Each detail row's discount is computed from its current PYMVENT21_TOTAL and
				// replaces PYMVENT21_DESCUENTOS. Example: total 50 at 60 gives discount 30 and new
				// total 20.
				double dblSubTotal = rstGrdDetalle.getDouble("PYMVENT21_IMPOSUBTOTAL");
				double dblPorcenta = rstGrdDetalle.getDouble("PYMVENT21_PORCENTAJE");
				double dblDescTota = rstGrdDetalle.getDouble("PYMVENT21_TOTAL");
				double dblDescImpo = dblDescTota * dblPorcentaje / 100;
				rstGrdDetalle.moveToCurrentRow();
				// A row already at 99 percent or more is fully discounted instead: discount equal
				// to its subtotal, 100 percent, and total 0.
				if (dblPorcenta >= 99){
					rstGrdDetalle.updateDouble("PYMVENT21_DESCUENTOS", dblSubTotal);
					rstGrdDetalle.updateDouble("PYMVENT21_PORCENTAJE", 100);
					rstGrdDetalle.updateDouble("PYMVENT21_TOTAL", 0);
				} else {
					rstGrdDetalle.updateDouble("PYMVENT21_DESCUENTOS", dblDescImpo);
					rstGrdDetalle.updateDouble("PYMVENT21_PORCENTAJE", dblPorcentaje);
					rstGrdDetalle.updateDouble("PYMVENT21_TOTAL", dblDescTota - dblDescImpo);
				}
				// Writes the changed values into the current row of the owner's detail rowset.
				rstGrdDetalle.updateRow();
		}
	}

	private void doEventoCboCambio(){
		try {
			// Resets the input area: the lookup button is disabled, the amount is zeroed, and all
			// four optional components are removed. Removing a component that is not in the panel
			// does nothing in AWT, so only the one added below is ever shown.
			btoAccion.setEnabled(false);
			txtCambioCliente.setNumber(0d, 2);
			pnlCambioTop1.remove(getPnlVale());
			pnlCambioTop1.remove(getPnlNroTarjetaYVerificacion());
			pnlCambioTop1.remove(getPnlReferencias());
			pnlCambioTop1.remove(getTxtPuntos());

			// The area is chosen by socsyst10_codigo_ext1 of the selected combo row. CASH, CREDITO
			// and CREDITO-ON2 get the free reference field, and TARJETA gets the card fields.
			if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("CASH")){
				txtCambioCliente.setEditable(true);
				pnlCambioTop1.add(getPnlReferencias(), BorderLayout.CENTER);
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("TARJETA")) {
				txtCambioCliente.setEditable(true);
				pnlCambioTop1.add(getPnlNroTarjetaYVerificacion(), BorderLayout.CENTER);
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("VALE")) {
				// VALE and REGALO make the amount read-only until a lookup by key fills it and
				// makes it editable again.
				btoAccion.setEnabled(true);
				txtCambioCliente.setEditable(false);
				pnlCambioTop1.add(getPnlVale(), BorderLayout.CENTER);
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("REGALO")) {
				btoAccion.setEnabled(true);
				txtCambioCliente.setEditable(false);
				pnlCambioTop1.add(getPnlVale(), BorderLayout.CENTER);
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("CREDITO")) {
				txtCambioCliente.setEditable(true);
				pnlCambioTop1.add(getPnlReferencias(), BorderLayout.CENTER);
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("CREDITO-ON2")) {
				txtCambioCliente.setEditable(true);
				pnlCambioTop1.add(getPnlReferencias(), BorderLayout.CENTER);
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("PUNTOS")) {
				txtCambioCliente.setEditable(true);
				pnlCambioTop1.add(getTxtPuntos(), BorderLayout.CENTER);
				// The client's points, with four decimals, are loaded only when the ticket header
				// has a client (RELA_PYMVENT24 not 0). The busy cursor is shown during the lookup.
				if (objThisCall.rstTroncal.getInt("RELA_PYMVENT24") != 0){
					JAMCursor.setCursorOn(cboCambio);
					ClientesSaldosCredito objSaldosCliente = new ClientesSaldosCredito(objThisCall.rstTroncal.getInt("RELA_PYMVENT24"), true);
					txtPuntos.setNumber(objSaldosCliente.getSaldosPuntos().doubleValue(), 4);
					JAMCursor.setCursorOff(cboCambio);
				}
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("TREGALOS")) {
				// Sin acciones para este tipo de pago.
			}



			// Moving the owner's split divider one pixel and back makes the split pane lay out
			// again, so the newly added component gets sized; the final position is unchanged.
			objThisCall.splTabProductos.setDividerLocation(objThisCall.splTabProductos.getDividerLocation() + 1);
			objThisCall.splTabProductos.setDividerLocation(objThisCall.splTabProductos.getDividerLocation() - 1);
		} catch (Exception e) {
			// The cursor is switched off here too, because the points lookup can throw between
			// turning it on and turning it off.
			JAMCursor.setCursorOff(cboCambio);
			objPymVent10.showDialog(new StringBuilder("ERROR 224 : ").append(e.getMessage()).toString(), objThisCall);
		}
	}

	
	private void doEventoInsertaCambio(){
		try {
			// -1 means no payment type is selected.
			if (cboCambio.getId() == -1)  return;
			if (objThisCall.grdDetalle.getRowCountReal() == 0) return;
			// A zero amount is accepted only when the ticket total is 0, and a non-zero amount
			// only when it is not. So a 0 payment row can close a 0 ticket.
			if (txtCambioCliente.getNumber().doubleValue() == 0d){
				if (objThisCall.getTotal() != 0d) return;
			} else {
				if (objThisCall.getTotal() == 0d) return;
			}

			JAMRowSet rstTmpFind = grdCambio.getRowset();

			// Each payment type may appear once, except VALE and REGALO. Those may repeat, but are
			// refused when findAll finds the entered key in pymvent22_notas of an existing row.
			if (rstTmpFind.find("SOCSYST10_CODIGO", cboCambio.getRowset().getString("SOCSYST10_CODIGO"))) {
				if (!cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("VALE") && !cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("REGALO")){
					JAMUtil.showDialog("El Concepto de Pago ya existe"); return;

				} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("REGALO") && rstTmpFind.findAll("pymvent22_notas", txtClaveTicket.getText().trim(), false)) {
					JAMUtil.showDialog("La tarjeta de Regalo ya existe"); return;

				} else if (rstTmpFind.findAll("pymvent22_notas", txtClaveTicket.getText().trim(), false)){
					JAMUtil.showDialog("El No. de Ticke-Vale ya existe."); return;
				}
			}

			// Refused only when payments already exceed the total. When they exactly equal it,
			// another row can still be added.
			if (txtCambioTotal.getNumber().doubleValue() > objThisCall.getTotal()) {
				JAMUtil.showDialog("Los Pagos de diferentes documentos ya superan el TOTAL"); return;
			}

			double dblImporteCliente = txtCambioCliente.getNumber().doubleValue();

			// Validacion del Importe de acuerdo al Tipo de Pago,
			// antes de insertar el registro.
			if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("VALE") || cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("REGALO")) {
				// The amount may not exceed the balance from the last lookup. Without a successful
				// lookup that balance is 0, so any positive amount returns silently.
				if (dblImporteCliente > dblDevolucionesORegalos) return;

			} else if (cboCambio.getRowset().getString("SOCSYST10_CODIGO_EXT1").equalsIgnoreCase("TARJETA")){
				if (!getValidaTarjeta()) {
					return;
				}

			} else if (cboCambio.getRowset().getString("SOCSYST10_CODIGO_EXT1").equalsIgnoreCase("CREDITO") ||
					   cboCambio.getRowset().getString("SOCSYST10_CODIGO_EXT1").equalsIgnoreCase("CREDITO-ON2")) {
				// Credit needs a client, judged here by an empty detail grid title. getTotal adds
				// existing rows of this type to the new amount × rate, and that sum may not exceed
				// the ticket.
				if (objThisCall.grdDetalle.getTitulo().equalsIgnoreCase("")){
					JAMUtil.showDialog("Debe Seleccionar un cliente");
					return;
				} else if (getTotal() > objThisCall.getTotal()) {
					JAMUtil.showDialog("El importe no puede ser superior al valor del Ticket");
					return;
				}

				// The client's balance, computed with this sale's credit amount included, is
				// compared with the client's pymvent24_credito limit.
				ClientesSaldosCredito saldos = new ClientesSaldosCredito(objThisCall.rstTroncal.getInt("RELA_PYMVENT24"), true);
				if (saldos.getSaldos(getTotal()) > objThisCall.getRowSetCliente().getDouble("pymvent24_credito")) {
					JAMUtil.showDialog("La venta Actual supera el limite de credito");
					return;
				}

			} else if (cboCambio.getRowset().getString("SOCSYST10_CODIGO_EXT1").equalsIgnoreCase("PUNTOS")) {

				if (objThisCall.rstTroncal.getInt("RELA_PYMVENT24") == 0){
					JAMUtil.showDialog("Debe Seleccionar un cliente");
					return;
				}

				// Points are checked in raw units, but the row stores amount × rate. Example: 10
				// points at rate 2.5 use 10 from txtPuntos and record an amount of 25.
				double dblRestoPuntos = txtPuntos.getNumber().doubleValue() - dblImporteCliente;

				if (dblRestoPuntos < 0d) {
					JAMUtil.showDialog("Los Puntos Ingresados superan los puntos del cliente");
					return;
				}

				if (getTotal() > objThisCall.getTotal()) {
					JAMUtil.showDialog("Los Puntos no pueden ser superior al valor del Ticket");
					return;
				}

				txtPuntos.setNumber(txtPuntos.getNumber().doubleValue() - txtCambioCliente.getNumber().doubleValue());

			}

			// The header id written below is taken from the first row of the ticket header rowset.
			objThisCall.rstTroncal.first();

			JAMRowSet rstTmp = grdCambio.getRowset();

			rstTmp.moveToInsertRow();

			rstTmp.updateInt("RELA_PYMVENT20", objThisCall.rstTroncal.getInt("ID_PYMVENT20"));
			rstTmp.updateInt("RELA_PYMVENT11", cboCambio.getId());

			if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("VALE")) {
				// A VALE key must parse as an integer; otherwise the exception ends up as ERROR
				// 223 and no row is inserted.
				rstTmp.updateInt("RELA_PYMVENT20_VALE", new Integer(txtClaveTicket.getText().trim()));
			} else {
				rstTmp.updateNull("RELA_PYMVENT20_VALE");
			}

			if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("REGALO")) {
				rstTmp.updateInt("RELA_PYMVENT21", intIdPymVent21TarjetaRegalo);
			} else {
				rstTmp.updateNull("RELA_PYMVENT21");
			}

			// A negative temporary id keeps new rows distinct from each other.
			rstTmp.updateInt("ID_PYMVENT22", --intIdFalsoCambio);
			rstTmp.updateString("SOCSYST10_FILTRO_DES", cboCambio.getDescription());
			// PYMVENT22_CAMBIO keeps the rate and PYMVENT22_IMPORTE the converted amount. Example:
			// 20 at rate 17.5 stores 350.
			rstTmp.updateDouble("PYMVENT22_CAMBIO", getPorcentaje());
			rstTmp.updateDouble("PYMVENT22_IMPORTE", dblImporteCliente * getPorcentaje());
			rstTmp.updateString("pymvent22_notas", getNotasPagos());
			rstTmp.updateNull("RELA_PYMVENT24");
			// Requiero REBUSCAR el Codigo para Evitar utilizar el NOMBRE
			// de La Forma de Pago.
			rstTmp.updateString("socsyst10_codigo", cboCambio.getRowset().getString("SOCSYST10_CODIGO"));
			rstTmp.insertRow();
			rstTmp.moveToCurrentRow();

			// After insertRow the grid is asked to pick up new records, so the added payment
			// appears.
			grdCambio.SearchForNewRecords();

			// Recomputes paid total and balance, clears the reference inputs, then zeroes and
			// focuses the amount field for the next payment.
			doSumaCambio();
			doLimpiaReferencias();
			txtCambioCliente.setNumber(0d, 2);
			txtCambioCliente.grabFocus();
			
		} catch (Exception eg) {
			objPymVent10.showDialog(new StringBuilder("ERROR 223 : ").append(eg.getMessage()).toString(), objThisCall);
		}
	}
	
	/**
	 * A 0 PYMVENT11_PORCENTAJE is read as 1, so the amount is stored unchanged and the Delete
	 * handler never divides by 0.
	 */
	private double getPorcentaje() throws SQLException{
		double dblPorcentaje = cboCambio.getRowset().getDouble("PYMVENT11_PORCENTAJE");
		if (dblPorcentaje == 0d){
			dblPorcentaje = 1.0d;
		}
		return dblPorcentaje;
	}
	
	/**
	 * The note text depends on the payment type. PUNTOS, TREGALOS and any other type give an empty
	 * string, and any exception also leaves it empty.
	 */
	private String getNotasPagos() {
		String strReto = "";
		try {
			if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("CASH")){
				strReto = txtReferencias.getText();
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("CREDITO") ||
					   cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("CREDITO-ON2")) {
				strReto = txtReferencias.getText();
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("TARJETA")) {
				strReto = getTarjeta();
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("VALE")){
				// Key and result label joined with a dash. Example: key 1234 and label A-55 give
				// "1234-A-55".
				strReto = new StringBuilder(txtClaveTicket.getText().trim()).append("-").append(lblTicket.getText()).toString();
			} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("REGALO")){
				strReto = new StringBuilder(txtClaveTicket.getText().trim()).append("-").append(lblTicket.getText()).toString();
			}
		} catch (Exception e) {
		}

		return strReto;
	}

	
	private String getTarjeta(){
		String strReto = "";
		// Four card groups and the verification number are each filled out with "0" by JAMRefill
		// to widths 4, 4, 4, 4 and 3, then joined with dashes.
		strReto = JAMUtil.JAMRefill(new Integer (txtTarjetaNro11.getNumber().intValue()).toString(), "0", 4);
		strReto = new StringBuilder(strReto).append("-").append(JAMUtil.JAMRefill(new Integer (txtTarjetaNro12.getNumber().intValue()).toString(), "0", 4)).toString();
		strReto = new StringBuilder(strReto).append("-").append(JAMUtil.JAMRefill(new Integer (txtTarjetaNro13.getNumber().intValue()).toString(), "0", 4)).toString();
		strReto = new StringBuilder(strReto).append("-").append(JAMUtil.JAMRefill(new Integer (txtTarjetaNro14.getNumber().intValue()).toString(), "0", 4)).toString();
		strReto = new StringBuilder(strReto).append("-").append(JAMUtil.JAMRefill(new Integer (txtTarjetaNroVerificacion.getNumber().intValue()).toString(), "0", 3)).toString();
		return strReto;
	}

	
	/**
	 * A card is refused when its joined text contains "0000" anywhere or ends with "-000".
	 */
	private boolean getValidaTarjeta(){
		String strVali = getTarjeta();
		if (strVali.indexOf("0000") != -1) return false;
		if (strVali.endsWith("-000")) return false;
		return true;
	}

	
	/**
	 * Sums PYMVENT22_IMPORTE of the rows whose RELA_PYMVENT11 equals the selected type, then adds
	 * the typed amount × rate. Example: credit rows of 100 and a typed 50 at rate 1 give 150.
	 */
	private double getTotal () {
		double dblReto = 0d;
		try {
			JAMRowSet rstTemp = grdCambio.getRowset();
			rstTemp.beforeFirst();
			while (rstTemp.next()) {
				if (rstTemp.getInt("RELA_PYMVENT11") == this.cboCambio.getId()){
					dblReto += rstTemp.getDouble("PYMVENT22_IMPORTE");
				}
			}
			return dblReto +(txtCambioCliente.getNumber().doubleValue()) * getPorcentaje();
		} catch (Exception eg) {
			// On an error the partial sum is returned without the typed amount.
			System.out.println(eg.getMessage());
			return dblReto;
		}
	}


	private void doLimpiaReferencias(){
		// The voucher key is reset to "0" rather than empty. The looked-up balance and gift-card
		// id are not cleared here.
		txtTarjetaNro11.setNumber(0);
		txtTarjetaNro12.setNumber(0);
		txtTarjetaNro13.setNumber(0);
		txtTarjetaNro14.setNumber(0);
		txtTarjetaNroVerificacion.setNumber(0);
		txtClaveTicket.setText("0");
		txtReferencias.setText("");
		lblTicket.setText("");
	}

	
	/**
	 * Public so the owner can refresh the totals. A negative balance means overpaid; example:
	 * total 80 with 100 paid shows -20. A read error leaves the partial sum in place.
	 */
	public void doSumaCambio(){
		JAMRowSet rstTmp = grdCambio.getRowset();
		double dblTmp = 0d;
		try {
			rstTmp.beforeFirst();
			while (rstTmp.next()) {
				dblTmp += rstTmp.getDouble("PYMVENT22_IMPORTE");
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		txtCambioTotal.setNumber(dblTmp, 2);

		txtCambioSaldo.setNumber(objThisCall.getTotal() - txtCambioTotal.getNumber().doubleValue(), 2);
	}

	public void doPosicionDefaultCambio(){
		try {
			JAMRowSet rstTmp = cboCambio.getRowset();
			// Selects the payment type whose SOCSYST10_CODIGO is "EFECTIVO", zeroes the amount,
			// paid and balance fields, and rebuilds the input area. Any exception is ignored.
			int intId = rstTmp.findID("SOCSYST10_CODIGO", "EFECTIVO", "id_pymvent11");
			cboCambio.positionById(intId);
			txtCambioCliente.setNumber(0d, 2);
			txtCambioTotal.setNumber(0d, 2);
			txtCambioSaldo.setNumber(0d, 2);
			doEventoCboCambio();
		} catch (Exception e) {
		}
	}

	public void setRowSet(JAMRowSet argRowSet){
		doFormateaGrillaCambio(argRowSet);
	}

	private void doFormateaGrillaCambio(JAMRowSet argRowSet){
		try {
			// The view pairs the given rowset with a copy of the owner's empty template, keyed by
			// ID_PYMVENT22. If this fails, the column formatting still runs on whatever the grid
			// already holds.
			grdCambio.setSortedView(new JAMSortedView(argRowSet, (JAMRowSet) objPymVent10.rstCambioGrillaVacioTabla.createCopy(), "ID_PYMVENT22"));
		} catch (Exception e) {
		}
		// The grid's allow-delete flag is off; rows are removed by the Delete key handler, which
		// calls DeleteCurrentLine itself.
		grdCambio.setAllowDelete(false);
		// All columns are hidden, then only type, amount, rate and reference are shown with their
		// headers.
		grdCambio.setAllColumnsVisible(false);
		grdCambio.getColumn("SOCSYST10_FILTRO_DES").setHeader("Forma de Pago");
		grdCambio.getColumn("PYMVENT22_IMPORTE").setHeader("Importe");
		grdCambio.getColumn("PYMVENT22_CAMBIO").setHeader("Tipo");
		grdCambio.getColumn("pymvent22_notas").setHeader("Referencia");

		grdCambio.getColumn("SOCSYST10_FILTRO_DES").setVisible(true);
		grdCambio.getColumn("PYMVENT22_IMPORTE").setVisible(true);
		grdCambio.getColumn("PYMVENT22_CAMBIO").setVisible(true);
		grdCambio.getColumn("pymvent22_notas").setVisible(true);


		grdCambio.adjustcolumnWidht("SOCSYST10_FILTRO_DES", 300);
		grdCambio.adjustcolumnWidht("pymvent22_notas", 300);

		grdCambio.repaint();
	}

	public JAMRowSet getRowSetCopy() {
		try {
			// Returns null when the copy fails.
			return (JAMRowSet) grdCambio.getRowset().createCopy();
		} catch (Exception e) {
			return null;
		}
	}

	public JAMRowSet getRowSetWrite() {
		return grdCambio.getRowSetWrite();
	}

	public JAMRowSet getRowSet(){
		return grdCambio.getRowset();
	}

	public JAMGrid getGrilla(){
		return grdCambio;
	}
	
	public int getRowCountReal() {
		return grdCambio.getRowCountReal();
	}

	/**
	 * Focus requests on the panel go to the amount field.
	 */
	public void grabFocus(){
		txtCambioCliente.grabFocus();
	}


	private void doBuscaTicketRegalo(){
		String[] arrSql = new String[1];
		try {
			dblDevolucionesORegalos = 0d;
			// Looks the gift card up by barcode, with each single quote doubled inside the SQL
			// literal.
			arrSql[0] = new StringBuilder("select * from GRID_PYMVENT22_TARJREGALOS where CODIGODEBARRA = '").
					append(txtClaveTicket.getText().trim().replace("'", "''")).append("'").toString();

			JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);
			// Not found shows the message and leaves the balance at 0. Found uses the first row
			// for the card id, the balance and the ticket number in the label.
			if (arrRst[0].getRowcount() == 0){
				lblTicket.setText("TARJETA NO ENCONTRADA");
			} else {
				arrRst[0].first();
				intIdPymVent21TarjetaRegalo = arrRst[0].getInt("id_pymvent21");
				dblDevolucionesORegalos = arrRst[0].getDouble("PYMVENT22_SALDO");
				lblTicket.setText(new Integer(arrRst[0].getInt("RELA_PYMVENT20")).toString());
				// The amount field is prefilled with the balance to two decimals, and the balance
				// is read back from it, so the cap equals the value shown.
				txtCambioCliente.setNumber(this.dblDevolucionesORegalos, 2);
				txtCambioCliente.setEditable(true);
				dblDevolucionesORegalos = txtCambioCliente.getNumber().doubleValue();
			}
		} catch (Exception e) {
			objPymVent10.showDialog(new StringBuilder("ERROR 221 : ").append(e.getMessage()).toString(), objThisCall);
		}
	}




	private void doBuscaTicketVale(){
		String[] arrSql = new String[1];
		try {
			dblDevolucionesORegalos = 0d;
			// The key is parsed as an int, so a non-numeric key is reported as ERROR 222. Only
			// tickets with pymvent20_devolucion above 0 are found.
			arrSql[0] = new StringBuilder("select pymvent20_docnro, pymvent20_devolucion from pymvent20_cab_tickets where id_pymvent20 = ").
					                       append(Integer.parseInt(txtClaveTicket.getText().trim())).append(" and pymvent20_devolucion > 0").toString();

			JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);
			if (arrRst[0].getRowcount() == 0){
				lblTicket.setText("TICKET NO ENCONTRADO");
			} else {
				arrRst[0].first();
				// The refund amount becomes the cap and the prefilled amount, and the label shows
				// the ticket's document number.
				dblDevolucionesORegalos = arrRst[0].getDouble("pymvent20_devolucion");
				lblTicket.setText(arrRst[0].getString("pymvent20_docnro"));
				txtCambioCliente.setNumber(this.dblDevolucionesORegalos, 2);
				txtCambioCliente.setEditable(true);
				dblDevolucionesORegalos = txtCambioCliente.getNumber().doubleValue();
			}
		} catch (Exception e) {
			objPymVent10.showDialog(new StringBuilder("ERROR 222 : ").append(e.getMessage()).toString(), objThisCall);
		}
	}



	private JPanel getPnlGrilla() {
		if (pnlGrilla == null) {
			pnlGrilla = new JPanel();
			pnlGrilla.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlGrilla.add(getPnlCambioTop1(), java.awt.BorderLayout.NORTH);
			pnlGrilla.add(getGrdCambio(), java.awt.BorderLayout.CENTER);
		}
		return pnlGrilla;
	}


	/**
	 * The centre of this row is left empty here and filled by doEventoCboCambio with the area for
	 * the selected type.
	 */
	private JPanel getPnlCambioTop1() {
		if (pnlCambioTop1 == null) {
			pnlCambioTop1 = new JPanel();
			pnlCambioTop1.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCambioTop1.setToolTipText("F11 - Ver Imagen del producto");
			pnlCambioTop1.setPreferredSize(new Dimension(100, 35));
			pnlCambioTop1.add(getLblCambio1(), java.awt.BorderLayout.WEST);
			pnlCambioTop1.add(getBtoAccion(), java.awt.BorderLayout.EAST);
		}
		return pnlCambioTop1;
	}


	private JAMLabel getLblCambio1() {
		if (lblCambio1 == null) {
			lblCambio1 = new JAMLabel(1);
			lblCambio1.setToolTipText("F11 - Ver Imagen del producto");
			lblCambio1.setText("Ref. :");
			lblCambio1.setIconInput(1);
			lblCambio1.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblCambio1.setPreferredSize(new Dimension(120, 21));
		}
		return lblCambio1;
	}


	private JPanel getPnlNroTarjeta() {
		if (pnlNroTarjeta == null) {
			pnlNroTarjeta = new JPanel();
			// One row of four equal cells, one for each card group.
			pnlNroTarjeta.setLayout(JAMUtil.JAMGridLayout(1, 4, 5, 5));
			pnlNroTarjeta.add(getTxtTarjetaNro11(), null);
			pnlNroTarjeta.add(getTxtTarjetaNro12(), null);
			pnlNroTarjeta.add(getTxtTarjetaNro13(), null);
			pnlNroTarjeta.add(getTxtTarjetaNro14(), null);
		}
		return pnlNroTarjeta;
	}

	
	private JAMInputNumber getTxtTarjetaNro13() {
		if (txtTarjetaNro13 == null) {
			txtTarjetaNro13 = new JAMInputNumber(4, JAMInputNumber.JAMINT);
			txtTarjetaNro13.setToolTipText("F11 - Imprimir Ticket");
			txtTarjetaNro13.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtTarjetaNro13.setPreferredSize(new Dimension(120, 21));
			txtTarjetaNro13.setTouchScreen(true);
			txtTarjetaNro13.setContenedor(objThisCall);
		}
		return txtTarjetaNro13;
	}


	/**
	 * Card group of up to four digits, shown first in the joined card text; the other three groups
	 * are built the same way.
	 */
	private JAMInputNumber getTxtTarjetaNro11() {
		if (txtTarjetaNro11 == null) {
			txtTarjetaNro11 = new JAMInputNumber(4, JAMInputNumber.JAMINT);
			txtTarjetaNro11.setToolTipText("F11 - Imprimir Ticket");
			txtTarjetaNro11.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtTarjetaNro11.setPreferredSize(new Dimension(120, 21));
			txtTarjetaNro11.setTouchScreen(true);
			txtTarjetaNro11.setContenedor(objThisCall);
		}
		return txtTarjetaNro11;
	}


	private JAMInputNumber getTxtTarjetaNro12() {
		if (txtTarjetaNro12 == null) {
			txtTarjetaNro12 = new JAMInputNumber(4, JAMInputNumber.JAMINT);
			txtTarjetaNro12.setToolTipText("F11 - Imprimir Ticket");
			txtTarjetaNro12.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtTarjetaNro12.setPreferredSize(new Dimension(120, 21));
			txtTarjetaNro12.setTouchScreen(true);
			txtTarjetaNro12.setContenedor(objThisCall);
		}
		return txtTarjetaNro12;
	}


	private JAMInputNumber getTxtTarjetaNro14() {
		if (txtTarjetaNro14 == null) {
			txtTarjetaNro14 = new JAMInputNumber(4, JAMInputNumber.JAMINT);
			txtTarjetaNro14.setToolTipText("F11 - Imprimir Ticket");
			txtTarjetaNro14.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtTarjetaNro14.setPreferredSize(new Dimension(120, 21));
			txtTarjetaNro14.setTouchScreen(true);
			txtTarjetaNro14.setContenedor(objThisCall);
		}
		return txtTarjetaNro14;
	}

	
	private JPanel getPnlNroTarjetaYVerificacion() {
		if (pnlNroTarjetaYVerificacion == null) {
			pnlNroTarjetaYVerificacion = new JPanel();
			pnlNroTarjetaYVerificacion.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlNroTarjetaYVerificacion.setSize(new Dimension(509, 43));
			pnlNroTarjetaYVerificacion.add(getTxtTarjetaNroVerificacion(), java.awt.BorderLayout.EAST);
			pnlNroTarjetaYVerificacion.add(getPnlNroTarjeta(), java.awt.BorderLayout.CENTER);
		}
		return pnlNroTarjetaYVerificacion;
	}

	
	private JAMInputNumber getTxtTarjetaNroVerificacion() {
		if (txtTarjetaNroVerificacion == null) {
			// Three-digit verification number, placed last in the joined card text after a dash.
			txtTarjetaNroVerificacion = new JAMInputNumber(3, JAMInputNumber.JAMINT);
			txtTarjetaNroVerificacion.setToolTipText("F11 - Imprimir Ticket");
			txtTarjetaNroVerificacion.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtTarjetaNroVerificacion.setPreferredSize(new Dimension(50, 21));
			txtTarjetaNroVerificacion.setTouchScreen(true);
			txtTarjetaNroVerificacion.setContenedor(objThisCall);
		}
		return txtTarjetaNroVerificacion;
	}


	/**
	 * This method initializes pnlVale	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlVale() {
		// Voucher or gift-card key in the centre, with the lookup result label to its right.
		if (pnlVale == null) {
			pnlVale = new JPanel();
			pnlVale.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlVale.setSize(new java.awt.Dimension(438,35));
			pnlVale.add(getLblTicket(), java.awt.BorderLayout.EAST);
			pnlVale.add(getTxtClaveTicket(), java.awt.BorderLayout.CENTER);
		}
		return pnlVale;
	}


	/**
	 * This method initializes txtClaveTicket	
	 */

	private JAMInputText getTxtClaveTicket() {
		if (txtClaveTicket == null) {
			// Pressing Enter runs the lookup for VALE or REGALO with the busy cursor on.
			// Exceptions are swallowed, and the cursor is turned off in every case.
			txtClaveTicket = new JAMInputText(50, JAMInputText.MODE_NUMBER);
			txtClaveTicket.setFont(new java.awt.Font("Dialog", Font.BOLD, 22));
			txtClaveTicket.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						JAMCursor.setCursorOn(txtClaveTicket);
						try {
							if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("VALE")) {
								doBuscaTicketVale();
							} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("REGALO")) {
								doBuscaTicketRegalo();
							}
						} catch (Exception e1) {
						}
						JAMCursor.setCursorOff(txtClaveTicket);
					}
				}
			});
		}
		return txtClaveTicket;
	}

	/**
	 * This method initializes lblTicket	
	 */
	private JAMLabel getLblTicket() {
		// Shows the found document or ticket number, or a not-found message; its text becomes part
		// of the stored note.
		if (lblTicket == null) {
			lblTicket = new JAMLabel(1);
			lblTicket.setText("");
			lblTicket.setIconInput(1);
			lblTicket.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblTicket.setPreferredSize(new Dimension(300, 21));
		}
		return lblTicket;
	}

	/**
	 * This method initializes btoAccion	
	 */
	private JAMButtonAccion getBtoAccion() {
		// Runs the same lookup as Enter in the key field, without the cursor change. It is enabled
		// only when VALE or REGALO is selected.
		if (btoAccion == null) {
			btoAccion = new JAMButtonAccion();
			btoAccion.addActionListener(new java.awt.event.ActionListener(){

				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("VALE")) {
							doBuscaTicketVale();
						} else if (cboCambio.getRowset().getString("socsyst10_codigo_ext1").equalsIgnoreCase("REGALO")) {
							doBuscaTicketRegalo();
						}
					} catch (Exception e1) {
					}
				}
			});
		}
		return btoAccion;
	}

	/**
	 * This method initializes txtReferencias
	 */
	private JAMInputText getTxtReferencias() {
		if (txtReferencias == null) {
			// Free reference text stored as the note for CASH, CREDITO and CREDITO-ON2 payments.
			txtReferencias = new JAMInputText();
			txtReferencias.setPreferredSize(new Dimension(100,35));
			txtReferencias.setFont(new Font("Dialog", Font.BOLD, 22));
			txtReferencias.setTouchScreen(true);
			txtReferencias.setContenedor(objThisCall);
		}
		return txtReferencias;
	}

	/**
	 * This method initializes pnlReferencias
	 */
	private JPanel getPnlReferencias() {
		if (pnlReferencias == null) {
			pnlReferencias = new JPanel();
			pnlReferencias.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlReferencias.setSize(new Dimension(503, 43));
			pnlReferencias.add(getTxtReferencias(), java.awt.BorderLayout.CENTER);
		}
		return pnlReferencias;
	}


	private JPanel getPnlPuntos() {
		if (pnlPuntos == null) {
			pnlPuntos = new JPanel();
			pnlPuntos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPuntos.setSize(new java.awt.Dimension(423,41));
			pnlPuntos.add(getLblPuntos(), java.awt.BorderLayout.WEST);
			pnlPuntos.add(getTxtPuntos(), java.awt.BorderLayout.CENTER);
		}
		return pnlPuntos;
	}

	private JAMLabel getLblPuntos() {
		if (lblPuntos == null) {
			lblPuntos = new JAMLabel(1);
			lblPuntos.setPreferredSize(new java.awt.Dimension(120,21));
			lblPuntos.setText("Puntos :");
			lblPuntos.setIconInput(1);
			lblPuntos.setJamFont(new java.awt.Font("Dialog",Font.BOLD,22));
			lblPuntos.setToolTipText("F11 - Ver Imagen del producto");
		}
		return lblPuntos;
	}


	private JAMInputNumber getTxtPuntos() {
		if (txtPuntos == null) {
			// Read-only, four decimals. Shows the client's points remaining after the PUNTOS rows
			// of this ticket.
			txtPuntos = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtPuntos.setFontJam(new java.awt.Font("Dialog", Font.BOLD, 22));
			txtPuntos.setNumber(0d, 4);
			txtPuntos.setTouchScreen(true);
			txtPuntos.setEditable(false);
			txtPuntos.setContenedor(objThisCall);
		}
		return txtPuntos;
	}


	/**
	 * This method initializes txtCambioSaldo
	 */
	private JAMInputNumber getTxtCambioSaldo() {
		if (txtCambioSaldo == null) {
			// Read-only balance: ticket total minus paid total.
			txtCambioSaldo = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtCambioSaldo.setFontJam(new Font("Dialog", Font.BOLD, 22));
			txtCambioSaldo.setEditable(false);
			txtCambioSaldo.setPreferredSize(new Dimension(130, 21));
		}
		return txtCambioSaldo;
	}

	/**
	 * This method initializes pnlCambioSaldo
	 */
	private JPanel getPnlCambioSaldo() {
		if (pnlCambioSaldo == null) {
			pnlCambioSaldo = new JPanel();
			pnlCambioSaldo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCambioSaldo.add(getTxtCambioSaldo(), java.awt.BorderLayout.WEST);
			pnlCambioSaldo.add(getChkSoloImprime(), java.awt.BorderLayout.CENTER);
		}
		return pnlCambioSaldo;
	}

	private JCheckBox getChkSoloImprime() {
		if (chkSoloImprime == null) {
			// When ticked, the charge only reprints through the owner. It is unticked after each
			// saved sale.
			chkSoloImprime = new JCheckBox();
			chkSoloImprime.setText("Imprime");
			chkSoloImprime.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 22));
		}
		return chkSoloImprime;
	}
}

package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Point-of-sale window. Each action button except the new-products one asks doSupervisar first and
 * does nothing if it returns false.
 */
public class PymVent10PuntoDeVenta extends JFrame {

	private JPanel pnlIzqBottom = null;
	private JPanel pnlIzq1 = null;
	private JPanel pnlCancelaDevoluciones = null;
	private JPanel pnlInformacion = null;
	private JPanel pnlSalidaEntradaDeEfectivo = null;
	private JSplitPane splConsulta = null;
	private JButton btoReImprimir = null;
	private JButton btoCancelaTicket = null;
	private JButton btoDevoluciones = null;
	private JButton btoSalidaEntradaEfectivo = null;
	private JButton btoPresupuesto = null;
	private JButton btoEntradaEfectivo = null;
	public JAMLabel lblImporte = null;
	public JAMLabel lblInformacion = null;
	public JAMGrid grdDetalle = null;
	/**
	 * This holds the computed change before it is passed to the ticket, with a width of 12 in
	 * double mode.
	 */
	private JAMInputNumber dblTemp = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
	private JAMInputText txtCuenta = null;
	public JAMRowSet rstTroncal = null;
	public PymVent10Ticket objTicket = null;
	public PymVent10 objPymVent10 = null;
	/**
	 * The anonymous listeners use this as the parent for dialogs, because inside a listener `this`
	 * is the listener itself.
	 */
	private PymVent10PuntoDeVenta objThis = null;
	private PymVent10Devoluciones objDevoluciones = null;
	public PymVent10Cambios objCambios = null;
	private PymVent10Novedades objNovedades = null;
	private PymVent10SalidaEfectivo objSalidaEfectivo = null;
	private PymVent10EntradaEfectivo objEntradaEfectivo = null;
	private PymVent10Presupuesto objPresupuesto = null;
	public PymVent10Notas objNotas = null;
	private JPanel pnlBusca = null;
	private JPanel pnlDerechaArribaMenu = null;
	private JButton btoNovedadProductos = null;


	/**
	 *
	 * This method initializes btoReImprimir
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtoReImprimir() {
		// The button is built only on the first call. Later calls return the same button, so the
		// listener is never added twice.
		if (btoReImprimir == null) {
			btoReImprimir = new JButton();
			btoReImprimir.setFont(new Font("Dialog", Font.BOLD, 18));
			btoReImprimir.setToolTipText("Reimprimir Ticket");
			btoReImprimir.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/reimprimir.png")));
			btoReImprimir.setPreferredSize(new Dimension(150, 55));
			// The button starts disabled and stays so until other code enables it.
			btoReImprimir.setEnabled(false);
			btoReImprimir.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {

				  //Validacion de Usuario Supervisor
					if (!doSupervisar())
						return;
					JAMCursor.setCursorOn(btoReImprimir);
					try {
						//Seteo Valores
						rstTroncal.first();
						// The change is the objCambios total minus the ticket total. For example,
						// 500.00 minus 437.50 puts 62.50 in dblTemp, and that goes to the ticket
						// with the total.
						dblTemp.setNumber(objCambios.txtCambioTotal.getNumber().doubleValue()-rstTroncal.getDouble("PYMVENT20_TOTAL"));
						objTicket.setCambio(objCambios.txtCambioTotal.getNumber(),dblTemp.getNumber());
						//Imprimo
						doImprimeTicket(rstTroncal.getInt("ID_PYMVENT20"),rstTroncal.getString("PYMVENT20_DOCNRO"));
					} catch (Exception eg) {
						// Each action shows its own error number (122, 123, 124), which tells them
						// apart.
						objPymVent10.showDialog("ERROR 122 : "+eg.getMessage(),objThis);
					}
					// This runs after both the normal path and the catch, so the busy cursor is
					// always cleared once the supervisor check has passed.
					JAMCursor.setCursorOff(btoReImprimir);
				}
			});
		}
		return btoReImprimir;
	}


	/**
	 *
	 * This method initializes pnlIzqBottom
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlIzqBottom() {
		if (pnlIzqBottom == null) {
			pnlIzqBottom = new JPanel();
			pnlIzqBottom.setPreferredSize(new Dimension(50, 105));
			pnlIzqBottom.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlIzqBottom.add(getBtoSalida(), BorderLayout.SOUTH);
			pnlIzqBottom.add(getPnlReImprime(), BorderLayout.CENTER);
		}
		return pnlIzqBottom;
	}



	/**
	 *
	 * This method initializes pnlIzq1 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlIzq1() {
		if (pnlIzq1 == null) {
			pnlIzq1 = new JPanel();
			pnlIzq1.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlIzq1.add(getPnlCancelaDevoluciones(), BorderLayout.SOUTH);
			pnlIzq1.add(getPnlSalidaEntradaDeEfectivo(), BorderLayout.NORTH);
		}
		return pnlIzq1;
	}

	/**
	 *
	 * This method initializes btoCancelaTicket
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtoCancelaTicket() {
		if (btoCancelaTicket == null) {
			btoCancelaTicket = new JButton();
			btoCancelaTicket.setFont(new Font("Dialog", Font.BOLD, 18));
			btoCancelaTicket.setToolTipText("Cancelar Tickets");
			btoCancelaTicket.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cancelar.png")));
			btoCancelaTicket.setPreferredSize(new Dimension(150, 50));
			// The button starts disabled and stays so until other code enables it.
			btoCancelaTicket.setEnabled(false);
			btoCancelaTicket.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {

					//Validacion de Usuario Supervisor
					if (!doSupervisar())
						return;

					//Intenta Cancelar el ticket
					if (!JAMUtil.showDialogOkCancel("Desea Cancelar el Ticket Localizado ?",objThis))
						return;
					JAMCursor.setCursorOn(btoCancelaTicket);
					try {
						//Chequeo que la caja del ticket siga abierta
						String[] arrSql=new String[1]; JAMRowSet[] arrRst=null;
						// Looks up the opening/closing record of the cash register the ticket
						// belongs to, through the ticket's rela_PYMVENT10.
						arrSql[0] = "Select * from PYMVENT10_CAB_APERTURACIERRE where id_PYMVENT10 = " +rstTroncal.getInt("rela_PYMVENT10");
						arrRst = JAMClienteDB.getRowSets(arrSql);
						// This assumes the lookup returns at least one row.
						arrRst[0].first();
						// A non-null closing time means that register is closed, so a ticket can
						// be cancelled only while its register is open.
						if (arrRst[0].getTime("PYMVENT10_HCIERRE") != null) {
							// The cursor is reset here because this return skips the reset after
							// the catch.
							JAMCursor.setCursorOff(btoCancelaTicket);
							// The slashes are quoted so they print as literal characters, giving
							// day/month/year.
							SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
							String cPaso = sdf.format(arrRst[0].getDateTime("PYMVENT10_FECHA"));
							JAMUtil.showDialog("El Ticket seleccionado es de una caja Anterior ya Cerrada."+JAMUtil.getCrlf()+
											   "Solo puede Cancelar un Ticket con CAJA ABIERTA."+JAMUtil.getCrlf()+
											   "La fecha de la chaja es : "+cPaso,objThis);
							return ;
						}
						//Marco el ticket como cancelado
						arrSql=new String[1];
						// This only sets the cancelled flag, so the ticket row stays in the table.
						arrSql[0]="update pymvent20_cab_tickets set pymvent20_cancelado = 1 "+
								  "where pymvent20_cab_tickets.id_pymvent20 = "+rstTroncal.getInt("id_pymvent20");
						arrRst=JAMClienteDB.getRowSets(arrSql);
						// After the cancel, the detail grid, the change grid and the amount
						// displays are reset from the empty templates, so the cancelled ticket is
						// no longer shown.
						doFormateaGrillaDetalles((JAMRowSet)objPymVent10.rstDetallesVacio.createCopy());
						objCambios.setRowSet((JAMRowSet)objPymVent10.rstCambioGrillaVacio.createCopy());
						doEnCeroVisorImportes();
						lblImporte.setText("0.00");
					} catch (Exception eg) {
						objPymVent10.showDialog("ERROR 123 : "+eg.getMessage(),objThis);
					}
					// This runs after both success and the catch. The closed-register path resets
					// the cursor on its own.
					JAMCursor.setCursorOff(btoCancelaTicket);
				}
			});
		}
		return btoCancelaTicket;
	}

	/**
	 * The object is created once and then reused. It receives this window and objPymVent10.
	 */
	private PymVent10Cambios getObjCambios() {
		if (objCambios == null) {
			objCambios = new PymVent10Cambios(objThis,objPymVent10);
		}
		return objCambios;
	}

	/**
	 *
	 * This method initializes pnlCancelaDevoluciones
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCancelaDevoluciones() {
		if (pnlCancelaDevoluciones == null) {
			pnlCancelaDevoluciones = new JPanel();
			pnlCancelaDevoluciones.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlCancelaDevoluciones.setPreferredSize(new Dimension(50, 105));
			pnlCancelaDevoluciones.add(getBtoDevoluciones(), BorderLayout.NORTH);
			pnlCancelaDevoluciones.add(getBtoCancelaTicket(), BorderLayout.CENTER);
		}
		return pnlCancelaDevoluciones;
	}

	/**
	 *
	 * This method initializes btoDevoluciones
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtoDevoluciones() {
		if (btoDevoluciones == null) {
			btoDevoluciones = new JButton();
			btoDevoluciones.setPreferredSize(new Dimension(150, 50));
			btoDevoluciones.setToolTipText("Devoluciones");
			btoDevoluciones.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/devoluciones.png")));
			btoDevoluciones.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {

					//Validacion de Usuario Supervisor
					if (!doSupervisar())
						return;
					try {
						// A return always starts from the empty detail template.
						objDevoluciones.setStarUp((JAMRowSet) objPymVent10.rstDetallesVacio.createCopy());
					} catch (Exception eg) {
						objPymVent10.showDialog("ERROR 124 : "+eg.getMessage(),objThis);
					}
				}
			});
		}
		return btoDevoluciones;
	}

	/**
	 *
	 * This method initializes btoSalidaEntradaEfectivo
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtoSalidaEntradaEfectivo() {
		if (btoSalidaEntradaEfectivo == null) {
			btoSalidaEntradaEfectivo = new JButton();
			btoSalidaEntradaEfectivo.setPreferredSize(new Dimension(150, 50));
			btoSalidaEntradaEfectivo.setToolTipText("Retiro de Efectivo");
			btoSalidaEntradaEfectivo.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/retiroefectivo.png")));
			btoSalidaEntradaEfectivo.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					//Validacion de Usuario Supervisor
					if (!doSupervisar())
						return;
					JAMCursor.setCursorOn(objThis);
					objSalidaEfectivo.setStarUp();
					JAMCursor.setCursorOff(objThis);
				}
			});
		}
		return btoSalidaEntradaEfectivo;
	}

	/**
	 * The object is created once and then reused, with this window as its owner.
	 */
	private PymVent10Notas getObjNotas() {
		if (objNotas == null) {
			objNotas = new PymVent10Notas(objThis);
		}
		return objNotas;
	}

	/**
	 *
	 * This method initializes splConsulta
	 *
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getSplConsulta() {
		if (splConsulta == null) {
			splConsulta = new JSplitPane();
			// The search grid is on top and the stock grid is below.
			splConsulta.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splConsulta.setBottomComponent(getGrdStock());
			splConsulta.setTopComponent(getGrdBusqueda());
			// The divider starts 220 pixels from the top, which sets the initial height of the
			// search grid.
			splConsulta.setDividerLocation(220);
			splConsulta.setOneTouchExpandable(true);
		}
		return splConsulta;
	}

	/**
	 *
	 * This method initializes pnlInformacion
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlInformacion() {
		if (pnlInformacion == null) {
			pnlInformacion = new JPanel();
			pnlInformacion.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlInformacion.add(getTxtCuenta(), BorderLayout.EAST);
			pnlInformacion.add(getLblInformacion(), BorderLayout.CENTER);
		}
		return pnlInformacion;
	}

	/**
	 *
	 * This method initializes txtCuenta
	 *
	 * @return JAMInputText
	 */
	private JAMInputText getTxtCuenta() {
		if (txtCuenta == null) {
			txtCuenta = new JAMInputText();
			txtCuenta.setPreferredSize(new Dimension(150, 21));
			// The field is display-only, so the user cannot type into it.
			txtCuenta.setEditable(false);
			txtCuenta.setFont(new Font("Dialog", Font.BOLD, 18));
		}
		return txtCuenta;
	}

	/**
	 *
	 * This method initializes lblInformacion
	 *
	 * @return JAMLabel
	 */
	private JAMLabel getLblInformacion() {
		if (lblInformacion == null) {
			lblInformacion = new JAMLabel(1);
			lblInformacion.setOpaque(false);
			lblInformacion.setToolTipText("F4 - Ingresa Cantidad");
			lblInformacion.setText("");
			lblInformacion.setJamFont(new Font("Dialog", Font.BOLD, 18));
			lblInformacion.setPreferredSize(new Dimension(100, 31));
		}
		return lblInformacion;
	}

	/**
	 *
	 * This method initializes btoPresupuesto
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtoPresupuesto() {
		if (btoPresupuesto == null) {
			btoPresupuesto = new JButton();
			btoPresupuesto.setPreferredSize(new Dimension(150, 50));
			btoPresupuesto.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/inventarios.png")));
			btoPresupuesto.setToolTipText("Presupuesto / Cotizaciones");
			// The button starts disabled and stays so until other code enables it.
			btoPresupuesto.setEnabled(false);
			btoPresupuesto.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {

					//Validacion de Usuario Supervisor
					if (!doSupervisar())
						return;
					// An empty grid title is taken to mean that no customer is selected. The
					// customer check runs before the row check.
					if (grdDetalle.getTitulo().equalsIgnoreCase("")){
						objPymVent10.showDialog("Debe seleccionar un Cliente.",objThis);
						return;
					}
					// A quote needs at least one real detail row.
					if (grdDetalle.getRowCountReal()==0){
						objPymVent10.showDialog("Debe confeccionar un Ticket Primero.",objThis);
						return;
					}

					try {
						//Recalculo los precios aplicando dto del cliente
						doAplicaDescuentoPorCiente();
						//Paso al modulo de presupuestos
						objPresupuesto.setStarUp(grdDetalle.getTitulo());
					} catch (Exception e1) {
					   objPymVent10.showDialog("Error al intentar ingresar al modulo de cotizacion"+JAMUtil.getCrlf()+e1.getMessage());
					}
				}
			});
		}
		return btoPresupuesto;
	}

	/**
	 *
	 * This method initializes pnlSalidaEntradaDeEfectivo
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlSalidaEntradaDeEfectivo() {
		if (pnlSalidaEntradaDeEfectivo == null) {
			pnlSalidaEntradaDeEfectivo = new JPanel();
			pnlSalidaEntradaDeEfectivo.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlSalidaEntradaDeEfectivo.add(getBtoSalidaEntradaEfectivo(), BorderLayout.NORTH);
			pnlSalidaEntradaDeEfectivo.add(getBtoEntradaEfectivo(), BorderLayout.CENTER);
		}
		return pnlSalidaEntradaDeEfectivo;
	}

	/**
	 *
	 * This method initializes btoEntradaEfectivo
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtoEntradaEfectivo() {
		if (btoEntradaEfectivo == null) {
			btoEntradaEfectivo = new JButton();
			btoEntradaEfectivo.setPreferredSize(new Dimension(150, 50));
			btoEntradaEfectivo.setToolTipText("Entrada de Efectivo y pago de Clientes");
			btoEntradaEfectivo.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/ingresoefectivo.jpg")));
			btoEntradaEfectivo.setFont(new Font("Dialog", Font.BOLD, 18));
			btoEntradaEfectivo.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					//Validacion de Usuario Supervisor
					if (!doSupervisar())
						return;
					JAMCursor.setCursorOn(objThis);
					objEntradaEfectivo.setStarUp();
					JAMCursor.setCursorOff(objThis);
				}
			});
		}
		return btoEntradaEfectivo;
	}

	/**
	 *
	 * This method initializes pnlBusca
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlBusca() {
		if (pnlBusca == null) {
			pnlBusca = new JPanel();
			pnlBusca.setLayout(JAMUtil.JAMGridLayout(1,2,5,5));
			pnlBusca.add(getTxtCodigo(), null);
		}
		return pnlBusca;
	}

	/**
	 *
	 * This method initializes pnlDerechaArribaMenu
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlDerechaArribaMenu() {
		if (pnlDerechaArribaMenu == null) {
			pnlDerechaArribaMenu = new JPanel();
			pnlDerechaArribaMenu.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlDerechaArribaMenu.add(getBtoPresupuesto(), BorderLayout.NORTH);
			pnlDerechaArribaMenu.add(getBtoNovedadProductos(), BorderLayout.CENTER);
		}
		return pnlDerechaArribaMenu;
	}

	/**
	 *
	 * This method initializes btoNovedadProductos
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtoNovedadProductos() {
		if (btoNovedadProductos == null) {
			btoNovedadProductos = new JButton();
			btoNovedadProductos.setToolTipText("Alta de Propuestas o Nuevos productos");
			btoNovedadProductos.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/green.png")));
			btoNovedadProductos.setPreferredSize(new Dimension(150, 50));
			btoNovedadProductos.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// This is the only action that does not ask for supervisor validation.
					objNovedades.setStarUp();
				}
			});
		}
		return btoNovedadProductos;
	}

}

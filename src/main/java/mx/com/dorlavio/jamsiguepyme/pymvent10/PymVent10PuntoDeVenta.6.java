package mx.com.dorlavio.jamsiguepyme.pymvent10;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.image.JAMImageExplorer;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Point-of-sale window. Each getter builds its component on first call and returns the same
 * instance afterwards.
 */
public class PymVent10PuntoDeVenta extends JFrame {

	private JPanel						pnlDerBottom			= null;

	private JPanel						pnlVendedorCambio			= null;

	private JPanel						pnlCantidad					= null;

	public JSplitPane					splTabProductos				= null;

	private JSplitPane					splInformacion				= null;

	private JToggleButton				btoChkVeImagen				= null;

	public JToggleButton				btoChkAbreTiquets			= null;

	private JButton						btoPresupuesto				= null;

	public JAMInputText					txtCodigo					= null;

	private JAMImageExplorer			pctImagen					= null;

	public JAMGrid						grdDetalle					= null;

	private JAMGrid						grdBusqueda					= null;

	private JAMInputNumber				txtCantidad					= null;

	private JAMInputNumber				txtPrecioProducto			= null;

	public PymVent10					objPymVent10				= null;

	private PymVent10PuntoDeVenta		objThis						= null;

	private Vector<Integer>				vctIdsSeries				= new Vector<Integer>();

	private JSplitPane getSplTabProductos() {

		if (splTabProductos == null) {

			splTabProductos = new JSplitPane();
			splTabProductos.setOneTouchExpandable(true);
			splTabProductos.setRightComponent(getSplInformacion());
			splTabProductos.setLeftComponent(getGrdDetalle());
			splTabProductos.setDividerLocation(350);
		}

		return splTabProductos;
	}

	private JAMGrid getGrdDetalle() {

		if (grdDetalle == null) {

			grdDetalle = new JAMGrid();
			grdDetalle.setRefresh(false);
			grdDetalle.setJamFont(new java.awt.Font("Dialog", Font.BOLD, 18));
			grdDetalle.setTituloFont(new java.awt.Font("Dialog", Font.BOLD, 18));

			JTable zxGrid = grdDetalle.retornaGrilla();

			zxGrid.addKeyListener(new KeyAdapter() {

				public void keyPressed(KeyEvent e) {

					try {

						// Every key press on the ticket detail must pass supervision first;
						// otherwise no delete handling runs.
						if (!doSupervisar()) {

							return;
						}

						// With this lock on, Delete keeps the line and only sets its
						// PYMVENT21_DESCUENTA_STOCK to 0. Without it, the line is removed from the
						// grid.
						if (objPymVent10.getCandados().getSiCandado("PYMVENT01_NETEAALBORRAR")) {

							if (e.getKeyCode() == KeyEvent.VK_DELETE) {

								if (getDescuentaStock()) {

									JAMRowSet rstUpdate = grdDetalle.getRowset();
									rstUpdate.moveToCurrentRow();
									rstUpdate.updateInt("PYMVENT21_DESCUENTA_STOCK", 0);
									rstUpdate.updateRow();
								}
							}

						} else {

							if (e.getKeyCode() == KeyEvent.VK_DELETE) {

								if (getDescuentaStock()) {

									// These values are read before DeleteCurrentLine, while the
									// rowset still points at the line being removed.
									int intIdPymVent21        = grdDetalle.getRowset().getInt("ID_PYMVENT21");
									int intIdPymInve30Serie   = grdDetalle.getRowset().getInt("RELA_PYMINVE30_NOSERIE");
									int intIdPymInve10        = grdDetalle.getRowset().getInt("RELA_PYMINVE10");
									String strCodigo          = grdDetalle.getRowset().getString("PYMVENT21_CODIGO");
									String strDescripcion     = grdDetalle.getRowset().getString("PYMVENT21_DESCRIPCION");
									// Total and quantity are negated so the calls below reverse
									// the line. For example, a quantity of 3 is passed as -3.
									double dblImporte         = grdDetalle.getRowset().getDouble("PYMVENT21_TOTAL") * -1;
									double dblCantidad        = grdDetalle.getRowset().getDouble("PYMVENT21_CANTIDAD") * -1;

									grdDetalle.DeleteCurrentLine();
									doFormateaGrillaBusqueda(objPymVent10.rstProductos);

									// Descuenta Stock.
									doDescuentaStock(dblCantidad, -1, intIdPymInve10);

									// With no lines left, the image is cleared by passing null.
									// Otherwise it shows whichever row is now current.
									if (grdDetalle.getRowCountReal() == 0) {

										doVeImagenes(null);

									} else {

										doVeImagenes(grdDetalle.getRowset());
									}

									doActualizaImportesVer(strDescripcion, dblImporte, dblCantidad, false);
									doSendMensajeVisor("B", intIdPymVent21, strCodigo, strDescripcion, 0);

									// Passing an Integer object selects Vector.remove(Object),
									// which removes the first equal series id. A plain int would
									// select remove(int) and treat the value as an index. An id
									// that is not present leaves the vector unchanged.
									vctIdsSeries.remove(new Integer(intIdPymInve30Serie));
								}
							}
						}

					} catch (Exception ex) {

						// Any failure here, including having no row selected, shows the same
						// message.
						JAMUtil.showDialog("Debe Seleccionar una Producto Registrado", objThis);
					}
				}
			});

			zxGrid.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {

					try {

						// This runs on every click, single or double, before the click count is
						// checked.
						doEventoGrillaTecladoYMouseDelDetalleTicket();

						if (e.getClickCount() == 2) {

							if (getDescuentaStock()) {

								// A double click makes the quantity editable only when the line
								// discounts stock and this lock is on.
								if (objPymVent10.getCandados().getSiCandado("PYMVENT01_CANTIDADSI")) {

									txtCantidad.setEditable(true);
									txtCantidad.grabFocus();
								}
							}
						}

					} catch (Exception eg) {

						objPymVent10.showDialog("ERROR 116 : " + eg.getMessage(), objThis);
					}
				}
			});

			zxGrid.addKeyListener(new KeyAdapter() {

				// Uses keyReleased, after the table has already moved the selection, so the detail
				// event sees the new row.
				public void keyReleased(KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {

						doEventoGrillaTecladoYMouseDelDetalleTicket();
					}
				}
			});
		}

		return grdDetalle;
	}

	private JAMImageExplorer getPctImagen() {

		if (pctImagen == null) {

			pctImagen = new JAMImageExplorer();
			pctImagen.setAdministration(false);
		}

		return pctImagen;
	}

	private JAMGrid getGrdBusqueda() {

		if (grdBusqueda == null) {

			grdBusqueda = new JAMGrid();
			grdBusqueda.setJamFont(new java.awt.Font("Dialog", Font.BOLD, 18));
			grdBusqueda.setRefresh(false);

			JTable zxGrid = grdBusqueda.retornaGrilla();

			zxGrid.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {

					try {

						// A single click clears the code and shows the price with 2 decimals. The
						// location grid is reset from a copy of the empty rowset, not from the
						// shared rowset itself.
						txtCodigo.setText("");
						txtPrecioProducto.setNumber(grdBusqueda.getRowset().getDouble("PYMINVE10_PVENTA"), 2);

						try {

							doFormateaGrillaUbicacion((JAMRowSet) objPymVent10.rstUbicacionVacio.createCopy(), false);

						} catch (SQLException e1) {

							e1.printStackTrace();
						}

						if (e.getClickCount() == 2) {

							JAMCursor.setCursorOn(objThis);

							doEventoTraeInfoProducto(false);
						}

					} catch (Exception er) {

						objPymVent10.showDialog("ERROR 117 : " + er.getMessage(), objThis);
					}

					// Runs after the try/catch, so the cursor is turned off on single clicks and
					// after errors.
					JAMCursor.setCursorOff(objThis);
				}
			});

			zxGrid.addKeyListener(new KeyAdapter() {

				public void keyPressed(KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {

						JAMCursor.setCursorOn(objThis);

						try {

							doEventoTraeInfoProducto(false);

						} catch (Exception er) {

							objPymVent10.showDialog("ERROR 118 : " + er.getMessage(), objThis);
						}

						JAMCursor.setCursorOff(objThis);

					} else if (e.getKeyCode() == KeyEvent.VK_F5) {

						// The product list can only be refreshed with F5 while the ticket toggle
						// is off.
						if (btoChkAbreTiquets.isSelected()) {

							JAMUtil.showDialog("Debe CERRAR la caja para poder refrescar la lista de productos", objThis);

							return;
						}

						JAMCursor.setCursorOn(grdBusqueda);

						objPymVent10.setRefreshProductos(null);
						doFormateaGrillaBusqueda(objPymVent10.rstProductos);

						JAMCursor.setCursorOff(grdBusqueda);

					} else if (e.getKeyCode() == KeyEvent.VK_F8) {

						// Stock de los productos nada mas
						try {

							JAMCursor.setCursorOn(grdBusqueda);
							// F8 converts the MTC int to a boolean before querying stock. Any
							// exception is ignored.
							getRowSetStock(true, JAMUtil.JAMConvBoolean(grdBusqueda.getRowset().getInt("MTC")), grdBusqueda.getRowset().getInt("ID_PYMINVE10"));
							JAMCursor.setCursorOff(grdBusqueda);

						} catch (Exception e1) {
						}
					}
				}
			});
		}
		return grdBusqueda;
	}

	private JSplitPane getSplInformacion() {

		if (splInformacion == null) {

			splInformacion = new JSplitPane();
			splInformacion.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splInformacion.setOneTouchExpandable(true);
			splInformacion.setBottomComponent(getPnlVendedorCambio());

			// The image panel is added only with this lock on. Otherwise the divider goes to 0 and
			// an empty panel fills the top.
			if (objPymVent10.getCandados().getSiCandado("PYMVENT01_VEIMAGEN")) {

				splInformacion.setTopComponent(getPctImagen());

			} else {

				splInformacion.setDividerLocation(0);
				splInformacion.setTopComponent(new JPanel());
			}
		}

		return splInformacion;
	}

	private JPanel getPnlVendedorCambio() {

		if (pnlVendedorCambio == null) {

			pnlVendedorCambio = new JPanel();
			pnlVendedorCambio.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlVendedorCambio.add(getPnlOpciones(), java.awt.BorderLayout.CENTER);
		}

		return pnlVendedorCambio;
	}

	private JToggleButton getBtoChkVeImagen() {

		if (btoChkVeImagen == null) {

			btoChkVeImagen = new JToggleButton();
			btoChkVeImagen.setPreferredSize(new Dimension(100, 50));
			btoChkVeImagen.setSelected(true);
			btoChkVeImagen.setRolloverEnabled(true);
			btoChkVeImagen.setToolTipText("F7 - Ver Imagen del producto");
			btoChkVeImagen.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/conimagen.png")));
			btoChkVeImagen.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					doEventoVeImagen();
				}
			});

		}
		return btoChkVeImagen;
	}

	private JToggleButton getBtoChkAbreTiquets() {

		if (btoChkAbreTiquets == null) {

			btoChkAbreTiquets = new JToggleButton();
			btoChkAbreTiquets.setSelected(false);
			btoChkAbreTiquets.setRolloverEnabled(true);
			btoChkAbreTiquets.setToolTipText("F12 - Abre o cierra Ticket");
			btoChkAbreTiquets.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cajacerrada.png")));
			btoChkAbreTiquets.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					btoPresupuesto.setVisible(true);

					// Deselecting means closing. If supervision fails or the close is cancelled,
					// "1" reopens the ticket and returns. Only a confirmed close passes "0".
					if (!btoChkAbreTiquets.isSelected()) {
						if (!doSupervisar()) {

							// Si no puede supervisar nunca se debe cerrar la caja
							doEventoBtoChkAbreTiquets("1");

							return;
						}

						if (!JAMUtil.showDialogOkCancel("Confirma Cierre De Caja ?", objThis)) {

							doEventoBtoChkAbreTiquets("1"); /* 1 = ABRIENDO TIQUET */

							return;
						}

						doEventoBtoChkAbreTiquets("0");

					} else {

						// Opening is refused while accounts are pending.
						if (getCuentasPendientes()) {

							JAMUtil.showDialog("No puede abrir una caja por este medio, cuando tiene cuentas pendientes", objThis);

							return;
						}
					}

					// Both a confirmed close and an allowed open reach these two calls.
					doEventoAbreCierraTickets(true);
					doEventoBtoChkAbreTiquets(null);
				}
			});

		}
		return btoChkAbreTiquets;
	}

	private JPanel getPnlDerBottom() {

		if (pnlDerBottom == null) {

			pnlDerBottom = new JPanel();
			pnlDerBottom.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlDerBottom.setPreferredSize(new Dimension(50, 105));
			pnlDerBottom.add(getBtoChkVeImagen(), java.awt.BorderLayout.SOUTH);
			pnlDerBottom.add(getBtoChkAbreTiquets(), java.awt.BorderLayout.CENTER);
		}
		return pnlDerBottom;
	}

	private JPanel getPnlCantidad() {

		if (pnlCantidad == null) {

			pnlCantidad = new JPanel();
			pnlCantidad.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlCantidad.setSize(new Dimension(168, 33));
			pnlCantidad.add(getTxtCantidad(), java.awt.BorderLayout.WEST);
			pnlCantidad.add(getLblProducto(), java.awt.BorderLayout.CENTER);
			pnlCantidad.setToolTipText("F4 - Ingresa Cantidad");
		}
		
		return pnlCantidad;
	}

}

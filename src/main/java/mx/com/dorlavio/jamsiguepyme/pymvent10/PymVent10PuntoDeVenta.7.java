package mx.com.dorlavio.jamsiguepyme.pymvent10;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcomm.JAMComm;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10PuntoDeVenta extends JFrame {

	private JPanel pnlVendedor = null;
	private JPanel pnlReImprime = null;

	private JToggleButton btoChkVeImagen = null;
	public JToggleButton btoChkAbreTiquets = null;
	public JAMInputText txtCodigo = null;
	public JAMTab tabMain = null;
	public JAMGrid grdDetalle = null;
	private JAMGrid grdBusqueda = null;

	public JAMCombo cboVendedor = null;
	/**
	 * A scratch field used to round computed amounts to 2 decimals.
	 */
	private JAMInputNumber dblTemp = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
	private JPanel pnlPie = null;

	private JAMInputNumber txtCantidad = null;

	private JAMInputNumber txtPrecioProducto = null;
	public  PymVent10 objPymVent10           = null;
	private PymVent10PuntoDeVenta objThis    = null;
	private PymVent10Descuentos objDescuentos = null;
	private PymVent10Apartados objApartados = null;
	public PymVent10Cambios objCambios = null;
	private JAMInputNumber getTxtCantidad() {
		if (txtCantidad == null) {
			txtCantidad = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtCantidad.setPreferredSize(new java.awt.Dimension(80,21));
			txtCantidad.setEditable(false);
			txtCantidad.JAMsetFont(new Font("Dialog", 1, 18));
			// Decimal places come from the configured locks, not a fixed value.
			txtCantidad.setNumber(0.0d, objPymVent10.getCandados().getDecimales());
			txtCantidad.setContenedor(this);
			txtCantidad.setTouchScreen(true);
			JTextField objTmp = txtCantidad.retornaText();

			objTmp.addKeyListener(new KeyAdapter() {
		            public void keyPressed(KeyEvent e) {
		        		// Keys act only while the field is editable; it is locked again on focus
		        		// loss and after Enter.
		        		if (!txtCantidad.getEditable()) return; 		                		        
		                if (e.getKeyCode() == KeyEvent.VK_F9) {
		                	try {
		                		// Lectura del peso desde la bascula por el puerto serie
		                		JAMComm objSerial = new JAMComm(objThis);
		                		if (objSerial.getError() == null) {
		                			char[] data = {'1','A','2','B'};
		                			String caracter = objSerial.readport(data);
		                			if (caracter != null && caracter.indexOf("kg") != 0 && 
		                				!caracter.trim().equalsIgnoreCase("") && caracter.indexOf("NEG") == -1) {			                				
                						// Reset to zero first, so if the reading cannot be parsed
                						// the quantity stays at 0 and the error dialog shows.
                						txtCantidad.setNumber(0.0d, objPymVent10.getCandados().getDecimales());
                						// Keeps the text before the "kg" suffix minus the
                						// separator character. For example, "1.250 kg" has "kg" at
                						// index 6, so substring(0, 5) gives "1.250".
                						txtCantidad.setNumber(Double.parseDouble(caracter.trim().substring(0, (caracter.trim().indexOf("kg") - 1))), objPymVent10.getCandados().getDecimales());
		                			}
		                		}
		                	}
		                	catch (Exception ex) {
		                		JAMUtil.showDialog(ex.getMessage(), objThis);
		                	}
		                }

		                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		                	try {
		                		// Row values are read before the update, so the display message
		                		// uses the line's existing code and description.
		                		int intId         = grdDetalle.getRowset().getInt("ID_PYMVENT21");
		                		String strCod     = grdDetalle.getRowset().getString("PYMVENT21_CODIGO");
		                		String strDes     = grdDetalle.getRowset().getString("PYMVENT21_DESCRIPCION");	                		
		                		double dblCantidadOld = grdDetalle.getRowset().getDouble("PYMVENT21_CANTIDAD");
		            	    	double dblCantidadAct = txtCantidad.getNumber();
		            	    	double dblPuntos	  = grdDetalle.getRowset().getDouble("pymvent21_puntos");
		            	    	// A zero or negative quantity leaves the row untouched and returns
		            	    	// focus to the grid.
		            	    	if (dblCantidadAct <= 0.0d) {
		            	    		grdDetalle.grabFocus();
		            	    		return;
		            	    	}
		            	    	// The subtotal is rounded to 2 decimals through dblTemp. For
		            	    	// example, a unit price of 10.50 times 3 gives 31.50.
		            	    	dblTemp.setNumber((grdDetalle.getRowset().getDouble("PYMVENT21_IMPOUNITARIO") * dblCantidadAct), 2);
	                			double dblImpo    = dblTemp.getNumber(); 
	                			double dblCantiNvo = doDescuentaStock(dblCantidadAct, dblCantidadOld, grdDetalle.getRowset().getInt("RELA_PYMINVE10"));
	                			// A negative result means the stock shortfall. Its magnitude is
	                			// shown, and the previous quantity is restored without touching
	                			// the row.
	                			if (dblCantiNvo < 0) {
	                				JAMUtil.showDialog("La cantidad ingresada Supera el STOCK ACTUAL : " + (dblCantiNvo * -1) + JAMUtil.getCrlf() +
	                								   		"Por nivel de configuracion no se Permite Vender." + JAMUtil.getCrlf() +
	                								   		"Modifique la Configuracion o Ingrese el Producto al Stock", objThis);
	                				txtCantidad.setNumber(dblCantidadOld, objPymVent10.getCandados().getDecimales());				                				
	                				return;
	                			}
	                			JAMRowSet rstTmp = grdDetalle.getRowset();
        	                	rstTmp.moveToCurrentRow();
        	                	rstTmp.updateDouble("PYMVENT21_CANTIDAD",       dblCantiNvo);
        	                	rstTmp.updateDouble("PYMVENT21_IMPOSUBTOTAL",   dblImpo);
        	                	// Any earlier discount is cleared on a quantity change. Only the
        	                	// automatic discount below is reapplied.
        	                	rstTmp.updateDouble("PYMVENT21_DESCUENTOS",     0.0d);
        	                	rstTmp.updateDouble("PYMVENT21_PORCENTAJE",     0.0d);
        	                	rstTmp.updateDouble("PYMVENT21_TOTAL",          dblImpo);
        	                	// Points total is the per-unit points times the new quantity.
        	                	rstTmp.updateDouble("pymvent21_puntos_tot",     ((dblPuntos * dblCantiNvo)));
        	                	// Solo los productos con descuento automatico reciben el porcentaje
        	                	if (rstTmp.getDouble("AUTDESCUENTOS") == 1.0d) {
        	                		// The percentage applies to the rounded subtotal. For example,
        	                		// 200.00 at 10 gives a discount of 20.00 and a total of
        	                		// 180.00. The discount itself is not rounded.
        	                		double dblDescImpo = ((dblImpo * rstTmp.getDouble("CANTIDESCUENTOS")) / 100.0d);
        	                		rstTmp.updateDouble("PYMVENT21_DESCUENTOS", dblDescImpo);
        	                		rstTmp.updateDouble("PYMVENT21_PORCENTAJE", rstTmp.getDouble("CANTIDESCUENTOS"));
        	                		rstTmp.updateDouble("PYMVENT21_TOTAL",      (dblImpo - dblDescImpo));
        	                	}
        	                    // The row must be committed before the grid refresh, or the
        	                    // refresh would not show the new amounts.
        	                    rstTmp.updateRow();
        	                    // Shows the subtotal before discount, taken from dblTemp.
        	                    lblImporte.setText(dblTemp.getNumber().toString());
        	                    // Refrescamos los datos del Grid
        	                    grdDetalle.SearchForNewRecords();
        	                    // Despues de modificar el Grid, Mandamos la nueva cantidad al Visor del cliente
        	                    doSendMensajeVisor("M",  intId, strCod, strDes, dblCantiNvo);
		                	}
		                	catch (Exception eg) {
		                		objPymVent10.showDialog("ERROR 119 : " + eg.getMessage(), objThis);
		                	}
		                	// Reached after success or a caught error. The early returns for a
		                	// non-positive quantity or a stock shortfall skip this and leave focus
		                	// elsewhere.
		                	txtCantidad.setEditable(false);
		                	txtCodigo.grabFocus();
		                	return;
		                }
		            }
			 });

		     objTmp.addFocusListener(new FocusAdapter() {
		            public void focusLost(FocusEvent e) {
		               	// Leaving the field always ends quantity editing, so the next Enter needs
		               	// editing to be enabled again.
		               	txtCantidad.setEditable(false);
		            }
		      });

		}
		return txtCantidad;
	}

	private JAMGrid grdStock = null;
	private JAMGrid getGrdStock() {
		if (grdStock == null) {
			grdStock = new JAMGrid();
			grdStock.setRefresh(false);
			grdStock.setTituloFont(new Font("Dialog", 1, 18));
			grdStock.setTitulo("Ubicacion del Producto");
			grdStock.setJamFont(new Font("Dialog", 1, 18));
		}
		return grdStock;
	}

	private PymVent10Clientes objTabClientes = null;
	private PymVent10Clientes getObjTabClientes() {
		if (objTabClientes == null) {
			// Without objThis the tab is built with the no-argument constructor and none of the
			// customer rowsets.
			if (objThis != null)
				objTabClientes = new PymVent10Clientes(objPymVent10.rstClientes, objPymVent10.rstClientesVacio, objPymVent10.rstDetallesVacio, objThis);
			else
				objTabClientes = new PymVent10Clientes();
		}
		return objTabClientes;
	}



	private JPanel pnlCuentasVe = null;

	private JPanel getPnlCuentasVe() {
		if (pnlCuentasVe == null) {
			pnlCuentasVe = new JPanel();
			// Null layout means any child added here needs explicit bounds.
			pnlCuentasVe.setLayout(null);
		}
		return pnlCuentasVe;
	}

	private JPanel pnlTabCuentas = null;

	private JPanel getPnlTabCuentas() {
		if (pnlTabCuentas == null) {
			pnlTabCuentas = new JPanel();
			pnlTabCuentas.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlTabCuentas.setSize(new java.awt.Dimension(68,210));
			pnlTabCuentas.add(getPnlCuentas(), java.awt.BorderLayout.CENTER);
		}
		return pnlTabCuentas;
	}

	private JScrollPane pnlCuentas = null;

	private JScrollPane getPnlCuentas() {
		if (pnlCuentas == null) {
			pnlCuentas = new JScrollPane();
			pnlCuentas.setViewportView(getPnlCuentasVe());
		}
		return pnlCuentas;
	}

	private JPanel pnlOpciones = null;

	private JPanel getPnlOpciones() {
		if (pnlOpciones == null) {
			pnlOpciones = new JPanel();
			pnlOpciones.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlOpciones.add(getPnlVendedor(), java.awt.BorderLayout.NORTH);
			pnlOpciones.add(getObjCambios(), java.awt.BorderLayout.CENTER);
		}
		return pnlOpciones;
	}

	private JPanel pnlDescuentosApartados = null;

	private JPanel getPnlDescuentosApartados() {
		if (pnlDescuentosApartados == null) {
			pnlDescuentosApartados = new JPanel();
			pnlDescuentosApartados.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlDescuentosApartados.setPreferredSize(new java.awt.Dimension(50,105));
			pnlDescuentosApartados.add(getBtoApartados(), java.awt.BorderLayout.NORTH);
			pnlDescuentosApartados.add(getBtoDescuentos(), java.awt.BorderLayout.CENTER);
		}
		return pnlDescuentosApartados;
	}

	private JButton btoDescuentos = null;

	private JButton getBtoDescuentos() {
		if (btoDescuentos == null) {
			btoDescuentos = new JButton();
			btoDescuentos.setPreferredSize(new java.awt.Dimension(150,50));
			btoDescuentos.setToolTipText("Descuentos");
			btoDescuentos.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/descuentos.png")));
			btoDescuentos.setFont(new Font("Dialog", 1, 18));
			// Starts disabled.
			btoDescuentos.setEnabled(false);
			btoDescuentos.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent e) {
			    	// Supervisor approval comes before the vendor check.
			    	if (!doSupervisar()) return;
			    	// When the vendor-key lock is on, a vendor with id above 0 must be chosen
			    	// before discounts open.
			    	if (objPymVent10.getCandados().getSiCandado("PYMVENT01_CLAVEVENDEDOR") && cboVendedor.getId() <= 0) {
			    		JAMUtil.showDialog("Debe Seleccionar Vendedor", PymVent10PuntoDeVenta.this);
			    		return;
			    	}
			    	objDescuentos.setStarUp(grdDetalle);
				}
			});
		}
		return btoDescuentos;
	}

	private JButton btoApartados = null;

	private JButton getBtoApartados() {
		if (btoApartados == null) {
			btoApartados = new JButton();
			btoApartados.setPreferredSize(new java.awt.Dimension(150,50));
			btoApartados.setFont(new Font("Dialog", 1, 18));
			btoApartados.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/apartados.png")));
			btoApartados.setToolTipText("Apartados");
			// Starts disabled.
			btoApartados.setEnabled(false);
			btoApartados.addActionListener(new java.awt.event.ActionListener() {
		    	public void actionPerformed(java.awt.event.ActionEvent e) {
		    		// Supervisor approval is required before layaways open.
		    		if (!doSupervisar()) return;
		    		objApartados.setStarUp(grdDetalle);
		    	}
		    });
		}
		return btoApartados;
	}

	private JPanel pnlDer1 = null;

	private JPanel getPnlDer1() {
		if (pnlDer1 == null) {
			pnlDer1 = new JPanel();
			pnlDer1.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlDer1.add(getPnlDescuentosApartados(), java.awt.BorderLayout.SOUTH);
			pnlDer1.add(getPnlDerechaArribaMenu(), java.awt.BorderLayout.NORTH);
		}
		return pnlDer1;
	}

	public JAMLabel lblImporte      = null;
	private JAMLabel lblVendedor    = null;
	private JAMLabel lblBarCode     = null;

	private JPanel getPnlPie() {
		if (pnlPie == null) {
			lblBarCode = new JAMLabel();
			lblBarCode.setText("");
			lblBarCode.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/barcode.png")));
			lblBarCode.setHorizontalAlignment(JLabel.CENTER);
			lblBarCode.setPreferredSize(new java.awt.Dimension(50,45));
			pnlPie = new JPanel();
			pnlPie.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlPie.setSize(new java.awt.Dimension(411,28));
			pnlPie.add(getTxtPrecioProducto(), java.awt.BorderLayout.EAST);
			pnlPie.add(lblBarCode, java.awt.BorderLayout.WEST);
			pnlPie.add(getPnlBusca(), java.awt.BorderLayout.CENTER);
		}
		return pnlPie;
	}

	private JAMInputNumber getTxtPrecioProducto() {
		if (txtPrecioProducto == null) {
			txtPrecioProducto = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtPrecioProducto.setPreferredSize(new java.awt.Dimension(100,21));
			txtPrecioProducto.setEditable(true);
			txtPrecioProducto.JAMsetFont(new Font("Dialog", 1, 25));
			txtPrecioProducto.setNumber(0.0d, 2);
			try {
				// The price field is shown only under the price-change lock. If reading the lock
				// fails, the error is shown and visibility keeps its default.
				txtPrecioProducto.setVisible(objPymVent10.getCandados().getSiCandado("PYMVENT01_MODIPRECIOS"));
			}
			catch (Exception eg) {
				objPymVent10.showDialog("ERROR 120 : " + eg.getMessage(), objThis);
			}
			JTextField objTmp = txtPrecioProducto.retornaText();
			objTmp.addKeyListener(new KeyAdapter() {
		        public void keyPressed(KeyEvent e) {
		        	if (!txtPrecioProducto.getEditable()) return; 		                		        
		        	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		        		try {
		        			if (!doSupervisar()) return;
		        			// Enter changes prices only on tabs 0 and 2. On other tabs it does
		        			// nothing.
		        			if (tabMain.getSelectedIndex() == 0 || tabMain.getSelectedIndex() == 2) {
		        				// With a code typed, the price goes with that code to
		        				// doEventoTexto. Otherwise it overwrites the sale price of the
		        				// selected search row.
		        				if (!txtCodigo.getText().trim().equalsIgnoreCase("")) {
		        					doEventoTexto(txtPrecioProducto.getNumber());
				        			return;
		        				}
		        				
		        				// An empty search grid means there is no row to change, so a
		        				// dialog asks for a product.
		        				if (grdBusqueda.getRowCountReal() != 0) {
		        					JAMRowSet rstTmp = grdBusqueda.getRowset();
		        					rstTmp.moveToCurrentRow();
		        					rstTmp.updateDouble("PYMINVE10_PVENTA", txtPrecioProducto.getNumber());
		        					rstTmp.updateRow();
		        					grdBusqueda.SearchForNewRecords();
		        				} else 
		        				JAMUtil.showDialog("Debe Seleccionar un producto para modificar el precio", objThis);
		        			}
		        		}
		        		catch (Exception eg) {
		        			objPymVent10.showDialog("ERROR 121 : " + eg.getMessage(), objThis);
		        		}
		        		return;		        		
		        	}
		        	// F2 to F6 select tabs 0 to 4, and each returns focus to the code field.
		        	if (e.getKeyCode() == KeyEvent.VK_F2) {
		        		tabMain.setSelectedIndex(0);
		        		txtCodigo.grabFocus();
		        	}
		        	else
		        		if (e.getKeyCode() == KeyEvent.VK_F3) {
			        		tabMain.setSelectedIndex(1);
			        		txtCodigo.grabFocus();
			        	}
		        		else
		        			if (e.getKeyCode() == KeyEvent.VK_F4) {
		        				tabMain.setSelectedIndex(2);
		        				txtCodigo.grabFocus();
		        			}
		        			else
		        				if (e.getKeyCode() == KeyEvent.VK_F5) {
		        					tabMain.setSelectedIndex(3);
		        					txtCodigo.grabFocus();
		        				}
		        				else
		        					if (e.getKeyCode() == KeyEvent.VK_F6) {
		        						tabMain.setSelectedIndex(4);
		        						txtCodigo.grabFocus();
		        					}
		        					else
		        						if (e.getKeyCode() == KeyEvent.VK_F7) {
		        							// F7 flips the image toggle and then applies the new
		        							// state.
		        							if (btoChkVeImagen.isSelected())
		        								btoChkVeImagen.setSelected(false);
		        							else
		        								btoChkVeImagen.setSelected(true);
		        							doEventoVeImagen();
		        						}
		        						else
			        						if (e.getKeyCode() == KeyEvent.VK_F10) {
			        							doEventoSalida();
			        						}
			        						else
				        						if (e.getKeyCode() == KeyEvent.VK_F11) {
				        							objCambios.grabFocus();
				        						}
				        						else
					        						if (e.getKeyCode() == KeyEvent.VK_F12) {	
					        							// F12 turns the ticket toggle on only if it is off,
					        							// then opens tickets.
					        							if (!btoChkAbreTiquets.isSelected())
					        								doEventoBtoChkAbreTiquets("1");
					        							doEventoAbreCierraTickets(true);
					        							txtCodigo.grabFocus();
					        						}
		        }
		    });
		}
		return txtPrecioProducto;
	}

	private JPanel getPnlVendedor() {
		if (pnlVendedor == null) {
			lblVendedor = new JAMLabel();
			lblVendedor.setText("Vend. :");
			lblVendedor.setJamFont(new Font("Dialog", 1, 22));
			lblVendedor.setPreferredSize(new java.awt.Dimension(120,21));
			lblVendedor.setIconInput(0);
			pnlVendedor = new JPanel();
			pnlVendedor.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlVendedor.add(lblVendedor, java.awt.BorderLayout.WEST);
			pnlVendedor.add(getCboVendedor(), java.awt.BorderLayout.CENTER);
			pnlVendedor.setPreferredSize(new java.awt.Dimension(100,35));
		}
		return pnlVendedor;
	}

	public JAMCombo getCboVendedor() {
		if (cboVendedor == null) {
			cboVendedor = new JAMCombo();
			cboVendedor.setFont(new Font("Dialog", 1, 22));
		}
		return cboVendedor;
	}

	private JPanel getPnlReImprime() {
		if (pnlReImprime == null) {
			pnlReImprime = new JPanel();
			pnlReImprime.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlReImprime.setPreferredSize(new java.awt.Dimension(100,210));
			pnlReImprime.add(getBtoReImprimir(), java.awt.BorderLayout.CENTER);
		}
		return pnlReImprime;
	}

}

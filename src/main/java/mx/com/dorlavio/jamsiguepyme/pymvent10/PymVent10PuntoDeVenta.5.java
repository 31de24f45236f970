package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.events.JAMLabelPressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMLabelPressedListener;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * This is the point-of-sale window. Each part is built lazily by its getter, which creates it on
 * the first call and returns the same instance afterward.
 */
public class PymVent10PuntoDeVenta extends JFrame {
	
	private JPanel pnlFondo = null;
	private JPanel pnlCab = null;
	private JPanel pnlIzq = null;
	private JPanel pnlDer = null;
	private JPanel pnlCentro = null;
	private JPanel pnlIzqPliega = null;
	private JPanel pnlDerPliega = null;
	private JPanel pnlCabIzquierda = null;
	private JPanel pnlCabDerecha = null;
	private JToolBar tlbDetalle = null;
	private JToolBar tlbTotales = null;
	private JToggleButton btoChkVeImagen = null;
	public JToggleButton btoChkAbreTiquets = null;
	private JButton btoSalida = null;
	private JButton btoIzq = null;
	private JButton btoDer = null;
	public JAMInputText txtCodigo = null;
	private JAMLabel lblProducto = null;
	public JAMLabel lblImporte = null;
	public JAMLabel lblTotal = null;
	public JAMLabel lblInformacion = null;
	public JAMTab tabMain = null;
	
	public PymVent10 objPymVent10 = null;
	private PymVent10Clientes objTabClientes = null;
	private PymVent10PuntoDeVenta objThis = null;	
	public PymVent10Cambios objCambios = null;
	
	private JPanel getPnlCab() {
		if (pnlCab == null) {
			pnlCab = new JPanel();
			// The header is split into two equal cells: the current item's amount on the left and
			// the ticket total on the right.
			pnlCab.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));
			pnlCab.setPreferredSize(new Dimension(200, 100));
			pnlCab.add(getTlbDetalle(), null);
			pnlCab.add(getTlbTotales(), null);
		}
		return pnlCab;
	}

	private JPanel getPnlIzq() {
		if (pnlIzq == null) {
			pnlIzq = new JPanel();
			pnlIzq.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlIzq.setPreferredSize(new Dimension(100, 100));
			pnlIzq.add(getPnlIzqBottom(), BorderLayout.SOUTH);
			pnlIzq.add(getPnlIzq1(), BorderLayout.CENTER);
		}
		return pnlIzq;
	}

	private JPanel getPnlDer() {
		if (pnlDer == null) {
			pnlDer = new JPanel();
			pnlDer.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDer.setPreferredSize(new Dimension(100, 100));
			pnlDer.add(getPnlDerBottom(), BorderLayout.SOUTH);
			pnlDer.add(getPnlDer1(), BorderLayout.CENTER);
		}
		return pnlDer;
	}		
	
	private JPanel getPnlCentro() {
		if (pnlCentro == null) {
			pnlCentro = new JPanel();
			pnlCentro.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCentro.add(getPnlIzqPliega(), BorderLayout.WEST);
			pnlCentro.add(getPnlDerPliega(), BorderLayout.EAST);
			pnlCentro.add(getTabMain(), BorderLayout.CENTER);
		}
		return pnlCentro;
	}
	
	private JToolBar getTlbDetalle() {
		if (tlbDetalle == null) {
			tlbDetalle = new JToolBar();
			tlbDetalle.add(getPnlCabIzquierda());
			tlbDetalle.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
				}
			});
		}
		return tlbDetalle;
	}
	
	private JToolBar getTlbTotales() {
		if (tlbTotales == null) {
			tlbTotales = new JToolBar();
			tlbTotales.setFloatable(true);
			tlbTotales.add(getPnlCabDerecha());
			tlbTotales.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
				}
			});
		}
		return tlbTotales;
	}

	private JButton getBtoSalida() {
		if (btoSalida == null) {
			btoSalida = new JButton();
			btoSalida.setToolTipText("Sale del Punto de Venta");
			// This second tooltip replaces the first one, so only "F10 - Cierra Caja" is shown.
			btoSalida.setToolTipText("F10 - Cierra Caja");
			btoSalida.setPreferredSize(new Dimension(100, 45));
			btoSalida.setIcon(new ImageIcon(getClass().getResource(
					"/mx/com/dorlavio/jamcomponents/jamimages/pymes/salida.png")));
			btoSalida.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Exit only goes ahead when doSupervisar returns true.
					if(!doSupervisar()) return;
					doEventoSalida();
				}
			});
		}
		return btoSalida;
	}	
	private JPanel getPnlIzqPliega() {
		if(pnlIzqPliega == null){
			pnlIzqPliega = new JPanel();
			// There are three rows but only two components, so the blank panel pushes the fold
			// button into the middle row of the narrow 11-pixel strip.
			pnlIzqPliega.setLayout(JAMUtil.JAMGridLayout(3, 1, 5, 5));
			pnlIzqPliega.setPreferredSize(new Dimension(11,100));
			pnlIzqPliega.add(new JPanel());
			pnlIzqPliega.add(getBtoIzq(), null);
		}
		return pnlIzqPliega;
	}
	private JPanel getPnlDerPliega() {
		if(pnlDerPliega == null){
			pnlDerPliega = new JPanel();
			pnlDerPliega.setLayout(JAMUtil.JAMGridLayout(3, 1, 5, 5));
			pnlDerPliega.setPreferredSize(new Dimension(11,100));
			pnlDerPliega.add(new JPanel());
			pnlDerPliega.add(getBtoDer(), null);
		}
		return pnlDerPliega;
	}
	private JButton getBtoIzq() {
		if (btoIzq == null) {
			btoIzq = new JButton();
			btoIzq.setName("abierto");
			btoIzq.setCursor(new Cursor(
					Cursor.HAND_CURSOR));
			btoIzq.setIcon(new ImageIcon(getClass().getResource(
					"/mx/com/dorlavio/jamcomponents/jamimages/pymes/menui.png")));
			btoIzq.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The button's name holds the open or closed state of the left panel. The icon
					// shows the opposite direction: menui while open, menud while closed.
					if(btoIzq.getName().equalsIgnoreCase("abierto")){
						btoIzq.setName("cerrado");
						pnlFondo.remove(pnlIzq);
						btoIzq.setIcon(new ImageIcon(				
								getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/menud.png")));
					}else{
						btoIzq.setName("abierto");
						// The preferred width is set back to 100 before re-adding, so the panel
						// returns at its normal size.
						pnlIzq.setPreferredSize(new Dimension(100, 100));
						pnlFondo.add(pnlIzq, BorderLayout.WEST);
						btoIzq.setIcon(new ImageIcon(
								getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/menui.png")));
					}
					// Shrinking the frame by one pixel and restoring it forces a relayout, so the
					// remaining panels fill the space of the panel just removed or make room for
					// the one just added.
					objThis.setSize(new Dimension(objThis.getWidth(), objThis.getHeight()-1));
					objThis.setSize(new Dimension(objThis.getWidth(), objThis.getHeight()+1));
					pnlFondo.repaint();
				}
			});
		}
		return btoIzq;
	}	
	private JButton getBtoDer() {
		if (btoDer == null) {
			btoDer = new JButton();
			btoDer.setName("abierto");
			btoDer.setCursor(new Cursor(
					Cursor.HAND_CURSOR));
			btoDer.setIcon(new ImageIcon(getClass().getResource(
					"/mx/com/dorlavio/jamcomponents/jamimages/pymes/menud.png")));
			btoDer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same open or closed state as the left button, but with the icons swapped,
					// because this panel folds toward the right.
					if(btoDer.getName().equalsIgnoreCase("abierto")){
						btoDer.setName("cerrado");
						pnlFondo.remove(pnlDer);
						btoDer.setIcon(new ImageIcon(
								getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/menui.png")));
					}else{
						btoDer.setName("abierto");
						pnlDer.setPreferredSize(new Dimension(100, 100));
						pnlFondo.add(pnlDer, BorderLayout.EAST);
						btoDer.setIcon(new ImageIcon(				
								getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/menud.png")));
					}
					// Shrinking and restoring the height by one pixel forces the frame to lay out
					// again after the right panel is removed or added.
					objThis.setSize(new Dimension(objThis.getWidth(), objThis.getHeight()-1));
					objThis.setSize(new Dimension(objThis.getWidth(), objThis.getHeight()+1));
					pnlFondo.repaint();
				}
			});
		}
		return btoDer;
	}
	
	private JAMInputText getTxtCodigo() {
		if (txtCodigo == null) {
			txtCodigo = new JAMInputText();
			txtCodigo.setFont(new Font("Dialog", Font.BOLD, 36));
			txtCodigo.setOpaque(false);
			txtCodigo.setContenedor(this);
			txtCodigo.setTouchScreen(true);
			txtCodigo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						try {
							// The location grid is reset to an empty copy on every Enter, before
							// the text is looked at, so no command or search leaves the previous
							// locations showing.
							doFormateaGrillaUbicacion((JAMRowSet) objPymVent10.rstUbicacionVacio.createCopy(), false);
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
						
						// Only ".L", in any case and with surrounding spaces, reaches the visor.
						// The field is cleared and no other branch runs.
						if(txtCodigo.getText().trim().toUpperCase().equalsIgnoreCase(".L")){
							doSendMensajeVisor("L", 0,"X", "X", 0.0d);
							txtCodigo.setText("");
							return;
						}						
						
							
							// On the Clientes tab (index 3), Enter searches customers unless the
							// text is a ".T" command. A ".T" command recalls a ticket from any
							// tab.
							if(tabMain.getSelectedIndex() == 3 && !txtCodigo.getText().toUpperCase().startsWith(".T")){
								objTabClientes.doBuscaCliente(txtCodigo.getText());
							}else if(txtCodigo.getText().toUpperCase().startsWith(".T")){
	             			// ".T<numero>": recupera un ticket anterior por su numero
	             				JAMCursor.setCursorOn(txtCodigo);
	             				try{
	             					// the ticket number must be numeric before it goes into the SQL text
	             					long lngTicket = Long.parseLong(txtCodigo.getText().substring(2).trim());
	             					String[] arrSql = new String[1];
	             					arrSql[0] = "SELECT ID_PYMVENT20 " +
												"FROM PYMVENT20_CAB_TICKETS " +
												"WHERE ID_PYMVENT20 = "+lngTicket;
	             				
	             					JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);
	             					// Zero rows means no ticket with that number exists. Only a
	             					// found ticket whose recall succeeds switches to the Tiquets
	             					// tab.
	             					if(arrRst[0].getRowcount() != 0){
	             						arrRst[0].first();	             						
	             						if(doTraerTicketAnterior(arrRst[0].getInt("ID_PYMVENT20")))
	             							tabMain.setSelectedIndex(0);		             				
	             					}else{
	             						JAMCursor.setCursorOn(txtCodigo);
	             						objPymVent10.showDialog( "El Ticket Ingresado no es Valido", objThis );	             						
	             					}
	             				}catch(Exception eg){
	             					JAMCursor.setCursorOn(txtCodigo);
	             					objPymVent10.showDialog( "ERROR 115 : "+eg.getMessage(), objThis );
	             				}
	             				JAMCursor.setCursorOff(txtCodigo);
							}else{
								JAMCursor.setCursorOn(txtCodigo);
								// Any other text goes to the ordinary code entry.
								doEventoTexto(null);
								JAMCursor.setCursorOff(txtCodigo);
							}
					}else if (e.getKeyCode() == KeyEvent.VK_F2){
						// F2 to F6 select tabs 0 to 4. This only works while the tab order in
						// getTabMain stays the same. Focus returns to the code field so scanning
						// can continue.
						tabMain.setSelectedIndex(0);
						txtCodigo.grabFocus();
					}else if (e.getKeyCode() == KeyEvent.VK_F3){						
						tabMain.setSelectedIndex(1);
						txtCodigo.grabFocus();
					}else if (e.getKeyCode() == KeyEvent.VK_F4){
						tabMain.setSelectedIndex(2);
						txtCodigo.grabFocus();
					}else if (e.getKeyCode() == KeyEvent.VK_F5){
						tabMain.setSelectedIndex(3);
						txtCodigo.grabFocus();
					}else if (e.getKeyCode() == KeyEvent.VK_F6){
						tabMain.setSelectedIndex(4);
						txtCodigo.grabFocus();
					}else if (e.getKeyCode() == KeyEvent.VK_F7) {
						// F7 flips the image toggle first, then applies the new state.
						if(btoChkVeImagen.isSelected())
							btoChkVeImagen.setSelected(false);
						else
							btoChkVeImagen.setSelected(true);
						doEventoVeImagen();
					}else if(e.getKeyCode() == KeyEvent.VK_F10) {
						// F10 calls doEventoSalida directly, without the doSupervisar check that
						// the exit button makes.
						doEventoSalida();
					}else if(e.getKeyCode() == KeyEvent.VK_F11) {
						objCambios.grabFocus();
					}else if ( e.getKeyCode() == KeyEvent.VK_F12 ){
						// The ticket toggle is selected first if it is not, then the tickets panel
						// is opened.
						if ( !btoChkAbreTiquets.isSelected() )
							doEventoBtoChkAbreTiquets("1");
						doEventoAbreCierraTickets(true);
						txtCodigo.grabFocus();
					} 
				}
			});

			txtCodigo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Selecting all of the text on focus means the next scan or keystroke replaces
					// the previous code instead of adding to it.
					txtCodigo.setSelectionStart(0);
					txtCodigo.setSelectionEnd(txtCodigo.getText().length());
				}
			});
		}

		return txtCodigo;
	}
	
	private JPanel getPnlCabIzquierda() {
		if (pnlCabIzquierda == null) {
			pnlCabIzquierda = new JPanel();
			pnlCabIzquierda.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCabIzquierda.add(getPnlCantidad(), BorderLayout.NORTH);
			pnlCabIzquierda.add(getLblImporte(), BorderLayout.CENTER);
		}
		return pnlCabIzquierda;
	}
	private JPanel getPnlCabDerecha() {
		if (pnlCabDerecha == null) {
			pnlCabDerecha = new JPanel();
			pnlCabDerecha.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCabDerecha.add(getPnlInformacion(), BorderLayout.NORTH);
			pnlCabDerecha.add(getLblTotal(), BorderLayout.CENTER);
		}
		return pnlCabDerecha;
	}

	private JAMLabel getLblProducto() {
		if (lblProducto == null) {
			lblProducto = new JAMLabel(1);
			lblProducto.setText("");
			lblProducto.setJamFont(new Font("Dialog", Font.BOLD, 18));
			lblProducto.setPreferredSize(new Dimension(100, 31));
			lblProducto.setOpaque(false);
			lblProducto.setToolTipText("F4 - Ingresa Cantidad");
		}
		return lblProducto;
	}
	private JAMLabel getLblImporte() {
		if (lblImporte == null) {
			lblImporte = new JAMLabel(1);
			lblImporte.setText("0.00");
			lblImporte.setHorizontalAlignment(SwingConstants.CENTER);
			lblImporte.setJamForeground(new Color(51,153,0));
			lblImporte.setJamFont(new Font("Dialog", Font.BOLD, 72));
			lblImporte.setOpaque(false);
			lblImporte.addJAMLabelListener( new JAMLabelPressedListener() {
				public void eventJAMLabel( JAMLabelPressedEvent e ) {
					try {
						// The total is recalculated only for events that carry no parameters. If
						// the calculation throws, the total labels are reset to zero.
						if ( e.getParameters().size() == 0 )
							doCalculaTotalTicket();
					} catch ( Exception eg ) {
						lblInformacion.setText("Tota Compra :");
						lblTotal.setText("0.00");
					}
				}
			});
		}
		return lblImporte;
	}
	private JAMLabel getLblTotal() {
		if (lblTotal == null) {
			lblTotal = new JAMLabel(1);
			lblTotal.setText("0.00");
			lblTotal.setHorizontalAlignment(SwingConstants.CENTER);
			lblTotal.setJamForeground(new Color(0,0,153));
			lblTotal.setJamFont(new Font("Dialog", Font.BOLD, 72));
			lblTotal.setOpaque(false);
		}
		return lblTotal;
	}

	/**
	 * The tab indices fixed here (0 Tiquets, 1 Cuentas, 2 Consulta, 3 Clientes, 4 Observaciones)
	 * are used by the F-key handling, the Enter handling and the tooltips below. Reordering the
	 * tabs breaks all three.
	 */
	private JAMTab getTabMain() {
		if (tabMain == null) {
			tabMain = new JAMTab();
			tabMain.addTab("Tiquets", new ImageIcon(getClass().getResource(
					"/mx/com/dorlavio/jamcomponents/jamimages/pymes/ticket.png")), getSplTabProductos(),
					null);
			tabMain.addTab("Cuentas", new ImageIcon(getClass().getResource(
					"/mx/com/dorlavio/jamcomponents/jamimages/pymes/cuentas.png")), getPnlTabCuentas(),
					null);
			tabMain.addTab("Consulta", new ImageIcon(getClass().getResource(
					"/mx/com/dorlavio/jamcomponents/jamimages/pymes/busqueda.png")), getSplConsulta(),
					null);
			
			tabMain.addTab("Clientes", new ImageIcon(getClass().getResource(
					"/mx/com/dorlavio/jamcomponents/jamimages/pymes/clientes.png")), getObjTabClientes(),
					null);
			
			tabMain.addTab("Observaciones", new ImageIcon(getClass().getResource(
					"/mx/com/dorlavio/jamcomponents/jamimages/pymes/notas.png")), getObjNotas(),
					null);
			
			tabMain.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					// Each time the Clientes tab is selected, the customer form is put back into
					// its disabled state.
					if(tabMain.getSelectedIndex() == 3)
						objTabClientes.doDisableClientes();
				}
			});
			
			tabMain.setFont(new Font("Dialog", Font.BOLD, 18));
			
			tabMain.setToolTipTextAt(0, "F2 - Tickets");
			tabMain.setToolTipTextAt(1, "F3 - Cuentas");
			tabMain.setToolTipTextAt(2, "F4 - Consultas");
			tabMain.setToolTipTextAt(3, "F5 - Registro de Clientes");
			tabMain.setToolTipTextAt(4, "F6 - Observaciones");	
			// Observaciones starts disabled, so it cannot be picked with the mouse.
			tabMain.setEnabledAt(4, false);
		}
		return tabMain;
	}
	
}

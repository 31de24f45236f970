/*
 * Displays one PYMVENT10 record, the row currently selected in the owning PymVent10's selection
 * grid, as a read-only Swing panel. It shows a header with cashier, date, stock percentage,
 * opening and closing times and totals, a Tickets tab with a ticket grid and per-ticket tabs, and
 * a Documentos de Caja tab with a document grid and income, withdrawal and cancellation counts.
 * The constructor builds the whole component tree through lazy getters. startUp must then be
 * called: it clears the fields, runs four queries in one batch, binds the rowsets to the grids
 * through doFormateaGrillas, and fills the header and footer through doCargaDatosCabeceraPie.
 * Clicking a ticket loads its detail and payment rowsets and caches them by ticket key in two
 * hashtables that startUp empties.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * The loaded rowsets and the two per-ticket caches live in instance fields, so one instance can
 * show a different record by calling startUp again after the selection changes.
 */
public class PymVent10Consulta extends JPanel {

    private static final long serialVersionUID = 1L;
    public static final int SCR_ALL           = 0;
    
    private static final int FLAG_ALTA        = -1;
    private static final int CBO_BLANK        = -1;
    
    /**
     * Screen codes passed as argPantalla to doFormateaGrillas. Each code picks the sort key,
     * visible columns, headers and widths for one grid. Any other value leaves every column
     * hidden, because the method hides them all before the switch.
     */
    private static final int SCR_CABECERA     = 1;
    private static final int SCR_DETALLE      = 2;
    private static final int SCR_DOCUMENTOS   = 3;
    private static final int SCR_PAGOS        = 4;
    	
	private PymVent10Consulta objThis = null;
	private PymVent10 objPymVent10 = null;
	
	private JPanel pnlConsulta = null;
	private JPanel pnlCabeceraTop = null;
	private JPanel pnlCajero = null;
	private JPanel pnlFechaAperturas = null;
	private JPanel pnlFecha = null;
	private JPanel pnlApertura = null;
	private JPanel pnlCierre = null;
	private JPanel pnlImportes = null;
	private JPanel pnlSubtotal = null;
	private JPanel pnlDescuentos = null;
	private JPanel pnlTotalMov = null;
	private JPanel pnlTotal = null;
	private JPanel pnlMovimientos = null;
	private JPanel pnTabDocumentos = null;
	private JPanel pnlCanceladosImporte = null;
	private JPanel pnlTicketsCancelados = null;
	private JPanel pnlRetirosCantidad = null;
	private JPanel pnlRetirosImporte1 = null;
	
	private JAMLabel lblCajero = null;
	private JAMLabel lblCajeroTxt = null;
	private JAMLabel lblFecha = null;
	private JAMLabel lblApertura = null;
	private JAMLabel lblCierre = null;
	private JAMLabel lblSubtotal = null;
	private JAMLabel lblDescuentos = null;
	private JAMLabel lblTotal = null;
	private JAMLabel lblMovimiento = null;
	private JAMLabel lblTicketsCancelados = null;
	private JAMLabel lblImporteCancelados = null;
	private JAMLabel lblCantidadRetiros = null;
	private JAMLabel lblImporteRetiros = null;
	
	private JAMInputText txtApertura = null;
	private JAMInputText txtCierre = null;
	private JAMInputNumber txtSubtotal = null;
	private JAMInputNumber txtDescuentos = null;
	private JAMInputNumber txtTotal = null;
	private JAMInputNumber txtMovimiento = null;
	private JAMInputNumber txtCancelados = null;
	private JAMInputNumber txtCanceladosImporte = null;
	private JAMInputNumber txtRetirosCanti = null;
	private JAMInputNumber txtRetirosImporte = null;
	
	private JAMGrid grdCabeceraTickets = null;
	private JAMGrid grdDetalleTickets = null;
	private JAMGrid grdDocumentos = null;
	/**
	 * Taken from the owning selection grid and read only at its current row. The record key and
	 * every header field come from this row, so the row must not move between startUp and
	 * doCargaDatosCabeceraPie.
	 */
	private JAMRowSet rstPymVent10 = null;
	/**
	 * The first result of startUp's batch. It serves two roles: it is the rowset shown in the
	 * documents grid, and its first row also supplies the stock efficiency and the extra-movement
	 * counts and amounts.
	 */
	private JAMRowSet rstRendicion = null;
    /**
     * Both caches are keyed by the ticket's ID_PYMVENT20 boxed as Integer. The click handler
     * always puts into both together, so a key found in hashDetalleTickets is taken to be present
     * in hashPagosTickets as well.
     */
    private Hashtable hashDetalleTickets = new Hashtable();
    private Hashtable hashPagosTickets = new Hashtable();   

	/**
	 * The key of the displayed record. It is read from rstPymVent10 and placed directly into the
	 * rendicion and ticket queries.
	 */
	private int intPymvent10 = 0;
	private JAMLabel lblDate = null;
    /**
     * The quoted slashes are literal, so dates appear as two-digit day, two-digit month and
     * four-digit year separated by slashes. SimpleDateFormat keeps internal state, so this
     * instance should stay on the event thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
	private JPanel pnlEfiStock = null;
	private JAMLabel lblEfiStock = null;
	private JAMInputNumber txtEfiStock = null;
	private JAMTab tabMain = null;
	private JTextArea txtObservaciones = null;
	private JTextArea txtNotasImpresion = null;
	private JPanel jPanel = null;
	private JAMTab TabDetalles = null;
	private JAMGrid grdPagos = null;
	private JPanel pnlIngresosImporte = null;
	private JAMLabel lblImporteIngresos = null;
	private JAMInputNumber txtIngresosImporte = null;
	private JPanel pnlIngresosCantidad = null;
	private JAMLabel lblIngresosCantidad = null;
	private JAMInputNumber txtIngresosCantidad = null;
	private JPanel pnlCancelados = null;
	private JPanel pnlRetiros = null;
	private JPanel pnlIngresos = null;
	private JPanel pnlMovimientosExtras = null;
	private JSplitPane splTabTickets = null;
	private JPanel pnlPie = null;
	
	/**
	 * initialize builds every field and grid through the getter chain. startUp and
	 * doLimpiaPantalla dereference those components without null checks, so startUp may only be
	 * called after construction completes.
	 */
	public PymVent10Consulta(PymVent10 argPymVent10) {
		super();
		objPymVent10 = argPymVent10;
		objThis = this;

		initialize();
	}
	
	private void initialize() {
        setLayout(JAMUtil.JAMBorderLayout(0,5));
        setSize(new Dimension(745, 471));
        setBorder(BorderFactory.createLineBorder(new Color(153, 204, 255), 1));
        // Adding pnlConsulta triggers the lazy getters, which build the whole tree. That includes
        // both tab pages, the header grid's mouse listener and lblDate.
        add(getPnlConsulta(),BorderLayout.CENTER);

	}
	
    /**
     * Reloads the panel for the record currently selected in the owner's grid. Any failure,
     * whether from the database, a missing column or the grid setup, is caught and shown as a
     * dialog. In that case the fields keep whatever was set before the failing step.
     */
    public void startUp() {
        try {
        	// Clearing first empties both caches, so ticket rowsets cached for a previously shown
        	// record are never reused under the new record's ticket keys.
        	doLimpiaPantalla();
        	rstPymVent10 = objPymVent10.getSelectionGrid().getRowset();
        	intPymvent10 = rstPymVent10.getInt("ID_PYMVENT10");

        	// All four queries go to JAMClienteDB.getRowSets as one array, and the results come
        	// back in the same order. Index 0 is the rendicion data, 1 is the tickets of this
        	// record, 2 is ticket detail and 3 is payments.
        	String[] arrSqls = new String[4];
        	arrSqls[0] = "SELECT * FROM CBO_CAMBIO("+intPymvent10+") WHERE RELA_PYMVENT10 = "+intPymvent10;
        	arrSqls[1] = "SELECT * FROM VW_PYMVENT20 WHERE RELA_PYMVENT10 = "+intPymvent10;
        	// No ticket is selected yet, so the detail and payment queries filter on -1 instead of
        	// a ticket key. The grids still receive rowsets whose named columns doFormateaGrillas
        	// can configure.
        	arrSqls[2] = "SELECT * FROM VW_PYMVENT21 WHERE RELA_PYMVENT20 = "+(-1);
        	arrSqls[3] = "SELECT * FROM GRID_PYMVENT22 WHERE RELA_PYMVENT20 = "+(-1);
        	
        	
        	JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
        	// Kept in a field because doCargaDatosCabeceraPie reads it after the grids are set up.
        	rstRendicion = rstRecibe[0];
        	
            doFormateaGrillas(SCR_CABECERA, grdCabeceraTickets, rstRecibe[1]);
            doFormateaGrillas(SCR_DETALLE, grdDetalleTickets, rstRecibe[2]);
            // The rendicion rowset is bound to the documents grid here. That grid and the footer
            // fields therefore come from the same data.
            doFormateaGrillas(SCR_DOCUMENTOS, grdDocumentos, rstRendicion); 
            doFormateaGrillas(SCR_PAGOS, grdPagos, rstRecibe[3]);
            // This must run last. It depends on rstPymVent10 and rstRendicion having been assigned
            // above.
            doCargaDatosCabeceraPie(); 
        }
        catch (Exception ex)  {
            JAMUtil.showDialog(ex.getMessage());	
        }
    }
	
	/**
	 * Resets the caches and the header and footer values to blank or zero. lblDate, txtEfiStock
	 * and the two note areas are not reset here. doCargaDatosCabeceraPie and the ticket click
	 * handler overwrite them instead.
	 */
	private void doLimpiaPantalla() {
		hashDetalleTickets.clear();
		hashPagosTickets.clear();
		lblCajeroTxt.setText("");
		txtApertura.setText("");
		txtCierre.setText("");
		txtSubtotal.setNumber(0.0);
		txtDescuentos.setNumber(0.0);
		txtTotal.setNumber(0.0);
		txtMovimiento.setNumber(0);
		txtCancelados.setNumber(0);
		txtCanceladosImporte.setNumber(0.0);
		txtRetirosCanti.setNumber(0);
		txtRetirosImporte.setNumber(0.0);
		txtIngresosCantidad.setNumber(0);
		txtIngresosImporte.setNumber(0.0);
	}
	
	/**
	 * Binds argRowSet to argGrid through a new JAMSortedView and then configures it for the screen
	 * code. It is called once per grid from startUp, and again for the detail and payment grids on
	 * every ticket click. Because the view is replaced each time, previous sorting and column
	 * settings are discarded and applied again.
	 */
	private void doFormateaGrillas(int argPantalla,JAMGrid argGrid,JAMRowSet argRowSet) throws Exception {
		
		argGrid.setSortedView(new JAMSortedView(argRowSet));
		// Every column is hidden first, so only the columns switched on below for the chosen
		// screen appear. Any other column the query returns stays invisible.
		argGrid.setAllColumnsVisible(false);
		
		switch(argPantalla) {
    	case SCR_CABECERA:
		    // Tickets are ordered by document number. The first ten columns are made visible,
		    // given Spanish headers and given fixed widths in pixels.
		    argGrid.addSortKey("PYMVENT20_DOCNRO");
		    argGrid.getColumn("ID_PYMVENT20").setVisible(true);
		    argGrid.getColumn("PRESUPUESTO").setVisible(true);
		    argGrid.getColumn("PYMVENT20_DOCNRO").setVisible(true);
		    argGrid.getColumn("CLIENTE").setVisible(true);
		    argGrid.getColumn("PYMVENT20_SUBTOTAL").setVisible(true);
		    argGrid.getColumn("PYMVENT20_DESCUENTOS").setVisible(true);
		    argGrid.getColumn("PYMVENT20_DEVOLUCION").setVisible(true);
		    argGrid.getColumn("PYMVENT20_TOTAL").setVisible(true);
		    argGrid.getColumn("ADEUDO").setVisible(true);
		    argGrid.getColumn("PYMVENT20_CANCELADO").setVisible(true);
		    
		    argGrid.getColumn("ID_PYMVENT20").setHeader("Clave");
		    argGrid.getColumn("PRESUPUESTO").setHeader("Cotiza");
		    argGrid.getColumn("PYMVENT20_DOCNRO").setHeader("Ticket");
		    argGrid.getColumn("CLIENTE").setHeader("Cliente");
		    argGrid.getColumn("PYMVENT20_SUBTOTAL").setHeader("SubTotal");
		    argGrid.getColumn("PYMVENT20_DESCUENTOS").setHeader("Descuentos");
		    argGrid.getColumn("PYMVENT20_DEVOLUCION").setHeader("Devolucion");
		    argGrid.getColumn("PYMVENT20_TOTAL").setHeader("Total");
		    argGrid.getColumn("ADEUDO").setHeader("Adeudo");
		    argGrid.getColumn("PYMVENT20_CANCELADO").setHeader("Cancelado");
		    
		    argGrid.adjustcolumnWidht("PYMVENT20_DOCNRO", 70);
		    argGrid.adjustcolumnWidht("CLIENTE", 200);
		    argGrid.adjustcolumnWidht("PYMVENT20_SUBTOTAL", 80);  
		    argGrid.adjustcolumnWidht("PYMVENT20_DESCUENTOS", 80);   
		    argGrid.adjustcolumnWidht("PYMVENT20_DEVOLUCION", 80);   
		    argGrid.adjustcolumnWidht("PYMVENT20_TOTAL", 80);
		    argGrid.adjustcolumnWidht("ADEUDO", 80);
		    argGrid.adjustcolumnWidht("PYMVENT20_CANCELADO", 70);   
    	break;

    	case SCR_DETALLE:
		    // Detail lines are ordered by item code. Both the unit price and the line subtotal get
		    // the header Importe.
		    argGrid.addSortKey("PYMVENT21_CODIGO");
		    argGrid.getColumn("PYMVENT21_CODIGO").setVisible(true);
		    argGrid.getColumn("PYMVENT21_DESCRIPCION").setVisible(true);
		    argGrid.getColumn("PYMVENT21_IMPOUNITARIO").setVisible(true);
		    argGrid.getColumn("PYMVENT21_CANTIDAD").setVisible(true);
		    argGrid.getColumn("PYMVENT21_IMPOSUBTOTAL").setVisible(true);
		    argGrid.getColumn("PYMVENT21_DESCUENTOS").setVisible(true);
		    argGrid.getColumn("PYMVENT21_TOTAL").setVisible(true);
		    argGrid.getColumn("PYMVENT21_ADEUDO").setVisible(true);
		    
		    argGrid.getColumn("PYMVENT21_CODIGO").setHeader("Codigo");
		    argGrid.getColumn("PYMVENT21_DESCRIPCION").setHeader("Descripcion");
		    argGrid.getColumn("PYMVENT21_IMPOUNITARIO").setHeader("Importe");
		    argGrid.getColumn("PYMVENT21_CANTIDAD").setHeader("Cantidad");
		    argGrid.getColumn("PYMVENT21_IMPOSUBTOTAL").setHeader("Importe");
		    argGrid.getColumn("PYMVENT21_DESCUENTOS").setHeader("Descuentos");
		    argGrid.getColumn("PYMVENT21_TOTAL").setHeader("Total");
		    argGrid.getColumn("PYMVENT21_ADEUDO").setHeader("Adeudo");
		    
		    argGrid.adjustcolumnWidht("PYMVENT21_CODIGO", 70);
		    argGrid.adjustcolumnWidht("PYMVENT21_DESCRIPCION", 230);
		    argGrid.adjustcolumnWidht("PYMVENT21_IMPOUNITARIO", 70);  
		    argGrid.adjustcolumnWidht("PYMVENT21_CANTIDAD", 70);   
		    argGrid.adjustcolumnWidht("PYMVENT21_IMPOSUBTOTAL", 70);
		    argGrid.adjustcolumnWidht("PYMVENT21_DESCUENTOS", 70);   
		    argGrid.adjustcolumnWidht("PYMVENT21_TOTAL", 70);
		    argGrid.adjustcolumnWidht("PYMVENT21_ADEUDO", 70);
    	break;
    	
    	case SCR_DOCUMENTOS:
		    // Documents are ordered by their description column. The percentage column gets the
		    // header Cotiza.
		    argGrid.addSortKey("SOCSYST10_FILTRO_DES");
		    argGrid.getColumn("SOCSYST10_FILTRO_DES").setVisible(true);
		    argGrid.getColumn("PYMVENT11_IMPAPERTURA").setVisible(true);
		    argGrid.getColumn("PYMVENT11_IMPCIERRE").setVisible(true);
		    argGrid.getColumn("PYMVENT11_IMPSISTEMA").setVisible(true);
		    argGrid.getColumn("PYMVENT11_PORCENTAJE").setVisible(true);
		    
		    argGrid.getColumn("SOCSYST10_FILTRO_DES").setHeader("Documento");
		    argGrid.getColumn("PYMVENT11_IMPAPERTURA").setHeader("Apertura");
		    argGrid.getColumn("PYMVENT11_IMPCIERRE").setHeader("Cierre");
		    argGrid.getColumn("PYMVENT11_IMPSISTEMA").setHeader("Sistema");
		    argGrid.getColumn("PYMVENT11_PORCENTAJE").setHeader("Cotiza");
		    
		    argGrid.adjustcolumnWidht("SOCSYST10_FILTRO_DES", 295);   
		    argGrid.adjustcolumnWidht("PYMVENT11_IMPAPERTURA", 80);
		    argGrid.adjustcolumnWidht("PYMVENT11_IMPCIERRE", 80);  
		    argGrid.adjustcolumnWidht("PYMVENT11_IMPSISTEMA", 80);   
		    argGrid.adjustcolumnWidht("PYMVENT11_PORCENTAJE", 80);
    	break;
    	
    	case SCR_PAGOS:
	    	// Payments get no sort key, so rows appear in the order the view gives them. Only the
	    	// description and the notes columns get explicit widths, 300 each.
	    	argGrid.getColumn("SOCSYST10_FILTRO_DES").setHeader("Forma de Pago");
	    	argGrid.getColumn("PYMVENT22_IMPORTE").setHeader("Importe");
	    	argGrid.getColumn("PYMVENT22_CAMBIO").setHeader("Tipo");
	    	argGrid.getColumn("pymvent22_notas").setHeader("Referencia");
	    	
	 		argGrid.getColumn("SOCSYST10_FILTRO_DES").setVisible(true);
	    	argGrid.getColumn("PYMVENT22_IMPORTE").setVisible(true);
	    	argGrid.getColumn("PYMVENT22_CAMBIO").setVisible(true);
	    	argGrid.getColumn("pymvent22_notas").setVisible(true);
	 		
	    	argGrid.adjustcolumnWidht("SOCSYST10_FILTRO_DES", 300);
	    	argGrid.adjustcolumnWidht("pymvent22_notas", 300);
			argGrid.repaint();
			break;
		}
		// Runs for every screen code, including after the payments case's own repaint.
		argGrid.repaint();
	}

    /**
     * Header values come from rstPymVent10's current row. The stock efficiency and the extra
     * movements come from the first row of rstRendicion. With no such row, the stock figure shows
     * 0.00 and the movement fields keep the zeros set by doLimpiaPantalla.
     */
    private void doCargaDatosCabeceraPie() throws Exception {
    	rstRendicion.first();
		lblCajeroTxt.setText(rstPymVent10.getString("ENTIDAD"));
		// Formats the record date with sdf before setting the label text.
		lblDate.setText(sdf.format(rstPymVent10.getDateTime("PYMVENT10_FECHA")));
		txtApertura.setText(rstPymVent10.getString("PYMVENT10_HAPERTURA"));
		txtCierre.setText(rstPymVent10.getString("PYMVENT10_HCIERRE"));
		txtSubtotal.setNumber(rstPymVent10.getDouble("PYMVENT20_SUBTOTAL"));
		txtDescuentos.setNumber(rstPymVent10.getDouble("PYMVENT20_DESCUENTOS"));
		txtTotal.setNumber(rstPymVent10.getDouble("PYMVENT20_TOTAL"));
		txtMovimiento.setNumber(rstPymVent10.getInt("MOVIMIENTOS"));
		if (rstRendicion.getRowcount() != 0) {
			rstRendicion.first();
			txtEfiStock.setNumber(rstRendicion.getDouble("EFICIENCIA_STOCK"),2);
		} else {
			txtEfiStock.setNumber(0.0,2);
		}
		//MOVIMIENTOS EXTRAS
		if (rstRendicion.getRowcount() != 0) {
			// These read the row that first() selected at the top of the method.
			txtCancelados.setNumber(rstRendicion.getInt("CANTIDAD_CANCELADOS"));
			txtCanceladosImporte.setNumber(rstRendicion.getDouble("PYMVENT11_CANCELADOS"));
			txtRetirosCanti.setNumber(rstRendicion.getInt("CANTIDAD_RETIROS"));
			txtRetirosImporte.setNumber(rstRendicion.getDouble("SALIDA_EFECTIVO"));
			txtIngresosCantidad.setNumber(rstRendicion.getInt("CANTIDAD_ENTRADAS"));
			txtIngresosImporte.setNumber(rstRendicion.getDouble("ENTRADA_EFECTIVO"));
		}
	}
    
	/**
	 * The root container. The header block goes NORTH and the two-tab pane fills the CENTER.
	 */
	private JPanel getPnlConsulta() {
		if (pnlConsulta == null) {

			pnlConsulta = new JPanel();
			pnlConsulta.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlConsulta.setPreferredSize(new Dimension(745, 471));
			pnlConsulta.setSize(new Dimension(745, 471));
			pnlConsulta.add(getPnlCabeceraTop(), BorderLayout.NORTH);
			pnlConsulta.add(getTabMain(), java.awt.BorderLayout.CENTER);
		}
		return pnlConsulta;
	}
	/**
	 * This method initializes pnlCabeceraTop	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCabeceraTop() {
		if (pnlCabeceraTop == null) {

			pnlCabeceraTop = new JPanel();
			// Three rows of one column each: cashier, date row and amounts row. The preferred
			// height of 73 fits three 21-pixel rows with two 5-pixel gaps (3 × 21 + 2 × 5 = 73).
			pnlCabeceraTop.setLayout(JAMUtil.JAMGridLayout(3, 1, 5, 5));
			pnlCabeceraTop.setPreferredSize(new Dimension(745, 73));
			pnlCabeceraTop.add(getPnlCajero(), null);
			pnlCabeceraTop.add(getPnlFechaAperturas(), null);
			pnlCabeceraTop.add(getPnlImportes(), null);
		}
		return pnlCabeceraTop;
	}
	/**
	 * This method initializes pnlCajero	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCajero() {
		if (pnlCajero == null) {
			pnlCajero = new JPanel();
			pnlCajero.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCajero.setPreferredSize(new Dimension(745, 21));
			// The cashier name label gets the BorderLayout CENTER, so it takes the width left
			// after the 100-pixel caption.
			lblCajero = new JAMLabel(1);
			lblCajero.setPreferredSize(new Dimension(100, 21));
			lblCajero.setIconInput(1);
			lblCajero.setText("Cajero :");
			lblCajero.setJamFont(new Font("Dialog", Font.BOLD, 12));
			lblCajeroTxt = new JAMLabel(1);
			lblCajeroTxt.setPreferredSize(new Dimension(150, 21));
			lblCajeroTxt.setIconInput(2);
			lblCajeroTxt.setText("");
			lblCajeroTxt.setJamFont(new Font("Dialog", Font.BOLD, 12));
			pnlCajero.add(lblCajero, BorderLayout.WEST);
			pnlCajero.add(lblCajeroTxt, BorderLayout.CENTER);
		}
		return pnlCajero;
	}
	/**
	 * This method initializes pnlFechaAperturas	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFechaAperturas() {
		if (pnlFechaAperturas == null) {
			pnlFechaAperturas = new JPanel();
			// A GridLayout of one row and four columns gives the four sub-panels equal widths
			// regardless of their differing preferred sizes.
			pnlFechaAperturas.setLayout(JAMUtil.JAMGridLayout(1, 4, 5, 5));
			pnlFechaAperturas.setPreferredSize(new Dimension(745, 21));
			pnlFechaAperturas.add(getPnlFecha());
			pnlFechaAperturas.add(getPnlEfiStock());
			pnlFechaAperturas.add(getPnlCierre());
			// The row reads Fecha, Stock %, Cierre, Apertura from left to right.
			pnlFechaAperturas.add(getPnlApertura());
		}
		return pnlFechaAperturas;
	}
	/**
	 * This method initializes pnlFecha	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFecha() {
		if (pnlFecha == null) {
			
			// lblDate must exist before it is added at the CENTER below. Adding a null component
			// to an AWT container throws, so this call has to stay ahead of the add.
			specialPnlFecha();
			pnlFecha = new JPanel();
			pnlFecha.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFecha.setPreferredSize(new java.awt.Dimension(383,21));
			lblFecha = new JAMLabel();
			lblFecha.setPreferredSize(new Dimension(100, 21));
			lblFecha.setIconInput(1);
			lblFecha.setText("Fecha : ");
			pnlFecha.add(lblFecha, BorderLayout.WEST);
			pnlFecha.add(lblDate, BorderLayout.CENTER);
		}
		return pnlFecha;
	}
	/**
	 * Creates the date label that doCargaDatosCabeceraPie fills. It starts with empty text.
	 */
	private void specialPnlFecha(){

		lblDate = new JAMLabel(1);
		lblDate.setText("");
	}
	/**
	 * This method initializes pnlCierre	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCierre() {
		if (pnlCierre == null) {
			pnlCierre = new JPanel();
			pnlCierre.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCierre.setPreferredSize(new java.awt.Dimension(178,21));
			lblCierre = new JAMLabel();
			lblCierre.setPreferredSize(new Dimension(100, 21));
			lblCierre.setIconInput(1);
			lblCierre.setText("Cierre : ");
			pnlCierre.add(lblCierre, BorderLayout.WEST);
			pnlCierre.add(getTxtCierre(), BorderLayout.CENTER);
		}
		return pnlCierre;
	}
	/**
	 * This method initializes pnlApertura	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlApertura() {
		if (pnlApertura == null) {
			pnlApertura = new JPanel();
			pnlApertura.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlApertura.setPreferredSize(new java.awt.Dimension(178,21));
			lblApertura = new JAMLabel();
			lblApertura.setPreferredSize(new Dimension(100, 21));
			lblApertura.setIconInput(1);
			lblApertura.setText("Apertura : ");
			pnlApertura.add(lblApertura, BorderLayout.WEST);
			pnlApertura.add(getTxtApertura(), BorderLayout.CENTER);
		}
		return pnlApertura;
	}
	/**
	 * This method initializes pnlImportes	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlImportes() {
		if (pnlImportes == null) {
			pnlImportes = new JPanel();
			// Subtotal, discounts, total and movement count share one row in equal columns, as in
			// the date row above.
			pnlImportes.setLayout(JAMUtil.JAMGridLayout(1, 4, 5, 5));
			pnlImportes.setPreferredSize(new Dimension(745, 21));
			pnlImportes.add(getPnlSubtotal());
			pnlImportes.add(getPnlDescuentos());
			pnlImportes.add(getPnlTotal());
			pnlImportes.add(getPnlMovimientos());
		}
		return pnlImportes;
	}
	/**
	 * This method initializes pnlSubtotal	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlSubtotal() {
		if (pnlSubtotal == null) {
			pnlSubtotal = new JPanel();
			pnlSubtotal.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlSubtotal.setPreferredSize(new java.awt.Dimension(200,21));
			lblSubtotal = new JAMLabel();
			lblSubtotal.setPreferredSize(new Dimension(100, 21));
			lblSubtotal.setIconInput(1);
			lblSubtotal.setText("Subtotal : ");
			pnlSubtotal.add(lblSubtotal, BorderLayout.WEST);
			pnlSubtotal.add(getTxtSubtotal(), BorderLayout.CENTER);
		}
		return pnlSubtotal;
	}
	/**
	 * This method initializes pnlDescuentos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDescuentos() {
		if (pnlDescuentos == null) {
			pnlDescuentos = new JPanel();
			pnlDescuentos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDescuentos.setPreferredSize(new java.awt.Dimension(200,21));
			lblDescuentos = new JAMLabel();
			lblDescuentos.setPreferredSize(new Dimension(100, 21));
			lblDescuentos.setIconInput(1);
			lblDescuentos.setText("Desctos. : ");
			pnlDescuentos.add(lblDescuentos, BorderLayout.WEST);
			pnlDescuentos.add(getTxtDescuentos(), BorderLayout.CENTER);
		}
		return pnlDescuentos;
	}
	/**
	 * This method initializes pnlTotal	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTotal() {
		if (pnlTotal == null) {
			pnlTotal = new JPanel();
			pnlTotal.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTotal.setPreferredSize(new java.awt.Dimension(361,21));
			lblTotal = new JAMLabel();
			lblTotal.setPreferredSize(new Dimension(100, 21));
			lblTotal.setIconInput(1);
			lblTotal.setText("Total : ");
			pnlTotal.add(lblTotal, BorderLayout.WEST);
			pnlTotal.add(getTxtTotal(), BorderLayout.CENTER);
		}
		return pnlTotal;
	}
	/**
	 * This method initializes pnlMovimientos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMovimientos() {
		if (pnlMovimientos == null) {
			pnlMovimientos = new JPanel();
			pnlMovimientos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlMovimientos.setPreferredSize(new java.awt.Dimension(178,21));
			lblMovimiento = new JAMLabel();
			lblMovimiento.setPreferredSize(new Dimension(100, 21));
			lblMovimiento.setIconInput(1);
			lblMovimiento.setText("Cant. Mov : ");
			pnlMovimientos.add(lblMovimiento, BorderLayout.WEST);
			pnlMovimientos.add(getTxtMovimiento(), BorderLayout.CENTER);
		}
		return pnlMovimientos;
	}
	/**
	 * This method initializes pnTabDocumentos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnTabDocumentos() {
		if (pnTabDocumentos == null) {
			pnTabDocumentos = new JPanel();
			pnTabDocumentos.setLayout(JAMUtil.JAMBorderLayout(5,5));
			// The footer goes SOUTH at its own preferred height. The documents grid takes the rest
			// of the tab.
			pnTabDocumentos.setPreferredSize(new Dimension(745, 73));
			pnTabDocumentos.add(getPnlPie(), BorderLayout.SOUTH);
			pnTabDocumentos.add(getGrdDocumentos(), java.awt.BorderLayout.CENTER);
		}
		return pnTabDocumentos;
	}
	/**
	 * This method initializes pnlTicketsCancelados	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTicketsCancelados() {
		if (pnlTicketsCancelados == null) {
			pnlTicketsCancelados = new JPanel();
			pnlTicketsCancelados.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// Width 120 + 50 is the 120-pixel caption plus 50 pixels for the count field. As the
			// WEST part of pnlCancelados, this panel keeps that width, and the amount panel takes
			// what remains of the row.
			pnlTicketsCancelados.setPreferredSize(new java.awt.Dimension(120+50,21));
			lblTicketsCancelados = new JAMLabel();
			lblTicketsCancelados.setPreferredSize(new Dimension(120, 21));
			lblTicketsCancelados.setJamFont(new Font("Dialog", Font.BOLD, 12));
			lblTicketsCancelados.setIconInput(1);
			lblTicketsCancelados.setText("Cancelados # :");
			
			pnlTicketsCancelados.add(lblTicketsCancelados, BorderLayout.WEST);
			pnlTicketsCancelados.add(getTxtCancelados(), BorderLayout.CENTER);
		}
		return pnlTicketsCancelados;
	}
	/**
	 * This method initializes pnlCanceladosImporte	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCanceladosImporte() {
		if (pnlCanceladosImporte == null) {
			pnlCanceladosImporte = new JPanel();
			pnlCanceladosImporte.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// This preferred width does not limit the panel, because pnlCancelados places it at
			// CENTER, where it takes all the remaining width.
			pnlCanceladosImporte.setPreferredSize(new java.awt.Dimension(120+50+80,21));
			lblImporteCancelados = new JAMLabel();
			lblImporteCancelados.setPreferredSize(new Dimension(50, 21));
			lblImporteCancelados.setIconInput(1);
			lblImporteCancelados.setJamFont(new Font("Dialog", Font.BOLD, 12));
			lblImporteCancelados.setText("$ :");
			
			pnlCanceladosImporte.add(lblImporteCancelados, BorderLayout.WEST);
			pnlCanceladosImporte.add(getTxtCanceladosImporte(), BorderLayout.CENTER);
		}
		return pnlCanceladosImporte;
	}
	/**
	 * This method initializes pnlRetirosCantidad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlRetirosCantidad() {
		if (pnlRetirosCantidad == null) {
			pnlRetirosCantidad = new JPanel();
			pnlRetirosCantidad.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlRetirosCantidad.setPreferredSize(new java.awt.Dimension(120+50,21));
			lblCantidadRetiros = new JAMLabel();
			lblCantidadRetiros.setPreferredSize(new Dimension(120, 21));
			lblCantidadRetiros.setIconInput(1);
			lblCantidadRetiros.setJamFont(new Font("Dialog", Font.BOLD, 12));
			lblCantidadRetiros.setText("Retiros # :");
			
			pnlRetirosCantidad.add(lblCantidadRetiros, BorderLayout.WEST);
			pnlRetirosCantidad.add(getTxtRetirosCanti(), BorderLayout.CENTER);
		}
		return pnlRetirosCantidad;
	}
	/**
	 * This method initializes pnlRetirosImporte1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlRetirosImporte1() {
		if (pnlRetirosImporte1 == null) {
			pnlRetirosImporte1 = new JPanel();
			pnlRetirosImporte1.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// Like the cancellation amount panel, this one sits at CENTER of its parent, so the
			// remaining width decides its size, not this preferred width.
			pnlRetirosImporte1.setPreferredSize(new java.awt.Dimension(120+50+16,21));
			lblImporteRetiros = new JAMLabel();
			lblImporteRetiros.setPreferredSize(new Dimension(50, 21));
			lblImporteRetiros.setIconInput(1);
			lblImporteRetiros.setJamFont(new Font("Dialog", Font.BOLD, 12));
			lblImporteRetiros.setText("$ :");
			
			pnlRetirosImporte1.add(lblImporteRetiros, BorderLayout.WEST);
			pnlRetirosImporte1.add(getTxtRetirosImporte(), BorderLayout.CENTER);
		}
		return pnlRetirosImporte1;
	}

	/**
	 * This method initializes txtApertura	
	 */
	private JAMInputText getTxtApertura() {
		if (txtApertura == null) {
			// Opening and closing times are shown as plain right-aligned text read straight from
			// the header row, with no time formatting.
			txtApertura = new JAMInputText(50);
			txtApertura.setPreferredSize(new java.awt.Dimension(78,21));
			txtApertura.setEditable(false);
			txtApertura.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return txtApertura;
	}
	/**
	 * This method initializes txtCierre	
	 */
	private JAMInputText getTxtCierre() {
		if (txtCierre == null) {
			txtCierre = new JAMInputText(190);
			txtCierre.setPreferredSize(new java.awt.Dimension(78,21));
			txtCierre.setHorizontalAlignment(SwingConstants.RIGHT);
			txtCierre.setEditable(false);
		}
		return txtCierre;
	}
	/**
	 * This method initializes txtSubtotal	
	 */
	private JAMInputNumber getTxtSubtotal() {
		if (txtSubtotal == null) {
			// A double-typed numeric field. doLimpiaPantalla resets it to 0.0 and
			// doCargaDatosCabeceraPie fills it from PYMVENT20_SUBTOTAL.
			txtSubtotal = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtSubtotal.setPreferredSize(new java.awt.Dimension(182,21));
			txtSubtotal.setSize(new java.awt.Dimension(182,21));
			txtSubtotal.setEditable(false);
		}
		return txtSubtotal;
	}
	/**
	 * This method initializes txtDescuentos	
	 */
	private JAMInputNumber getTxtDescuentos() {
		if (txtDescuentos == null) {
			txtDescuentos = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtDescuentos.setPreferredSize(new java.awt.Dimension(182,21));
			txtDescuentos.setEditable(false);
		}
		return txtDescuentos;
	}
	/**
	 * This method initializes txtTotal	
	 */
	private JAMInputNumber getTxtTotal() {
		if (txtTotal == null) {
			txtTotal = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtTotal.setPreferredSize(new java.awt.Dimension(78,21));
			txtTotal.setEditable(false);
		}
		return txtTotal;
	}
	/**
	 * This method initializes txtMovimiento	
	 */
	private JAMInputNumber getTxtMovimiento() {
		if (txtMovimiento == null) {
			// An integer-typed field, so doLimpiaPantalla and doCargaDatosCabeceraPie pass int
			// values to it.
			txtMovimiento = new JAMInputNumber(12, JAMInputNumber.JAMINT);
			txtMovimiento.setPreferredSize(new java.awt.Dimension(100,21));
			txtMovimiento.setEditable(false);
		}
		return txtMovimiento;
	}
	/**
	 * This method initializes txtCancelados	
	 */
	private JAMInputNumber getTxtCancelados() {
		if (txtCancelados == null) {
			txtCancelados = new JAMInputNumber(5, JAMInputNumber.JAMINT);
			txtCancelados.setEditable(false);
			txtCancelados.setFontJam(new Font("Dialog", Font.BOLD, 12));
		}
		return txtCancelados;
	}
	/**
	 * This method initializes txtCanceladosImporte	
	 */
	private JAMInputNumber getTxtCanceladosImporte() {
		if (txtCanceladosImporte == null) {
			txtCanceladosImporte = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtCanceladosImporte.setFontJam(new Font("Dialog", Font.BOLD, 12));
			txtCanceladosImporte.setEditable(false);
		}
		return txtCanceladosImporte;
	}
	/**
	 * This method initializes txtRetirosCanti	
	 */
	private JAMInputNumber getTxtRetirosCanti() {
		if (txtRetirosCanti == null) {
			txtRetirosCanti = new JAMInputNumber(5, JAMInputNumber.JAMINT);
			txtRetirosCanti.setFontJam(new Font("Dialog", Font.BOLD, 12));
			txtRetirosCanti.setEditable(false);
		}
		return txtRetirosCanti;
	}
	/**
	 * This method initializes txtRetirosImporte	
	 */
	private JAMInputNumber getTxtRetirosImporte() {
		if (txtRetirosImporte == null) {
			txtRetirosImporte = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtRetirosImporte.setFontJam(new Font("Dialog", Font.BOLD, 12));
			txtRetirosImporte.setEditable(false);
		}
		return txtRetirosImporte;
	}
	
	/**
	 * This method initializes grdCabeceraTickets	
	 */
	private JAMGrid getGrdCabeceraTickets() {
		if (grdCabeceraTickets == null) {
			grdCabeceraTickets = new JAMGrid();
			grdCabeceraTickets.setPreferredSize(new Dimension(372, 311));
			// The listener is attached to the inner JTable from retornaGrilla, not to the JAMGrid
			// wrapper. Clicks on the table cells therefore reach it.
			JTable zxGrid = grdCabeceraTickets.retornaGrilla();
			zxGrid.setBounds(new Rectangle(74, 68, 30, 32));
			zxGrid.addMouseListener(new MouseAdapter() {
				// Every click on the ticket table reads ID_PYMVENT20 from the header grid's rowset
				// at its current row, then shows that ticket's detail, payments and notes.
				// Clicking the same ticket twice reuses the cached rowsets instead of querying
				// again.
				public void mouseClicked(MouseEvent e) {
					try {
						// On a cache hit both cached rowsets are bound again through
						// doFormateaGrillas. That replaces the sorted view and reapplies the
						// column layout on each click.
						if (hashDetalleTickets.containsKey(new Integer(grdCabeceraTickets.getRowset().getInt("ID_PYMVENT20")))) {
				            JAMRowSet rstTmp = (JAMRowSet) hashDetalleTickets.get(new Integer(grdCabeceraTickets.getRowset().getInt("ID_PYMVENT20")));
				            JAMRowSet rstPag = (JAMRowSet) hashPagosTickets.get(new Integer(grdCabeceraTickets.getRowset().getInt("ID_PYMVENT20")));
				            doFormateaGrillas(SCR_DETALLE, grdDetalleTickets, rstTmp);
				            doFormateaGrillas(SCR_PAGOS, grdPagos, rstPag);
						} else {
				        	// On a cache miss the detail and payment queries run together in one
				        	// batch. Their results come back as index 0 and index 1.
				        	String[] arrSqls = new String[2];
				        	arrSqls[0] = "SELECT * FROM VW_PYMVENT21 WHERE RELA_PYMVENT20 = "+grdCabeceraTickets.getRowset().getInt("ID_PYMVENT20");
				        	arrSqls[1] = "Select * from GRID_PYMVENT22 where rela_pymvent20 = " + grdCabeceraTickets.getRowset().getInt("ID_PYMVENT20");
				        	
				        	JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSqls);
				            
				            doFormateaGrillas(SCR_DETALLE, grdDetalleTickets, rstTmp[0]);
				            doFormateaGrillas(SCR_PAGOS, grdPagos, rstTmp[1]);
				            
				            
				            // The rowsets are cached only after both grids are formatted. If
				            // formatting throws, nothing is cached and the next click queries
				            // again.
				            hashDetalleTickets.put(new Integer(grdCabeceraTickets.getRowset().getInt("ID_PYMVENT20")), rstTmp[0]);
				            hashPagosTickets.put(new Integer(grdCabeceraTickets.getRowset().getInt("ID_PYMVENT20")), rstTmp[1]);
						}
						// The notes come from the header rowset, not from the cached rowsets, so
						// they are read again on every click, hit or miss.
						txtObservaciones.setText(grdCabeceraTickets.getRowset().getString("pymvent20_notas"));
						txtNotasImpresion.setText(grdCabeceraTickets.getRowset().getString("pymvent20_notas_printer"));
						// Switches back to the Detalle tab, which is index 0 in getTabDetalles, so
						// the newly selected ticket's lines are the first thing shown.
						TabDetalles.setSelectedIndex(0);
						
					} catch (Exception ex) {

						// Query and grid errors from the click appear as a dialog with a fixed
						// prefix. The grids and notes stay as they were before the failing step.
						JAMUtil.showDialog("Error al leer Seguimiento " + ex.getMessage());
					}
				}
			});
		}
		return grdCabeceraTickets;
	}
	/**
	 * This method initializes grdDetalleTickets	
	 */
	private JAMGrid getGrdDetalleTickets() {
		if (grdDetalleTickets == null) {
			grdDetalleTickets = new JAMGrid();
			grdDetalleTickets.setPreferredSize(new Dimension(372, 311));
		}
		return grdDetalleTickets;
		
	}
	/**
	 * This method initializes grdDocumentos	
	 */
	private JAMGrid getGrdDocumentos() {
		if (grdDocumentos == null) {
			grdDocumentos = new JAMGrid();
			// The preferred size is a starting hint. At CENTER of pnTabDocumentos the grid
			// stretches to fill the tab above the footer.
			grdDocumentos.setPreferredSize(new Dimension(748, 109));
		}
		return grdDocumentos;
	}
	/**
	 * This method initializes pnlEfiStock	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlEfiStock() {
		if (pnlEfiStock == null) {
			pnlEfiStock = new JPanel();
			pnlEfiStock.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlEfiStock.setPreferredSize(new java.awt.Dimension(178,21));
			pnlEfiStock.add(getLblEfiStock(), BorderLayout.WEST);
			pnlEfiStock.add(getTxtEfiStock(), BorderLayout.CENTER);
		}
		return pnlEfiStock;
	}
	/**
	 * This method initializes lblEfiStock	
	 */
	private JAMLabel getLblEfiStock() {
		if (lblEfiStock == null) {
			lblEfiStock = new JAMLabel();
			lblEfiStock.setPreferredSize(new Dimension(100, 21));
			lblEfiStock.setIconInput(1);
			lblEfiStock.setText("Stock % : ");
		}
		return lblEfiStock;
	}
	/**
	 * This method initializes txtEfiStock	
	 */
	private JAMInputNumber getTxtEfiStock() {
		if (txtEfiStock == null) {
			// doCargaDatosCabeceraPie always sets this field with two decimals. With no rendicion
			// row it shows 0.00.
			txtEfiStock = new JAMInputNumber(5, JAMInputNumber.JAMDBL);
			txtEfiStock.setPreferredSize(new java.awt.Dimension(78,21));
			txtEfiStock.setHorizontalAlignment(SwingConstants.RIGHT);
			txtEfiStock.setEditable(false);
		}
		return txtEfiStock;
	}
	/**
	 * This method initializes tabMain	
	 */
	private JAMTab getTabMain() {
		if (tabMain == null) {
			tabMain = new JAMTab();
			// Tab order matters only for display. Tickets is index 0 and Documentos de Caja is
			// index 1.
			tabMain.addTab("Tickets", null, getSplTabTickets(), null);
			tabMain.addTab("Documentos de Caja", null, getPnTabDocumentos(), null);
		}
		return tabMain;
	}
	/**
	 * This method initializes txtObservaciones	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getTxtObservaciones() {
		if (txtObservaciones == null) {
			txtObservaciones = new JTextArea();
		}
		return txtObservaciones;
	}
	/**
	 * This method initializes txtNotasImpresion	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getTxtNotasImpresion() {
		if (txtNotasImpresion == null) {
			txtNotasImpresion = new JTextArea();
		}
		return txtNotasImpresion;
	}
	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
		}
		return jPanel;
	}
	/**
	 * This method initializes TabDetalles	
	 */
	private JAMTab getTabDetalles() {
		if (TabDetalles == null) {
			TabDetalles = new JAMTab();
			// Index 0 must remain Detalle, because the ticket click handler selects index 0 to
			// show the detail lines.
			TabDetalles.addTab("Detalle", null, getGrdDetalleTickets(), null);
			TabDetalles.addTab("Pagos", null, getGrdPagos(), null);
			TabDetalles.addTab("Observaciones", null, getTxtObservaciones(), null);
			TabDetalles.addTab("Nota de Impresion", null, getTxtNotasImpresion(), null);
		}
		return TabDetalles;
	}
	/**
	 * This method initializes grdPagos	
	 */
	private JAMGrid getGrdPagos() {
		if (grdPagos == null) {
			grdPagos = new JAMGrid();
			grdPagos.setPreferredSize(new Dimension(372, 311));
		}
		return grdPagos;
	}
	/**
	 * This method initializes pnlIngresosImporte	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlIngresosImporte() {
		if (pnlIngresosImporte == null) {
			pnlIngresosImporte = new JPanel();
			pnlIngresosImporte.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlIngresosImporte.setPreferredSize(new Dimension(120+50+16,21));
			pnlIngresosImporte.add(getLblImporteIngresos(), java.awt.BorderLayout.WEST);
			pnlIngresosImporte.add(getTxtIngresosImporte(), java.awt.BorderLayout.CENTER);
		}
		return pnlIngresosImporte;
	}
	/**
	 * This method initializes lblImporteIngresos	
	 */
	private JAMLabel getLblImporteIngresos() {
		if (lblImporteIngresos == null) {
			lblImporteIngresos = new JAMLabel();
			lblImporteIngresos.setPreferredSize(new Dimension(50,21));
			lblImporteIngresos.setIconInput(1);
			lblImporteIngresos.setJamFont(new Font("Dialog",Font.BOLD,12));
			lblImporteIngresos.setText("$ :");
		}
		return lblImporteIngresos;
	}
	/**
	 * This method initializes txtIngresosImporte	
	 */
	private JAMInputNumber getTxtIngresosImporte() {
		if (txtIngresosImporte == null) {
			txtIngresosImporte = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
			txtIngresosImporte.setFontJam(new Font("Dialog",Font.BOLD,12));
			txtIngresosImporte.setEditable(false);
		}
		return txtIngresosImporte;
	}
	/**
	 * This method initializes pnlIngresosCantidad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlIngresosCantidad() {
		if (pnlIngresosCantidad == null) {
			pnlIngresosCantidad = new JPanel();
			pnlIngresosCantidad.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlIngresosCantidad.setPreferredSize(new Dimension(120+50,21));
			pnlIngresosCantidad.add(getLblIngresosCantidad(), java.awt.BorderLayout.WEST);
			pnlIngresosCantidad.add(getTxtIngresosCantidad(), java.awt.BorderLayout.CENTER);
		}
		return pnlIngresosCantidad;
	}
	/**
	 * This method initializes lblIngresosCantidad	
	 */
	private JAMLabel getLblIngresosCantidad() {
		if (lblIngresosCantidad == null) {
			lblIngresosCantidad = new JAMLabel();
			lblIngresosCantidad.setPreferredSize(new Dimension(120, 21));
			lblIngresosCantidad.setIconInput(1);
			lblIngresosCantidad.setJamFont(new Font("Dialog",Font.BOLD,12));
			lblIngresosCantidad.setText("Ingresos # :");
		}
		return lblIngresosCantidad;
	}
	/**
	 * This method initializes txtIngresosCantidad	
	 */
	private JAMInputNumber getTxtIngresosCantidad() {
		if (txtIngresosCantidad == null) {
			txtIngresosCantidad = new JAMInputNumber(5,JAMInputNumber.JAMINT);
			txtIngresosCantidad.setFontJam(new Font("Dialog",Font.BOLD,12));
			txtIngresosCantidad.setEditable(false);
		}
		return txtIngresosCantidad;
	}
	/**
	 * This method initializes pnlCancelados	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCancelados() {
		if (pnlCancelados == null) {
			pnlCancelados = new JPanel();
			pnlCancelados.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlCancelados.add(getPnlTicketsCancelados(), java.awt.BorderLayout.WEST);
			pnlCancelados.add(getPnlCanceladosImporte(), java.awt.BorderLayout.CENTER);
		}
		return pnlCancelados;
	}
	/**
	 * This method initializes pnlRetiros	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlRetiros() {
		if (pnlRetiros == null) {
			pnlRetiros = new JPanel();
			pnlRetiros.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlRetiros.add(getPnlRetirosCantidad(), java.awt.BorderLayout.WEST);
			pnlRetiros.add(getPnlRetirosImporte1(), java.awt.BorderLayout.CENTER);
		}
		return pnlRetiros;
	}
	/**
	 * This method initializes pnlIngresos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlIngresos() {
		if (pnlIngresos == null) {
			pnlIngresos = new JPanel();
			pnlIngresos.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlIngresos.add(getPnlIngresosCantidad(), java.awt.BorderLayout.WEST);
			pnlIngresos.add(getPnlIngresosImporte(), java.awt.BorderLayout.CENTER);
		}
		return pnlIngresos;
	}
	/**
	 * This method initializes pnlMovimientosExtras	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMovimientosExtras() {
		if (pnlMovimientosExtras == null) {
			pnlMovimientosExtras = new JPanel();
			// Three stacked rows in the footer: incomes, withdrawals and cancellations.
			pnlMovimientosExtras.setLayout(JAMUtil.JAMGridLayout(3,1,5,5));
			pnlMovimientosExtras.setPreferredSize(new java.awt.Dimension(330,21));
			pnlMovimientosExtras.add(getPnlIngresos(), null);
			pnlMovimientosExtras.add(getPnlRetiros(), null);
			pnlMovimientosExtras.add(getPnlCancelados(), null);
		}
		return pnlMovimientosExtras;
	}
	/**
	 * This method initializes splTabTickets	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getSplTabTickets() {
		if (splTabTickets == null) {
			splTabTickets = new JSplitPane();
			// The header grid on the left starts 350 pixels wide. The detail tabs take the right
			// side, and the one-touch arrows can collapse either side.
			splTabTickets.setDividerLocation(350);
			splTabTickets.setOneTouchExpandable(true);
			splTabTickets.setRightComponent(getTabDetalles());
			splTabTickets.setLeftComponent(getGrdCabeceraTickets());
		}
		return splTabTickets;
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
			// A preferred height of 73 fits the three 21-pixel rows of pnlMovimientosExtras with
			// two 5-pixel gaps.
			pnlPie.setPreferredSize(new java.awt.Dimension(100,73));
			// At EAST the movements block keeps its 330-pixel preferred width. It is stretched to
			// the footer's full height, so the GridLayout splits that height among its three rows.
			pnlPie.add(getPnlMovimientosExtras(), java.awt.BorderLayout.EAST);
		}
		return pnlPie;
	}
}

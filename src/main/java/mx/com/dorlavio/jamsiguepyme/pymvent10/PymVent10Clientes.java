/*
 * Builds and drives a Swing customer-maintenance panel for a point-of-sale screen. A three-tab
 * JAMTab holds the customer grid, an edit form with ticket and invoice history grids, and an image
 * explorer for scanned documents. The Alta and Modifica buttons fill the form, set logAltaReto and
 * swap which tabs are enabled. Acepta then validates, writes PYMVENT24_CAB_CLIENTES by SQL,
 * mirrors the same values into the in-memory rstClientes, saves image rows, and finally assigns or
 * cancels a ticket's invoice. The owning panel objThis is shared throughout: its rowset rstTroncal
 * receives the customer id on a grid double-click, and its empresa and caja selections feed the
 * saved rows.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import mx.com.dorlavio.jamcodpostales.JAMCodPostales;
import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.image.JAMImageExplorer;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAlta;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonDetalle;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonModifica;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonPrinter;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsica.SicCont02CFD;
import mx.com.dorlavio.jamsiguepyme.PymInve10;
import mx.com.dorlavio.jamsiguepyme.pymvent10.backcode.ClientesSaldosCredito;
import mx.com.dorlavio.jamsoc.SocUsua02Rfc;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Clientes extends JPanel {

	/**
	 * Message shown by the Nota Venta button when launching the configured PDF program fails. It
	 * is built once, with JAMUtil.getCrlf line breaks between the sentences.
	 */
	private final static String strPdfErrorInfo = new StringBuilder("No se ha configurado el camino donde se encuentra el programa Acrobat.").append(JAMUtil.getCrlf())
	.append("Si no lo ha instalo, instale el Acrobat Reader y luego configure su camino").append(JAMUtil.getCrlf())
	.append("en el panel de control del sistema, en el menu principal.").append(JAMUtil.getCrlf())
	.append("Los archivos xml y pdf se encuentran en el directorio JAMResource, subdirectorio").append(JAMUtil.getCrlf())
	.append("la instancia que su empresa ha registrado").toString();

	private static final long serialVersionUID = 1L;
	private JPanel pnlClientes = null;
	private JPanel pnlDescripcion = null;
	private JPanel pnlDireccion = null;
	private JPanel pnlTelefonos = null;
	private JPanel pnlCumpleanosCorreo = null;
	private JPanel pnlCumpleanos = null;
	private JPanel pnlCorreoPorcentaje = null;
	private JPanel pnlClientesGrilla = null;
	private JPanel pnlDireccionNros = null;
	private JPanel pnlTelefonosDocumento = null;
	private SocUsua02Rfc pnlDocumento = null;
	private JPanel pnlCorreo = null;
	private JPanel pnlDescuento = null;
	private JPanel pnlMenuCentro = null;
	private JPanel pnlCodPostal = null;
	private JPanel pnlCredito = null;
	private JPanel pnlMenuClientes = null;
	private JPanel pnlDescuentoCredito = null;
	private JPanel pnlDescuentoCredito1 = null;
	private JPanel pnCorreo = null;
	private JPanel pnlNroExt = null;
	private JPanel pnlNros = null;
	private JPanel pnlNroInt = null;
	private JPanel pnlNroPiso = null;
	private JPanel pnlTabGrilla = null;
	private JPanel pnlBotonAlta = null;
	private JPanel pnlBotones = null;
	private JPanel tabDatos = null;
	private JPanel pnlMedPliega = null;
	private JPanel jPanel = null;
	private JPanel jPanel2 = null;
	private JPanel pnlNorte = null;
	private JPanel pnlDocumento1 = null;
	private JPanel pnlCentro = null;
	private JPanel pnlCabTickes = null;
	private JPanel pnlIzq = null;
	private JPanel pnlBuscaTicket = null;
	private JPanel pnlTipoPersona = null;
	private JPanel pnlFechaHasta = null;
	private JPanel pnlFechas = null;
	private JPanel pnlFechaDesde = null;
	private JPanel pnlUsuario = null;
	private JPanel pnlTipoSociedad = null;
	private JPanel pnlDocumentos = null;
	private JPanel pnlPieHistorico = null;
	private JButton btoIzq = null;
	private JToggleButton btoIVA = null;
	private JSplitPane pnlClientesTickes = null;
	private JToolBar tbtMenuCliente = null;
	private JCheckBox chkCancelaFactura = null;
	private JDateChooser datCumpleanos = null;
	private JDateChooser datFechaDesde = null;
	private JDateChooser datFechaHasta = null;
	private JAMTab tabMain1 = null;
	/**
	 * Full customer rowset handed in by the caller. The grid shows either this rowset or a
	 * filtered copy of it, and every insert, update or delete made here is also applied to this
	 * rowset, so the data stays current without a new query.
	 */
	private JAMRowSet rstClientes;
	/**
	 * Empty template with the customer columns; doBuscaCliente copies it to receive the rows that
	 * match a search.
	 */
	private JAMRowSet rstClientesVacio;
	/**
	 * Header rowset with the GRID_PYMVENT20 columns and no rows, from a FIRST 0 query; it is
	 * loaded into grdCabTickes whenever the history must be cleared.
	 */
	private JAMRowSet rstCabVacio;
	/**
	 * Empty ticket-detail rowset; it is loaded into grdDetTickets when the header grid has no
	 * rows.
	 */
	private JAMRowSet rstDetVacio;
	/**
	 * Image rowset read with RELA_PYMVENT24 = -1, used as an empty template; Alta and Modifica
	 * give the image explorer a copy of it when the customer has no stored images.
	 */
	private JAMRowSet rstImagenesVacio;
	private JAMGrid grdDetTickets = null;
	private JAMGrid grdCabTickes = null;
	private JAMGrid grdClientes = null;
	private JAMLabel lblCliente = null;
	private JAMLabel lblDireccion = null;
	private JAMLabel lblTelefonos = null;
	private JAMLabel lblCumpleanos = null;
	private JAMLabel lblDescuento = null;
	private JAMLabel lblCredito = null;
	private JAMLabel lblNroExt = null;
	private JAMLabel lblNroInt = null;
	private JAMLabel lblNroPiso = null;
	private JAMLabel lblTicketAgregar = null;
	private JAMLabel lblTipoPersona = null;
	private JAMLabel lblFechaDesde = null;
	private JAMLabel lblTipoSociedad = null;
	private JAMLabel lblUsuario = null;
	private JAMLabel lblFechaHasta = null;
	private JAMLabel lblcorreo = null;
	private JAMInputText txtCorreo = null;
	private JAMInputText txtCliente = null;
	private JAMInputText txtDireccion = null;
	private JAMInputText txtTelefonos = null;
	private JAMInputText txtNroExt = null;
	private JAMInputText txtNroInt = null;
	private JAMInputText txtNroPiso = null;
	private JAMInputText txtUsuario = null;
	private JAMInputNumber txtDescuento = null;
	/**
	 * Helper number field used only by getCliente, to turn the stored discount into a string with
	 * two decimals.
	 */
	private JAMInputNumber txtDblTmp;
	private JAMInputNumber txtCredito = null;
	private JAMInputNumber txtTicketAgregar = null;
	private JAMButtonAceptar btoAcepta = null;
	private JAMButtonCancelar btoCancela = null;
	private JAMButtonDetalle btoClienteVeHistorico = null;
	private JAMButtonAlta btoAlta = null;
	private JAMButtonModifica btoModi = null;
	private JAMButtonPrinter btoImprimeFactura = null;
	private JAMButtonDetalle btoClienteSaldos = null;
	private JAMCombo cboTipoPersona = null;
	private JAMCombo cboTipoSociedad = null;
	/**
	 * Counter for temporary ids: it starts at 0 and is pre-decremented on each insert, so the
	 * first new customer row gets -1 and the next gets -2, until JAMLastId replaces that id. Alta
	 * also passes its current value to the image explorer as the owner id.
	 */
	private int intIdFalsoCliente;
	/**
	 * Owning point-of-sale panel. It is null when one of the short constructors is used; two grid
	 * listeners check for that, while the other listeners and getters use it directly.
	 */
	private PymVent10PuntoDeVenta objThis = null;
	private JAMCodPostales objCodPostal = null;
	/**
	 * True after Alta and false after Modifica; Acepta passes it on, so it decides between the
	 * INSERT and the UPDATE path.
	 */
	private boolean logAltaReto = false;
	/**
	 * Set only by setEnebledClientes. It is false while the customer being edited has a
	 * PYMVENT24_USUARIO value, and in that case Acepta skips all customer writes and only runs
	 * doFacturacion.
	 */
	private boolean logGrabaCliente = true;
	private JAMImageExplorer pnlImageExplorer = null;
	/**
	 * Day.month.year pattern with a zero-padded day and month, used for the two date literals of
	 * the history query.
	 */
	private SimpleDateFormat fecha = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * GRID_PYMVENT22 rows of the ticket last loaded by doLlamaDetalle. They are passed to the
	 * invoice printer, so they match the selected ticket only if that ticket was clicked or
	 * auto-selected.
	 */
	private JAMRowSet rstCambioHist = null;
	private JAMButtonVe btoNota = null;
	private JPanel pnlTelefonos1 = null;
	private JAMInputText txtTelefonos1 = null;
	private Frame frame = null;
	private JPanel pnlCreditoDias = null;
	private JAMLabel lblCreditoDias = null;
	private JAMInputNumber txtCreditoDias = null;
	private JPanel pnlCentroCreditos = null;
	
	public PymVent10Clientes(JAMRowSet argCliente, JAMRowSet argClientesVacio,
								JAMRowSet argDetalleVacio, PymVent10PuntoDeVenta argThis) {
	    // The order of the steps is required: objThis is set before initialize() so the lazy
	    // getters can hand it to the input fields, to JAMCodPostales and to SocUsua02Rfc, and all
	    // components exist before the combos and grids below get their models.
	    super();
	    try {
	    	objThis = argThis;
			initialize();
			// All four queries go to the database in one getRowSets call, and the results come
			// back in the same order. Index 0 is the empty ticket header, 1 the person types, 2
			// the company types and 3 the empty image template.
			String[] arrSql = new String[4];
			arrSql[0] = "SELECT FIRST 0 * FROM GRID_PYMVENT20";
			arrSql[1] = "SELECT * FROM CBO_TIPODEPERSONAS";
			arrSql[2] = "SELECT * FROM CBO_TIPOSOCIEDADES";
			arrSql[3] = "SELECT * FROM PYMVENT29_MOV_UPLOADS WHERE RELA_PYMVENT24 = -1";
			
			rstClientes = argCliente;
			rstClientesVacio = argClientesVacio;
			JAMRowSet[] rstRow = JAMClienteDB.getRowSets(arrSql);
			rstCabVacio = rstRow[0];
			rstDetVacio = argDetalleVacio;
			rstImagenesVacio = rstRow[3];
			// txtDblTmp is created after this line, so doFormateaGrillaCliente must not rely on
			// it.
			doFormateaGrillaCliente(argCliente);
			txtDblTmp = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
			// rstDetVacio is assigned above this line because, with zero header rows,
			// doFormateaGrillaHistoricoCab falls through to format the detail grid with it.
			doFormateaGrillaHistoricoCab(rstCabVacio);
			// Both combos use ID_SOCSYST10 as the id that getId and positionAt work with, and
			// SOCSYST10_FILTRO_DES as the text the user sees.
			cboTipoPersona.setModel(new JAMComboView(rstRow[1],"ID_SOCSYST10","SOCSYST10_FILTRO_DES", true) );
			cboTipoSociedad.setModel(new JAMComboView(rstRow[2],"ID_SOCSYST10","SOCSYST10_FILTRO_DES", true) );
			datFechaDesde.setDate(JAMLibKernel.getFecha());
			datFechaHasta.setDate(JAMLibKernel.getFecha());
		} catch (Exception eg) {
			// Any failure during loading is reported in one dialog. The panel stays built, but any
			// grid or combo that was not yet given a model stays empty.
			JAMUtil.showDialog(new StringBuilder().append("Error al leer los datos de Clientes : ").append(eg.getMessage()).toString(),objThis);
		}
	}
	/**
	 * The short constructors only build the component tree. objThis and all rowsets stay null, so
	 * none of the grids is given a view.
	 */
	public PymVent10Clientes() {
		super();
		initialize();
	}
	public PymVent10Clientes(LayoutManager layout) {
		super(layout);
		initialize();
	}
	public PymVent10Clientes(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}
	public PymVent10Clientes(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}

	/**
	 * Returns three strings: the name, the phones exactly as stored (both numbers joined by "|"),
	 * and the discount with two decimals. When id is 0 or less, is not found, or an exception
	 * occurs, all three stay "". Only the rowset the grid shows at that moment is searched, so
	 * after a search filter a customer outside the filter is not found.
	 */
	public String[] getCliente(int id) {
		String[] arrReto = new String[3];
		try {
			arrReto[0] = "";
			arrReto[1] = "";
			arrReto[2] = "";
			if (id > 0) {
				// find positions the grid rowset on the matching row, and the getters below read
				// from that row.
				if (grdClientes.getRowset().find("ID_PYMVENT24", id)) {
					txtDblTmp.setNumber(grdClientes.getRowset().getDouble("PYMVENT24_DESCUENTO"),2);
					arrReto[0] = grdClientes.getRowset().getString("PYMVENT24_CLIENTE");
					arrReto[1] = grdClientes.getRowset().getString("PYMVENT24_TELEFONOS");
					arrReto[2] = txtDblTmp.getNumberStr();
				}
			}				
		} catch (Exception e) {
		}
		return arrReto;
	}
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        // Only the outer panel is added here. Its getter calls every nested getter in turn, so
        // this single line creates all the fields that the constructor and the listeners use
        // afterwards.
        this.setSize(841, 557);
        this.setLayout(JAMUtil.JAMBorderLayout(5, 5));
        this.add(getPnlClientesGrilla(), BorderLayout.CENTER);
	}
	/**
	 * Gives the grid a new sorted view of the rowset, hides every column, then names and shows
	 * eight of them. It is called at construction and by every doBuscaCliente, so the layout is
	 * the same whether the full rowset or a filtered copy is shown.
	 */
	private void doFormateaGrillaCliente(JAMRowSet argRowSet) {
        grdClientes.setSortedView(new JAMSortedView(argRowSet));
        grdClientes.setAllColumnsVisible(false);
        grdClientes.getColumn("PYMVENT24_USUARIO").setHeader("Usuario");
        grdClientes.getColumn("PYMVENT24_CLIENTE").setHeader("Cliente");
        grdClientes.getColumn("PYMVENT24_DIRECCION").setHeader("Direccion");
        grdClientes.getColumn("PYMVENT24_NROEXT").setHeader("No.");
        grdClientes.getColumn("PYMVENT24_CORRERO").setHeader("Correo");
        grdClientes.getColumn("PYMVENT24_CODPOSTAL").setHeader("Cod. Postal");
        grdClientes.getColumn("PYMVENT24_TELEFONOS").setHeader("Telefonos");
        grdClientes.getColumn("PYMVENT24_CUMPLEANOS").setHeader("Cumpleanos");

        grdClientes.getColumn("PYMVENT24_USUARIO").setVisible(true);
        grdClientes.getColumn("PYMVENT24_CLIENTE").setVisible(true);
        grdClientes.getColumn("PYMVENT24_DIRECCION").setVisible(true);
        grdClientes.getColumn("PYMVENT24_NROEXT").setVisible(true);
        grdClientes.getColumn("PYMVENT24_CORRERO").setVisible(true);
        grdClientes.getColumn("PYMVENT24_CODPOSTAL").setVisible(true);
        grdClientes.getColumn("PYMVENT24_TELEFONOS").setVisible(true);
        grdClientes.getColumn("PYMVENT24_CUMPLEANOS").setVisible(true);
        
        grdClientes.adjustcolumnWidht("PYMVENT24_CLIENTE",400);
        grdClientes.adjustcolumnWidht("PYMVENT24_TELEFONOS",300);
        
        grdClientes.repaint();
	}
	/**
	 * Shows all the columns, titles the known ones, hides the three link columns and sorts by
	 * ticket number. Then it either selects the first ticket and loads its lines, or clears the
	 * detail grid when there are no tickets. Alta, Modifica, Historico and the ticket-number field
	 * all call it, so the detail grid and rstCambioHist always follow the header grid.
	 */
	private void doFormateaGrillaHistoricoCab(JAMRowSet argRowSet) throws Exception {
        grdCabTickes.setSortedView(new JAMSortedView(argRowSet));
        grdCabTickes.setAllColumnsVisible(true);
        grdCabTickes.getColumn("MARCA").setVisible(true);
        grdCabTickes.addSortKey("PYMVENT20_DOCNRO");
        grdCabTickes.getColumn("ID_PYMVENT20").setHeader("Clave");
        grdCabTickes.getColumn("SOCWFLO01_DESCRI").setHeader("Sucursal");
        grdCabTickes.getColumn("PRESUPUESTO").setHeader("Cotiza");
        grdCabTickes.getColumn("CANCELADO").setHeader("Cancelado");
        // CREDITO is titled inside its own try, so a view without that column leaves the rest of
        // the formatting intact.
        try {
			grdCabTickes.getColumn("CREDITO").setHeader("Credito");
		} catch (Exception e) {
		}
        grdCabTickes.getColumn("PYMVENT20_DOCNRO").setHeader("Ticket");
        grdCabTickes.getColumn("PYMVENT20_SUBTOTAL").setHeader("SubTotal");
        grdCabTickes.getColumn("PYMVENT20_DESCUENTOS").setHeader("Descuentos");
        grdCabTickes.getColumn("PYMVENT20_TOTAL").setHeader("Importe");
        grdCabTickes.getColumn("PYMVENT20_FAPL").setHeader("Fecha");
        grdCabTickes.getColumn("PYMVENT28_DOCNRO").setHeader("Factura #");
        grdCabTickes.getColumn("PYMVENT28_FAPL").setHeader("Fecha");
        grdCabTickes.getColumn("PYMVENT28_CANCELADO").setHeader("Cancelado");

		grdCabTickes.getColumn("RELA_SOCSYST01").setVisible(false);
		grdCabTickes.getColumn("RELA_SOCWFLO01").setVisible(false);
		grdCabTickes.getColumn("RELA_PYMVENT24").setVisible(false);

        grdCabTickes.adjustcolumnWidht("ID_PYMVENT20",100);
        grdCabTickes.adjustcolumnWidht("SOCWFLO01_DESCRI",100);
        grdCabTickes.adjustcolumnWidht("PYMVENT20_DOCNRO",100);
        grdCabTickes.adjustcolumnWidht("PYMVENT20_SUBTOTAL",100);
        grdCabTickes.adjustcolumnWidht("PYMVENT20_DESCUENTOS",100);
        grdCabTickes.adjustcolumnWidht("PYMVENT20_TOTAL",100);
        grdCabTickes.adjustcolumnWidht("PYMVENT20_FAPL",100);
        grdCabTickes.adjustcolumnWidht("PYMVENT28_DOCNRO",100);
        grdCabTickes.adjustcolumnWidht("PYMVENT28_FAPL",100);
        grdCabTickes.adjustcolumnWidht("PYMVENT28_CANCELADO",100);

        grdCabTickes.repaint();
        // With rows present, the first row is made current and selected before doLlamaDetalle,
        // because doLlamaDetalle reads ID_PYMVENT20 from the current row. With none, the empty
        // detail template is shown so that no lines from an earlier ticket remain.
        if (grdCabTickes.getRowCountReal() != 0) {
            grdCabTickes.getRowset().first();
            grdCabTickes.setSelectionRow(0,0);
            doLlamaDetalle();
        } else
            doFormateaGrillaHistoricoDet(rstDetVacio);
	} 
	/**
	 * Same pattern as the header grid: new sorted view, all columns hidden, then ten columns
	 * titled and shown, sorted by product code. The lower-case column name pymvent21_adeudo is
	 * used as the rowset spells it. A non-empty result gets its first row selected.
	 */
	private void doFormateaGrillaHistoricoDet(JAMRowSet argRowSet) throws Exception {
        grdDetTickets.setSortedView(new JAMSortedView(argRowSet));
        grdDetTickets.setAllColumnsVisible(false);

        grdDetTickets.addSortKey("PYMVENT21_CODIGO");
        grdDetTickets.getColumn("PYMVENT21_CANTIDAD").setHeader("Cantidad");
        grdDetTickets.getColumn("PYMVENT21_CODIGO").setHeader("Codigo");
        grdDetTickets.getColumn("PYMVENT21_DESCRIPCION").setHeader("Producto");
        grdDetTickets.getColumn("PYMVENT21_IMPOUNITARIO").setHeader("Precio");
        grdDetTickets.getColumn("PYMVENT21_IMPOSUBTOTAL").setHeader("Importe");
        grdDetTickets.getColumn("PYMVENT21_DESCUENTOS").setHeader("Descuento");
        grdDetTickets.getColumn("PYMVENT21_PORCENTAJE").setHeader("Porcentaje");
        grdDetTickets.getColumn("PYMVENT21_TOTAL").setHeader("SubTotal");
        grdDetTickets.getColumn("pymvent21_adeudo").setHeader("Adeudo");
        grdDetTickets.getColumn("RESERVACION").setHeader("Reservacion");

        grdDetTickets.getColumn("PYMVENT21_CANTIDAD").setVisible(true);
        grdDetTickets.getColumn("PYMVENT21_CODIGO").setVisible(true);
        grdDetTickets.getColumn("PYMVENT21_DESCRIPCION").setVisible(true);
        grdDetTickets.getColumn("PYMVENT21_IMPOUNITARIO").setVisible(true);
        grdDetTickets.getColumn("PYMVENT21_IMPOSUBTOTAL").setVisible(true);
        grdDetTickets.getColumn("PYMVENT21_DESCUENTOS").setVisible(true);
        grdDetTickets.getColumn("PYMVENT21_PORCENTAJE").setVisible(true);
        grdDetTickets.getColumn("PYMVENT21_TOTAL").setVisible(true);
        grdDetTickets.getColumn("pymvent21_adeudo").setVisible(true);
        grdDetTickets.getColumn("RESERVACION").setVisible(true);

        grdDetTickets.adjustcolumnWidht("PYMVENT21_DESCRIPCION",300);
        grdDetTickets.adjustcolumnWidht("RESERVACION",300);

        grdDetTickets.repaint();
        if (grdDetTickets.getRowCountReal() != 0) {
            grdDetTickets.getRowset().first();
            grdDetTickets.setSelectionRow(0,0);
        }
	} 
	/**
	 * Loads the lines of the current header ticket. It first resets the cancel-invoice box for
	 * that ticket, then reads the detail view and GRID_PYMVENT22 in one call keyed by the same
	 * ID_PYMVENT20. Exceptions are ignored, so after a failure the detail grid and rstCambioHist
	 * can still hold the previous ticket's data.
	 */
	private void doLlamaDetalle() {
        try {
            doActivaCancelar();
            
            String[] arrSql = new String[2];
            arrSql[0] = new StringBuilder("Select * from GRID_PYMVENT21_PV where RELA_PYMVENT20 = ").append(grdCabTickes.getRowset().getInt("ID_PYMVENT20")).toString();
            arrSql[1] = new StringBuilder("Select * from GRID_PYMVENT22 where rela_pymvent20 = ").append(grdCabTickes.getRowset().getInt("ID_PYMVENT20")).toString();
            
            JAMRowSet[] rstRead = JAMClienteDB.getRowSets(arrSql);
            doFormateaGrillaHistoricoDet(rstRead[0]);
            rstCambioHist = rstRead[1];
        } catch(Exception e){}
	}

	/**
	 * Zeroes the ticket-number field and turns the cancel-invoice box off. It turns the box back
	 * on only when the current header row has a PYMVENT28_DOCNRO and no PYMVENT28_CANCELADO. For
	 * example, a ticket with invoice number "A1" and no cancel date enables the box, while one
	 * that already has a cancel date leaves it disabled. Errors also leave it disabled.
	 */
	private void doActivaCancelar() {
		txtTicketAgregar.setNumber(0);
        // activar o desactivar el check de cancelar factura 
        chkCancelaFactura.setSelected(false);
        chkCancelaFactura.setEnabled(false);
        try {
			if (grdCabTickes.getRowset().getRowcount() != 0) {
				if (grdCabTickes.getRowset().getDateTime("PYMVENT28_CANCELADO") == null) {
					// solo una factura emitida y no cancelada puede cancelarse
					if (grdCabTickes.getRowset().getString("PYMVENT28_DOCNRO") != null)
						chkCancelaFactura.setEnabled(true);
				}
			}
		} catch (Exception e) {}
	}
	/**
	 * Runs the checks in order and throws at the first failure; Acepta shows that message in a
	 * dialog. Editing needs exactly one selected grid row. Then come the name, the postal code, at
	 * least one phone, exactly 10 characters for the first phone, the person type and, for MORAL,
	 * a company type. Duplicate checks and the optional user name follow.
	 */
	private void doEventoAltaModificaClienteValidar(boolean logAlta) throws Exception {
        if (!logAlta) {
        	if (grdClientes.getSelectedRows() == null || grdClientes.getSelectedRows().length != 1)
                throw new Exception("Debe seleccionar un Cliente de la Grilla para Modificar");
        }
        if (txtCliente.getText().equalsIgnoreCase(""))
        	throw new Exception("Debe Ingresar el Cliente");
        if (!objCodPostal.getValida())
            throw new Exception("Debe Ingresar el codigo postal");
        if (txtTelefonos.getText().equalsIgnoreCase("") && txtTelefonos1.getText().equalsIgnoreCase(""))
            throw new Exception("Debe Ingresar por lo menos un telefono");
        if (!txtTelefonos.getText().equalsIgnoreCase("") && txtTelefonos.getText().length() != 10)
            throw new Exception("El telefono debe ser de 10 numeros, con clave LADA");
		// The return value is not used. Any exception thrown here stops the validation and becomes
		// the dialog message.
		pnlDocumento.getValida();
		if (cboTipoPersona.getId() == -1)
            throw new Exception("Debe ingresar el tipo de Persona del cliente");
		// getRowset on the combo reads the row of the selected person type, and its
		// SOCSYST10_CODIGO decides whether a company type is required.
		if (cboTipoPersona.getRowset().getString("SOCSYST10_CODIGO").equalsIgnoreCase("MORAL")) {
			if (cboTipoSociedad.getId() == -1)
	            throw new Exception("Debe ingresar el tipo de sociedad si selecciono PERSONA MORAL");
		}
		// Both phones are trimmed before comparing. Two empty fields were already rejected above,
		// so this only catches equal entries: "5512345678" typed in both fields fails.
		if (txtTelefonos.getText().trim().equalsIgnoreCase(txtTelefonos1.getText().trim()))
            throw new Exception("Los telefonos deben ser diferentes o solo uno");
        // For a new customer the phone, the name and the branch-plus-RFC key are searched in the
        // grid's rowset. After a search filter that rowset holds only the filtered rows.
        if (logAlta) {
			if (grdClientes.getRowset().findAll("PYMVENT24_TELEFONOS", txtTelefonos.getText().trim(), false))
				throw new Exception("El Telefono Ingresado ya Existe");
        	if (grdClientes.getRowset().find("PYMVENT24_CLIENTE", txtCliente.getText().trim()))
        		throw new Exception("El Cliente Ingresado ya Existe");
			// The docufind key is the branch string followed directly by the RFC: branch "01" and
			// RFC "R" give "01R".
			if (grdClientes.getRowset().find("docufind",new StringBuilder().append(pnlDocumento.getSucursal()).append(pnlDocumento.getRfc(true)).toString()))
				throw new Exception("El Documento Ingresado ya Existe");
        } else {
			// While editing, each findExclude variant skips the row whose ID_PYMVENT24 is the
			// selected one, so the customer's own unchanged values do not count as duplicates.
			// Editing also checks the bare RFC against docufind, which the new-customer path does
			// not.
			if (grdClientes.getRowset().findExcludeAll("PYMVENT24_TELEFONOS", txtTelefonos.getText().trim(),"ID_PYMVENT24",grdClientes.getRowset().getInt("ID_PYMVENT24")))
				throw new Exception("El Telefono Ingresado ya Existe");
			if (grdClientes.getRowset().findExclude("PYMVENT24_CLIENTE", txtCliente.getText().trim(),"ID_PYMVENT24",grdClientes.getRowset().getInt("ID_PYMVENT24")))
				throw new Exception("El Cliente Ingresado ya Existe");
			if (grdClientes.getRowset().findExclude("docufind",pnlDocumento.getRfc(true),"ID_PYMVENT24",grdClientes.getRowset().getInt("ID_PYMVENT24")))
				throw new Exception("El RFC Ingresado ya Existe");
			if (grdClientes.getRowset().findExclude("docufind",new StringBuilder().append(pnlDocumento.getSucursal()).append(pnlDocumento.getRfc(true)).toString(),"ID_PYMVENT24",grdClientes.getRowset().getInt("ID_PYMVENT24")))
				throw new Exception("El Documento Ingresado ya Existe");
			
        }
        
         // The user name is checked only while the field is editable and not blank. It must have
         // exactly 10 characters after trimming and must not already exist according to
         // JAMValidaUsuarioSecurity. The operator must also accept the warning that the customer
         // becomes locked; choosing cancel throws, so nothing is saved.
         if (txtUsuario.getEditable())
         	if (!txtUsuario.getText().trim().equalsIgnoreCase("")) {
         		if (txtUsuario.getText().trim().length() != 10) {
         			throw new Exception("El Usuario debe tener 10 caracteres");
         		} else {
	         		if (JAMUtil.JAMValidaUsuarioSecurity(txtUsuario.getText().trim()))
	         			throw new Exception("El Usuario Ingresado YA EXISTE.");
	                 if (!JAMUtil.showDialogOkCancel(new StringBuilder().append("Recuerde que una vez que agregue USUARIO, este cliente quedara")
	                 		.append(JAMUtil.getCrlf()).append("bloqueado y todas sus modificaciones debera hacerlo a traves del SiguePYME")
	                 		.append(JAMUtil.getCrlf()).append("Sin embargo, podra referenciar a el en los tickets como siempre")
	                 		.toString()))
	             		throw new Exception("Se cancelo la creacion del USUARIO PYME.");
         		}
         	}
			
	}
	/**
	 * For an editable customer, the database row is written first, then the grid, the images and
	 * the files, and finally the ticket step runs with the id doClienteEnBaseDeDatos returns (-1
	 * for a new customer). For a locked customer, only doFacturacion runs, with the selected grid
	 * row's id.
	 */
	private void doEventoAltaModificaCliente(boolean logAlta) throws Exception {
		if (logGrabaCliente) {
			int intIdRela24 = doClienteEnBaseDeDatos(logAlta);
			doClienteEnGrillaImagenesEnBaseDeDatos(logAlta,intIdRela24);
			doFacturacion(intIdRela24);
		} else {
			doFacturacion(grdClientes.getRowset().getInt("ID_PYMVENT24"));
		}

	}
	// duplica las comillas simples para usar el texto dentro de un literal SQL
	private static String doComillasSql(String argTexto) {
		if (argTexto == null)
			return null;
		// Each single quote is doubled, so O'Hara becomes O''Hara inside the literal. A null input
		// returns null, and StringBuilder.append then writes the four letters null inside the
		// quotes.
		return argTexto.replace("'", "''");
	}
	/**
	 * Validates first, so a rejected form writes nothing. It then builds one INSERT or UPDATE from
	 * the form and runs it. It returns -1 for an insert and the edited row's id for an update. Any
	 * database error is rethrown with the prefix "No pudo Actualizarse los Datos ".
	 */
	private int doClienteEnBaseDeDatos(boolean logAlta) throws Exception {
		// The quoted slashes give zero-padded month, then day, then four-digit year, separated by
		// "/". The same text is written to PYMVENT24_CUMPLEANOS by both the INSERT and the UPDATE.
		SimpleDateFormat sdf = new SimpleDateFormat("MM'/'dd'/'yyyy");
		String cCumple = sdf.format(datCumpleanos.getDate());
		String cCodPos = new Integer(objCodPostal.getIdLocalidad()).toString();
		// These are ready-made SQL fragments. An empty branch becomes the literal '' rather than
		// NULL, and a missing company type or user name becomes the unquoted word null.
		String strIdentid = "''";
		String strSocTipo = "null";
		String strUsuario = "null";
		String[] arrSql = new String[1];
		int intIdRetor = -1;
		
		// valida si los datos son correctos o espera otra cosa
		doEventoAltaModificaClienteValidar(logAlta);
		
		try {
			if (!txtUsuario.getText().trim().equalsIgnoreCase(""))
				strUsuario = new StringBuilder().append("'").append(doComillasSql(txtUsuario.getText().trim())).append("'").toString();
			if (cboTipoSociedad.getId() != -1)
				strSocTipo = new Integer(cboTipoSociedad.getId()).toString();
			if (!pnlDocumento.getSucursal().equalsIgnoreCase(""))
				strIdentid =  new StringBuilder().append("'").append(doComillasSql(pnlDocumento.getSucursal())).append("'").toString();
			
			
	        // The values follow the column list in order. RELA_SICINGR01 gets null, RELA_SOCUSUA42
	        // the locality id from the postal-code panel, RELA_SOCSYST01 the empresa combo id, and
	        // RELA_SOCWFLO01 the current row of the caja grid. The two phones are joined with "|",
	        // so "5512345678" and "casa" are stored as "5512345678|casa". Discount, credit and
	        // days are written unquoted from getNumberStr.
	        if (logAlta) {
	        	arrSql[0] = new StringBuilder().append("insert into PYMVENT24_CAB_CLIENTES(")
	        		.append("RELA_SICINGR01,").append("RELA_SOCUSUA42,")
	        		.append("RELA_SOCSYST01,")
	        		.append("RELA_SOCSYST10,RELA_SOCSYST10_SOCIEDAD,")
	        		.append("RELA_SOCWFLO01,")
	        		.append("PYMVENT24_CLIENTE,PYMVENT24_DIRECCION,PYMVENT24_NROEXT,")
	        		.append("PYMVENT24_NROINT,PYMVENT24_PISO,PYMVENT24_CORRERO,")
	        		.append("PYMVENT24_CODPOSTAL,PYMVENT24_TELEFONOS,PYMVENT24_DOCUMENTOS,")
	        		.append("PYMVENT24_DESCUENTO,PYMVENT24_CREDITO,PYMVENT24_CREDITO_DIAS,")
	        		.append("PYMVENT24_USUARIO,PYMVENT24_CODEXT,PYMVENT24_CUMPLEANOS)")
	        		.append(" values(null,").append(cCodPos).append(",").append(objThis.objPymVent10.cboEmpresas.getId())
	        		.append(",").append(cboTipoPersona.getId())
	        		.append(",").append(strSocTipo)
	        		.append(",").append(objThis.objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"))
	        		.append(",'").append(doComillasSql(txtCliente.getText())).append("', '").append(doComillasSql(txtDireccion.getText()))
	        		.append("', '").append(doComillasSql(txtNroExt.getText())).append("', '").append(doComillasSql(txtNroInt.getText()))
	        		.append("', '").append(doComillasSql(txtNroPiso.getText())).append("', '").append(doComillasSql(txtCorreo.getText()))
	        		.append("', '").append(doComillasSql(objCodPostal.getCodPostalInput()))
	        		.append("', '").append(doComillasSql(txtTelefonos.getText())).append("|").append(doComillasSql(txtTelefonos1.getText()))
	        		.append("', '").append(doComillasSql(pnlDocumento.getRfc(true)))
	        		.append("', ").append(txtDescuento.getNumberStr())
	        		.append(", ").append(txtCredito.getNumberStr())
	        		.append(",").append(txtCreditoDias.getNumberStr())
	        		.append(",").append(strUsuario).append(",").append(strIdentid)
	        		.append(",'").append(cCumple).append("')").toString();
	            // An insert keeps -1; the real id is read back later, from JAMLastId, while the
	            // grid is updated.
	            intIdRetor = -1;
			} else {
		        // The id is read from the grid's current row before the SQL is built, so the WHERE
		        // clause targets the row that validation excluded from its duplicate checks.
		        intIdRetor = grdClientes.getRowset().getInt("ID_PYMVENT24");
	            arrSql[0] = new StringBuilder().append("update PYMVENT24_CAB_CLIENTES set PYMVENT24_CLIENTE = '")
	            	.append(doComillasSql(txtCliente.getText())).append("', PYMVENT24_DIRECCION ='")
	            	.append(doComillasSql(txtDireccion.getText())).append("', PYMVENT24_NROEXT ='")
	            	.append(doComillasSql(txtNroExt.getText())).append("', PYMVENT24_NROINT ='")
	            	.append(doComillasSql(txtNroInt.getText())).append("', PYMVENT24_PISO ='")
	            	.append(doComillasSql(txtNroPiso.getText())).append("', PYMVENT24_CORRERO ='")
	            	.append(doComillasSql(txtCorreo.getText())).append("', PYMVENT24_CODPOSTAL ='")
	            	.append(doComillasSql(objCodPostal.getCodPostalInput())).append("', PYMVENT24_TELEFONOS ='")
	            	.append(doComillasSql(txtTelefonos.getText())).append("|").append(doComillasSql(txtTelefonos1.getText())).append("', PYMVENT24_CUMPLEANOS = '")
	            	.append(cCumple).append("', PYMVENT24_DOCUMENTOS = '")
	            	.append(doComillasSql(pnlDocumento.getRfc(true))).append("' ")
	            	.append(", RELA_SOCUSUA42 = ").append(cCodPos)
	        		.append(", RELA_SOCSYST01 = ").append(objThis.objPymVent10.cboEmpresas.getId())
	            	.append(", RELA_SOCWFLO01 = ").append(objThis.objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"))
	            	.append(", RELA_SOCSYST10 = ").append(cboTipoPersona.getId())
	            	.append(", RELA_SOCSYST10_SOCIEDAD = ").append(strSocTipo)
	            	.append(", PYMVENT24_DESCUENTO = ").append(txtDescuento.getNumberStr()).append(" ")
	            	.append(", PYMVENT24_CREDITO = ").append(txtCredito.getNumberStr()).append(" ")
	            	.append(", PYMVENT24_CREDITO_DIAS = ").append(txtCreditoDias.getNumberStr()).append(" ")
	            	.append(", PYMVENT24_USUARIO = ").append(strUsuario).append(" ")
	            	.append(", PYMVENT24_CODEXT = ").append(strIdentid).append(" ")
	            	.append(" where id_PYMVENT24 = ").append(intIdRetor).toString();
			}
	        // The statement is run through the same call used for queries; its result is not read.
	        JAMClienteDB.getRowSets(arrSql);
            
		} catch(Exception eg) {
			throw new Exception(new StringBuilder().append("No pudo Actualizarse los Datos ").append(eg.getMessage()).toString());
		}
		return intIdRetor;
	}
	/**
	 * Copies the saved form values into rstClientes so that the grid matches the database without
	 * a new query. It then flags whether the customer has images, writes the image rows in one
	 * transaction, uploads the files and resets the grid. It must run after
	 * doClienteEnBaseDeDatos, because for an insert it reads the new id with JAMLastId.
	 */
	private void doClienteEnGrillaImagenesEnBaseDeDatos(boolean logAlta,int intIdRela24) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("MM'/'dd'/'yyyy");
		String cCumple = sdf.format(datCumpleanos.getDate());
		int intIdLast = -1;
		// BUSQUEDA is the text doBuscaCliente filters on. It joins, with no separators, the name,
		// address, e-mail, postal code, first phone, RFC and formatted birthday. The second phone
		// is not part of it.
		String strCadeBusca = new StringBuilder().append(txtCliente.getText())
			.append(txtDireccion.getText()).append(txtCorreo.getText())
			.append(objCodPostal.getCodPostalInput()).append(txtTelefonos.getText())
			.append(pnlDocumento.getRfc(true)).append(cCumple).toString();

		// actualiza grilla clientes
		if (logAlta ) {
			// A new customer gets an insert row; an edited one is found by its id, and
			// moveToCurrentRow makes that row the one the updates below change.
			rstClientes.moveToInsertRow();
		} else { 
			rstClientes.find("id_PYMVENT24",intIdRela24);
			rstClientes.moveToCurrentRow();
		}
    	rstClientes.updateInt("RELA_SOCSYST10", cboTipoPersona.getId());
    	// The company type is stored as NULL when the combo has no selection (-1), and otherwise
    	// as its id.
    	if (cboTipoSociedad.getId() == -1)
    		rstClientes.updateNull("RELA_SOCSYST10_SOCIEDAD");
    	else
        	rstClientes.updateInt("RELA_SOCSYST10_SOCIEDAD", cboTipoSociedad.getId());
    	if (txtUsuario.getText().trim().equalsIgnoreCase(""))
    		rstClientes.updateNull("pymvent24_usuario");
    	else 
    		rstClientes.updateString("pymvent24_usuario", txtUsuario.getText().trim());
    		
    		
        rstClientes.updateInt("RELA_SOCUSUA42", objCodPostal.getIdLocalidad());
        rstClientes.updateString("PYMVENT24_CLIENTE", txtCliente.getText());
        rstClientes.updateString("PYMVENT24_DIRECCION", txtDireccion.getText());
        rstClientes.updateString("PYMVENT24_NROEXT", txtNroExt.getText());
        rstClientes.updateString("PYMVENT24_NROINT", txtNroInt.getText());
        rstClientes.updateString("PYMVENT24_PISO", txtNroPiso.getText());
        rstClientes.updateString("PYMVENT24_CORRERO", txtCorreo.getText());
        rstClientes.updateString("PYMVENT24_CODPOSTAL", objCodPostal.getCodPostalInput());
        // Same "|" format as the SQL, so the tokenizer in Modifica can split it back into two
        // fields.
        rstClientes.updateString("PYMVENT24_TELEFONOS", new StringBuilder().append(txtTelefonos.getText())
        		.append("|").append(txtTelefonos1.getText()).toString());
        rstClientes.updateString("PYMVENT24_DOCUMENTOS", pnlDocumento.getRfc(true));
		rstClientes.updateString("PYMVENT24_CODEXT", pnlDocumento.getSucursal());

		rstClientes.updateDateTime("PYMVENT24_CUMPLEANOS", datCumpleanos.getDate());
        rstClientes.updateDouble("PYMVENT24_DESCUENTO", txtDescuento.getNumber());
        rstClientes.updateDouble("PYMVENT24_CREDITO", txtCredito.getNumber());
        rstClientes.updateInt("PYMVENT24_CREDITO_DIAS", txtCreditoDias.getNumber().intValue());
        rstClientes.updateString("BUSQUEDA", strCadeBusca);
        // On insert the row is first given --intIdFalsoCliente (for example -1), because the
        // database id is not yet known. After insertRow, the row is found again by that id and
        // given the value JAMLastId returns for the current user name. The counter keeps its
        // decremented value, so the next new customer gets -2.
        if (logAlta) {
        	rstClientes.updateInt("RELA_SOCWFLO01", objThis.objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
        	rstClientes.updateNull("RELA_SICINGR01");
        	rstClientes.updateInt("ID_PYMVENT24",--intIdFalsoCliente);
            rstClientes.insertRow();
            
            rstClientes.moveToCurrentRow();
            intIdLast = JAMUtil.JAMLastId(JAMLibKernel.ParamJAMUsername);
            rstClientes.find("ID_PYMVENT24",intIdFalsoCliente);
            rstClientes.moveToCurrentRow();
            rstClientes.updateInt("ID_PYMVENT24",intIdLast);
            rstClientes.updateRow();
            
        } else {
            rstClientes.updateRow();
        }
        // -1 marks an insert, so the row is found by the id just read back; otherwise by the id
        // that was passed in. CONIMAGENES is then set to 1 if the explorer holds data and to 0
        // otherwise, which Modifica later uses to decide whether to query the images.
        if (intIdRela24 == -1) {
        	rstClientes.find("id_PYMVENT24", intIdLast);
        } else {
        	rstClientes.find("id_PYMVENT24", intIdRela24);
        }
        rstClientes.moveToCurrentRow();
        rstClientes.updateInt("CONIMAGENES", 0);
        if (pnlImageExplorer.getConDatos())
           	rstClientes.updateInt("CONIMAGENES", 1);
        rstClientes.updateRow();
        

        // actualizar imagenes en el rowset de pnlImageExplorer
        if (intIdRela24 == -1) {
	        // For a new customer the explorer rows were created with the temporary owner id, so
	        // each one is given the real customer id before it is saved.
	        JAMRowSet rstTmp = pnlImageExplorer.getRowSet();
	        rstTmp.beforeFirst();
	        while (rstTmp.next()) {
	        	rstTmp.updateInt("RELA_PYMVENT24", intIdLast);
				// Actualiza
				rstTmp.updateRow();
	        }
        } 
		
		

        // The explorer's write rowset is saved as table PYMVENT29 keyed by ID_PYMVENT29. The files
        // are transferred only after this call succeeds and only when there is data, so no files
        // are sent for rows that were not saved.
        JAMDataActionsGroup write = new JAMDataActionsGroup();
        
        write.addAction(pnlImageExplorer.getRowSetWrite(), new String[] { "NAME=PYMVENT29;ID_PYMVENT29" });
        JAMClienteDB.setTransaction(write);
        // una vez finalizado la grilla solo faltaría cargar las imagenes a DISCO
        if (pnlImageExplorer.getConDatos())
        	pnlImageExplorer.setTransferFiles();
		// Passing "" puts the full rstClientes back in the grid and drops any search filter, so
		// the saved customer is visible.
		doBuscaCliente("");
	}
	/**
	 * Handles at most one ticket action. If the history grid holds exactly one ticket whose
	 * RELA_PYMVENT24 reads 0, that ticket is assigned to this customer. Otherwise, if the cancel
	 * box is ticked, the current ticket's invoice gets today as its cancel date. With neither
	 * condition met, nothing is written.
	 */
	private void doFacturacion(int intIdRela24) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("MM'/'dd'/'yyyy");
        String[] arrSql = new String[1];
        if ((grdCabTickes.getRowCountReal() == 1)
        			&& (grdCabTickes.getRowset().getInt("RELA_PYMVENT24") == 0)) {
	        // first() makes the single row current before its id is read into the UPDATE.
	        grdCabTickes.getRowset().first();
	        arrSql[0] = new StringBuilder().append("UPDATE pymvent20_cab_tickets SET rela_pymvent24 = ").append(intIdRela24)
	        		.append(" where id_pymvent20 = ").append(grdCabTickes.getRowset().getInt("id_pymvent20")).toString();
	
	        JAMClienteDB.getRowSets(arrSql);
        } else {
        	if (chkCancelaFactura.isSelected()) {
        		// Cancelar fecha de factura 
        		SicCont02CFD objCFD = null;
        		// Only when the selected company's VERCFDI is "3.0" or "3.2" is the cancellation
        		// first sent through SicCont02CFD. If that call throws, the cancel date is not
        		// written and the message reaches Acepta's dialog.
        		if (objThis.objPymVent10.cboEmpresas.getRowset().getString("VERCFDI").equalsIgnoreCase("3.0")
            			|| objThis.objPymVent10.cboEmpresas.getRowset().getString("VERCFDI").equalsIgnoreCase("3.2")) {
                	objCFD = new SicCont02CFD(grdCabTickes.getRowset().getInt("ID_PYMVENT20"),1,-1);
                	objCFD.setCancelaFolioPAC();
        		}
		        // The cancel date uses the same month/day/year text as the birthday. The
		        // cancellation UUID is added only when the SicCont02CFD step ran.
		        String strSql = new StringBuilder().append("UPDATE PYMVENT28_DEP_FACTELECT SET PYMVENT28_CANCELADO = '")
		        	.append(sdf.format(JAMLibKernel.getFecha())).append("'").toString();
            	if (objCFD != null) {
            		strSql = new StringBuilder().append(strSql).append(", PYMVENT28_UUID_CANCELA = '")
            			.append(objCFD.getUuidCancela()).append("'").toString();
            	}
		        
		        arrSql[0] = new StringBuilder().append(strSql).append(" WHERE RELA_PYMVENT20 = ")
		        	.append(grdCabTickes.getRowset().getInt("ID_PYMVENT20")).toString();
		
		        JAMClienteDB.getRowSets(arrSql);
			}
        }
	}
	/**
	 * Deletes by id only; the caller checks CONTICKETS first. A failed delete is shown and gives
	 * false.
	 */
	private boolean doEventoDeleteCliente(int intIdCliente) {
		try {
			String[] arrSql = new String[1];
			arrSql[0] = new StringBuilder().append("delete from PYMVENT24_CAB_CLIENTES where id_PYMVENT24 = ")
				.append(intIdCliente).toString();
            JAMClienteDB.getRowSets(arrSql);
		} catch (Exception e) {
			JAMUtil.showDialog(new StringBuilder().append("No pudo Borrarse el Cliente ").append(e.getMessage()).toString(),objThis);
			return false;
		}
		return true;
	}
	/**
	 * Undoes a customer assignment on the current ticket. It acts only when objThis has exactly
	 * one row in rstTroncal and getRowCountCambios is 0. It then sets that row's RELA_PYMVENT24 to
	 * NULL and turns off the detail grid's title, which is the reverse of the grid double-click.
	 * Errors are ignored.
	 */
	public void doDisableClientes() {
		try {
			if ((objThis.rstTroncal != null) && (objThis.rstTroncal.getRowcount() == 1))
				if (objThis.getRowCountCambios() == 0) {
						objThis.rstTroncal.first();
						objThis.rstTroncal.moveToCurrentRow();
						objThis.rstTroncal.updateNull("RELA_PYMVENT24");
						objThis.rstTroncal.updateRow();
						objThis.grdDetalle.setTituloOff();

				}
		} catch (Exception e) {}
	}
	/**
	 * An empty string shows the full rstClientes. Any other string is passed with the column list
	 * {"","","BUSQUEDA","PYMVENT24_CLIENTE"} to PymInve10.doFiltraRowSet, which fills a new copy
	 * of the empty template that becomes the grid's view. rstClientes itself is not filtered.
	 * Exceptions are only printed.
	 */
	public void doBuscaCliente(String argCadena) {
        try {
        	JAMCursor.setCursorOn(objThis);
            if (argCadena.equalsIgnoreCase("")) {
            	doFormateaGrillaCliente(rstClientes);
            } else
            	doFormateaGrillaCliente(PymInve10.doFiltraRowSet(
            			new String[] {"","","BUSQUEDA","PYMVENT24_CLIENTE"},
            			argCadena,rstClientes, (JAMRowSet)rstClientesVacio.createCopy()));
        	JAMCursor.setCursorOff(objThis);
        } catch (Exception eg) {System.out.println(eg.getMessage());}
	}
	/**
	 * Returns whatever the grid shows, which is the filtered copy after a search, not necessarily
	 * rstClientes.
	 */
	public JAMRowSet getRowSetCliente() {
		return grdClientes.getRowset();
	}

	/**
	 * This method initializes pnlClientes	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlClientes() {
		if (pnlClientes == null) {
			pnlClientes = new JPanel();
			// Eight rows, one per line of the form: name, RFC, address, phones, postal code,
			// birthday with person and company types, discount and credit, and e-mail with user
			// name.
			pnlClientes.setLayout(JAMUtil.JAMGridLayout(8, 1, 5, 5));
			pnlClientes.add(getPnlDescripcion(), null);
			pnlClientes.add(getPnlDocumento1(), null);
			pnlClientes.add(getPnlDireccion(), null);
			pnlClientes.add(getPnlTelefonosDocumento(), null);
			pnlClientes.add(getPnlCodPostal(), null);
			pnlClientes.add(getPnlCumpleanosCorreo(), null);
			pnlClientes.add(getPnlDescuentoCredito1(), null);
			pnlClientes.add(getPnCorreo(), null);
		}
		return pnlClientes;
	}

	/**
	 * This method initializes pnlDescripcion	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDescripcion() {
		if (pnlDescripcion == null) {
			pnlDescripcion = new JPanel();
			pnlDescripcion.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDescripcion.add(getLblCliente(), BorderLayout.WEST);
			pnlDescripcion.add(getTxtCliente(), BorderLayout.CENTER);
		}
		return pnlDescripcion;
	}

	/**
	 * This method initializes lblCliente	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblCliente() {
		if (lblCliente == null) {
			lblCliente = new JAMLabel(1);
			lblCliente.setPreferredSize(new Dimension(150, 21));
			lblCliente.setIconInput(1);
			lblCliente.setText("Cliente :");
		}
		return lblCliente;
	}

	/**
	 * This method initializes txtCliente	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtCliente() {
		if (txtCliente == null) {
			txtCliente = new JAMInputText(400);
			// Every text field that gets setContenedor receives objThis. With the short
			// constructors that value is null, because it is never assigned there.
			txtCliente.setTouchScreen(true);
			txtCliente.setContenedor(objThis);
		}
		return txtCliente;
	}

	/**
	 * This method initializes objCodPostal	
	 * 	
	 * @return mx.com.dorlavio.jamcodpostales.JAMCodPostales	
	 */
	private JAMCodPostales getObjCodPostal() {
		if (objCodPostal == null) {
			// The postal-code panel is given objThis when it is created. In the main constructor
			// objThis is assigned before initialize(), which reaches this getter.
			objCodPostal = new JAMCodPostales(objThis);
			objCodPostal.setPreferredSize(new Dimension(625, 21));
			objCodPostal.setWidthCodPostal(300);
			objCodPostal.setWdthLabel(150);
			objCodPostal.setTouchScreen(true);
		}
		return objCodPostal;
	}

	/**
	 * This method initializes pnlDireccion	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDireccion() {
		if (pnlDireccion == null) {
			pnlDireccion = new JPanel();
			pnlDireccion.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDireccion.setPreferredSize(new Dimension(626, 21));
			pnlDireccion.add(getLblDireccion(), BorderLayout.WEST);
			pnlDireccion.add(getPnlDireccionNros(), BorderLayout.CENTER);
		}
		return pnlDireccion;
	}

	/**
	 * This method initializes lblDireccion	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblDireccion() {
		if (lblDireccion == null) {
			lblDireccion = new JAMLabel(1);
			lblDireccion.setPreferredSize(new Dimension(150, 21));
			lblDireccion.setIconInput(0);
			lblDireccion.setText("Direccion :");
		}
		return lblDireccion;
	}

	/**
	 * This method initializes txtDireccion	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtDireccion() {
		if (txtDireccion == null) {
			txtDireccion = new JAMInputText(400);
			txtDireccion.setTouchScreen(true);
			txtDireccion.setContenedor(objThis);
		}
		return txtDireccion;
	}

	/**
	 * This method initializes pnlTelefonos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTelefonos() {
		if (pnlTelefonos == null) {
			pnlTelefonos = new JPanel();
			pnlTelefonos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTelefonos.setPreferredSize(new Dimension(350, 21));
			pnlTelefonos.add(getLblTelefonos(), BorderLayout.WEST);
			pnlTelefonos.add(getPnlTelefonos1(), BorderLayout.CENTER);
		}
		return pnlTelefonos;
	}

	/**
	 * This method initializes lblTelefonos	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblTelefonos() {
		if (lblTelefonos == null) {
			lblTelefonos = new JAMLabel(1);
			lblTelefonos.setPreferredSize(new Dimension(150, 21));
			lblTelefonos.setIconInput(1);
			lblTelefonos.setText("Telefonos :");
		}
		return lblTelefonos;
	}

	/**
	 * This method initializes txtTelefonos	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtTelefonos() {
		if (txtTelefonos == null) {
			// Limited to 10 characters in number mode, which matches the rule in
			// doEventoAltaModificaClienteValidar that a non-empty first phone has exactly 10. The
			// second phone field is free text.
			txtTelefonos = new JAMInputText(10, JAMInputText.MODE_NUMBER);
			txtTelefonos.setTouchScreen(true);
			txtTelefonos.setContenedor(objThis);
		}
		return txtTelefonos;
	}

	/**
	 * This method initializes pnlCumpleanosCorreo	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCumpleanosCorreo() {
		if (pnlCumpleanosCorreo == null) {
			pnlCumpleanosCorreo = new JPanel();
			pnlCumpleanosCorreo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCumpleanosCorreo.add(getPnlCumpleanos(), BorderLayout.WEST);
			pnlCumpleanosCorreo.add(getPnlCorreoPorcentaje(), BorderLayout.CENTER);
		}
		return pnlCumpleanosCorreo;
	}

	/**
	 * This method initializes pnlCumpleanos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCumpleanos() {
		if (pnlCumpleanos == null) {
			pnlCumpleanos = new JPanel();
			pnlCumpleanos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCumpleanos.add(getLblCumpleanos(), BorderLayout.WEST);
			pnlCumpleanos.add(getDatCumpleanos(), BorderLayout.CENTER);
		}
		return pnlCumpleanos;
	}

	/**
	 * This method initializes lblCumpleanos	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblCumpleanos() {
		if (lblCumpleanos == null) {
			lblCumpleanos = new JAMLabel(1);
			lblCumpleanos.setPreferredSize(new Dimension(150, 21));
			lblCumpleanos.setIconInput(0);
			lblCumpleanos.setText("Cumpleanos :");
		}
		return lblCumpleanos;
	}

	/**
	 * This method initializes datCumpleanos	
	 * 	
	 * @return com.toedter.calendar.JDateChooser	
	 */
	private JDateChooser getDatCumpleanos() {
		if (datCumpleanos == null) {
			datCumpleanos = new JDateChooser();
			datCumpleanos.setPreferredSize(new Dimension(200, 21));
		}
		return datCumpleanos;
	}

	/**
	 * This method initializes pnlCorreoPorcentaje	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCorreoPorcentaje() {
		if (pnlCorreoPorcentaje == null) {
			pnlCorreoPorcentaje = new JPanel();
			pnlCorreoPorcentaje.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCorreoPorcentaje.add(getPnlTipoPersona(), BorderLayout.WEST);
			pnlCorreoPorcentaje.add(getPnlTipoSociedad(), BorderLayout.CENTER);
		}
		return pnlCorreoPorcentaje;
	}

	/**
	 * This method initializes lblcorreo	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblcorreo() {
		if (lblcorreo == null) {
			lblcorreo = new JAMLabel(1);
			lblcorreo.setPreferredSize(new Dimension(150, 21));
			lblcorreo.setIconInput(0);
			lblcorreo.setText("Correo :");
		}
		return lblcorreo;
	}

	/**
	 * This method initializes txtCorreo	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtCorreo() {
		if (txtCorreo == null) {
			txtCorreo = new JAMInputText(100);
			txtCorreo.setTouchScreen(true);
			txtCorreo.setContenedor(objThis);
		}
		return txtCorreo;
	}

	/**
	 * This method initializes tbtMenuCliente	
	 * 	
	 * @return javax.swing.JToolBar	
	 */
	private JToolBar getTbtMenuCliente() {
		if (tbtMenuCliente == null) {
			tbtMenuCliente = new JToolBar();
	        // With right-to-left orientation the first component added, the Cancela/Acepta panel,
	        // is laid out at the right end of the toolbar.
	        tbtMenuCliente.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			tbtMenuCliente.setBorderPainted(false);
			tbtMenuCliente.setFloatable(false);
 			tbtMenuCliente.add(getPnlMenuCentro());
 			tbtMenuCliente.add(getBtoNota());
			tbtMenuCliente.add(getBtoClienteVeHistorico());
			tbtMenuCliente.add(getBtoImprimeFactura());
			tbtMenuCliente.add(getBtoClienteSaldos());
		}
		return tbtMenuCliente;
	}

	/**
	 * This method initializes pnlMenuCentro	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMenuCentro() {
		if (pnlMenuCentro == null) {
			pnlMenuCentro = new JPanel();
			pnlMenuCentro.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlMenuCentro.add(getPnlMenuClientes(), BorderLayout.EAST);
			pnlMenuCentro.add(getBtoIVA(), BorderLayout.WEST);
		}
		return pnlMenuCentro;
	}

	/**
	 * This method initializes btoAcepta	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar	
	 */
	private JAMButtonAceptar getBtoAcepta() {
		if (btoAcepta == null) {
			btoAcepta = new JAMButtonAceptar();
			btoAcepta.setText("Acepta");
			btoAcepta.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// The two branches run the same save and differ only in which button shows the
					// wait cursor. On any exception the dialog is shown and the method returns, so
					// the form tabs stay open for correction.
					if (logAltaReto) {
						try {
							JAMCursor.setCursorOn(btoAcepta);
							doEventoAltaModificaCliente(logAltaReto);
							JAMCursor.setCursorOff(btoAcepta);
						} catch (Exception eg) {
							JAMCursor.setCursorOff(btoAcepta);
							JAMUtil.showDialog(eg.getMessage(),objThis);
							return;						
						}
					} else {
						try {
							JAMCursor.setCursorOn(btoCancela);
							doEventoAltaModificaCliente(logAltaReto);
							JAMCursor.setCursorOff(btoCancela);
						} catch (Exception eg) {
							JAMCursor.setCursorOff(btoCancela);
							JAMUtil.showDialog(eg.getMessage(),objThis);
							return;						
						}
					}
					// Tab 0 is the grid, 1 the form and 2 the images. After a save, only the grid
					// tab is enabled and selected.
					tabMain1.setEnabledAt(0, true);
					tabMain1.setEnabledAt(1, false);
					tabMain1.setEnabledAt(2, false);
					tabMain1.setSelectedIndex(0);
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
			btoCancela.setText("Cancela");
			btoCancela.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Cancel only switches back to the grid tab. Nothing is written, and the form
					// keeps its values until the next Alta or Modifica refills it.
					tabMain1.setEnabledAt(0, true);
					tabMain1.setEnabledAt(1, false);
					tabMain1.setEnabledAt(2, false);
					tabMain1.setSelectedIndex(0);
				}
			});
		}
		return btoCancela;
	}

	/**
	 * This method initializes btoClienteVeHistorico	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonDetalle	
	 */
	private JAMButtonDetalle getBtoClienteVeHistorico() {
		if (btoClienteVeHistorico == null) {
			btoClienteVeHistorico = new JAMButtonDetalle();
			btoClienteVeHistorico.setText("Historico");
			btoClienteVeHistorico.setToolTipText("Consulta Ventas del Cliente");
			btoClienteVeHistorico.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					JAMCursor.setCursorOn(btoClienteVeHistorico);
					try {
			            // Lists the selected customer's tickets whose PYMVENT20_FAPL date lies
			            // between the two chosen dates, both ends included. The dates are
			            // formatted with fecha. Errors are ignored and leave the history grid as
			            // it was.
			            String[] arrSql = new String[1];
			            arrSql[0] = new StringBuilder().append("SELECT * FROM GRID_PYMVENT20 WHERE RELA_PYMVENT24 = ")
			            		.append(grdClientes.getRowset().getInt("ID_PYMVENT24"))
			            		.append(" AND CAST(PYMVENT20_FAPL AS DATE) BETWEEN '")
								.append(fecha.format(datFechaDesde.getDate())).append("' AND '")
								.append(fecha.format(datFechaHasta.getDate())).append("'").toString();
			            doFormateaGrillaHistoricoCab(JAMClienteDB.getRowSets(arrSql)[0]);
					} catch (Exception e1) {}
					JAMCursor.setCursorOff(btoClienteVeHistorico);
				}
			});
		}
		return btoClienteVeHistorico;
	}

	/**
	 * This method initializes pnlClientesTickes	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getPnlClientesTickes() {
		if (pnlClientesTickes == null) {
			pnlClientesTickes = new JSplitPane();
			pnlClientesTickes.setOneTouchExpandable(true);
			pnlClientesTickes.setPreferredSize(new Dimension(100, 179));
			pnlClientesTickes.setLeftComponent(getPnlIzq());
			pnlClientesTickes.setRightComponent(getGrdDetTickets());
			pnlClientesTickes.setDividerLocation(515);
		}
		return pnlClientesTickes;
	}

	/**
	 * This method initializes grdCabTickes	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid	
	 */
	private JAMGrid getGrdCabTickes() {
		if (grdCabTickes == null) {
			grdCabTickes = new JAMGrid();
			grdCabTickes.setPreferredSize(new Dimension(100, 100));
		    // Shows the MARCA column; doFormateaGrillaHistoricoCab also makes it visible.
		    grdCabTickes.setMarcador(true);
            JTable zxGrid = grdCabTickes.retornaGrilla();
            zxGrid.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {    
                    // A single click loads the lines of the clicked ticket. On a double click,
                    // tickets that have an invoice number get JAMSetMarcador(false), and blank or
                    // null numbers are skipped.
                    if(e.getClickCount() == 1) {
                    	JAMCursor.setCursorOn(grdCabTickes);
                        doLlamaDetalle();
    		            JAMCursor.setCursorOff(grdCabTickes);
                    } else{
                    	try {
                            if (!JAMUtil.JAMConvNullStr(grdCabTickes.getRowset().getString("pymvent28_docnro")).trim().equalsIgnoreCase(""))
                            	grdCabTickes.JAMSetMarcador(false);
						} catch (Exception e1) {
						}
                    }
                }
            });
			
		}
		return grdCabTickes;
	}

	/**
	 * This method initializes pnlClientesGrilla	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlClientesGrilla() {
		if (pnlClientesGrilla == null) {
			pnlClientesGrilla = new JPanel();
			pnlClientesGrilla.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlClientesGrilla.add(getTabMain1(), BorderLayout.CENTER);
		}
		return pnlClientesGrilla;
	}

	/**
	 * This method initializes grdClientes	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid	
	 */
	private JAMGrid getGrdClientes() {
		if (grdClientes == null) {
			grdClientes = new JAMGrid();
			// Bold 18-point Dialog font for the customer grid, set before any row is shown.
			grdClientes.setJamFont(new Font("Dialog", Font.BOLD, 18));
            JTable zxGrid = grdClientes.retornaGrilla();
            zxGrid.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {    
        			if (objThis == null)
        				return;
        			
        			JAMCursor.setCursorOn(grdClientes);
        			try {
						// Assignment needs a double click and objThis.btoChkAbreTiquets selected.
						// It is refused first when getRowCountCambios is not 0, then when
						// rstTroncal is null or does not have exactly one row.
						if ((e.getClickCount() == 2) && (objThis.btoChkAbreTiquets.isSelected())) {
							if (objThis.getRowCountCambios() != 0) {
								JAMCursor.setCursorOff(grdClientes);
								JAMUtil.showDialog(new StringBuilder().append("Ha ingresado documentos de Pago. Elimine estos documentos ")
									.append(JAMUtil.getCrlf()).append("en el [cuadro derecha inferior] y reintente asignar un CLIENTE").toString());
								return;
							}
							if ((objThis.rstTroncal == null) || (objThis.rstTroncal.getRowcount() != 1)) {
								JAMCursor.setCursorOff(grdClientes);
								JAMUtil.showDialog("Primero confeccione el ticket y luego seleccione el Cliente",objThis);
								return;
							}
							// The customer's name and stored phones become the detail title. The
							// id goes into the first row of rstTroncal, the point-of-sale discount
							// step runs, and focus returns to the code field on tab 0.
							objThis.grdDetalle.setTitulo(grdClientes.getRowset().getString("PYMVENT24_CLIENTE"));
							objThis.grdDetalle.setTituloReferencia(grdClientes.getRowset().getString("PYMVENT24_TELEFONOS"));
							objThis.rstTroncal.first();
							objThis.rstTroncal.moveToCurrentRow();
							objThis.rstTroncal.updateInt("RELA_PYMVENT24", grdClientes.getRowset().getInt("ID_PYMVENT24"));
							objThis.rstTroncal.updateRow();
							objThis.doAplicaDescuentoPorCiente();
							objThis.tabMain.setSelectedIndex(0);
							objThis.txtCodigo.grabFocus();
						}
					} catch (Exception e1) {
						System.out.println(e1.getMessage());
					}
        			JAMCursor.setCursorOff(grdClientes);					
			    }
			});
            
            zxGrid.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent e) {    
        			if (objThis == null)
        				return;
                    // Delete is allowed only when CONTICKETS is 0; otherwise a dialog refuses it.
                    // Any exception, including having no current row, shows the same generic
                    // dialog.
                    if(e.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE){
                    	try {
                    		if (grdClientes.getRowset().getInt("CONTICKETS") == 0) {
                                int intIdTemp = grdClientes.getRowset().getInt("ID_PYMVENT24");
                                // The grid may show a filtered copy made by doBuscaCliente. So the
                                // row is removed from the database, then from the grid, then from
                                // the full rstClientes; a failed delete leaves both as they were.
                                // The id is read first because the grid row is gone after
                                // DeleteCurrentLine.
                                if (!doEventoDeleteCliente(intIdTemp))
                                	return;
                                grdClientes.DeleteCurrentLine();
                                if (rstClientes.find("ID_PYMVENT24", intIdTemp))
                                	rstClientes.deleteRow();
                    		} else {
                    			JAMUtil.showDialog("No puede borrar un cliente que ya tiene Compras",objThis);
                    		}
                    	} catch (Exception ex) {
                        	JAMUtil.showDialog("Debe Seleccionar una Producto Registrado",objThis);
                        }
                	}
                   	return;                        
                }
            });

		}
		return grdClientes;
	}
	/**
	 * This method initializes grdDetTickets	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid	
	 */
	private JAMGrid getGrdDetTickets() {
		if (grdDetTickets == null) {
			grdDetTickets = new JAMGrid();
		}
		return grdDetTickets;
	}

	/**
	 * This method initializes pnlDocumento	
	 * 	
	 * @return mx.com.dorlavio.jamsoc.SocUsua02Rfc	
	 */
	private SocUsua02Rfc getPnlDocumento() {
		if (pnlDocumento == null) {
			// Without an owning panel the RFC panel uses its no-argument constructor; otherwise it
			// is given objThis.objPymVent10.
			if (objThis == null)
				pnlDocumento = new SocUsua02Rfc();
			else
				pnlDocumento = new SocUsua02Rfc(objThis.objPymVent10);
	        pnlDocumento.setWidthLabel(150);			
		}
		return pnlDocumento;
	}

	/**
	 * This method initializes pnlTelefonosDocumento	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTelefonosDocumento() {
		if (pnlTelefonosDocumento == null) {
			pnlTelefonosDocumento = new JPanel();
			pnlTelefonosDocumento.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTelefonosDocumento.add(getPnlTelefonos(), BorderLayout.WEST);
			pnlTelefonosDocumento.add(getTxtTelefonos1(), BorderLayout.CENTER);
		}
		return pnlTelefonosDocumento;
	}

	/**
	 * This method initializes btoImprimeFactura	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonPrinter	
	 */
	private JAMButtonPrinter getBtoImprimeFactura() {
		if (btoImprimeFactura == null) {
			btoImprimeFactura = new JAMButtonPrinter(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/imprimirfact.png")));
			btoImprimeFactura.setText("Factura");
			btoImprimeFactura.setToolTipText("Imprime Factura Fiscal");
			btoImprimeFactura.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					try {
						// Checks run in order: one customer selected, one ticket selected, a
						// ticket whose PRESUPUESTO is not "si" in any case after trimming, an
						// invoice with no cancel date, and a ticket already tied to a customer
						// (RELA_PYMVENT24 not 0). The first failure becomes the dialog text.
						if (grdClientes.getSelectedRows() == null || grdClientes.getSelectedRows().length != 1)
				            throw new Exception("Debe seleccionar un Cliente de la Grilla para Imprimir Factura");
						if (grdCabTickes.getRowCountReal() == 0 || grdCabTickes.getSelectedRows().length != 1)
				            throw new Exception("Debe seleccionar un Ticket para Imprimir Factura");
						if (grdCabTickes.getRowset().getString("PRESUPUESTO").trim().equalsIgnoreCase("si"))
				            throw new Exception(
				            		new StringBuilder().append("No puede generar una factura de una Cotizacion.")
				            			.append(JAMUtil.getCrlf())
				            			.append("Primero genere el ticket y luego imprima la factura.").toString());
						if (grdCabTickes.getRowset().getDateTime("PYMVENT28_CANCELADO") != null)
				            throw new Exception("La Factura seleccionada esta CANCELADA");
				            
						if (grdCabTickes.getRowset().getInt("rela_pymvent24") == 0) {
				            throw new Exception(new StringBuilder().append("Primero debe aceptar el NUEVO TICKET ingresado.")
				            	.append(JAMUtil.getCrlf()).append("Despues puede localizarlo e imprimir la Factura.").toString());
						}
				        	
			            PymVent10Factura objFactura = new PymVent10Factura(objThis);
			            JAMCursor.setCursorOn(btoImprimeFactura);
			            // The invoice gets the current ticket, its detail lines and rstCambioHist
			            // as loaded by the last doLlamaDetalle, the current customer row,
			            // objPymVent10's ParamJAMIdFuncUsuario and the IVA toggle. refreshData
			            // then reloads the grid so that the new invoice columns show.
			            objFactura.doCreaFactura(grdCabTickes.getRowset(),
										            grdDetTickets.getRowset(),
										            grdClientes.getRowset(),
										            rstCambioHist,
					            					objThis.objPymVent10.ParamJAMIdFuncUsuario(),
										            btoIVA.isSelected());
						
						grdCabTickes.refreshData();
			            JAMCursor.setCursorOff(btoImprimeFactura);
			            
					} catch (Exception eg) {
			            JAMCursor.setCursorOff(btoImprimeFactura);
						JAMUtil.showDialog(eg.getMessage(),objThis);
					}
				}
			});
		}
		return btoImprimeFactura;
	}

	/**
	 * This method initializes pnlCorreo	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCorreo() {
		if (pnlCorreo == null) {
			pnlCorreo = new JPanel();
			pnlCorreo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCorreo.setPreferredSize(new Dimension(626, 21));
			pnlCorreo.add(getLblcorreo(), BorderLayout.WEST);
			pnlCorreo.add(getTxtCorreo(), BorderLayout.CENTER);
		}
		return pnlCorreo;
	}

	/**
	 * This method initializes pnlDescuento	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDescuento() {
		if (pnlDescuento == null) {
			pnlDescuento = new JPanel();
			pnlDescuento.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDescuento.setPreferredSize(new Dimension(250, 21));
			pnlDescuento.add(getLblDescuento(), BorderLayout.WEST);
			pnlDescuento.add(getTxtDescuento(), BorderLayout.CENTER);
		}
		return pnlDescuento;
	}

	/**
	 * This method initializes lblDescuento	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblDescuento() {
		if (lblDescuento == null) {
			lblDescuento = new JAMLabel(1);
			lblDescuento.setPreferredSize(new Dimension(150, 21));
			lblDescuento.setIconInput(0);
			lblDescuento.setText("Descuento :");
		}
		return lblDescuento;
	}

	/**
	 * This method initializes txtDescuento	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputNumber	
	 */
	private JAMInputNumber getTxtDescuento() {
		if (txtDescuento == null) {
			// Five-digit decimal field that starts at 0.00 and is read-only. It opens for editing
			// only through the supervised double click below.
			txtDescuento = new JAMInputNumber(5, JAMInputNumber.JAMDBL);
			txtDescuento.setNumber(0.0, 2);
			txtDescuento.setEditable(false);
			txtDescuento.setContenedor(objThis);
			txtDescuento.setTouchScreen(true);
			JTextField txtTfl = txtDescuento.retornaText();
			// Leaving the field or pressing Enter rewrites the value with two decimals and makes
			// it read-only again, so each change needs a new double click and a new doSupervisar.
			txtTfl.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					txtDescuento.setNumber(txtDescuento.getNumber().doubleValue(), 2);
			        txtDescuento.setEditable(false);
				}
			});
			txtTfl.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent e) {    
                    if(e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
						txtDescuento.setNumber(txtDescuento.getNumber().doubleValue(), 2);
				        txtDescuento.setEditable(false);
                	}
               	}
            });
			txtTfl.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {    
                    // txtUsuario's editable flag doubles as the lock test: setEnebledClientes
                    // turns it off for customers that have a user name, so the double click does
                    // nothing for them. doSupervisar must also return true.
                    if(e.getClickCount() == 2 && txtUsuario.getEditable()){
                    	if (!objThis.doSupervisar()) 
                    		return;
                        txtDescuento.setEditable(true);
                        txtDescuento.grabFocus();
                    } 
                }
            });
		}
		return txtDescuento;
	}

	/**
	 * This method initializes btoIVA	
	 * 	
	 * @return javax.swing.JToggleButton	
	 */
	private JToggleButton getBtoIVA() {
		if (btoIVA == null) {
			btoIVA = new JToggleButton();
			btoIVA.setToolTipText("Comportamiento del IVA para la Impresion de la Factura");
			btoIVA.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/impuestossi.gif")));
			btoIVA.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The toggle has already changed state when this runs, so a refused
					// supervision flips it back. The selected state (IVA on the receipt) is then
					// read by the invoice printer and by the sales-note parameter.
					if (!objThis.doSupervisar()) {
						if (btoIVA.isSelected())
							btoIVA.setSelected(false);
						else
							btoIVA.setSelected(true);
						return;
					}
					if (btoIVA.isSelected()) {
						// Turning the toggle on shows the warning and swaps the icon to
						// impuestosno; turning it off restores impuestossi without a dialog.
						JAMUtil.showDialogInf(new StringBuilder().append("\u00a1 A T E N C I O N  I.V.A !.") 
								.append(JAMUtil.getCrlf()).append("El impuesto al Valor Agregado es asimilado en el precio final de los productos")
								.append(JAMUtil.getCrlf()).append("respetando asi la confianza del consumidor. Este ultimo no puede aseverar si el vendedor")
								.append(JAMUtil.getCrlf()).append("ha incluido en sus costos y precio de venta el IVA. Por tal razon, NUNCA deberia")
								.append(JAMUtil.getCrlf()).append("sumarse el IVA al valor del ticket emitido porque podria incurrir en un doble cobro")
								.append(JAMUtil.getCrlf()).append("del impuesto y por consiguiente en una evasion fiscal.")
								.append(JAMUtil.getCrlf()).append(JAMUtil.getCrlf()).append("La empresa ACME (Ejemplo Sistemas S.A. de C.V.) no se hace responsable del uso de esta opcion")
								.append(JAMUtil.getCrlf()).append("y esta corre por cuenta y total responsabilidad de quien la utilice. ").toString(),objThis);
						btoIVA.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/impuestosno.gif")));
					} else
						btoIVA.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/impuestossi.gif")));
				}
			});
		}
		return btoIVA;
	}

	/**
	 * This method initializes pnlCodPostal	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCodPostal() {
		if (pnlCodPostal == null) {
			pnlCodPostal = new JPanel();
			pnlCodPostal.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCodPostal.add(getObjCodPostal(), BorderLayout.WEST);
		}
		return pnlCodPostal;
	}

	/**
	 * This method initializes pnlCredito	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCredito() {
		if (pnlCredito == null) {
			pnlCredito = new JPanel();
			pnlCredito.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCredito.add(getLblCredito(), BorderLayout.WEST);
			pnlCredito.add(getTxtCredito(), BorderLayout.CENTER);
		}
		return pnlCredito;
	}

	/**
	 * This method initializes lblCredito	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblCredito() {
		if (lblCredito == null) {
			lblCredito = new JAMLabel(1);
			lblCredito.setPreferredSize(new Dimension(130, 21));
			lblCredito.setIconInput(0);
			lblCredito.setText("Credito :");
		}
		return lblCredito;
	}

	/**
	 * This method initializes txtCredito	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputNumber	
	 */
	private JAMInputNumber getTxtCredito() {
		if (txtCredito == null) {
			txtCredito = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtCredito.setNumber(0.0, 2);
			txtCredito.setEditable(false);
			txtCredito.setContenedor(objThis);
			txtCredito.setTouchScreen(true);
			JTextField txtTfl = txtCredito.retornaText();
			txtTfl.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					txtCredito.setNumber(txtCredito.getNumber().doubleValue(), 2);
			        txtCredito.setEditable(false);
				}
			});
			txtTfl.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent e) {    
                    if(e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
						txtCredito.setNumber(txtCredito.getNumber().doubleValue(), 2);
				        txtCredito.setEditable(false);
                	}
               	}
            });
			txtTfl.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {    
                    if(e.getClickCount() == 2 && txtUsuario.getEditable()){
                    	if (!objThis.doSupervisar()) 
                    		return;
                        txtCredito.setEditable(true);
                        txtCredito.grabFocus();
                    }
                }
            });
		}
		return txtCredito;
	}

	/**
	 * This method initializes pnlMenuClientes	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMenuClientes() {
		if (pnlMenuClientes == null) {
			pnlMenuClientes = new JPanel();
			// One row with three cells, but only Cancela and Acepta are added.
			pnlMenuClientes.setLayout(JAMUtil.JAMGridLayout(1, 3, 5, 5));
			pnlMenuClientes.add(getBtoCancela(), null);
			pnlMenuClientes.add(getBtoAcepta(), null);
		}
		return pnlMenuClientes;
	}

	/**
	 * This method initializes pnlDescuentoCredito	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDescuentoCredito() {
		if (pnlDescuentoCredito == null) {
			pnlDescuentoCredito = new JPanel();
			pnlDescuentoCredito.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));
			pnlDescuentoCredito.setPreferredSize(new Dimension(450, 21));
			pnlDescuentoCredito.add(getPnlCredito(), null);
			pnlDescuentoCredito.add(getPnlCreditoDias(), null);
		}
		return pnlDescuentoCredito;
	}

	/**
	 * This method initializes pnlDescuentoCredito1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDescuentoCredito1() {
		if (pnlDescuentoCredito1 == null) {
			pnlDescuentoCredito1 = new JPanel();
			pnlDescuentoCredito1.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDescuentoCredito1.add(getPnlDescuento(), BorderLayout.WEST);
			pnlDescuentoCredito1.add(getPnlCentroCreditos(), BorderLayout.CENTER);
		}
		return pnlDescuentoCredito1;
	}

	/**
	 * This method initializes pnCorreo	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnCorreo() {
		if (pnCorreo == null) {
			pnCorreo = new JPanel();
			pnCorreo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnCorreo.add(getPnlCorreo(), BorderLayout.WEST);
			pnCorreo.add(getPnlUsuario(), BorderLayout.CENTER);
		}
		return pnCorreo;
	}

	/**
	 * This method initializes btoClienteSaldos	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonDetalle	
	 */
	private JAMButtonDetalle getBtoClienteSaldos() {
		if (btoClienteSaldos == null) {
			btoClienteSaldos = new JAMButtonDetalle();
			btoClienteSaldos.setText("Saldo");
			btoClienteSaldos.setToolTipText("Consulta Saldos de Credito y Ventas");
			btoClienteSaldos.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					try {
						JAMCursor.setCursorOn(btoClienteSaldos);
						JAMCursor.setCursorOn(objThis);
						// ClientesSaldosCredito receives the id of the grid's current customer and
						// true, and getMensaje gives the text of the information dialog.
						// Exceptions are ignored.
						ClientesSaldosCredito saldos = new ClientesSaldosCredito(grdClientes.getRowset().getInt("ID_PYMVENT24"),true);
						JAMCursor.setCursorOff(btoClienteSaldos);
						JAMCursor.setCursorOff(objThis);
						JAMUtil.showDialogInf(saldos.getMensaje(),objThis);
					} catch (Exception e1) {}
				}
			});
		}
		return btoClienteSaldos;
	}

	/**
	 * This method initializes pnlNroExt	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlNroExt() {
		if (pnlNroExt == null) {
			pnlNroExt = new JPanel();
			// The label is built inside this getter and has no getter of its own; the Int. and
			// Piso panels follow the same pattern.
			lblNroExt = new JAMLabel(1);
			lblNroExt.setText("No. :");
			lblNroExt.setPreferredSize(new Dimension(60, 21));
			lblNroExt.setIconInput(0);
			pnlNroExt.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlNroExt.add(lblNroExt, BorderLayout.WEST);
			pnlNroExt.add(getTxtNroExt(), BorderLayout.CENTER);
		}
		return pnlNroExt;
	}

	/**
	 * This method initializes pnlNros	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlNros() {
		if (pnlNros == null) {
			pnlNros = new JPanel();
			pnlNros.setLayout(JAMUtil.JAMGridLayout(1, 3, 5, 5));
			pnlNros.add(getPnlNroExt(), null);
			pnlNros.add(getPnlNroInt(), null);
			pnlNros.add(getPnlNroPiso(), null);
		}
		return pnlNros;
	}

	/**
	 * This method initializes txtNroExt	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtNroExt() {
		if (txtNroExt == null) {
			txtNroExt = new JAMInputText(20);
		}
		return txtNroExt;
	}

	/**
	 * This method initializes pnlNroInt	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlNroInt() {
		if (pnlNroInt == null) {
			lblNroInt = new JAMLabel(1);
			lblNroInt.setPreferredSize(new Dimension(60, 21));
			lblNroInt.setText("Int. :");
			lblNroInt.setIconInput(0);
			pnlNroInt = new JPanel();
			pnlNroInt.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlNroInt.add(lblNroInt, BorderLayout.WEST);
			pnlNroInt.add(getTxtNroInt(), BorderLayout.CENTER);
		}
		return pnlNroInt;
	}

	/**
	 * This method initializes txtNroInt	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtNroInt() {
		if (txtNroInt == null) {
			txtNroInt = new JAMInputText(20);
		}
		return txtNroInt;
	}

	/**
	 * This method initializes pnlNroPiso	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlNroPiso() {
		if (pnlNroPiso == null) {
			lblNroPiso = new JAMLabel(1);
			lblNroPiso.setPreferredSize(new Dimension(60, 21));
			lblNroPiso.setText("Piso :");
			lblNroPiso.setIconInput(0);
			pnlNroPiso = new JPanel();
			pnlNroPiso.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlNroPiso.add(lblNroPiso, BorderLayout.WEST);
			pnlNroPiso.add(getTxtNroPiso(), BorderLayout.CENTER);
		}
		return pnlNroPiso;
	}

	/**
	 * This method initializes txtNroPiso	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtNroPiso() {
		if (txtNroPiso == null) {
			txtNroPiso = new JAMInputText(20);
		}
		return txtNroPiso;
	}

	/**
	 * This method initializes pnlDireccionNros	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDireccionNros() {
		if (pnlDireccionNros == null) {
			pnlDireccionNros = new JPanel();
			pnlDireccionNros.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));
			pnlDireccionNros.add(getTxtDireccion(), null);
			pnlDireccionNros.add(getPnlNros(), null);
		}
		return pnlDireccionNros;
	}

	/**
	 * This method initializes tabMain1	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab	
	 */
	private JAMTab getTabMain1() {
		if (tabMain1 == null) {
			tabMain1 = new JAMTab();
			// Tab 0 (no title) holds the customer grid, tab 1 the form with history, and tab 2 the
			// image explorer. Tabs 1 and 2 start disabled; Alta and Modifica enable them and
			// disable tab 0, and Acepta and Cancela reverse that.
			tabMain1.addTab(null, new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/datos.png")), getPnlTabGrilla(), null);
			tabMain1.addTab("Datos", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/busqueda.png")), getTabDatos(), null);
			
			tabMain1.addTab("Digitalizacion de Documentos", new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/imagenes.png")), getPnlImageExplorer(), null);
			tabMain1.setEnabledAt(1,false);
			tabMain1.setEnabledAt(2,false);
		}
		return tabMain1;
	}

	/**
	 * This method initializes pnlTabGrilla	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTabGrilla() {
		if (pnlTabGrilla == null) {
			pnlTabGrilla = new JPanel();
			pnlTabGrilla.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTabGrilla.add(getPnlBotonAlta(), BorderLayout.SOUTH);
			pnlTabGrilla.add(getGrdClientes(), BorderLayout.CENTER);
		}
		return pnlTabGrilla;
	}

	/**
	 * This method initializes pnlBotonAlta	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlBotonAlta() {
		if (pnlBotonAlta == null) {
			pnlBotonAlta = new JPanel();
			pnlBotonAlta.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlBotonAlta.setPreferredSize(new Dimension(100, 42));
			pnlBotonAlta.add(getPnlBotones(), BorderLayout.EAST);
		}
		return pnlBotonAlta;
	}

	/**
	 * This method initializes btoAlta	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAlta	
	 */
	private JAMButtonAlta getBtoAlta() {
		if (btoAlta == null) {
			btoAlta = new JAMButtonAlta();
			btoAlta.setPreferredSize(new Dimension(150, 21));
			btoAlta.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					JAMCursor.setCursorOn(btoAlta);
					// Starts a new customer. It clears every field, sets the birthday to today,
					// empties the history, and gives the image explorer a fresh copy of the empty
					// template owned by the current intIdFalsoCliente. Both combos go to -1 and
					// the form is made editable.
					logAltaReto = true;
					txtCliente.setText("");
					txtDireccion.setText("");
					txtNroExt.setText("");
					txtNroInt.setText("");
					txtNroPiso.setText("");
					txtTelefonos.setText("");
					txtTelefonos1.setText("");
					txtCorreo.setText("");
					txtUsuario.setText("");
					pnlDocumento.setClear();
					txtDescuento.setNumber(0.0,2);
					txtCredito.setNumber(0.0,2);
					txtCreditoDias.setNumber(0);
					datCumpleanos.setDate(JAMLibKernel.getFecha());
					objCodPostal.setLimpiar();
					try {
						doFormateaGrillaHistoricoCab(rstCabVacio);
						pnlImageExplorer.setRowSet((JAMRowSet)rstImagenesVacio.createCopy(),"PYMVENT29_MOV_UPLOADS", "PYMVENT24", intIdFalsoCliente);
						cboTipoPersona.positionAt(-1);
						cboTipoSociedad.positionAt(-1);
					} catch (Exception e1) {
					}
		            // History, invoice, balance and IVA actions need an existing customer, so they
		            // are disabled. The history area pnlCentro is taken out of the form; Modifica
		            // puts it back.
		            btoClienteSaldos.setEnabled(false);
					btoClienteVeHistorico.setEnabled(false);
					btoImprimeFactura.setEnabled(false);
					btoIVA.setEnabled(false);
					tabDatos.remove(getPnlCentro());
					JAMCursor.setCursorOff(btoAlta);
		            tabMain1.setEnabledAt(0, false);
		            tabMain1.setEnabledAt(1, true);
		            tabMain1.setEnabledAt(2, true);
					tabMain1.setSelectedIndex(1);
					setEnebledClientes(true);
				}
			});
		}
		return btoAlta;
	}

	/**
	 * This method initializes pnlBotones	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel();
			pnlBotones.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));
			pnlBotones.add(getBtoModi(), null);
			pnlBotones.add(getBtoAlta(), null);
		}
		return pnlBotones;
	}

	/**
	 * This method initializes btoModi	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonModifica	
	 */
	private JAMButtonModifica getBtoModi() {
		if (btoModi == null) {
			btoModi = new JAMButtonModifica();
			btoModi.setPreferredSize(new Dimension(150, 21));
			btoModi.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
		            try {
			            // Editing needs exactly one selected customer. The date range is reset to
			            // today and the history actions and area come back. The history is cleared
			            // only if it has rows, and the form is then filled from the selected row.
			            if (grdClientes.getSelectedRows() == null || grdClientes.getSelectedRows().length != 1) {
			                JAMUtil.showDialog("Debe seleccionar un Cliente de la Grilla para Ver sus Tickets",objThis);
			                return;
			            }
						JAMCursor.setCursorOn(btoModi);
						objCodPostal.setLimpiar();
						logAltaReto = false;
						datFechaDesde.setDate(JAMLibKernel.getFecha());
						datFechaHasta.setDate(JAMLibKernel.getFecha());
			            btoClienteSaldos.setEnabled(true);
						btoClienteVeHistorico.setEnabled(true);
						btoImprimeFactura.setEnabled(true);
						btoIVA.setEnabled(true);
						tabDatos.add(getPnlCentro(), BorderLayout.CENTER);
			            if (grdCabTickes.getRowCountReal() != 0)
							doFormateaGrillaHistoricoCab(rstCabVacio);
						txtCliente.setName(new Integer(grdClientes.getRowset().getInt("ID_PYMVENT24")).toString());
						txtCliente.setText(grdClientes.getRowset().getString("PYMVENT24_CLIENTE"));
						txtDireccion.setText(grdClientes.getRowset().getString("PYMVENT24_DIRECCION"));
						txtNroExt.setText(
								JAMUtil.JAMConvNullStr(grdClientes.getRowset().getString("PYMVENT24_NROEXT")));
						txtNroInt.setText(JAMUtil.JAMConvNullStr(grdClientes.getRowset().getString("PYMVENT24_NROINT")));
						txtNroPiso.setText(JAMUtil.JAMConvNullStr(grdClientes.getRowset().getString("PYMVENT24_PISO")));
						// The stored phones are split on "|". One token goes to the first field if
						// it has 10 characters after JAMUtil.doClearSpaces, and to the second
						// field otherwise: "|casa" gives the single token "casa", which lands in
						// the second field. Two tokens fill both fields in order.
						StringTokenizer strFind = new StringTokenizer(grdClientes.getRowset().getString("PYMVENT24_TELEFONOS"),"|");
						txtTelefonos.setText("");
						txtTelefonos1.setText("");
						if (strFind.countTokens() == 1) {
							String strTmp = JAMUtil.doClearSpaces((String) strFind.nextElement());
							if (strTmp.length() == 10)
								txtTelefonos.setText(strTmp);
							else
								txtTelefonos1.setText(strTmp);
						} else if (strFind.countTokens() == 2) {
							txtTelefonos.setText(JAMUtil.doClearSpaces((String) strFind.nextElement()));
							txtTelefonos1.setText(JAMUtil.doClearSpaces((String) strFind.nextElement()));
						}
						datCumpleanos.setDate(grdClientes.getRowset().getDateTime("PYMVENT24_CUMPLEANOS"));
			    		txtCorreo.setText(grdClientes.getRowset().getString("PYMVENT24_CORRERO"));
						txtDescuento.setNumber(grdClientes.getRowset().getDouble("PYMVENT24_DESCUENTO"),2);
						txtCredito.setNumber(grdClientes.getRowset().getDouble("PYMVENT24_CREDITO"),2);
						txtCreditoDias.setNumber(grdClientes.getRowset().getInt("PYMVENT24_CREDITO_DIAS"));
						pnlDocumento.setRfc(JAMUtil.JAMConvNullStr(grdClientes.getRowset().getString("pymvent24_documentos")));
			    		objCodPostal.setCodPostal(grdClientes.getRowset().getString("PYMVENT24_CODPOSTAL"),grdClientes.getRowset().getInt("rela_socusua42"));
						// The person type is positioned first, then doEventCboTipoPersona selects
						// the stored company type and enables or disables it to match.
						cboTipoPersona.positionAt(grdClientes.getRowset().getInt("rela_socsyst10"));
						doEventCboTipoPersona(grdClientes.getRowset().getInt("rela_socsyst10_sociedad"));
						txtUsuario.setText(grdClientes.getRowset().getString("PYMVENT24_USUARIO"));
						pnlDocumento.setSucursal(grdClientes.getRowset().getString("PYMVENT24_CODEXT"));
			    		

						// Images are queried only when CONIMAGENES is not 0. Otherwise the
						// explorer gets an empty copy, still owned by this customer's id, so new
						// images attach to the right customer.
						if (grdClientes.getRowset().getInt("CONIMAGENES") != 0 ) { 
							String[] arrSql = new String[1];
							arrSql[0] = new StringBuilder().append("SELECT * FROM PYMVENT29_MOV_UPLOADS WHERE RELA_PYMVENT24 = ")
								.append(grdClientes.getRowset().getInt("ID_PYMVENT24")).toString();
								JAMRowSet[] rstRow = JAMClienteDB.getRowSets(arrSql);
							pnlImageExplorer.setRowSet(rstRow[0],"PYMVENT29_MOV_UPLOADS", "PYMVENT24", grdClientes.getRowset().getInt("ID_PYMVENT24"));
						} else
							pnlImageExplorer.setRowSet((JAMRowSet)rstImagenesVacio.createCopy(),"PYMVENT29_MOV_UPLOADS", "PYMVENT24", grdClientes.getRowset().getInt("ID_PYMVENT24"));
						JAMCursor.setCursorOff(btoModi);
			            tabMain1.setEnabledAt(0, false);
			            tabMain1.setEnabledAt(1, true);
			            tabMain1.setEnabledAt(2, true);
						tabMain1.setSelectedIndex(1);
						
						// The cancel-invoice box is reset from the current history row, and the
						// form is locked when the customer already has a user name.
						doActivaCancelar();
						
						if ( JAMUtil.JAMConvNullStr(grdClientes.getRowset().getString("PYMVENT24_USUARIO") ).trim().equalsIgnoreCase(""))
							setEnebledClientes(true);
						else
							setEnebledClientes(false);
		            } catch (Exception eg) {
		            	JAMCursor.setCursorOff(btoModi);
		                JAMUtil.showDialog(new StringBuilder().append("Error al leer datos al modificar datos del cliente : ").append(eg.getMessage()).toString(),objThis);
		            }
				}
			});
		}
		return btoModi;
	}
	private void setEnebledClientes(boolean argEnebled) {
		// Also records whether Acepta may write the customer. The company-type combo is left out
		// because doEventCboTipoPersona sets it, and the credit-days field stays reachable only
		// through its double click, which checks txtUsuario.
		logGrabaCliente = argEnebled;
		txtCliente.setEditable(argEnebled);							
		pnlDocumento.setEditable(argEnebled);
		txtDireccion.setEditable(argEnebled);
		txtTelefonos.setEditable(argEnebled);
		txtTelefonos1.setEditable(argEnebled);
		txtNroExt.setEditable(argEnebled);
		txtNroInt.setEditable(argEnebled);
		txtNroPiso.setEditable(argEnebled);
		objCodPostal.setJamEnabled(argEnebled);
		datCumpleanos.setEnabled(argEnebled);
		txtCorreo.setEditable(argEnebled);
		txtUsuario.setEditable(argEnebled);
		txtDescuento.setEnabled(argEnebled);
		txtCredito.setEnabled(argEnebled);
		cboTipoPersona.setEnabled(argEnebled);
	}
	/**
	 * This method initializes tabDatos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTabDatos() {
		if (tabDatos == null) {
			tabDatos = new JPanel();
			tabDatos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			tabDatos.add(getPnlNorte(), BorderLayout.NORTH);
			tabDatos.add(getPnlCentro(), BorderLayout.CENTER);
		}
		return tabDatos;
	}

	/**
	 * This method initializes pnlMedPliega	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMedPliega() {
		if (pnlMedPliega == null) {
			pnlMedPliega = new JPanel();
			pnlMedPliega.setLayout(JAMUtil.JAMGridLayout(1, 3, 5, 5));
			pnlMedPliega.setPreferredSize(new Dimension(100, 12));
			// The button sits in the middle cell, between two empty panels.
			pnlMedPliega.add(getJPanel(), getJPanel().getName());
			pnlMedPliega.add(getBtoIzq(), null);
			pnlMedPliega.add(getJPanel2(), null);
		}
		return pnlMedPliega;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
		}
		return jPanel2;
	}

	/**
	 * This method initializes btoIzq	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtoIzq() {
		if (btoIzq == null) {
			btoIzq = new JButton();
			btoIzq.setCursor(new Cursor(Cursor.HAND_CURSOR));
			btoIzq.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/menua.png")));
			// The open or closed state is kept in the button's name: "abierto" shows the form
			// header and "cerrado" hides it.
			btoIzq.setName("abierto");
			btoIzq.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (btoIzq.getName().equalsIgnoreCase("abierto") ) {
						btoIzq.setName("cerrado");
						// Hiding the header removes pnlNorte and makes the split pane 503 pixels
						// tall; showing it adds pnlNorte back and sets 279 pixels.
						tabDatos.remove(pnlNorte);
						btoIzq.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/menub.png")));
						pnlClientesTickes.setPreferredSize(new Dimension(100, 503));
					} else {
						btoIzq.setName("abierto");
						btoIzq.setPreferredSize(new Dimension(100, 100));
						tabDatos.add(pnlNorte,BorderLayout.NORTH);
						btoIzq.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/menua.png")));
						pnlClientesTickes.setPreferredSize(new Dimension(100, 279));
					}
					// Shrinking objThis by one pixel and growing it back forces a new layout, so
					// the changed preferred sizes take effect.
					objThis.setSize(new Dimension(objThis.getWidth(),objThis.getHeight()-1));
					objThis.setSize(new Dimension(objThis.getWidth(),objThis.getHeight()+1));
					tabDatos.repaint();
				}
			});
		}
		return btoIzq;
	}

	/**
	 * This method initializes pnlNorte	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlNorte() {
		if (pnlNorte == null) {
			pnlNorte = new JPanel();
			pnlNorte.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlNorte.setPreferredSize(new Dimension(100, 239));
			pnlNorte.add(getTbtMenuCliente(), BorderLayout.SOUTH);
			pnlNorte.add(getPnlClientes(), BorderLayout.CENTER);
		}
		return pnlNorte;
	}

	/**
	 * This method initializes pnlDocumento1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDocumento1() {
		if (pnlDocumento1 == null) {
			pnlDocumento1 = new JPanel();
			pnlDocumento1.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDocumento1.add(getPnlDocumentos(), BorderLayout.CENTER);
		}
		return pnlDocumento1;
	}

	/**
	 * This method initializes pnlCentro	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCentro() {
		if (pnlCentro == null) {
			pnlCentro = new JPanel();
			pnlCentro.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCentro.add(getPnlMedPliega(), BorderLayout.NORTH);
			pnlCentro.add(getPnlClientesTickes(), BorderLayout.CENTER);
		}
		return pnlCentro;
	}

	/**
	 * This method initializes pnlCabTickes	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCabTickes() {
		if (pnlCabTickes == null) {
			// The ticket label is created here and reused by getPnlBuscaTicket, so this getter
			// must run first, as getPnlPieHistorico ensures.
			lblTicketAgregar = new JAMLabel(1);
			lblTicketAgregar.setText("Ticket #");
			lblTicketAgregar.setPreferredSize(new Dimension(120, 21));
			lblTicketAgregar.setIconInput(0);
			pnlCabTickes = new JPanel();
			pnlCabTickes.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCabTickes.setPreferredSize(new Dimension(100, 21));
			pnlCabTickes.add(getChkCancelaFactura(), BorderLayout.WEST);
			pnlCabTickes.add(getPnlBuscaTicket(), BorderLayout.EAST);
		}
		return pnlCabTickes;
	}

	/**
	 * This method initializes chkCancelaFactura	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkCancelaFactura() {
		if (chkCancelaFactura == null) {
			chkCancelaFactura = new JCheckBox();
			chkCancelaFactura.setText("Cancela Factura");
			chkCancelaFactura.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Any change to the box clears the ticket number, so the typed number cannot
					// be combined with a cancellation.
					txtTicketAgregar.setNumber(0);
				}
			});
		}
		return chkCancelaFactura;
	}

	/**
	 * This method initializes txtTicketAgregar	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputNumber	
	 */
	private JAMInputNumber getTxtTicketAgregar() {
		if (txtTicketAgregar == null) {
			txtTicketAgregar = new JAMInputNumber(6, JAMInputNumber.JAMINT);
			txtTicketAgregar.setPreferredSize(new Dimension(100, 21));
			JTextField objTmp = txtTicketAgregar.retornaText();
			objTmp.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					try {
						// Focus resets the field and the cancel box through doActivaCancelar
						// before a number is typed.
						doActivaCancelar();
					} catch (Exception e1) {
						objThis.objPymVent10.showDialog(new StringBuilder().append("ERROR NO ESPERADO ").append(e1.getMessage()).toString(),objThis);
					}
				}
			});
			objTmp.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent e) {    
					if(e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
						try {
				            String[] arrSql = new String[1];
				            // A non-zero number looks for that ticket only if it has no invoice,
				            // is not a quotation and is not already this customer's. For example,
				            // 345 for customer 12 adds: PYMVENT28_DOCNRO is null, PRESUPUESTO =
				            // 'No', and (RELA_PYMVENT24 null or not 12). Zero lists all of
				            // customer 12's tickets. doFacturacion later assigns a single listed
				            // ticket only if its RELA_PYMVENT24 reads 0.
				            if (txtTicketAgregar.getNumber().intValue() != 0)
				            	arrSql[0] = new StringBuilder().append("Select * from GRID_PYMVENT20 where ID_PYMVENT20 = ")
				                .append(txtTicketAgregar.getNumber().intValue())
				                .append(" and PYMVENT28_DOCNRO is null")
				                .append(" and PRESUPUESTO = 'No' and")
				                .append(" (RELA_PYMVENT24 is null or")
				                .append(" RELA_PYMVENT24 != ")
				                .append(grdClientes.getRowset().getInt("ID_PYMVENT24"))
				                .append(")").toString();
				            else
				            	arrSql[0] = new StringBuilder().append("Select * from GRID_PYMVENT20 where RELA_PYMVENT24 = ")
				                .append(grdClientes.getRowset().getInt("ID_PYMVENT24")).toString();
				            
				            JAMRowSet[] rstSql = JAMClienteDB.getRowSets(arrSql);
				            if (rstSql[0].getRowcount() == 0)
								JAMUtil.showDialogInf("El Ticket Ingresado No existe",objThis);
							else {
									doFormateaGrillaHistoricoCab(rstSql[0]);
							}
						} catch (Exception eg) {
							objThis.objPymVent10.showDialog(new StringBuilder().append("ERROR NO ESPERADO ").append(eg.getMessage()).toString(),objThis);
						}
                	}
				}});
		}
		return txtTicketAgregar;
	}

	/**
	 * This method initializes pnlIzq	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlIzq() {
		if (pnlIzq == null) {
			pnlIzq = new JPanel();
			pnlIzq.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlIzq.add(getGrdCabTickes(), BorderLayout.CENTER);
			pnlIzq.add(getPnlPieHistorico(), BorderLayout.SOUTH);
		}
		return pnlIzq;
	}

	/**
	 * This method initializes pnlBuscaTicket	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlBuscaTicket() {
		if (pnlBuscaTicket == null) {
			pnlBuscaTicket = new JPanel();
			pnlBuscaTicket.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlBuscaTicket.add(lblTicketAgregar, BorderLayout.WEST);
			pnlBuscaTicket.add(getTxtTicketAgregar(), BorderLayout.CENTER);
		}
		return pnlBuscaTicket;
	}

	/**
	 * This method initializes pnlTipoPersona	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTipoPersona() {
		if (pnlTipoPersona == null) {
			pnlTipoPersona = new JPanel();
			pnlTipoPersona.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTipoPersona.setPreferredSize(new Dimension(265, 21));
			pnlTipoPersona.add(getLblTipoPersona(), BorderLayout.WEST);
			pnlTipoPersona.add(getCboTipoPersona(), BorderLayout.CENTER);
		}
		return pnlTipoPersona;
	}

	/**
	 * This method initializes lblTipoPersona	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblTipoPersona() {
		if (lblTipoPersona == null) {
			lblTipoPersona = new JAMLabel(1);
			lblTipoPersona.setPreferredSize(new Dimension(105, 21));
			lblTipoPersona.setIconInput(0);
			lblTipoPersona.setText("Persona :");
		}
		return lblTipoPersona;
	}

	/**
	 * This method initializes cboTipoPersona	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
	 */
	private JAMCombo getCboTipoPersona() {
		if (cboTipoPersona == null) {
			cboTipoPersona = new JAMCombo();
			cboTipoPersona.setPreferredSize(new Dimension(200, 21));
			cboTipoPersona.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doEventCboTipoPersona(-1);
				}
			});
		}
		return cboTipoPersona;
	}
	/**
	 * Positions the company type to the given id first; the person combo's listener passes -1, so
	 * each change of person type clears the company type. MORAL sets the RFC panel to persona 1
	 * and enables the company panel, any other code sets 0 and disables it. On any exception the
	 * company combo goes to -1 and its panel is disabled.
	 */
	private void doEventCboTipoPersona(int argValorDefault) {
        try {
			cboTipoSociedad.positionAt(argValorDefault);
			if (cboTipoPersona.getRowset().getString("SOCSYST10_CODIGO").equalsIgnoreCase("MORAL")) {
				pnlDocumento.setPersona(1);
				JAMUtil.JAMEnabledComponents(pnlTipoSociedad, true);
			} else {
				pnlDocumento.setPersona(0);
				JAMUtil.JAMEnabledComponents(pnlTipoSociedad, false);
			}
        } catch (Exception eg) {
        	try {cboTipoSociedad.positionAt(-1);} catch (Exception e) {}
			JAMUtil.JAMEnabledComponents(pnlTipoSociedad, false);
        }
	}
	/**
	 * This method initializes pnlTipoSociedad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTipoSociedad() {
		if (pnlTipoSociedad == null) {
			pnlTipoSociedad = new JPanel();
			pnlTipoSociedad.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTipoSociedad.setPreferredSize(new Dimension(265, 21));
			pnlTipoSociedad.add(getLblTipoSociedad(), BorderLayout.WEST);
			pnlTipoSociedad.add(getCboTipoSociedad(), BorderLayout.CENTER);
		}
		return pnlTipoSociedad;
	}

	/**
	 * This method initializes lblTipoSociedad	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblTipoSociedad() {
		if (lblTipoSociedad == null) {
			lblTipoSociedad = new JAMLabel(1);
			lblTipoSociedad.setPreferredSize(new Dimension(105, 21));
			lblTipoSociedad.setIconInput(0);
			lblTipoSociedad.setText("Sociedad :");
		}
		return lblTipoSociedad;
	}

	/**
	 * This method initializes cboTipoSociedad	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo	
	 */
	private JAMCombo getCboTipoSociedad() {
		if (cboTipoSociedad == null) {
			cboTipoSociedad = new JAMCombo();
		}
		return cboTipoSociedad;
	}

	/**
	 * This method initializes pnlUsuario	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlUsuario() {
		if (pnlUsuario == null) {
			pnlUsuario = new JPanel();
			pnlUsuario.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlUsuario.setSize(new Dimension(390, 41));
			pnlUsuario.add(getLblUsuario(), BorderLayout.WEST);
			pnlUsuario.add(getTxtUsuario(), BorderLayout.CENTER);
		}
		return pnlUsuario;
	}

	/**
	 * This method initializes lblUsuario	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblUsuario() {
		if (lblUsuario == null) {
			lblUsuario = new JAMLabel(1);
			lblUsuario.setPreferredSize(new Dimension(105, 21));
			lblUsuario.setIconInput(1);
			lblUsuario.setText("Usuario :");
		}
		return lblUsuario;
	}

	/**
	 * This method initializes txtUsuario	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtUsuario() {
		if (txtUsuario == null) {
			txtUsuario = new JAMInputText(10);
		}
		return txtUsuario;
	}

	/**
	 * This method initializes pnlDocumentos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDocumentos() {
		if (pnlDocumentos == null) {
			pnlDocumentos = new JPanel();
			pnlDocumentos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDocumentos.add(getPnlDocumento(), BorderLayout.WEST);
		}
		return pnlDocumentos;
	}

	/**
	 * This method initializes pnlImageExplorer	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.image.JAMImageExplorer	
	 */
	private JAMImageExplorer getPnlImageExplorer() {
		if (pnlImageExplorer == null) {
			pnlImageExplorer = new JAMImageExplorer();
		}
		return pnlImageExplorer;
	}

	/**
	 * This method initializes pnlFechas	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFechas() {
		if (pnlFechas == null) {
			pnlFechas = new JPanel();
			pnlFechas.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFechas.setPreferredSize(new Dimension(515, 21));
			pnlFechas.add(getPnlFechaDesde(), BorderLayout.WEST);
			pnlFechas.add(getPnlFechaHasta(), BorderLayout.CENTER);
		}
		return pnlFechas;
	}

	/**
	 * This method initializes pnlFechaDesde	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFechaDesde() {
		if (pnlFechaDesde == null) {
			pnlFechaDesde = new JPanel();
			pnlFechaDesde.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFechaDesde.setPreferredSize(new Dimension(255, 21));
			lblFechaDesde = new JAMLabel(1);
			lblFechaDesde.setPreferredSize(new Dimension(85, 21));
			lblFechaDesde.setIconInput(0);
			lblFechaDesde.setText("F. desde :");
			pnlFechaDesde.add(lblFechaDesde, BorderLayout.WEST);
			pnlFechaDesde.add(getDatFechaDesde(), BorderLayout.CENTER);
		}
		return pnlFechaDesde;
	}

	/**
	 * This method initializes datFechaDesde	
	 * 	
	 * @return com.toedter.calendar.JDateChooser	
	 */
	private JDateChooser getDatFechaDesde() {
		if (datFechaDesde == null) {
			datFechaDesde = new JDateChooser();
			datFechaDesde.setPreferredSize(new Dimension(200, 21));
		}
		return datFechaDesde;
	}

	/**
	 * This method initializes pnlFechaHasta	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFechaHasta() {
		if (pnlFechaHasta == null) {
			pnlFechaHasta = new JPanel();
			pnlFechaHasta.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFechaHasta.setPreferredSize(new Dimension(255, 21));
			lblFechaHasta = new JAMLabel(1);
			lblFechaHasta.setPreferredSize(new Dimension(85, 21));
			lblFechaHasta.setIconInput(0);
			lblFechaHasta.setText("F. hasta :");
			pnlFechaHasta.add(lblFechaHasta, BorderLayout.WEST);
			pnlFechaHasta.add(getDatFechaHasta(), BorderLayout.CENTER);
		}
		return pnlFechaHasta;
	}

	/**
	 * This method initializes datFechaHasta	
	 * 	
	 * @return com.toedter.calendar.JDateChooser	
	 */
	private JDateChooser getDatFechaHasta() {
		if (datFechaHasta == null) {
			datFechaHasta = new JDateChooser();
			datFechaHasta.setPreferredSize(new Dimension(200, 21));
		}
		return datFechaHasta;
	}

	/**
	 * This method initializes pnlPieHistorico	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlPieHistorico() {
		if (pnlPieHistorico == null) {
			pnlPieHistorico = new JPanel();
			pnlPieHistorico.setLayout(JAMUtil.JAMGridLayout(2, 1, 5, 5));
			pnlPieHistorico.setSize(new Dimension(515, 47));
			pnlPieHistorico.setPreferredSize(new Dimension(515, 47));
			pnlPieHistorico.add(getPnlCabTickes(), null);
			pnlPieHistorico.add(getPnlFechas(), null);
		}
		return pnlPieHistorico;
	}

	/**
	 * This method initializes btoNota	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonVe	
	 */
	private JAMButtonVe getBtoNota() {
		if (btoNota == null) {
			btoNota = new JAMButtonVe();
			btoNota.setToolTipText("Comportamiento del IVA para la Impresion de la Factura");
			btoNota.setText("Nota Venta");
			btoNota.setToolTipText("Nota de Venta, Ticket por Impresora.");
			btoNota.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					JAMCursor.setCursorOn(btoClienteVeHistorico);
					try {
			            // Needs exactly one selected ticket. The printer is started for
			            // ParamJAMIdFuncUsuario, 3, the ticket id and the given string pair,
			            // without showing its report grid.
			            if (grdCabTickes.getRowCountReal() == 0 || grdCabTickes.getSelectedRows().length != 1)
				            throw new Exception("Debe seleccionar un Ticket para Imprimir Nota de Venta");
				            
							JAMPrinterGrd PrinterGrd = new JAMPrinterGrd(objThis.objPymVent10.ParamJAMIdFuncUsuario(),
							  											 3,
							  											 grdCabTickes.getRowset().getInt("ID_PYMVENT20"),
							  											 new String[]{"+","7768"});
							PrinterGrd.setViewGridReportes(false);
							PrinterGrd.JAMStarOnly();
			
							
							// verificamos si existe un parametro de nombre IVA y ajustamos el mensaje de IVA
							PrinterGrd.JAMParametersReset();
							String tmpIva = new Integer(0).toString();
							if (btoIVA.isSelected())
								tmpIva = new Integer(1).toString();
							if (!PrinterGrd.JAMParameters("IVA", "=", tmpIva)) {
								JAMCursor.setCursorOff(btoClienteVeHistorico);
								JAMUtil.showDialog("No se localizo el parametro IVA",objThis);
								return;
							}
							
			
							// imprimir y redireccionar mensaje en este caso pdf
							JAMPrinterOut PrinterOut = new JAMPrinterOut(PrinterGrd);
							// The output is named NotaDeVenta followed by the ticket id. For
							// ticket 345, the command line is the getPathPdf program, then
							// JAMURL_ROOT_LOCAL_IMG + "NotaDeVenta345.PDF" wrapped in
							// JAMUtil.getComillas. A launch failure shows strPdfErrorInfo.
							PrinterOut.JAMStarOnly("0",
												   new StringBuilder().append("NotaDeVenta")
							   							.append(grdCabTickes.getRowset().getInt("ID_PYMVENT20")).toString());
							String pathPdf = JAMLibKernel.getPathPdf();
							String pathResource = JAMLibKernel.JAMURL_ROOT_LOCAL_IMG;
							String strComillas = JAMUtil.getComillas();
							try {
					            String[] rstExec = new String[1];
					            rstExec[0] = new StringBuilder().append(pathPdf).append(" ").append(strComillas)
					            				.append(pathResource).append("NotaDeVenta")
					            				.append(grdCabTickes.getRowset().getInt("ID_PYMVENT20")).append(".PDF")
					            				.append(strComillas).toString();
					            JAMUtil.JAMRuntime(rstExec);
					        } catch (Exception ex) {
					            JAMCursor.setCursorOff(btoClienteVeHistorico);
				                JAMUtil.showDialog(strPdfErrorInfo);
					        }
				} catch (Exception eg) {
					JAMUtil.showDialog(new StringBuilder().append("Error : ").append(eg.getMessage()).toString());
	            }
					JAMCursor.setCursorOff(btoClienteVeHistorico);
			            
				}
			});
		}
		return btoNota;
	}

	/**
	 * This method initializes pnlTelefonos1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTelefonos1() {
		if (pnlTelefonos1 == null) {
			pnlTelefonos1 = new JPanel();
			// Two cells, but only the first phone field is added; the second phone sits in
			// pnlTelefonosDocumento.
			pnlTelefonos1.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));
			pnlTelefonos1.add(getTxtTelefonos(), null);
		}
		return pnlTelefonos1;
	}

	/**
	 * This method initializes txtTelefonos1	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText	
	 */
	private JAMInputText getTxtTelefonos1() {
		if (txtTelefonos1 == null) {
			// Second phone field: free text up to 300 characters with no length rule, unlike the
			// first.
			txtTelefonos1 = new JAMInputText(300);
		}
		return txtTelefonos1;
	}

	/**
	 * This method initializes pnlCreditoDias	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCreditoDias() {
		if (pnlCreditoDias == null) {
			pnlCreditoDias = new JPanel();
			pnlCreditoDias.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCreditoDias.add(getLblCreditoDias(), BorderLayout.WEST);
			pnlCreditoDias.add(getTxtCreditoDias(), BorderLayout.CENTER);
		}
		return pnlCreditoDias;
	}

	/**
	 * This method initializes lblCreditoDias	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel	
	 */
	private JAMLabel getLblCreditoDias() {
		if (lblCreditoDias == null) {
			lblCreditoDias = new JAMLabel(1);
			lblCreditoDias.setPreferredSize(new Dimension(130, 21));
			lblCreditoDias.setIconInput(0);
			lblCreditoDias.setText("Dias :");
		}
		return lblCreditoDias;
	}

	/**
	 * This method initializes txtCreditoDias	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputNumber	
	 */
	private JAMInputNumber getTxtCreditoDias() {
		if (txtCreditoDias == null) {
			// Three-digit integer field, read-only until the same supervised double click used for
			// discount and credit. Leaving it or pressing Enter rewrites the integer and locks it
			// again, and the save reads it as an int.
			txtCreditoDias = new JAMInputNumber(3, JAMInputNumber.JAMINT);
			txtCreditoDias.setEditable(false);
			txtCreditoDias.setContenedor(objThis);
			txtCreditoDias.setTouchScreen(true);
			JTextField txtTfl = txtCreditoDias.retornaText();
			txtTfl.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					txtCreditoDias.setNumber(txtCreditoDias.getNumber().intValue());
			        txtCreditoDias.setEditable(false);
				}
			});
			txtTfl.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent e) {    
                    if(e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
						txtCreditoDias.setNumber(txtCreditoDias.getNumber().intValue());
				        txtCreditoDias.setEditable(false);
                	}
               	}
            });
			txtTfl.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {    
                    if(e.getClickCount() == 2 && txtUsuario.getEditable()){
                    	if (!objThis.doSupervisar()) 
                    		return;
                        txtCreditoDias.setEditable(true);
                        txtCreditoDias.grabFocus();
                    }
                }
            });
		}
		return txtCreditoDias;
	}

	/**
	 * This method initializes pnlCentroCreditos	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCentroCreditos() {
		if (pnlCentroCreditos == null) {
			pnlCentroCreditos = new JPanel();
			pnlCentroCreditos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCentroCreditos.add(getPnlDescuentoCredito(), BorderLayout.WEST);
		}
		return pnlCentroCreditos;
	}

}

/*
 * Runs a point-of-sale window where a typed code or a grid pick becomes a line of the current
 * ticket, and the ticket is then written and printed. doEventoTexto and the search grid feed
 * doEventoTraeInfoProducto, which runs the stock, variant, price-list and serial checks and then
 * calls doInserProducto. The ticket header lives in rstTroncal and its lines in grdDetalle's
 * rowset, both under negative placeholder ids until doGrabaTicket sends everything in one
 * transaction. doDescuentaStock keeps the STOCK column of the search rowset and of the owner's
 * rstProductos in step with each added, edited or deleted line, and recurses into kit parts. The
 * owning PymVent10 supplies the shared rowsets, the locks read through getCandados and the till
 * row in grdCajas; rstTroncal's name holds the index of the active account panel, or "-1" when no
 * account is active.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.events.JAMLabelPressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMLabelPressedListener;
import mx.com.dorlavio.jamcomponents.image.JAMImageExplorer;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamcomm.JAMComm;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsiguepyme.PymInve10;
import mx.com.dorlavio.jamsiguepyme.pyminve30.PymInve30StockMTC;
import mx.com.dorlavio.jamsiguepyme.pymvent10.events.PymVent10CuentasPressedEvent;
import mx.com.dorlavio.jamsiguepyme.pymvent10.events.PymVent10CuentasPressedListener;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Programa de Punto de Venta
 *
 * Point-of-sale window: product search, sale detail and stock grids.
 *
 * Each part is built lazily by its getter, which creates it on the first call and returns the same
 * instance afterwards.
 *
 * Each action button except the new-products one asks doSupervisar first and does nothing if it
 * returns false.
 */
public class PymVent10PuntoDeVenta extends JFrame
{

	private static final long serialVersionUID							= 1L;
	/**
	 * Code of the stock concept searched in the owner's rstConceptosStock;
	 * getIdConceptoSalidaStock turns it into the id written as RELA_PYMINVE50 on each new detail
	 * line and gift line.
	 */
	private static String STK_SALIDA									= "PV-SA";
	/**
	 * Keys of htbPresup, which doTraerTicketAnterior fills when a recalled ticket turns out to be
	 * a budget. They are public, so code outside this class can read the same entries.
	 */
	public static String ID_PYMVENT40									= "ID_PYMVENT40";
	public static String PYMVENT40_DOCNRO								= "PYMVENT40_DOCNRO";
	public static String PYMVENT40_VIGENCIA								= "PYMVENT40_VIGENCIA";
	public static String PYMVENT40_NOTAS								= "PYMVENT40_NOTAS";

	private JPanel pnlFondo 											= null;
	private JPanel pnlCab 												= null;
	private JPanel pnlIzq												= null;
	private JPanel pnlDer												= null;
	private JPanel pnlCentro											= null;
	private JPanel pnlIzqPliega											= null;
	private JPanel pnlDerPliega											= null;
	private JPanel pnlCabIzquierda 										= null;
	private JPanel pnlCabDerecha 										= null;
	private JPanel pnlDerBottom 										= null;
	private JPanel pnlVendedorCambio									= null;
	private JPanel pnlCantidad											= null;
	private JPanel pnlCuentasVe											= null;
	private JPanel pnlTabCuentas 										= null;
	private JPanel pnlOpciones 											= null;
	private JPanel pnlDescuentosApartados								= null;
	private JPanel pnlDer1												= null;
	private JPanel pnlPie												= null;
	private JPanel pnlVendedor 											= null;
	private JPanel pnlReImprime											= null;
	private JPanel pnlIzqBottom 										= null;
	private JPanel pnlIzq1												= null;
	private JPanel pnlCancelaDevoluciones								= null;
	private JPanel pnlInformacion 										= null;
	private JPanel pnlSalidaEntradaDeEfectivo							= null;
	private JToolBar tlbDetalle 										= null;
	private JToolBar tlbTotales 										= null;
	public JSplitPane splTabProductos 									= null;
	private JSplitPane splInformacion 									= null;
	private JSplitPane splConsulta 										= null;
	private JScrollPane pnlCuentas 										= null;
	private JToggleButton btoChkVeImagen 								= null;
	public JToggleButton btoChkAbreTiquets 								= null;
	private JButton btoSalida 											= null;
	private JButton btoIzq 												= null;
	private JButton btoDer 												= null;
	private JButton btoDescuentos 										= null;
	private JButton btoApartados 										= null;
	private JButton btoReImprimir 										= null;
	private JButton btoCancelaTicket									= null;
	private JButton btoDevoluciones										= null;
	private JButton btoSalidaEntradaEfectivo			     		=	null;
	private JButton btoPresupuesto										= null;
	private JButton btoEntradaEfectivo									= null;
	public JAMInputText txtCodigo	 									= null;
	private JAMLabel lblProducto 										= null;
	public JAMLabel lblImporte 											= null;
	public JAMLabel lblTotal 											= null;
	private JAMLabel lblVendedor 										= null;
	private JAMLabel lblBarCode											= null;
	public JAMLabel lblInformacion										= null;
	public JAMTab tabMain 												= null;
	private JAMImageExplorer pctImagen 									= null;
	public JAMGrid grdDetalle 											= null;
	private JAMGrid grdBusqueda 										= null;
	private JAMGrid grdStock											= null;
	public JAMCombo cboVendedor 										= null;
	private JAMInputNumber txtCantidad 									= null;		// Tiene la cantidad para el proximo articulo
	private JAMInputNumber txtPrecioProducto 							= null;
	private JAMInputText txtCuenta 										= null;
	public JAMRowSet rstTroncal 										= null;		// El ticket atual en process

	/**
	 * Empty account-movement rowset, read together with rstTroncal when a ticket opens.
	 * doEventoCuentas hands it to the account panel the first time that account is opened.
	 */
	private JAMRowSet rstTroncalCtas 									= null;
	public JAMRowSet rstPresupuesto 									= null;		// Informacion para presupuesto
	public PymVent10Ticket objTicket 									= null;		// Ticket
	public PymVent10 objPymVent10 										= null;		// Main program
	private PymVent10Clientes objTabClientes							= null;		// Atencion de clientes
	/**
	 * Holds this frame so the anonymous listeners can pass it as the owner of dialogs and cursors.
	 * It is set only by the two-argument constructor, before initialize, so it is null in frames
	 * built with the other constructors.
	 */
	private PymVent10PuntoDeVenta objThis								= null;
	private PymVent10Descuentos objDescuentos 							= null;
	private PymVent10Apartados objApartados 							= null;
	private PymVent10Supervisor objSupervisar 							= null;
	private PymVent10Devoluciones objDevoluciones 						= null;
	public PymVent10Cambios objCambios 									= null;
	private PymVent10Novedades objNovedades								= null;
	private PymVent10SalidaEfectivo objSalidaEfectivo			   	= null;
	private PymVent10EntradaEfectivo objEntradaEfectivo			   	= null;
	private PymVent10Presupuesto objPresupuesto							= null;
	public PymVent10Notas objNotas 										= null;
	/**
	 * One variant dialog reused for every product whose MTC flag is set. doEventoTraeInfoProducto
	 * loads it from grdStock, and doInserProducto later reads the model, size and colour combos it
	 * left selected.
	 */
	private PymInve30StockMTC objMTC 									= new PymInve30StockMTC(PymInve30StockMTC.IDX_MODO_VISUAL);
	/**
	 * Image rowsets cached per product id for the life of the window. getRowSetImagenes returns
	 * createCopy results and keeps the cached entry for later calls.
	 */
	private Hashtable<Integer, JAMRowSet> htbImagenes 					= new Hashtable<Integer, JAMRowSet>();
	/**
	 * Stock-location rowsets cached per product id. getRowSetStock replaces an entry whenever it
	 * is asked to refresh.
	 */
	private Hashtable<Integer, JAMRowSet> htbStock						= new Hashtable<Integer, JAMRowSet>();
	/**
	 * Budget header values under the keys above. It is cleared and refilled each time a budget
	 * ticket is recalled.
	 */
	public Hashtable<String, Object> htbPresup							= new Hashtable<String, Object>();

	/**
	 * Id of the till opening given to the main constructor. It is written as RELA_PYMVENT10 into
	 * new ticket headers and passed to the cash in and cash out dialogs.
	 */
	private int intIdApertura											= 0;

	/**
	 * Decremented before each use, so headers created in this window get -1, -2 and so on as
	 * placeholder ids until they are written.
	 */
	public int intIdFalsoTroncal										= 0;

	/**
	 * Same scheme for detail lines: the first line gets -1 and the next -2. Recalled lines that
	 * are copied into an open ticket also take ids from this counter.
	 */
	private int intIdFalsoDetalle										= 0;
	/**
	 * Scratch number field shared by many methods to round amounts to two decimals and format
	 * them. Its value is only meaningful right after it is set, because any other method may
	 * overwrite it.
	 */
	private JAMInputNumber dblTemp 										= new JAMInputNumber(12, JAMInputNumber.JAMDBL);
	private JPanel pnlBusca 											= null;
	/**
	 * Serial ids already used on the current ticket. It is handed to each PymVent10NoSeries
	 * dialog, shrinks when a line is deleted and is emptied by doEventoBtoChkAbreTiquets.
	 */
	private Vector<Integer> vctIdsSeries								= new Vector<Integer>();
	private PymVent10Regalos objRegalos									= null;
	private JPanel pnlDerechaArribaMenu									= null;
	private JButton btoNovedadProductos									= null;
	/**
	 * Number of gift lines inserted on the current ticket. doEventoBtoChkAbreTiquets resets it to
	 * 0.
	 */
	public int intContRegalos											= 0;

	/**
	 * Returns the opening id passed to the constructor, not a product or ticket id.
	 */
	public int getIdPymVent10()
	{
		return intIdApertura;
	}

	/**
	 * Stores the owner and the opening id before initialize, so initialize can build the
	 * data-bound parts. It then creates the helper dialogs, which need the finished frame. A
	 * failure shows ERROR 100, and every helper after the failing one stays null.
	 */
	public PymVent10PuntoDeVenta(PymVent10 argThis, int argApertura)
	{
		objThis = this;
		objPymVent10 = argThis;
		intIdApertura = argApertura;
		initialize();
		try
		{
			objDescuentos = new PymVent10Descuentos(this, objPymVent10.rstDescuentos);
			objDevoluciones = new PymVent10Devoluciones(this);
			// The layaway helper takes the till id from whichever row of the owner's grdCajas is
			// current at this moment.
			objApartados = new PymVent10Apartados(this, 
								  objPymVent10.grdCajas.getRowset().getInt("ID_PYMVENT01"));
			objSalidaEfectivo= new PymVent10SalidaEfectivo(this,objPymVent10,intIdApertura);
			objEntradaEfectivo= new  PymVent10EntradaEfectivo(this,objPymVent10,intIdApertura);
			objPresupuesto= new PymVent10Presupuesto(this,objPymVent10);
			objNovedades= new PymVent10Novedades(this);
		}
		catch (Exception eg)
		{
			objPymVent10.showDialog("ERROR 100 : " +eg.getMessage(), objThis);
		}
	}

	/**
	 * These constructors leave objPymVent10 and objThis null. initialize then builds only the
	 * layout and skips the data setup.
	 */
	public PymVent10PuntoDeVenta() throws HeadlessException
	{
		super();
		initialize();
	}

	public PymVent10PuntoDeVenta(GraphicsConfiguration gc)
	{
		super(gc);
		initialize();
	}

	public PymVent10PuntoDeVenta(String title) throws HeadlessException
	{
		super(title);
		initialize();
	}

	public PymVent10PuntoDeVenta(String title, GraphicsConfiguration gc)
	{
		super(title, gc);
		initialize();
	}

	public void startUp()
	{
		setVisible(true);
	}

	/**
	 * Builds the whole component tree, then maximizes the window and loads empty rowsets into the
	 * grids when an owner exists. Sizes that depend on real component sizes are set in
	 * windowOpened, because Swing only knows them once the frame has been shown.
	 */
	private void initialize()
	{
		this.setSize(977, 625);
		// Calling getPnlFondo creates every lazily built part down the tree, including grdDetalle,
		// grdBusqueda and objCambios, which the data setup below uses.
		this.setContentPane(getPnlFondo());
		this.setTitle("JAM V2.01 & VOS V1.05 - POS (Punto de Ventas)");
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the window refreshes the owner's grdRendicion and recalculates from it,
				// the same steps doEventoSalida takes before dispose.
				objPymVent10.grdRendicion.refreshData();
				objPymVent10.setVeCanceladosRetirosIngresos(objPymVent10.grdRendicion.getRowset());				
			}
			public void windowOpened(WindowEvent e)
			{
				// Gives the amount toolbar and the total toolbar half of the header's real width
				// each.
				tlbTotales.setPreferredSize(new Dimension(pnlCab.getWidth() / 2, pnlCab.getHeight()));
				tlbDetalle.setPreferredSize(new Dimension(pnlCab.getWidth() / 2, pnlCab.getHeight()));
				// Divider example: with tabMain 1000 px wide, the detail grid gets 400 px and the
				// image and payment side gets the rest.
				splTabProductos.setDividerLocation((tabMain.getWidth()/2) - 100);
				// With tabMain 600 px tall, the divider sits at 600 - 200 - 50 = 350 px, leaving
				// the bottom part to the stock grid.
				splConsulta.setDividerLocation((tabMain.getHeight() - (tabMain.getHeight()/3)) - 50);
				// The image pane gets half the height only under the PYMVENT01_VEIMAGEN lock;
				// otherwise the divider goes to 0 and the top pane is hidden.
				if (objPymVent10.getCandados().getSiCandado("PYMVENT01_VEIMAGEN"))
				{
					splInformacion.setDividerLocation(splTabProductos.getHeight()/2);
				}
				else
				{
					splInformacion.setDividerLocation(0);
				}
				objCambios.doPosicionDefaultCambio();
				// doCargaCuentas wraps the account panels at pnlTabCuentas' real width, so it runs
				// here and not in initialize.
				doCargaCuentas();
				txtCodigo.grabFocus();
			}
		});

		if (objPymVent10 != null)
		{
			setExtendedState(MAXIMIZED_BOTH);
			// With the PYMVENT01_EXCLUSIVO lock the window stays on top, centred and without
			// decorations. setUndecorated works here because the frame is not yet displayable
			// while the constructor runs; Swing rejects it after the frame is shown.
			if (objPymVent10.getCandados().getSiCandado("PYMVENT01_EXCLUSIVO"))
			{
				setAlwaysOnTop(true);
				setLocationRelativeTo(null);
				setUndecorated(objPymVent10.getCandados().getSiCandado("PYMVENT01_EXCLUSIVO"));
			}
			try
			{
				// Each grid gets a createCopy of the owner's empty template rowset, so lines added
				// here go into the copy and not into the owner's template.
				doFormateaGrillaBusqueda((JAMRowSet)objPymVent10.rstProductosVacio.createCopy());
				doFormateaGrillaDetalles((JAMRowSet)objPymVent10.rstDetallesVacio.createCopy());
				doFormateaGrillaUbicacion((JAMRowSet)objPymVent10.rstUbicacionVacio.createCopy(), false);
				// objCambios already exists at this point because getPnlFondo built it through
				// getObjCambios.
				objCambios.setRowSet((JAMRowSet)objPymVent10.rstCambioGrillaVacio.createCopy());
				// Positions the stock-concepts rowset on the STK_SALIDA concept.
				objPymVent10.rstConceptosStock.find("PYMINVE50_CODIGO", STK_SALIDA);
				// The vendor combo lists the owner's rstVendedores by RELA_SRHMAIN10 with the
				// entidad column as text.
				cboVendedor.setModel(new JAMComboView(objPymVent10.rstVendedores, "RELA_SRHMAIN10", "entidad", true));
				// The supervisor, ticket and gift helpers need this frame, so they are created
				// last. A failure shows ERROR 101 and leaves the later helpers null.
				objSupervisar = new PymVent10Supervisor(objThis);
				objTicket = new PymVent10Ticket(objThis);
				objRegalos = new PymVent10Regalos(objPymVent10.cboEmpresas.getId());
			}
			catch (Exception eg)
			{
				objPymVent10.showDialog("ERROR 101 : " +eg.getMessage(), objThis);
			}
		}
	}

	/**
	 * Turns the text in txtCodigo into a product search. Empty text shows the full product list.
	 * ".C" or ".c" followed by a code asks the owner to reload that exact code. ".?" filters
	 * without adding. Any other text filters the cached list. When exactly one product results and
	 * the text did not start with ".?", that product is added at once; otherwise the Consulta tab
	 * is shown.
	 */
	private void doEventoTexto(Double dblPrecio)
	{
		String strCodigoTmp = "";
		try
		{
			// Empty text only rebinds the grid to the full list; it neither adds a product nor
			// switches tab.
			if(txtCodigo.getText().equalsIgnoreCase(""))
			{
				doFormateaGrillaBusqueda(objPymVent10.rstProductos);
			}
			else
			{
				boolean logSoloConsulta = false;
				if (txtCodigo.getText().startsWith(".C") || txtCodigo.getText().startsWith(".c"))
				{
					// Quotes are doubled so the typed code cannot break out of the SQL literal
					doFormateaGrillaBusqueda(objPymVent10.setRefreshProductos("where PYMINVE10_CODIGO = '" + txtCodigo.getText().substring(2).replace("'", "''") + "'"));
				}
				else
				{
					// For ".?" the prefix is dropped and only the rest is used as the filter text,
					// so ".?cafe" filters by "cafe".
					strCodigoTmp = txtCodigo.getText();
					if (strCodigoTmp.startsWith(".?"))
					{
						logSoloConsulta = true;
						strCodigoTmp = txtCodigo.getText().substring(2);
					}

					// doFiltraRowSet gets the four column names to match, the text, the owner's
					// full product list and an empty copy of the product template to receive the
					// matches.
					doFormateaGrillaBusqueda(
						PymInve10.doFiltraRowSet(new String[] {"CONIMAGENES", "PYMINVE10_PVENTA", "BUSQUEDA",
												"PYMINVE10_DESCRIPCION"},
												strCodigoTmp, objPymVent10.rstProductos,
												(JAMRowSet)objPymVent10.rstProductosVacio.createCopy()));
				}
				// A single match adds the product, while ".?" always stops at showing the grid. In
				// the ".C" case the flag stays false, so an exact code adds the product directly.
				if (grdBusqueda.getRowCountReal() == 1 && !logSoloConsulta)
				{
					// Price override: pressing Enter in txtPrecioProducto with 25.50 and a code
					// typed passes 25.50 here, and it replaces PYMINVE10_PVENTA in the single
					// match before the product is added.
					if (dblPrecio != null)
					{
						grdBusqueda.getRowset().first();
						grdBusqueda.getRowset().moveToCurrentRow();
						grdBusqueda.getRowset().updateDouble("PYMINVE10_PVENTA", dblPrecio.doubleValue());
						grdBusqueda.getRowset().updateRow();
						grdBusqueda.getRowset().first();
					}
					// True makes doEventoTraeInfoProducto move to the first row, which is the only
					// row here.
					doEventoTraeInfoProducto(true);
					// Selecting the whole code lets the next scan or keystroke replace it.
					txtCodigo.setSelectionStart(0);
					txtCodigo.setSelectionEnd(txtCodigo.getText().length());
				}
				else
					tabMain.setSelectedIndex(2);
			}
		}
		catch(Exception ec)
		{
			// Any failure of the search shows this message, which points the cashier to the ".C"
			// path that asks the owner for one exact code.
			objPymVent10.showDialog("ERROR 102 : El Servidor esta ocupado. Informe al Servicio Tecnico." + JAMUtil.getCrlf() +
					"Igualmente usted puede traer el producto en forma directa tecleando" + JAMUtil.getCrlf() +
					"primero .C y el codigo.", objThis);
		}
	}

	/**
	 * Binds the search grid to the given rowset and shows eight columns with Spanish headers and
	 * fixed widths. Each column is looked up by name, so every rowset passed here must carry all
	 * eight names.
	 */
	private void doFormateaGrillaBusqueda(JAMRowSet argRowSet)
	{
		grdBusqueda.setSortedView(new JAMSortedView(argRowSet));
		// Hiding every column first means only the eight named below show, whatever else the
		// rowset holds.
		grdBusqueda.setAllColumnsVisible(false);
		grdBusqueda.getColumn("CATEGORIA").setHeader("Categoria");
		grdBusqueda.getColumn("FAMILIA").setHeader("Familia");
		grdBusqueda.getColumn("PYMINVE10_CODIGO").setHeader("Codigo");
		grdBusqueda.getColumn("PYMINVE10_DESCRIPCION").setHeader("Producto");
		grdBusqueda.getColumn("PYMINVE10_PVENTA").setHeader("Venta");
		grdBusqueda.getColumn("pyminve10_candesc").setHeader("Descuento");
		grdBusqueda.getColumn("STOCK").setHeader("Stock");
		grdBusqueda.getColumn("PYMINVE10_PUNTOS").setHeader("Puntos");

		grdBusqueda.getColumn("CATEGORIA").setVisible(true);
		grdBusqueda.getColumn("FAMILIA").setVisible(true);
		grdBusqueda.getColumn("PYMINVE10_CODIGO").setVisible(true);
		grdBusqueda.getColumn("PYMINVE10_DESCRIPCION").setVisible(true);
		grdBusqueda.getColumn("PYMINVE10_PVENTA").setVisible(true);
		grdBusqueda.getColumn("pyminve10_candesc").setVisible(true);
		grdBusqueda.getColumn("STOCK").setVisible(true);
		grdBusqueda.getColumn("PYMINVE10_PUNTOS").setVisible(true);

		grdBusqueda.adjustcolumnWidht("CATEGORIA", 150);
		grdBusqueda.adjustcolumnWidht("FAMILIA", 200);
		grdBusqueda.adjustcolumnWidht("PYMINVE10_CODIGO", 100);
		grdBusqueda.adjustcolumnWidht("PYMINVE10_DESCRIPCION", 400);
		grdBusqueda.adjustcolumnWidht("PYMINVE10_PVENTA", 150);
		grdBusqueda.adjustcolumnWidht("pyminve10_candesc", 150);
		grdBusqueda.adjustcolumnWidht("STOCK", 150);
		grdBusqueda.adjustcolumnWidht("PYMINVE10_PUNTOS", 150);
		grdBusqueda.repaint();
		// Selecting row 0 means Enter on the grid acts on the first hit when nothing else is
		// chosen.
		grdBusqueda.setSelectionRow(0,0);
	}

	/**
	 * Binds the detail grid to the given lines, paired with an empty copy of the detail table and
	 * keyed on ID_PYMVENT21, then shows the ticket columns. The quantity column uses the decimals
	 * from the locks, the same setting txtCantidad uses.
	 */
	private void doFormateaGrillaDetalles(JAMRowSet argRowSet)
	{
		grdDetalle.setName("");
		try
		{
			grdDetalle.setSortedView(
					new JAMSortedView(argRowSet,
									  (JAMRowSet)objPymVent10.rstDetallesVacioTabla.createCopy(),
									  "ID_PYMVENT21"));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		grdDetalle.setAllColumnsVisible(false);
		grdDetalle.setAutoscrolls(true);
		// Descending order by id: placeholder ids -1, -2, -3 list as -1, -2, -3, so the oldest
		// line comes first and the newest is last.
		grdDetalle.addSortKeyDesc("ID_PYMVENT21");
		grdDetalle.getColumn("PYMVENT21_CANTIDAD").setHeader("Cantidad");
		grdDetalle.getColumn("PYMVENT21_CODIGO").setHeader("Codigo");
		grdDetalle.getColumn("PYMVENT21_DESCRIPCION").setHeader("Producto");
		grdDetalle.getColumn("PYMVENT21_IMPOUNITARIO").setHeader("Precio");
		grdDetalle.getColumn("PYMVENT21_IMPOSUBTOTAL").setHeader("Importe");
		grdDetalle.getColumn("PYMVENT21_DESCUENTOS").setHeader("Descuento");
		grdDetalle.getColumn("PYMVENT21_PORCENTAJE").setHeader("Porcentaje");
		grdDetalle.getColumn("PYMVENT21_TOTAL").setHeader("SubTotal");
		grdDetalle.getColumn("pymvent21_adeudo").setHeader("Adeudo");
		grdDetalle.getColumn("RESERVACION").setHeader("Reservacion");
		grdDetalle.getColumn("pymvent21_puntos_tot").setHeader("Puntos");
		grdDetalle.getColumn("MODELO").setHeader("Modelo");
		grdDetalle.getColumn("TALLA").setHeader("Talla");
		grdDetalle.getColumn("COLOR").setHeader("Color");
		grdDetalle.getColumn("PYMINVE31_NROLOTE").setHeader("No.Serie");

		grdDetalle.getColumn("MODELO").setVisible(true);
		grdDetalle.getColumn("TALLA").setVisible(true);
		grdDetalle.getColumn("COLOR").setVisible(true);
		grdDetalle.getColumn("PYMINVE31_NROLOTE").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_CANTIDAD").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_CODIGO").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_DESCRIPCION").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_IMPOUNITARIO").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_IMPOSUBTOTAL").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_DESCUENTOS").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_PORCENTAJE").setVisible(true);
		grdDetalle.getColumn("PYMVENT21_TOTAL").setVisible(true);
		grdDetalle.getColumn("pymvent21_adeudo").setVisible(true);
		grdDetalle.getColumn("RESERVACION").setVisible(true);
		grdDetalle.getColumn("pymvent21_puntos_tot").setVisible(true);

		grdDetalle.adjustcolumnWidht("PYMVENT21_CANTIDAD", 90);
		grdDetalle.adjustcolumnWidht("PYMVENT21_CODIGO", 90);
		grdDetalle.adjustcolumnWidht("PYMVENT21_DESCRIPCION", 300);
		grdDetalle.adjustcolumnWidht("RESERVACION", 300);

		grdDetalle.getColumn("PYMVENT21_CANTIDAD").setDecimales(objPymVent10.getCandados().getDecimales());
		grdDetalle.repaint();
	}

	/**
	 * Binds the stock grid to location rows sorted by folio. logMTC adds the model, size and
	 * colour columns that only MTC rows carry.
	 */
	private void doFormateaGrillaUbicacion(JAMRowSet argRowSet, boolean logMTC)
	{
		grdStock.setSortedView(new JAMSortedView(argRowSet));
		grdStock.setAllColumnsVisible(false);
		grdStock.addSortKey("ID_PYMINVE30");
		grdStock.getColumn("ID_PYMINVE30").setHeader("Folio");
		grdStock.getColumn("ORGANIZACION").setHeader("Organizacion");
		grdStock.getColumn("UBICACION").setHeader("Ubicacion");
		if (logMTC)
		{
			grdStock.getColumn("MODELO").setHeader("Modelo");
			grdStock.getColumn("TALLA").setHeader("Talla");
			grdStock.getColumn("COLOR").setHeader("Color");

			grdStock.getColumn("MODELO").setVisible(true);
			grdStock.getColumn("TALLA").setVisible(true);
			grdStock.getColumn("COLOR").setVisible(true);

			grdStock.adjustcolumnWidht("MODELO", 100);
			grdStock.adjustcolumnWidht("TALLA", 100);
			grdStock.adjustcolumnWidht("COLOR", 100);
		}
		grdStock.getColumn("PYMINVE30_EXISTENCIA").setHeader("Existencia");

		grdStock.getColumn("ID_PYMINVE30").setVisible(true);
		grdStock.getColumn("ORGANIZACION").setVisible(true);
		grdStock.getColumn("UBICACION").setVisible(true);
		grdStock.getColumn("PYMINVE30_EXISTENCIA").setVisible(true);

		grdStock.adjustcolumnWidht("ID_PYMINVE30", 100);
		grdStock.adjustcolumnWidht("ORGANIZACION", 300);
		grdStock.adjustcolumnWidht("UBICACION", 300);
		grdStock.adjustcolumnWidht("PYMINVE30_EXISTENCIA", 100);

		grdStock.repaint();
	}

    /**
     * Returns a copy of the product's image rows. PYMINVE20_MOV_UPLOADS is queried only the first
     * time a product id is seen, and the result stays in htbImagenes, so images added on the
     * server later are not seen until the window is rebuilt. On failure it shows ERROR 103 and
     * returns null.
     */
    private JAMRowSet getRowSetImagenes(int argIdPymInve10) {
        try {
            JAMRowSet rstRetor;
            if (htbImagenes.containsKey(new Integer(argIdPymInve10))) {
                rstRetor = htbImagenes.get(new Integer(argIdPymInve10));
                return (JAMRowSet) rstRetor.createCopy();
            }

            String[] arrSqls = new String[1];
            // argIdPymInve10 is an int, so the text joined into this statement holds only digits
            // and an optional sign.
            arrSqls[0] = "Select * from PYMINVE20_MOV_UPLOADS where RELA_PYMINVE10 = " + argIdPymInve10;
            JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
            htbImagenes.put(new Integer(argIdPymInve10), rstRecibe[0]);
            return (JAMRowSet) rstRecibe[0].createCopy();
        } catch (Exception e) {
            objPymVent10.showDialog("ERROR 103 : " + e.getMessage(), objThis);
        }
        return null;

    }

    /**
     * Loads the stock locations of one product into grdStock. logRefresca true always queries the
     * server and replaces the cached entry; false reuses the entry when one exists. logMTC picks
     * the view that also has variant columns. Only rows with non-zero existence are read. Returns
     * false after showing ERROR 104.
     */
    private boolean getRowSetStock(boolean logRefresca, boolean logMTC,int intIdPymInve10) {
        try {
            JAMRowSet rstStock = null;
            if (htbStock.containsKey(new Integer(intIdPymInve10)) && logRefresca == false) {
                rstStock = htbStock.get(new Integer(intIdPymInve10));
                doFormateaGrillaUbicacion((JAMRowSet) rstStock.createCopy(), logMTC);
            } else {
                String[] arrSqls = new String[1];
                if(logMTC){
                  arrSqls[0] = "SELECT * FROM GRID_PYMINVE10_MTC_CANTI WHERE RELA_PYMINVE10 = " + intIdPymInve10 + " AND PYMINVE30_EXISTENCIA != 0";
              }else{
                   arrSqls[0] = "SELECT * FROM GRID_PYMINVE10_LOCACION_CANTI WHERE RELA_PYMINVE10 = " + intIdPymInve10 + " AND PYMINVE30_EXISTENCIA != 0";
              }
                JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
                rstStock = rstRecibe[0];
                htbStock.put(new Integer(intIdPymInve10), rstStock);
                doFormateaGrillaUbicacion((JAMRowSet) rstStock.createCopy(), logMTC);
            }
        } catch (Exception e) {
            objPymVent10.showDialog("ERROR 104 : " + e.getMessage(), objThis);
            return false;
        }
        return true;

    }

    /**
     * Adds the search grid's current product to the ticket after a chain of checks, each able to
     * stop it: the no-negative-stock lock, the MTC variant dialog, a price-list dialog and a
     * serial-number dialog. It returns false when a check refuses and true when the line went
     * through or the variant dialog was dismissed. Grid clicks pass false so the clicked row is
     * used.
     */
    private boolean doEventoTraeInfoProducto(boolean logUnRegistro) throws Exception {
        if (logUnRegistro) {
            grdBusqueda.getRowset().first();
        }
        if (objPymVent10.getCandados().getSiCandado("PYMVENT01_STOCKNEGATIVO")) {
            // Under the PYMVENT01_STOCKNEGATIVO lock a STOCK of 0 or less is refused: 0.5 passes,
            // 0 and -1 do not. The cursor is turned off because the callers turned it on.
            if (grdBusqueda.getRowset().getDouble("STOCK") <= 0) {
                JAMCursor.setCursorOff(objThis);
                JAMUtil.showDialog("Por Candado en Administracion de cajas" + JAMUtil.getCrlf() + "no puede seleccionar un producto con STOCK (cero) o negativo", objThis);
                return false;
            }
        }
        //MTC ---------------------------------------
	if (JAMUtil.JAMConvBoolean(grdBusqueda.getRowset().getInt("MTC"))) {
            // Refresh is forced so the variant dialog works from current server stock, and objMTC
            // reads the rows just loaded into grdStock.
            getRowSetStock(true, JAMUtil.JAMConvBoolean(grdBusqueda.getRowset().getInt("MTC")), grdBusqueda.getRowset().getInt("ID_PYMINVE10"));
            objMTC.setVerificaStock(objPymVent10.getCandados().getSiCandado("PYMVENT01_STOCKNEGATIVO"));
            objMTC.startup(grdStock.getRowset());
            // After the dialog closes, getAcepta says whether a variant was accepted; if not,
            // nothing is added.
            JAMLibKernel.JAMFormCall(objMTC, true, objThis);
            if (objMTC.getAcepta() == false) {
                return true;
            }
        }
	
	//LISTA DE PRECIOS
	int intNroSerie = 0;
	// Without a serial, intNroSerie stays 0 and strNroSerie null, which doInserProducto writes as
	// an empty lot number.
	String strNroSerie =  null;
	double dblPrecio = grdBusqueda.getRowset().getDouble("PYMINVE10_PVENTA");
	// Products flagged CONLISTAPRECIO get their price from a dialog fed with the product, its sale
	// price and the price list of the till row. Refusing the dialog cancels the line.
	if (JAMUtil.JAMConvBoolean(grdBusqueda.getRowset().getInt("CONLISTAPRECIO"))) {
		PymVent10ListaPrecios objPrecios = new PymVent10ListaPrecios(grdBusqueda.getRowset().getInt("ID_PYMINVE10"), dblPrecio, objPymVent10.grdCajas.getRowset().getInt("rela_socsyst10_plista"));
		if (objPrecios.getAprovado() == false) {
			return false;
		}
		dblPrecio = objPrecios.getPrecio();
	}
	//NO SERIES
	if(grdBusqueda.getRowset().getInt("pyminve10_porserie") == 1){
		// Serial-tracked products need a serial chosen from the till's warehouse and workflow. The
		// dialog also gets vctIdsSeries, the serial ids already used on this ticket.
		PymVent10NoSeries objNoSerie = new PymVent10NoSeries(grdBusqueda.getRowset().getInt("ID_PYMINVE10")
		,objPymVent10.grdCajas.getRowset().getInt("RELA_PYMINVE40")
		,objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01")
		,vctIdsSeries);
		if(objNoSerie.getAprovado() == false){
                    return false;
                }
		intNroSerie = objNoSerie.getIdInve30Serie();
		strNroSerie = objNoSerie.getNoSerie();
		// The chosen serial id is kept in vctIdsSeries, which is handed to every later
		// PymVent10NoSeries on this form. doInserProducto records it once its line is written.
        }
	// Images are shown before the insert. When the ticket toggle is off, doInserProducto then only
	// displays the product and its price.
	doVeImagenes(grdBusqueda.getRowset());
        doInserProducto(grdBusqueda.getRowset(), dblPrecio, intNroSerie, strNroSerie);
        // With image viewing on, the Tiquets tab is brought forward so the new line and its image
        // are visible.
        if (btoChkVeImagen.isSelected()) {
            tabMain.setSelectedIndex(0);
        }
        return true;
    }

    /**
     * Used when the cashier moves through detail lines. It shows the line's description, total and
     * quantity in the header with logSoloVe true, so the ticket total is not recalculated, and it
     * shows the line's images.
     */
    private void doEventoGrillaTecladoYMouseDelDetalleTicket() {
        JAMRowSet rstTmp = grdDetalle.getRowset();
        try {
            doActualizaImportesVer(rstTmp.getString("PYMVENT21_DESCRIPCION"), rstTmp.getDouble("PYMVENT21_TOTAL"), rstTmp.getDouble("PYMVENT21_CANTIDAD"), true);
            doVeImagenes(rstTmp);
        } catch (Exception eg) {
            objPymVent10.showDialog("ERROR 105 : " + eg.getMessage(), objThis);
        }
    }

    /**
     * Shows a product's images, but only under the PYMVENT01_VEIMAGEN lock. The view is reset
     * first, so a null argument only clears it. Search rows carry ID_PYMINVE10 and detail rows
     * RELA_PYMINVE10, so the failed read of the first falls back to the second and both grids can
     * use this method.
     */
    private void doVeImagenes(JAMRowSet argRowSetID) throws Exception {
        if (objPymVent10.getCandados().getSiCandado("PYMVENT01_VEIMAGEN") == false) {
            return;
        }
        pctImagen.setReSetView();
        if (argRowSetID == null) {
            return;
        }
        int intIdPymInve10;
        try {
            intIdPymInve10 = argRowSetID.getInt("ID_PYMINVE10");
        } catch (Exception eg) {
            intIdPymInve10 = argRowSetID.getInt("RELA_PYMINVE10");
        }
        // Images load only when the image toggle is on and the row's CONIMAGENES is non-zero;
        // otherwise the view stays reset.
        if (btoChkVeImagen.isSelected() && argRowSetID.getInt("CONIMAGENES") != 0) {
            pctImagen.setRowSet(getRowSetImagenes(intIdPymInve10), "PYMINVE20_MOV_UPLOADS", "PYMINVE10", intIdPymInve10);
            pctImagen.setPositionFirst();
            // The image explorer's own divider is placed at a quarter of the tab width.
            pctImagen.setDividerLocation(tabMain.getWidth() / 4);
            tabMain.setSelectedIndex(0);
        }
    }

    /**
     * With the ticket toggle off, it only shows the product and price and adds nothing. Otherwise
     * it appends one line of quantity 1: doAddTroncal creates the header on first use,
     * doDescuentaStock lowers stock, an automatic discount applies when the product has one, and
     * the line takes the next negative placeholder id. The header labels, the customer display and
     * gift products follow.
     */
    private void doInserProducto(JAMRowSet rstPymInve10, double dblPVenta, int intIdNoSerie, String strNroSerie) throws Exception {
        double dblCantidadDet = 0;
        if (btoChkAbreTiquets.isSelected() == false) {
            doActualizaImportesVer(grdBusqueda.getRowset().getString("PYMINVE10_DESCRIPCION"), dblPVenta, 1, true);
            return;
        }
        JAMRowSet rstDetalle = grdDetalle.getRowset();
        rstDetalle.moveToInsertRow();
        // doAddTroncal works on rstTroncal, a different rowset, so creating the header here leaves
        // this pending insert row in place.
        rstDetalle.updateInt("RELA_PYMVENT20", doAddTroncal());
        rstDetalle.updateInt("RELA_PYMINVE10", rstPymInve10.getInt("ID_PYMINVE10"));
        rstDetalle.updateNull("RELA_PYMINVE30");
        rstDetalle.updateNull("rela_pyminve40_traspaso");
        rstDetalle.updateNull("rela_socsyst10_reserva");
        rstDetalle.updateNull("rela_pymvent21");
        // The budget flag is copied from the header, so each line follows whether the ticket is a
        // budget.
        rstDetalle.updateInt("PYMVENT20_PRESUPUESTO", rstTroncal.getInt("PYMVENT20_PRESUPUESTO"));
        rstDetalle.updateInt("MTC", rstPymInve10.getInt("MTC"));
        rstDetalle.updateInt("PYMVENT21_KIT", rstPymInve10.getInt("KIT"));
        // A product with MTC 0 gets null variant ids and empty names. Otherwise the ids and names
        // come from objMTC's combos, which must still hold the choice made in
        // doEventoTraeInfoProducto.
        if (rstPymInve10.getInt("MTC") == 0) {//No es un MTC
            rstDetalle.updateNull("RELA_SOCSYST10_MODELO");
            rstDetalle.updateNull("RELA_SOCSYST10_TALLA");
            rstDetalle.updateNull("RELA_SOCSYST10_COLOR");
            rstDetalle.updateString("MODELO", "");
            rstDetalle.updateString("TALLA", "");
            rstDetalle.updateString("COLOR", "");
        } else {
            rstDetalle.updateInt("RELA_SOCSYST10_MODELO", objMTC.cboModelo.getId());
            rstDetalle.updateInt("RELA_SOCSYST10_TALLA", objMTC.cboTalla.getId());
            rstDetalle.updateInt("RELA_SOCSYST10_COLOR", objMTC.cboColor.getId());
            rstDetalle.updateString("MODELO", objMTC.cboModelo.getDescription());
            rstDetalle.updateString("TALLA", objMTC.cboTalla.getDescription());
            rstDetalle.updateString("COLOR", objMTC.cboColor.getDescription());
        }
        rstDetalle.updateInt("RELA_PYMINVE50", getIdConceptoSalidaStock());
        rstDetalle.updateInt("RELA_SOCUSUA02", JAMLibKernel.getIdUser());
        rstDetalle.updateInt("RELA_SOCWFLO01", objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
        rstDetalle.updateInt("RELA_PYMINVE40", objPymVent10.grdCajas.getRowset().getInt("RELA_PYMINVE40"));
        //se descuenta el STOCK
        int idPymInve10Tmp = rstPymInve10.getInt("ID_PYMINVE10");
        // An old quantity of -1 marks a new line, so stock simply drops by 1. The call moves the
        // search rowset's cursor while finding the product, and for kits it moves it to each part,
        // so the product is found again before more of its columns are read.
        dblCantidadDet = doDescuentaStock(1, -1, idPymInve10Tmp);
        try {
            if (rstPymInve10.getInt("ID_PYMINVE10") != idPymInve10Tmp) {
                rstPymInve10.find("ID_PYMINVE10", idPymInve10Tmp);
            }
        } catch (Exception eg) {
            rstPymInve10.find("ID_PYMINVE10", idPymInve10Tmp);
        }
        // dblTemp rounds the price to two decimals. Unit price, subtotal and total all take that
        // rounded value.
        dblTemp.setNumber(dblPVenta, 2);
        // Pre-decrement: with -2 already used, this line gets -3, and the field keeps -3 for the
        // display message below.
        rstDetalle.updateInt("ID_PYMVENT21", --intIdFalsoDetalle);
        rstDetalle.updateDouble("PYMVENT21_CANTIDAD", dblCantidadDet);
        rstDetalle.updateString("PYMVENT21_CODIGO", rstPymInve10.getString("PYMINVE10_CODIGO"));
        rstDetalle.updateString("PYMVENT21_DESCRIPCION", rstPymInve10.getString("PYMINVE10_DESCRIPCION"));
        rstDetalle.updateDouble("PYMVENT21_IMPOUNITARIO", dblTemp.getNumber());
        rstDetalle.updateDouble("PYMVENT21_IMPOSUBTOTAL", dblTemp.getNumber());
        rstDetalle.updateDouble("PYMVENT21_PCOSTO", rstPymInve10.getDouble("PYMINVE10_PCOSTO"));
        rstDetalle.updateDouble("PYMVENT21_DESCUENTOS", 0);
        rstDetalle.updateDouble("PYMVENT21_PORCENTAJE", 0);
        rstDetalle.updateDouble("PYMVENT21_TOTAL", dblTemp.getNumber());
        rstDetalle.updateDouble("PYMVENT21_PUNTOS", rstPymInve10.getDouble("PYMINVE10_PUNTOS"));
        rstDetalle.updateDouble("pymvent21_puntos_tot", rstPymInve10.getDouble("PYMINVE10_PUNTOS"));
        double dblVenta = dblTemp.getNumber();
        // Automatic discount example: price 200 with pyminve10_candesc 10 gives a discount of 20,
        // a line total of 180, and 180 is what the header then shows.
        if (rstPymInve10.getDouble("PYMINVE10_AUTDESC") == 1) {
            double dblDescImpo = (dblVenta * rstPymInve10.getDouble("pyminve10_candesc") / 100);
            rstDetalle.updateDouble("PYMVENT21_DESCUENTOS", dblDescImpo);
            rstDetalle.updateDouble("PYMVENT21_PORCENTAJE", rstPymInve10.getDouble("pyminve10_candesc"));
            rstDetalle.updateDouble("PYMVENT21_TOTAL", dblVenta - dblDescImpo);
            dblVenta -= dblDescImpo;
        }
        rstDetalle.updateDouble("pymvent21_adeudo", 0);
        rstDetalle.updateNull("RESERVACION");
        rstDetalle.updateInt("CONIMAGENES", rstPymInve10.getInt("CONIMAGENES"));
        // The maximum discount, the automatic percent and the automatic flag are kept on the line
        // so the quantity editor can apply the percent again when the quantity changes.
        rstDetalle.updateDouble("CONDESCUENTOS", rstPymInve10.getDouble("PYMINVE10_MAXDESC"));
        rstDetalle.updateDouble("CANTIDESCUENTOS", rstPymInve10.getDouble("pyminve10_candesc"));
        rstDetalle.updateInt("AUTDESCUENTOS", rstPymInve10.getInt("pyminve10_autdesc"));
        rstDetalle.updateNull("RELA_SICCONT02");
        // With no explicit value, the stock flag becomes -1 under the PYMVENT01_STOCKCOMPARTIDO
        // lock and 1 otherwise; both count as moving stock for Delete and quantity edits.
        setDefaultFlagStockDetalle(rstDetalle, null);
        rstDetalle.updateInt("MARCA", 0);
        rstDetalle.updateInt("PYMVENT21_TOPREGALO", rstPymInve10.getInt("pyminve10_topregalo"));
        rstDetalle.updateInt("PYMVENT21_PORSERIE", rstPymInve10.getInt("pyminve10_porserie"));
        rstDetalle.updateInt("PYMVENT21_TARJETAREGALO", rstPymInve10.getInt("pyminve10_tarjetaregalo"));
        // 0 is written when the product has no serial.
        rstDetalle.updateIntCombo("RELA_PYMINVE30_NOSERIE", intIdNoSerie);
        if (strNroSerie != null) {
            rstDetalle.updateString("PYMINVE31_NROLOTE", strNroSerie);
        } else {
            rstDetalle.updateString("PYMINVE31_NROLOTE", "");
        }
        // moveToCurrentRow brings the cursor back from the insert row, so later reads see real
        // rows.
        rstDetalle.insertRow();
        rstDetalle.moveToCurrentRow();
        if (strNroSerie != null)
            vctIdsSeries.add(new Integer(intIdNoSerie));
        // logSoloVe false leaves lblImporte's listener free to recalculate the ticket total.
        doActualizaImportesVer(rstPymInve10.getString("PYMINVE10_DESCRIPCION"), dblVenta, 1, false);
        grdDetalle.SearchForNewRecords();
        // "A" is sent with the new line's placeholder id, code, description and quantity.
        doSendMensajeVisor("A", intIdFalsoDetalle, rstPymInve10.getString("PYMINVE10_CODIGO"), rstPymInve10.getString("PYMINVE10_DESCRIPCION"), dblCantidadDet);
        // Selecting the last row selects the new line, since descending id order puts the most
        // negative id last: with ids -1, -2 and -3, row 2 holds -3.
        grdDetalle.setSelectionRow(grdDetalle.getRowCountReal() - 1, grdDetalle.getRowCountReal() - 1);
			
	//Productos Regalos 
		if(rstPymInve10.getInt("pyminve10_topregalo") != 0){
			// A product with a non-zero pyminve10_topregalo opens the gift picker with that value.
			// Accepted gifts are inserted and the total is recalculated, because gift insertion
			// does not touch the labels.
			objRegalos.doStartUp(rstPymInve10.getInt("pyminve10_topregalo"));
			if(objRegalos.getAprovado()){
				doInsertaProductosRegalos(objRegalos.getIds());
				doCalculaTotalTicket();
			}	
		}
    }

	/**
	 * Each element of vct is a vector of product id, code, description, image flag and price in
	 * that order, and each becomes one gift line with its own placeholder id. Every gift lowers
	 * stock by 1 and carries no points and no automatic discount.
	 */
	private void doInsertaProductosRegalos(Vector<Vector>  vct)throws Exception{
		JAMRowSet rstDetalle = grdDetalle.getRowset();
		for(int i = 0 ; i < vct.size(); i ++){
			Vector<Object> vctt = vct.get(i);
			int     ids = ((Integer)vctt.get(0)).intValue();
			String  cod = ((String)vctt.get(1));
			String  des = ((String)vctt.get(2));
			int     ima = ((Integer)vctt.get(3)).intValue();
			double  pes = ((Double)vctt.get(4)).doubleValue();
			
			rstDetalle.moveToInsertRow();
			rstDetalle.updateInt("RELA_PYMVENT20", doAddTroncal());
			rstDetalle.updateInt("RELA_PYMINVE10", ids);
			rstDetalle.updateNull("RELA_PYMINVE30");
			rstDetalle.updateNull("rela_pyminve40_traspaso");
			rstDetalle.updateNull("rela_socsyst10_reserva");
			rstDetalle.updateNull("rela_pymvent21");
			rstDetalle.updateInt("PYMVENT21_DESCUENTA_STOCK", -1);
			rstDetalle.updateInt("PYMVENT20_PRESUPUESTO", rstTroncal.getInt("PYMVENT20_PRESUPUESTO"));
			rstDetalle.updateInt("MTC", 0);
			rstDetalle.updateInt("PYMVENT21_KIT",0);
			rstDetalle.updateNull("RELA_SOCSYST10_MODELO");
			rstDetalle.updateNull("RELA_SOCSYST10_TALLA");
			rstDetalle.updateNull("RELA_SOCSYST10_COLOR");
			
			rstDetalle.updateInt("RELA_PYMINVE50", getIdConceptoSalidaStock());
			rstDetalle.updateInt("RELA_SOCUSUA02", JAMLibKernel.getIdUser());
			rstDetalle.updateInt("RELA_SOCWFLO01", objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
			rstDetalle.updateInt("RELA_PYMINVE40", objPymVent10.grdCajas.getRowset().getInt("RELA_PYMINVE40"));
			
			// An old quantity of -1 marks a new line, so stock drops by one unit per gift.
			double dblCantidadDet = doDescuentaStock(1, -1, ids);
			
			rstDetalle.updateInt("ID_PYMVENT21", -- intIdFalsoDetalle);
			rstDetalle.updateDouble("PYMVENT21_CANTIDAD",  dblCantidadDet);
			rstDetalle.updateString("PYMVENT21_CODIGO",  cod);
			rstDetalle.updateString("PYMVENT21_DESCRIPCION",  des);
			rstDetalle.updateDouble("PYMVENT21_IMPOUNITARIO", pes);
			rstDetalle.updateDouble("PYMVENT21_IMPOSUBTOTAL", pes);
			// Under PYMVENT01_REGALOSSINDESC a gift is left at 0.01: a price of 50 gives a
			// discount of 49.99, 99.98 percent and a total of 0.01. Otherwise the whole price is
			// discounted at 100 percent and the total is 0.
			if(objPymVent10.getCandados().getSiCandado("PYMVENT01_REGALOSSINDESC")){
				double dblPorcenTmp = pes - 0.01;
				dblPorcenTmp = (dblPorcenTmp / pes * 100);
				rstDetalle.updateDouble("PYMVENT21_DESCUENTOS", pes - 0.01);
				rstDetalle.updateDouble("PYMVENT21_PORCENTAJE", dblPorcenTmp);
				rstDetalle.updateDouble("PYMVENT21_TOTAL",  0.01);
			}else{
				rstDetalle.updateDouble("PYMVENT21_DESCUENTOS", pes);
				rstDetalle.updateDouble("PYMVENT21_PORCENTAJE", 100);
				rstDetalle.updateDouble("PYMVENT21_TOTAL", 0);
			}
			rstDetalle.updateDouble("PYMVENT21_PUNTOS", 0);
			rstDetalle.updateDouble("pymvent21_puntos_tot", 0);
			rstDetalle.updateDouble("pymvent21_adeudo", 0);
			rstDetalle.updateNull("RESERVACION");
			rstDetalle.updateInt("CONIMAGENES", ima);
			rstDetalle.updateDouble("CONDESCUENTOS", 0);
			rstDetalle.updateDouble("CANTIDESCUENTOS", 0);
			rstDetalle.updateInt("AUTDESCUENTOS", 0);
			// Gift lines take the discount concept id from whichever row rstDescuentos' cursor is
			// on at that moment.
			rstDetalle.updateInt("RELA_SICCONT02", objPymVent10.rstDescuentos.getInt("ID_SICCONT02"));
			setDefaultFlagStockDetalle(rstDetalle, null);
			rstDetalle.updateInt("MARCA", 0);
			rstDetalle.updateInt("PYMVENT21_TOPREGALO", 0);
			rstDetalle.updateInt("PYMVENT21_PORSERIE", 0);
			rstDetalle.updateInt("PYMVENT21_TARJETAREGALO", 0);
			rstDetalle.updateIntCombo("RELA_PYMINVE30_NOSERIE", 0);
			rstDetalle.updateString("PYMINVE31_NROLOTE", "");
                        rstDetalle.insertRow();
			rstDetalle.moveToCurrentRow();
			intContRegalos ++;
			// The grid picks up each gift line as it is inserted; the total is recalculated by the
			// caller.
			grdDetalle.SearchForNewRecords();
		}	
	}

	
/**
 * Envio de cuentas y productos al visor del cliente
 * @param argAccion
 * @param argId
 * @param argCodProducto
 * @param argDesProducto
 * @param argCantidad
 */

	private void doSendMensajeVisor(String argAccion, int argId, String argCodProducto, String argDesProducto, double argCantidad) {

		// Sends one line to the customer display named in the till row's USUARIO_VISOR: the marker
		// string, then action, account description, id, code, description and quantity, comma
		// separated. Nothing is sent when that name is empty or no account is active. This class
		// sends A after adding, B after deleting, M after a quantity change, C on close and L for
		// ".L".
		String strUsuarioVisor = null;

		try {
			strUsuarioVisor = objPymVent10.grdCajas.getRowset().getString("USUARIO_VISOR");
			strUsuarioVisor = JAMUtil.JAMConvNullStr(strUsuarioVisor);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (!strUsuarioVisor.equalsIgnoreCase("")) {
			PymVent10Cuentas objTempActCta = getCuentaActual();
			if (objTempActCta != null) {
				// The quantity goes through dblTemp, so it is sent as two-decimal text and dblTemp
				// is left holding it.
				dblTemp.setNumber(argCantidad, 2);
				JAMMessenger.JAMMensajes.envia(strUsuarioVisor, new StringBuilder(">$CTLREMOT$<")
					.append(argAccion)
					.append(",")
					.append(objTempActCta.getDescripcion())
					.append(",")
					.append(new Integer(argId).toString())
					.append(",")
					.append(argCodProducto)
					.append(",")
					.append(argDesProducto)
					.append(",")
					.append(dblTemp.getNumberStr())
				.toString());
			}
		}
	}

/**
 * setea el rowset para grabar un nuevo ticket
 */
	
	private int doAddTroncal() throws Exception {
		
		// Returns the ticket header id, creating the header when rstTroncal has no row yet. A new
		// header gets the next negative placeholder id, zero amounts, the company, opening and
		// workflow, the owner's date and the document number "NROTICKETS"; vendor and customer
		// stay null. Later calls return the same row's id, so all lines of one ticket point to one
		// header. rstTroncal must be non-null.
		int intIdReto = 0;
		
		if (rstTroncal.getRowcount() == 0) {

			// The first header in this window gets -1 and the next -2.
			intIdReto = --intIdFalsoTroncal;
			rstTroncal.moveToInsertRow();
			rstTroncal.updateNull("RELA_SRHMAIN10_VENDEDOR");
			rstTroncal.updateNull("RELA_PYMVENT24");		// Cliente
			rstTroncal.updateInt("RELA_SOCSYST01",objPymVent10.cboEmpresas.getId());
			rstTroncal.updateInt("RELA_PYMVENT10",intIdApertura);
			rstTroncal.updateInt("RELA_SOCWFLO01",objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
			rstTroncal.updateInt("ID_PYMVENT20",intIdReto);
			rstTroncal.updateString("PYMVENT20_DOCNRO", "NROTICKETS");

			rstTroncal.updateInt("PYMVENT20_IMPCANT", 0);
			rstTroncal.updateDouble("PYMVENT20_SUBTOTAL", 0);
			rstTroncal.updateDouble("PYMVENT20_DESCUENTOS", 0);
			rstTroncal.updateDouble("PYMVENT20_SERVICIO", 0);
			rstTroncal.updateDouble("PYMVENT20_TOTAL", 0);
			rstTroncal.updateDouble("PYMVENT20_DEVOLUCION", 0);
			rstTroncal.updateDouble("PYMVENT20_PUNTOS", 0);
			rstTroncal.updateInt("PYMVENT20_CANCELADO", 0);
			rstTroncal.updateInt("PYMVENT20_PRESUPUESTO", 0);
			rstTroncal.updateString("PYMVENT20_NOTAS", "");
			rstTroncal.updateString("PYMVENT20_NOTAS_PRINTER", "");
			rstTroncal.updateDateTime("PYMVENT20_FAPL",objPymVent10.datFecha.getDate());

			rstTroncal.insertRow();
			rstTroncal.moveToCurrentRow();
			// The cursor is left on the header row, where later updates expect it.
			rstTroncal.first();
		
		} else {
			rstTroncal.first();
			intIdReto = rstTroncal.getInt("ID_PYMVENT20");
		}
		return intIdReto;
	
	}

/**
 * Actualiza la etiqueta con los importes
 * @param strDescripcion
 * @param dblImporte
 * @param dblCantidad
 * @param logSoloVe
 */
	
	private void doActualizaImportesVer(String strDescripcion, double dblImporte, double dblCantidad, boolean logSoloVe) {

		// Shows description, amount and quantity in the header. With logSoloVe true, a "no"
		// parameter sits on lblImporte while its text changes, which makes its listener skip
		// doCalculaTotalTicket. The parameter is removed afterwards so later changes recalculate
		// again.
		lblProducto.setText(strDescripcion);

		dblTemp.setNumber(dblImporte,2);
		if (logSoloVe)
			lblImporte.getParameters().put("no", "no");

		lblImporte.setText(dblTemp.getNumberStr());
		// The quantity uses the decimals from the locks, so a scale reading such as 1.25 can show
		// in full.
		txtCantidad.setNumber(dblCantidad,objPymVent10.getCandados().getDecimales());
		if (logSoloVe)
			lblImporte.getParameters().remove("no");

	}
	
	
/**
 * Maneja la salida del programa
 */

	private void doEventoSalida() {
		// Asks for confirmation and only then refreshes the owner's grdRendicion, recalculates
		// from it and disposes this window. Cancelling leaves everything as it was.
		String cMensaje = new StringBuilder("Esta Seguro que desea CERRAR EL PUNTO DE VENTA")
							.append(JAMUtil.getCrlf())
							.append("y proceder al ARQUEO DE CAJA Y REVISIONES ?")
						.toString();

		if (JAMUtil.showDialogOkCancel(cMensaje,objThis)) { 
			objPymVent10.grdRendicion.refreshData();
			objPymVent10.setVeCanceladosRetirosIngresos(objPymVent10.grdRendicion.getRowset());
			this.dispose();
		}
	}

	/**
	 * Only the icon changes here. doVeImagenes reads the toggle the next time a product is shown.
	 */
	private void doEventoVeImagen() {
		if (btoChkVeImagen.isSelected())
			btoChkVeImagen.setIcon(new ImageIcon(this.getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/conimagen.png")));
		else
			btoChkVeImagen.setIcon(new ImageIcon(this.getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/sinimagen.png")));
	}

/**
 * Maneja el abrir y cerrar la caja
 */

	public void doEventoAbreCierraTickets(boolean logLeeDatos) {
		
		
		// Resets the screen to match the ticket toggle. Open with logLeeDatos true reads empty
		// header and account-movement rowsets, gives the header the name "-1" (no account), clears
		// any budget and empties the detail and payment grids. Closed closes the active account
		// panel and drops the ticket through doEnCeroVisorImportes. Both paths disable reprint and
		// cancel, zero the quantity and return focus to the code field.
		try {
			JAMCursor.setCursorOn(objThis);
			if(btoChkAbreTiquets.isSelected()){

				if (logLeeDatos) {
					String[] arrSql = new String[2];
					// "first 0" returns the table's columns with no rows, giving empty rowsets
					// with the right structure for a new ticket.
					arrSql[0] = "Select first 0 * from PYMVENT20_CAB_TICKETS";
					arrSql[1] = "Select first 0 * from PYMVENT23_MOV_CUENTAS";

					JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);

					rstTroncal = arrRst[0];
					rstTroncalCtas = arrRst[1];

					// A new ticket is not a budget, so doGrabaTicket will require payments.
					rstPresupuesto = null;
					
					// "-1" as the name means no account is active, so getCuentaActual returns
					// null.
					rstTroncal.setName("-1");
					lblInformacion.setText("Total Compra :");
				}

				lblProducto.setText("... Caja Abierta");
				objCambios.btoCambio.setEnabled(true);

				// The till's vendor is preselected only when none is chosen, so a vendor picked
				// earlier stays.
				if (cboVendedor.getId() == -1) {
					cboVendedor.positionAt(objPymVent10.grdCajas.getRowset().getInt("RELA_SRHMAIN10"));
				}


			} else {
				
				// Closing marks the active account panel as closed before the ticket is dropped.
				PymVent10Cuentas objTempAct = getCuentaActual();
				if (objTempAct != null)
					objTempAct.setCierra();
				doEnCeroVisorImportes();
			}

			// With logLeeDatos true the detail and payment grids are emptied in both states, so
			// restored accounts pass false to keep their rows.
			if (logLeeDatos) {
				doFormateaGrillaDetalles((JAMRowSet) objPymVent10.rstDetallesVacio.createCopy());
				objCambios.setRowSet((JAMRowSet) objPymVent10.rstCambioGrillaVacio.createCopy());
			}
		
		} catch (Exception ex) {
			objPymVent10.showDialog("ERROR 106 : " + ex.getMessage(), objThis);
		}

		// These steps run even after an error, so the screen always ends in a usable state.
		grdDetalle.setTituloOff();
		btoReImprimir.setEnabled(false);
		btoCancelaTicket.setEnabled(false);
		
		objCambios.doPosicionDefaultCambio();
		txtCantidad.setNumber(0, objPymVent10.getCandados().getDecimales());
		
		if (objPymVent10.getCandados().getSiCandado("PYMVENT01_VEIMAGEN")) {
			pctImagen.setReSetView();
		}

		txtCodigo.setText("");
		txtCodigo.grabFocus();
		JAMCursor.setCursorOff(objThis);
	}

/**
 * Al dejar de existir las cuentas, tenemos que borrar todo
 */
	
	private void doEnCeroVisorImportes() {

		
		// Drops the ticket in progress. A null rstTroncal is what getCuentaActual, doEventoCuentas
		// and doAddTroncal's callers read as no ticket, and rstPresupuesto is cleared with it.
		rstTroncal = null;
		rstPresupuesto = null;
		
		objTabClientes.doDisableClientes();
		
		// Setting lblImporte recalculates the total from the detail grid, so it goes before the
		// total is zeroed.
		lblImporte.setText("0.00");
		// The total is zeroed after lblImporte, since setting lblImporte recalculates it first.
		lblTotal.setText("0.00");
		lblProducto.setText("... Caja Esperando");
		lblInformacion.setText("");
		
		objCambios.btoCambio.setEnabled(false);
		// The vendor returns to none, so the next opening preselects the till's vendor again.
		cboVendedor.positionAt(-1);
	}
	
/**
 * Crea y Acomoda las cuentas Abiertas
 */

	private void doCargaCuentas() {

		// Crea y agrega las cuentas
		try {
			// Creates one account panel per row of the owner's rstCuentas and places it by hand,
			// because pnlCuentasVe has no layout manager. Each panel's order equals its index
			// among the container's components, which getCuentaPanel and rstTroncal's name rely
			// on. Example with 150 px panels in a 400 px tab: the first goes at x 0, the second at
			// 160, then 320 + 150 passes 400 and the next row starts.
			int intx = 0, inty = 0, intOrder = 0, intAlto = 0;
		
			// The cursor is moved before the first row so the loop reads every account from the
			// start.
			objPymVent10.rstCuentas.beforeFirst();
			while (objPymVent10.rstCuentas.next()) {
	
				PymVent10Cuentas objTemp = new PymVent10Cuentas(objThis);
				objTemp.addPymVent10CuentasListener(new PymVent10CuentasPressedListener() {
					public void eventCuentas(PymVent10CuentasPressedEvent e) {doEventoCuentas(e);}});
				objTemp.setId(objPymVent10.rstCuentas.getInt("ID_PYMVENT03"));
				objTemp.setCaja(objPymVent10.rstCuentas.getString("SOCSYST10_FILTRO_DES"));
				objTemp.setTotal(0);
				objTemp.setOrder(intOrder++);
	
				pnlCuentasVe.add(objTemp);
				objTemp.setLocation(intx, inty);
				// intAlto tracks the bottom edge of the latest panel and ends as the height of the
				// last row.
				intAlto = inty + objTemp.getHeight();
	
				intx+= objTemp.getWidth() + 10;
	
				if (intx + objTemp.getWidth() > pnlTabCuentas.getWidth() ) {
					intx = 00;
					inty+= objTemp.getHeight() + 10;
				}
			}
			// The height set here, down to the bottom of the last panel, is what the scroll pane
			// uses to scroll the account panels.
			pnlCuentasVe.setPreferredSize(new Dimension(pnlCuentas.getWidth(),intAlto));
		} catch (Exception eg) {
			objPymVent10.showDialog("ERROR 107 : " + eg.getMessage(), objThis);
		}

	}
	
	
/**
 * Maneja todo lo que pasa con las cuentas
 * @param e
 */
	

	private void doEventoCuentas(PymVent10CuentasPressedEvent e ) {
		
		// Switches the ticket area to the pressed account. The active account's header, lines and
		// payments are first stored in its panel; then the pressed account is either opened fresh
		// or restored from what its panel holds. Pressing the account already active only shows
		// the Consulta tab.
		PymVent10Cuentas objTempAct = getCuentaPanel(e.getOrder());
		PymVent10Cuentas objTempAnt = null;
		
		// A single ticket in progress ("-1" name) blocks accounts: the pressed panel is closed
		// again and nothing else changes.
		if (rstTroncal != null) {
			if ((getCuentaActual()) == null) {
				JAMUtil.showDialog("Tiene un Ticket de Caja unica pendiente. Cierre la cuenta primero", objThis);
				objTempAct.setCierra();
				return;
			}
		}
	
		if (rstTroncal != null) {
			// The header's name holds the active panel's index as text, so "3" means the fourth
			// panel.
			int intOrderAnt = new Integer(rstTroncal.getName());
			if (intOrderAnt == e.getOrder()) {
				tabMain.setSelectedIndex(2);
				return;
			}
			try {		
				objTempAnt = getCuentaPanel(intOrderAnt);
				// The header is stored as a copy, along with the grid's detail rowset and a copy
				// of the payments, so the account can be restored later.
				objTempAnt.setRowSets((JAMRowSet) rstTroncal.createCopy(),
									  grdDetalle.getRowset(),
									  objCambios.getRowSetCopy()
									  );
			} catch (Exception eg) {
				objPymVent10.showDialog("ERROR 108 : " + eg.getMessage(), objThis);
			}
		}
		
		// Forcing the toggle on also clears the account field, the total, the used serials and the
		// gift count.
		doEventoBtoChkAbreTiquets("1");

		// The first click on a panel that is open starts an empty ticket for it; any other click
		// restores what the panel stored.
		if (e.getStatus() && (e.getClicksAbierto() == 1)) { // Abriendo por primera vez

			doEventoAbreCierraTickets(true);
			// The order is stored only after doEventoAbreCierraTickets has set the "-1" name, so
			// it replaces that name.
			rstTroncal.setName(new Integer(e.getOrder()).toString().trim());
			objTempAct.setTroncalCta(rstTroncalCtas);
			objTempAct.setMoso(cboVendedor.getDescription());
		
		} else {
			
			try {
				rstPresupuesto = null;
				rstTroncal = objTempAct.getRowSetTroncal();
				rstTroncal.first();
				
				doFormateaGrillaDetalles(objTempAct.getRowSetDetalle());
				objCambios.setRowSet(objTempAct.getRowSetCambio());
				// An empty description with zero amounts clears the header and lets lblImporte's
				// listener recalculate the total for the restored lines.
				doActualizaImportesVer("",0,0,false);
				grdDetalle.getRowset().first();
				grdDetalle.setSelectionRow(0,0);
				// False keeps the restored grids and only resets the controls around them.
				doEventoAbreCierraTickets(false);
				objCambios.doSumaCambio();
				
			} catch (Exception eg) {
				objPymVent10.showDialog("ERROR 109 : " + eg.getMessage(), objThis);
			}
				
		}
		txtCuenta.setText(e.getDescripcion());
		tabMain.setSelectedIndex(2);
	}

/**
 * Suma y actualiza el toral de la venta
 */

	public void doCalculaTotalTicket() throws Exception {

		// Sums PYMVENT21_TOTAL over every detail line into lblTotal and the active account panel,
		// then returns the cursor to the line it was on. Lines of 180.00 and 0.01 give 180.01.
		JAMRowSet rstTmp = grdDetalle.getRowset();
		
		int intIdBackup = 0;
		try {
			// 0 stays as the value when the current id cannot be read; it is then taken as having
			// no line to return to.
			intIdBackup = rstTmp.getInt("ID_PYMVENT21");
		} catch (Exception e) {}

		double dblTotal = 0;
		rstTmp.beforeFirst();
		
		while (rstTmp.next())
			dblTotal+= rstTmp.getDouble("PYMVENT21_TOTAL");
		dblTemp.setNumber(dblTotal,2);
		lblTotal.setText(dblTemp.getNumberStr());
		lblInformacion.setText("Tota Compra :");
		
		if (getCuentaActual() != null) {
			PymVent10Cuentas objTmpC = getCuentaActual();
			if (objTmpC != null)
				objTmpC.setTotal(dblTotal);
		}
		
		// The cursor goes back to the remembered line by id, or to the first line when there was
		// none and the rowset has rows.
		if (intIdBackup != 0)
			rstTmp.find("ID_PYMVENT21", intIdBackup);
		else {
			if (rstTmp.getRowcount() != 0)
				rstTmp.first();
		}
	}
	
/**
 * Obtiene la cuenta activa
 * @return
 */
	
	private PymVent10Cuentas getCuentaActual() {
		
		// Returns the panel whose index is rstTroncal's name, or null when there is no header or
		// the name is "-1".
		if (rstTroncal != null && !rstTroncal.getName().equalsIgnoreCase("-1")) {
			int intOrder = new Integer(rstTroncal.getName());
			return (PymVent10Cuentas) pnlCuentasVe.getComponent(intOrder);
		}
		
		return null;
	}

/**
 * Obtiene una cuenta
 * @param argOrder
 * @return
 */
	private PymVent10Cuentas getCuentaPanel(int argOrder) {
		// Looks the panel up by container index, so any order outside the placed panels throws
		// from getComponent.
		return (PymVent10Cuentas)pnlCuentasVe.getComponent(argOrder);
	}	

	public JAMRowSet getRowSetCambios() {
		return objCambios.getRowSet();
	}
	
	public int getRowCountCambios() {
		return objCambios.getRowCountReal();
	}
	
/**
 * Hay cuentas pendientes ?s
 * @return
 */
	public boolean getCuentasPendientes() {
		// True as soon as any account panel reports an open status. Every child of pnlCuentasVe is
		// cast to PymVent10Cuentas.
		for (int i = 0; i < pnlCuentasVe.getComponents().length; i++) {
			PymVent10Cuentas objTmpCta = getCuentaPanel(i);
			if (objTmpCta.getStatus())
				return true;
		}
		return false;
	}

/**
 * Graba un ticket
 * @throws Exception
 */
	
	public void doGrabaTicket() throws Exception  {
		// Writes the current ticket in one transaction and prints it. Header totals are summed
		// from the lines, then header, lines, payments, notes, an optional budget and, for an
		// account, its movements are queued and sent by setTransaction. The header row is updated
		// before the empty-lines and no-payments checks, so a refused save still leaves the new
		// totals in rstTroncal.
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		// Graba troncal
		
		JAMRowSet rstTempDet = grdDetalle.getRowset();
		rstTempDet.beforeFirst();
		
		double dblSubtotal = 0;
		double dblDescuent = 0;
		double dblTotal = 0;
		double dblPuntos = 0;
		
		// Example with two lines: subtotals 200 and 50 with discounts 20 and 50 give subtotal 250,
		// discounts 70 and a total of 180.
		while (rstTempDet.next()) {
			dblSubtotal += rstTempDet.getDouble("PYMVENT21_IMPOSUBTOTAL");
			dblDescuent += rstTempDet.getDouble("PYMVENT21_DESCUENTOS");
			dblTotal += rstTempDet.getDouble("PYMVENT21_TOTAL");
			dblPuntos += rstTempDet.getDouble("PYMVENT21_PUNTOS_TOT");
		}
		
		rstTroncal.first();
		rstTroncal.moveToCurrentRow();
		rstTroncal.updateDouble("PYMVENT20_SUBTOTAL", dblSubtotal);
		rstTroncal.updateDouble("PYMVENT20_DESCUENTOS", dblDescuent);
		
		double dblServicios = 0;
		// Service charge example: a total of 180 with a 10 percent service gives 18 of service and
		// a header total of 198. Without the lock the header total is 180.
		if (objPymVent10.getCandados().getSiCandado("PYMVENT01_SERVICIO")) {
			dblServicios = dblTotal * objPymVent10.getCandados().getServicio() / 100;
			rstTroncal.updateDouble("PYMVENT20_SERVICIO", dblServicios);
			rstTroncal.updateDouble("PYMVENT20_TOTAL", dblTotal + dblServicios);
		} else
			rstTroncal.updateDouble("PYMVENT20_TOTAL", dblTotal);

		rstTroncal.updateDouble("PYMVENT20_PUNTOS", dblPuntos);
		
		
		// With no vendor chosen, the header keeps the null vendor that doAddTroncal wrote.
		if (cboVendedor.getId() != -1)	
			rstTroncal.updateInt("RELA_SRHMAIN10_VENDEDOR", cboVendedor.getId());

		rstTroncal.updateString("PYMVENT20_NOTAS", objNotas.getNotas());
		rstTroncal.updateString("PYMVENT20_NOTAS_PRINTER", objNotas.getNotasTicket());

		rstTroncal.updateRow();
		
		JAMRowSet rstDetalle = grdDetalle.getRowSetWrite();
		JAMRowSet rstCambio = objCambios.getRowSetWrite();
		
		// The write rowsets are taken from the grids; an empty detail set stops the save with
		// ERROR 110.
		if (rstDetalle.getRowcount() == 0)
			throw new Exception("ERROR 110 : SISTEMA, NO PUEDE GRABAR UN TICKET SIN DETALLES");
		
		// Payments are required unless the ticket carries a budget.
		if (rstCambio.getRowcount() == 0 && rstPresupuesto == null)
			throw new Exception("ERROR 111 : SISTEMA, NO PUEDE GRABAR UN TICKET SIN CAMBIO");
			
		// The header action goes first, and each child action names PYMVENT20 and its
		// RELA_PYMVENT20 column as its header link.
		write.addAction(rstTroncal,new String[] {"NAME=PYMVENT20;ID_PYMVENT20"});
		write.addAction(rstDetalle,new String[] {"NAME=PYMVENT21;ID_PYMVENT21","HEADER=PYMVENT20;RELA_PYMVENT20"});
		write.addAction(rstCambio,new String[] {"NAME=PYMVENT22;ID_PYMVENT22","HEADER=PYMVENT20;RELA_PYMVENT20"});
		
		// A failure while adding the notes action is ignored, and the ticket is written without
		// notes.
		try {write.addAction(objNotas.getRowSetWrite(),new String[] {"NAME=PYMVENT38;ID_PYMVENT38","HEADER=PYMVENT20;RELA_PYMVENT20"});} catch (Exception e) {}
		if (rstPresupuesto != null)
			write.addAction(rstPresupuesto,new String[] {"NAME=PYMVENT40;ID_PYMVENT40","HEADER=PYMVENT20;RELA_PYMVENT20"});
			
		if (getCuentaActual() != null) {
			// Grabando una cuenta
			rstTroncal.first();
			// The active account's movements are taken from its panel with the header id as
			// argument.
			int intOrder = new Integer(rstTroncal.getName());
			PymVent10Cuentas objCuenta = getCuentaPanel(intOrder);
			write.addAction(objCuenta.getTroncalCta(rstTroncal.getInt("ID_PYMVENT20")),new String[] {"NAME=PYMVENT23;ID_PYMVENT23","HEADER=PYMVENT20;RELA_PYMVENT20"});
		}

		JAMClienteDB.setTransaction(write);

		String[] arrSql = new String[1];
		// The ticket just written is read back from PRD_PYMVENT20_ULTTICKET, and its id and
		// document number are what gets printed.
		arrSql[0] = "Select * FROM PRD_PYMVENT20_ULTTICKET";
		final JAMRowSet[] rstTmp  = JAMClienteDB.getRowSets(arrSql);

		rstTmp[0].first();
		doImprimeTicket(rstTmp[0].getInt("ID_PYMVENT20"),rstTmp[0].getString("PYMVENT20_DOCNRO"));	
	}

/**
 * 
 * Imprime de nuevo el ticket
 * @throws SQLException 
 */
	public void doSoloImprimeTicket() throws SQLException {
		// Prints the current header again with the payment and change both set to zero.
		objTicket.setCambio(0,0);
		doImprimeTicket(rstTroncal.getInt("ID_PYMVENT20"),rstTroncal.getString("PYMVENT20_DOCNRO"));
	}
	
	private void doImprimeTicket(int intIdPymVent20, String strNroTicket) {

		// Prints only under the PYMVENT01_TICKET_PRINTER lock. A header flagged as a budget goes
		// to the budget printout by id; any other header fills objTicket with the company name,
		// ticket id and number, header, lines, till row and payment grid, then prints. Failures
		// show ERROR 112.
		try { 
			
			if (!objPymVent10.getCandados().getSiCandado("PYMVENT01_TICKET_PRINTER"))
				return;

			rstTroncal.first();
			if (rstTroncal.getInt("PYMVENT20_PRESUPUESTO") == 1) {
				// imprimiendo presupuestos
				objPresupuesto.doImprimePresupuesto(intIdPymVent20);
			}
			else {
				objTicket.setNombreComercial(objPymVent10.cboEmpresas.getDescription());
				objTicket.setTicket(intIdPymVent20,strNroTicket);
				objTicket.setRowSets(rstTroncal,grdDetalle.getRowset(),objPymVent10.grdCajas.getRowset(),objCambios.getGrilla());
				objTicket.setPrintRightNow();	
			}
		} catch (Exception eg) {
			objPymVent10.showDialog("ERROR 112 : " + eg.getMessage(), objThis);
		}
	}


  public void doImprimeDevoluciones(JAMRowSet argTroncal, JAMGrid argDetalle)
  {
    // Prints a returns ticket from the given header and detail grid, adding the till row and the
    // owner's customer list. The header's cursor is put on its first row before its id and number
    // are read.
    try {
      argTroncal.first();

      objTicket.setNombreComercial(objPymVent10.cboEmpresas.getDescription());
      objTicket.setTicket(argTroncal.getInt("ID_PYMVENT20"),argTroncal.getString("PYMVENT20_DOCNRO"));
      objTicket.setRowSetsDevoluciones(argTroncal, argDetalle, objPymVent10.grdCajas.getRowset(), 
                                       objPymVent10.rstClientes);
      objTicket.setPrintRightNowDevoluciones();
    } catch (Exception eg) {
      objPymVent10.showDialog("ERROR 113 : " + eg.getMessage(), objThis);
    }
  }
  
  public int getIdConceptoSalidaStock() throws Exception
  {
    // Returns the id of the stock concept coded STK_SALIDA in the owner's rstConceptosStock.
    return objPymVent10.rstConceptosStock.findID("PYMINVE50_CODIGO", STK_SALIDA, "ID_PYMINVE50"); 
  }
  
  private boolean doTraerTicketAnterior(int argId) throws Exception
  {
    // Loads stored ticket argId in one of two ways, chosen by the ticket toggle. Closed: header,
    // lines and payments replace what is shown, for reprint or cancellation, and the header is
    // named "-1". Open: only lines still owing money or belonging to a budget are copied into the
    // open ticket. Returns false when the header does not exist or, when open, no line qualifies.
    String[] arrSql = new String[3];
    JAMRowSet[] arrRst;
    boolean isPresupuesto = false;
    double dblTotCam = 0;
    
    if (!btoChkAbreTiquets.isSelected()) {
      // argId is an int, so the joined text holds only digits.
      arrSql[0] = "Select * from PYMVENT20_CAB_TICKETS where id_pymvent20 = " + argId;
      arrSql[1] = "Select * from GRID_PYMVENT21_PV where rela_pymvent20 = " + argId;
      arrSql[2] = "Select * from GRID_PYMVENT22 where rela_pymvent20 = " + argId;
    } else {
      arrSql[0] = "Select RELA_PYMVENT24 from PYMVENT20_CAB_TICKETS where id_pymvent20 = " + argId;
      // With the ticket open, only the customer column of the header is read, and only lines with
      // a balance owed or a budget flag.
      arrSql[1] = "Select * from GRID_PYMVENT21_PV where rela_pymvent20 = " + argId + " and " + 
                  "(PYMVENT21_ADEUDO > 0 or pymvent20_presupuesto = 1)";
    }
    arrRst = JAMClienteDB.getRowSets(arrSql);
    
    if (arrRst[0].getRowcount() == 0) {
      JAMUtil.showDialog("El Ticket Ingresado no es Valido",objThis);
      return false;
    }
    
    // Reprint and cancel apply only to a ticket shown with the toggle closed.
    if (!btoChkAbreTiquets.isSelected()) {
      btoReImprimir.setEnabled(true);
      btoCancelaTicket.setEnabled(true);
    }
    
    // Only the first line's pymvent20_presupuesto decides whether the ticket is treated as a
    // budget.
    if (arrRst[1].getRowcount() != 0) {
      arrRst[1].first();
      if (arrRst[1].getInt("pymvent20_presupuesto") == 1 ) {
        if (isPresupuesto != true) {
          isPresupuesto = true;
        }  
      }  
    }  
    
    if (!btoChkAbreTiquets.isSelected()) {
      rstTroncal = arrRst[0];
      rstTroncal.setName("-1");

      doFormateaGrillaDetalles(arrRst[1]);

      objCambios.setRowSet(arrRst[2]);
      
      // The payments shown are summed into the change field: payments of 200 and 50 show 250.
      JAMRowSet rstTmp = getRowSetCambios();
      dblTotCam = 0;
      rstTmp.beforeFirst();
      while (rstTmp.next()) {
        dblTotCam += rstTmp.getDouble("PYMVENT22_IMPORTE");
      }  
      objCambios.txtCambioTotal.setNumber(dblTotCam, 2);

      rstTroncal.first();
      cboVendedor.positionAt(rstTroncal.getInt("RELA_SRHMAIN10_VENDEDOR"));

      // The customer's name and reference become the detail grid's title when the header names a
      // customer and the name is not blank.
      if (rstTroncal.getInt("RELA_PYMVENT24") != 0) {
        String[] strCliente = getCliente();
        if (!strCliente[0].equalsIgnoreCase("")) {
          grdDetalle.setTitulo(strCliente[0]);
          grdDetalle.setTituloReferencia(strCliente[1]);
        }  
      }  
      
      objNotas.setGrilla(rstTroncal.getInt("ID_PYMVENT20"));
      objNotas.setNotas(rstTroncal.getString("PYMVENT20_NOTAS"));
      objNotas.setNotasTicket(rstTroncal.getString("PYMVENT20_NOTAS_PRINTER"));
      tabMain.setEnabledAt(4, true);
    } else {
      if (arrRst[1].getRowcount() == 0) {
        return false;
      }

      JAMRowSet rstTmp = arrRst[1];
      rstTmp.beforeFirst();
      while (rstTmp.next()) {
        double dblAdeudo = rstTmp.getDouble("PYMVENT21_ADEUDO");
        int intID = rstTmp.getInt("ID_PYMVENT21");
        int intPadre = rstTmp.getInt("RELA_PYMVENT21");

        // Each qualifying line becomes a new line of the open ticket with a fresh placeholder id.
        // A non-budget line links to the original line through RELA_PYMVENT21 unless it already
        // had a parent, and its balance becomes its price: an owed 120 gives unit, subtotal and
        // total 120 with no discount and no balance.
        rstTmp.moveToCurrentRow();
        rstTmp.updateInt("RELA_PYMVENT20", doAddTroncal());
        rstTmp.updateInt("ID_PYMVENT21", --intIdFalsoDetalle);
        if (isPresupuesto != true) {
          if (intPadre == 0) {
            rstTmp.updateInt("RELA_PYMVENT21", intID);
          }
          // Flag 0 keeps these lines out of stock: getDescuentaStock is false for them, so Delete
          // and quantity editing ignore them.
          setDefaultFlagStockDetalle(rstTmp, 0);
          rstTmp.updateDouble("PYMVENT21_ADEUDO", 0);
          rstTmp.updateDouble("PYMVENT21_DESCUENTOS", 0);
          rstTmp.updateDouble("PYMVENT21_IMPOUNITARIO", dblAdeudo);
          rstTmp.updateDouble("PYMVENT21_IMPOSUBTOTAL", dblAdeudo);
          rstTmp.updateDouble("PYMVENT21_TOTAL", dblAdeudo);
        }
        rstTmp.updateRow();
      }

      // The grid is bound to the rowset just read, which holds the copied lines.
      doFormateaGrillaDetalles(rstTmp);
      
      tabMain.setEnabledAt(4, true);

      // The stored ticket's customer is copied to the open header and shown as the grid title.
      arrRst[0].first();
      if (arrRst[0].getInt("RELA_PYMVENT24") != 0) {
        rstTroncal.first();
        rstTroncal.moveToCurrentRow();
        rstTroncal.updateInt("RELA_PYMVENT24", arrRst[0].getInt("RELA_PYMVENT24"));
        rstTroncal.updateRow();
        rstTroncal.first();
          
        String[] strCliente = getCliente();
        if (!strCliente[0].equalsIgnoreCase("")) {
          grdDetalle.setTitulo(strCliente[0]);
          grdDetalle.setTituloReferencia(strCliente[1]);
        }
      }    

    }
      
    // The first line's total is put in lblImporte, which also recalculates the ticket total.
    if (grdDetalle.getRowCountReal() != 0) {
      grdDetalle.setSelectionRemove(0, 0);   
    
      grdDetalle.getRowset().first();
      dblTemp.setNumber(grdDetalle.getRowset().getDouble("PYMVENT21_TOTAL"), 2);
      lblImporte.setText(dblTemp.getNumber().toString());
      // A cancelled ticket, or one with a return voucher, is labelled as such and cannot be
      // cancelled again.
      if (!btoChkAbreTiquets.isSelected() &&rstTroncal.getInt("PYMVENT20_CANCELADO") == 1) {
        lblInformacion.setText(lblInformacion.getText().concat(" CANCELADO"));
        btoCancelaTicket.setEnabled(false);
      }  
      if (!btoChkAbreTiquets.isSelected() && rstTroncal.getDouble("PYMVENT20_DEVOLUCION") != 0) {
        lblInformacion.setText(lblInformacion.getText().concat(" CON VALE DE DEVOLUCION"));
        btoCancelaTicket.setEnabled(false);
      }  
    }  
    
    // Budget lines get the default stock flag again, then the budget header is read for its notes,
    // number and validity date.
    if (isPresupuesto) {
      JAMRowSet rstDetPres = grdDetalle.getRowset();
      rstDetPres.beforeFirst();
      
      while(rstDetPres.next()) {
        rstDetPres.moveToCurrentRow();
        setDefaultFlagStockDetalle(rstDetPres, null);
        rstDetPres.updateRow();
      }
      
      grdDetalle.getRowset().first();
      JAMRowSet arrCabPre = JAMClienteDB.getRowSets
                         (new String[]{"Select * from PYMVENT40_CAB_PRESUPUESTO where RELA_PYMVENT20 = " + argId})[0];
      arrCabPre.first();
      objNotas.setNotas(arrCabPre.getString("PYMVENT40_NOTAS"));
      String cVigencia = "";
      // The validity date is shown as day/month/year.
      SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
      cVigencia = sdf.format(arrCabPre.getDateTime("PYMVENT40_VIGENCIA"));
      String strMensajePres = "Presupuesto No. : " + arrCabPre.getString("PYMVENT40_DOCNRO") +
                              JAMUtil.getCrlf() + "Vencimiento : " + cVigencia;
      // htbPresup is cleared and refilled so it describes only this budget.
      htbPresup.clear();
      htbPresup.put(ID_PYMVENT40, new Integer(arrCabPre.getInt("ID_PYMVENT40")));
      htbPresup.put(PYMVENT40_DOCNRO, arrCabPre.getString("PYMVENT40_DOCNRO"));
      htbPresup.put(PYMVENT40_VIGENCIA, arrCabPre.getDateTime("PYMVENT40_VIGENCIA"));
      htbPresup.put(PYMVENT40_NOTAS, arrCabPre.getString("PYMVENT40_NOTAS"));
      JAMUtil.showDialogInf(strMensajePres,objThis);
    }  
    
    return true;
  }

  /**
   * Sets the ticket toggle and the controls that depend on it. Callers pass "1" to open and "0" to
   * close, and null keeps the current selection. Open enables the notes tab, layaways, discounts
   * and budgets and disables returns; closed does the reverse and sends "C" to the customer
   * display. Both clear the account field, the total, the used serials and the gift count.
   */
  public void doEventoBtoChkAbreTiquets(String logString) {
    if(logString != null) {
      boolean logSelect = JAMUtil.JAMConvBoolean(logString);
        btoChkAbreTiquets.setSelected(logSelect);
    }
    
    if (btoChkAbreTiquets.isSelected()) {      
      objNotas.doStarUp();
      tabMain.setEnabledAt(4, true);
      btoDevoluciones.setEnabled(false);
      btoApartados.setEnabled(true);
      btoDescuentos.setEnabled(true);
      btoPresupuesto.setEnabled(true);
      btoChkAbreTiquets.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cajaabierta.png")));
    } else {  
      tabMain.setEnabledAt(4, false);
      btoDevoluciones.setEnabled(true);
      btoApartados.setEnabled(false);
      btoDescuentos.setEnabled(false);
      btoPresupuesto.setEnabled(false);
      btoChkAbreTiquets.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cajacerrada.png")));
      // The notes tab is being disabled, so the view moves off it when it is showing.
      if (tabMain.getSelectedIndex() == 4) {
        tabMain.setSelectedIndex(0);
      }  
      doSendMensajeVisor("C", 0, "X", "X", 0);
    }
    
    txtCuenta.setText("");
    lblTotal.setText("0.00");
    vctIdsSeries.removeAllElements();
    
    intContRegalos = 0;
  }
  
  /**
   * Returns true without asking when the till's supervisor and cashier ids match or the
   * PYMVENT01_SUPERVISA lock is off. Otherwise it shows the supervisor dialog with the till's
   * supervisor name and password and returns its verdict. Any error shows ERROR 114 and returns
   * false.
   */
  public boolean doSupervisar()
  {
    try {
      if (objPymVent10.grdCajas.getRowset().getInt("RELA_SRHMAIN10_SUPERVISOR")
          == objPymVent10.grdCajas.getRowset().getInt("rela_srhmain10_CAJERO")) {
        return true;        
      }  
      
      if (!objPymVent10.getCandados().getSiCandado("PYMVENT01_SUPERVISA")) {
        return true;
      }  

      objSupervisar.setStarUp(objPymVent10.grdCajas.getRowset().getString("SUPERVISOR"),
            objPymVent10.grdCajas.getRowset().getString("SOCUSUA02_PASSWORD"));
        
      return objSupervisar.getAprovado();
    } catch (Exception eg) {
      objPymVent10.showDialog("ERROR 114 : " + eg.getMessage(), objThis);
      return false;
    }
  }
  
  /**
   * True when the current detail line's PYMVENT21_DESCUENTA_STOCK is non-zero (1 or -1). False for
   * 0 or when no line can be read, for example when the grid is empty.
   */
  public boolean getDescuentaStock() 
  {
    try {
      JAMRowSet rstDet = grdDetalle.getRowset();
      if (rstDet.getInt("PYMVENT21_DESCUENTA_STOCK") != 0) {
        return true;
      } else {
        return false;
      }  
    } catch (Exception eg){
      return false;
    }
  } 

  /**
   * Writes the stock flag on the rowset's current or insert row without saving it; the caller must
   * call updateRow or insertRow. Null picks -1 under PYMVENT01_STOCKCOMPARTIDO and 1 otherwise;
   * any other value is written as given.
   */
  public void setDefaultFlagStockDetalle(JAMRowSet argRowSet, Integer argValor) throws Exception
  { 
    if (argValor == null) {
      if (objPymVent10.getCandados().getSiCandado("PYMVENT01_STOCKCOMPARTIDO")) {
        argRowSet.updateInt("PYMVENT21_DESCUENTA_STOCK", -1);
      } else {  
        argRowSet.updateInt("PYMVENT21_DESCUENTA_STOCK", 1);
      }  
    } else {
      argRowSet.updateInt("PYMVENT21_DESCUENTA_STOCK", argValor);
    }  
  }  
  
  /**
   * Parses lblTotal's text, so it works only while the label holds text that Double can parse,
   * such as "180.00".
   */
  public double getTotal()
  {
    return new Double(lblTotal.getText()).doubleValue();
  }
  
  /**
   * Asks the customer tab for the header's customer. Callers use element 0 as the name, 1 as the
   * reference and 2 as the general discount percent.
   */
  public String[] getCliente() throws Exception 
  {
    return objTabClientes.getCliente(rstTroncal.getInt("RELA_PYMVENT24"));
  }  
  
  public boolean doValidaStock() 
  {
    boolean logReto = false;

    return logReto;
  }
  
  /**
   * Applies a quantity change to the local STOCK of one product in both the search rowset and the
   * owner's rstProductos, and returns the quantity to record. An argCantidadOld of -1 means a new
   * line; otherwise stock moves by the difference. Examples: new line of 1 with stock 10 leaves 9;
   * a change from 1 to 3 with stock 9 leaves 7; deleting with -3 adds 3 back.
   */
  public double doDescuentaStock(double argCantidad, double argCantidadOld, int argIdPymINve10)
  {
    double dblRetoCantidad = argCantidad;
    JAMRowSet rstGrilla = null;
    int intKIT = 0;
    double dblStockAct = 0;

    try {
      try {
        // The product is found in the search grid's rowset, which moves that grid's cursor; a
        // failed read of the current id also leads to a find.
        rstGrilla = grdBusqueda.getRowset();
        if (rstGrilla.getInt("ID_PYMINVE10") != argIdPymINve10) {
          rstGrilla.find("ID_PYMINVE10", argIdPymINve10);
        }  
      } catch(Exception eg) {
        rstGrilla.find("ID_PYMINVE10", argIdPymINve10);
      }  
      
      try {
        if (objPymVent10.rstProductos.getInt("ID_PYMINVE10") != argIdPymINve10) {
          objPymVent10.rstProductos.find("ID_PYMINVE10", argIdPymINve10);
        }  
      } catch(Exception eg) {
        objPymVent10.rstProductos.find("ID_PYMINVE10", argIdPymINve10);
      }  

      // The current stock comes from rstProductos, and the same new value is written to both
      // rowsets.
      dblStockAct = objPymVent10.rstProductos.getDouble("STOCK");
      intKIT = objPymVent10.rstProductos.getInt("KIT");
      if (dblRetoCantidad > 0) { 
        if (argCantidadOld == -1) {
          
          rstGrilla.moveToCurrentRow();
          rstGrilla.updateDouble("STOCK", dblStockAct - dblRetoCantidad);
          rstGrilla.updateRow();
          
          objPymVent10.rstProductos.moveToCurrentRow();
          objPymVent10.rstProductos.updateDouble("STOCK", dblStockAct - dblRetoCantidad);
          objPymVent10.rstProductos.updateRow();
        } else {
          if (objPymVent10.getCandados().getSiCandado("PYMVENT01_STOCKNEGATIVO")) {
            // Under the no-negative lock, a new quantity above what the line held plus what
            // remains is refused by returning minus that sum: stock 1 and old quantity 1 with 3
            // requested returns -2, and stock is untouched.
            if (dblRetoCantidad > dblStockAct + argCantidadOld) {
              return (dblStockAct + argCantidadOld) * -1;
            }  
          }  

          rstGrilla.moveToCurrentRow();
          rstGrilla.updateDouble("STOCK", dblStockAct + argCantidadOld - dblRetoCantidad);
          rstGrilla.updateRow();

          objPymVent10.rstProductos.moveToCurrentRow();
          objPymVent10.rstProductos.updateDouble("STOCK", dblStockAct + argCantidadOld - dblRetoCantidad);
          objPymVent10.rstProductos.updateRow();
        }  
      } else {
        rstGrilla.moveToCurrentRow();
        rstGrilla.updateDouble("STOCK", dblStockAct + dblRetoCantidad * -1);
        rstGrilla.updateRow();
        
        objPymVent10.rstProductos.moveToCurrentRow();
        objPymVent10.rstProductos.updateDouble("STOCK", dblStockAct + dblRetoCantidad * -1);
        objPymVent10.rstProductos.updateRow();
      }  
    } catch (Exception e) {
      // Errors are only printed, and the kit step below still runs.
      System.out.println(e.getMessage());
    }
    
    try {
      // For a kit, each part is processed recursively with the part quantity times the kit
      // quantity (2 per kit x 3 kits = 6), and times the old kit quantity unless it is a new line.
      if (intKIT != 0) {
        String[] arrSQL = new String[1];
        // The id is an int, so the query text holds only digits.
        arrSQL[0] = "Select RELA_PYMINVE10_PARTE, pyminve14_cantidad from PYMINVE14_DET_PARTES where RELA_PYMINVE10 = " + argIdPymINve10;
        JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSQL);
        
        double dblCantiParte = 0;
        arrRst[0].beforeFirst();
        while (arrRst[0].next()) {
          dblCantiParte = arrRst[0].getDouble("pyminve14_cantidad") * dblRetoCantidad;
          // A new kit line passes -1 to each part as well, so the parts are also treated as new.
          doDescuentaStock(dblCantiParte, argCantidadOld == -1 ? -1 : arrRst[0].getDouble("pyminve14_cantidad") * argCantidadOld, arrRst[0].getInt("RELA_PYMINVE10_PARTE"));
        }
      } else {
        // Non-kit products return here. Kits return the same argCantidad after their parts; the
        // parts' return values are not used.
        return dblRetoCantidad;
      }  
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
    
    return dblRetoCantidad;
  }

  public JAMRowSet getRowSetCliente()
  {
    return objTabClientes.getRowSetCliente(); 
  }

  /**
   * True when the owner's grdRendicion has a row coded CREDITO or CREDITO-ON2. Each find moves
   * that rowset's cursor, and any error counts as false.
   */
  public boolean isConCredito()
  {
    try {
      if (objPymVent10.grdRendicion.getRowset().find("SOCSYST10_CODIGO_EXT1", "CREDITO")) {
        return true;        
      } else if (objPymVent10.grdRendicion.getRowset().find("SOCSYST10_CODIGO_EXT1", "CREDITO-ON2")) {
        return true;                
      }  
    } catch (Exception e) {
    }  
    
    return false;
  }  

  /**
   * Applies the customer's general discount to every detail line, replacing earlier discounts, and
   * tags each line with the first discount concept of rstDescuentos. Example: 15 percent on a 200
   * subtotal gives a discount of 30 and a total of 170. Nothing changes with no customer, a blank
   * name, a 0 percent or no discount concepts; in every case the first line is then shown, which
   * recalculates the total.
   */
  public void doAplicaDescuentoPorCiente() throws Exception
  {
    JAMRowSet rstTempDet = grdDetalle.getRowset();

    rstTroncal.first();
    if (rstTroncal.getInt("RELA_PYMVENT24") != 0) {
      String[] strCliente = getCliente();
      if (!strCliente[0].equalsIgnoreCase("")) {
        // The percent arrives as text, so it must parse as a Double or the whole call throws.
        double dblDescuentoGral = new Double(strCliente[2]).doubleValue();
        if (dblDescuentoGral != 0) {
          if (objPymVent10.rstDescuentos.getRowcount() != 0) {
            double dblTotal = 0;
            double dblDescun = 0;

            objPymVent10.rstDescuentos.first();
            int intIdSicCont02 = objPymVent10.rstDescuentos.getInt("ID_SICCONT02");
            
            rstTempDet.beforeFirst();
            while (rstTempDet.next()) {
              dblTotal = rstTempDet.getDouble("PYMVENT21_IMPOSUBTOTAL");
              dblDescun = dblTotal * dblDescuentoGral / 100;

              rstTempDet.moveToCurrentRow();          
              rstTempDet.updateInt("RELA_SICCONT02", intIdSicCont02);
              rstTempDet.updateDouble("PYMVENT21_PORCENTAJE", dblDescuentoGral);
              rstTempDet.updateDouble("PYMVENT21_DESCUENTOS", dblDescun);
              rstTempDet.updateDouble("PYMVENT21_TOTAL", dblTotal - dblDescun);
              rstTempDet.updateRow();          
            } 
          }
        }
      }  
    }

    grdDetalle.getRowset().first();
    grdDetalle.setSelectionRow(0,0);
    dblTemp.setNumber(grdDetalle.getRowset().getDouble("PYMVENT21_TOTAL"));
    lblImporte.setText(dblTemp.getNumber().toString());  
  }

  /**
   * Head goes north, the side panels east and west, the tabs in the centre and the code field
   * south. The fold buttons remove and add pnlIzq and pnlDer at these same positions.
   */
  private JPanel getPnlFondo() {
    if (pnlFondo == null) {
      pnlFondo = new JPanel();
      pnlFondo.setLayout(JAMUtil.JAMBorderLayout(5,5));
      pnlFondo.add(getPnlCab(), BorderLayout.NORTH);
      pnlFondo.add(getPnlDer(), BorderLayout.EAST);
      pnlFondo.add(getPnlIzq(), BorderLayout.WEST);
      pnlFondo.add(getPnlCentro(), BorderLayout.CENTER);
      pnlFondo.add(getPnlPie(), BorderLayout.SOUTH);
    }

    return pnlFondo;
  }
	
	/**
	 * Two equal columns, one per toolbar; windowOpened later sets each toolbar to half the
	 * header's width.
	 */
	private JPanel getPnlCab() {
		if (pnlCab == null) {
			pnlCab = new JPanel();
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
	
	/**
	 * The thin fold panels flank the tab area so the side menus can be hidden and shown.
	 */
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
			btoSalida.setToolTipText("F10 - Cierra Caja");
			btoSalida.setPreferredSize(new Dimension(100, 45));
			btoSalida.setIcon(new ImageIcon(getClass().getResource(
					"/mx/com/dorlavio/jamcomponents/jamimages/pymes/salida.png")));
			btoSalida.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!doSupervisar()) return;
					doEventoSalida();
				}
			});
		}
		return btoSalida;
	}	
	/**
	 * Three rows with an empty panel on top, so the fold button sits in the middle row.
	 */
	private JPanel getPnlIzqPliega() {
		if(pnlIzqPliega == null){
			pnlIzqPliega = new JPanel();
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
	/**
	 * The button's name stores whether the left panel shows ("abierto") or is removed ("cerrado"),
	 * and each press flips it.
	 */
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
					if(btoIzq.getName().equalsIgnoreCase("abierto")){
						btoIzq.setName("cerrado");
						pnlFondo.remove(pnlIzq);
						btoIzq.setIcon(new ImageIcon(				
								getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/menud.png")));
					}else{
						btoIzq.setName("abierto");
						pnlIzq.setPreferredSize(new Dimension(100, 100));
						pnlFondo.add(pnlIzq, BorderLayout.WEST);
						btoIzq.setIcon(new ImageIcon(
								getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/menui.png")));
					}
					// Shrinking the frame by one pixel and restoring it makes it lay out again
					// after a panel is removed or added.
					objThis.setSize(new Dimension(objThis.getWidth(), objThis.getHeight()-1));
					objThis.setSize(new Dimension(objThis.getWidth(), objThis.getHeight()+1));
					pnlFondo.repaint();
				}
			});
		}
		return btoIzq;
	}	
	/**
	 * Same folding scheme as the left button, for the right panel.
	 */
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
					objThis.setSize(new Dimension(objThis.getWidth(), objThis.getHeight()-1));
					objThis.setSize(new Dimension(objThis.getWidth(), objThis.getHeight()+1));
					pnlFondo.repaint();
				}
			});
		}
		return btoDer;
	}
	
	/**
	 * Large touch-screen code field that drives most of the keyboard flow; its key handler is
	 * below.
	 */
	private JAMInputText getTxtCodigo() {
		if (txtCodigo == null) {
			txtCodigo = new JAMInputText();
			txtCodigo.setFont(new Font("Dialog", Font.BOLD, 36));
			txtCodigo.setOpaque(false);
			txtCodigo.setContenedor(this);
			txtCodigo.setTouchScreen(true);
			txtCodigo.addKeyListener(new KeyAdapter() {
				// Enter first empties the stock grid, then handles ".L", a customer search on the
				// Clientes tab, ".T" ticket recall, or a product search. F2 to F6 pick the tabs in
				// order, F7 toggles images, F10 exits, F11 goes to payments and F12 opens a
				// ticket.
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						try {
							// The stock grid is emptied on each Enter so it never shows the
							// previous product's locations.
							doFormateaGrillaUbicacion((JAMRowSet) objPymVent10.rstUbicacionVacio.createCopy(), false);
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
						
						// ".L" in any case, ignoring spaces, sends "L" to the customer display and
						// clears the field without searching.
						if(txtCodigo.getText().trim().toUpperCase().equalsIgnoreCase(".L")){
							doSendMensajeVisor("L", 0,"X", "X", 0.0d);
							txtCodigo.setText("");
							return;
						}						
						
							
							// On the Clientes tab the text searches customers, unless it starts
							// with ".T".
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
	             					// The ticket is recalled only after this check finds it; a
	             					// recall that succeeds moves to the Tiquets tab.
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
								doEventoTexto(null);
								JAMCursor.setCursorOff(txtCodigo);
							}
					}else if (e.getKeyCode() == KeyEvent.VK_F2){
						// The F-key tabs match the tooltips set in getTabMain, and focus returns
						// to this field after each one.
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
						// F7 flips the image toggle by hand, so the icon is updated through
						// doEventoVeImagen.
						if(btoChkVeImagen.isSelected())
							btoChkVeImagen.setSelected(false);
						else
							btoChkVeImagen.setSelected(true);
						doEventoVeImagen();
					}else if(e.getKeyCode() == KeyEvent.VK_F10) {
						// F10 makes the same doSupervisar check as the exit button.
						if(!doSupervisar()) return;
						doEventoSalida();
					}else if(e.getKeyCode() == KeyEvent.VK_F11) {
						// F11 moves focus to the payment panel.
						objCambios.grabFocus();
					}else if ( e.getKeyCode() == KeyEvent.VK_F12 ){
						// The ticket toggle is selected (which also zeroes the total shown), then
						// the tickets panel is opened with a new ticket.
						doEventoBtoChkAbreTiquets("1");
						doEventoAbreCierraTickets(true);
						txtCodigo.grabFocus();
					} 
				}
			});

			txtCodigo.addFocusListener(new FocusAdapter() {
				// Gaining focus selects the whole text so a scan replaces it.
				public void focusGained(FocusEvent e) {
					txtCodigo.setSelectionStart(0);
					txtCodigo.setSelectionEnd(txtCodigo.getText().length());
				}
			});
		}

		return txtCodigo;
	}
	
	/**
	 * The quantity and product row sits above the large amount label.
	 */
	private JPanel getPnlCabIzquierda() {
		if (pnlCabIzquierda == null) {
			pnlCabIzquierda = new JPanel();
			pnlCabIzquierda.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCabIzquierda.add(getPnlCantidad(), BorderLayout.NORTH);
			pnlCabIzquierda.add(getLblImporte(), BorderLayout.CENTER);
		}
		return pnlCabIzquierda;
	}
	/**
	 * The information row with the account name sits above the large total label.
	 */
	private JPanel getPnlCabDerecha() {
		if (pnlCabDerecha == null) {
			pnlCabDerecha = new JPanel();
			pnlCabDerecha.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCabDerecha.add(getPnlInformacion(), BorderLayout.NORTH);
			pnlCabDerecha.add(getLblTotal(), BorderLayout.CENTER);
		}
		return pnlCabDerecha;
	}

	/**
	 * Header line for the current product name, written by doActualizaImportesVer and the open and
	 * close steps.
	 */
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
			// The listener recalculates the ticket total through doCalculaTotalTicket when the
			// event has no parameters; doActualizaImportesVer adds a "no" parameter to skip this.
			// If the recalculation fails, the total shows 0.00.
			lblImporte.addJAMLabelListener( new JAMLabelPressedListener() {
				public void eventJAMLabel( JAMLabelPressedEvent e ) {
					try {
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
	/**
	 * Large total label; getTotal parses its text.
	 */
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
	 * Tab order is fixed: 0 Tiquets, 1 Cuentas, 2 Consulta, 3 Clientes, 4 Observaciones. These
	 * indexes are used throughout, by setSelectedIndex calls and by F2 to F6.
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
					// Entering the Clientes tab disables customer editing.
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
			// The notes tab stays disabled until a ticket is opened or recalled.
			tabMain.setEnabledAt(4, false);
		}
		return tabMain;
	}

	/**
	 * Detail grid on the left and images with payments on the right; windowOpened replaces the
	 * starting divider.
	 */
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

			// Automatic refresh is off, so new lines appear only after SearchForNewRecords or a
			// rebind.
			grdDetalle = new JAMGrid();
			grdDetalle.setRefresh(false);
			grdDetalle.setJamFont(new java.awt.Font("Dialog", Font.BOLD, 18));
			grdDetalle.setTituloFont(new java.awt.Font("Dialog", Font.BOLD, 18));

			JTable zxGrid = grdDetalle.retornaGrilla();

			zxGrid.addKeyListener(new KeyAdapter() {

				public void keyPressed(KeyEvent e) {

					try {

						// Only Delete is handled, and it must pass supervision first.
						if (e.getKeyCode() != KeyEvent.VK_DELETE || !doSupervisar()) {

							return;
						}

						// Under PYMVENT01_NETEAALBORRAR, Delete keeps the line and sets its stock
						// flag to 0, so it no longer counts for stock. Otherwise the line is
						// removed, its stock returns, the header shows negative amounts, the
						// display gets "B" and its serial is freed. Lines whose flag is already 0
						// are left alone.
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

									// The line's values are read before DeleteCurrentLine, since
									// the row is gone afterwards.
									int intIdPymVent21        = grdDetalle.getRowset().getInt("ID_PYMVENT21");
									int intIdPymInve30Serie   = grdDetalle.getRowset().getInt("RELA_PYMINVE30_NOSERIE");
									int intIdPymInve10        = grdDetalle.getRowset().getInt("RELA_PYMINVE10");
									String strCodigo          = grdDetalle.getRowset().getString("PYMVENT21_CODIGO");
									String strDescripcion     = grdDetalle.getRowset().getString("PYMVENT21_DESCRIPCION");
									// Negated values: a line of 2 units totalling 180 shows -180
									// and -2, and -2 makes doDescuentaStock add 2 units back.
									double dblImporte         = grdDetalle.getRowset().getDouble("PYMVENT21_TOTAL") * -1;
									double dblCantidad        = grdDetalle.getRowset().getDouble("PYMVENT21_CANTIDAD") * -1;

									grdDetalle.DeleteCurrentLine();
									// The search grid is rebound to the full product list first,
									// so doDescuentaStock can find the product even after a
									// narrowed search.
									doFormateaGrillaBusqueda(objPymVent10.rstProductos);

									// Descuenta Stock.
									doDescuentaStock(dblCantidad, -1, intIdPymInve10);

									// The image view is cleared when no lines remain; otherwise
									// the images of the line now current are shown.
									if (grdDetalle.getRowCountReal() == 0) {

										doVeImagenes(null);

									} else {

										doVeImagenes(grdDetalle.getRowset());
									}

									doActualizaImportesVer(strDescripcion, dblImporte, dblCantidad, false);
									doSendMensajeVisor("B", intIdPymVent21, strCodigo, strDescripcion, 0);

									// The argument is an Integer, so Vector.remove(Object) runs
									// and removes that serial id, not an index.
									vctIdsSeries.remove(new Integer(intIdPymInve30Serie));
								}
							}
						}

					} catch (Exception ex) {

						// Any failure, including having no line selected, shows this message.
						JAMUtil.showDialog("Debe Seleccionar una Producto Registrado", objThis);
					}
				}
			});

			zxGrid.addMouseListener(new MouseAdapter() {

				// A click shows the line's values and images. A double-click on a line that counts
				// for stock, under the PYMVENT01_CANTIDADSI lock, lets the cashier edit the
				// quantity.
				public void mouseClicked(MouseEvent e) {

					try {

						doEventoGrillaTecladoYMouseDelDetalleTicket();

						if (e.getClickCount() == 2) {

							if (getDescuentaStock()) {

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

				// Arrow keys act on release, after the selection has moved to the new line.
				public void keyReleased(KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {

						doEventoGrillaTecladoYMouseDelDetalleTicket();
					}
				}
			});
		}

		return grdDetalle;
	}

	/**
	 * Image explorer used in view mode only.
	 */
	private JAMImageExplorer getPctImagen() {

		if (pctImagen == null) {

			pctImagen = new JAMImageExplorer();
			pctImagen.setAdministration(false);
		}

		return pctImagen;
	}

	/**
	 * Search grid: a click shows the product's price in the price field, and a double-click or
	 * Enter adds the chosen row. F5 reloads the product list and F8 shows stock locations.
	 */
	private JAMGrid getGrdBusqueda() {

		if (grdBusqueda == null) {

			grdBusqueda = new JAMGrid();
			grdBusqueda.setJamFont(new java.awt.Font("Dialog", Font.BOLD, 18));
			grdBusqueda.setRefresh(false);

			JTable zxGrid = grdBusqueda.retornaGrilla();

			zxGrid.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {

					try {

						// Clearing the code means a later Enter in the price field changes this
						// row's price instead of searching.
						txtCodigo.setText("");
						txtPrecioProducto.setNumber(grdBusqueda.getRowset().getDouble("PYMINVE10_PVENTA"), 2);

						try {

							doFormateaGrillaUbicacion((JAMRowSet) objPymVent10.rstUbicacionVacio.createCopy(), false);

						} catch (SQLException e1) {

							e1.printStackTrace();
						}

						if (e.getClickCount() == 2) {

							JAMCursor.setCursorOn(objThis);

							// False keeps the clicked row instead of moving to the first.
							doEventoTraeInfoProducto(false);
						}

					} catch (Exception er) {

						objPymVent10.showDialog("ERROR 117 : " + er.getMessage(), objThis);
					}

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

						// Reloading products is refused while a ticket is open.
						if (btoChkAbreTiquets.isSelected()) {

							JAMUtil.showDialog("Debe CERRAR la caja para poder refrescar la lista de productos", objThis);

							return;
						}

						JAMCursor.setCursorOn(grdBusqueda);

						// Null asks the owner to reload every product, and the grid is rebound to
						// the refreshed list.
						objPymVent10.setRefreshProductos(null);
						doFormateaGrillaBusqueda(objPymVent10.rstProductos);

						JAMCursor.setCursorOff(grdBusqueda);

					} else if (e.getKeyCode() == KeyEvent.VK_F8) {

						// Stock de los productos nada mas
						try {

							// Stock is always read fresh from the server here, in the view that
							// matches the row's MTC flag.
							JAMCursor.setCursorOn(grdBusqueda);
							// F8 converts the MTC int to a boolean before querying stock. Any
							// exception is shown and the cursor goes back to normal.
							getRowSetStock(true, JAMUtil.JAMConvBoolean(grdBusqueda.getRowset().getInt("MTC")), grdBusqueda.getRowset().getInt("ID_PYMINVE10"));
							JAMCursor.setCursorOff(grdBusqueda);

						} catch (Exception e1) {
							JAMCursor.setCursorOff(grdBusqueda);
							JAMUtil.showDialog(e1.getMessage(), objThis);
						}
					}
				}
			});
		}
		return grdBusqueda;
	}

	/**
	 * Vertical split with images on top and vendor plus payments below.
	 */
	private JSplitPane getSplInformacion() {

		if (splInformacion == null) {

			splInformacion = new JSplitPane();
			splInformacion.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splInformacion.setOneTouchExpandable(true);
			splInformacion.setBottomComponent(getPnlVendedorCambio());

			// Without the image lock, an empty panel takes the top and the divider goes to 0.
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

	/**
	 * Image toggle, selected from the start; its state decides whether doVeImagenes loads images.
	 */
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

	/**
	 * Ticket toggle, closed from the start. Its selection is the open or closed state read by
	 * doInserProducto, doTraerTicketAnterior and doEventoAbreCierraTickets.
	 */
	private JToggleButton getBtoChkAbreTiquets() {

		if (btoChkAbreTiquets == null) {

			btoChkAbreTiquets = new JToggleButton();
			btoChkAbreTiquets.setSelected(false);
			btoChkAbreTiquets.setRolloverEnabled(true);
			btoChkAbreTiquets.setToolTipText("F12 - Abre o cierra Ticket");
			btoChkAbreTiquets.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cajacerrada.png")));
			btoChkAbreTiquets.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					// Every press makes the budget button visible.
					btoPresupuesto.setVisible(true);

					// Deselecting means closing. If supervision fails or the close is cancelled,
					// the toggle is selected again and the ticket stays as it was. Only a
					// confirmed close passes "0".
					if (!btoChkAbreTiquets.isSelected()) {
						if (!doSupervisar()) {

							// Si no puede supervisar nunca se debe cerrar la caja
							btoChkAbreTiquets.setSelected(true);

							return;
						}

						if (!JAMUtil.showDialogOkCancel("Confirma Cierre De Caja ?", objThis)) {

							btoChkAbreTiquets.setSelected(true); /* SIGUE ABIERTO EL TIQUET */

							return;
						}

						doEventoBtoChkAbreTiquets("0");

					} else {

						// Opening is refused while accounts are pending, and the toggle goes back
						// to closed.
						if (getCuentasPendientes()) {

							JAMUtil.showDialog("No puede abrir una caja por este medio, cuando tiene cuentas pendientes", objThis);
							btoChkAbreTiquets.setSelected(false);

							return;
						}
					}

					// For both outcomes the screen is reset for the new state, then the controls
					// follow the selection already set.
					doEventoAbreCierraTickets(true);
					doEventoBtoChkAbreTiquets(null);
				}
			});

		}
		return btoChkAbreTiquets;
	}

	/**
	 * Image toggle below, ticket toggle above.
	 */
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

	/**
	 * Quantity field, read-only until a double-click on a detail line. F9 reads a scale and Enter
	 * applies the new quantity to the selected line. It always uses the decimals from the locks.
	 */
	private JAMInputNumber getTxtCantidad() {
		if (txtCantidad == null) {
			txtCantidad = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtCantidad.setPreferredSize(new java.awt.Dimension(80,21));
			txtCantidad.setEditable(false);
			txtCantidad.JAMsetFont(new Font("Dialog", Font.BOLD, 18));
			txtCantidad.setNumber(0.0d, objPymVent10.getCandados().getDecimales());
			txtCantidad.setContenedor(this);
			txtCantidad.setTouchScreen(true);
			JTextField objTmp = txtCantidad.retornaText();

			objTmp.addKeyListener(new KeyAdapter() {
		            public void keyPressed(KeyEvent e) {
		        		if (!txtCantidad.getEditable()) return; 		                		        
		                if (e.getKeyCode() == KeyEvent.VK_F9) {
		                	try {
		                		// Lectura del peso desde la bascula por el puerto serie
		                		JAMComm objSerial = new JAMComm(objThis);
		                		// The port is read only when JAMComm reports no error on opening.
		                		if (objSerial.getError() == null) {
		                			// The fixed characters shown are passed to readport as given.
		                			char[] data = {'1','A','2','B'};
		                			String caracter = objSerial.readport(data);
		                			// A reading is used only when it is non-blank, has no "NEG"
		                			// and passes the "kg" position test.
		                			if (caracter != null && caracter.indexOf("kg") != 0 && 
		                				!caracter.trim().equalsIgnoreCase("") && caracter.indexOf("NEG") == -1) {			                				
                						txtCantidad.setNumber(0.0d, objPymVent10.getCandados().getDecimales());
                						// Parsing example: "1.250 kg" has "kg" at index 6, so
                						// characters 0 to 4 give 1.250 as the new quantity.
                						txtCantidad.setNumber(Double.parseDouble(caracter.trim().substring(0, (caracter.trim().indexOf("kg") - 1))), objPymVent10.getCandados().getDecimales());
		                			}
		                		}
		                	}
		                	catch (Exception ex) {
		                		JAMUtil.showDialog(ex.getMessage(), objThis);
		                	}
		                }

		                // Enter applies the new quantity to the selected line. A quantity of 0 or
		                // less is ignored and focus goes back to the grid.
		                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		                	try {
		                		int intId         = grdDetalle.getRowset().getInt("ID_PYMVENT21");
		                		String strCod     = grdDetalle.getRowset().getString("PYMVENT21_CODIGO");
		                		String strDes     = grdDetalle.getRowset().getString("PYMVENT21_DESCRIPCION");	                		
		                		double dblCantidadOld = grdDetalle.getRowset().getDouble("PYMVENT21_CANTIDAD");
		            	    	double dblCantidadAct = txtCantidad.getNumber();
		            	    	double dblPuntos	  = grdDetalle.getRowset().getDouble("pymvent21_puntos");
		            	    	if (dblCantidadAct <= 0.0d) {
		            	    		grdDetalle.grabFocus();
		            	    		return;
		            	    	}
		            	    	// New amount example: unit price 12.50 at quantity 3 gives 37.50,
		            	    	// rounded to two decimals through dblTemp.
		            	    	dblTemp.setNumber((grdDetalle.getRowset().getDouble("PYMVENT21_IMPOUNITARIO") * dblCantidadAct), 2);
	                			double dblImpo    = dblTemp.getNumber(); 
	                			// The old quantity is passed, so stock moves only by the
	                			// difference.
	                			double dblCantiNvo = doDescuentaStock(dblCantidadAct, dblCantidadOld, grdDetalle.getRowset().getInt("RELA_PYMINVE10"));
	                			// A negative result means the no-negative lock refused; its
	                			// magnitude is the quantity available, and the old quantity is put
	                			// back.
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
        	                	rstTmp.updateDouble("PYMVENT21_DESCUENTOS",     0.0d);
        	                	rstTmp.updateDouble("PYMVENT21_PORCENTAJE",     0.0d);
        	                	rstTmp.updateDouble("PYMVENT21_TOTAL",          dblImpo);
        	                	// Points scale with the quantity: 5 points per unit at 3 units
        	                	// gives 15.
        	                	rstTmp.updateDouble("pymvent21_puntos_tot",     ((dblPuntos * dblCantiNvo)));
        	                	// Solo los productos con descuento automatico reciben el porcentaje
        	                	if (rstTmp.getDouble("AUTDESCUENTOS") == 1.0d) {
        	                		double dblDescImpo = ((dblImpo * rstTmp.getDouble("CANTIDESCUENTOS")) / 100.0d);
        	                		rstTmp.updateDouble("PYMVENT21_DESCUENTOS", dblDescImpo);
        	                		rstTmp.updateDouble("PYMVENT21_PORCENTAJE", rstTmp.getDouble("CANTIDESCUENTOS"));
        	                		rstTmp.updateDouble("PYMVENT21_TOTAL",      (dblImpo - dblDescImpo));
        	                	}
        	                    rstTmp.updateRow();
        	                    // dblTemp still holds the new amount from above; setting
        	                    // lblImporte also recalculates the ticket total.
        	                    // doSendMensajeVisor below overwrites dblTemp.
        	                    lblImporte.setText(dblTemp.getNumber().toString());
        	                    // Refrescamos los datos del Grid
        	                    grdDetalle.SearchForNewRecords();
        	                    // Despues de modificar el Grid, Mandamos la nueva cantidad al Visor del cliente
        	                    doSendMensajeVisor("M",  intId, strCod, strDes, dblCantiNvo);
		                	}
		                	catch (Exception eg) {
		                		objPymVent10.showDialog("ERROR 119 : " + eg.getMessage(), objThis);
		                	}
		                	// Editing always ends here, so the next double-click is needed to
		                	// change a quantity again.
		                	txtCantidad.setEditable(false);
		                	txtCodigo.grabFocus();
		                	return;
		                }
		            }
			 });

		     objTmp.addFocusListener(new FocusAdapter() {
		            public void focusLost(FocusEvent e) {
		               	// Leaving the field also ends editing.
		               	txtCantidad.setEditable(false);
		            }
		      });

		}
		return txtCantidad;
	}

	/**
	 * Stock-location grid with a fixed title; doFormateaGrillaUbicacion sets its columns.
	 */
	private JAMGrid getGrdStock() {
		if (grdStock == null) {
			grdStock = new JAMGrid();
			grdStock.setRefresh(false);
			grdStock.setTituloFont(new Font("Dialog", Font.BOLD, 18));
			grdStock.setTitulo("Ubicacion del Producto");
			grdStock.setJamFont(new Font("Dialog", Font.BOLD, 18));
		}
		return grdStock;
	}

	private PymVent10Clientes getObjTabClientes() {
		if (objTabClientes == null) {
			// A null objThis means the frame came from one of the constructors without an owner,
			// so the customer tab is built without data.
			if (objThis != null)
				objTabClientes = new PymVent10Clientes(objPymVent10.rstClientes, objPymVent10.rstClientesVacio, objPymVent10.rstDetallesVacio, objThis);
			else
				objTabClientes = new PymVent10Clientes();
		}
		return objTabClientes;
	}




	private JPanel getPnlCuentasVe() {
		if (pnlCuentasVe == null) {
			pnlCuentasVe = new JPanel();
			// No layout manager: doCargaCuentas sets each panel's position and the scroll height.
			pnlCuentasVe.setLayout(null);
		}
		return pnlCuentasVe;
	}


	private JPanel getPnlTabCuentas() {
		if (pnlTabCuentas == null) {
			pnlTabCuentas = new JPanel();
			pnlTabCuentas.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlTabCuentas.setSize(new java.awt.Dimension(68,210));
			pnlTabCuentas.add(getPnlCuentas(), java.awt.BorderLayout.CENTER);
		}
		return pnlTabCuentas;
	}


	/**
	 * Scroll pane around the account panels; it scrolls by the preferred height doCargaCuentas
	 * sets.
	 */
	private JScrollPane getPnlCuentas() {
		if (pnlCuentas == null) {
			pnlCuentas = new JScrollPane();
			pnlCuentas.setViewportView(getPnlCuentasVe());
		}
		return pnlCuentas;
	}


	/**
	 * Vendor row on top and the payment panel filling the rest.
	 */
	private JPanel getPnlOpciones() {
		if (pnlOpciones == null) {
			pnlOpciones = new JPanel();
			pnlOpciones.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlOpciones.add(getPnlVendedor(), java.awt.BorderLayout.NORTH);
			pnlOpciones.add(getObjCambios(), java.awt.BorderLayout.CENTER);
		}
		return pnlOpciones;
	}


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


	/**
	 * Discount button, enabled only while a ticket is open.
	 */
	private JButton getBtoDescuentos() {
		if (btoDescuentos == null) {
			btoDescuentos = new JButton();
			btoDescuentos.setPreferredSize(new java.awt.Dimension(150,50));
			btoDescuentos.setToolTipText("Descuentos");
			btoDescuentos.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/descuentos.png")));
			btoDescuentos.setFont(new Font("Dialog", Font.BOLD, 18));
			btoDescuentos.setEnabled(false);
			btoDescuentos.addActionListener(new java.awt.event.ActionListener() {
			    public void actionPerformed(java.awt.event.ActionEvent e) {
			    	if (!doSupervisar()) return;
			    	// Under PYMVENT01_CLAVEVENDEDOR, a vendor must be chosen (id above 0) before
			    	// discounts open.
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


	/**
	 * Layaway button, enabled only while a ticket is open; the dialog works on the detail grid.
	 */
	private JButton getBtoApartados() {
		if (btoApartados == null) {
			btoApartados = new JButton();
			btoApartados.setPreferredSize(new java.awt.Dimension(150,50));
			btoApartados.setFont(new Font("Dialog", Font.BOLD, 18));
			btoApartados.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/apartados.png")));
			btoApartados.setToolTipText("Apartados");
			btoApartados.setEnabled(false);
			btoApartados.addActionListener(new java.awt.event.ActionListener() {
		    	public void actionPerformed(java.awt.event.ActionEvent e) {
		    		if (!doSupervisar()) return;
		    		objApartados.setStarUp(grdDetalle);
		    	}
		    });
		}
		return btoApartados;
	}


	private JPanel getPnlDer1() {
		if (pnlDer1 == null) {
			pnlDer1 = new JPanel();
			pnlDer1.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlDer1.add(getPnlDescuentosApartados(), java.awt.BorderLayout.SOUTH);
			pnlDer1.add(getPnlDerechaArribaMenu(), java.awt.BorderLayout.NORTH);
		}
		return pnlDer1;
	}


	/**
	 * Footer with a barcode icon on the left, the code field in the centre and the price field on
	 * the right.
	 */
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

	/**
	 * Price field shown only under PYMVENT01_MODIPRECIOS. Enter changes a price and the F keys
	 * mirror the code field.
	 */
	private JAMInputNumber getTxtPrecioProducto() {
		if (txtPrecioProducto == null) {
			txtPrecioProducto = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
			txtPrecioProducto.setPreferredSize(new java.awt.Dimension(100,21));
			txtPrecioProducto.setEditable(true);
			txtPrecioProducto.JAMsetFont(new Font("Dialog", Font.BOLD, 25));
			txtPrecioProducto.setNumber(0.0d, 2);
			try {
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
		        			// On the Tiquets or Consulta tab, typed code text reruns the search
		        			// with this price. With no text, the current search row's price is
		        			// overwritten. Other tabs ignore Enter.
		        			if (tabMain.getSelectedIndex() == 0 || tabMain.getSelectedIndex() == 2) {
		        				if (!txtCodigo.getText().trim().equalsIgnoreCase("")) {
		        					doEventoTexto(txtPrecioProducto.getNumber());
				        			return;
		        				}
		        				
		        				// With no product listed there is nothing to change, so a message
		        				// is shown instead.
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
		        							if (btoChkVeImagen.isSelected())
		        								btoChkVeImagen.setSelected(false);
		        							else
		        								btoChkVeImagen.setSelected(true);
		        							doEventoVeImagen();
		        						}
		        						else
			        						if (e.getKeyCode() == KeyEvent.VK_F10) {
			        							if (!doSupervisar()) return;
			        							doEventoSalida();
			        						}
			        						else
				        						if (e.getKeyCode() == KeyEvent.VK_F11) {
				        							objCambios.grabFocus();
				        						}
				        						else
					        						if (e.getKeyCode() == KeyEvent.VK_F12) {	
					        							// F12 turns the ticket toggle on (zeroing the total
					        							// shown), then opens a new ticket.
					        							doEventoBtoChkAbreTiquets("1");
					        							doEventoAbreCierraTickets(true);
					        							txtCodigo.grabFocus();
					        						}
		        }
		    });
		}
		return txtPrecioProducto;
	}

	/**
	 * Vendor label and combo in one row.
	 */
	private JPanel getPnlVendedor() {
		if (pnlVendedor == null) {
			lblVendedor = new JAMLabel();
			lblVendedor.setText("Vend. :");
			lblVendedor.setJamFont(new Font("Dialog", Font.BOLD, 22));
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

	/**
	 * Public so other classes can read the chosen vendor.
	 */
	public JAMCombo getCboVendedor() {
		if (cboVendedor == null) {
			cboVendedor = new JAMCombo();
			cboVendedor.setFont(new Font("Dialog", Font.BOLD, 22));
		}
		return cboVendedor;
	}

	/**
	 * Holds the reprint button in the left panel.
	 */
	private JPanel getPnlReImprime() {
		if (pnlReImprime == null) {
			pnlReImprime = new JPanel();
			pnlReImprime.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlReImprime.setPreferredSize(new java.awt.Dimension(100,210));
			pnlReImprime.add(getBtoReImprimir(), java.awt.BorderLayout.CENTER);
		}
		return pnlReImprime;
	}


	/**
	 *
	 * This method initializes btoReImprimir
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtoReImprimir() {
		// Reprint is enabled only for a ticket recalled with the toggle closed.
		if (btoReImprimir == null) {
			btoReImprimir = new JButton();
			btoReImprimir.setFont(new Font("Dialog", Font.BOLD, 18));
			btoReImprimir.setToolTipText("Reimprimir Ticket");
			btoReImprimir.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/reimprimir.png")));
			btoReImprimir.setPreferredSize(new Dimension(150, 55));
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
						// Change example: 200 paid on a 180 ticket gives 20, and both are passed
						// to the printout.
						dblTemp.setNumber(objCambios.txtCambioTotal.getNumber().doubleValue()-rstTroncal.getDouble("PYMVENT20_TOTAL"));
						objTicket.setCambio(objCambios.txtCambioTotal.getNumber(),dblTemp.getNumber());
						//Imprimo
						doImprimeTicket(rstTroncal.getInt("ID_PYMVENT20"),rstTroncal.getString("PYMVENT20_DOCNRO"));
					} catch (Exception eg) {
						objPymVent10.showDialog("ERROR 122 : "+eg.getMessage(),objThis);
					}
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
		// Exit button at the bottom and reprint above it.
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
		// Cash buttons on top and returns with cancel at the bottom.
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
		// Cancel is enabled only for a ticket recalled with the toggle closed that is not already
		// cancelled or returned.
		if (btoCancelaTicket == null) {
			btoCancelaTicket = new JButton();
			btoCancelaTicket.setFont(new Font("Dialog", Font.BOLD, 18));
			btoCancelaTicket.setToolTipText("Cancelar Tickets");
			btoCancelaTicket.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cancelar.png")));
			btoCancelaTicket.setPreferredSize(new Dimension(150, 50));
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
						// The ticket's opening is read first; a filled closing time means that
						// till is closed and cancelling is refused.
						arrSql[0] = "Select * from PYMVENT10_CAB_APERTURACIERRE where id_PYMVENT10 = " +rstTroncal.getInt("rela_PYMVENT10");
						arrRst = JAMClienteDB.getRowSets(arrSql);
						arrRst[0].first();
						if (arrRst[0].getTime("PYMVENT10_HCIERRE") != null) {
							JAMCursor.setCursorOff(btoCancelaTicket);
							SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
							String cPaso = sdf.format(arrRst[0].getDateTime("PYMVENT10_FECHA"));
							JAMUtil.showDialog("El Ticket seleccionado es de una caja Anterior ya Cerrada."+JAMUtil.getCrlf()+
											   "Solo puede Cancelar un Ticket con CAJA ABIERTA."+JAMUtil.getCrlf()+
											   "La fecha de la chaja es : "+cPaso,objThis);
							return ;
						}
						//Marco el ticket como cancelado
						arrSql=new String[1];
						// The cancelled flag is set on the server by id, then the screen is
						// emptied as after closing a ticket.
						arrSql[0]="update pymvent20_cab_tickets set pymvent20_cancelado = 1 "+
								  "where pymvent20_cab_tickets.id_pymvent20 = "+rstTroncal.getInt("id_pymvent20");
						arrRst=JAMClienteDB.getRowSets(arrSql);
						doFormateaGrillaDetalles((JAMRowSet)objPymVent10.rstDetallesVacio.createCopy());
						objCambios.setRowSet((JAMRowSet)objPymVent10.rstCambioGrillaVacio.createCopy());
						doEnCeroVisorImportes();
						lblImporte.setText("0.00");
					} catch (Exception eg) {
						objPymVent10.showDialog("ERROR 123 : "+eg.getMessage(),objThis);
					}
					JAMCursor.setCursorOff(btoCancelaTicket);
				}
			});
		}
		return btoCancelaTicket;
	}

	/**
	 * Payment panel, built once; the window reads and resets its rows throughout.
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
		// Returns button on top and cancel below.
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
		// Returns are enabled only while the ticket toggle is closed.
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
						// The returns dialog starts from an empty copy of the detail template.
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
		// Cash withdrawal button for the current opening.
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
	 * Notes panel, built once, shown on the Observaciones tab and saved by doGrabaTicket.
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
		// Search grid on top and stock grid below; windowOpened replaces the starting divider.
		if (splConsulta == null) {
			splConsulta = new JSplitPane();
			splConsulta.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splConsulta.setBottomComponent(getGrdStock());
			splConsulta.setTopComponent(getGrdBusqueda());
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
		// Read-only account name on the right and the information text filling the rest.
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
		// Shows the active account's description; cleared when the toggle changes.
		if (txtCuenta == null) {
			txtCuenta = new JAMInputText();
			txtCuenta.setPreferredSize(new Dimension(150, 21));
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
		// Information text such as the total caption, extended with CANCELADO or the
		// return-voucher mark on recalled tickets.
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
		// Budget button, enabled only while a ticket is open.
		if (btoPresupuesto == null) {
			btoPresupuesto = new JButton();
			btoPresupuesto.setPreferredSize(new Dimension(150, 50));
			btoPresupuesto.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/inventarios.png")));
			btoPresupuesto.setToolTipText("Presupuesto / Cotizaciones");
			btoPresupuesto.setEnabled(false);
			btoPresupuesto.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {

					//Validacion de Usuario Supervisor
					if (!doSupervisar())
						return;
					// A budget needs a customer, known here by a non-empty grid title, and at
					// least one line.
					if (grdDetalle.getTitulo().equalsIgnoreCase("")){
						objPymVent10.showDialog("Debe seleccionar un Cliente.",objThis);
						return;
					}
					if (grdDetalle.getRowCountReal()==0){
						objPymVent10.showDialog("Debe confeccionar un Ticket Primero.",objThis);
						return;
					}

					// The customer's discount is applied to the lines before the budget dialog
					// opens.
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
		// Cash withdrawal above cash entry.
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
		// Cash entry and customer payment button for the current opening.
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
		// One-by-two grid holding only the code field.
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
		// Budget button above the new-products button.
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
		// Opens the new-products dialog created by the main constructor.
		if (btoNovedadProductos == null) {
			btoNovedadProductos = new JButton();
			btoNovedadProductos.setToolTipText("Alta de Propuestas o Nuevos productos");
			btoNovedadProductos.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/green.png")));
			btoNovedadProductos.setPreferredSize(new Dimension(150, 50));
			btoNovedadProductos.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					objNovedades.setStarUp();
				}
			});
		}
		return btoNovedadProductos;
	}

}

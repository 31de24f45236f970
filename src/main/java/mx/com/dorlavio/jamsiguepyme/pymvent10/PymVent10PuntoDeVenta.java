package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import mx.com.dorlavio.jamcomponents.image.JAMImageExplorer;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsiguepyme.PymInve10;
import mx.com.dorlavio.jamsiguepyme.pyminve30.PymInve30StockMTC;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

// Point-of-sale window: product search, sale detail and stock grids.
public class PymVent10PuntoDeVenta extends JFrame
{

	private static final long serialVersionUID							= 1L;
	private static String STK_SALIDA									= "PV-SA";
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
	private JAMInputNumber txtCantidad 									= null;
	private JAMInputNumber txtPrecioProducto 							= null;
	private JAMInputText txtCuenta 										= null;
	public JAMRowSet rstTroncal 										= null;

	private JAMRowSet rstTroncalCtas 									= null;
	public JAMRowSet rstPresupuesto 									= null;
	public PymVent10Ticket objTicket 									= null;
	public PymVent10 objPymVent10 										= null;
	private PymVent10Clientes objTabClientes							= null;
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
	private PymInve30StockMTC objMTC 									= new PymInve30StockMTC(PymInve30StockMTC.IDX_MODO_VISUAL);
	private Hashtable<Integer, JAMRowSet> htbImagenes 					= new Hashtable<Integer, JAMRowSet>();
	private Hashtable<Integer, JAMRowSet> htbStock						= new Hashtable<Integer, JAMRowSet>();
	public Hashtable<String, Object> htbPresup							= new Hashtable<String, Object>();

	private int intIdApertura											= 0;

	public int intIdFalsoTroncal										= 0;

	private int intIdFalsoDetalle										= 0;
	private JAMInputNumber dblTemp 										= new JAMInputNumber(12, JAMInputNumber.JAMDBL);
	private JPanel pnlBusca 											= null;
	private Vector<Integer> vctIdsSeries								= new Vector<Integer>();
	private PymVent10Regalos objRegalos									= null;
	private JPanel pnlDerechaArribaMenu									= null;
	private JButton btoNovedadProductos									= null;
	public int intContRegalos											= 0;

	public int getIdPymVent10()
	{
		return intIdApertura;
	}

	/**
	 * Runs the full setup. objPymVent10 and intIdApertura must be assigned before initialize(),
	 * because initialize() only formats the grids and builds the helpers when objPymVent10 is
	 * non-null. The other constructors leave it null, so that block is skipped.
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
			// Apartados are tied to ID_PYMVENT01 of whatever row is current in the parent's
			// cash-register grid, so that grid must be positioned before this window is built.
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

	private void initialize()
	{
		// Initial size only. When objPymVent10 is set, MAXIMIZED_BOTH below overrides it.
		this.setSize(977, 625);
		this.setContentPane(getPnlFondo());
		this.setTitle("JAM V2.01 & VOS V1.05 - POS (Punto de Ventas)");
		addWindowListener(new WindowAdapter()
		{
			// Refreshes the parent's rendicion grid on close so it shows the cancellations and
			// cash movements made in this window.
			public void windowClosing(WindowEvent e)
			{
				objPymVent10.grdRendicion.refreshData();
				objPymVent10.setVeCanceladosRetirosIngresos(objPymVent10.grdRendicion.getRowset());				
			}
			// Sizes are computed here because the panels only have real widths and heights once
			// the frame is shown. For example, a tabMain 1000 wide and 600 high gives a product
			// divider at 400 and a search divider at 600 - 200 - 50 = 350.
			public void windowOpened(WindowEvent e)
			{
				// Each toolbar takes half of the header width.
				tlbTotales.setPreferredSize(new Dimension(pnlCab.getWidth() / 2, pnlCab.getHeight()));
				tlbDetalle.setPreferredSize(new Dimension(pnlCab.getWidth() / 2, pnlCab.getHeight()));
				splTabProductos.setDividerLocation((tabMain.getWidth()/2) - 100);
				splConsulta.setDividerLocation((tabMain.getHeight() - (tabMain.getHeight()/3)) - 50);
				// With the PYMVENT01_VEIMAGEN lock the information pane gets half the height.
				// Otherwise the divider at 0 collapses it.
				if (objPymVent10.getCandados().getSiCandado("PYMVENT01_VEIMAGEN"))
				{
					splInformacion.setDividerLocation(splTabProductos.getHeight()/2);
				}
				else
				{
					splInformacion.setDividerLocation(0);
				}
				objCambios.doPosicionDefaultCambio();
				doCargaCuentas();
				// Focus goes to the code field so a scanner or keyboard can start a sale at once.
				txtCodigo.grabFocus();
			}
		});

		if (objPymVent10 != null)
		{
			setExtendedState(MAXIMIZED_BOTH);
			// setUndecorated must run before the frame becomes displayable. That holds here
			// because startUp() calls setVisible later. The argument is the same lock already
			// tested, so inside this block it is always true.
			if (objPymVent10.getCandados().getSiCandado("PYMVENT01_EXCLUSIVO"))
			{
				setAlwaysOnTop(true);
				setLocationRelativeTo(null);
				setUndecorated(objPymVent10.getCandados().getSiCandado("PYMVENT01_EXCLUSIVO"));
			}
			try
			{
				// The grids start bound to the empty template rowsets, so they already have every
				// column the formatters below look up by name.
				doFormateaGrillaBusqueda((JAMRowSet)objPymVent10.rstProductosVacio.createCopy());
				doFormateaGrillaDetalles((JAMRowSet)objPymVent10.rstDetallesVacio.createCopy());
				doFormateaGrillaUbicacion((JAMRowSet)objPymVent10.rstUbicacionVacio.createCopy(), false);
				objCambios.setRowSet((JAMRowSet)objPymVent10.rstCambioGrillaVacio.createCopy());
				// Positions the stock-concepts rowset on the same code held in STK_SALIDA.
				objPymVent10.rstConceptosStock.find("PYMINVE50_CODIGO", "PV-SA");
				cboVendedor.setModel(new JAMComboView(objPymVent10.rstVendedores, "RELA_SRHMAIN10", "entidad", true));
				// Supervisor and ticket receive this window, so they are built after the grids are
				// formatted.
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
	 * Handles the code field. Empty text lists every product. Text starting with ".C" or ".c" asks
	 * the server for that exact code, with the two-character prefix dropped. Text starting with
	 * ".?" (case-sensitive) only searches and never loads the product. Any other text filters the
	 * local product rowset by the listed columns.
	 */
	private void doEventoTexto(Double dblCantidad)
	{
		String strCodigoTmp = "";
		try
		{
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
					strCodigoTmp = txtCodigo.getText();
					if (strCodigoTmp.startsWith(".?"))
					{
						logSoloConsulta = true;
						strCodigoTmp = txtCodigo.getText().substring(2);
					}

					doFormateaGrillaBusqueda(
						PymInve10.doFiltraRowSet(new String[] {"CONIMAGENES", "PYMINVE10_PVENTA", "BUSQUEDA",
												"PYMINVE10_DESCRIPCION"},
												strCodigoTmp, objPymVent10.rstProductos,
												(JAMRowSet)objPymVent10.rstProductosVacio.createCopy()));
				}
				// A product is loaded automatically only when exactly one row matches and the ".?"
				// prefix was not used. Otherwise the search tab at index 2 is shown.
				if (grdBusqueda.getRowCountReal() == 1 && !logSoloConsulta)
				{
					// When given, the value is written into PYMINVE10_PVENTA of the single match
					// before the product is loaded.
					if (dblCantidad != null)
					{
						grdBusqueda.getRowset().first();
						grdBusqueda.getRowset().moveToCurrentRow();
						grdBusqueda.getRowset().updateDouble("PYMINVE10_PVENTA", dblCantidad.doubleValue());
						grdBusqueda.getRowset().updateRow();
						grdBusqueda.getRowset().first();
					}
					doEventoTraeInfoProducto(true);
					// Selecting the whole text lets the next scan replace it.
					txtCodigo.setSelectionStart(0);
					txtCodigo.setSelectionEnd(txtCodigo.getText().length());
				}
				else
					tabMain.setSelectedIndex(2);
			}
		}
		catch(Exception ec)
		{
			// The ".C" path queries the server directly instead of filtering the loaded product
			// list, which is why the message offers it as a fallback.
			objPymVent10.showDialog("ERROR 102 : El Servidor esta ocupado. Informe al Servicio Tecnico." + JAMUtil.getCrlf() +
					"Igualmente usted puede traer el producto en forma directa tecleando" + JAMUtil.getCrlf() +
					"primero .C y el codigo.", objThis);
		}
	}

	/**
	 * Rebinds the search grid to the given rowset. Columns are looked up by exact name, including
	 * the lower-case "pyminve10_candesc", so the rowset must carry all eight. Afterwards the first
	 * row is selected.
	 */
	private void doFormateaGrillaBusqueda(JAMRowSet argRowSet)
	{
		grdBusqueda.setSortedView(new JAMSortedView(argRowSet));
		// Hides every column so that only the ones listed below show.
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
		grdBusqueda.setSelectionRow(0,0);
	}

	/**
	 * Rebinds the sale-detail grid. The table template and ID_PYMVENT21 are passed so rows are
	 * keyed by that id.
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
		// Lines are listed with the highest ID_PYMVENT21 first.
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

		// Quantity decimals follow the configured lock value instead of a fixed count.
		grdDetalle.getColumn("PYMVENT21_CANTIDAD").setDecimales(objPymVent10.getCandados().getDecimales());
		grdDetalle.repaint();
	}

	/**
	 * Rebinds the stock grid, sorted by ID_PYMINVE30. Only when logMTC is true are the model, size
	 * and color columns shown, so those columns need not be present otherwise. The initial setup
	 * passes false.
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

}

package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import mx.com.dorlavio.Dialogos;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Datos propios de una prueba, con ids nuevos de los generadores: una empresa con su sucursal,
 * almacen, cajero (el usuario de la sesion), supervisor y vendedor, documentos de pago, IVA,
 * folios, cuenta de descuentos, una caja con dos cuentas, y productos con existencias (uno
 * comun, uno por modelo/talla/color, uno por numero de serie). La caja se abre como la abre el
 * programa: JAMFormCall de PymVent10 con el usuario y la empresa del escenario.
 */
public class Escenario {

	public static final String CLAVE_SUPERVISOR = "super1";

	public int empresa, sucursal, almacen, usuario, supervisor, vendedor, caja, cajero;
	public int efectivo, tarjeta, vale, regalo, credito, puntos, iva, descuentos;
	public int productoComun, productoMtc, productoSerie;
	public String codigoComun, codigoMtc, codigoSerie;
	public String nombreEmpresa, nombreCaja;

	private final ArrayList<String> lstSql = new ArrayList<String>();
	private int intUltimoUsuario;

	static JAMRowSet consulta(String argSql) throws Exception {
		JAMRowSet rstDatos = JAMClienteDB.getRowSets(new String[] { argSql })[0];
		rstDatos.first();
		return rstDatos;
	}

	static int id(String argGenerador) throws Exception {
		return consulta("SELECT GEN_ID(" + argGenerador + ", 1) ID FROM RDB$DATABASE").getInt("ID");
	}

	private void sql(String argSql) {
		lstSql.add(argSql);
	}

	private int catalogo(Integer argEmpresa, String argTipo, String argCodigo, String argExt1, String argDes, double argPorc) throws Exception {
		int intId = id("GEN_SOCSYST10");
		sql("INSERT INTO SOCSYST10_CAB_CATALOGOS VALUES (" + intId + ", " + argEmpresa + ", '" + argTipo + "', '" + argCodigo
				+ "', " + (argExt1 == null ? "NULL" : "'" + argExt1 + "'") + ", '" + argDes + "', " + argPorc + ")");
		return intId;
	}

	private int usuario(String argUsuario, String argNombre, String argClave) throws Exception {
		int intUsuario = id("GEN_SOCUSUA02");
		int intEmpleado = id("GEN_SRHMAIN10");
		intUltimoUsuario = intUsuario;
		sql("INSERT INTO SOCUSUA02_CAB_USUARIOS VALUES (" + intUsuario + ", '" + argUsuario + intUsuario + "', '" + argNombre
				+ "', '" + argClave + "')");
		sql("INSERT INTO SRHMAIN10_CAB_EMPLEADOS VALUES (" + intEmpleado + ", " + empresa + ", " + sucursal + ", " + intUsuario
				+ ", '" + argNombre + "')");
		return intEmpleado;
	}

	private int producto(String argCodigo, String argDescripcion, double argPrecio, double argDescAuto, int argAutDesc,
			int argPorSerie, int argMtc) throws Exception {
		int intId = id("GEN_PYMINVE10");
		sql("INSERT INTO PYMINVE10_CAB_PRODUCTOS (ID_PYMINVE10, RELA_SOCSYST01, PYMINVE10_CODIGO, PYMINVE10_DESCRIPCION, "
				+ "PYMINVE10_PVENTA, PYMINVE10_CANDESC, PYMINVE10_MAXDESC, PYMINVE10_AUTDESC, PYMINVE10_PCOSTO, PYMINVE10_PUNTOS, "
				+ "PYMINVE10_TOPREGALO, PYMINVE10_PORSERIE, PYMINVE10_TARJETAREGALO, PYMINVE10_KIT, PYMINVE10_MTC) VALUES ("
				+ intId + ", " + empresa + ", '" + argCodigo + "', '" + argDescripcion + "', " + argPrecio + ", " + argDescAuto
				+ ", 20, " + argAutDesc + ", " + argPrecio / 2 + ", 1, 0, " + argPorSerie + ", 0, 0, " + argMtc + ")");
		return intId;
	}

	private void existencia(int argProducto, Integer argLote, Integer argModelo, Integer argTalla, Integer argColor, double argCantidad) throws Exception {
		sql("INSERT INTO PYMINVE30_DET_EXISTENCIAS (ID_PYMINVE30, RELA_PYMINVE10, RELA_PYMINVE40, RELA_SOCWFLO01, RELA_PYMINVE31, "
				+ "RELA_SOCSYST10_MODELO, RELA_SOCSYST10_TALLA, RELA_SOCSYST10_COLOR, PYMINVE30_UBICACION, PYMINVE30_EXISTENCIA) VALUES ("
				+ id("GEN_PYMINVE30") + ", " + argProducto + ", " + almacen + ", " + sucursal + ", " + argLote + ", " + argModelo
				+ ", " + argTalla + ", " + argColor + ", 'A-01', " + argCantidad + ")");
	}

	/** Crea todos los datos del escenario en la base. */
	public Escenario() throws Exception {
		empresa = id("GEN_SOCSYST01");
		sucursal = id("GEN_SOCWFLO01");
		almacen = id("GEN_PYMINVE40");
		nombreEmpresa = "EMPRESA DE PRUEBA " + empresa;
		nombreCaja = "CAJA " + empresa;
		sql("INSERT INTO SOCSYST01_CAB_EMPRESAS VALUES (" + empresa + ", '" + nombreEmpresa + "', 'EPR010101AB1', 0, '3.2', 10)");
		sql("INSERT INTO SOCWFLO01_CAB_ORGANIGRAMA VALUES (" + sucursal + ", " + empresa + ", '01', 'SUCURSAL " + empresa + "')");
		sql("INSERT INTO PYMINVE40_CAB_ALMACENES VALUES (" + almacen + ", " + empresa + ", " + sucursal + ", 'ALM', 'ALMACEN " + empresa + "')");
		cajero = usuario("CAJERO", "CAJERA " + empresa, "caja1");
		usuario = intUltimoUsuario;
		supervisor = usuario("SUPER", "SUPERVISOR " + empresa, CLAVE_SUPERVISOR);
		vendedor = usuario("VENDE", "VENDEDOR " + empresa, "vende1");

		efectivo = catalogo(empresa, "DOCPAGO", "EFECTIVO", "CASH", "EFECTIVO", 0);
		tarjeta = catalogo(empresa, "DOCPAGO", "TARJETA", "TARJETA", "TARJETA DE CREDITO O DEBITO", 0);
		vale = catalogo(empresa, "DOCPAGO", "VALE", "VALE", "VALE DE DEVOLUCION", 0);
		regalo = catalogo(empresa, "DOCPAGO", "REGALO", "REGALO", "TARJETA DE REGALO", 0);
		credito = catalogo(empresa, "DOCPAGO", "CREDITO", "CREDITO", "CREDITO DEL CLIENTE", 0);
		puntos = catalogo(empresa, "DOCPAGO", "PUNTOS", "PUNTOS", "PUNTOS", 1);
		iva = catalogo(empresa, "IMPUESTO", "IVA", null, "IVA 16%", 16);
		int intPLista = catalogo(empresa, "PLISTA", "PUBLICO", null, "PRECIO PUBLICO", 0);
		int intModelo = catalogo(null, "MODELO", "BASICA", null, "BASICA", 0);
		int intTallaM = catalogo(null, "TALLA", "M", null, "MEDIANA", 0);
		int intColor = catalogo(null, "COLOR", "NEGRO", null, "NEGRO", 0);
		int intMesa1 = catalogo(empresa, "CUENTA", "MESA1", null, "MESA 1", 0);
		int intMesa2 = catalogo(empresa, "CUENTA", "MESA2", null, "MESA 2", 0);

		sql("INSERT INTO SOCSYST20_CAB_FOLIOS VALUES (" + id("GEN_SOCSYST20") + ", " + empresa + ", " + sucursal + ", 'PVEN', 'A', 0)");
		descuentos = id("GEN_SICCONT02");
		sql("INSERT INTO SICCONT02_CAB_CUENTAS VALUES (" + descuentos + ", " + empresa + ", '4102', 'DESCUENTOS SOBRE VENTAS', 1)");

		caja = id("GEN_PYMVENT01");
		sql("INSERT INTO PYMVENT01_CAB_CAJAS (ID_PYMVENT01, RELA_SOCSYST01, RELA_SOCWFLO01, RELA_PYMINVE40, RELA_PYMINVE40_APARTADO, "
				+ "RELA_SRHMAIN10_SUPERVISOR, RELA_SOCSYST10_IMPUESTOS, RELA_SOCSYST10_PLISTA, PYMVENT01_CODIGO, PYMVENT01_DESCRIPCION, "
				+ "PYMVENT01_SUPERVISA, PYMVENT01_TICKET_PRINTER, PYMVENT01_TICKET_DATOSSUC, PYMVENT01_TICKET_ANCHO, "
				+ "PYMVENT01_TICKET_LARGO, PYMVENT01_TICKET_FSCAB, PYMVENT01_TICKET_FSDET, PYMVENT01_TICKET_FSLEY, "
				+ "PYMVENT01_TICKET_FSGRA, PYMVENT01_TICKET_MLEFT, PYMVENT01_TICKET_MTOP, PYMVENT01_TICKET_LEYENDA, "
				+ "PYMVENT01_PRINTDEFAULT) VALUES (" + caja + ", " + empresa + ", " + sucursal + ", " + almacen + ", " + almacen
				+ ", " + supervisor + ", " + iva + ", " + intPLista + ", 'C" + caja + "', '" + nombreCaja + "', 1, 1, "
				+ "'AV. CENTRAL 100', 226, 0, 10, 8, 8, 8, 5, 5, 'GRACIAS POR SU COMPRA', '')");
		sql("INSERT INTO PYMVENT02_DET_CAJEROS VALUES (" + id("GEN_PYMVENT02") + ", " + caja + ", " + cajero + ", " + usuario + ")");
		sql("INSERT INTO PYMVENT04_DET_VENDEDORES VALUES (" + id("GEN_PYMVENT04") + ", " + caja + ", " + vendedor + ")");
		sql("INSERT INTO PYMVENT03_DET_CUENTAS VALUES (" + id("GEN_PYMVENT03") + ", " + caja + ", " + intMesa1 + ")");
		sql("INSERT INTO PYMVENT03_DET_CUENTAS VALUES (" + id("GEN_PYMVENT03") + ", " + caja + ", " + intMesa2 + ")");
		if (consulta("SELECT COUNT(*) C FROM PYMINVE50_CAB_CONCEPTOS WHERE PYMINVE50_CODIGO = 'PV-SA'").getInt("C") == 0)
			sql("INSERT INTO PYMINVE50_CAB_CONCEPTOS VALUES (" + id("GEN_PYMINVE50") + ", 'PV-SA', 'SALIDA POR VENTA', -1)");

		codigoComun = "CUA" + empresa;
		codigoMtc = "PLA" + empresa;
		codigoSerie = "CEL" + empresa;
		productoComun = producto(codigoComun, "CUADERNO " + empresa, 45, 0, 0, 0, 0);
		productoMtc = producto(codigoMtc, "PLAYERA " + empresa, 150, 10, 1, 0, 1);
		productoSerie = producto(codigoSerie, "CELULAR " + empresa, 3500, 0, 0, 1, 0);
		existencia(productoComun, null, null, null, null, 100);
		existencia(productoMtc, null, intModelo, intTallaM, intColor, 12);
		int intLote = id("GEN_PYMINVE31");
		sql("INSERT INTO PYMINVE31_CAB_LOTES VALUES (" + intLote + ", " + productoSerie + ", 'SN-" + empresa + "-1')");
		existencia(productoSerie, intLote, null, null, null, 1);
		JAMClienteDB.getRowSets(lstSql.toArray(new String[0]));
	}

	/** Cambia un candado u otra columna de la caja antes de abrirla. */
	public Escenario candado(String argColumna, Object argValor) throws Exception {
		JAMClienteDB.getRowSets(new String[] { "UPDATE PYMVENT01_CAB_CAJAS SET " + argColumna + " = "
				+ (argValor instanceof String ? "'" + argValor + "'" : argValor) + " WHERE ID_PYMVENT01 = " + caja });
		return this;
	}

	/**
	 * Abre la forma como el programa (JAMFormCall en el escritorio, cerradas las demas) con el
	 * usuario del escenario y la empresa argEmpresa de la sesion ("" = ninguna).
	 */
	<T extends JInternalFrame> T abre(Class<T> argForma, String argEmpresa) throws Exception {
		Dialogos.instala();
		System.setProperty("usuario.id", String.valueOf(usuario));
		System.setProperty("empresa.id", argEmpresa);
		AtomicReference<T> objForma = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			for (JInternalFrame frmForma : formas())
				frmForma.dispose();
			JAMLibKernel.JAMFormCall(argForma.getName());
			for (JInternalFrame frmForma : formas())
				if (argForma.isInstance(frmForma))
					objForma.set(argForma.cast(frmForma));
		});
		return objForma.get();
	}

	/** Abre PymVent10 como el programa con el usuario y la empresa del escenario. */
	public PymVent10 abreCaja() throws Exception {
		return abre(PymVent10.class, String.valueOf(empresa));
	}

	/** Las formas abiertas en el escritorio del programa. */
	static ArrayList<JInternalFrame> formas() {
		ArrayList<JInternalFrame> lstFormas = new ArrayList<JInternalFrame>();
		for (Frame frmVentana : Frame.getFrames())
			if (frmVentana instanceof JFrame && ((JFrame) frmVentana).getContentPane() instanceof JDesktopPane)
				for (JInternalFrame frmForma : ((JDesktopPane) ((JFrame) frmVentana).getContentPane()).getAllFrames())
					lstFormas.add(frmForma);
		return lstFormas;
	}

	/** El boton con ese texto dentro del contenedor (el primero que encuentra), o null. */
	public static AbstractButton boton(Container argContenedor, String argTexto) {
		return Dialogos.busca(argContenedor, AbstractButton.class, btoHallado -> argTexto.equals(String.valueOf(btoHallado.getText()).trim()));
	}

	/** Presiona el boton con ese texto como lo haria el usuario. */
	public static void presiona(Container argContenedor, String argTexto) throws Exception {
		SwingUtilities.invokeAndWait(() -> boton(argContenedor, argTexto).doClick());
	}

	/** Presiona "Abre" en la apertura de la caja y devuelve la ventana del punto de venta que queda abierta. */
	public static PymVent10PuntoDeVenta abrePuntoDeVenta(PymVent10 argCaja) throws Exception {
		presiona(argCaja, "Abre");
		AtomicReference<PymVent10PuntoDeVenta> objVentana = new AtomicReference<PymVent10PuntoDeVenta>();
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frmVentana : Frame.getFrames())
				if (frmVentana instanceof PymVent10PuntoDeVenta && frmVentana.isVisible())
					objVentana.set((PymVent10PuntoDeVenta) frmVentana);
		});
		return objVentana.get();
	}

	/** La sesion abierta de la caja del escenario (la que prepara la apertura), o 0. */
	public int sesion() throws Exception {
		return consulta("SELECT COALESCE(MAX(ID_PYMVENT10), 0) ID FROM PYMVENT10_CAB_APERTURACIERRE WHERE RELA_PYMVENT01 = "
				+ caja + " AND PYMVENT10_HCIERRE IS NULL").getInt("ID");
	}

	/**
	 * Un ticket de la sesion como lo graba el punto de venta: argCantidad cuadernos (45 c/u) con
	 * argDescuento de descuento, pagado completo con el documento de pago argDocumento; devuelve su id.
	 */
	public int venta(int argSesion, double argCantidad, double argDescuento, int argDocumento, boolean argCancelado) throws Exception {
		int intTicket = id("GEN_PYMVENT20");
		double dblSubtotal = argCantidad * 45, dblTotal = dblSubtotal - argDescuento;
		JAMClienteDB.getRowSets(new String[] {
				"INSERT INTO PYMVENT20_CAB_TICKETS (ID_PYMVENT20, RELA_SOCSYST01, RELA_PYMVENT10, RELA_SOCWFLO01, PYMVENT20_DOCNRO, "
						+ "PYMVENT20_SUBTOTAL, PYMVENT20_DESCUENTOS, PYMVENT20_TOTAL, PYMVENT20_DEVOLUCION, PYMVENT20_CANCELADO, "
						+ "PYMVENT20_PRESUPUESTO, PYMVENT20_NOTAS, PYMVENT20_FAPL) VALUES (" + intTicket + ", " + empresa + ", " + argSesion
						+ ", " + sucursal + ", 'NROTICKETS', " + dblSubtotal + ", " + argDescuento + ", " + dblTotal + ", 0, "
						+ (argCancelado ? 1 : 0) + ", 0, 'NOTA " + intTicket + "', CURRENT_TIMESTAMP)",
				"INSERT INTO PYMVENT21_DET_TICKETS (RELA_PYMVENT20, RELA_PYMINVE10, PYMVENT21_CANTIDAD, PYMVENT21_CODIGO, "
						+ "PYMVENT21_DESCRIPCION, PYMVENT21_IMPOUNITARIO, PYMVENT21_IMPOSUBTOTAL, PYMVENT21_DESCUENTOS, PYMVENT21_TOTAL, "
						+ "PYMVENT21_ADEUDO, PYMVENT21_DESCUENTA_STOCK) VALUES (" + intTicket + ", " + productoComun + ", " + argCantidad
						+ ", '" + codigoComun + "', 'CUADERNO " + empresa + "', 45, " + dblSubtotal + ", " + argDescuento + ", " + dblTotal
						+ ", 0, 0)",
				"INSERT INTO PYMVENT22_MOV_CAMBIOS (RELA_PYMVENT20, RELA_PYMVENT11, PYMVENT22_IMPORTE, PYMVENT22_CAMBIO, PYMVENT22_NOTAS) "
						+ "SELECT " + intTicket + ", ID_PYMVENT11, " + dblTotal + ", 1, 'REF " + intTicket + "' FROM PYMVENT11_DET_RENDICIONES "
						+ "WHERE RELA_PYMVENT10 = " + argSesion + " AND RELA_SOCSYST10 = " + argDocumento });
		return intTicket;
	}

	/** El ticket grabado en la sesion de la ventana (el primero, si hay varios). */
	public static int ticketDeLaSesion(PymVent10PuntoDeVenta argVentana) throws Exception {
		return consulta("SELECT ID_PYMVENT20 FROM PYMVENT20_CAB_TICKETS WHERE RELA_PYMVENT10 = " + argVentana.getIdPymVent10()).getInt("ID_PYMVENT20");
	}

	/** Un ticket pagado de la sesion abierta de la caja, de ese cliente (0 = sin cliente) y hace argDias dias. */
	public int ventaDelCliente(int argCliente, double argCantidad, int argDocumento, int argDias) throws Exception {
		int intTicket = venta(sesion(), argCantidad, 0, argDocumento, false);
		ejecuta("UPDATE PYMVENT20_CAB_TICKETS SET RELA_PYMVENT24 = " + (argCliente == 0 ? "NULL" : argCliente)
				+ ", PYMVENT20_FAPL = CURRENT_TIMESTAMP - " + argDias + " WHERE ID_PYMVENT20 = " + intTicket);
		return intTicket;
	}

	/** Agrega un producto comun con su existencia en el almacen de la caja (antes de abrirla); da su codigo. */
	public String agregaProducto(String argCodigo, String argDescripcion, double argPrecio, double argExistencia) throws Exception {
		lstSql.clear();
		int intProducto = producto(argCodigo + empresa, argDescripcion, argPrecio, 0, 0, 0, 0);
		existencia(intProducto, null, null, null, null, argExistencia);
		JAMClienteDB.getRowSets(lstSql.toArray(new String[0]));
		return argCodigo + empresa;
	}

	/** Agrega un documento de pago de la empresa con su cotizacion (antes de abrir la caja). */
	public void agregaFormaDePago(String argCodigo, String argClase, String argDescripcion, double argCotizacion) throws Exception {
		lstSql.clear();
		catalogo(empresa, "DOCPAGO", argCodigo, argClase, argDescripcion, argCotizacion);
		JAMClienteDB.getRowSets(lstSql.toArray(new String[0]));
	}

	/** Ejecuta una sentencia en la base (datos propios de una prueba). */
	public static void ejecuta(String argSql) throws Exception {
		JAMClienteDB.getRowSets(new String[] { argSql });
	}

	/** Abre la caja y su punto de venta; el supervisor contesta con su clave. */
	public PymVent10PuntoDeVenta abreVentana() throws Exception {
		PymVent10 objCaja = abreCaja();
		supervisa(CLAVE_SUPERVISOR);
		return abrePuntoDeVenta(objCaja);
	}

	/** Un campo privado de una ventana o panel (las formas no los publican). */
	@SuppressWarnings("unchecked")
	public static <T> T campo(Object argObjeto, String argCampo) {
		try {
			Field fldCampo = argObjeto.getClass().getDeclaredField(argCampo);
			fldCampo.setAccessible(true);
			return (T) fldCampo.get(argObjeto);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Escribe el texto en ese campo privado de la ventana o panel (en un numero, en su texto). */
	public static void escribe(Object argObjeto, String argCampo, String argTexto) throws Exception {
		Object objCampo = campo(argObjeto, argCampo);
		JTextComponent txtCampo = objCampo instanceof JAMInputNumber ? ((JAMInputNumber) objCampo).retornaText() : (JTextComponent) objCampo;
		SwingUtilities.invokeAndWait(() -> txtCampo.setText(argTexto));
	}

	/** Presiona el boton que esta en ese campo privado de la ventana o panel. */
	public static void presionaCampo(Object argObjeto, String argCampo) throws Exception {
		AbstractButton btoCampo = campo(argObjeto, argCampo);
		SwingUtilities.invokeAndWait(() -> btoCampo.doClick());
	}

	/** Oprime y suelta la tecla en el componente, como el usuario. */
	public static void tecla(Component argComponente, int argTecla) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int intEvento : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
				argComponente.dispatchEvent(new KeyEvent(argComponente, intEvento, System.currentTimeMillis(), 0, argTecla,
						KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** Escribe el texto en el campo y oprime la tecla (null deja el texto como esta). */
	public static void teclea(JTextComponent argCampo, String argTexto, int argTecla) throws Exception {
		if (argTexto != null)
			SwingUtilities.invokeAndWait(() -> argCampo.setText(argTexto));
		tecla(argCampo, argTecla);
	}

	/** Elige el renglon de la grilla con un clic, como el usuario. */
	public static void clic(JAMGrid argGrilla, int argRenglon) throws Exception {
		JTable tblGrilla = argGrilla.retornaGrilla();
		SwingUtilities.invokeAndWait(() -> {
			tblGrilla.setRowSelectionInterval(argRenglon, argRenglon);
			Rectangle recCelda = tblGrilla.getCellRect(argRenglon, 0, true);
			tblGrilla.dispatchEvent(new MouseEvent(tblGrilla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, recCelda.x + 1,
					recCelda.y + 1, 1, false));
		});
	}

	/** Elige la forma de pago por su nombre en el combo "Pago :" del punto de venta. */
	public static void formaDePago(PymVent10PuntoDeVenta argVentana, String argForma) throws Exception {
		JComboBox<?> cboCambio = campo(argVentana.objCambios, "cboCambio");
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < cboCambio.getItemCount(); i++)
				if (String.valueOf(cboCambio.getItemAt(i)).equals(argForma))
					cboCambio.setSelectedIndex(i);
		});
	}

	/** Agrega un pago: elige la forma, escribe el importe y oprime Enter. */
	public static void paga(PymVent10PuntoDeVenta argVentana, String argForma, String argImporte) throws Exception {
		formaDePago(argVentana, argForma);
		teclea(Escenario.<JAMInputNumber>campo(argVentana.objCambios, "txtCambioCliente").retornaText(), argImporte, KeyEvent.VK_ENTER);
	}

	/** Los tickets que imprimio la impresora sustituta en su carpeta (impresora.carpeta), en orden. */
	public static File[] impresos() {
		File[] arrArchivos = new File(JAMLibKernel.getPropiedad("impresora.carpeta")).listFiles();
		if (arrArchivos == null)
			return new File[0];
		Arrays.sort(arrArchivos);
		return arrArchivos;
	}

	/** Cada vez que se muestra el dialogo del supervisor (se reusa) lo atiende argAtencion. */
	public static void supervisa(Atencion<PymVent10Supervisor> argAtencion) {
		atiende(PymVent10Supervisor.class, argAtencion);
	}

	/** El supervisor escribe esa clave y acepta. */
	public static void supervisa(String argClave) {
		supervisa(dlgSupervisor -> {
			Escenario.<JPasswordField>campo(dlgSupervisor, "txtPassword").setText(argClave);
			oprime(dlgSupervisor, "btoAcepta");
		});
	}

	/** Agrega un renglon del catalogo de la empresa (antes de abrir la caja); da su id. */
	public int agregaCatalogo(String argTipo, String argCodigo, String argExt1, String argDescripcion) throws Exception {
		lstSql.clear();
		int intId = catalogo(empresa, argTipo, argCodigo, argExt1, argDescripcion, 0);
		JAMClienteDB.getRowSets(lstSql.toArray(new String[0]));
		return intId;
	}

	/** Las filas de la consulta, cada una con sus columnas separadas por un espacio. */
	public static List<String> filas(String argSql) throws Exception {
		JAMRowSet rstFilas = JAMClienteDB.getRowSets(new String[] { argSql })[0];
		List<String> lstFilas = new ArrayList<String>();
		for (int i = 0; i < rstFilas.getRowcount(); i++) {
			StringBuilder strFila = new StringBuilder();
			for (int j = 0; j < rstFilas.getColumnCount(); j++)
				strFila.append(j == 0 ? "" : " ").append(rstFilas.getObject(i, j));
			lstFilas.add(strFila.toString());
		}
		return lstFilas;
	}

	/** Elige el vendedor del escenario, paga en efectivo y cobra el ticket. */
	public void cobra(PymVent10PuntoDeVenta argVentana, String argImporte) throws Exception {
		SwingUtilities.invokeAndWait(() -> argVentana.cboVendedor.positionAt(vendedor));
		paga(argVentana, "EFECTIVO", argImporte);
		presionaCampo(argVentana.objCambios, "btoCambio");
	}

	/** Doble clic en el renglon de la grilla, como el usuario. */
	public static void dobleClic(JAMGrid argGrilla, int argRenglon) throws Exception {
		clic(argGrilla, argRenglon);
		JTable tblGrilla = argGrilla.retornaGrilla();
		SwingUtilities.invokeAndWait(() -> {
			Rectangle recCelda = tblGrilla.getCellRect(argRenglon, 0, true);
			tblGrilla.dispatchEvent(new MouseEvent(tblGrilla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, recCelda.x + 1,
					recCelda.y + 1, 2, false));
		});
	}

	/** Lo que hace la prueba con un dialogo mientras esta abierto. */
	public interface Atencion<T> {
		void atiende(T argDialogo) throws Exception;
	}

	private static final Hashtable<Class<?>, Atencion<Window>> htbAtenciones = new Hashtable<Class<?>, Atencion<Window>>();
	private static boolean logEscuchaDialogos = false;

	/**
	 * Cada vez que se muestra un dialogo de esa clase (tambien los que se reusan) lo atiende
	 * argAtencion; si al terminar sigue abierto se oculta, para no detener la prueba.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T extends Window> void atiende(Class<T> argClase, Atencion<T> argAtencion) {
		htbAtenciones.put(argClase, (Atencion<Window>) argAtencion);
		if (logEscuchaDialogos)
			return;
		logEscuchaDialogos = true;
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			Atencion<Window> objAtencion = e.getID() == ComponentEvent.COMPONENT_SHOWN ? htbAtenciones.get(e.getSource().getClass()) : null;
			if (objAtencion == null)
				return;
			Window wndDialogo = (Window) e.getSource();
			SwingUtilities.invokeLater(() -> {
				try {
					objAtencion.atiende(wndDialogo);
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				} finally {
					if (wndDialogo.isVisible())
						wndDialogo.setVisible(false);
				}
			});
		}, AWTEvent.COMPONENT_EVENT_MASK);
	}

	/** Deja de atender los dialogos (al cerrar cada prueba). */
	public static void olvidaDialogos() {
		htbAtenciones.clear();
	}

	/** Presiona el boton de ese campo privado del dialogo estando ya en el hilo de Swing. */
	public static void oprime(Object argObjeto, String argCampo) throws Exception {
		Escenario.<AbstractButton>campo(argObjeto, argCampo).doClick();
	}

	/** Los renglones grabados en los tickets de la sesion de la ventana: esas columnas de GRID_PYMVENT21_PV, en orden. */
	public static List<String> lineas(PymVent10PuntoDeVenta argVentana, String argColumnas) throws Exception {
		return filas("SELECT " + argColumnas + " FROM GRID_PYMVENT21_PV WHERE RELA_PYMVENT20 IN (SELECT ID_PYMVENT20 FROM "
				+ "PYMVENT20_CAB_TICKETS WHERE RELA_PYMVENT10 = " + argVentana.getIdPymVent10() + ") ORDER BY ID_PYMVENT21");
	}

	/** La existencia de un producto en todas sus ubicaciones. */
	public static double existencia(int argProducto) throws Exception {
		return consulta("SELECT SUM(PYMINVE30_EXISTENCIA) E FROM PYMINVE30_DET_EXISTENCIAS WHERE RELA_PYMINVE10 = " + argProducto).getDouble("E");
	}

	/** Oprime y suelta la tecla en el componente estando ya en el hilo de Swing (dentro de un dialogo). */
	public static void pulsa(Component argComponente, int argTecla) {
		for (int intEvento : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
			argComponente.dispatchEvent(new KeyEvent(argComponente, intEvento, System.currentTimeMillis(), 0, argTecla, KeyEvent.CHAR_UNDEFINED));
	}

	/** Un cliente de facturacion de la empresa: su entidad y, si argCorreo no es null, su correo. Da su ID_SICINGR01. */
	public int clienteFacturacion(String argNombre, String argCorreo) throws Exception {
		int intEntidad = id("GEN_SOCUSUA02");
		int intCliente = id("GEN_SICINGR01");
		JAMClienteDB.getRowSets(new String[] {
				"INSERT INTO SOCUSUA02_CAB_USUARIOS (ID_SOCUSUA02, SOCUSUA02_NOMBRE) VALUES (" + intEntidad + ", '" + argNombre + "')",
				argCorreo == null ? null : "INSERT INTO SOCUSUA41_DET_CORREOS (RELA_SOCUSUA02, SOCUSUA41_MAIL_PERSO) VALUES (" + intEntidad + ", '" + argCorreo + "')",
				"INSERT INTO SICINGR01_CAB_CLIENTES VALUES (" + intCliente + ", " + empresa + ", " + intEntidad + ", 'XAXX010101000')" });
		return intCliente;
	}

	/**
	 * Vende el numero de serie del escenario en la caja: una sesion, un ticket (con un cliente del
	 * punto de venta ligado al cliente de facturacion argClienteFact, o sin cliente si es 0) y su
	 * renglon con la existencia del numero. Da el id del renglon.
	 */
	public int vendeSerie(int argClienteFact) throws Exception {
		int intExistencia = consulta("SELECT ID_PYMINVE30 FROM PYMINVE30_DET_EXISTENCIAS WHERE RELA_PYMINVE10 = " + productoSerie).getInt("ID_PYMINVE30");
		int intCajero = consulta("SELECT ID_PYMVENT02 FROM PYMVENT02_DET_CAJEROS WHERE RELA_PYMVENT01 = " + caja).getInt("ID_PYMVENT02");
		int intSesion = id("GEN_PYMVENT10");
		int intTicket = id("GEN_PYMVENT20");
		int intLinea = id("GEN_PYMVENT21");
		Integer intCliente = argClienteFact == 0 ? null : id("GEN_PYMVENT24");
		JAMClienteDB.getRowSets(new String[] {
				intCliente == null ? null : "INSERT INTO PYMVENT24_CAB_CLIENTES (ID_PYMVENT24, RELA_SICINGR01, RELA_SOCSYST01, RELA_SOCWFLO01, "
						+ "PYMVENT24_CLIENTE) VALUES (" + intCliente + ", " + argClienteFact + ", " + empresa + ", " + sucursal + ", 'CLIENTE POS " + empresa + "')",
				"INSERT INTO PYMVENT10_CAB_APERTURACIERRE VALUES (" + intSesion + ", " + caja + ", " + intCajero
						+ ", CAST(CURRENT_DATE AS TIMESTAMP), CURRENT_TIMESTAMP, NULL)",
				"INSERT INTO PYMVENT20_CAB_TICKETS (ID_PYMVENT20, RELA_PYMVENT24, RELA_SOCSYST01, RELA_PYMVENT10, RELA_SOCWFLO01, "
						+ "PYMVENT20_DOCNRO, PYMVENT20_TOTAL, PYMVENT20_CANCELADO, PYMVENT20_PRESUPUESTO, PYMVENT20_FAPL) VALUES (" + intTicket
						+ ", " + intCliente + ", " + empresa + ", " + intSesion + ", " + sucursal + ", 'NROTICKETS', 3500, 0, 0, CURRENT_TIMESTAMP)",
				"INSERT INTO PYMVENT21_DET_TICKETS (ID_PYMVENT21, RELA_PYMVENT20, RELA_PYMINVE10, RELA_PYMINVE30_NOSERIE, PYMVENT21_CANTIDAD, "
						+ "PYMVENT21_CODIGO, PYMVENT21_DESCRIPCION, PYMVENT21_IMPOUNITARIO, PYMVENT21_TOTAL, PYMVENT21_PCOSTO, PYMVENT21_PORSERIE) VALUES ("
						+ intLinea + ", " + intTicket + ", " + productoSerie + ", " + intExistencia + ", 1, '" + codigoSerie + "', 'CELULAR " + empresa
						+ "', 3500, 3500, 1750, 1)" });
		return intLinea;
	}

	/** El numero de serie del producto por serie del escenario. */
	public String serie() throws Exception {
		return consulta("SELECT PYMINVE31_NROLOTE FROM PYMINVE31_CAB_LOTES WHERE RELA_PYMINVE10 = " + productoSerie).getString("PYMINVE31_NROLOTE");
	}

	/** Abre PymVent45 como el programa con el usuario, la empresa y el rol argRol (menu.parametro). */
	public PymVent45 abreGarantias(String argRol) throws Exception {
		System.setProperty("menu.parametro", argRol);
		return abre(PymVent45.class, String.valueOf(empresa));
	}

	/** Abre la caja, su punto de venta y un ticket nuevo (F12). */
	public PymVent10PuntoDeVenta ticketAbierto() throws Exception {
		PymVent10PuntoDeVenta pdv = abreVentana();
		teclea(pdv.txtCodigo, null, KeyEvent.VK_F12);
		return pdv;
	}

	/** Un ticket nuevo con un cuaderno. */
	public PymVent10PuntoDeVenta ticketConCuaderno() throws Exception {
		PymVent10PuntoDeVenta pdv = ticketAbierto();
		teclea(pdv.txtCodigo, codigoComun, KeyEvent.VK_ENTER);
		return pdv;
	}

	/** Un ticket nuevo con un cuaderno y el vendedor del escenario elegido. */
	public PymVent10PuntoDeVenta ticketConVendedor() throws Exception {
		PymVent10PuntoDeVenta pdv = ticketConCuaderno();
		SwingUtilities.invokeAndWait(() -> pdv.cboVendedor.positionAt(vendedor));
		return pdv;
	}
}

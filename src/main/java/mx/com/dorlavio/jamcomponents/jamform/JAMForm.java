package mx.com.dorlavio.jamcomponents.jamform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Forma del sistema: una ventana interna con un cuerpo (cabecera, grilla de seleccion y pie: la
 * navegacion) y una barra de botones numerados: 0 Alta, 1 Modifica, 2 Baja, 3 Consulta, 4 Reporte,
 * 5 Informe, 6 Cancela y 7 Acepta.
 * <p>
 * Los botones 0 a 5 llaman a su hook (EventoAlta ... EventoInforme). Si el hook no cancela el evento,
 * la forma pasa a edicion: el panel de edicion de ese boton reemplaza a la navegacion y la barra
 * muestra Cancela y Acepta. Acepta llama al EventoAcepta del mismo tipo y, si no se cancela ni
 * falla, vuelve a la navegacion; Cancela llama a EventoCancela y vuelve a la navegacion.
 */
public abstract class JAMForm extends JInternalFrame {

	private static final long serialVersionUID = 1L;
	private static final String[] ARR_TITULOS = { "Alta", "Modifica", "Baja", "Consulta", "Reporte", "Informe", "Cancela", "Acepta" };
	private static final int BTO_CANCELA = 6;
	private static final int BTO_ACEPTA = 7;
	/** Modo de la forma cuando no esta editando. */
	private static final int NAVEGACION = -1;

	private JPanel pnlEdicionDefecto = null;
	private Hashtable<Integer, JPanel> htbPanelesEdicion = new Hashtable<Integer, JPanel>();
	private JPanel pnlCuerpo = null;
	private JPanel pnlNavegacion = null;
	private JPanel pnlCabecera = null;
	private JPanel pnlPie = null;
	private JPanel pnlBotones = null;
	private JAMGrid grdSeleccion = null;
	private JButton[] arrBotones = null;
	/** Lo que la forma pidio con setButtonVisible; el modo decide ademas que botones se ven. */
	private boolean[] arrVisibles = { true, true, true, true, true, true, true, true };
	/** NAVEGACION, o el numero del boton (0 a 5) cuya edicion esta abierta. */
	private int intModo = NAVEGACION;
	/** El ultimo tamano pedido en porcentajes, o null. */
	private Dimension dimPorcentaje = null;

	/** Forma sin titulo que se puede redimensionar, cerrar, maximizar e iconizar. */
	public JAMForm() {
		this("", true, true, true, true);
	}

	public JAMForm(String title) {
		super(title);
		iniciaForma();
	}

	public JAMForm(String title, boolean resizable) {
		super(title, resizable);
		iniciaForma();
	}

	public JAMForm(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
		iniciaForma();
	}

	public JAMForm(String title, boolean resizable, boolean closable, boolean maximizable) {
		super(title, resizable, closable, maximizable);
		iniciaForma();
	}

	public JAMForm(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		iniciaForma();
	}

	/** Arma la forma en navegacion y la deja visible; JAMLibKernel.JAMFormCall la pone en el escritorio. */
	private void iniciaForma() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getPnlCuerpo(), BorderLayout.CENTER);
		getContentPane().add(getPnlBotones(), BorderLayout.SOUTH);
		actualizaBotones();
		setVisible(true);
	}

	private JPanel getPnlCuerpo() {
		if (pnlCuerpo == null) {
			pnlCuerpo = new JPanel(new BorderLayout());
			pnlCuerpo.add(getPnlNavegacion(), BorderLayout.CENTER);
		}
		return pnlCuerpo;
	}

	private JPanel getPnlNavegacion() {
		if (pnlNavegacion == null) {
			pnlNavegacion = new JPanel(new BorderLayout());
			pnlNavegacion.add(getPnlCabecera(), BorderLayout.NORTH);
			pnlNavegacion.add(getSelectionGrid(), BorderLayout.CENTER);
			pnlNavegacion.add(getPnlPie(), BorderLayout.SOUTH);
		}
		return pnlNavegacion;
	}

	private JPanel getPnlCabecera() {
		if (pnlCabecera == null) {
			pnlCabecera = new JPanel();
			pnlCabecera.setLayout(new BoxLayout(pnlCabecera, BoxLayout.Y_AXIS));
		}
		return pnlCabecera;
	}

	private JPanel getPnlPie() {
		if (pnlPie == null) {
			pnlPie = new JPanel();
			pnlPie.setLayout(new BoxLayout(pnlPie, BoxLayout.Y_AXIS));
		}
		return pnlPie;
	}

	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			arrBotones = new JButton[ARR_TITULOS.length];
			for (int i = 0; i < ARR_TITULOS.length; i++) {
				final int intBoton = i;
				arrBotones[i] = new JButton(ARR_TITULOS[i]);
				arrBotones[i].addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						doPresionaBoton(intBoton);
					}
				});
				pnlBotones.add(arrBotones[i]);
			}
		}
		return pnlBotones;
	}

	/** La grilla de navegacion, que llena el cuerpo de la forma. */
	public JAMGrid getSelectionGrid() {
		if (grdSeleccion == null) {
			grdSeleccion = new JAMGrid();
		}
		return grdSeleccion;
	}

	/** El rowset de la grilla de navegacion, con el cursor en la fila elegida. */
	public JAMRowSet getSearchRowset() {
		return getSelectionGrid().getRowset();
	}

	/**
	 * Registra el panel de edicion por defecto. argForma es la forma misma (las formas pasan this),
	 * cuyos hooks atiende la barra; argPantalla es su numero de pantalla (las formas tienen una sola).
	 */
	public void setClass(JAMForm argForma, int argPantalla, JPanel argContenedor) {
		pnlEdicionDefecto = argContenedor;
	}

	/** El panel que se edita al presionar el boton argBoton (en lugar del de setClass). */
	public void setEditPanel(JPanel argPanel, int argBoton) {
		htbPanelesEdicion.put(argBoton, argPanel);
	}

	/** Agrega un panel a la cabecera, encima de la grilla de navegacion. */
	public void addCabPanel(JPanel argPanel) {
		getPnlCabecera().add(argPanel);
	}

	/** Agrega un panel al pie, debajo de la grilla de navegacion. */
	public void addPiePanel(JPanel argPanel) {
		getPnlPie().add(argPanel);
	}

	public void setButtonCaption(int argBoton, String argTitulo) {
		arrBotones[argBoton].setText(argTitulo);
	}

	/** Con false el boton no se ve en ningun modo hasta que se lo vuelva a pedir visible. */
	public void setButtonVisible(int argBoton, boolean argVisible) {
		arrVisibles[argBoton] = argVisible;
		actualizaBotones();
	}

	/** Presiona el boton argBoton desde el codigo. */
	public void EmulaEventoBotones(int argBoton) {
		doPresionaBoton(argBoton);
	}

	/** Falla con el mensaje si no hay una fila elegida en la grilla de navegacion. */
	public void JAMValidaVista(String argMensaje) throws Exception {
		if (!hayFilaElegida())
			throw new Exception(argMensaje);
	}

	/** El valor de la primera columna ID_* de la fila elegida; 0 si no hay fila o columna. */
	public int getIdTroncal() throws SQLException {
		if (!hayFilaElegida())
			return 0;
		JAMRowSet rstBusqueda = getSearchRowset();
		for (int i = 0; i < rstBusqueda.getColumnCount(); i++)
			if (rstBusqueda.getColumnName(i).startsWith("ID_"))
				return rstBusqueda.getInt(rstBusqueda.getColumnName(i));
		return 0;
	}

	private boolean hayFilaElegida() {
		int[] arrFilas = getSelectionGrid().getSelectedRows();
		return getSelectionGrid().getRowCountReal() > 0 && arrFilas != null && arrFilas.length > 0;
	}

	public JInternalFrame getRetornaForm() {
		return this;
	}

	public void showDialog(String argMensaje) {
		JAMUtil.showDialog(argMensaje, this);
	}

	public void showDialog(String argMensaje, Component argPadre) {
		JAMUtil.showDialog(argMensaje, argPadre);
	}

	public int JAMIdUsuario() {
		return JAMLibKernel.getIdUser();
	}

	public String JAMNombreUsuario() {
		return JAMLibKernel.ParamJAMUsername;
	}

	/** Nivel de seguridad del usuario (usuario.nivel); 1 ve todo el organigrama. */
	public int JAMNivelSeguridad() {
		return Integer.parseInt(JAMLibKernel.getPropiedad("usuario.nivel"));
	}

	/** Codigo del nivel del usuario en el organigrama (usuario.nivel.codigo). */
	public String JAMNivelCodigo() {
		return JAMLibKernel.getPropiedad("usuario.nivel.codigo");
	}

	/** Funcion del usuario (usuario.funcion), con la que se eligen sus reportes. */
	public int ParamJAMIdFuncUsuario() {
		return Integer.parseInt(JAMLibKernel.getPropiedad("usuario.funcion"));
	}

	/**
	 * Un tamano de hasta 100x100 es un porcentaje del escritorio donde esta la forma, o de la
	 * pantalla mientras no esta en uno; otro tamano va en pixeles.
	 */
	@Override
	public void setSize(Dimension argTamano) {
		if (argTamano.width <= 100 && argTamano.height <= 100) {
			dimPorcentaje = new Dimension(argTamano);
			super.setSize(getTamanoPorcentaje());
		} else {
			dimPorcentaje = null;
			super.setSize(argTamano);
		}
	}

	/** Al entrar al escritorio, el tamano en porcentaje se vuelve a medir contra el. */
	@Override
	public void addNotify() {
		super.addNotify();
		if (dimPorcentaje != null)
			super.setSize(getTamanoPorcentaje());
	}

	private Dimension getTamanoPorcentaje() {
		Container cntPadre = getParent();
		Dimension dimBase = cntPadre != null && cntPadre.getWidth() > 0 ? cntPadre.getSize() : Toolkit.getDefaultToolkit().getScreenSize();
		return new Dimension(dimBase.width * dimPorcentaje.width / 100, dimBase.height * dimPorcentaje.height / 100);
	}

	// ---------------------------------------------------------------- barra de botones

	private void doPresionaBoton(int argBoton) {
		if (argBoton == BTO_CANCELA) {
			if (intModo != NAVEGACION) {
				EventoCancela();
				muestraNavegacion();
			}
			return;
		}
		if (argBoton == BTO_ACEPTA) {
			if (intModo != NAVEGACION)
				doAcepta();
			return;
		}
		if (intModo != NAVEGACION)
			return;
		ButtonPressedEvent evtBoton = new ButtonPressedEvent(this, argBoton);
		try {
			llamaEvento(argBoton, evtBoton);
		} catch (Exception e) {
			showDialog(getMensaje(e));
			try {
				EventoErrorAltBajaModi();
			} catch (Exception eError) {
				showDialog(getMensaje(eError));
			}
			return;
		}
		if (!evtBoton.isCancel())
			muestraEdicion(argBoton);
	}

	private void doAcepta() {
		ButtonPressedEvent evtBoton = new ButtonPressedEvent(this, BTO_ACEPTA);
		try {
			llamaEventoAcepta(intModo, evtBoton);
		} catch (Exception e) {
			showDialog(getMensaje(e));
			try {
				EventoErrorCancelaAcepta();
			} catch (Exception eError) {
				showDialog(getMensaje(eError));
			}
			return;
		}
		if (!evtBoton.isCancel())
			muestraNavegacion();
	}

	private static String getMensaje(Exception argError) {
		return argError.getMessage() != null ? argError.getMessage() : argError.toString();
	}

	private void llamaEvento(int argBoton, ButtonPressedEvent argEvento) throws Exception {
		switch (argBoton) {
		case 0: EventoAlta(argEvento); break;
		case 1: EventoModi(argEvento); break;
		case 2: EventoBaja(argEvento); break;
		case 3: EventoConsulta(argEvento); break;
		case 4: EventoReporte(argEvento); break;
		case 5: EventoInforme(argEvento); break;
		}
	}

	private void llamaEventoAcepta(int argBoton, ButtonPressedEvent argEvento) throws Exception {
		switch (argBoton) {
		case 0: EventoAceptaAlta(argEvento); break;
		case 1: EventoAceptaModi(argEvento); break;
		case 2: EventoAceptaBaja(argEvento); break;
		case 3: EventoAceptaConsulta(argEvento); break;
		case 4: EventoAceptaReporte(argEvento); break;
		case 5: EventoAceptaInforme(argEvento); break;
		}
	}

	private void muestraEdicion(int argBoton) {
		JPanel pnlEdicion = htbPanelesEdicion.get(argBoton);
		intModo = argBoton;
		muestraEnCuerpo(pnlEdicion != null ? pnlEdicion : pnlEdicionDefecto);
	}

	private void muestraNavegacion() {
		intModo = NAVEGACION;
		muestraEnCuerpo(getPnlNavegacion());
	}

	private void muestraEnCuerpo(Component argComponente) {
		getPnlCuerpo().removeAll();
		getPnlCuerpo().add(argComponente, BorderLayout.CENTER);
		actualizaBotones();
		getPnlCuerpo().revalidate();
		getPnlCuerpo().repaint();
	}

	/** En navegacion se ven los botones 0 a 5, en edicion 6 y 7; siempre que la forma no los oculte. */
	private void actualizaBotones() {
		for (int i = 0; i < arrBotones.length; i++)
			arrBotones[i].setVisible(arrVisibles[i] && (i < BTO_CANCELA) == (intModo == NAVEGACION));
	}

	// ---------------------------------------------------------------- hooks de las formas

	public abstract void EventoAlta(ButtonPressedEvent e) throws Exception;

	public abstract void EventoModi(ButtonPressedEvent e) throws Exception;

	public abstract void EventoBaja(ButtonPressedEvent e) throws Exception;

	public abstract void EventoConsulta(ButtonPressedEvent e) throws Exception;

	public abstract void EventoReporte(ButtonPressedEvent e) throws Exception;

	public abstract void EventoInforme(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaAlta(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaModi(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaBaja(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaReporte(ButtonPressedEvent e) throws Exception;

	public abstract void EventoAceptaInforme(ButtonPressedEvent e) throws Exception;

	/** Al presionar Cancela en edicion, antes de volver a la navegacion. */
	public abstract void EventoCancela();

	/** Despues de mostrar el error de un EventoAlta ... EventoInforme. */
	public abstract void EventoErrorAltBajaModi() throws Exception;

	/** Despues de mostrar el error de un EventoAcepta*; la forma sigue en edicion. */
	public abstract void EventoErrorCancelaAcepta() throws Exception;

	/** Rutinas propias de cada forma (las llama la misma forma desde sus hooks). */
	public abstract void rstRecuperaTroncal(int argFlag) throws Exception;

	public abstract void rstGrabaTroncal(int argFlag) throws Exception;

	public abstract void rstMueveRowsetAPantalla(int argFlag) throws Exception;

	public abstract void rstMuevePantallaARowset(int argFlag) throws Exception;

	public abstract void rstLimpiaPantalla(int argFlag);

	public abstract boolean rstValidaGets(int argFlag) throws Exception;
}

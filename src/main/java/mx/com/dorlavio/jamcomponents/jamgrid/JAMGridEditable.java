package mx.com.dorlavio.jamcomponents.jamgrid;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedListener;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Una JAMGrid con botones para agregar, modificar y borrar renglones, y el panel editor de quien
 * la usa. Cada boton avisa a los escuchas con su paso (ver JAMGridEditablePressedEvent): los
 * escuchas limpian o cargan su editor y, al aceptar, graban el renglon en el rowset de la
 * grilla; la grilla solo borra el renglon elegido cuando nadie cancela el paso 4.
 */
public class JAMGridEditable extends JPanel {

	private static final long serialVersionUID = 1L;

	private JAMGrid grdDatos = null;
	private JPanel pnlBotones = null;
	private final JPanel pnlEditor;
	private JButton btoNuevo = null;
	private JButton btoModifica = null;
	private JButton btoBorra = null;
	private JButton btoAcepta = null;
	private JButton btoCancela = null;
	private final ArrayList<JAMGridEditablePressedListener> lstEscuchas = new ArrayList<JAMGridEditablePressedListener>();
	private boolean logAlta = false;

	public JAMGridEditable() {
		this(null, null);
	}

	/** argEditor es el panel con los campos de un renglon (puede ser null); argEscucha tambien. */
	public JAMGridEditable(JPanel argEditor, JAMGridEditablePressedListener argEscucha) {
		pnlEditor = argEditor;
		if (argEscucha != null)
			addJAMGridEditableListener(argEscucha);
		setLayout(new BorderLayout(5, 5));
		add(getPnlBotones(), BorderLayout.NORTH);
		add(getJAMGrid(), BorderLayout.CENTER);
		if (pnlEditor != null)
			add(pnlEditor, BorderLayout.SOUTH);
		setEdicion(false);
	}

	public void addJAMGridEditableListener(JAMGridEditablePressedListener argEscucha) {
		lstEscuchas.add(argEscucha);
	}

	/** Muestra argRowSet (las filas de la tabla argTabla) con todas sus columnas ocultas. */
	public void StartUp(JAMRowSet argRowSet, String argTabla) {
		getJAMGrid().setSortedView(new JAMSortedView(argRowSet, argTabla));
		getJAMGrid().setAllColumnsVisible(false);
		setEdicion(false);
	}

	public JAMGrid getJAMGrid() {
		if (grdDatos == null)
			grdDatos = new JAMGrid();
		return grdDatos;
	}

	/** El rowset de la grilla con sus marcas, para JAMClienteDB.setTransaction. */
	public JAMRowSet getRowSetWrite() {
		return getJAMGrid().getRowSetWrite();
	}

	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			pnlBotones.add(getBtoNuevo());
			pnlBotones.add(getBtoModifica());
			pnlBotones.add(getBtoBorra());
			pnlBotones.add(getBtoAcepta());
			pnlBotones.add(getBtoCancela());
		}
		return pnlBotones;
	}

	private JButton getBtoNuevo() {
		if (btoNuevo == null) {
			btoNuevo = new JButton("Nuevo");
			btoNuevo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					logAlta = true;
					if (avisa(JAMGridEditablePressedEvent.NUEVO))
						setEdicion(true);
				}
			});
		}
		return btoNuevo;
	}

	private JButton getBtoModifica() {
		if (btoModifica == null) {
			btoModifica = new JButton("Modifica");
			btoModifica.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (getJAMGrid().getSelectedRows().length == 0)
						return;
					logAlta = false;
					getJAMGrid().sincronizaCursor();
					if (avisa(JAMGridEditablePressedEvent.MODIFICA))
						setEdicion(true);
				}
			});
		}
		return btoModifica;
	}

	private JButton getBtoBorra() {
		if (btoBorra == null) {
			btoBorra = new JButton("Borra");
			btoBorra.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (getJAMGrid().getSelectedRows().length == 0)
						return;
					getJAMGrid().sincronizaCursor();
					if (!avisa(JAMGridEditablePressedEvent.BORRA))
						return;
					try {
						getJAMGrid().DeleteCurrentLine();
					} catch (SQLException ex) {
						throw new IllegalStateException(ex.getMessage(), ex);
					}
				}
			});
		}
		return btoBorra;
	}

	private JButton getBtoAcepta() {
		if (btoAcepta == null) {
			btoAcepta = new JButton("Acepta");
			btoAcepta.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Al modificar, el cursor vuelve al renglon que se cargo en el editor.
					if (!logAlta)
						getJAMGrid().sincronizaCursor();
					if (avisa(JAMGridEditablePressedEvent.ACEPTA))
						setEdicion(false);
				}
			});
		}
		return btoAcepta;
	}

	private JButton getBtoCancela() {
		if (btoCancela == null) {
			btoCancela = new JButton("Cancela");
			btoCancela.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (avisa(JAMGridEditablePressedEvent.CANCELA))
						setEdicion(false);
				}
			});
		}
		return btoCancela;
	}

	/** Avisa el paso a los escuchas; false si alguno lo cancela (los siguientes no se enteran). */
	private boolean avisa(int argTipo) {
		JAMGridEditablePressedEvent evtPaso = new JAMGridEditablePressedEvent(this, argTipo, logAlta);
		for (JAMGridEditablePressedListener lsnEscucha : new ArrayList<JAMGridEditablePressedListener>(lstEscuchas)) {
			lsnEscucha.eventJAMGridEditable(evtPaso);
			if (evtPaso.getCancela())
				return false;
		}
		return true;
	}

	/** Mientras se edita un renglon solo se puede aceptar o cancelar. */
	private void setEdicion(boolean argEdita) {
		getBtoNuevo().setEnabled(!argEdita);
		getBtoModifica().setEnabled(!argEdita);
		getBtoBorra().setEnabled(!argEdita);
		getBtoAcepta().setEnabled(argEdita);
		getBtoCancela().setEnabled(argEdita);
		getJAMGrid().retornaGrilla().setEnabled(!argEdita);
	}
}

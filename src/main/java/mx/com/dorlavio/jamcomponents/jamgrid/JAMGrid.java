package mx.com.dorlavio.jamcomponents.jamgrid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Grilla que muestra un JAMRowSet: un titulo sobre una JTable. El cursor del rowset sigue al
 * renglon elegido en la tabla, asi las formas leen ese renglon con getRowset(). Con
 * setMarcador(true) la columna MARCA se ve como una marca que el doble clic prende y apaga.
 */
public class JAMGrid extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final String MARCA = "MARCA";

	private JLabel lblTitulo = null;
	private JScrollPane scrGrilla = null;
	private JTable tblGrilla = null;
	private final Modelo mdlDatos = new Modelo();
	private JAMSortedView vstDatos = null;
	private JAMGridColumn[] arrColumnas = new JAMGridColumn[0];
	private String strTitulo = "";
	private String strTituloReferencia = "";
	private boolean logMarcador = false;
	private boolean logAllowDelete = false;
	private boolean logRefresh = true;

	public JAMGrid() {
		setLayout(new BorderLayout());
		add(getLblTitulo(), BorderLayout.NORTH);
		add(getScrGrilla(), BorderLayout.CENTER);
	}

	private JLabel getLblTitulo() {
		if (lblTitulo == null) {
			lblTitulo = new JLabel();
			lblTitulo.setVisible(false);
		}
		return lblTitulo;
	}

	private JScrollPane getScrGrilla() {
		if (scrGrilla == null)
			scrGrilla = new JScrollPane(retornaGrilla());
		return scrGrilla;
	}

	/** La JTable de la grilla (las formas le agregan sus escuchas de teclado y raton). */
	public JTable retornaGrilla() {
		if (tblGrilla == null) {
			tblGrilla = new JTable(mdlDatos);
			tblGrilla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tblGrilla.setDefaultRenderer(Object.class, new Celda());
			tblGrilla.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					sincronizaCursor();
				}
			});
			// Estas escuchas se agregan antes que las de las formas, asi corren primero: las
			// formas leen getRowset() en el renglon elegido y ven la marca ya cambiada.
			tblGrilla.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					sincronizaCursor();
					if (e.getKeyCode() == KeyEvent.VK_DELETE && logAllowDelete && getSelectedRows().length > 0) {
						try {
							DeleteCurrentLine();
						} catch (SQLException ex) {
							throw new IllegalStateException(ex.getMessage(), ex);
						}
					} else if (e.getKeyCode() == KeyEvent.VK_F5 && logRefresh && vstDatos != null) {
						refreshData();
					}
				}
			});
			tblGrilla.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					sincronizaCursor();
					int intVista = tblGrilla.rowAtPoint(e.getPoint());
					int intMarca = getColumnaMarca();
					if (e.getClickCount() == 2 && intVista >= 0 && intMarca >= 0)
						mdlDatos.setValueAt(!((Boolean) mdlDatos.getValueAt(intVista, intMarca)), intVista, intMarca);
				}
			});
		}
		return tblGrilla;
	}

	// ---------------------------------------------------------------- datos

	/** Muestra el rowset de la vista, con todas sus columnas visibles y sin renglon elegido. */
	public void setSortedView(JAMSortedView argVista) {
		vstDatos = argVista;
		mdlDatos.fireTableStructureChanged();
		arrColumnas = new JAMGridColumn[mdlDatos.getColumnCount()];
		Enumeration<TableColumn> enmColumnas = tblGrilla.getColumnModel().getColumns();
		while (enmColumnas.hasMoreElements()) {
			TableColumn colTabla = enmColumnas.nextElement();
			arrColumnas[colTabla.getModelIndex()] = new JAMGridColumn(tblGrilla, colTabla);
		}
	}

	/** El rowset mostrado; su cursor esta en el renglon elegido (null sin vista). */
	public JAMRowSet getRowset() {
		return vstDatos == null ? null : vstDatos.getRowSet();
	}

	/**
	 * El rowset con sus marcas de filas agregadas, modificadas y borradas, para
	 * JAMClienteDB.setTransaction (que escribe solo las columnas que la tabla tiene).
	 */
	public JAMRowSet getRowSetWrite() {
		return getRowset();
	}

	/** Cantidad de renglones que se ven. */
	public int getRowCountReal() {
		return vstDatos == null ? 0 : vstDatos.getRowCount();
	}

	/**
	 * Vuelve a mostrar el rowset tras agregar, cambiar o borrar filas desde el codigo: reordena
	 * y elige el renglon donde esta el cursor del rowset.
	 */
	public void SearchForNewRecords() {
		if (vstDatos == null)
			return;
		vstDatos.ordena();
		mdlDatos.fireTableDataChanged();
		int intVista = vstDatos.getVista(getRowset().getRow() - 1);
		if (intVista >= 0)
			setSelectionRow(intVista, intVista);
	}

	/** Vuelve a leer el rowset con su consulta y lo muestra. */
	public void refreshData() {
		try {
			getRowset().RefreshData();
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		SearchForNewRecords();
	}

	/** Con false la tecla F5 no vuelve a leer los datos (grillas sobre rowsets en memoria). */
	public void setRefresh(boolean argRefresh) {
		logRefresh = argRefresh;
	}

	/** Con true la tecla Supr borra el renglon elegido (DeleteCurrentLine). */
	public void setAllowDelete(boolean argAllowDelete) {
		logAllowDelete = argAllowDelete;
	}

	/**
	 * Borra del rowset (deleteRow) la fila del renglon elegido, o la del cursor si no hay
	 * renglon elegido, y elige el renglon que queda en su lugar.
	 */
	public void DeleteCurrentLine() throws SQLException {
		int intVista = getFilaSeleccionada();
		sincronizaCursor();
		getRowset().deleteRow();
		SearchForNewRecords();
		if (intVista >= 0 && getRowCountReal() > 0)
			setSelectionRow(Math.min(intVista, getRowCountReal() - 1), Math.min(intVista, getRowCountReal() - 1));
	}

	// ---------------------------------------------------------------- orden y seleccion

	public void addSortKey(String argColumna) {
		vstDatos.addSortKey(argColumna, false);
		SearchForNewRecords();
	}

	public void addSortKeyDesc(String argColumna) {
		vstDatos.addSortKey(argColumna, true);
		SearchForNewRecords();
	}

	/** Renglones elegidos (numeros de renglon de la vista). */
	public int[] getSelectedRows() {
		return tblGrilla.getSelectedRows();
	}

	/** Elige los renglones argDesde a argHasta; fuera de la grilla no hace nada. */
	public void setSelectionRow(int argDesde, int argHasta) {
		if (argDesde < 0 || argHasta < argDesde || argHasta >= getRowCountReal())
			return;
		tblGrilla.setRowSelectionInterval(argDesde, argHasta);
		tblGrilla.scrollRectToVisible(tblGrilla.getCellRect(argDesde, 0, true));
	}

	/** Quita de la seleccion los renglones argDesde a argHasta; el cursor no se mueve. */
	public void setSelectionRemove(int argDesde, int argHasta) {
		if (argDesde < 0 || argHasta < argDesde || argHasta >= getRowCountReal())
			return;
		tblGrilla.removeRowSelectionInterval(argDesde, argHasta);
	}

	/** El renglon elegido que maneja la seleccion (el ultimo cliqueado), o -1. */
	private int getFilaSeleccionada() {
		int intLider = tblGrilla.getSelectionModel().getLeadSelectionIndex();
		return intLider >= 0 && tblGrilla.isRowSelected(intLider) ? intLider : tblGrilla.getSelectedRow();
	}

	/** Pone el cursor del rowset en la fila del renglon elegido, si hay uno. */
	void sincronizaCursor() {
		int intFila = vstDatos == null ? -1 : vstDatos.getFila(getFilaSeleccionada());
		try {
			if (intFila >= 0 && intFila < getRowset().getRowcount())
				getRowset().absolute(intFila + 1);
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	// ---------------------------------------------------------------- columnas

	/** La columna de ese nombre (sin importar mayusculas). */
	public JAMGridColumn getColumn(String argColumna) {
		int intColumna = getRowset() == null ? -1 : getRowset().getColumnIndex(argColumna);
		if (intColumna < 0)
			throw new IllegalArgumentException("La columna " + argColumna + " no existe");
		return arrColumnas[intColumna];
	}

	/** Muestra todas las columnas, en el orden del rowset, u oculta todas. */
	public void setAllColumnsVisible(boolean argVisible) {
		for (JAMGridColumn colActual : arrColumnas)
			colActual.setVisible(false);
		if (argVisible)
			for (JAMGridColumn colActual : arrColumnas)
				colActual.setVisible(true);
	}

	public void adjustcolumnWidht(String argColumna, int argAncho) {
		TableColumn colTabla = getColumn(argColumna).getTableColumn();
		colTabla.setPreferredWidth(argAncho);
		colTabla.setWidth(argAncho);
	}

	/**
	 * Ensancha cada columna visible hasta que entren su titulo y sus valores; no angosta las
	 * que ya tienen un ancho mayor.
	 */
	public void adjustcolumnWidht() {
		for (int i = 0; i < tblGrilla.getColumnCount(); i++) {
			TableColumn colTabla = tblGrilla.getColumnModel().getColumn(i);
			Object objTitulo = colTabla.getHeaderValue() == null ? tblGrilla.getColumnName(i) : colTabla.getHeaderValue();
			int intAncho = tblGrilla.getTableHeader().getDefaultRenderer()
					.getTableCellRendererComponent(tblGrilla, objTitulo, false, false, -1, i).getPreferredSize().width;
			for (int j = 0; j < tblGrilla.getRowCount(); j++)
				intAncho = Math.max(intAncho, tblGrilla.prepareRenderer(tblGrilla.getCellRenderer(j, i), j, i).getPreferredSize().width);
			intAncho += tblGrilla.getIntercellSpacing().width + 4;
			if (intAncho > colTabla.getPreferredWidth()) {
				colTabla.setPreferredWidth(intAncho);
				colTabla.setWidth(intAncho);
			}
		}
	}

	// ---------------------------------------------------------------- marcador

	/** Con true la columna MARCA del rowset se ve como marca y el doble clic la cambia. */
	public void setMarcador(boolean argMarcador) {
		logMarcador = argMarcador;
		tblGrilla.repaint();
	}

	/** En modo marcador, si la fila del cursor esta marcada (su MARCA es 1); fuera de el, false. */
	public boolean getMarcador() {
		int intMarca = getColumnaMarca();
		return intMarca >= 0 && getRowset().getRow() > 0 && getRowset().getInt(getRowset().getRow() - 1, intMarca) == 1;
	}

	/** Marca (1) o desmarca (0) la fila del cursor. */
	public void JAMSetMarcador(boolean argMarca) throws SQLException {
		getRowset().updateInt(MARCA, argMarca ? 1 : 0);
		getRowset().updateRow();
		tblGrilla.repaint();
	}

	/** Cantidad de filas con MARCA en 1. */
	public int getCountMarcador() throws SQLException {
		JAMRowSet rstDatos = getRowset();
		int intMarca = rstDatos.getColumnIndex(MARCA);
		int intCuenta = 0;
		for (int i = 0; i < rstDatos.getRowcount(); i++)
			if (rstDatos.getInt(i, intMarca) == 1)
				intCuenta++;
		return intCuenta;
	}

	/** Pone MARCA en 0 en todas las filas marcadas; el cursor queda donde estaba. */
	public void setClearMarcadores() {
		JAMRowSet rstDatos = getRowset();
		int intMarca = rstDatos.getColumnIndex(MARCA);
		int intCursor = rstDatos.getRow();
		try {
			for (int i = 0; i < rstDatos.getRowcount(); i++)
				if (rstDatos.getInt(i, intMarca) != 0) {
					rstDatos.absolute(i + 1);
					rstDatos.updateInt(MARCA, 0);
					rstDatos.updateRow();
				}
			rstDatos.absolute(intCursor);
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		tblGrilla.repaint();
	}

	/** Indice de la columna MARCA si la grilla esta en modo marcador, o -1. */
	private int getColumnaMarca() {
		return logMarcador && getRowset() != null ? getRowset().getColumnIndex(MARCA) : -1;
	}

	// ---------------------------------------------------------------- titulo y letra

	/** Texto sobre la grilla; vacio lo oculta. */
	public void setTitulo(String argTitulo) {
		strTitulo = argTitulo == null ? "" : argTitulo;
		muestraTitulo();
	}

	/** El titulo, "" si no hay. */
	public String getTitulo() {
		return strTitulo;
	}

	/** Dato que acompana al titulo (como los telefonos del cliente). */
	public void setTituloReferencia(String argReferencia) {
		strTituloReferencia = argReferencia == null ? "" : argReferencia;
		muestraTitulo();
	}

	public String getTituloReferencia() {
		return strTituloReferencia;
	}

	/** Borra el titulo y su referencia. */
	public void setTituloOff() {
		strTitulo = "";
		strTituloReferencia = "";
		muestraTitulo();
	}

	private void muestraTitulo() {
		lblTitulo.setText(strTituloReferencia.length() == 0 ? strTitulo : strTitulo + " - " + strTituloReferencia);
		lblTitulo.setVisible(strTitulo.length() > 0);
	}

	public void setTituloFont(Font argFont) {
		lblTitulo.setFont(argFont);
	}

	/** Letra de los renglones y de los titulos de columna; el alto de renglon se ajusta. */
	public void setJamFont(Font argFont) {
		tblGrilla.setFont(argFont);
		tblGrilla.getTableHeader().setFont(argFont);
		tblGrilla.setRowHeight(tblGrilla.getFontMetrics(argFont).getHeight() + 4);
	}

	// ---------------------------------------------------------------- modelo y celdas

	/** Los renglones de la vista sobre el rowset. */
	private class Modelo extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return getRowCountReal();
		}

		public int getColumnCount() {
			return getRowset() == null ? 0 : getRowset().getColumnCount();
		}

		public String getColumnName(int argColumna) {
			return getRowset().getColumnName(argColumna);
		}

		public Class<?> getColumnClass(int argColumna) {
			return argColumna == getColumnaMarca() ? Boolean.class : Object.class;
		}

		public Object getValueAt(int argVista, int argColumna) {
			int intFila = vstDatos.getFila(argVista);
			try {
				if (intFila < 0 || intFila >= getRowset().getRowcount())
					return null;
			} catch (SQLException e) {
				return null;
			}
			return argColumna == getColumnaMarca() ? Boolean.valueOf(getRowset().getInt(intFila, argColumna) == 1) : getRowset().getObject(intFila, argColumna);
		}

		/** Graba el valor en la fila (updateObject y updateRow), que queda como modificada. */
		public void setValueAt(Object argValor, int argVista, int argColumna) {
			JAMRowSet rstDatos = getRowset();
			try {
				rstDatos.absolute(vstDatos.getFila(argVista) + 1);
				rstDatos.updateObject(rstDatos.getColumnName(argColumna), convierte(argValor, rstDatos.getColumnType(argColumna)));
				rstDatos.updateRow();
			} catch (SQLException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
			fireTableRowsUpdated(argVista, argVista);
		}

		/** Una marca pasa a 1 o 0; un texto en una columna numerica pasa a numero (vacio a null). */
		private Object convierte(Object argValor, int argTipo) {
			if (argValor instanceof Boolean)
				return ((Boolean) argValor) ? 1 : 0;
			if (!(argValor instanceof String))
				return argValor;
			String strValor = ((String) argValor).trim();
			switch (argTipo) {
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.BIGINT:
				return strValor.length() == 0 ? null : (Object) (int) Double.parseDouble(strValor);
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return strValor.length() == 0 ? null : (Object) Double.valueOf(strValor);
			default:
				return argValor;
			}
		}
	}

	/** Numeros a la derecha con los decimales de su columna; fechas en dia/mes/anio. */
	private class Celda extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		private final SimpleDateFormat fmtHora = new SimpleDateFormat("HH:mm:ss");
		private final SimpleDateFormat fmtFechaHora = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		private final SimpleDateFormat fmtFecha = new SimpleDateFormat("dd/MM/yyyy");

		public Component getTableCellRendererComponent(JTable argTabla, Object argValor, boolean argElegida,
				boolean argFoco, int argVista, int argColumna) {
			super.getTableCellRendererComponent(argTabla, argValor, argElegida, argFoco, argVista, argColumna);
			setHorizontalAlignment(argValor instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
			if (argValor instanceof Double || argValor instanceof Float) {
				setText(arrColumnas[argTabla.convertColumnIndexToModel(argColumna)].getFormato().format(argValor));
			} else if (argValor instanceof java.sql.Time) {
				setText(fmtHora.format(argValor));
			} else if (argValor instanceof java.sql.Timestamp) {
				setText(fmtFechaHora.format(argValor));
			} else if (argValor instanceof java.util.Date) {
				setText(fmtFecha.format(argValor));
			}
			return this;
		}
	}
}

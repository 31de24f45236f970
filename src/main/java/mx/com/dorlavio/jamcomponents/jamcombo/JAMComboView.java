package mx.com.dorlavio.jamcomponents.jamcombo;

import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Modelo de un JAMCombo sobre las columnas de id y de texto de un JAMRowSet: un elemento por
 * fila. Al elegir un elemento el rowset queda en su fila.
 */
public class JAMComboView extends DefaultComboBoxModel<Object> {

	private static final long serialVersionUID = 1L;

	/** Id de "nada elegido" (y del elemento vacio). */
	static final int SIN_ID = -1;

	/** Un elemento del combo: el id y el texto de una fila. */
	static class Elemento {
		final int intId;
		final String strDescripcion;

		Elemento(int argId, String argDescripcion) {
			intId = argId;
			strDescripcion = argDescripcion;
		}

		public String toString() {
			return strDescripcion;
		}
	}

	private JAMRowSet rstDatos = null;
	private String strColId;

	public JAMComboView(JAMRowSet argRowSet, String argColId, String argColDescripcion) {
		this(argRowSet, argColId, argColDescripcion, false);
	}

	/**
	 * Con argElementoVacio en true el primer elemento es uno vacio, con id -1, que queda elegido:
	 * asi el usuario puede dejar el combo sin valor. Sin el, queda elegida la primera fila.
	 */
	public JAMComboView(JAMRowSet argRowSet, String argColId, String argColDescripcion, boolean argElementoVacio) {
		strColId = argColId;
		if (argElementoVacio)
			addElement(new Elemento(SIN_ID, ""));
		try {
			int intFila = argRowSet.getRow();
			argRowSet.beforeFirst();
			while (argRowSet.next()) {
				String strDescripcion = argRowSet.getString(argColDescripcion);
				addElement(new Elemento(argRowSet.getInt(argColId), strDescripcion == null ? "" : strDescripcion));
			}
			argRowSet.absolute(intFila);
			rstDatos = argRowSet;
			getRowset();
		} catch (SQLException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** Elige el elemento y deja el rowset en su fila. */
	public void setSelectedItem(Object argElemento) {
		super.setSelectedItem(argElemento);
		try {
			getRowset();
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** El rowset en la fila del elemento elegido; sin elemento elegido, donde estaba. */
	JAMRowSet getRowset() throws SQLException {
		int intId = getId();
		if (rstDatos != null && intId != SIN_ID)
			rstDatos.find(strColId, intId);
		return rstDatos;
	}

	/** El id del elemento elegido, -1 si no hay. */
	int getId() {
		Object objElegido = getSelectedItem();
		return objElegido instanceof Elemento ? ((Elemento) objElegido).intId : SIN_ID;
	}
}

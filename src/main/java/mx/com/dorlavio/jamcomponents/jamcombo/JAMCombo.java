package mx.com.dorlavio.jamcomponents.jamcombo;

import java.sql.SQLException;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** Combo del marco; con un JAMComboView por modelo trabaja por id de fila. */
public class JAMCombo extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public JAMCombo() {
		super();
	}

	/** El id del elemento elegido, -1 si no hay ninguno (o es el elemento vacio). */
	public int getId() {
		ComboBoxModel<Object> mdlCombo = getModel();
		return mdlCombo instanceof JAMComboView ? ((JAMComboView) mdlCombo).getId() : JAMComboView.SIN_ID;
	}

	/** El texto del elemento elegido, "" si no hay. */
	public String getDescription() {
		Object objElegido = getSelectedItem();
		return objElegido == null ? "" : objElegido.toString();
	}

	/** El rowset del modelo, en la fila del elemento elegido; null sin JAMComboView. */
	public JAMRowSet getRowset() throws SQLException {
		ComboBoxModel<Object> mdlCombo = getModel();
		return mdlCombo instanceof JAMComboView ? ((JAMComboView) mdlCombo).getRowset() : null;
	}

	/** Elige el elemento con ese id; si no hay ninguno el combo queda sin elegir (id -1). */
	public void positionAt(int argId) {
		ComboBoxModel<Object> mdlCombo = getModel();
		for (int i = 0; i < mdlCombo.getSize(); i++) {
			Object objElemento = mdlCombo.getElementAt(i);
			if (objElemento instanceof JAMComboView.Elemento && ((JAMComboView.Elemento) objElemento).intId == argId) {
				setSelectedItem(objElemento);
				return;
			}
		}
		setSelectedItem(null);
	}

	/** Igual que positionAt. */
	public void positionById(int argId) {
		positionAt(argId);
	}
}

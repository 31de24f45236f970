package mx.com.dorlavio.jamcodpostales;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Codigo postal con la lista de sus localidades (SOCUSUA42_CAB_LOCALIDADES). Al completar los
 * 5 digitos se buscan las localidades del codigo: si hay una queda elegida, si hay varias el
 * usuario elige una.
 */
public class JAMCodPostales extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int LARGO_CODIGO = 5;

	private Component cmpContenedor;
	private JPanel pnlCodPostal = null;
	private JAMLabel lblCodPostal = null;
	private JAMInputText txtCodPostal = null;
	private JAMCombo cboLocalidades = null;

	/** argContenedor: la ventana (o algo dentro de ella) duena del teclado en pantalla; puede ser null. */
	public JAMCodPostales(Component argContenedor) {
		super();
		cmpContenedor = argContenedor;
		setLayout(JAMUtil.JAMBorderLayout(5, 5));
		add(getPnlCodPostal(), BorderLayout.WEST);
		add(getCboLocalidades(), BorderLayout.CENTER);
	}

	private JPanel getPnlCodPostal() {
		if (pnlCodPostal == null) {
			pnlCodPostal = new JPanel();
			pnlCodPostal.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCodPostal.setPreferredSize(new Dimension(200, 21));
			pnlCodPostal.add(getLblCodPostal(), BorderLayout.WEST);
			pnlCodPostal.add(getTxtCodPostal(), BorderLayout.CENTER);
		}
		return pnlCodPostal;
	}

	private JAMLabel getLblCodPostal() {
		if (lblCodPostal == null) {
			lblCodPostal = new JAMLabel();
			lblCodPostal.setText("Codigo Postal");
			lblCodPostal.setIconInput(1);
			lblCodPostal.setPreferredSize(new Dimension(100, 21));
		}
		return lblCodPostal;
	}

	private JAMInputText getTxtCodPostal() {
		if (txtCodPostal == null) {
			txtCodPostal = new JAMInputText(LARGO_CODIGO, JAMInputText.MODE_NUMBER);
			txtCodPostal.setContenedor(cmpContenedor);
			txtCodPostal.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					doBuscaLocalidades();
				}

				public void removeUpdate(DocumentEvent e) {
					doBuscaLocalidades();
				}

				public void changedUpdate(DocumentEvent e) {
				}
			});
		}
		return txtCodPostal;
	}

	private JAMCombo getCboLocalidades() {
		if (cboLocalidades == null) {
			cboLocalidades = new JAMCombo();
		}
		return cboLocalidades;
	}

	/** Llena la lista con las localidades del codigo escrito; la vacia si el codigo esta incompleto. */
	private void doBuscaLocalidades() {
		String strCodigo = getCodPostalInput();
		if (strCodigo.length() != LARGO_CODIGO) {
			getCboLocalidades().setModel(new DefaultComboBoxModel<Object>());
			return;
		}
		try {
			JAMRowSet rstLocalidades = JAMClienteDB.getRowSets(new String[] { new StringBuilder()
					.append("SELECT ID_SOCUSUA42, SOCUSUA42_LOCALIDAD || ', ' || SOCUSUA42_MUNICIPIO || ', ' || SOCUSUA42_ESTADO AS DESCRIPCION")
					.append(" FROM SOCUSUA42_CAB_LOCALIDADES WHERE SOCUSUA42_CODPOSTAL = '").append(strCodigo)
					.append("' ORDER BY SOCUSUA42_LOCALIDAD").toString() })[0];
			getCboLocalidades().setModel(new JAMComboView(rstLocalidades, "ID_SOCUSUA42", "DESCRIPCION", rstLocalidades.getRowcount() > 1));
		} catch (Exception e) {
			getCboLocalidades().setModel(new DefaultComboBoxModel<Object>());
			JAMUtil.showDialog("No se pudieron leer las localidades del codigo postal " + strCodigo + ": " + e.getMessage(), this);
		}
	}

	/** true con un codigo de 5 digitos y una de sus localidades elegida. */
	public boolean getValida() {
		return getCodPostalInput().length() == LARGO_CODIGO && getIdLocalidad() > 0;
	}

	/** El id (ID_SOCUSUA42) de la localidad elegida, -1 si no hay. */
	public int getIdLocalidad() {
		return getCboLocalidades().getId();
	}

	/** El codigo postal escrito. */
	public String getCodPostalInput() {
		return getTxtCodPostal().getText().trim();
	}

	/** Escribe el codigo (busca sus localidades) y elige la localidad argIdLocalidad. */
	public void setCodPostal(String argCodPostal, int argIdLocalidad) {
		getTxtCodPostal().setText(JAMUtil.JAMConvNullStr(argCodPostal).trim());
		getCboLocalidades().positionAt(argIdLocalidad);
	}

	/** Borra el codigo y su lista de localidades. */
	public void setLimpiar() {
		getTxtCodPostal().setText("");
	}

	public void setJamEnabled(boolean argHabilitado) {
		getTxtCodPostal().setEditable(argHabilitado);
		getCboLocalidades().setEnabled(argHabilitado);
	}

	/** Con true, un clic en el codigo abre el teclado en pantalla. */
	public void setTouchScreen(boolean argTouchScreen) {
		getTxtCodPostal().setTouchScreen(argTouchScreen);
	}

	/** Ancho de la etiqueta "Codigo Postal". */
	public void setWdthLabel(int argAncho) {
		getLblCodPostal().setPreferredSize(new Dimension(argAncho, 21));
	}

	/** Ancho de la parte del codigo (etiqueta y campo); la lista de localidades ocupa el resto. */
	public void setWidthCodPostal(int argAncho) {
		getPnlCodPostal().setPreferredSize(new Dimension(argAncho, 21));
	}
}

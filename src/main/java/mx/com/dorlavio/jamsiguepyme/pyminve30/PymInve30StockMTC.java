package mx.com.dorlavio.jamsiguepyme.pyminve30;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Dialogo modal para elegir modelo, talla y color de un producto MTC entre los que hay en sus
 * existencias (filas de GRID_PYMINVE10_MTC_CANTI: una por ubicacion y combinacion). Cada combo
 * ofrece los valores presentes, una vez; con la verificacion de stock, Aceptar rechaza una
 * combinacion cuya existencia no sea mayor que cero.
 */
public class PymInve30StockMTC extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Modo visual: el dialogo se muestra para que el usuario elija (el unico modo). */
	public static final int IDX_MODO_VISUAL = 1;

	public JAMCombo cboModelo = null;
	public JAMCombo cboTalla = null;
	public JAMCombo cboColor = null;
	private JPanel pnlPrincipal = null;
	private JPanel pnlCombos = null;
	private JPanel pnlBotones = null;
	private JAMButtonAceptar btoAceptar = null;
	private JAMButtonCancelar btoCancelar = null;
	private JAMRowSet rstStock = null;
	private boolean logVerificaStock = false;
	private boolean logAcepta = false;

	/** Arma el dialogo; argModo es IDX_MODO_VISUAL. */
	public PymInve30StockMTC(int argModo) {
		super((Frame) null, "Modelo, talla y color", true);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setContentPane(getPnlPrincipal());
	}

	/** Con true, Aceptar exige existencia mayor que cero en la combinacion elegida. */
	public void setVerificaStock(boolean argVerifica) {
		logVerificaStock = argVerifica;
	}

	/** Carga los combos con los modelos, tallas y colores de las existencias dadas. */
	public void startup(JAMRowSet argStock) throws SQLException {
		rstStock = argStock;
		logAcepta = false;
		getCboModelo().setModel(new JAMComboView(getDistintos("RELA_SOCSYST10_MODELO", "MODELO"), "ID", "DESCRIPCION"));
		getCboTalla().setModel(new JAMComboView(getDistintos("RELA_SOCSYST10_TALLA", "TALLA"), "ID", "DESCRIPCION"));
		getCboColor().setModel(new JAMComboView(getDistintos("RELA_SOCSYST10_COLOR", "COLOR"), "ID", "DESCRIPCION"));
		pack();
	}

	/** true si el dialogo se cerro con Aceptar. */
	public boolean getAcepta() {
		return logAcepta;
	}

	/** Los ids de argColId de las existencias con su texto de argColTexto, cada id una vez. */
	private JAMRowSet getDistintos(String argColId, String argColTexto) throws SQLException {
		JAMRowSet rstDistintos = new JAMRowSet(new String[] { "ID", "DESCRIPCION" }, new int[] { Types.INTEGER, Types.VARCHAR });
		int intColId = rstStock.getColumnIndex(argColId);
		int intColTexto = rstStock.getColumnIndex(argColTexto);
		for (int i = 0; i < rstStock.getRowcount(); i++) {
			int intId = rstStock.getInt(i, intColId);
			if (rstDistintos.find("ID", intId))
				continue;
			rstDistintos.moveToInsertRow();
			rstDistintos.updateInt("ID", intId);
			rstDistintos.updateObject("DESCRIPCION", rstStock.getObject(i, intColTexto));
			rstDistintos.insertRow();
		}
		rstDistintos.moveToCurrentRow();
		return rstDistintos;
	}

	/** La suma de PYMINVE30_EXISTENCIA de las ubicaciones con el modelo, talla y color elegidos. */
	private double getExistencia() throws SQLException {
		int intColModelo = rstStock.getColumnIndex("RELA_SOCSYST10_MODELO");
		int intColTalla = rstStock.getColumnIndex("RELA_SOCSYST10_TALLA");
		int intColColor = rstStock.getColumnIndex("RELA_SOCSYST10_COLOR");
		int intColExistencia = rstStock.getColumnIndex("PYMINVE30_EXISTENCIA");
		double dblExistencia = 0;
		for (int i = 0; i < rstStock.getRowcount(); i++)
			if (rstStock.getInt(i, intColModelo) == cboModelo.getId() && rstStock.getInt(i, intColTalla) == cboTalla.getId()
					&& rstStock.getInt(i, intColColor) == cboColor.getId() && rstStock.getObject(i, intColExistencia) != null)
				dblExistencia += ((Number) rstStock.getObject(i, intColExistencia)).doubleValue();
		return dblExistencia;
	}

	/** Aceptar: con la verificacion de stock, una combinacion sin existencia se rechaza con un mensaje. */
	void doAcepta() throws SQLException {
		if (logVerificaStock && getExistencia() <= 0) {
			JAMUtil.showDialog("No hay existencia de " + cboModelo.getDescription() + " / " + cboTalla.getDescription() + " / "
					+ cboColor.getDescription() + JAMUtil.getCrlf() + "Elija otra combinacion de modelo, talla y color.", this);
			return;
		}
		logAcepta = true;
		setVisible(false);
	}

	private JPanel getPnlPrincipal() {
		if (pnlPrincipal == null) {
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPrincipal.add(getPnlCombos(), BorderLayout.CENTER);
			pnlPrincipal.add(getPnlBotones(), BorderLayout.SOUTH);
		}
		return pnlPrincipal;
	}

	private JPanel getPnlCombos() {
		if (pnlCombos == null) {
			pnlCombos = new JPanel();
			pnlCombos.setLayout(JAMUtil.JAMGridLayout(3, 2, 5, 5));
			pnlCombos.add(new JLabel("Modelo"));
			pnlCombos.add(getCboModelo());
			pnlCombos.add(new JLabel("Talla"));
			pnlCombos.add(getCboTalla());
			pnlCombos.add(new JLabel("Color"));
			pnlCombos.add(getCboColor());
		}
		return pnlCombos;
	}

	private JAMCombo getCboModelo() {
		if (cboModelo == null) {
			cboModelo = new JAMCombo();
			cboModelo.setPreferredSize(new Dimension(250, 25));
		}
		return cboModelo;
	}

	private JAMCombo getCboTalla() {
		if (cboTalla == null) {
			cboTalla = new JAMCombo();
			cboTalla.setPreferredSize(new Dimension(250, 25));
		}
		return cboTalla;
	}

	private JAMCombo getCboColor() {
		if (cboColor == null) {
			cboColor = new JAMCombo();
			cboColor.setPreferredSize(new Dimension(250, 25));
		}
		return cboColor;
	}

	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			pnlBotones.add(getBtoAceptar());
			pnlBotones.add(getBtoCancelar());
		}
		return pnlBotones;
	}

	private JAMButtonAceptar getBtoAceptar() {
		if (btoAceptar == null) {
			btoAceptar = new JAMButtonAceptar();
			btoAceptar.addActionListener(e -> {
				try {
					doAcepta();
				} catch (SQLException ex) {
					JAMUtil.showDialog(ex.getMessage(), this);
				}
			});
		}
		return btoAceptar;
	}

	private JAMButtonCancelar getBtoCancelar() {
		if (btoCancelar == null) {
			btoCancelar = new JAMButtonCancelar();
			btoCancelar.addActionListener(e -> {
				logAcepta = false;
				setVisible(false);
			});
		}
		return btoCancelar;
	}
}

/*
 * Shows a modal dialog with a grid of gift products for one id, where the user marks rows and
 * confirms, up to a set maximum. The constructor loads the grid once through start. Each doStartUp
 * call sets the maximum, clears the marks and blocks while the dialog is shown. After it returns,
 * the caller reads getAprovado and, when that is true, reads getIds. Accept builds getIds from the
 * marked rows, and only if the count of marks does not exceed the maximum.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import mx.com.dorlavio.jamcomponents.JAMNumeroPalabras;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Permite seleccionar regalos marcandolos en la grilla e indica cuantos se pueden elegir.
 */
public class PymVent10Regalos extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel pnlContenedor = null;
	private JPanel pnlPieMenu = null;
	private JAMGrid grdRegalos = null;
	/**
	 * True only after a successful accept; cancel and the title-bar close set it to false.
	 */
	private boolean logAprobado = false;
	private JDialog objThis = null;
	private JPanel pnlBotones = null;
	private JAMButtonCancelar btoCancelar = null;
	private JAMButtonAceptar btoAceptar = null;
	/**
	 * Filter value used once by the grid query in start.
	 */
	private int intIdSocSyst01 = 0;
	private JAMLabel lblMaximo = null;
	private int intMaxRegalos = 0;
	/**
	 * Result list. Each entry holds, in order, the product id, code, description, CONIMAGENES
	 * value and sale price. It is emptied at the start of each successful accept.
	 */
	private Vector <Vector> vct = new Vector<Vector>();


	/**
	 * The grid query runs here only, so later doStartUp calls reuse the same rows and only clear
	 * their marks.
	 */
	public PymVent10Regalos(int argIdSocSyst01) {
		objThis = this;
		intIdSocSyst01 = argIdSocSyst01;
		initialize();
	}

	private void initialize() {
		this.setSize(671, 344);
		this.setContentPane(getPnlContenedor());
		this.setTitle("JAM V2.01 Numeros de Serie");
		this.setResizable(false);
		this.setModal(true);
		this.setAlwaysOnTop(true);
		this.setLocationRelativeTo(null);
		JAMUtil.setCentraDialog(this);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				logAprobado = false;
			}
		});

		// A load failure is only printed; the dialog is still built and can be shown.
		try {
			start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Because the dialog is modal, setVisible(true) returns only after accept or cancel hides it.
	 * The label text comes from JAMNumeroPalabras for the maximum.
	 */
	public void doStartUp(int argMaximo) {
		JAMNumeroPalabras obj = new JAMNumeroPalabras();
		intMaxRegalos = argMaximo;
		lblMaximo.setText(obj.getPalabra(intMaxRegalos, 2));
		grdRegalos.setClearMarcadores();
		setVisible(true);
	}

	/**
	 * Turns on the mark column and loads the rows for intIdSocSyst01 into a sorted view. It hides
	 * every column, then shows four columns, sorted by code.
	 */
	private void start() throws Exception {

		grdRegalos.setMarcador(true);
		grdRegalos.setSortedView(new JAMSortedView(JAMClienteDB.getRowSets(new String [] {"Select * from GRID_PYMINVE10_PYMVENT10_REG where RELA_SOCSYST01 = " + intIdSocSyst01})[0]));
		grdRegalos.setAllColumnsVisible(false);
		grdRegalos.addSortKey("PYMINVE10_CODIGO");
		grdRegalos.getColumn("MARCA").setHeader("Marca");
		grdRegalos.getColumn("PYMINVE10_CODIGO").setHeader("Codigo");
		grdRegalos.getColumn("PYMINVE10_DESCRIPCION").setHeader("Producto");
		grdRegalos.getColumn("PYMINVE10_PVENTA").setHeader("Precio");


		grdRegalos.getColumn("MARCA").setVisible(true);
		grdRegalos.getColumn("PYMINVE10_CODIGO").setVisible(true);
		grdRegalos.getColumn("PYMINVE10_DESCRIPCION").setVisible(true);
		grdRegalos.getColumn("PYMINVE10_PVENTA").setVisible(true);


		grdRegalos.adjustcolumnWidht("MARCA",50);
		grdRegalos.adjustcolumnWidht("PYMINVE10_CODIGO",50);
		grdRegalos.adjustcolumnWidht("PYMINVE10_DESCRIPCION",300);
		grdRegalos.adjustcolumnWidht("PYMINVE10_PVENTA",100);
		grdRegalos.adjustcolumnWidht();
		grdRegalos.repaint();
	}

	public boolean getAprovado() {
		return logAprobado;
	}
	/**
	 * This method initializes pnlContenedor
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlContenedor() {
		if (pnlContenedor == null) {
			pnlContenedor = new JPanel();
			pnlContenedor.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlContenedor.add(getPnlPieMenu(), BorderLayout.SOUTH);
			pnlContenedor.add(getGrdRegalos(), BorderLayout.CENTER);
		}
		return pnlContenedor;
	}

	/**
	 * This method initializes pnlPieMenu
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlPieMenu() {
		if (pnlPieMenu == null) {
			pnlPieMenu = new JPanel();
			pnlPieMenu.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPieMenu.setPreferredSize(new Dimension(120, 50));
			pnlPieMenu.add(getPnlBotones(), BorderLayout.EAST);
			pnlPieMenu.add(getLblMaximo(), BorderLayout.CENTER);
		}
		return pnlPieMenu;
	}

	/**
	 * This method initializes grdRegalos
	 *
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid
	 */
	private JAMGrid getGrdRegalos() {
		if (grdRegalos == null) {
			grdRegalos = new JAMGrid();
			grdRegalos.setJamFont(new Font("Dialog", Font.BOLD, 18));
			grdRegalos.setTituloFont(new Font("Dialog", Font.BOLD, 18));
		}
		return grdRegalos;
	}

	/**
	 * This method initializes pnlBotones
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel();
			pnlBotones.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));
			pnlBotones.setPreferredSize(new Dimension(300, 21));
			pnlBotones.add(getBtoCancelar(), null);
			pnlBotones.add(getBtoAceptar(), null);
		}
		return pnlBotones;
	}

	/**
	 * This method initializes btoCancelar
	 *
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar
	 */
	private JAMButtonCancelar getBtoCancelar() {
		if (btoCancelar == null) {
			btoCancelar = new JAMButtonCancelar();
			btoCancelar.setFont(new Font("Dialog", Font.BOLD, 18));
			btoCancelar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					logAprobado = false;
					setVisible(false);
				}
			});
		}
		return btoCancelar;
	}

	/**
	 * This method initializes btoAceptar
	 *
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar
	 */
	private JAMButtonAceptar getBtoAceptar() {
		if (btoAceptar == null) {
			btoAceptar = new JAMButtonAceptar();
			btoAceptar.setFont(new Font("Dialog", Font.BOLD, 18));
			btoAceptar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The click does nothing unless exactly one grid row is selected.
					if (grdRegalos.getSelectedRows().length == 1) {
						try {
							// With a maximum of 2, zero, one or two marks are accepted, and three
							// gets the message with the dialog left open. Zero marks gives an
							// approved result with an empty list.
							if (grdRegalos.getCountMarcador() <= intMaxRegalos) {
								vct.removeAllElements();
								JAMRowSet rstTmp = grdRegalos.getRowset();
								rstTmp.beforeFirst();
								while (rstTmp.next()) {
									// Marked rows carry 1 in the marca column; the list follows
									// the rowset's row order.
									if (rstTmp.getInt("marca") == 1 ) {
										Vector<Object> vctt = new Vector<Object>();
										vctt.add(new Integer(rstTmp.getInt("ID_PYMINVE10")));
										vctt.add(rstTmp.getString("PYMINVE10_CODIGO"));
										vctt.add(rstTmp.getString("PYMINVE10_DESCRIPCION"));
										vctt.add(rstTmp.getInt("CONIMAGENES"));
										vctt.add(new Double(rstTmp.getDouble("PYMINVE10_PVENTA")));
										
										vct.add(vctt);
									}
								}
								logAprobado = true;
								setVisible(false);
							} else {
								JAMUtil.showDialog("Ha seleccionado mas regalos de los permitidos",objThis);
							}
						} catch (Exception e2) {
						}						
					}
				}
			});
		}
		return btoAceptar;
	}

	/**
	 * Returns the live list, not a copy; the next successful accept empties and refills it.
	 */
	public Vector<Vector> getIds() {
		return vct;
	}


	/**
	 * This method initializes lblMaximo
	 *
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel
	 */
	private JAMLabel getLblMaximo() {
		if (lblMaximo == null) {
			// Shows the allowed maximum set by doStartUp.
			lblMaximo = new JAMLabel(1);
			lblMaximo.setOpaque(false);
			lblMaximo.setHorizontalAlignment(SwingConstants.CENTER);
			lblMaximo.setJamFont(new Font("Dialog", Font.BOLD, 42));
			lblMaximo.setJamForeground(new Color(51, 153, 0));
		}
		return lblMaximo;
	}

}

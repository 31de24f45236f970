/*
 * Builds a modal dialog that lists proposed new products in an editable grid and lets the user
 * add, edit or delete them, then sends all grid changes to the server in one transaction. After
 * construction, setStarUp must be called: it loads five combo lists and the grid rows in one batch
 * of queries, sets up the grid columns and shows the dialog. Because the dialog is modal, that
 * call blocks until the dialog is hidden. Grid events drive the detail form: new and edit clear or
 * fill the fields, accept copies them into the grid's rowset, and delete needs supervisor approval
 * from the parent window. The Aceptar button writes the changes and sets the flag that getAprovado
 * reports.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedListener;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Dialogo de propuesta de nuevos productos del Punto de Venta.
 */
public class PymVent10Novedades extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;
	private JPanel pnlMain = null;
	private JPanel pnlBotones = null;
	private JAMButtonAceptar btoAcepta = null;
	private JAMButtonCancelar btoCancela = null;
	private JPanel pnlPie = null;
	/**
	 * Result the caller reads through getAprovado. It becomes true only after the transaction in
	 * doEventoAcepta succeeds, and Cancelar or closing the window sets it back to false.
	 */
	private boolean logAprobado = false;
	private JAMGridEditable grdNovedades = null;
	private JPanel pnlDatos = null;
	/**
	 * The dialog itself, used as the owner of error messages raised inside anonymous listeners,
	 * where this would refer to the listener instead.
	 */
	private PymVent10Novedades objThis = null;
	/**
	 * Parent point-of-sale window. It supplies the supervisor check for deletions and the company
	 * and grdCajas selections written into each row.
	 */
	private PymVent10PuntoDeVenta objThisCall = null;
	private JPanel pnlDatosTop = null;
	private JPanel pnlModelo = null;
	private JAMLabel lblModelo = null;
	private JAMCombo cboModelo = null;
	private JPanel pnlTalla = null;
	private JAMLabel lblTalla = null;
	private JAMCombo cboTalla = null;
	private JPanel pnlColor = null;
	private JAMLabel lblColor = null;
	private JAMCombo cboColor = null;
	private JPanel pnlCategoria = null;
	private JAMLabel lblCategoria = null;
	private JAMCombo cboCategoria = null;
	private JPanel pnlFamilia = null;
	private JAMLabel lblFamilia = null;
	private JAMCombo cboFamilia = null;
	private JPanel pnlDescripcion = null;
	private JAMLabel lblDescripcion = null;
	private JAMInputText txtDescripcion = null;
	private JAMAreaTexto txtNotas = null;
	/**
	 * Counter for temporary keys given to rows inserted in this dialog. It is pre-decremented, so
	 * the first new row gets -1 and the second gets -2, keeping new rows distinct from one
	 * another.
	 */
	private int intIdFalso = 0;

	/** Constructor de PymVent10Novedades. */
	public PymVent10Novedades(PymVent10PuntoDeVenta argPadre) {
		// Passing the parent to super makes the point-of-sale window the dialog's owner.
		super(argPadre);
		objThis = this;
		objThisCall = argPadre;
		// Builds the whole component tree, so the combos and the grid exist before setStarUp
		// assigns their models and data.
		initialize();
	}

	/** Inicializa el formulario (primer metodo que se carga). */
	public void setStarUp() {
		try {
			/** Carga los datos de los combos y del grid de novedades. */
			String arrSql[] = new String[6];
			// Each query's index is the index of its rowset in arrRst, so this order decides which
			// result feeds which combo and which feeds the grid.
			arrSql[0] = "Select * from CBO_PRODUCTOS_MODELOS";
			arrSql[1] = "Select * from CBO_PRODUCTOS_TALLAS";
			arrSql[2] = "Select * from CBO_PRODUCTOS_COLORES";
			arrSql[3] = "Select * from CBO_CATEGORIADEPRODUCTOS";
			arrSql[4] = "Select * from CBO_FAMILIADEPRODUCTOS";
			arrSql[5] = "Select * from GRID_PYMVENT60";
			// Runs all six queries in one call. If any of them throws, the rest of the setup is
			// skipped, the catch reports it, and the dialog is never shown.
			JAMRowSet arrRst[] = JAMClienteDB.getRowSets(arrSql);

			/** Varios combos. */
			cboModelo.setModel(new JAMComboView(arrRst[0], "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));
			// Every combo is keyed by ID_SOCSYST10 and displays SOCSYST10_FILTRO_DES.
			// doAltaModifica stores these ids in the RELA_SOCSYST10_* columns, and doLimpia passes
			// the stored values back to positionAt.
			cboTalla.setModel(new JAMComboView(arrRst[1], "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));
			cboColor.setModel(new JAMComboView(arrRst[2], "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));
			cboCategoria.setModel(new JAMComboView(arrRst[3], "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));
			cboFamilia.setModel(new JAMComboView(arrRst[4], "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));

			/** Para el grid. */
			grdNovedades.StartUp(arrRst[5], "PYMVENT60_CAB_NOVEDADES");
			// Sorts by description, then names and shows six columns. The CATEGORIA, FAMILIA,
			// MODELO, TALLA and COLOR columns hold text copies that doAltaModifica writes next to
			// the ids, so new and edited rows also show readable names.
			grdNovedades.getJAMGrid().addSortKey("PYMVENT60_DESCRIPCION");
			grdNovedades.getJAMGrid().getColumn("CATEGORIA").setHeader("Categoria");
			grdNovedades.getJAMGrid().getColumn("FAMILIA").setHeader("Familia");
			grdNovedades.getJAMGrid().getColumn("MODELO").setHeader("Modelo");
			grdNovedades.getJAMGrid().getColumn("TALLA").setHeader("Talla");
			grdNovedades.getJAMGrid().getColumn("COLOR").setHeader("Color");
			grdNovedades.getJAMGrid().getColumn("PYMVENT60_DESCRIPCION").setHeader("Descripcion");
			grdNovedades.getJAMGrid().getColumn("CATEGORIA").setVisible(true);
			grdNovedades.getJAMGrid().getColumn("FAMILIA").setVisible(true);
			grdNovedades.getJAMGrid().getColumn("MODELO").setVisible(true);
			grdNovedades.getJAMGrid().getColumn("TALLA").setVisible(true);
			grdNovedades.getJAMGrid().getColumn("COLOR").setVisible(true);
			grdNovedades.getJAMGrid().getColumn("PYMVENT60_DESCRIPCION").setVisible(true);
			// Widths are adjusted only after headers and visibility are set, so they fit the final
			// set of shown columns.
			grdNovedades.getJAMGrid().adjustcolumnWidht();
			grdNovedades.getJAMGrid().repaint();

			/** Muestra la ventana. */
			setVisible(true);
		} catch (Exception ex) {
			// Any exception during setup ends up here, and setVisible is skipped, so the dialog
			// stays hidden.
			JAMUtil.showDialog("Error : " + ex.getMessage(), objThis);
		}
	}

	/**
	 * This method initializes this.
	 * 
	 */
	private void initialize() {
		this.setSize(642, 382);
		this.setContentPane(getJContentPane());
		this.setTitle("JAM V2.01 Propuesta de nuevos productos");
		// Modal, so setVisible(true) in setStarUp returns only after Aceptar, Cancelar or closing
		// hides the dialog; the caller can then read getAprovado.
		this.setModal(true);
		this.setAlwaysOnTop(true);
		// A null reference centres the dialog on the screen.
		this.setLocationRelativeTo(null);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing from the title bar counts as a rejection, just like Cancelar.
				logAprobado = false;
			}
		});

	}

	/**
	 * This method devuelve el estatus de la aprobacion del cambio.
	 * 
	 * @return boolean true: Aprobado - false: Rechazado.
	 */
	public boolean getAprovado() {
		// Meaningful once the modal dialog has been hidden: true only if the last Aceptar sent its
		// transaction without an exception.
		return logAprobado;
	}

	/** Acepta el contenido y lo envia al server para su registro. */
	private void doEventoAcepta() throws Exception {
		// Collects the grid's pending writes under table PYMVENT60 with key ID_PYMVENT60 and sends
		// them as a single transaction.
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		write.addAction(grdNovedades.getRowSetWrite(), new String[] { "NAME=PYMVENT60;ID_PYMVENT60" });
		JAMClienteDB.setTransaction(write);
		// Reached only if setTransaction did not throw. On failure the flag stays false and the
		// dialog stays open.
		logAprobado = true;
		setVisible(false);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			jContentPane.setSize(new Dimension(474, 56));
			// The main panel fills the content pane and holds the grid with the button footer
			// beneath it.
			jContentPane.add(getPnlMain(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pnlMain
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new JPanel();
			pnlMain.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// The footer sits at the bottom with a fixed height of 50, and the grid takes the
			// remaining space.
			pnlMain.add(getPnlPie(), BorderLayout.SOUTH);
			pnlMain.add(getGrdNovedades(), BorderLayout.CENTER);
		}
		return pnlMain;
	}

	/**
	 * This method initializes pnlBotones
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel();
			// A horizontal gap of 7 separates Cancelar on the left from Aceptar, which fills the
			// rest of the 280-wide panel.
			pnlBotones.setLayout(JAMUtil.JAMBorderLayout(7, 5));
			pnlBotones.setPreferredSize(new Dimension(280, 50));
			pnlBotones.add(getBtoAcepta(), BorderLayout.CENTER);
			pnlBotones.add(getBtoCancela(), BorderLayout.WEST);
		}
		return pnlBotones;
	}

	/**
	 * This method initializes btoAcepta
	 * 
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar
	 */
	private JAMButtonAceptar getBtoAcepta() {
		if (btoAcepta == null) {
			btoAcepta = new JAMButtonAceptar();
			btoAcepta.setPreferredSize(new Dimension(140, 50));
			btoAcepta.setFont(new Font("Dialog", Font.BOLD, 18));
			// Any exception from the send is shown to the user, and the dialog remains open for
			// another try or a cancel.
			btoAcepta.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doEventoAcepta();
					} catch (Exception ex) {
						JAMUtil.showDialog(ex.getMessage());
					}
				}
			});
		}
		return btoAcepta;
	}

	/**
	 * This method initializes btoCancela
	 * 
	 * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar
	 */
	private JAMButtonCancelar getBtoCancela() {
		if (btoCancela == null) {
			btoCancela = new JAMButtonCancelar();
			btoCancela.setPreferredSize(new Dimension(140, 50));
			btoCancela.setFont(new Font("Dialog", Font.BOLD, 18));
			btoCancela.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without sending anything; rows changed in the grid are not
					// written by this path.
					logAprobado = false;
					setVisible(false);
				}
			});
		}
		return btoCancela;
	}

	/**
	 * This method initializes pnlPie
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlPie() {
		if (pnlPie == null) {
			pnlPie = new JPanel();
			pnlPie.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPie.setPreferredSize(new Dimension(100, 50));
			pnlPie.add(getPnlBotones(), BorderLayout.EAST);
		}
		return pnlPie;
	}

	/**
	 * This method initializes grdNovedades
	 * 
	 * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable
	 */
	private JAMGridEditable getGrdNovedades() {
		if (grdNovedades == null) {
			if (this == null) {
				grdNovedades = new JAMGridEditable();
			} else {
				// The detail panel with the combos and text fields is given to the grid as its
				// editing form.
				grdNovedades = new JAMGridEditable(getPnlDatos(), null);
			}
			grdNovedades.addJAMGridEditableListener(new JAMGridEditablePressedListener() {
				public void eventJAMGridEditable(JAMGridEditablePressedEvent e) {
					switch (e.getTipoEvent()) {
					case JAMGridEditablePressedEvent.NUEVO:
						// While a row is being entered or edited, both dialog buttons are disabled
						// so the batch cannot be sent or abandoned mid-edit. ACEPTA and CANCELA
						// enable them again.
						btoAcepta.setEnabled(false);
						btoCancela.setEnabled(false);
						try {
							// false: the form starts blank for a new row.
							doLimpia(false);
						} catch (SQLException ex) {
							JAMUtil.showDialog("Error : " + ex.getMessage(), objThis);
							// Marks the event as cancelled when the form could not be prepared, so
							// the grid can drop the operation.
							e.setCancela(true);
						}
						break;
					case JAMGridEditablePressedEvent.MODIFICA:
						btoAcepta.setEnabled(false);
						btoCancela.setEnabled(false);
						try {
							// true: the form is filled from the grid's current row.
							doLimpia(true);
						} catch (SQLException ex) {
							JAMUtil.showDialog("Error : " + ex.getMessage(), objThis);
							e.setCancela(true);
						}
						break;
					case JAMGridEditablePressedEvent.ACEPTA:
						btoAcepta.setEnabled(true);
						btoCancela.setEnabled(true);
						try {
							// Copies the form into the grid's rowset. If this fails, the message
							// is shown and the event is cancelled.
							doAltaModifica(e);
						} catch (Exception ex) {
							JAMUtil.showDialog(ex.getMessage(), objThis);
							e.setCancela(true);
						}
						break;
					case JAMGridEditablePressedEvent.CANCELA:
						btoAcepta.setEnabled(true);
						btoCancela.setEnabled(true);
						break;
					case JAMGridEditablePressedEvent.BORRA:
						/** Requiere autorizacion del supervisor. */
						if (!objThisCall.doSupervisar()) {
							e.setCancela(true);
						}
						break;
					default:
						break;
					}
				}
			});
		}
		return grdNovedades;
	}

	/** Carga o recarga la informacion del formulario. */
	private void doLimpia(boolean argTomaDatos) throws SQLException {
		/** Limpieza. */
		cboCategoria.positionAt(-1);
		// Every field is reset first, so a new row starts blank and an edit never keeps values
		// left over from an earlier row.
		cboFamilia.positionAt(-1);
		cboColor.positionAt(-1);
		cboTalla.positionAt(-1);
		cboModelo.positionAt(-1);
		txtDescripcion.setText("");
		txtNotas.setText("");

		/** Objeto y rowset. */
		if (argTomaDatos) {
			// Reads the rowset at its current position, which is the row being edited, and
			// positions each combo with the id stored in its RELA_SOCSYST10_* column.
			JAMRowSet rstTmp = grdNovedades.getJAMGrid().getRowset();
			cboCategoria.positionAt(rstTmp.getInt("RELA_SOCSYST10_CATEGORIA"));
			cboFamilia.positionAt(rstTmp.getInt("RELA_SOCSYST10_FAMILIA"));
			cboColor.positionAt(rstTmp.getInt("RELA_SOCSYST10_COLOR"));
			cboTalla.positionAt(rstTmp.getInt("RELA_SOCSYST10_TALLA"));
			cboModelo.positionAt(rstTmp.getInt("RELA_SOCSYST10_MODELO"));
			txtDescripcion.setText(rstTmp.getString("PYMVENT60_DESCRIPCION"));
			txtNotas.setText(rstTmp.getString("PYMVENT60_MEMO"));
		}
	}

	/** Realiza la edicion del grid. */
	private void doAltaModifica(JAMGridEditablePressedEvent e) throws Exception {
		// Works on the same rowset the grid displays, so the change appears in the grid before
		// Aceptar sends it.
		JAMRowSet rstWrite = grdNovedades.getJAMGrid().getRowset();
		if (e.getAlta()) {
			// A new row gets the next temporary key. With intIdFalso at 0, the first insert stores
			// -1 and the next stores -2.
			rstWrite.moveToInsertRow();
			rstWrite.updateInt("ID_PYMVENT60", --intIdFalso);
		} else {
			// For an edit, the updates below apply to the row the grid is currently on.
			rstWrite.moveToCurrentRow();
		}

		// Company comes from the parent's company combo, RELA_SOCWFLO01 from the current row of
		// the parent's grdCajas grid, and the user from JAMLibKernel. These are written on edits
		// as well, so an edited row takes the current selections.
		rstWrite.updateInt("RELA_SOCSYST01", objThisCall.objPymVent10.cboEmpresas.getId());
		rstWrite.updateInt("RELA_SOCWFLO01", objThisCall.objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
		rstWrite.updateInt("RELA_SOCUSUA02", JAMLibKernel.getIdUser());

		// Combo ids are written through updateIntCombo, and the same values are what doLimpia
		// reads back when the row is edited again.
		rstWrite.updateIntCombo("RELA_SOCSYST10_MODELO", cboModelo.getId());
		rstWrite.updateIntCombo("RELA_SOCSYST10_TALLA", cboTalla.getId());
		rstWrite.updateIntCombo("RELA_SOCSYST10_COLOR", cboColor.getId());
		rstWrite.updateIntCombo("RELA_SOCSYST10_CATEGORIA", cboCategoria.getId());
		rstWrite.updateIntCombo("RELA_SOCSYST10_FAMILIA", cboFamilia.getId());

		// Stores each combo's displayed text in the name columns the grid shows, keeping names in
		// step with the ids written above.
		rstWrite.updateString("CATEGORIA", cboCategoria.getDescription());
		rstWrite.updateString("FAMILIA", cboFamilia.getDescription());
		rstWrite.updateString("MODELO", cboModelo.getDescription());
		rstWrite.updateString("TALLA", cboTalla.getDescription());
		rstWrite.updateString("COLOR", cboColor.getDescription());

		rstWrite.updateString("PYMVENT60_DESCRIPCION", txtDescripcion.getText());
		rstWrite.updateString("PYMVENT60_MEMO", txtNotas.getText());
		// PYMVENT60_FAPL is set to JAMLibKernel.getFecha() on both inserts and edits.
		rstWrite.updateDateTime("PYMVENT60_FAPL", JAMLibKernel.getFecha());

		if (e.getAlta()) {
			// Adds the buffered row, then leaves insert mode so the rowset is back on a regular
			// row for later reads.
			rstWrite.insertRow();
			rstWrite.moveToCurrentRow();
		} else {
			rstWrite.updateRow();
		}

		// Asks the grid to pick up the inserted or updated row.
		grdNovedades.getJAMGrid().SearchForNewRecords();
	}

	/**
	 * This method initializes pnlDatos
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlDatos() {
		if (pnlDatos == null) {
			pnlDatos = new JPanel();
			pnlDatos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			// The six labelled fields sit at the top, and the notes area fills the rest of the
			// editing form.
			pnlDatos.setSize(new Dimension(544, 335));
			pnlDatos.add(getPnlDatosTop(), BorderLayout.NORTH);
			pnlDatos.add(getTxtNotas(), BorderLayout.CENTER);
		}
		return pnlDatos;
	}

	/**
	 * This method initializes pnlDatosTop
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlDatosTop() {
		if (pnlDatosTop == null) {
			pnlDatosTop = new JPanel();
			// Six rows in one column, filled in the order the panels are added below: category,
			// family, model, size, colour, description.
			pnlDatosTop.setLayout(JAMUtil.JAMGridLayout(6, 1, 5, 5));
			pnlDatosTop.setPreferredSize(new Dimension(21, 151));
			pnlDatosTop.add(getPnlCategoria(), null);
			pnlDatosTop.add(getPnlFamilia(), null);
			pnlDatosTop.add(getPnlModelo(), null);
			pnlDatosTop.add(getPnlTalla(), null);
			pnlDatosTop.add(getPnlColor(), null);
			pnlDatosTop.add(getPnlDescripcion(), null);
		}
		return pnlDatosTop;
	}

	/**
	 * This method initializes pnlModelo
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlModelo() {
		if (pnlModelo == null) {
			pnlModelo = new JPanel();
			pnlModelo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlModelo.add(getLblModelo(), BorderLayout.WEST);
			pnlModelo.add(getCboModelo(), BorderLayout.CENTER);
		}
		return pnlModelo;
	}

	/**
	 * This method initializes lblModelo
	 * 
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel
	 */
	private JAMLabel getLblModelo() {
		if (lblModelo == null) {
			lblModelo = new JAMLabel(1);
			// Every label uses the same 120 width, so the six input fields line up in one column.
			lblModelo.setPreferredSize(new Dimension(120, 21));
			lblModelo.setIconInput(1);
			lblModelo.setText("Modelo :");
		}
		return lblModelo;
	}

	/**
	 * This method initializes cboModelo
	 * 
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo
	 */
	private JAMCombo getCboModelo() {
		if (cboModelo == null) {
			// Created empty. Its model is set in setStarUp, before the dialog is shown and before
			// any grid event can call doLimpia on it.
			cboModelo = new JAMCombo();
		}
		return cboModelo;
	}

	/**
	 * This method initializes pnlTalla
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlTalla() {
		if (pnlTalla == null) {
			pnlTalla = new JPanel();
			pnlTalla.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlTalla.add(getLblTalla(), BorderLayout.WEST);
			pnlTalla.add(getCboTalla(), BorderLayout.CENTER);
		}
		return pnlTalla;
	}

	/**
	 * This method initializes lblTalla
	 * 
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel
	 */
	private JAMLabel getLblTalla() {
		if (lblTalla == null) {
			lblTalla = new JAMLabel(1);
			lblTalla.setPreferredSize(new Dimension(120, 21));
			lblTalla.setIconInput(1);
			lblTalla.setText("Talla :");
		}
		return lblTalla;
	}

	/**
	 * This method initializes cboTalla
	 * 
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo
	 */
	private JAMCombo getCboTalla() {
		if (cboTalla == null) {
			cboTalla = new JAMCombo();

		}
		return cboTalla;
	}

	/**
	 * This method initializes pnlColor
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlColor() {
		if (pnlColor == null) {
			pnlColor = new JPanel();
			pnlColor.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlColor.add(getLblColor(), BorderLayout.WEST);
			pnlColor.add(getCboColor(), BorderLayout.CENTER);
		}
		return pnlColor;
	}

	/**
	 * This method initializes lblColor
	 * 
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel
	 */
	private JAMLabel getLblColor() {
		if (lblColor == null) {
			lblColor = new JAMLabel(1);
			lblColor.setPreferredSize(new Dimension(120, 21));
			lblColor.setIconInput(1);
			lblColor.setText("Color :");
		}
		return lblColor;
	}

	/**
	 * This method initializes cboColor
	 * 
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo
	 */
	private JAMCombo getCboColor() {
		if (cboColor == null) {
			cboColor = new JAMCombo();

		}
		return cboColor;
	}

	/**
	 * This method initializes pnlCategoria
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlCategoria() {
		if (pnlCategoria == null) {
			pnlCategoria = new JPanel();
			pnlCategoria.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlCategoria.add(getLblCategoria(), BorderLayout.WEST);
			pnlCategoria.add(getCboCategoria(), BorderLayout.CENTER);
		}
		return pnlCategoria;
	}

	/**
	 * This method initializes lblCategoria
	 * 
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel
	 */
	private JAMLabel getLblCategoria() {
		if (lblCategoria == null) {
			lblCategoria = new JAMLabel(1);
			lblCategoria.setPreferredSize(new Dimension(120, 21));
			lblCategoria.setIconInput(1);
			lblCategoria.setText("Categoria :");
		}
		return lblCategoria;
	}

	/**
	 * This method initializes cboCategoria
	 * 
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo
	 */
	private JAMCombo getCboCategoria() {
		if (cboCategoria == null) {
			cboCategoria = new JAMCombo();
		}
		return cboCategoria;
	}

	/**
	 * This method initializes pnlFamilia
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlFamilia() {
		if (pnlFamilia == null) {
			pnlFamilia = new JPanel();
			pnlFamilia.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlFamilia.add(getLblFamilia(), BorderLayout.WEST);
			pnlFamilia.add(getCboFamilia(), BorderLayout.CENTER);
		}
		return pnlFamilia;
	}

	/**
	 * This method initializes lblFamilia
	 * 
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel
	 */
	private JAMLabel getLblFamilia() {
		if (lblFamilia == null) {
			lblFamilia = new JAMLabel(1);
			lblFamilia.setPreferredSize(new Dimension(120, 21));
			lblFamilia.setIconInput(1);
			lblFamilia.setText("Familia :");
		}
		return lblFamilia;
	}

	/**
	 * This method initializes cboFamilia
	 * 
	 * @return mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo
	 */
	private JAMCombo getCboFamilia() {
		if (cboFamilia == null) {
			cboFamilia = new JAMCombo();
		}
		return cboFamilia;
	}

	/**
	 * This method initializes pnlDescripcion
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlDescripcion() {
		if (pnlDescripcion == null) {
			pnlDescripcion = new JPanel();
			pnlDescripcion.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDescripcion.add(getLblDescripcion(), BorderLayout.WEST);
			pnlDescripcion.add(getTxtDescripcion(), BorderLayout.CENTER);
		}
		return pnlDescripcion;
	}

	/**
	 * This method initializes lblDescripcion
	 * 
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMLabel
	 */
	private JAMLabel getLblDescripcion() {
		if (lblDescripcion == null) {
			lblDescripcion = new JAMLabel(1);
			lblDescripcion.setPreferredSize(new Dimension(120, 21));
			lblDescripcion.setIconInput(1);
			lblDescripcion.setText("Descripcion :");
		}
		return lblDescripcion;
	}

	/**
	 * This method initializes txtDescripcion
	 * 
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMInputText
	 */
	private JAMInputText getTxtDescripcion() {
		if (txtDescripcion == null) {
			// Single-line description, stored in PYMVENT60_DESCRIPCION and used as the grid's sort
			// column.
			txtDescripcion = new JAMInputText();
		}
		return txtDescripcion;
	}

	/**
	 * This method initializes txtNotas
	 * 
	 * @return mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto
	 */
	private JAMAreaTexto getTxtNotas() {
		if (txtNotas == null) {
			// Free-text notes, stored in PYMVENT60_MEMO. This field fills the centre of the
			// editing form.
			txtNotas = new JAMAreaTexto();
		}
		return txtNotas;
	}

}

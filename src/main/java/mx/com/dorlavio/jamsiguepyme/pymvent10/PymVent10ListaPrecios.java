/*
 * Modal dialog that lets the user pick a price for one inventory item from its price rows,
 * optionally limited to one price list. The constructor stores the item, the default price and the
 * list, and then initialize loads the rows. With two or more rows the dialog is shown; with fewer,
 * a price may be chosen without showing it. Because the dialog is modal, the constructor returns
 * only once it is hidden, and callers then read getAprovado and getPrecio. Accept, double click
 * and PRECIO LISTA approve; Cancel and closing the window do not.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAccion;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10ListaPrecios extends JDialog
{
  private static final long serialVersionUID = 1L;
  private JPanel        pnlContenedor = null;
  private JPanel        pnlPieMenu = null;
  private JPanel        pnlBotones = null;
  private JAMButtonAceptar     btoAceptar = null;
  private JAMButtonCancelar    btoCancelar = null;
  private JAMGrid       grdPrecios = null;
  private int           intIdPymInve10 = 0;
  /**
   * Zero means all price lists; any other value keeps only the rows whose rela_socsyst10 matches
   * it.
   */
  private int           intIdPLista    = 0;
  private double        dblPrecio = 0;
  /**
   * Returned by PRECIO LISTA, and in initialize when the rowset does not hold exactly one row.
   */
  private double        dblPrecioDefault = 0;
  /**
   * Set true by each approving action and false by Cancel or by closing the window.
   */
  private boolean       logAprobado = false;
  private JAMButtonAccion btoPrecioLista = null;

  public PymVent10ListaPrecios(int argIdPymInve10,double argPrecioDefault,int argIdPLista)
  {
    intIdPymInve10 = argIdPymInve10;
    dblPrecioDefault = argPrecioDefault;
    intIdPLista      = argIdPLista;
    initialize();
  }

  /**
   * start fills grdPrecios, which exists only after getPnlContenedor has built it during
   * setContentPane, so that call must come first.
   */
  private void initialize()
  {
    this.setSize(566, 351);
    this.setContentPane(getPnlContenedor());
    this.setTitle("JAM V2.01 Lista de Precios");
    this.setResizable(false);
    this.setModal(true);
    this.setAlwaysOnTop(true);
    this.setLocationRelativeTo(null);
    JAMUtil.setCentraDialog(this);
    // Closing with the window button marks the choice as not approved but leaves dblPrecio as it
    // was.
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(java.awt.event.WindowEvent e)
      {
        logAprobado = false;
      }
    });

    try
    {
      // start returns false with zero or one grid row; in that case one row flagged
      // pyminve15_espreciolista = 1 gives its price, one unflagged row still shows the dialog, and
      // any other rowset count falls back to dblPrecioDefault.
      if (start())
        this.setVisible(true);
      else
      {
        // Set before the single-row case may still show the dialog; Cancel or closing that dialog
        // sets it back to false.
        logAprobado = true;
        try
        {
          JAMRowSet rstTmp = grdPrecios.getRowset();
          if (rstTmp.getRowcount() == 1)
          {
            rstTmp.first();
            if (rstTmp.getDouble("pyminve15_espreciolista") == 1)
              dblPrecio = rstTmp.getDouble("PYMINVE15_PRECIO");
            else
              this.setVisible(true);
          }
          else
            dblPrecio = dblPrecioDefault;

        }
        catch (SQLException e1)
        {
          // SQL Error
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Loads the item's price rows into grdPrecios, sorted on price, with only the description,
   * price, indicator and date columns visible; it returns true when there is more than one row,
   * which tells initialize to show the dialog.
   */
  private boolean start() throws Exception
  {
    String[] arrSqls = new String[1];

    if (intIdPLista == 0)
      arrSqls[0] = "Select * from GRID_PYMINVE15(" + intIdPymInve10 + ")";
    else
      arrSqls[0] = "Select * from GRID_PYMINVE15(" + intIdPymInve10 + ") where rela_socsyst10 = " + intIdPLista;


    // JAMSortedView wraps the first rowset returned by the single query.
    grdPrecios.setSortedView(new JAMSortedView(JAMClienteDB.getRowSets(arrSqls)[0]));
    grdPrecios.setAllColumnsVisible(false);
    grdPrecios.addSortKey("PYMINVE15_PRECIO");
    grdPrecios.getColumn("PYMINVE15_DESCRIPCION").setHeader("Concepto");
    grdPrecios.getColumn("PYMINVE15_PRECIO").setHeader("Precio");
    grdPrecios.getColumn("PYMINVE15_INDICADOR").setHeader("Indicador");
    grdPrecios.getColumn("PYMINVE15_FAPL").setHeader("Fecha");
    grdPrecios.getColumn("PYMINVE15_DESCRIPCION").setVisible(true);
    grdPrecios.getColumn("PYMINVE15_PRECIO").setVisible(true);
    grdPrecios.getColumn("PYMINVE15_INDICADOR").setVisible(true);
    grdPrecios.getColumn("PYMINVE15_FAPL").setVisible(true);
    grdPrecios.adjustcolumnWidht("PYMINVE15_DESCRIPCION",300);
    grdPrecios.adjustcolumnWidht("PYMINVE15_PRECIO",100);
    grdPrecios.adjustcolumnWidht("PYMINVE15_INDICADOR",150);
    grdPrecios.adjustcolumnWidht("PYMINVE15_FAPL",100);
    grdPrecios.adjustcolumnWidht();
    grdPrecios.repaint();


    if (grdPrecios.getRowCountReal() <= 1)
      return false;
    else
      return true;

  }

  /**
   * Meaningful only once the constructor has returned, because the modal dialog blocks until it is
   * hidden.
   */
  public boolean getAprovado()
  {
    return logAprobado;
  }

  /**
   * 0 after Cancel; otherwise the chosen row's price or dblPrecioDefault, depending on which path
   * approved.
   */
  public double getPrecio()
  {
    return dblPrecio;
  }

  /**
   * This method initializes pnlContenedor
   *
   * @return javax.swing.JPanel
   */
  private JPanel getPnlContenedor()
  {
    if (pnlContenedor == null)
    {
      pnlContenedor = new JPanel();
      pnlContenedor.setLayout(JAMUtil.JAMBorderLayout(5,5));
      pnlContenedor.add(getPnlPieMenu(), java.awt.BorderLayout.SOUTH);
      pnlContenedor.add(getGrdPrecios(), java.awt.BorderLayout.CENTER);
    }
    return pnlContenedor;
  }

  /**
   * This method initializes pnlPieMenu
   *
   * @return javax.swing.JPanel
   */
  private JPanel getPnlPieMenu()
  {
    if (pnlPieMenu == null)
    {
      pnlPieMenu = new JPanel();
      pnlPieMenu.setLayout(JAMUtil.JAMBorderLayout(5,5));
      pnlPieMenu.setPreferredSize(new java.awt.Dimension(120,50));
      pnlPieMenu.add(getPnlBotones(), java.awt.BorderLayout.EAST);
      pnlPieMenu.add(getBtoPrecioLista(), java.awt.BorderLayout.CENTER);
    }
    return pnlPieMenu;
  }

  /**
   * This method initializes pnlBotones
   *
   * @return javax.swing.JPanel
   */
  private JPanel getPnlBotones()
  {
    if (pnlBotones == null)
    {
      pnlBotones = new JPanel();
      pnlBotones.setLayout(JAMUtil.JAMGridLayout(1,2,5,5));
      pnlBotones.setPreferredSize(new java.awt.Dimension(300,21));
      pnlBotones.add(getBtoCancelar(), null);
      pnlBotones.add(getBtoAceptar(), null);
    }
    return pnlBotones;
  }

  /**
   * This method initializes btoAceptar
   *
   * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar
   */
  private JAMButtonAceptar getBtoAceptar()
  {
    if (btoAceptar == null)
    {
      btoAceptar = new JAMButtonAceptar();
      btoAceptar.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
      btoAceptar.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          // Accept does nothing, and the dialog stays open, unless exactly one row is selected.
          if (grdPrecios.getSelectedRows().length == 1)
          {
            logAprobado = true;

            try
            {
              // The price comes from the grid's rowset; if the read fails, the earlier dblPrecio
              // is kept but the choice is still approved.
              dblPrecio = grdPrecios.getRowset().getDouble("PYMINVE15_PRECIO");
            }
            catch (SQLException e1)
            {
            }

            setVisible(false);
          }

        }
      });
    }
    return btoAceptar;
  }

  /**
   * This method initializes btoCancelar
   *
   * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar
   */
  private JAMButtonCancelar getBtoCancelar()
  {
    if (btoCancelar == null)
    {
      btoCancelar = new JAMButtonCancelar();
      btoCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
      btoCancelar.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          // Cancel clears the price as well as the approval, unlike closing the window.
          logAprobado = false;
          dblPrecio   = 0;

          setVisible(false);
        }
      });
    }
    return btoCancelar;
  }

  /**
   * This method initializes grdPrecios
   *
   * @return mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid
   */
  private JAMGrid getGrdPrecios()
  {
    if (grdPrecios == null)
    {
      grdPrecios = new JAMGrid();
      JTable zxGrid = grdPrecios.retornaGrilla();

      zxGrid.addMouseListener(new java.awt.event.MouseAdapter()
      {
        public void mouseClicked(java.awt.event.MouseEvent e)
        {
          try
          {
            // A double click anywhere on the table approves and takes the price; if reading the
            // price throws, approval is already set but the dialog stays open.
            if (e.getClickCount() == 2)
            {
              logAprobado = true;
              dblPrecio = grdPrecios.getRowset().getDouble("PYMINVE15_PRECIO");
              setVisible(false);
            }
          }
          catch (Exception e1)
          {
          }
        }
      });
    }
    return grdPrecios;
  }

  /**
   * This method initializes btoPrecioLista
   *
   * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAccion
   */
  private JAMButtonAccion getBtoPrecioLista()
  {
    if (btoPrecioLista == null)
    {
      btoPrecioLista = new JAMButtonAccion();
      btoPrecioLista.setText("PRECIO LISTA");
      btoPrecioLista.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
      btoPrecioLista.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          // Approves with the default price passed to the constructor and ignores any selection.
          logAprobado = true;
          dblPrecio = dblPrecioDefault;
          setVisible(false);
        }
      });
    }
    return btoPrecioLista;
  }
}

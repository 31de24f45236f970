package mx.com.dorlavio.jamsiguepyme.pymvent10;
import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10PuntoDeVenta extends JFrame {

  private static String STK_SALIDA = "PV-SA";
  
  public static String ID_PYMVENT40 = "ID_PYMVENT40";
  public static String PYMVENT40_DOCNRO = "PYMVENT40_DOCNRO";
  public static String PYMVENT40_VIGENCIA = "PYMVENT40_VIGENCIA";
  public static String PYMVENT40_NOTAS = "PYMVENT40_NOTAS";
  
  private JPanel pnlFondo = null;
  
  public JToggleButton btoChkAbreTiquets = null;
  private JButton btoDescuentos = null;
  private JButton btoApartados = null;
  private JButton btoReImprimir = null;
  private JButton btoCancelaTicket = null;
  private JButton btoDevoluciones = null;
  private JButton btoPresupuesto = null;
  
  public JAMLabel lblImporte = null;
  public JAMLabel lblTotal = null;
  public JAMLabel lblInformacion = null;
  
  public JAMTab tabMain = null;
  public JAMGrid grdDetalle = null;
  private JAMGrid grdBusqueda = null;
  public JAMCombo cboVendedor = null;
  
  private JAMInputNumber dblTemp = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
  private JAMInputText txtCuenta = null;
  
  public JAMRowSet rstTroncal = null;
  
  public PymVent10Ticket objTicket = null;
  
  public PymVent10 objPymVent10 = null;
  private PymVent10Clientes objTabClientes = null;
  private PymVent10PuntoDeVenta objThis = null;
  private PymVent10Supervisor objSupervisar = null;
  
  public PymVent10Cambios objCambios = null;
  public PymVent10Notas objNotas = null;
  
  public Hashtable<String, Object> htbPresup = new Hashtable<String, Object>();
  
  
  private int intIdFalsoDetalle;

  private Vector<Integer> vctIdsSeries = new Vector<Integer>();
  
  public int intContRegalos = 0;


  public void doImprimeDevoluciones(JAMRowSet argTroncal, JAMGrid argDetalle)
  {
    try {
      // The header row must be current before its fields are read. Errors are reported as ERROR
      // 113.
      argTroncal.first();

      objTicket.setNombreComercial(objPymVent10.cboEmpresas.getDescription());
      objTicket.setTicket(argTroncal.getInt("ID_PYMVENT20"),argTroncal.getString("PYMVENT20_DOCNRO"));
      objTicket.setRowSetsDevoluciones(argTroncal, argDetalle, objPymVent10.grdCajas.getRowset(), 
                                       objPymVent10.rstClientes);
      objTicket.setPrintRightNowDevoluciones();
    } catch (Exception eg) {
      objPymVent10.showDialog("ERROR 113 : " + eg.getMessage(), objThis);
    }
  }
  
  /**
   * ID of the stock concept whose code is STK_SALIDA ("PV-SA").
   */
  public int getIdConceptoSalidaStock() throws Exception
  {
    return objPymVent10.rstConceptosStock.findID("PYMINVE50_CODIGO", STK_SALIDA, "ID_PYMINVE50"); 
  }
  
  /**
   * Loads ticket argId in one of two modes. With the box closed it shows the stored ticket for
   * reprint or cancel. With the box open it brings that ticket's lines with a pending balance, or
   * its quote lines, into the current ticket. Returns false when the ticket does not exist, or in
   * open mode when it has no such lines.
   */
  private boolean doTraerTicketAnterior(int argId) throws Exception
  {
    String[] arrSql = new String[3];
    JAMRowSet[] arrRst;
    boolean isPresupuesto = false;
    double dblTotCam = 0;
    
    if (!btoChkAbreTiquets.isSelected()) {
      arrSql[0] = "Select * from PYMVENT20_CAB_TICKETS where id_pymvent20 = " + argId;
      arrSql[1] = "Select * from GRID_PYMVENT21_PV where rela_pymvent20 = " + argId;
      arrSql[2] = "Select * from GRID_PYMVENT22 where rela_pymvent20 = " + argId;
    } else {
      arrSql[0] = "Select RELA_PYMVENT24 from PYMVENT20_CAB_TICKETS where id_pymvent20 = " + argId;
      arrSql[1] = "Select * from GRID_PYMVENT21_PV where rela_pymvent20 = " + argId + " and " + 
                  "(PYMVENT21_ADEUDO > 0 or pymvent20_presupuesto = 1)";
    }
    arrRst = JAMClienteDB.getRowSets(arrSql);
    
    if (arrRst[0].getRowcount() == 0) {
      JAMUtil.showDialog("El Ticket Ingresado no es Valido",objThis);
      return false;
    }
    
    if (!btoChkAbreTiquets.isSelected()) {
      btoReImprimir.setEnabled(true);
      btoCancelaTicket.setEnabled(true);
    }
    
    // Only the first detail row decides whether the ticket is treated as a quote.
    if (arrRst[1].getRowcount() != 0) {
      arrRst[1].first();
      if (arrRst[1].getInt("pymvent20_presupuesto") == 1 ) {
        if (isPresupuesto != true) {
          isPresupuesto = true;
        }  
      }  
    }  
    
    if (!btoChkAbreTiquets.isSelected()) {
      rstTroncal = arrRst[0];
      rstTroncal.setName("-1");

      doFormateaGrillaDetalles(arrRst[1]);

      objCambios.setRowSet(arrRst[2]);
      
      JAMRowSet rstTmp = getRowSetCambios();
      dblTotCam = 0;
      rstTmp.beforeFirst();
      while (rstTmp.next()) {
        dblTotCam += rstTmp.getDouble("PYMVENT22_IMPORTE");
      }  
      objCambios.txtCambioTotal.setNumber(dblTotCam, 2);

      rstTroncal.first();
      cboVendedor.positionAt(rstTroncal.getInt("RELA_SRHMAIN10_VENDEDOR"));

      if (rstTroncal.getInt("RELA_PYMVENT24") != 0) {
        String[] strCliente = getCliente();
        if (!strCliente[0].equalsIgnoreCase("")) {
          grdDetalle.setTitulo(strCliente[0]);
          grdDetalle.setTituloReferencia(strCliente[1]);
        }  
      }  
      
      objNotas.setGrilla(rstTroncal.getInt("ID_PYMVENT20"));
      objNotas.setNotas(rstTroncal.getString("PYMVENT20_NOTAS"));
      objNotas.setNotasTicket(rstTroncal.getString("PYMVENT20_NOTAS_PRINTER"));
      tabMain.setEnabledAt(4, true);
    } else {
      if (arrRst[1].getRowcount() == 0) {
        return false;
      }

      JAMRowSet rstTmp = arrRst[1];
      rstTmp.beforeFirst();
      while (rstTmp.next()) {
        double dblAdeudo = rstTmp.getDouble("PYMVENT21_ADEUDO");
        int intID = rstTmp.getInt("ID_PYMVENT21");
        int intPadre = rstTmp.getInt("RELA_PYMVENT21");

        rstTmp.moveToCurrentRow();
        rstTmp.updateInt("RELA_PYMVENT20", doAddTroncal());
        // Copied lines get decreasing negative IDs from intIdFalsoDetalle, so they never match an
        // ID already stored for a ticket.
        rstTmp.updateInt("ID_PYMVENT21", --intIdFalsoDetalle);
        if (isPresupuesto != true) {
          // A line that already has a parent keeps it, so the link always points back to the first
          // line in the chain.
          if (intPadre == 0) {
            rstTmp.updateInt("RELA_PYMVENT21", intID);
          }
          // A pending balance is charged as a new line worth exactly the debt. Its stock flag is
          // set to 0, discounts and debt are cleared, and unit, subtotal and total all become the
          // old PYMVENT21_ADEUDO.
          setDefaultFlagStockDetalle(rstTmp, 0);
          rstTmp.updateDouble("PYMVENT21_ADEUDO", 0);
          rstTmp.updateDouble("PYMVENT21_DESCUENTOS", 0);
          rstTmp.updateDouble("PYMVENT21_IMPOUNITARIO", dblAdeudo);
          rstTmp.updateDouble("PYMVENT21_IMPOSUBTOTAL", dblAdeudo);
          rstTmp.updateDouble("PYMVENT21_TOTAL", dblAdeudo);
        }
        rstTmp.updateRow();
      }

      doFormateaGrillaDetalles(rstTmp);
      
      tabMain.setEnabledAt(4, true);

      arrRst[0].first();
      if (arrRst[0].getInt("RELA_PYMVENT24") != 0) {
        rstTroncal.first();
        rstTroncal.moveToCurrentRow();
        rstTroncal.updateInt("RELA_PYMVENT24", arrRst[0].getInt("RELA_PYMVENT24"));
        rstTroncal.updateRow();
        rstTroncal.first();
          
        String[] strCliente = getCliente();
        if (!strCliente[0].equalsIgnoreCase("")) {
          grdDetalle.setTitulo(strCliente[0]);
          grdDetalle.setTituloReferencia(strCliente[1]);
        }
      }    

    }
      
    if (grdDetalle.getRowCountReal() != 0) {
      grdDetalle.setSelectionRemove(0, 0);   
    
      grdDetalle.getRowset().first();
      dblTemp.setNumber(grdDetalle.getRowset().getDouble("PYMVENT21_TOTAL"), 2);
      lblImporte.setText(dblTemp.getNumber().toString());
      // A cancelled ticket, or one with a return voucher, cannot be cancelled again. Each
      // condition appends its own suffix to the info label.
      if (!btoChkAbreTiquets.isSelected() &&rstTroncal.getInt("PYMVENT20_CANCELADO") == 1) {
        lblInformacion.setText(lblInformacion.getText().concat(" CANCELADO"));
        btoCancelaTicket.setEnabled(false);
      }  
      if (!btoChkAbreTiquets.isSelected() && rstTroncal.getDouble("PYMVENT20_DEVOLUCION") != 0) {
        lblInformacion.setText(lblInformacion.getText().concat(" CON VALE DE DEVOLUCION"));
        btoCancelaTicket.setEnabled(false);
      }  
    }  
    
    // Quote lines get the default stock flag again, and the quote header is kept in htbPresup. The
    // map is cleared first, so it only ever holds the quote just loaded.
    if (isPresupuesto) {
      JAMRowSet rstDetPres = grdDetalle.getRowset();
      rstDetPres.beforeFirst();
      
      while(rstDetPres.next()) {
        rstDetPres.moveToCurrentRow();
        setDefaultFlagStockDetalle(rstDetPres, null);
        rstDetPres.updateRow();
      }
      
      grdDetalle.getRowset().first();
      JAMRowSet arrCabPre = JAMClienteDB.getRowSets
                         (new String[]{"Select * from PYMVENT40_CAB_PRESUPUESTO where RELA_PYMVENT20 = " + argId})[0];
      arrCabPre.first();
      objNotas.setNotas(arrCabPre.getString("PYMVENT40_NOTAS"));
      String cVigencia = "";
      // The quoted slashes are literal, giving for example 05/03/2024.
      SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
      cVigencia = sdf.format(arrCabPre.getDateTime("PYMVENT40_VIGENCIA"));
      String strMensajePres = "Presupuesto No. : " + arrCabPre.getString("PYMVENT40_DOCNRO") +
                              JAMUtil.getCrlf() + "Vencimiento : " + cVigencia;
      htbPresup.clear();
      htbPresup.put(ID_PYMVENT40, new Integer(arrCabPre.getInt("ID_PYMVENT40")));
      htbPresup.put(PYMVENT40_DOCNRO, arrCabPre.getString("PYMVENT40_DOCNRO"));
      htbPresup.put(PYMVENT40_VIGENCIA, arrCabPre.getDateTime("PYMVENT40_VIGENCIA"));
      htbPresup.put(PYMVENT40_NOTAS, arrCabPre.getString("PYMVENT40_NOTAS"));
      JAMUtil.showDialogInf(strMensajePres,objThis);
    }  
    
    return true;
  }

  /**
   * A null logString leaves the toggle as it is. Either way the account field, total, series IDs
   * and gift counter are reset.
   */
  public void doEventoBtoChkAbreTiquets(String logString) {
    if(logString != null) {
      boolean logSelect = JAMUtil.JAMConvBoolean(logString);
        btoChkAbreTiquets.setSelected(logSelect);
    }
    
    if (btoChkAbreTiquets.isSelected()) {      
      objNotas.doStarUp();
      tabMain.setEnabledAt(4, true);
      btoDevoluciones.setEnabled(false);
      btoApartados.setEnabled(true);
      btoDescuentos.setEnabled(true);
      btoPresupuesto.setEnabled(true);
      btoChkAbreTiquets.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cajaabierta.png")));
    } else {  
      tabMain.setEnabledAt(4, false);
      btoDevoluciones.setEnabled(true);
      btoApartados.setEnabled(false);
      btoDescuentos.setEnabled(false);
      btoPresupuesto.setEnabled(false);
      btoChkAbreTiquets.setIcon(new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/cajacerrada.png")));
      // Tab 4 is disabled while the box is closed, so it cannot stay selected.
      if (tabMain.getSelectedIndex() == 4) {
        tabMain.setSelectedIndex(0);
      }  
      doSendMensajeVisor("C", 0, "X", "X", 0);
    }
    
    txtCuenta.setText("");
    lblTotal.setText("0.00");
    vctIdsSeries.removeAllElements();
    
    intContRegalos = 0;
  }
  
  /**
   * Approval is skipped when the supervisor is also the cashier, or when the supervision candado
   * is off. Otherwise the supervisor dialog decides. An error denies.
   */
  public boolean doSupervisar()
  {
    try {
      if (objPymVent10.grdCajas.getRowset().getInt("RELA_SRHMAIN10_SUPERVISOR")
          == objPymVent10.grdCajas.getRowset().getInt("rela_srhmain10_CAJERO")) {
        return true;        
      }  
      
      if (!objPymVent10.getCandados().getSiCandado("PYMVENT01_SUPERVISA")) {
        return true;
      }  

      objSupervisar.setStarUp(objPymVent10.grdCajas.getRowset().getString("SUPERVISOR"),
            objPymVent10.grdCajas.getRowset().getString("SOCUSUA02_PASSWORD"));
        
      return objSupervisar.getAprovado();
    } catch (Exception eg) {
      objPymVent10.showDialog("ERROR 114 : " + eg.getMessage(), objThis);
      return false;
    }
  }
  
  /**
   * Both 1 and -1 count as deducting stock. Any read error answers false.
   */
  public boolean getDescuentaStock() 
  {
    try {
      JAMRowSet rstDet = grdDetalle.getRowset();
      if (rstDet.getInt("PYMVENT21_DESCUENTA_STOCK") != 0) {
        return true;
      } else {
        return false;
      }  
    } catch (Exception eg){
      return false;
    }
  } 

  /**
   * A null argValor selects the default flag: -1 when stock is shared, 1 otherwise. Any other
   * value is stored as given.
   */
  public void setDefaultFlagStockDetalle(JAMRowSet argRowSet, Integer argValor) throws Exception
  { 
    if (argValor == null) {
      if (objPymVent10.getCandados().getSiCandado("PYMVENT01_STOCKCOMPARTIDO")) {
        argRowSet.updateInt("PYMVENT21_DESCUENTA_STOCK", -1);
      } else {  
        argRowSet.updateInt("PYMVENT21_DESCUENTA_STOCK", 1);
      }  
    } else {
      argRowSet.updateInt("PYMVENT21_DESCUENTA_STOCK", argValor);
    }  
  }  
  
  /**
   * Parses the label text, so lblTotal must always hold a plain number such as "0.00". Otherwise a
   * NumberFormatException is thrown.
   */
  public double getTotal()
  {
    return new Double(lblTotal.getText()).doubleValue();
  }
  
  public String[] getCliente() throws Exception 
  {
    return objTabClientes.getCliente(rstTroncal.getInt("RELA_PYMVENT24"));
  }  
  
  public boolean doValidaStock() 
  {
    boolean logReto = false;

    return logReto;
  }
  
  /**
   * Adjusts the cached STOCK of one product in both the search grid and objPymVent10.rstProductos,
   * keeping them equal. An argCantidadOld of -1 marks a new line, so stock drops by the full
   * amount (10 - 3 = 7). Otherwise the old amount is put back before the new one is taken (7 + 3 -
   * 5 = 5). A non-positive amount adds its absolute value back (5 + 2 = 7).
   */
  public double doDescuentaStock(double argCantidad, double argCantidadOld, int argIdPymINve10)
  {
    double dblRetoCantidad = argCantidad;
    JAMRowSet rstGrilla = null;
    int intKIT = 0;
    double dblStockAct = 0;

    try {
      try {
        // If reading the current row throws, the catch falls back to a direct find.
        rstGrilla = grdBusqueda.getRowset();
        if (rstGrilla.getInt("ID_PYMINVE10") != argIdPymINve10) {
          rstGrilla.find("ID_PYMINVE10", argIdPymINve10);
        }  
      } catch(Exception eg) {
        rstGrilla.find("ID_PYMINVE10", argIdPymINve10);
      }  
      
      try {
        if (objPymVent10.rstProductos.getInt("ID_PYMINVE10") != argIdPymINve10) {
          objPymVent10.rstProductos.find("ID_PYMINVE10", argIdPymINve10);
        }  
      } catch(Exception eg) {
        objPymVent10.rstProductos.find("ID_PYMINVE10", argIdPymINve10);
      }  

      dblStockAct = objPymVent10.rstProductos.getDouble("STOCK");
      intKIT = objPymVent10.rstProductos.getInt("KIT");
      if (dblRetoCantidad > 0) { 
        if (argCantidadOld == -1) {
          
          rstGrilla.moveToCurrentRow();
          rstGrilla.updateDouble("STOCK", dblStockAct - dblRetoCantidad);
          rstGrilla.updateRow();
          
          objPymVent10.rstProductos.moveToCurrentRow();
          objPymVent10.rstProductos.updateDouble("STOCK", dblStockAct - dblRetoCantidad);
          objPymVent10.rstProductos.updateRow();
        } else {
          // With this candado on, a request above the available stock (current plus old amount) is
          // refused. Nothing is updated and the available amount comes back negated (stock 2, old
          // 1, request 5 returns -3). Callers must treat a negative result as a refusal.
          if (objPymVent10.getCandados().getSiCandado("PYMVENT01_STOCKNEGATIVO")) {
            if (dblRetoCantidad > dblStockAct + argCantidadOld) {
              return (dblStockAct + argCantidadOld) * -1;
            }  
          }  

          rstGrilla.moveToCurrentRow();
          rstGrilla.updateDouble("STOCK", dblStockAct + argCantidadOld - dblRetoCantidad);
          rstGrilla.updateRow();

          objPymVent10.rstProductos.moveToCurrentRow();
          objPymVent10.rstProductos.updateDouble("STOCK", dblStockAct + argCantidadOld - dblRetoCantidad);
          objPymVent10.rstProductos.updateRow();
        }  
      } else {
        rstGrilla.moveToCurrentRow();
        rstGrilla.updateDouble("STOCK", dblStockAct + dblRetoCantidad * -1);
        rstGrilla.updateRow();
        
        objPymVent10.rstProductos.moveToCurrentRow();
        objPymVent10.rstProductos.updateDouble("STOCK", dblStockAct + dblRetoCantidad * -1);
        objPymVent10.rstProductos.updateRow();
      }  
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
    
    try {
      // For a kit, each part is processed recursively with the part quantity times the kit
      // quantity (2 per kit x 3 kits = 6).
      if (intKIT != 0) {
        String[] arrSQL = new String[1];
        arrSQL[0] = "Select RELA_PYMINVE10_PARTE, pyminve14_cantidad from PYMINVE14_DET_PARTES where RELA_PYMINVE10 = " + argIdPymINve10;
        JAMRowSet[] arrSql = JAMClienteDB.getRowSets(arrSQL);
        
        double dblCantiParte = 0;
        arrSql[0].beforeFirst();
        while (arrSql[0].next()) {
          dblCantiParte = arrSql[0].getDouble("pyminve14_cantidad") * dblRetoCantidad;
          doDescuentaStock(dblCantiParte, dblCantiParte * -1, arrSql[0].getInt("RELA_PYMINVE10_PARTE"));
        }
      } else {
        return dblRetoCantidad;
      }  
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
    
    return dblRetoCantidad;
  }

  public JAMRowSet getRowSetCliente()
  {
    return objTabClientes.getRowSetCliente(); 
  }

  /**
   * Any lookup error counts as no credit.
   */
  public boolean isConCredito()
  {
    try {
      if (objPymVent10.grdRendicion.getRowset().find("SOCSYST10_CODIGO_EXT1", "CREDITO")) {
        return true;        
      } else if (objPymVent10.grdRendicion.getRowset().find("SOCSYST10_CODIGO_EXT1", "CREDITO-ON2")) {
        return true;                
      }  
    } catch (Exception e) {
    }  
    
    return false;
  }  

  /**
   * Applies the client's general percentage (strCliente[2]) to every line, replacing earlier
   * discounts. It uses the first discount concept in rstDescuentos. Subtotal 200 at 15% gives
   * discount 30 and total 170.
   */
  public void doAplicaDescuentoPorCiente() throws Exception
  {
    JAMRowSet rstTempDet = grdDetalle.getRowset();

    rstTroncal.first();
    if (rstTroncal.getInt("RELA_PYMVENT24") != 0) {
      String[] strCliente = getCliente();
      if (!strCliente[0].equalsIgnoreCase("")) {
        double dblDescuentoGral = new Double(strCliente[2]).doubleValue();
        if (dblDescuentoGral != 0) {
          if (objPymVent10.rstDescuentos.getRowcount() != 0) {
            double dblTotal = 0;
            double dblDescun = 0;

            objPymVent10.rstDescuentos.first();
            int intIdSicCont02 = objPymVent10.rstDescuentos.getInt("ID_SICCONT02");
            
            rstTempDet.beforeFirst();
            while (rstTempDet.next()) {
              dblTotal = rstTempDet.getDouble("PYMVENT21_IMPOSUBTOTAL");
              dblDescun = dblTotal * dblDescuentoGral / 100;

              rstTempDet.moveToCurrentRow();          
              rstTempDet.updateInt("RELA_SICCONT02", intIdSicCont02);
              rstTempDet.updateDouble("PYMVENT21_PORCENTAJE", dblDescuentoGral);
              rstTempDet.updateDouble("PYMVENT21_DESCUENTOS", dblDescun);
              rstTempDet.updateDouble("PYMVENT21_TOTAL", dblTotal - dblDescun);
              rstTempDet.updateRow();          
            } 
          }
        }
      }  
    }

    // Afterwards the first line is selected and its total shown in lblImporte.
    grdDetalle.getRowset().first();
    grdDetalle.setSelectionRow(0,0);
    dblTemp.setNumber(grdDetalle.getRowset().getDouble("PYMVENT21_TOTAL"));
    lblImporte.setText(dblTemp.getNumber().toString());  
  }

  private JPanel getPnlFondo() {
    // Built once and reused on later calls.
    if (pnlFondo == null) {
      pnlFondo = new JPanel();
      pnlFondo.setLayout(JAMUtil.JAMBorderLayout(5,5));
      pnlFondo.add(getPnlCab(), BorderLayout.NORTH);
      pnlFondo.add(getPnlDer(), BorderLayout.EAST);
      pnlFondo.add(getPnlIzq(), BorderLayout.WEST);
      pnlFondo.add(getPnlCentro(), BorderLayout.CENTER);
      pnlFondo.add(getPnlPie(), BorderLayout.SOUTH);
    }

    return pnlFondo;
  }
  
}

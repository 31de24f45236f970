package mx.com.dorlavio.jamsiguepyme.pymvent10;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JToggleButton;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.image.JAMImageExplorer;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsiguepyme.pyminve30.PymInve30StockMTC;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10PuntoDeVenta extends JFrame {
    private JToggleButton btoChkVeImagen = null;
   public JToggleButton btoChkAbreTiquets = null;
    public JAMTab tabMain = null;
    private JAMImageExplorer pctImagen = null;

    public JAMGrid grdDetalle = null;


    private JAMGrid grdBusqueda = null;
    private JAMGrid grdStock = null;
    private JAMInputNumber dblTemp = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
    public JAMRowSet rstTroncal = null;
    public PymVent10 objPymVent10 = null;
    private PymVent10PuntoDeVenta objThis = null;

    private  PymInve30StockMTC objMTC = new PymInve30StockMTC(PymInve30StockMTC.IDX_MODO_VISUAL);
    private Hashtable<Integer, JAMRowSet> htbImagenes = new Hashtable<Integer, JAMRowSet>();
    private Hashtable<Integer, JAMRowSet> htbStock = new Hashtable<Integer, JAMRowSet>();
    private int intIdFalsoDetalle;
    private Vector<Integer> vctIdsSeries = new Vector<Integer>();
    private PymVent10Regalos objRegalos = null;
    public int intContRegalos = 0;

    /**
     * Results are cached per product for the lifetime of the form and never re-read. A copy is
     * returned so that moving the caller's cursor leaves the cached rowset untouched. On error a
     * dialog is shown and null is returned.
     */
    private JAMRowSet getRowSetImagenes(int argIdPymInve10) {
        try {
            JAMRowSet rstRetor;
            if (htbImagenes.containsKey(new Integer(argIdPymInve10))) {
                rstRetor = (JAMRowSet) htbImagenes.get(new Integer(argIdPymInve10));
                return (JAMRowSet) rstRetor.createCopy();
            }

            String[] arrSqls = new String[1];
            arrSqls[0] = new StringBuilder("Select * from PYMINVE20_MOV_UPLOADS where RELA_PYMINVE10 = ").append(argIdPymInve10).toString();
            JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
            htbImagenes.put(new Integer(argIdPymInve10), rstRecibe[0]);
            return (JAMRowSet) rstRecibe[0].createCopy();
        } catch (Exception e) {
            objPymVent10.showDialog(new StringBuilder("ERROR 103 : ").append(e.getMessage()).toString(), objThis);
        }
        return null;

    }

    /**
     * Loads the stock per location, or per model, size and colour when logMTC is set, keeping only
     * rows with non-zero stock. logRefresca forces a new query and replaces the cached entry. The
     * cache key is the product id alone. Returns false after showing a dialog on error.
     */
    private boolean getRowSetStock(boolean logRefresca, boolean logMTC,int intIdPymInve10) {
        try {
            JAMRowSet rstStock = null;
            if (htbStock.containsKey(new Integer(intIdPymInve10)) && logRefresca == false) {
                rstStock = (JAMRowSet) htbStock.get(new Integer(intIdPymInve10));
                doFormateaGrillaUbicacion((JAMRowSet) rstStock.createCopy(), logMTC);
            } else {
                String[] arrSqls = new String[1];
                if(logMTC){
                  arrSqls[0] = new StringBuilder("SELECT * FROM GRID_PYMINVE10_MTC_CANTI WHERE RELA_PYMINVE10 = ").append(intIdPymInve10).append(" AND PYMINVE30_EXISTENCIA != 0").toString();
              }else{
                   arrSqls[0] = new StringBuilder("SELECT * FROM GRID_PYMINVE10_LOCACION_CANTI WHERE RELA_PYMINVE10 = ").append(intIdPymInve10).append(" AND PYMINVE30_EXISTENCIA != 0").toString();
              }
                JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
                rstStock = rstRecibe[0];
                htbStock.put(new Integer(intIdPymInve10), rstStock);
                doFormateaGrillaUbicacion((JAMRowSet) rstStock.createCopy(), logMTC);
            }
        } catch (Exception e) {
            objPymVent10.showDialog(new StringBuilder("ERROR 104 : ").append(e.getMessage()).toString(), objThis);
            return false;
        }
        return true;

    }

    /**
     * Adds the current search row to the ticket after the stock lock, MTC, price list and serial
     * dialogs. logUnRegistro first moves to the first row, for a search that returned a single
     * product. Returns false when a lock or a dialog refuses the product.
     */
    private boolean doEventoTraeInfoProducto(boolean logUnRegistro) throws Exception {
        if (logUnRegistro) {
            grdBusqueda.getRowset().first();
        }
        if (objPymVent10.getCandados().getSiCandado("PYMVENT01_STOCKNEGATIVO")) {
            // Under the STOCKNEGATIVO lock a product with zero or negative stock is refused
            // outright. The same lock is passed on to the MTC dialog.
            if (grdBusqueda.getRowset().getDouble("STOCK") <= 0) {
                JAMCursor.setCursorOff(objThis);
                JAMUtil.showDialog(new StringBuilder("Por Candado en Administracion de cajas").append(JAMUtil.getCrlf()).append("no puede seleccionar un producto con STOCK (cero) o negativo").toString(), objThis);
                return false;
            }
        }
        //MTC ---------------------------------------
	if (JAMUtil.JAMConvBoolean(grdBusqueda.getRowset().getInt("MTC"))) {
            // Stock is always re-queried here, bypassing the cache, so the dialog shows current
            // quantities.
            getRowSetStock(true, JAMUtil.JAMConvBoolean(grdBusqueda.getRowset().getInt("MTC")), grdBusqueda.getRowset().getInt("ID_PYMINVE10"));
            objMTC.setVerificaStock(objPymVent10.getCandados().getSiCandado("PYMVENT01_STOCKNEGATIVO"));
            objMTC.startup(grdStock.getRowset());
            JAMLibKernel.JAMFormCall(objMTC, true, objThis);
            // When the model, size and colour dialog is cancelled, this returns true with nothing
            // inserted, which is unlike the false returned when the price list or serial dialog is
            // refused.
            if (objMTC.getAcepta() == false) {
                return true;
            }
        }
	
	//LISTA DE PRECIOS
	int intNroSerie = 0;
	String strNroSerie =  null;
	double dblPrecio = grdBusqueda.getRowset().getDouble("PYMINVE10_PVENTA");
	if (JAMUtil.JAMConvBoolean(grdBusqueda.getRowset().getInt("CONLISTAPRECIO"))) {
		PymVent10ListaPrecios objPrecios = new PymVent10ListaPrecios(grdBusqueda.getRowset().getInt("ID_PYMINVE10"), dblPrecio, objPymVent10.grdCajas.getRowset().getInt("rela_socsyst10_plista"));
		if (objPrecios.getAprovado() == false) {
			return false;
		}
		dblPrecio = objPrecios.getPrecio();
	}
	//NO SERIES
	if(grdBusqueda.getRowset().getInt("pyminve10_porserie") == 1){
		PymVent10NoSeries objNoSerie = new PymVent10NoSeries(grdBusqueda.getRowset().getInt("ID_PYMINVE10")
		,objPymVent10.grdCajas.getRowset().getInt("RELA_PYMINVE40")
		,objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01")
		,vctIdsSeries);
		if(objNoSerie.getAprovado() == false){
                    return false;
                }
		intNroSerie = objNoSerie.getIdInve30Serie();
		strNroSerie = objNoSerie.getNoSerie();
		// The chosen serial id is kept in vctIdsSeries, which is handed to every later
		// PymVent10NoSeries on this form. It is recorded before doInserProducto runs, so it stays
		// in the list even if that insert throws.
		vctIdsSeries.add(new Integer(intNroSerie));
        }
	doVeImagenes(grdBusqueda.getRowset());
        doInserProducto(grdBusqueda.getRowset(), dblPrecio, intNroSerie, strNroSerie);
        if (btoChkVeImagen.isSelected()) {
            tabMain.setSelectedIndex(0);
        }
        return true;
    }

    private void doEventoGrillaTecladoYMouseDelDetalleTicket() {
        JAMRowSet rstTmp = grdDetalle.getRowset();
        try {
            doActualizaImportesVer(rstTmp.getString("PYMVENT21_DESCRIPCION"), rstTmp.getDouble("PYMVENT21_TOTAL"), rstTmp.getDouble("PYMVENT21_CANTIDAD"), true);
            doVeImagenes(rstTmp);
        } catch (Exception eg) {
            objPymVent10.showDialog(new StringBuilder("ERROR 105 : ").append(eg.getMessage()).toString(), objThis);
        }
    }

    private void doVeImagenes(JAMRowSet argRowSetID) throws Exception {
        if (objPymVent10.getCandados().getSiCandado("PYMVENT01_VEIMAGEN") == false) {
            return;
        }
        // The view is reset before the null check, so passing null still clears the previous
        // picture.
        pctImagen.setReSetView();
        if (argRowSetID == null) {
            return;
        }
        int intIdPymInve10;
        try {
            // The method is called with both search rows and ticket detail rows. Only search rows
            // carry ID_PYMINVE10, so a failed read falls back to the detail row's RELA_PYMINVE10.
            intIdPymInve10 = argRowSetID.getInt("ID_PYMINVE10");
        } catch (Exception eg) {
            intIdPymInve10 = argRowSetID.getInt("RELA_PYMINVE10");
        }
        if (btoChkVeImagen.isSelected() && argRowSetID.getInt("CONIMAGENES") != 0) {
            pctImagen.setRowSet(getRowSetImagenes(intIdPymInve10), "PYMINVE20_MOV_UPLOADS", "PYMINVE10", intIdPymInve10);
            pctImagen.setPositionFirst();
            pctImagen.setDividerLocation(tabMain.getWidth() / 4);
            tabMain.setSelectedIndex(0);
        }
    }

    private void doInserProducto(JAMRowSet rstPymInve10, double dblPVenta, int intIdNoSerie, String strNroSerie) throws Exception {
        double dblCantidadDet = 0;
        // With no ticket open, the price is only shown on the display and nothing is written.
        if (btoChkAbreTiquets.isSelected() == false) {
            doActualizaImportesVer(grdBusqueda.getRowset().getString("PYMINVE10_DESCRIPCION"), dblPVenta, 1, true);
            return;
        }
        JAMRowSet rstDetalle = grdDetalle.getRowset();
        rstDetalle.moveToInsertRow();
        rstDetalle.updateInt("RELA_PYMVENT20", doAddTroncal());
        rstDetalle.updateInt("RELA_PYMINVE10", rstPymInve10.getInt("ID_PYMINVE10"));
        rstDetalle.updateNull("RELA_PYMINVE30");
        rstDetalle.updateNull("rela_pyminve40_traspaso");
        rstDetalle.updateNull("rela_socsyst10_reserva");
        rstDetalle.updateNull("rela_pymvent21");
        rstDetalle.updateInt("PYMVENT20_PRESUPUESTO", rstTroncal.getInt("PYMVENT20_PRESUPUESTO"));
        rstDetalle.updateInt("MTC", rstPymInve10.getInt("MTC"));
        rstDetalle.updateInt("PYMVENT21_KIT", rstPymInve10.getInt("KIT"));
        if (rstPymInve10.getInt("MTC") == 0) {//No es un MTC
            rstDetalle.updateNull("RELA_SOCSYST10_MODELO");
            rstDetalle.updateNull("RELA_SOCSYST10_TALLA");
            rstDetalle.updateNull("RELA_SOCSYST10_COLOR");
            rstDetalle.updateString("MODELO", "");
            rstDetalle.updateString("TALLA", "");
            rstDetalle.updateString("COLOR", "");
        } else {
            // These values come from the selections in objMTC's dialog, shown in
            // doEventoTraeInfoProducto just before this insert. The shared objMTC instance must
            // still hold them when this method runs.
            rstDetalle.updateInt("RELA_SOCSYST10_MODELO", objMTC.cboModelo.getId());
            rstDetalle.updateInt("RELA_SOCSYST10_TALLA", objMTC.cboTalla.getId());
            rstDetalle.updateInt("RELA_SOCSYST10_COLOR", objMTC.cboColor.getId());
            rstDetalle.updateString("MODELO", objMTC.cboModelo.getDescription());
            rstDetalle.updateString("TALLA", objMTC.cboTalla.getDescription());
            rstDetalle.updateString("COLOR", objMTC.cboColor.getDescription());
        }
        rstDetalle.updateInt("RELA_PYMINVE50", getIdConceptoSalidaStock());
        rstDetalle.updateInt("RELA_SOCUSUA02", JAMLibKernel.getIdUser());
        rstDetalle.updateInt("RELA_SOCWFLO01", objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
        rstDetalle.updateInt("RELA_PYMINVE40", objPymVent10.grdCajas.getRowset().getInt("RELA_PYMINVE40"));
        //se descuenta el STOCK
        int idPymInve10Tmp = rstPymInve10.getInt("ID_PYMINVE10");
        dblCantidadDet = doDescuentaStock(1, -1, idPymInve10Tmp);
        // doDescuentaStock can leave rstPymInve10 on another row, or on none, in which case getInt
        // throws. In either case the product row is found again, so the code, description and
        // prices written below belong to the scanned product.
        try {
            if (rstPymInve10.getInt("ID_PYMINVE10") != idPymInve10Tmp) {
                rstPymInve10.find("ID_PYMINVE10", idPymInve10Tmp);
            }
        } catch (Exception eg) {
            rstPymInve10.find("ID_PYMINVE10", idPymInve10Tmp);
        }
        // setNumber with 2 rounds the price to two decimals. The unit price, subtotal and total
        // all take this rounded value.
        dblTemp.setNumber(dblPVenta, 2);
        // Detail rows get temporary negative ids: the counter starts at 0 and is decremented
        // before use, so the lines of one form get -1, -2, -3 and so on. These cannot collide with
        // positive database ids. intIdFalsoDetalle then still holds the id of the row just
        // inserted, which the display message below relies on.
        rstDetalle.updateInt("ID_PYMVENT21", --intIdFalsoDetalle);
        rstDetalle.updateDouble("PYMVENT21_CANTIDAD", dblCantidadDet);
        rstDetalle.updateString("PYMVENT21_CODIGO", rstPymInve10.getString("PYMINVE10_CODIGO"));
        rstDetalle.updateString("PYMVENT21_DESCRIPCION", rstPymInve10.getString("PYMINVE10_DESCRIPCION"));
        rstDetalle.updateDouble("PYMVENT21_IMPOUNITARIO", dblTemp.getNumber());
        rstDetalle.updateDouble("PYMVENT21_IMPOSUBTOTAL", dblTemp.getNumber());
        rstDetalle.updateDouble("PYMVENT21_PCOSTO", rstPymInve10.getDouble("PYMINVE10_PCOSTO"));
        rstDetalle.updateDouble("PYMVENT21_DESCUENTOS", 0);
        rstDetalle.updateDouble("PYMVENT21_PORCENTAJE", 0);
        rstDetalle.updateDouble("PYMVENT21_TOTAL", dblTemp.getNumber());
        rstDetalle.updateDouble("PYMVENT21_PUNTOS", rstPymInve10.getDouble("PYMINVE10_PUNTOS"));
        rstDetalle.updateDouble("pymvent21_puntos_tot", rstPymInve10.getDouble("PYMINVE10_PUNTOS"));
        double dblVenta = dblTemp.getNumber();
        if (rstPymInve10.getDouble("PYMINVE10_AUTDESC") == 1) {
            // Automatic discount uses pyminve10_candesc as a percentage of the price rounded to
            // two decimals. For example, 150.00 with 10 gives a discount of 15.00 and a total of
            // 135.00. dblVenta carries the discounted amount to the display.
            double dblDescImpo = (dblVenta * rstPymInve10.getDouble("pyminve10_candesc") / 100);
            rstDetalle.updateDouble("PYMVENT21_DESCUENTOS", dblDescImpo);
            rstDetalle.updateDouble("PYMVENT21_PORCENTAJE", rstPymInve10.getDouble("pyminve10_candesc"));
            rstDetalle.updateDouble("PYMVENT21_TOTAL", dblVenta - dblDescImpo);
            dblVenta -= dblDescImpo;
        }
        rstDetalle.updateDouble("pymvent21_adeudo", 0);
        rstDetalle.updateNull("RESERVACION");
        rstDetalle.updateInt("CONIMAGENES", rstPymInve10.getInt("CONIMAGENES"));
        rstDetalle.updateDouble("CONDESCUENTOS", rstPymInve10.getDouble("PYMINVE10_MAXDESC"));
        rstDetalle.updateDouble("CANTIDESCUENTOS", rstPymInve10.getDouble("pyminve10_candesc"));
        rstDetalle.updateInt("AUTDESCUENTOS", rstPymInve10.getInt("pyminve10_autdesc"));
        rstDetalle.updateNull("RELA_SICCONT02");
        setDefaultFlagStockDetalle(rstDetalle, null);
        rstDetalle.updateInt("MARCA", 0);
        rstDetalle.updateInt("PYMVENT21_TOPREGALO", rstPymInve10.getInt("pyminve10_topregalo"));
        rstDetalle.updateInt("PYMVENT21_PORSERIE", rstPymInve10.getInt("pyminve10_porserie"));
        rstDetalle.updateInt("PYMVENT21_TARJETAREGALO", rstPymInve10.getInt("pyminve10_tarjetaregalo"));
        rstDetalle.updateIntCombo("RELA_PYMINVE30_NOSERIE", intIdNoSerie);
        if (strNroSerie != null) {
            rstDetalle.updateString("PYMINVE31_NROLOTE", strNroSerie);
        } else {
            rstDetalle.updateString("PYMINVE31_NROLOTE", "");
        }
        rstDetalle.insertRow();
        rstDetalle.moveToCurrentRow();
        doActualizaImportesVer(rstPymInve10.getString("PYMINVE10_DESCRIPCION"), dblVenta, 1, false);
        grdDetalle.SearchForNewRecords();
        doSendMensajeVisor("A", intIdFalsoDetalle, rstPymInve10.getString("PYMINVE10_CODIGO"), rstPymInve10.getString("PYMINVE10_DESCRIPCION"), dblCantidadDet);
        // The new row is selected as the last one, after SearchForNewRecords has refreshed the
        // grid.
        grdDetalle.setSelectionRow(grdDetalle.getRowCountReal() - 1, grdDetalle.getRowCountReal() - 1);
			
	//Productos Regalos 
		if(rstPymInve10.getInt("pyminve10_topregalo") != 0){
			objRegalos.doStartUp(rstPymInve10.getInt("pyminve10_topregalo"));
			if(objRegalos.getAprovado()){
				doInsertaProductosRegalos(objRegalos.getIds());
			}	
		}
    }

	/**
	 * Each element holds, by position, the product id, code, description, image flag and price.
	 * Every gift becomes its own detail line with no points and no manual discounts, tied to the
	 * current row of rstDescuentos.
	 */
	private void doInsertaProductosRegalos(Vector<Vector>  vct)throws Exception{
		JAMRowSet rstDetalle = grdDetalle.getRowset();
		for(int i = 0 ; i < vct.size(); i ++){
			Vector<Object> vctt = vct.get(i);
			Integer ids = ((Integer)vctt.get(0)).intValue();
			String  cod = ((String)vctt.get(1));
			String  des = ((String)vctt.get(2));
			Integer ima = ((Integer)vctt.get(3)).intValue();
			Double  pes = ((Double)vctt.get(4)).doubleValue();
			
			rstDetalle.moveToInsertRow();
			rstDetalle.updateInt("RELA_PYMVENT20", doAddTroncal());
			rstDetalle.updateInt("RELA_PYMINVE10", ids);
			rstDetalle.updateNull("RELA_PYMINVE30");
			rstDetalle.updateNull("rela_pyminve40_traspaso");
			rstDetalle.updateNull("rela_socsyst10_reserva");
			rstDetalle.updateNull("rela_pymvent21");
			rstDetalle.updateInt("PYMVENT21_DESCUENTA_STOCK", -1);
			rstDetalle.updateInt("PYMVENT20_PRESUPUESTO", rstTroncal.getInt("PYMVENT20_PRESUPUESTO"));
			rstDetalle.updateInt("MTC", 0);
			rstDetalle.updateInt("PYMVENT21_KIT",0);
			rstDetalle.updateNull("RELA_SOCSYST10_MODELO");
			rstDetalle.updateNull("RELA_SOCSYST10_TALLA");
			rstDetalle.updateNull("RELA_SOCSYST10_COLOR");
			
			rstDetalle.updateInt("RELA_PYMINVE50", getIdConceptoSalidaStock());
			rstDetalle.updateInt("RELA_SOCUSUA02", JAMLibKernel.getIdUser());
			rstDetalle.updateInt("RELA_SOCWFLO01", objPymVent10.grdCajas.getRowset().getInt("RELA_SOCWFLO01"));
			rstDetalle.updateInt("RELA_PYMINVE40", objPymVent10.grdCajas.getRowset().getInt("RELA_PYMINVE40"));
			
			double dblCantidadDet = doDescuentaStock(1, -1, ids);
			
			rstDetalle.updateInt("ID_PYMVENT21", -- intIdFalsoDetalle);
			rstDetalle.updateDouble("PYMVENT21_CANTIDAD",  dblCantidadDet);
			rstDetalle.updateString("PYMVENT21_CODIGO",  cod);
			rstDetalle.updateString("PYMVENT21_DESCRIPCION",  des);
			rstDetalle.updateDouble("PYMVENT21_IMPOUNITARIO", pes);
			rstDetalle.updateDouble("PYMVENT21_IMPOSUBTOTAL", pes);
			if(objPymVent10.getCandados().getSiCandado("PYMVENT01_REGALOSSINDESC")){
				double dblPorcenTmp = pes - 0.01;
				// Gift line under the REGALOSSINDESC lock: the customer pays 0.01 and the rest
				// counts as discount. For example, pes 50.00 gives a discount of 49.99 and a
				// percentage of 49.99 / 50.00 * 100 = 99.98.
				dblPorcenTmp = (dblPorcenTmp / pes * 100);
				rstDetalle.updateDouble("PYMVENT21_DESCUENTOS", pes - 0.01);
				rstDetalle.updateDouble("PYMVENT21_PORCENTAJE", dblPorcenTmp);
				rstDetalle.updateDouble("PYMVENT21_TOTAL",  0.01);
			}else{
				// Without the lock the gift is discounted in full: 100 percent and a total of 0.
				rstDetalle.updateDouble("PYMVENT21_DESCUENTOS", pes);
				rstDetalle.updateDouble("PYMVENT21_PORCENTAJE", 100);
				rstDetalle.updateDouble("PYMVENT21_TOTAL", 0);
			}
			rstDetalle.updateDouble("PYMVENT21_PUNTOS", 0);
			rstDetalle.updateDouble("pymvent21_puntos_tot", 0);
			rstDetalle.updateDouble("pymvent21_adeudo", 0);
			rstDetalle.updateNull("RESERVACION");
			rstDetalle.updateInt("CONIMAGENES", ima);
			rstDetalle.updateDouble("CONDESCUENTOS", 0);
			rstDetalle.updateDouble("CANTIDESCUENTOS", 0);
			rstDetalle.updateInt("AUTDESCUENTOS", 0);
			rstDetalle.updateInt("RELA_SICCONT02", objPymVent10.rstDescuentos.getInt("ID_SICCONT02"));
			setDefaultFlagStockDetalle(rstDetalle, null);
			rstDetalle.updateInt("MARCA", 0);
			rstDetalle.updateInt("PYMVENT21_TOPREGALO", 0);
			rstDetalle.updateInt("PYMVENT21_PORSERIE", 0);
			rstDetalle.updateInt("PYMVENT21_TARJETAREGALO", 0);
			rstDetalle.updateIntCombo("RELA_PYMINVE30_NOSERIE", 0);
			rstDetalle.updateString("PYMINVE31_NROLOTE", "");
                        rstDetalle.insertRow();
			rstDetalle.moveToCurrentRow();
			// Counts the gift lines inserted, over the whole life of the form.
			intContRegalos ++;
			grdDetalle.SearchForNewRecords();
		}	
	}


}

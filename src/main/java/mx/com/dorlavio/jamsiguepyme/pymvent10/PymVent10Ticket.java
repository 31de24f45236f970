/*
 * Builds and prints a point-of-sale ticket, either a sale receipt or a return voucher, by filling
 * one JAMTicket with header lines, subtitles, item details, totals and printer settings taken from
 * row sets and from the owning point-of-sale object. A caller sets the ticket id and number, the
 * trade name and the payment and change. It then loads details with setRowSets for a sale or
 * setRowSetsDevoluciones for a return. Finally it calls setPrintRightNow or
 * setPrintRightNowDevoluciones, which read the header and till rows where the loading step left
 * their cursors. Running sums of line totals, returned amounts and layaway debt live in fields
 * shared by the loading and printing steps, and the JAMInputNumber fields are reused as
 * two-decimal money formatters.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.text.SimpleDateFormat;
import java.util.Vector;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.JAMTicket;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Ticket{
    
    /**
     * Owning point-of-sale object; its detail grid, vendor combo, client row set, IVA rate, locks
     * and notes are read while building the ticket.
     */
    private PymVent10PuntoDeVenta objThis = null;
    
    public PymVent10Ticket(PymVent10PuntoDeVenta argThis){
        objThis = argThis;
    }
    
    
    /************************
     * Variables Globales
     ***********************/
    
    private int intIdTicket = -1;
    private String strNroTicket = null;
    private String strNombreComercial = null;
    private JAMRowSet rstCabecera = null;
    private JAMRowSet rstCaja = null;
    private JAMRowSet rstCliente = null;
    
    /**
     * One JAMTicket per instance; each print overwrites its header, subtitles, details, totals and
     * settings through the setters below.
     */
    private JAMTicket objTicket = new JAMTicket();
    
    /**
     * Sized by the loading method and filled by index in setCargaDetalle, so the loaded row set
     * must not yield more rows than this length.
     */
    private JAMTicket.items objItems[] = null;
    
    /**
     * Payment received and change, printed as RECIBIDO and CAMBIO exactly as given to setCambio.
     */
    private double dblPago = 0.0;
    private double dblCambio = 0.0;
    
    /**
     * Sum of unrounded PYMVENT21_TOTAL values from the last sale load, printed as TOTAL when the
     * header total is zero.
     */
    private double dblTotalSinCierre = 0;
    /**
     * Return amount: marked line totals set with two decimals plus the header's
     * PYMVENT20_DEVOLUCION; only setTicket clears it.
     */
    private double dblTotalDevolucion = 0;
    /**
     * Sum of per-line PYMVENT21_ADEUDO values set with two decimals; it grows in setCargaDetalle
     * and only setTicket clears it, so setTicket should come before each load.
     */
    private double dblTotalApartadoDeuda = 0;
    
    /**
     * Splits the till's branch-data text into header lines through getXLineas.
     */
    private JAMAreaTexto txtTexto = new JAMAreaTexto();
    
    /**
     * Payment grid whose row set supplies one totals row per payment form.
     */
    private JAMGrid grdRendicion = null;
    private JAMInputNumber txtNumber = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
    /**
     * Second formatter, so that rounding line totals and voucher balances does not overwrite the
     * value held in txtNumber.
     */
    private JAMInputNumber txtNumTmp = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
    
    
    
    
    /**********************************************************************************************
     * Metodos Publicor de la Clase
     *********************************************************************************************/

    public void setTicket(int argIdTicket,String argNroTicket){
        // Starts a new ticket; only the return and debt sums are reset here, while the sum of line
        // totals is reset by setRowSets.
        intIdTicket = argIdTicket;
        strNroTicket = argNroTicket;
        dblTotalDevolucion = 0.0;
        dblTotalApartadoDeuda = 0.0;
    }
    
    public void setNombreComercial(String argNombreComercial){
        strNombreComercial = argNombreComercial;
    }
    
    public void setCambio(double argPago, double argCambio){
        dblPago = argPago;
        dblCambio = argCambio;
    }
    
    /**
     * Sale load: stores the header, till and payment grid for printing and takes the client row
     * set from objPymVent10 rather than from a parameter.
     */
    public void setRowSets(JAMRowSet argCabecera,JAMRowSet rstDetalle,JAMRowSet argCaja,JAMGrid argRendicion) throws Exception{
        
        rstCabecera = argCabecera;
        rstCaja = argCaja;
        rstCliente = objThis.objPymVent10.rstClientes;
        grdRendicion = argRendicion;
        
        //***** Inicializar el contador final del Detalle
        try{
            // The array length is the detail grid's real row count, and the header cursor goes to
            // its first row, where the print methods read it.
            objItems = new JAMTicket.items[objThis.grdDetalle.getRowCountReal()];
            rstCabecera.first();
        }catch(Exception e){
            // Each failure is rethrown as a new exception carrying only the old message, with the
            // name of the failing step appended without a separator.
            throw new Exception(e.getMessage() + "Contador de la Grilla Detalle");
        }
        
        //***** Cargando los detalles del Ticket
        try{
            int i = 0;
            // Cleared so that the fallback total covers only this ticket's lines.
            dblTotalSinCierre = 0.0;
            // Rewinding lets the loop cover every row wherever the cursor was left.
            rstDetalle.beforeFirst();
            while(rstDetalle.next()){
                setCargaDetalle(i++, rstDetalle);
            }//Fin while
            objTicket.setDetalles(objItems);
        }catch(Exception e){
            throw new Exception(e.getMessage() + "Cargando Detalle del Ticket");
        }
    }//Fin Metodo
        
    /**
     * Return load: only detail rows with marca equal to 1 are printed, so getCountMarcador must
     * equal the number of marked rows or the array will not match.
     */
    public void setRowSetsDevoluciones(JAMRowSet argCabecera,JAMGrid grdDetalle, JAMRowSet argCaja, JAMRowSet argCliente)throws Exception{
        
        rstCabecera = argCabecera;
        rstCaja = argCaja;
        rstCliente = argCliente;
        objItems = new JAMTicket.items[grdDetalle.getCountMarcador()];
        // A fresh formatter is built for each return load.
        txtNumTmp = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
        
        rstCabecera.first();
        
        //***** Cargando los detalles del Ticket
        int i = 0;
        JAMRowSet rstDetalle = grdDetalle.getRowset();
        rstDetalle.beforeFirst();
        while(rstDetalle.next()){
            if (rstDetalle.getInt("marca") ==1){
                // Each marked line total is set with two decimals before it is added; for example,
                // marked lines of 12.50 and 7.25 add 19.75 to the return amount.
                txtNumTmp.setNumber(rstDetalle.getDouble("PYMVENT21_TOTAL"),2);
                dblTotalDevolucion = dblTotalDevolucion + txtNumTmp.getNumber();
                setCargaDetalle(i++, rstDetalle);
            }
        }//Fin while
        
        // Adds the header's earlier return balance, read from the first row selected above; with a
        // balance of 5.00 the example gives 24.75.
        dblTotalDevolucion = dblTotalDevolucion + argCabecera.getDouble("PYMVENT20_DEVOLUCION");
        objTicket.setDetalles(objItems);
    }//Fin Metodo
    
    /**
     * Sale print: the order is header and subtitles, totals, settings, then output, and each
     * failure is labelled with its step; setRowSets must have run first so that the till and
     * payment grid are set.
     */
    public void setPrintRightNow() throws Exception{
        
        //***** Cargando la Cabecera del Ticket
        try{
            doImprimeCabeceraYSubTitulos();
        }catch(Exception e){
            throw new Exception(e.getMessage() + "Imprimiendo Cabecera y Subtitulos");
        }
        
        //***** Cargando los Totales del Ticket
        try{
            doImprimeTotales();
        }catch(Exception e){
            throw new Exception(e.getMessage() + "Imprimiendo Totales");
        }
        
        //***** Cargando Configuracion de Ticket
        try{
            setConfigTicket();
        }catch(Exception e){
            throw new Exception(e.getMessage() + "Buscando configuracion del Ticket");
        }
        
        //***** Ahora imprimiendo
        try{
            objTicket.toPrinter();
        }catch(Exception e){
            throw new Exception(e.getMessage() + "Imprimiendo ticket");
        }
    }//Fin Metodo
            
    /**
     * Return print: same order as the sale print but with the return totals and without step
     * labels, so exceptions propagate as thrown.
     */
    public void setPrintRightNowDevoluciones()throws Exception{
        doImprimeCabeceraYSubTitulos();
        doImprimeTotalesDevoluciones();
        setConfigTicket();
        objTicket.toPrinter();
    }//Fin Metodo
    
    /**********************************************************************************************
     * Metodos Privados
     *********************************************************************************************/
    
    private void setCargaDetalle(int i, JAMRowSet rstDetalle) throws Exception{
        
        // Each slot takes the item object returned by objTicket.getItems(); quantity and unit
        // price become two-decimal strings.
        objItems[i] = objTicket.getItems();
        txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_CANTIDAD"),2);
        objItems[i].strCantidad = txtNumber.getNumberStr();
        txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_IMPOUNITARIO"),2);
        objItems[i].strPrecioUni = txtNumber.getNumberStr();
        // The raw total is summed before formatting, unlike the return path, which sums values set
        // with two decimals.
        dblTotalSinCierre = dblTotalSinCierre + rstDetalle.getDouble("PYMVENT21_TOTAL");
        txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_TOTAL"),2);
        objItems[i].strPrecioSub = txtNumber.getNumberStr();
        
        //***** Descripcion del producto
        String strDescripcion =  JAMUtil.JAMConvNullStr(rstDetalle.getString("PYMVENT21_DESCRIPCION"));
        // Descriptions are cut to 300 characters and product codes further down to 6.
        if (strDescripcion.length() > 300){
            objItems[i].strDescripcion  = strDescripcion.substring(0,300);
        }else{
            objItems[i].strDescripcion = strDescripcion;
        }//Fin procesa descripcion
        
        //***** Datos adicionales
        String strObserva1 = "";
        String strObserva2 = "";
        String strObserva3 = "";
        
        // A non-zero discount adds a line with the percentage and the discount amount, both
        // formatted with two decimals.
        if (rstDetalle.getDouble("PYMVENT21_DESCUENTOS") != 0.0){
            txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_PORCENTAJE"),2);
            strObserva1 = "Desc.% " + txtNumber.getNumberStr();
            txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_DESCUENTOS"),2);
            strObserva1 = strObserva1 + " " + txtNumber.getNumberPesos();
        }
        // Debt lines add the two-decimal value to the ticket's debt sum, which is later printed as
        // TOTAL DEUDA.
        if (rstDetalle.getDouble("PYMVENT21_ADEUDO") != 0.0){
            txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_ADEUDO"),2);
            strObserva2 = strObserva2 + "Apartado/Deuda " + txtNumber.getNumberPesos();
            dblTotalApartadoDeuda  = dblTotalApartadoDeuda + txtNumber.getNumber();
        }if (!rstDetalle.getString("PYMINVE31_NROLOTE").equalsIgnoreCase("")){
            strObserva3 = "No.Serie " + rstDetalle.getString("PYMINVE31_NROLOTE");
        }
                
        //***** Codigo del producto
        String strCodigoProducto = JAMUtil.JAMConvNullStr(rstDetalle.getString("PYMVENT21_CODIGO"));
        if (strCodigoProducto.length() > 6){
            objItems[i].strCodigo = strCodigoProducto.substring(0,6);
        }else{
            objItems[i].strCodigo = strCodigoProducto;
        }
        
         objItems[i].strObservaciones1 = strObserva1;
         objItems[i].strObservaciones2 = strObserva2;
         objItems[i].strObservaciones3 = strObserva3;
    }
    
    /**
     * Header lines come first and subtitles second; both read the till row set at its current row.
     */
    private void doImprimeCabeceraYSubTitulos() throws Exception{
        
        setCabeceras();
        setSubTitulos();
        
    }// Fin Metodo
    
    /**
     * Header order is trade name, branch, then the branch-data lines; for example, three text
     * lines give five header lines.
     */
    private void setCabeceras() throws Exception{
        
        //Cargando Cabecera
        txtTexto.setText(rstCaja.getString("pymvent01_ticket_datossuc"));
        String strCabe[] = txtTexto.getXLineas();
        // The split lines are copied into an array two slots longer, leaving slots 0 and 1 for the
        // trade name and branch.
        String strCabeTmp[] = strCabe; strCabe = null; strCabe = new String[strCabeTmp.length + 2];
        strCabe[0] = strNombreComercial;
        strCabe[1] = rstCaja.getString("SUCURSAL");
        for(int i = 0; i < strCabeTmp.length; i++){
            strCabe[i + 2] = strCabeTmp[i];
        }
        objTicket.setCabecera(strCabe);
    }
    
    /**
     * Subtitles are till and ticket number, cashier, ticket id, and date and time, followed by
     * optional vendor, client and telephone lines.
     */
    private void setSubTitulos() throws Exception{
        
        //Procesando Fecha y Hora
        SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
        SimpleDateFormat sdfh = new SimpleDateFormat("HH:mm:ss");
        // The date comes from the header's PYMVENT20_FAPL, while the time comes from
        // JAMLibKernel.getTimer().
        String cDia = sdf.format(rstCabecera.getDateTime("PYMVENT20_FAPL"));
        String cHora = sdfh.format(JAMLibKernel.getTimer());
        
        //*****Cargando SubTitulos
        Vector<String> vctSubt = new Vector<String>(); String strTmp;
        
        //Caja y Folio
        strTmp  = "Caja : " + rstCaja.getString("PYMVENT01_CODIGO") + " - " +
            "Ticket # " + strNroTicket;
        vctSubt.addElement(strTmp); strTmp = null;
        //Quien le Atendio
        strTmp  = "Le Atendio : " + rstCaja.getString("CAJERO");
        vctSubt.addElement(strTmp); strTmp = null;
        //Clave
        strTmp = "Clave # : " + intIdTicket;
        vctSubt.addElement(strTmp); strTmp = null;
        //Dia
        strTmp = cDia + " " + cHora;
        vctSubt.addElement(strTmp); strTmp = null;
        //Vendedor
        if(objThis.cboVendedor.getId() != -1){
            // A vendor line is added only when the combo's id is not -1.
            strTmp = "Vendedor : " +
                JAMUtil.JAMConvNullStr(objThis.cboVendedor.getDescription());
            vctSubt.addElement(strTmp); strTmp = null;
        }
        //Cliente
        if (rstCabecera.getInt("RELA_PYMVENT24") != 0){
            // Client lines appear only when the header references a client; the grid title is used
            // when it is not blank, and otherwise the client row set is searched.
            String strTele = null;
            if (!objThis.grdDetalle.getTitulo().trim().equalsIgnoreCase("")){
                strTmp = "Cliente : " + objThis.grdDetalle.getTitulo();
                vctSubt.addElement(strTmp); strTmp = null;
                //Telefono
                strTele = objThis.grdDetalle.getTituloReferencia();
                if (!strTele.equalsIgnoreCase("")){
                    strTmp = "Telefono : " +  strTele;
                    vctSubt.addElement(strTmp); strTmp = null;
                }
            }else{
                // find positions the client row set on the header's client id before the name and
                // telephones are read.
                rstCliente.find("ID_PYMVENT24",rstCabecera.getInt("RELA_PYMVENT24"));
                strTmp = "Cliente : " + rstCliente.getString("PYMVENT24_CLIENTE");
                vctSubt.addElement(strTmp); strTmp = null;
                //Telefono
                strTele = rstCliente.getString("PYMVENT24_TELEFONOS");
                if (!strTele.equalsIgnoreCase("")){
                    strTmp = "Telefono : " +  strTele;
                    vctSubt.addElement(strTmp); strTmp = null;
                }
            }
        }

        //Cargando Fin
        String strSubt[] = new String[vctSubt.size()];
        // The vector is copied into an array of the same size for setSubTitulos.
        for(int i = 0; i < vctSubt.size(); i++){
            strSubt[i] = vctSubt.get(i);
        }
        vctSubt = null;
        objTicket.setSubTitulos(strSubt);
    }
    
    /**
     * Page size, font sizes, margins, logo, legends and default printer all come from the till row
     * at its current cursor.
     */
    private void setConfigTicket() throws Exception{
        //Parametros de Configuracion de la clase
        objTicket.setWidth(rstCaja.getDouble("PYMVENT01_TICKET_ANCHO"));
        objTicket.setHeight(rstCaja.getDouble("PYMVENT01_TICKET_LARGO"));
        objTicket.setFSCabecera(rstCaja.getInt("PYMVENT01_TICKET_FSCAB"));
        objTicket.setFSDetalle(rstCaja.getInt("PYMVENT01_TICKET_FSDET"));
        objTicket.setFSLeyenda(rstCaja.getInt("PYMVENT01_TICKET_FSLEY"));
        objTicket.setFSGeneral(rstCaja.getInt("PYMVENT01_TICKET_FSGRA"));
        objTicket.setMargenLeft(rstCaja.getInt("PYMVENT01_TICKET_MLEFT"));
        objTicket.setMargenTop(rstCaja.getInt("PYMVENT01_TICKET_MTOP"));
        // Output mode follows the PYMVENT01_TICKET_IMPGRAFICA lock.
        objTicket.setTypeModeOut(objThis.objPymVent10.getCandados().getSiCandado("PYMVENT01_TICKET_IMPGRAFICA"));
        // The logo path comes from the till row and is passed with a factor of 0.5.
        objTicket.setLogo(rstCaja.getString("PYMVENT01_TICKET_LOGOPATH"), 0.5);
        objTicket.setId(new Integer(intIdTicket).toString());
        objTicket.setLeyenda(rstCaja.getString("PYMVENT01_TICKET_LEYENDA"));
        // The footer legend comes from the notes object, not from the till row.
        objTicket.setLeyendaPie(objThis.objNotas.getNotasTicket());
        objTicket.setPrintDefault(rstCaja.getString("pymvent01_printdefault"));
    }
    
    /**
     * Totals are label and amount pairs, and a pair of empty strings prints as a spacer line.
     */
    private void doImprimeTotales() throws Exception{
        
        //Descripcion de cada forma de pago
        String strTipo;
        
        Vector<String[]> vctTotales = new Vector<String[]>(); String strTmp[];
        Vector<String[]> vctDevSaldos = new Vector<String[]>();
        
        // With a discount, SUBTOTAL is total plus discounts; for example, a total of 90 with
        // discounts of 10 prints SUBTOTAL 100.00 and DESCUENTOS 10.00.
        if (rstCabecera.getDouble("PYMVENT20_DESCUENTOS") != 0.0){
            txtNumber.setNumber(rstCabecera.getDouble("PYMVENT20_TOTAL") + rstCabecera.getDouble("PYMVENT20_DESCUENTOS"),2);
            strTmp = new String[2];
            strTmp[0] = "SUBTOTAL :";
            strTmp[1] = txtNumber.getNumberPesos();
            vctTotales.addElement(strTmp); strTmp = null;
            txtNumber.setNumber(rstCabecera.getDouble("PYMVENT20_DESCUENTOS"),2);
            strTmp = new String[2];
            strTmp[0] = "DESCUENTOS :";
            strTmp[1] = txtNumber.getNumberPesos();
            vctTotales.addElement(strTmp); strTmp = null;
        }
        if (rstCabecera.getDouble("PYMVENT20_SERVICIO") != 0.0){
            txtNumber.setNumber(rstCabecera.getDouble("PYMVENT20_SERVICIO"),2);
            strTmp = new String[2];
            strTmp[0] = "SERVICIO :";
            strTmp[1] = txtNumber.getNumberPesos();
            vctTotales.addElement(strTmp); strTmp = null;
        }
        
        // A zero header total falls back to the sum of the loaded line totals.
        double dblTotalParaImprimer = rstCabecera.getDouble("PYMVENT20_TOTAL");
           if (dblTotalParaImprimer == 0){
               dblTotalParaImprimer = dblTotalSinCierre;
           }
        txtNumber.setNumber(dblTotalParaImprimer,2);
        strTmp = new String[2];
        strTmp[0] = "TOTAL :";
        strTmp[1] = txtNumber.getNumberPesos();
        vctTotales.addElement(strTmp); strTmp = null;
        strTmp = new String[2];
        strTmp[0] = "";
        strTmp[1] = "";
        vctTotales.addElement(strTmp); strTmp = null;
        
        // The IVA line reads txtNumber, which still holds TOTAL, and extracts the included tax as
        // total/(1+r)*r; at a rate of 16 and a total of 116 this gives 116/1.16*0.16 = 16.00.
        double dblIva = objThis.objPymVent10.getIVA();
        if (dblIva != 0){
            double dblIva_0 = dblIva/100;
            double dblIva_1 = 1 + (dblIva_0);
            dblIva = ((txtNumber.getNumber()/dblIva_1) * dblIva_0);
            txtNumber.setNumber(dblIva,2);
            strTmp = new String[2];
            strTmp[0] = "IVA INCLUIDO :";
            strTmp[1] = txtNumber.getNumberPesos();
            vctTotales.addElement(strTmp); strTmp = null;
            strTmp = new String[2];
            strTmp[0] = "";
            strTmp[1] = "";
            vctTotales.addElement(strTmp); strTmp = null;
        }
        
        // Debt is printed only when non-zero and is followed by two spacers.
        if (dblTotalApartadoDeuda != 0){
            txtNumber.setNumber(dblTotalApartadoDeuda,2);
            strTmp = new String[2];
            strTmp[0] = "TOTAL DEUDA :";
            strTmp[1] = txtNumber.getNumberPesos();
            vctTotales.addElement(strTmp); strTmp = null;
            strTmp = new String[2];
            strTmp[0] = "";
            strTmp[1] = "";
            vctTotales.addElement(strTmp); strTmp = null;
            strTmp = new String[2];
            strTmp[0] = "";
            strTmp[1] = "";
            vctTotales.addElement(strTmp); strTmp = null;
        }
            
        // Received and change come next, then spacers around a FORMAS DE PAGO heading that
        // precedes the payment rows.
        txtNumber.setNumber(dblPago,2);
        strTmp = new String[2];
        strTmp[0] = "RECIBIDO :";
        strTmp[1] = txtNumber.getNumberPesos();
        vctTotales.addElement(strTmp); strTmp = null;
        txtNumber.setNumber(dblCambio,2);
        strTmp = new String[2];
        strTmp[0] = "CAMBIO :";
        strTmp[1] = txtNumber.getNumberPesos();
        vctTotales.addElement(strTmp); strTmp = null;
        strTmp = new String[2];strTmp[0] = "";strTmp[1] = "";
        vctTotales.addElement(strTmp); strTmp = null;
        strTmp = new String[2];strTmp[0] = "";strTmp[1] = "";
        vctTotales.addElement(strTmp); strTmp = null;
        strTmp = new String[2];strTmp[0] = "FORMAS DE PAGO";strTmp[1] = "";
        vctTotales.addElement(strTmp); strTmp = null;
        strTmp = new String[2];strTmp[0] = "";strTmp[1] = "";
        vctTotales.addElement(strTmp); strTmp = null;
        strTmp = new String[2];strTmp[0] = "";strTmp[1] = "";
        vctTotales.addElement(strTmp); strTmp = null;
        
        //Recorriendo la rendicion
        String strTotales[][] = new String[vctTotales.size() + grdRendicion.getRowCountReal()][2];
        // The array has room for the fixed rows plus the payment grid's real row count, so the
        // payment row set must not yield more rows than that.
        for(int i = 0; i < vctTotales.size(); i++){
            strTotales[i][0] = vctTotales.get(i)[0];
            strTotales[i][1] = vctTotales.get(i)[1];
        }
        
        // Payment rows start right after the fixed rows.
        int i = vctTotales.size();
        JAMRowSet rstRendicion = grdRendicion.getRowset();
        rstRendicion.beforeFirst();
        while(rstRendicion.next()){
            strTipo = rstRendicion.getString("SOCSYST10_FILTRO_DES");
            Double dblImporte = rstRendicion.getDouble("PYMVENT22_IMPORTE");
            
            // Payment-type labels longer than 20 characters after trimming are cut to their first
            // 20 characters.
            if (strTipo.trim().length() > 20){
                strTipo = strTipo.substring(0,20);
            }
            
            //Checando si hay cambio de moneda
            String strCotiza = "";
            // A non-zero exchange rate divides the amount, and a rate other than 1 is appended
            // after an asterisk; for example, 200 at rate 20 prints 10.00 followed by *20.00.
            if (rstRendicion.getDouble("PYMVENT22_CAMBIO") != 0){
                dblImporte = dblImporte / rstRendicion.getDouble("PYMVENT22_CAMBIO");
                if (rstRendicion.getDouble("PYMVENT22_CAMBIO") != 1){
                    txtNumber.setNumber(rstRendicion.getDouble("PYMVENT22_CAMBIO"),2);
                    strCotiza = "*" + txtNumber.getNumberStr();
                }
            }
            
            txtNumber.setNumber(dblImporte.doubleValue(),2);
            strTotales[i][0] = strTipo;
            strTotales[i][1] = txtNumber.getNumberPesos() + strCotiza;
            i++;
            
            //***** Cargando Vales de Devolucion
            if (rstRendicion.getInt("RELA_PYMVENT20_VALE") != 0){
                // A payment by voucher reads the referenced ticket's PYMVENT20_DEVOLUCION in a
                // separate query and queues a balance line for that voucher.
                String strSql = "select PYMVENT20_DEVOLUCION from PYMVENT20_CAB_TICKETS where ID_PYMVENT20 = " + rstRendicion.getInt("RELA_PYMVENT20_VALE");
                JAMRowSet rstVale = JAMClienteDB.getRowSets(new String[] {strSql})[0];
                rstVale.first();
                
                txtNumTmp.setNumber(rstVale.getDouble("PYMVENT20_DEVOLUCION"), 2);
                vctDevSaldos.addElement(new String[] {
                    "Saldo Devolucion #" + rstRendicion.getInt("RELA_PYMVENT20_VALE"),
                    txtNumTmp.getNumberPesos()});
            }//Vales de DEvolucion
        }
        
        // Voucher balance lines are appended after every payment row.
        if (vctDevSaldos.size() != 0){
            strTotales = getCopyToArrays(strTotales, vctDevSaldos);
        }//Fin vales
        
        //Copiando la lista a la del ticket
        objTicket.setTotales(strTotales);
    }
    
    /**
     * Returns a new array holding the source rows followed by the vector's rows; for example, 12
     * rows plus 2 give 14.
     */
    public String[][] getCopyToArrays(String[][] argSource, Vector<String[]> argCopys){
        String[][] arrStrTmp = new String[argSource.length + argCopys.size()][2];
        
        for(int i = 0, iv = 0; i < arrStrTmp.length; i++){
            if (i < argSource.length){
                arrStrTmp[i][0] = argSource[i][0];
                arrStrTmp[i][1] = argSource[i][1];
            }else{
                arrStrTmp[i][0] = argCopys.get(iv)[0];
                arrStrTmp[i][1] = argCopys.get(iv)[1];
                iv++;
            }
        }
        
        return arrStrTmp;
    }
    
    /**
     * Return totals: with no earlier balance two rows are printed, and otherwise a third row shows
     * SALDO ANTERIOR.
     */
    private void doImprimeTotalesDevoluciones() throws Exception{
        
        String strTotales[][] = null;
        
        // POR prints dblTotalDevolucion, which already includes the earlier balance; in the
        // example above it shows SALDO ANTERIOR 5.00 and POR 24.75.
        if (rstCabecera.getDouble("PYMVENT20_DEVOLUCION") == 0.0){
        
            strTotales = new String[2][2];
            strTotales[0][0] = "VALE DE DEVOLUCION";
            strTotales[0][1] = "";
            strTotales[1][0] = "POR : ";
            txtNumber.setNumber(dblTotalDevolucion, 2);
            strTotales[1][1] = txtNumber.getNumberPesos();
        }else{
            strTotales = new String[3][2];
            strTotales[0][0] = "VALE DE DEVOLUCION";
            strTotales[0][1] = "";
            strTotales[1][0] = "SALDO ANTERIOR : ";
            txtNumber.setNumber(rstCabecera.getDouble("PYMVENT20_DEVOLUCION"), 2);
            strTotales[1][1] = txtNumber.getNumberPesos();
            strTotales[2][0] = "POR : ";
            txtNumber.setNumber(dblTotalDevolucion, 2);
            strTotales[2][1] = txtNumber.getNumberPesos();
        }
        
        //Copiando la lista a la del ticket
        objTicket.setTotales(strTotales);
    }//Fin Metodo 
}

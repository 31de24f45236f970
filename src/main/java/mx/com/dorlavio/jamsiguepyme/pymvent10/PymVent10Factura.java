/*
 * Turns a point-of-sale ticket into either an electronic invoice or a plain printed document.
 * doCreaFactura loads the tax rate for the ticket's company and ticket, builds a SicCont02CFD for
 * the ticket and runs doValidaTicket. When that object reports CFD mode, it fills the invoice
 * header, one concept per detail row and one IVA transfer, sets the FOLIO and IVA report
 * parameters, and calls doCreaXML. Otherwise doPrinterGrd prints the ticket through a different
 * report. Any exception, including a failed validation, ends the run with its message in a dialog.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import mx.com.dorlavio.cfd.jamcfd;
import mx.com.dorlavio.cfd.util.jam20CFDException;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterGrd;
import mx.com.dorlavio.jamcomponents.printer.JAMPrinterOut;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsica.SicCont02CFD;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Factura
{
  /**
   * Copied from argSumaIVA on each doCreaFactura call and read again by doPrinterGrd, which sends
   * it as the IVA report parameter, so doPrinterGrd depends on doCreaFactura having set it first.
   */
  private boolean   logSumaIVA = false;
  /**
   * Replaced on every doCreaFactura call; it holds the invoice being built and, after doCreaXML,
   * the error texts shown to the user.
   */
  private SicCont02CFD objCFD = null;
  private PymVent10PuntoDeVenta objThisCall = null;
  /**
   * Formatter created on first use by getImporteStr and reused for every amount after that.
   */
  private JAMInputNumber objNumTmp = null;

  public PymVent10Factura(PymVent10PuntoDeVenta argThisCall)
  {
    objThisCall = argThisCall;
  }

  public void doCreaFactura(JAMRowSet   rowSetCabTicket,
                            JAMRowSet   rowSetDetTicket,
                            JAMRowSet   rowSetPymVent24,
                            JAMRowSet   rowSetPymVent22,
                            int         intParamUsuario,
                            boolean     argSumaIVA)
  {
    try
    {
      logSumaIVA = argSumaIVA;

      // One query through a stored procedure keyed by company id and ticket id; only the first
      // row's PORCENTAJE is used, as the tax percentage for every line.
      JAMRowSet[] arrRst = JAMClienteDB.getRowSets(new String[] { "SELECT * " +
                                                                  "FROM PRD_PYMVENT20_PYMVENT01" +
                                                                  "("+rowSetCabTicket.getInt("RELA_SOCSYST01")+"," +
                                                                  rowSetCabTicket.getInt("ID_PYMVENT20")+")" });

      objCFD = new SicCont02CFD(rowSetCabTicket.getInt("ID_PYMVENT20"),1,-1);

      // Runs before anything is written to the invoice, so a ticket missing a client, address,
      // postal code, RFC, positive total or tax rate throws, and nothing else happens.
      doValidaTicket(rowSetCabTicket,rowSetPymVent24,arrRst[0]);

      // Non-CFD tickets skip all invoice work and go straight to doPrinterGrd.
      if (objCFD.isCFD())
      {
        jamcfd objCfd = objCFD.getCFD();

        // A positive count only warns and then continues, exactly zero throws and aborts through
        // the catch below, and a negative count passes with no message.
        if (objCFD.getAlertaFolios() > 0)
          JAMUtil.showDialog("ALERTA ! se estan acabando los folios fiscales, faltan "+objCFD.getAlertaFolios()+" series "+JAMUtil.getCrlf()+
                             "Solicite la aprobacion al SAT para otra serie de folios.",objThisCall);
        else
          if (objCFD.getAlertaFolios() == 0)
            throw new Exception("ALERTA ! se han acabado los folios fiscales."+JAMUtil.getCrlf()+
                                "Solicite nuevos Folios al SAT o al Administrador ON2.");

        // Only versions 2.2 and 3.2 get a payment method and account numbers; each row of
        // rowSetPymVent22 adds its description and, when its notes are non-empty, those notes,
        // with commas between the entries.
        if (objCfd.getVersionCFD().equalsIgnoreCase("2.2") ||
            objCfd.getVersionCFD().equalsIgnoreCase("3.2"))
        {
          String strMetodoDePago = "",strCtasNum = "";

          rowSetPymVent22.beforeFirst();

          while (rowSetPymVent22.next())
          {
            strMetodoDePago += rowSetPymVent22.getString("SOCSYST10_FILTRO_DES")+",";
            if (rowSetPymVent22.getString("PYMVENT22_NOTAS") != null &&
                !rowSetPymVent22.getString("PYMVENT22_NOTAS").equalsIgnoreCase(""))
              strCtasNum += rowSetPymVent22.getString("PYMVENT22_NOTAS")+",";
          }

          // Drops the trailing comma, so "A,B," becomes "A,B"; an empty string means no rows were
          // found and the attribute is then left unset.
          if (!strMetodoDePago.equalsIgnoreCase(""))
            strMetodoDePago = strMetodoDePago.substring(0,strMetodoDePago.length()-1);
          if (!strCtasNum.equalsIgnoreCase(""))
            strCtasNum = strCtasNum.substring(0,strCtasNum.length()-1);

          if (strMetodoDePago != null && !strMetodoDePago.equalsIgnoreCase(""))
            objCfd.setComprobante("metodoDePago",strMetodoDePago);

          if (strCtasNum != null && !strCtasNum.equalsIgnoreCase(""))
            objCfd.setComprobante("NumCtaPago",strCtasNum);

        }

        double totIva = 0.0;

        // Ticket amounts are taken as they are, and IVA per line is PORCENTAJE percent of the line
        // total; for example, a line total of 100 at 16 adds 16.00 to totIva.
        if (argSumaIVA)
        {
          objCfd.setComprobante("subTotal",getImporteStr(rowSetCabTicket.getDouble("pymvent20_subtotal")));
          objCfd.setComprobante("descuento",getImporteStr(rowSetCabTicket.getDouble("pymvent20_descuentos")));
          objCfd.setComprobante("total",getImporteStr(rowSetCabTicket.getDouble("PYMVENT20_TOTAL")));

          boolean logNvoConcepto = false;

          rowSetDetTicket.beforeFirst();

          while (rowSetDetTicket.next())
          {
            // The first detail row fills the concept already present in objCfd, and each later row
            // calls addConcepto first, so there is one concept per detail row.
            if (logNvoConcepto)
              objCfd.addConcepto();

            objCfd.setConcepto("cantidad",getImporteStr(rowSetDetTicket.getDouble("PYMVENT21_CANTIDAD")));
            objCfd.setConcepto("noIdentificacion",new Integer(rowSetDetTicket.getInt("ID_PYMVENT21")).toString());
            objCfd.setConcepto("descripcion",rowSetDetTicket.getString("PYMVENT21_DESCRIPCION"));
            objCfd.setConcepto("valorUnitario",getImporteStr(rowSetDetTicket.getDouble("PYMVENT21_IMPOUNITARIO")));
            objCfd.setConcepto("importe",getImporteStr(rowSetDetTicket.getDouble("PYMVENT21_IMPOSUBTOTAL")));
            objCfd.setConcepto("unidad","pieza");

            totIva += (rowSetDetTicket.getDouble("PYMVENT21_TOTAL")*(arrRst[0].getDouble("PORCENTAJE")))/100;
            logNvoConcepto = true;
          }

        }
        else
        {
          // Amounts include tax here, so each is divided by 1 plus the rate; with PORCENTAJE 16,
          // subtotal 116 and discount 11.60, the factor is 1.16, the subtotal 100.00, the discount
          // 10.00 and the total (100-10)*1.16 = 104.40.
          double dblFactor = 1+(arrRst[0].getDouble("PORCENTAJE")/100);
          double dblNvoSubTotal = rowSetCabTicket.getDouble("pymvent20_subtotal")/dblFactor;
          double dblNvoDescuent = rowSetCabTicket.getDouble("pymvent20_descuentos")/dblFactor;
          double dblNvoTotal = (dblNvoSubTotal-dblNvoDescuent)*dblFactor;

          objCfd.setComprobante("subTotal",getImporteStr(dblNvoSubTotal));
          objCfd.setComprobante("descuento",getImporteStr(dblNvoDescuent));
          objCfd.setComprobante("total",getImporteStr(dblNvoTotal));

          double dblNvoDetImpoUni,dblNvoDetImpoSub,dblNvoDetIva;
          boolean logNvoConcepto = false;

          rowSetDetTicket.beforeFirst();

          while (rowSetDetTicket.next())
          {
            if (logNvoConcepto)
              objCfd.addConcepto();

            objCfd.setConcepto("cantidad",getImporteStr(rowSetDetTicket.getDouble("PYMVENT21_CANTIDAD")));
            objCfd.setConcepto("noIdentificacion",new Integer(rowSetDetTicket.getInt("ID_PYMVENT21")).toString());
            objCfd.setConcepto("descripcion",rowSetDetTicket.getString("PYMVENT21_DESCRIPCION"));
            // For a unit price of 58 and a quantity of 2 at 16, valorUnitario is 50.00 and importe
            // 100.00; a line total of 116 gives IVA of 116/1.16*0.16 = 16.00.
            dblNvoDetImpoUni = rowSetDetTicket.getDouble("PYMVENT21_IMPOUNITARIO")/dblFactor;
            dblNvoDetImpoSub = rowSetDetTicket.getDouble("PYMVENT21_CANTIDAD")*dblNvoDetImpoUni;
            dblNvoDetIva = (rowSetDetTicket.getDouble("PYMVENT21_TOTAL")/dblFactor)*(dblFactor-1);
            objCfd.setConcepto("valorUnitario",getImporteStr(dblNvoDetImpoUni));
            objCfd.setConcepto("importe",getImporteStr(dblNvoDetImpoSub));
            objCfd.setConcepto("unidad","pieza");

            totIva += dblNvoDetIva;
            logNvoConcepto = true;
          }

        }

        // totIva is the sum of the per-line IVA from whichever branch ran; it is written both as
        // the total transferred tax and as the amount of the single IVA transfer.
        objCfd.setImpuesto("totalImpuestosTrasladados",getImporteStr(totIva));
        objCfd.addImpuestoTraslado();
        objCfd.setImpuestoTraslado("impuesto","IVA");
        objCfd.setImpuestoTraslado("tasa",getImporteStr(arrRst[0].getDouble("PORCENTAJE")));
        objCfd.setImpuestoTraslado("importe",getImporteStr(totIva));

        String strFolio = objCFD.getFolio();
        // The flag reaches the report as the text of the int that JAMConvBoolean returns for
        // logSumaIVA.
        String tmpIva   = new Integer(JAMUtil.JAMConvBoolean(logSumaIVA)).toString();
        JAMPrinterGrd PrinterGrd = new JAMPrinterGrd(intParamUsuario, 3, rowSetCabTicket.getInt("ID_PYMVENT20"),new String[]{"+","2060"});
        PrinterGrd.JAMStarOnly();
        PrinterGrd.JAMParametersReset();

        // If either parameter is not found on the report, the user is told and the method returns
        // before doCreaXML, so no XML is created.
        if (!PrinterGrd.JAMParameters("FOLIO", "=",strFolio))
        {
          JAMUtil.showDialog("No se localizo el parametro FOLIO");
          return;
        }

        if (!PrinterGrd.JAMParameters("IVA", "=",tmpIva))
        {
          JAMUtil.showDialog("No se localizo el parametro IVA",objThisCall);
          return;
        }

        // doCreaXML receives the prepared report output; afterwards, each non-null error text that
        // objCFD holds is shown in its own dialog.
        objCFD.doCreaXML(new JAMPrinterOut(PrinterGrd));

        if (objCFD.getErrorCta() != null)
          JAMUtil.showDialog(objCFD.getErrorCta(),objThisCall);

        if (objCFD.getErrorMail() != null)
          JAMUtil.showDialog(objCFD.getErrorMail(),objThisCall);

        if (objCFD.getErrorPdf() != null)
          JAMUtil.showDialog(objCFD.getErrorPdf(),objThisCall);

        if (objCFD.getErrorSendFiles() != null)
          JAMUtil.showDialog(objCFD.getErrorSendFiles(),objThisCall);

      }
      else
        doPrinterGrd(rowSetCabTicket.getInt("ID_PYMVENT20"),intParamUsuario);

    }
    catch (jam20CFDException ex)
    {
      // Both catches end the same way: the message is shown and the method returns normally, so
      // the caller gets no sign of failure.
      JAMUtil.showDialog(ex.getMessage(),objThisCall);
    }
    catch (Exception ex)
    {
      JAMUtil.showDialog(ex.getMessage(),objThisCall);
    }
  }

  /**
   * Sets dblValor with 2 decimals on the shared objNumTmp and returns its text; every invoice
   * amount and the tax rate go through this method.
   */
  private String getImporteStr(double dblValor)
  {
    if (objNumTmp == null)
    {
      objNumTmp = new JAMInputNumber(12,JAMInputNumber.JAMDBL);
      objNumTmp.setNumber(0.0,2);
    }

    objNumTmp.setNumber(dblValor,2);

    return objNumTmp.getNumberStr();
  }

  /**
   * Throws on the first check that fails, in the order below, and doCreaFactura's catch shows the
   * message; argRstClienteTicket is read at its current row without being moved.
   */
  private void doValidaTicket(JAMRowSet argRstCabTicket,JAMRowSet argRstClienteTicket,JAMRowSet argRstVentas) throws Exception
  {
    // Positions the tax rows so that doCreaFactura's later arrRst[0] reads of PORCENTAJE see the
    // first row.
    argRstVentas.first();

    if (argRstCabTicket.getInt("RELA_PYMVENT24") == 0)
      throw new Exception("El ticket que desea imprimir no tiene asignado un cliente para la factura");

    if (JAMUtil.JAMConvNullStr(argRstClienteTicket.getString("PYMVENT24_DIRECCION")).equalsIgnoreCase(""))
      throw new Exception("El cliente no tiene asignada una direccion");

    if (argRstClienteTicket.getInt("rela_socusua42") == 0)
      throw new Exception("El cliente no tiene asignada un codigo postal");

    if (JAMUtil.JAMConvNullStr(argRstClienteTicket.getString("PYMVENT24_DOCUMENTOS")).equalsIgnoreCase(""))
      throw new Exception("El cliente no tiene asignado un RFC");

    // Both zero and negative totals are rejected.
    if (argRstCabTicket.getDouble("PYMVENT20_TOTAL") <= 0)
      throw new Exception("El total del ticket no puede ser 0");

    if (argRstVentas.getRowcount() == 0)
      throw new Exception("La Empresa o la Caja no tiene impuestos asignados");

  }

  /**
   * Non-invoice path: the same user and ticket, a different report code and only the IVA
   * parameter, taken from logSumaIVA as doCreaFactura set it.
   */
  private void doPrinterGrd(int intPymVent20,int intParamUsuario) throws Exception
  {
    JAMPrinterGrd PrinterGrd = new JAMPrinterGrd(intParamUsuario,3,intPymVent20,new String[]{"+","2038"});

    PrinterGrd.JAMStarOnly();
    PrinterGrd.JAMParametersReset();
    String tmpIva   = new Integer(JAMUtil.JAMConvBoolean(logSumaIVA)).toString();

    if (!PrinterGrd.JAMParameters("IVA", "=",tmpIva))
    {
      JAMUtil.showDialog("No se localizo el parametro IVA",objThisCall);
      return;
    }

    JAMPrinterOut PrinterOut = new JAMPrinterOut(PrinterGrd);
    PrinterOut.JAMStarOnly("0",null);


  }




  public static void main(String[] args)
  {

  }

}

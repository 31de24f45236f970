/*
 * Builds and prints a quote ticket for the point-of-sale window passed to the constructor, through
 * a JAMTicket. Callers set the key, ticket number, validity date and notes with setTicket and the
 * trade name with setNombreComercial, then pass the header, detail and register rowsets to
 * setRowSets, which turns each detail row into a ticket item. setPrintRightNow then builds the
 * header and subtitles, the totals block and the page settings from those stored fields and sends
 * the ticket to the printer. The shared txtNumber field formats every amount and also carries the
 * total from the totals lines into the tax step.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Vector;

import mx.com.dorlavio.jamcomponents.JAMTicket;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent40Ticket {

  private PymVent10PuntoDeVenta objThis = null;
  private JAMAreaTexto txtTexto = new JAMAreaTexto();
  private JAMTicket objTicket = new JAMTicket();
  /**
   * Sized in setRowSets, with one slot per detail row, filled in rowset order.
   */
  private JAMTicket.items[] objItems = null;
  private JAMRowSet rstCabecera = null;
  private JAMRowSet rstCaja = null;
  private JAMRowSet rstCliente = null;
  /**
   * Stays -1 until setTicket is called; printed as the key and used as the ticket id.
   */
  private int intIdTicket = -1;
  /**
   * Each setNumber replaces the previous value, so each read must follow its own setNumber.
   */
  private JAMInputNumber txtNumber = new JAMInputNumber(12, JAMInputNumber.JAMDBL);
  private String strNroTicket = null;
  private String strNombreComercial = null;
  private String strObservaciones = null;
  private Date datVigencia = null;

  public PymVent40Ticket(PymVent10PuntoDeVenta argThis) {
    objThis = argThis;
  }

  public void setTicket(int argIdTicket, String argNroTicket, Date argDatVigencia, String argStrObservaciones) {
    intIdTicket = argIdTicket;
    strNroTicket = argNroTicket;
    datVigencia = argDatVigencia;
    strObservaciones = argStrObservaciones;
  }

  public void setNombreComercial(String argNombreComercial) {
    strNombreComercial = argNombreComercial;
  }

  public void setRowSets(JAMRowSet argCabecera, JAMRowSet rstDetalle, JAMRowSet argCaja, JAMGrid argRendicion) throws Exception {
    int i = 0;

    rstCabecera = argCabecera;
    rstCaja = argCaja;
    // argRendicion is not read: a quote takes no payments.
    // The client rowset of the register, read when the detail grid title is blank.
    rstCliente = objThis.objPymVent10.rstClientes;

    try {
      // Precondition: the detail rowset must hold no more rows than getRowCountReal reports, or
      // setCargaDetalle indexes past the end of the array.
      objItems = new JAMTicket.items[objThis.grdDetalle.getRowCountReal()];
      // Leaves the header cursor on its first row, which every later header read in the print
      // steps relies on.
      rstCabecera.first();
    } catch (Exception e) {
      // Each failing step is rethrown with a label appended to the message, so the caller can tell
      // which step failed; only the message is carried over.
      throw new Exception(e.getMessage() + "Contador de la Grilla Detalle");
    }

    try {
      // Rewinds first so every detail row is loaded wherever the cursor was left.
      rstDetalle.beforeFirst();
      while (rstDetalle.next()) {
        setCargaDetalle(i++, rstDetalle);
      }
      objTicket.setDetalles(objItems);
    } catch (Exception e) {
      throw new Exception(e.getMessage() + "Cargando Detalle del Ticket");
    }
  }

  /**
   * Must follow setTicket, setNombreComercial and setRowSets, since every step reads the fields
   * they store; the content is built before the page settings, and printing comes last.
   */
  public void setPrintRightNow() throws Exception {
    try {
      doImprimeCabeceraYSubTitulos();
    } catch (Exception e) {
      throw new Exception(e.getMessage() + "Imprimiendo Cabecera y Subtitulos");
    }

    try {
      doImprimeTotales();
    } catch (Exception e) {
      throw new Exception(e.getMessage() + "Imprimiendo Totales");
    }

    try {
      setConfigTicket();
    } catch (Exception e) {
      throw new Exception(e.getMessage() + "Buscando configuracion del Ticket");
    }

    try {
      objTicket.toPrinter();
    } catch (Exception e) {
      throw new Exception(e.getMessage() + "Imprimiendo ticket");
    }
  }

  // =========================================================================================
  // Funciones para el manipulo individual de Campos.
  // =========================================================================================

  private void setCargaDetalle(int i, JAMRowSet rstDetalle) throws Exception {
    // getItems supplies the entry that the lines below fill in for slot i.
    objItems[i] = objTicket.getItems();

    // Quantity, unit price and row total are each formatted to two decimals.
    txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_CANTIDAD"), 2);
    objItems[i].strCantidad = txtNumber.getNumberStr();

    txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_IMPOUNITARIO"), 2);
    objItems[i].strPrecioUni = txtNumber.getNumberStr();

    txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_TOTAL"), 2);
    objItems[i].strPrecioSub = txtNumber.getNumberStr();

    String strDescripcion = JAMUtil.JAMConvNullStr(rstDetalle.getString("PYMVENT21_DESCRIPCION"));
    // Descriptions longer than 300 characters are cut to their first 300.
    if (strDescripcion.length() > 300) {
      objItems[i].strDescripcion = strDescripcion.substring(0, 300);
    } else {
      objItems[i].strDescripcion = strDescripcion;
    }
          String strObservacionesDetalle = "";
          
    // A discount note is built only for rows with a nonzero discount: the formatted percentage
    // after "Desc.% ", then a space and the discount amount in currency format; other rows get an
    // empty note.
    if (rstDetalle.getDouble("PYMVENT21_DESCUENTOS") != 0) {
      txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_PORCENTAJE"), 2);
              strObservacionesDetalle ="Desc.% " + txtNumber.getNumberStr();

            txtNumber.setNumber(rstDetalle.getDouble("PYMVENT21_DESCUENTOS"), 2);
              strObservacionesDetalle +=" " + txtNumber.getNumberPesos();
            }



    String strCodigoProducto = JAMUtil.JAMConvNullStr(rstDetalle.getString("PYMVENT21_CODIGO"));
    // Codes are cut to six characters, so "ABCDEFGH" prints as "ABCDEF".
    if (strCodigoProducto.length() > 6) {
      objItems[i].strCodigo = strCodigoProducto.substring(0, 6);
    } else {
      objItems[i].strCodigo = strCodigoProducto;
    }
    
    objItems[i].strObservaciones1 = strObservacionesDetalle;
  }

  private void doImprimeCabeceraYSubTitulos() throws Exception {
    txtTexto.setText(rstCaja.getString("PYMVENT01_TICKET_DATOSSUC"));
    String[] strTmp = txtTexto.getXLineas(); //Los datos de la empresa
    String[] strCabe = new String[strTmp.length + 2]; //Reserva dos lineas para el nombre comercial y la sucursal.
    //Inicializa el contenido de la Cabecera
    strCabe[0] = strNombreComercial;
    strCabe[1] = rstCaja.getString("SUCURSAL");

    for (int i = 0; i < strTmp.length; i++) {
      strCabe[i + 2] = strTmp[i];
    }

    // Subtitles are collected in a Vector because the client and phone lines are optional.
    Vector vctSubt = new Vector();
    SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy HH:mm:ss");
    sdf.format(rstCabecera.getDateTime("PYMVENT20_FAPL"));
    // The validity date prints as day/month/year followed by the time.
    String cPaso2 = sdf.format(datVigencia);

    vctSubt.addElement("Caja : " + rstCaja.getString("PYMVENT01_CODIGO") + " - Presupuesto # " + strNroTicket);
    vctSubt.addElement("Le Atendio : " + rstCaja.getString("CAJERO"));
    vctSubt.addElement("Clave # : " + intIdTicket);
    vctSubt.addElement("Vigente hasta : " + cPaso2);

    // Client lines appear only when the header links to a client; a non-blank grid title is used
    // first, otherwise the client is looked up by that id.
    if (rstCabecera.getInt("RELA_PYMVENT24") != 0) {
      String strTele = null;

      if (!objThis.grdDetalle.getTitulo().trim().equalsIgnoreCase("")) {
        vctSubt.addElement("Cliente : " + objThis.grdDetalle.getTitulo());
        strTele = objThis.grdDetalle.getTituloReferencia();
        if (!strTele.equalsIgnoreCase("")) {
          vctSubt.addElement("Telefono : " + strTele);
        }
      } else {
        // find must position rstCliente on the matching row before the name and phone are read.
        rstCliente.find("ID_PYMVENT24", rstCabecera.getInt("RELA_PYMVENT24"));
        vctSubt.addElement("Cliente : " + rstCliente.getString("PYMVENT24_CLIENTE"));

        strTele = rstCliente.getString("PYMVENT24_TELEFONOS");
        if (!strTele.equalsIgnoreCase("")) {
          vctSubt.addElement("Telefono : " + strTele);
        }
      }
    }

    // Copies the subtitles into an array, keeping their order.
    String[] strSubt = new String[vctSubt.size()];
    for (int i = 0; i < vctSubt.size(); i++) {
      strSubt[i] = (String)vctSubt.get(i);
    }

    objTicket.setCabecera(strCabe);
    objTicket.setSubTitulos(strSubt);
  }

  private void setConfigTicket() throws Exception {
    // Paper size, font sizes, margins, logo, legends and printer all come from the current
    // register row.
    objTicket.setWidth(rstCaja.getDouble("PYMVENT01_TICKET_ANCHO"));
    objTicket.setHeight(rstCaja.getDouble("PYMVENT01_TICKET_LARGO"));
    objTicket.setFSCabecera(rstCaja.getInt("PYMVENT01_TICKET_FSCAB"));
    objTicket.setFSDetalle(rstCaja.getInt("PYMVENT01_TICKET_FSDET"));
    objTicket.setFSLeyenda(rstCaja.getInt("PYMVENT01_TICKET_FSLEY"));
    objTicket.setFSGeneral(rstCaja.getInt("PYMVENT01_TICKET_FSGRA"));
    objTicket.setMargenLeft(rstCaja.getInt("PYMVENT01_TICKET_MLEFT"));
    objTicket.setMargenTop(rstCaja.getInt("PYMVENT01_TICKET_MTOP"));
    // The output mode follows the lock flag for graphic printing.
    objTicket.setTypeModeOut(objThis.objPymVent10.getCandados().getSiCandado("PYMVENT01_TICKET_IMPGRAFICA"));
    objTicket.setLogo(rstCaja.getString("PYMVENT01_TICKET_LOGOPATH"), 0.5D);
    // The key becomes the ticket id as text, for example 57 gives "57".
    objTicket.setId(new Integer(intIdTicket).toString());
    objTicket.setLeyenda(rstCaja.getString("PYMVENT01_TICKET_LEYENDA"));
    objTicket.setLeyendaPie(objThis.objNotas.getNotasTicket());
    objTicket.setPrintDefault(rstCaja.getString("pymvent01_printdefault"));

  }

  private void doImprimeTotales() throws Exception {
    double dblIva = 0D;
    double dblPor = 0D;
    double dblFac = 0D;
    // Each entry is a two-element label and value pair.
    Vector vctTotales = new Vector();

    // Subtotal and discount lines appear only with a nonzero header discount; subtotal is total
    // plus discounts, so a total of 90 with 10 off shows SUBTOTAL 100.
    if (rstCabecera.getDouble("PYMVENT20_DESCUENTOS") != 0) {
      txtNumber.setNumber(rstCabecera.getDouble("PYMVENT20_TOTAL") + rstCabecera.getDouble("PYMVENT20_DESCUENTOS"), 2);
      vctTotales.addElement(new String[]{
        "SUBTOTAL :", txtNumber.getNumberPesos()
      });

      txtNumber.setNumber(rstCabecera.getDouble("PYMVENT20_DESCUENTOS"), 2);
      vctTotales.addElement(new String[]{
        "DESCUENTOS :", txtNumber.getNumberPesos()
      });
    }

    txtNumber.setNumber(rstCabecera.getDouble("PYMVENT20_TOTAL"), 2);
    vctTotales.addElement(new String[]{
      "TOTAL :", txtNumber.getNumberPesos()
    });
    vctTotales.addElement(new String[]{
      "", ""
    });

    dblIva = objThis.objPymVent10.getIVA();

    if (dblIva != 0D) {
      dblPor = dblIva / 100;
      dblFac = 1 + dblPor;

      // txtNumber still holds the total set for the TOTAL line, so this extracts the tax already
      // inside it: with a rate of 16 and a total of 116, por is 0.16, fac is 1.16 and the tax is
      // 116 / 1.16 * 0.16 = 16.
      dblIva = txtNumber.getNumber() / dblFac * dblPor;

      txtNumber.setNumber(dblIva, 2);
      vctTotales.addElement(new String[]{
        "IVA INCLUIDO :", txtNumber.getNumberPesos()
      });
      vctTotales.addElement(new String[]{
        "", ""
      });
    }

    // Two blank rows separate the totals from the notes line.
    vctTotales.addElement(new String[]{"","",});
    vctTotales.addElement(new String[]{"","",});
vctTotales.addElement(new String[]{"Observaciones : ",strObservaciones});

    // A quote takes no payments, so the array holds only these lines and no rows for payments.
    String strTota[][] = new String[vctTotales.size()][2];
    // Flattens each label and value pair into the two columns of the totals table.
    for (int i = 0; i < vctTotales.size(); i++) {
      strTota[i][0] = ((String[])vctTotales.get(i))[0];
      strTota[i][1] = ((String[])vctTotales.get(i))[1];
    }

    objTicket.setTotales(strTota);
  }
}

/*
 * Builds a split pane for one warranty stage, with a notes area, an extra input row and a ticket
 * print button on the left and an information list on the right. The stage is fixed at
 * construction from the four public constants, and it decides the extra row's label and whether
 * that row is shown at all. Pressing print queries branch and register data plus the client's
 * personal mail, then prints one or two tickets whose legend and signature lines depend on the
 * stage. In the ENTREGADO stage the typed code must first match the stored one. In the INGRESO
 * stage a random security code is generated, handed to the owning PymVent45 and mailed to the
 * client. Every component is created once by a lazy getter during the constructor, so the public
 * setters and getters can use the fields directly.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.JAMTicket;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonPrinter;
import mx.com.dorlavio.jamcomponents.jammail.JAMMail;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamcomponents.visual.JAMList;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent45Tabs extends JSplitPane {

	/**
	 * Stage values accepted by the constructor and compared against intModalidad both when
	 * building the panel and when printing.
	 */
	public static final int INGRESO = 0;
	public static final int PROVEEDOR = 1;
	public static final int REPARADO = 2;
	public static final int ENTREGADO = 3;
	
	private static final long serialVersionUID = 1L;
	private JAMList lstInformacion = null;
	private JPanel pnlIzquierdo = null;
	private JAMLabel lblNotasGrales = null;
	private JAMAreaTexto txtNotasGrales = null;
	/**
	 * Stage chosen at construction; it is never changed afterwards, so the layout and the print
	 * behaviour stay fixed for this instance.
	 */
	private int intModalidad = 0;
	private JPanel pnlInfoUsuario = null;
	private JPanel pnlImpresionTicket = null;
	private JPanel pnlReposicion = null;
	private JAMLabel lblImpresionTicket = null;
	private JAMLabel lblReposicion = null;
	private JAMButtonPrinter btoImpresionTicket = null;
	private JAMInputText txtReposicion = null;
	/**
	 * Owning window, used for the search rowset, the client combo, the user name and the
	 * from-date, and it receives the generated security code.
	 */
	private PymVent45 objThisCall = null;

	/**
	 * Formats dates as two-digit day, two-digit month and four-digit year separated by slashes,
	 * both for the mail body and for the ticket subtitle.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd'/'MM'/'yyyy");
	private JDateChooser datFechaRecibido = null;
	/**
	 * True only while setFechaRecibidoSucursal has swapped in the date chooser, and read back
	 * through isFechaEntregado.
	 */
	private boolean logFechaEntregado = false;
	
	/**
	 * The stage must be set before initialize runs, because initialize branches on it.
	 */
	public PymVent45Tabs(int argModalidad, PymVent45 argThis) {
		super();
		objThisCall = argThis;
		intModalidad = argModalidad;
		initialize();
	}

	/**
	 * The left panel is built first so that pnlInfoUsuario, pnlReposicion and lblReposicion exist
	 * before the stage branches below use them directly.
	 */
	private void initialize() {
        this.setSize(674, 262);
        this.setLeftComponent(getPnlIzquierdo());
        this.setRightComponent(getLstInformacion());
        this.setDividerLocation(350);
        // Called only for its side effect, so that datFechaRecibido is non-null even if
        // setFechaRecibidoSucursal is never called, and getFechaRecibidoSucursal can then read it.
        getDatFechaRecibido();
        
        // INGRESO and PROVEEDOR drop the extra input row, which leaves only the print row in the
        // two-row grid. REPARADO keeps the serial label set by getLblReposicion, and ENTREGADO
        // relabels the row for the security code.
        if( intModalidad == INGRESO ) {
        	pnlInfoUsuario.remove( getPnlReposicion() );
        } else if( intModalidad == PROVEEDOR ) {
        	pnlInfoUsuario.remove( getPnlReposicion() );
        } else if( intModalidad == REPARADO ) {
        	lblReposicion.setText("Nvo. # Serie :");
        } else if( intModalidad == ENTREGADO ) {
        	lblReposicion.setText("Cod. Seguridad :");
        }
	}

	private JAMList getLstInformacion() {
		if(lstInformacion == null) {
			lstInformacion = new JAMList();
		}
		return lstInformacion;
	}

	private JPanel getPnlIzquierdo() {
		if(pnlIzquierdo == null) {
			pnlIzquierdo = new JPanel();
			pnlIzquierdo.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlIzquierdo.add(getLblNotasGrales(), BorderLayout.NORTH);
			pnlIzquierdo.add(getTxtNotasGrales(), BorderLayout.CENTER);
			pnlIzquierdo.add(getPnlInfoUsuario(), BorderLayout.SOUTH);
		}
		return pnlIzquierdo;
	}

	private JAMLabel getLblNotasGrales() {
		if( lblNotasGrales == null) {
			lblNotasGrales = new JAMLabel(1);
			lblNotasGrales.setPreferredSize(new Dimension(120, 21));
			lblNotasGrales.setText("Novedades");
			lblNotasGrales.setIconInput(0);
			lblNotasGrales.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblNotasGrales;
	}

	private JAMAreaTexto getTxtNotasGrales() {
		if(txtNotasGrales == null) {
			txtNotasGrales = new JAMAreaTexto();
		}
		return txtNotasGrales;
	}

	/**
	 * Passes the text together with JAMUtil's line separator to the list, which fills its whole
	 * content from it.
	 */
	public void setInformacion( String argTexo ) {
		lstInformacion.JAMSetFullContainer(argTexo, JAMUtil.getCrlf());
	}
	
	public String getInformacion() {
		return lstInformacion.JAMGetFullContainer();
	}

	public void setNotas(String argTexo) {
		txtNotasGrales.setText(argTexo);
	}

	/**
	 * setCodSeguridad and setSerie write the same text field; the stage decides which meaning it
	 * has.
	 */
	public void setCodSeguridad( String argTexo ) {
		txtReposicion.setText(argTexo);
	}

	public void setSerie( String argTexo ) {
		txtReposicion.setText(argTexo);
	}
	/**
	 * A null date switches the panel to date entry. The text field is replaced by the date chooser
	 * and printing is disabled. A non-null date clears the flag and brings back the code field and
	 * the print button.
	 */
	public void setFechaRecibidoSucursal(Date argDateRecibido) {
		if( argDateRecibido == null ) {
			logFechaEntregado = true;
			lblReposicion.setText("Fecha Recibido :");
			pnlReposicion.remove(txtReposicion);
			pnlReposicion.add(getDatFechaRecibido(), null);
			btoImpresionTicket.setEnabled(false);
		} else {
			logFechaEntregado = false;
			lblReposicion.setText("Cod. Seguridad :");
			pnlReposicion.remove(getDatFechaRecibido());
			pnlReposicion.add(txtReposicion, BorderLayout.CENTER);
			btoImpresionTicket.setEnabled(true);
		}
	}

	public boolean isFechaEntregado() {
		return logFechaEntregado;
	}
	
	/**
	 * Returns whatever is selected in the chooser, which may be null when no date has been picked.
	 */
	public Date getFechaRecibidoSucursal() {
		return datFechaRecibido.getDate();
	}
	public String getNotas() {
		return txtNotasGrales.getText();
	}

	/**
	 * getNroSerie and getCodSeguridad both read the same field as setSerie and setCodSeguridad.
	 */
	public String getNroSerie() {
		return txtReposicion.getText();
	}

	public String getCodSeguridad() {
		return txtReposicion.getText();
	}
	
	private JPanel getPnlInfoUsuario() {
		if(pnlInfoUsuario == null) {
			pnlInfoUsuario = new JPanel();
			// Two rows: the replacement or code row on top and the ticket print row below.
			// Removing the top row in initialize leaves only the print row.
			pnlInfoUsuario.setLayout(JAMUtil.JAMGridLayout(2, 1, 5, 5));
			pnlInfoUsuario.setPreferredSize(new Dimension(120, 47));
			pnlInfoUsuario.add(getPnlReposicion(), null);
			pnlInfoUsuario.add(getPnlImpresionTicket(), null);
		}
		return pnlInfoUsuario;
	}

	private JPanel getPnlImpresionTicket() {
		if(pnlImpresionTicket == null) {
			pnlImpresionTicket = new JPanel();
			pnlImpresionTicket.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlImpresionTicket.add(getLblImpresionTicket(), BorderLayout.WEST);
			pnlImpresionTicket.add(getBtoImpresionTicket(), BorderLayout.CENTER);
		}
		return pnlImpresionTicket;
	}

	private JPanel getPnlReposicion() {
		if(pnlReposicion == null) {
			pnlReposicion = new JPanel();
			pnlReposicion.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlReposicion.add(getLblReposicion(), BorderLayout.WEST);
			pnlReposicion.add(getTxtReposicion(), BorderLayout.CENTER);
		}
		return pnlReposicion;
	}

	private JAMLabel getLblImpresionTicket() {
		if(lblImpresionTicket == null) {
			lblImpresionTicket = new JAMLabel(1);
			lblImpresionTicket.setPreferredSize(new Dimension(140, 21));
			lblImpresionTicket.setText("Impresion Ticket :");
			lblImpresionTicket.setIconInput(0);
		}
		return lblImpresionTicket;
	}

	private JAMLabel getLblReposicion() {
		if(lblReposicion == null) {
			lblReposicion = new JAMLabel(1);
			lblReposicion.setPreferredSize(new Dimension(140, 21));
			lblReposicion.setText("Nvo. # Serie :");
			lblReposicion.setIconInput(0);
		}
		return lblReposicion;
	}

	private JAMButtonPrinter getBtoImpresionTicket() {
		if(btoImpresionTicket == null) {
			btoImpresionTicket = new JAMButtonPrinter();
			// The cursor is reset on both paths. Exceptions from printing or the queries are
			// printed to the console and shown to the user.
			btoImpresionTicket.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						JAMCursor.setCursorOn(btoImpresionTicket);
						goEventBtoImpresionTicket();
						JAMCursor.setCursorOff(btoImpresionTicket);
					} catch (Exception e1) {
						JAMCursor.setCursorOff(btoImpresionTicket);
						e1.printStackTrace();
						JAMUtil.showDialog("Error al imprimir el ticket " + e1.getMessage());
					}
				}
			});
		}
		return btoImpresionTicket;
	}

	private JAMInputText getTxtReposicion() {
		if(txtReposicion == null) {
			// The constructor argument 190 is passed to JAMInputText unchanged.
			txtReposicion = new JAMInputText(190);
		}
		return txtReposicion;
	}

	/**
	 * Runs on the event thread from the button listener. Any exception from the queries or from
	 * printing reaches the listener's catch block, but mail errors are caught here and only shown
	 * in a dialog.
	 */
	public void goEventBtoImpresionTicket() throws Exception {
		
		// Yields an integer from 1 up to RELA_PYMVENT21 + 1964. For example, RELA_PYMVENT21 = 36
		// gives a bound of 2000, nextDouble 0.5 gives 1000.0 + 1, which is cast to 1001, and any
		// draw stays in 1..2000. The code is drawn in every stage but is only used in INGRESO.
		int codigoSeguridad = (int) ((new SecureRandom().nextDouble() * (objThisCall.getSearchRowset().getInt("RELA_PYMVENT21")+1964)) + 1);
		
		String[] arrSql = new String[3];
		arrSql[0] =  "Select * from PRD_PYMVENT01_PYMVENT02(" + objThisCall.getSearchRowset().getInt("RELA_SOCSYST01") + ") " +
				     "where id_pymvent01 = " + objThisCall.getSearchRowset().getInt("RELA_PYMVENT01");
		arrSql[1] = "Select socusua41_mail_perso from VW_ENTIDADES_CORREOS where ID_SOCUSUA02 = " + objThisCall.cboClientes.getRowset().getInt("ID_SOCUSUA02"); 
		// Both queries run in one call. rstTmp[0] is the register and branch row that feeds every
		// ticket header, and rstTmp[1] holds the client's personal mail.
		JAMRowSet[] rstTmp = JAMClienteDB.getRowSets(arrSql);

		String strLeyenda = "";
		// Most stages print two copies that differ only in their signature line, copy line and
		// legend. REPARADO prints a single copy.
		if( intModalidad == INGRESO ) {
			strLeyenda = "La presente recepcion de Garantia tiene una validez de 1 mes recibido el producto reparado. " +
						 "Se ha enviado un codigo de seguridad a su correo electronico. Con el podra retirar su producto reparado o " +
						 "la reposicion por uno nuevo. " +
						 "IMPORTANTE : solo mensione su codigo de seguridad cuando haya recibido el producto reparado o su reposicion " +
						 "o LITERALMENTE lo tenga en sus manos. Para su seguridad, el CAJERO le pedira que ingrese " +
						 "el codigo de seguridad en la terminal. " +
						 "CLAVE no : " + codigoSeguridad;
			goImprimeTicketAlCliente("RECEPCion DE GARANTIA", rstTmp[0], "FIRMA RESPONSABLE", "COPIA AL CLIENTE", strLeyenda);
			strLeyenda = "Este es un comprobante de conformidad, para quien recepciono el producto. Recuerde que la perdida de este comprobante " +
						 "representa el pago total del producto por parte del responsable o la sucursal.";
			goImprimeTicketAlCliente("RECEPCion DE GARANTIA", rstTmp[0], "FIRMA CLIENTE", "COPIA AL RESPONSABLE", strLeyenda);
		} else if( intModalidad == PROVEEDOR ) {
			strLeyenda = "Este es un comprobante de entrega que debera estar siempre con el producto hasta el regreso a la sucursal. " +
					     "Este comprobante se reemplazara con el comprobante pagare que queda en la sucursal y quien firma como " +
					     "RESPONSABLE.";
			goImprimeTicketAlCliente("ENVIO AL PROVEEDOR", rstTmp[0], "FIRMA SUCURSAL", "COPIA RESPONSABLE", strLeyenda);
			strLeyenda = "Este es un pagare de conformidad al producto que se entrega para que se envie al proveedor. " +
				 	     "Archive y no pierda este comprobante para cualquier control de inventario o de auditoria contable. " +
				 	     "La perdida del mismo tendra el costo del producto a la fecha de venta. " +
				 	     "IMPORTANTE : " + JAMUtil.getCrlf() + "Esta comprobante pagare solo sera " +
				 	     "cancelado con el comprobante de " +
				 	     "entrega al CLIENTE.";
			goImprimeTicketAlCliente("ENVIO AL PROVEEDOR", rstTmp[0], "FIRMA RESPONSABLE", "COPIA SUCURSAL", strLeyenda);
		} else if( intModalidad == REPARADO ) {
			strLeyenda = "Este comprobante confirma la entrega fisica del producto reparado por parte de la sucursal. " +
						 "Deslindando responsabilidades a la parte responsable de la empresa o casa matriz quien hizo el tramite ante " +
						 "la parte proveedora.";
			goImprimeTicketAlCliente("RECEPCION DE GARANTIA", rstTmp[0], "FIRMA SUCURSAL", "COPIA RESPONSABLE", strLeyenda);
		} else if( intModalidad == ENTREGADO ) {
			// The typed code is compared with the stored PYMVENT45_CODSEG ignoring case. On a
			// mismatch nothing is printed and the method returns normally, so the listener also
			// turns the cursor off.
			if( !objThisCall.getRstTroncal().getString("PYMVENT45_CODSEG").equalsIgnoreCase(getCodSeguridad()) ) {
				JAMCursor.setCursorOff(btoImpresionTicket);
				JAMUtil.showDialog("El codigo de seguridad no concuerda con el ingresado");
				return;
			}
			strLeyenda = "Este ticket confirma la entrega del producto al cliente validado por el codigo de seguridad " +
						 "enviado al cliente en la etapa de recepcion. " +
						 "Adjunte este comprobante a los tickets anteriores para que sea valida la cancelacion del pagare, " +
						 "firmado a la entrega del Responsable de enviar el producto al proveedor.";
			goImprimeTicketAlCliente("ENTREGA DEL PRODUCTO", rstTmp[0], "FIRMA CLIENTE", "COPIA SUCURSAL", strLeyenda);
			strLeyenda = "El presente comprobante valida la continuacion de la garantia del producto a partir de la fecha. " +
						 "El Cliente acepta que el producto ha sido entregado funcionando correctamente. " +
						 "IMPORTANTE : Verifique el estado del producto antes de retirarse. Luego, debera esperar el tiempo de " +
						 "garantia de la nueva extension." ;
			goImprimeTicketAlCliente("ENTREGA DEL PRODUCTO", rstTmp[0], "FIRMA SUCURSAL", "COPIA CLIENTE", strLeyenda);
		}
		
		// Mailing happens only after the INGRESO tickets have been printed. A missing or empty
		// address ends the method silently.
		if( intModalidad == INGRESO ) {
			// The code printed on the ticket is passed to the caller whether or not it is mailed.
			objThisCall.setCodigoDeSeguridad(codigoSeguridad);
			JAMRowSet rstCorreo = rstTmp[1];
			// The rowset is moved to its first row before reading, because getString reads the
			// current row.
			rstCorreo.first();
			if( rstCorreo.getString("socusua41_mail_perso") == null || rstCorreo.getString("socusua41_mail_perso").equalsIgnoreCase("") ) {
				return;
			}
			try {
				JAMMail objMail = new JAMMail();
				objMail.doConfigMailOfficeNet2(null, null, "Sigue POS - Invio de codigo de seguridad - Robot JAM&VOS");
				objMail.doAsunto("Codigo de Seguridad (Garantia)");
				String[] arrMails = new String[1];
				arrMails[0] = rstCorreo.getString("socusua41_mail_perso"); 
				objMail.doDirecciones(arrMails);
				// The register rowset was already positioned by goImprimeTicketAlCliente; first()
				// repositions it before CAJERO, SUCURSAL and PYMVENT01_CODIGO are read again.
				rstTmp[0].first();		
				String strMensaje = "";
				strMensaje = "Codigo de seguiridad : " + codigoSeguridad + JAMUtil.getCrlf() +
							 "Caja : " + rstTmp[0].getString("PYMVENT01_CODIGO") + JAMUtil.getCrlf() +
							 "Cajero : " + rstTmp[0].getString("CAJERO") + JAMUtil.getCrlf() +
							 "Responsable : " + objThisCall.JAMNombreUsuario() + JAMUtil.getCrlf() +
							 "Cliente : " + objThisCall.cboClientes.getDescription() + JAMUtil.getCrlf() +
							 "Fecha de entrega : " + sdf.format(objThisCall.datFechaDesde.getDate()) + JAMUtil.getCrlf() +
							 "Fecha Actual : " + sdf.format(JAMLibKernel.getFecha()) + JAMUtil.getCrlf() +
							 "Empresa : " + objThisCall.getSearchRowset().getString("socsyst01_descri") + JAMUtil.getCrlf() +
							 "Sucursal : " + rstTmp[0].getString("SUCURSAL") + JAMUtil.getCrlf() +
							 "Codigo : " + JAMUtil.JAMConvNullStr(objThisCall.getSearchRowset().getString("PYMVENT21_CODIGO")) + JAMUtil.getCrlf() +
							 "Producto : " + JAMUtil.JAMConvNullStr(objThisCall.getSearchRowset().getString("PYMVENT21_DESCRIPCION")) + JAMUtil.getCrlf() +
							 "Numero de Serie : " + objThisCall.getSearchRowset().getString("PYMINVE31_NROLOTE");
				objMail.doMensajeTEXT(strMensaje );
				// A false result from doEnviarCorreo means the mail was not sent. The tickets are
				// already printed and the code is already set on the caller, so only a dialog
				// reports it.
				if( !objMail.doEnviarCorreo() ) {
					JAMUtil.showDialog("No se pudi enviar el correo. Error : " + objMail.getError());
				}
			} catch (Exception e) {
				JAMUtil.showDialog("Error al intentar inicializar el invio de correo " + e.getMessage());
			}
		}
	}

	/**
	 * Builds and prints one ticket with a single detail line for the product in the owner's search
	 * rowset. The header comes from the register row, the signature block from the two destination
	 * labels, and the footer from the legend.
	 */
	private void goImprimeTicketAlCliente(String argTitulo, JAMRowSet rstCaja, String argDestino1, String argDestino2, String argLeyenda ) throws Exception {
		JAMTicket objTicket = new JAMTicket();
		JAMAreaTexto txtTexto = new JAMAreaTexto();
		JAMInputNumber txtNumber = new JAMInputNumber(12, JAMInputNumber.JAMDBL);

		JAMTicket.items[] objItems = new JAMTicket.items[1];
		objItems[0] = objTicket.getItems();

		// The quantity is always 1.00, and the unit price and the subtotal are both the stored
		// unit price formatted to two decimals, so one item gives subtotal equal to price.
		txtNumber.setNumber(1.0F, 2);
		objItems[0].strCantidad = txtNumber.getNumberStr();
		
		txtNumber.setNumber(objThisCall.getSearchRowset().getDouble("PYMVENT21_IMPOUNITARIO"), 2);
		objItems[0].strPrecioUni = txtNumber.getNumberStr();
	
		txtNumber.setNumber(objThisCall.getSearchRowset().getDouble("PYMVENT21_IMPOUNITARIO"), 2);
		objItems[0].strPrecioSub = txtNumber.getNumberStr();
		
		String strCodigoProducto = JAMUtil.JAMConvNullStr(objThisCall.getSearchRowset().getString("PYMVENT21_CODIGO")); 
		int length = strCodigoProducto.length();
		// The product code is cut to its first 6 characters, so "ABC12345" prints as "ABC123".
		// JAMConvNullStr is applied first, so length() is taken on its result.
		if( length > 6 ) {
			objItems[0].strCodigo = strCodigoProducto.substring(0, 6);
		} else {
			objItems[0].strCodigo = strCodigoProducto;
		}

		String strDescripcion = JAMUtil.JAMConvNullStr(objThisCall.getSearchRowset().getString("PYMVENT21_DESCRIPCION")); 
		length = strDescripcion.length();
		// The description is capped at 300 characters in the same way.
		if( length > 300 ) {
			objItems[0].strDescripcion = strDescripcion.substring(0, 300);
		} else {
			objItems[0].strDescripcion = strDescripcion;
		}

		objItems[0].strObservaciones1 = "Serie # " + objThisCall.getSearchRowset().getString("PYMINVE31_NROLOTE");
		
		String strReposicion = JAMUtil.JAMConvNullStr(objThisCall.getSearchRowset().getString("PYMVENT46_NROSERIE_REPOS")).trim();		
		// In REPARADO a non-blank typed serial takes precedence. Otherwise the stored replacement
		// serial is used if non-blank, and if both are blank strObservaciones2 is left as getItems
		// returned it.
		if( !txtReposicion.getText().trim().equalsIgnoreCase("") && intModalidad == REPARADO ) {
			objItems[0].strObservaciones2 = "Reposicion " + txtReposicion.getText().trim();
		} else {
			if( !strReposicion.equalsIgnoreCase("") ) {
				objItems[0].strObservaciones2 = "Reposicion " + strReposicion;
			}
		}
		
		rstCaja.first();
		txtTexto.setText(rstCaja.getString("pymvent01_ticket_datossuc"));
		String[] strTmp = txtTexto.getXLineas();

		String[] strCabe = new String[strTmp.length + 3];
		strCabe[0] = argTitulo;
		strCabe[1] = objThisCall.getSearchRowset().getString("socsyst01_descri").toLowerCase();
		strCabe[2] = rstCaja.getString("SUCURSAL").toLowerCase();
		for( int i=0; i < strTmp.length; i++ ) {
			strCabe[i+3] = strTmp[i];
		}
		// Six subtitle lines in a fixed order, copied into an array because the ticket API takes
		// String[].
		Vector<String> vctSubt = new Vector<String>();
		vctSubt.addElement( "Caja : " + rstCaja.getString("PYMVENT01_CODIGO") );
		vctSubt.addElement( "Sucursal : " + rstCaja.getString("SUCURSAL") );
		vctSubt.addElement( "Titulo : " + argTitulo );
		vctSubt.addElement( "Responsable : " + objThisCall.JAMNombreUsuario() );
		vctSubt.addElement( "Cliente : " + objThisCall.cboClientes.getDescription() );
		vctSubt.addElement( "Fecha : " + sdf.format(JAMLibKernel.getFecha()) );

		String[] strSubt = new String[vctSubt.size()];
		for( int i=0; i < vctSubt.size(); i++ ) {
			strSubt[i] = vctSubt.get(i);
		}
		// Five total rows: the two destination labels, two blank spacer rows, and the signature
		// rule at the bottom. Every second column is blank.
		String[][] strTota = new String[5][2];
	
		strTota[0][0] = argDestino1;
		strTota[0][1] = "";
		strTota[1][0] = argDestino2;
		strTota[1][1] = "";
		strTota[2][0] = "";
		strTota[2][1] = "";
		strTota[3][0] = "";
		strTota[3][1] = "";
		strTota[4][0] = "_________________________________";
		strTota[4][1] = "";

		objTicket.setCabecera(strCabe);
		objTicket.setSubTitulos(strSubt);
		objTicket.setTotales(strTota);
		objTicket.setDetalles(objItems);	
		objTicket.setWidth(rstCaja.getDouble("PYMVENT01_TICKET_ANCHO"));
		objTicket.setFSCabecera(rstCaja.getInt("PYMVENT01_TICKET_FSCAB"));
		objTicket.setFSDetalle(rstCaja.getInt("PYMVENT01_TICKET_FSDET"));
		objTicket.setFSLeyenda(rstCaja.getInt("PYMVENT01_TICKET_FSLEY"));
		objTicket.setFSGeneral(rstCaja.getInt("PYMVENT01_TICKET_FSGRA"));
		objTicket.setPrintDefault(rstCaja.getString("pymvent01_printdefault"));
		// A value of 0 selects setTypeModeOut(false); any other value selects true.
		if( rstCaja.getInt("PYMVENT01_TICKET_IMPGRAFICA") == 0 ) {
			objTicket.setTypeModeOut(false);		
		} else {
			objTicket.setTypeModeOut(true);		
		}
		objTicket.setLogo(rstCaja.getString("PYMVENT01_TICKET_LOGOPATH"), 0.50);
		// The RELA_PYMVENT21 value is widened to a long and turned into its decimal text to serve
		// as the ticket id.
		objTicket.setId(new Long(objThisCall.getSearchRowset().getInt("RELA_PYMVENT21")).toString());
		objTicket.setLeyenda(argLeyenda);
		// Layout settings all come from the register row, so each register prints with its own
		// width, font sizes, default printer and logo.
		objTicket.toPrinter();

	}

	public void goEventBtoImpresionProveedor() throws Exception {

	}
	
	
	/**
	 * Created once and eagerly from initialize. It is only placed in pnlReposicion while
	 * setFechaRecibidoSucursal holds a null date.
	 */
	private JDateChooser getDatFechaRecibido() {
		if(datFechaRecibido == null) {
			datFechaRecibido = new JDateChooser();
			datFechaRecibido.setPreferredSize(new Dimension(100, 21));
			datFechaRecibido.setSize(new Dimension(273, 21));
		}
		return datFechaRecibido;
	}
	
}

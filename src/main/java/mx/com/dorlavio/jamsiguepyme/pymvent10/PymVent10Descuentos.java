/*
 * Modal dialog that applies a catalogue discount to the one selected line of a sale ticket grid in
 * the owning point-of-sale frame. It writes the percentage, discount amount and line total back
 * into that grid's row set. setStarUp must be called for each use: it resets state, checks that
 * the selected line may take a discount, fills the controls and shows the dialog. Accepting runs
 * doDescuentos, which caps the amount with the branch limit in doSeguridadDescuento. When the
 * branch has a mail address, doEnviaCorreo emails a code of up to six digits and the dialog waits
 * for it in the password field before writing. The expected code, or the marker error after a
 * failed send, is held as that field's component name, and dblDescuentos carries the capped amount
 * and percentage between these steps.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.security.SecureRandom;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jammail.JAMMail;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Descuentos 
extends JDialog 
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane 					= null;
	private JPanel pnlDescuentos 					= null;
	private JAMInputNumber txtDescuentos 			= null;
	private JAMCombo cboDescuentos 					= null;
	private JAMLabel lblTitulo 						= null;
	private JPanel pnlMain 							= null;
	private JPanel pnlBotones 						= null;
	private JAMButtonAceptar btoAcepta 				= null;
	private JAMButtonCancelar btoCancela 			= null;
	private JPanel pnlPie 							= null;
	private JPanel lblPorcentaje 					= null;
	private JButton btoImporte						= null;
	/**
	 * Scratch number field used to round the new line total to two decimals before its text is
	 * shown in the owner's importe label.
	 */
	private JAMInputNumber dblTemp					= new JAMInputNumber( 12, JAMInputNumber.JAMDBL );
	/**
	 * Owning frame, cast in the constructor; the dialog reads the branch limits, seller combo,
	 * till grid and gift count from it and updates its label and grid after a write.
	 */
	private PymVent10PuntoDeVenta objThisCall		= null;
	/**
	 * True only when the discount catalogue passed to the constructor has rows; otherwise
	 * setStarUp returns without showing the dialog.
	 */
	private boolean logActivoDescuento 				= false;
	/**
	 * Set by setStarUp when the line's AUTDESCUENTOS is non-zero; the percentage is then fixed
	 * from CANTIDESCUENTOS, and Accept ignores a zero percentage or an empty choice.
	 */
	private boolean logAutomatico 					= false;
	/**
	 * Ticket grid of the current setStarUp call; the current row of its row set is the line being
	 * discounted.
	 */
	private JAMGrid grdDetalle 						= null;  //  @jve:decl-index=0:
	private JPanel pnlCentro 						= null;
	private JPanel pnlSeguridad 					= null;
	private JAMLabel lblSeguridad 					= null;
	/**
	 * Besides holding the typed code, its component name carries state: null means no code has
	 * been requested, otherwise it is the expected code or the marker error after a failed mail.
	 */
	private JPasswordField txtSeguridad 			= null;
	/**
	 * Index 0 is the discount amount and index 1 the percentage after the branch cap in
	 * doSeguridadDescuento; doDescuentos writes these values and doEnviaCorreo reports them.
	 */
	private double[] dblDescuentos					= new double[2];
	

	public PymVent10Descuentos( 
				Frame frm,
				JAMRowSet argDescuentos ) 
	{
		super( frm );
		// Needs a PymVent10PuntoDeVenta owner; any other frame type makes this cast throw
		// ClassCastException.
		this.objThisCall = (PymVent10PuntoDeVenta) frm;
		this.initialize();
		// The combo lists the rows of argDescuentos by id and description; elsewhere an id of -1
		// stands for no discount chosen.
		this.cboDescuentos.setModel( new JAMComboView( argDescuentos, "ID_SICCONT02", "SICCONT02_DESCRI", true ));
		try
		{
			// Any failure while reading the row count is swallowed and leaves discounts inactive.
			if( this.cboDescuentos.getRowset().getRowcount() != 0 )
				this.logActivoDescuento = true;
		}
		catch( Exception e )	{}
	}
	

	public void setStarUp( JAMGrid argDetalleTicket )
	{
		try 
		{
			// Height 170 is used until a code is mailed, when doSeguridadDescuento enlarges the
			// dialog to 209.
			this.setSize( 550, 170 );  
			// Clearing the name and the stored amounts forgets any code and cap left over from an
			// earlier line.
			this.txtSeguridad.setName( null );
			this.dblDescuentos = new double[2];
			this.btoAcepta.setEnabled( true );
			this.txtDescuentos.setEditable( true );
			this.cboDescuentos.setEnabled( true );
			this.grdDetalle = argDetalleTicket;
			// Each guard below returns silently: discounts must exist, exactly one line must be
			// selected, the product must allow a discount (CONDESCUENTOS non-zero), AUTDESCUENTOS
			// must not be 1, and the line must not already carry a discount amount.
			if( !this.logActivoDescuento )
				return;
			if( this.grdDetalle.getRowCountReal() == 0 )
				return;
			if( this.grdDetalle.getSelectedRows() == null )
				return;
			if( this.grdDetalle.getSelectedRows().length != 1 )
				return;
			if( this.grdDetalle.getRowset().getDouble( "CONDESCUENTOS" ) == 0 )
				return;
			if( this.grdDetalle.getRowset().getDouble( "AUTDESCUENTOS" ) == 1 )
				return;
			if( this.grdDetalle.getRowset().getDouble( "PYMVENT21_DESCUENTOS" ) != 0 )
				return;
			this.txtSeguridad.setText( "" );
			this.lblTitulo.setText( this.grdDetalle.getRowset().getString( "PYMVENT21_DESCRIPCION" ));
			// Preselects the catalogue entry stored on the line and shows the percentage stored
			// with it.
			this.cboDescuentos.positionAt( this.grdDetalle.getRowset().getInt( "RELA_SICCONT02" ) );
			this.txtDescuentos.setNumber( this.grdDetalle.getRowset().getDouble( "PYMVENT21_PORCENTAJE" ), 2 );
			this.txtDescuentos.setEditable( true );
			this.logAutomatico = false;
			// A value of exactly 1 already returned above, so only other non-zero values reach
			// this branch, where the percentage comes from CANTIDESCUENTOS and cannot be edited.
			if( this.grdDetalle.getRowset().getInt( "AUTDESCUENTOS" ) != 0 )
			{
				this.logAutomatico = true;
				this.txtDescuentos.setEditable( false );
				this.txtDescuentos.setNumber( this.grdDetalle.getRowset().getDouble( "CANTIDESCUENTOS" ), 2 );
			}
			// The dialog is modal, so this call blocks until Cancel, Accept or a matching code
			// hides it.
			this.setVisible( true );
			this.txtDescuentos.grabFocus();
		} 
		catch ( Exception sqle ) 
		{
			JAMUtil.showDialog( sqle.getMessage(), this.objThisCall );
		}
	}

	private void initialize() 
	{
		// The initial height of 209 leaves room for the security row; setStarUp shrinks it to 170
		// on each use.
		this.setSize( 550, 209 );
		this.setContentPane( this.getJContentPane() );
		this.setTitle( "JAM V2.01 Descuentos" );
		this.setModal( true );
		this.setAlwaysOnTop( true );
		// A null reference centres the dialog on the screen.
		this.setLocationRelativeTo( null );
		this.setResizable( false );
	}


	private void doSeguridadDescuento( double dblImpoDescuento, double dblTotal  )
	throws SQLException
	{
		// Reads the branch's mail address and its whole-number maximum discount percentage from
		// the owning frame.
		String strCorreo 	= this.objThisCall.objPymVent10.getCandados().getCorreo();
		int intDescuento 	= this.objThisCall.objPymVent10.getCandados().getDescuentos();
		// Lo pedido, sin pasar del porcentaje maximo de la sucursal sobre el subtotal
		double dblMaxDescuentoImporte = Math.min( dblImpoDescuento, dblTotal * intDescuento / 100 );
		// Worked case: on a subtotal of 1000, a 15% request gives 150; with a branch maximum of 10
		// the cap is 100, so index 0 becomes 100 and index 1 becomes 10. A zero subtotal yields
		// 0/0, which is NaN in double arithmetic.
		double dblPorcentajeGlobal    = ( dblMaxDescuentoImporte / dblTotal ) * 100;
		this.dblDescuentos[0] = dblMaxDescuentoImporte;
		this.dblDescuentos[1] = dblPorcentajeGlobal;
		// Without a mail address the capped values are stored and the name stays null, so
		// doDescuentos applies the discount at once with no code.
		if( JAMUtil.JAMConvNullStr( strCorreo ).equalsIgnoreCase( "" )  )
			return;
		SecureRandom rnd = new SecureRandom();
		int intClave = rnd.nextInt();
		// The code is the random integer's decimal digits with the sign dropped, cut to the first
		// six; shorter numbers keep fewer digits, so 1234567890 gives 123456 and 4821 stays 4821.
		intClave = ( intClave < 0 ? intClave * -1 : intClave );
		String strClave = new Integer( intClave ).toString();
		if( strClave.length() > 6 )	strClave = strClave.substring( 0, 6 );
		//Envia EMAIL 
		JAMCursor.setCursorOn( this );
		// The stored amounts must be set before this call because the mail body reports them.
		if( this.doEnviaCorreo( strCorreo, strClave ))
		{
			JAMCursor.setCursorOff( this );
			// After a successful send the dialog grows to show the security row and the inputs are
			// locked, so the mailed code stays tied to the amounts it reported; only a matching
			// code entered with Enter can apply the discount.
			this.setSize( 550, 209 );
			this.btoAcepta.setEnabled( false );
			this.txtDescuentos.setEditable( false );
			this.cboDescuentos.setEnabled( false );
			JAMUtil.showDialog( "Consulte su correo para el Código de Seguridad", this );
			// El nombre del campo guarda la clave que se espera capturar
			this.txtSeguridad.setName( strClave );
			this.txtSeguridad.grabFocus();
		}
		// Runs on both outcomes; on failure doEnviaCorreo has already named the field error.
		JAMCursor.setCursorOff( this );
	}
	

	private boolean doDescuentos( JAMRowSet argDet, int argIdDescuentos )  
	{
		try 
		{
			double dblTotal = argDet.getDouble( "PYMVENT21_IMPOSUBTOTAL" );
			double dblDescuentoInput = this.txtDescuentos.getNumber();
			double dblDescun = dblTotal * dblDescuentoInput / 100;
			// A percentage above the product's own maximum in CONDESCUENTOS is refused with no
			// message, before any code is sent.
			if( dblDescuentoInput > argDet.getDouble( "CONDESCUENTOS" ) )
				return false;
			// With no code pending, this step caps the amount and may mail a code. A non-null name
			// afterwards, either the code or error, means the write must wait, so returning false
			// keeps the dialog open. When called from the code field the name is already set and
			// this step is skipped.
			if( this.txtSeguridad.getName() == null )
			{
				this.doSeguridadDescuento( dblDescun, dblTotal );
				if( this.txtSeguridad.getName() != null )
					return false;
			}
			// From here the capped values replace the typed percentage and its amount; a subtotal
			// of 1000 capped to 100 at 10% writes a total of 900.
			dblDescun = dblDescuentos[0];
			dblDescuentoInput = dblDescuentos[1];
			// Returns to the current row before updating it; these four columns are cleared or
			// zeroed on every write, with or without a discount.
			argDet.moveToCurrentRow();
			argDet.updateNull("rela_pyminve40_traspaso");
			argDet.updateNull("rela_socsyst10_reserva");
			argDet.updateDouble("pymvent21_adeudo",0);
			argDet.updateNull("RESERVACION");
			// An id of -1 removes any discount and restores the subtotal as the line total.
			if(argIdDescuentos != -1)
			{
				argDet.updateInt("RELA_SICCONT02",argIdDescuentos);
				argDet.updateDouble("PYMVENT21_PORCENTAJE", dblDescuentoInput );
				argDet.updateDouble("PYMVENT21_DESCUENTOS", dblDescun );
				argDet.updateDouble("PYMVENT21_TOTAL", dblTotal - dblDescun );
				this.dblTemp.setNumber( dblTotal - dblDescun, 2 );
			}
			else
			{
				argDet.updateNull("RELA_SICCONT02");
				argDet.updateDouble("PYMVENT21_PORCENTAJE", 0 );
				argDet.updateDouble("PYMVENT21_DESCUENTOS", 0 );
				argDet.updateDouble("PYMVENT21_TOTAL", dblTotal );
				this.dblTemp.setNumber( dblTotal, 2 );
			}
			// The row is written before the owner's label and grid are refreshed, so both show the
			// new total.
			argDet.updateRow();
			this.objThisCall.lblImporte.setText( this.dblTemp.getNumber().toString() );
			this.objThisCall.grdDetalle.SearchForNewRecords();
		}
		catch( Exception e )
		{
			// Any row-set failure is shown and returns false, leaving the dialog open.
			JAMUtil.showDialog( e.getMessage(), this );
			return false;
		}
		return true;
	}

	private JPanel getJContentPane() 
	{
		if (this.jContentPane == null) 
		{
			this.lblTitulo = new JAMLabel();
			this.lblTitulo.setText("JLabel");
			this.lblTitulo.setIconInput( 0 );
			this.lblTitulo.setPreferredSize(new Dimension(100, 35));
			this.lblTitulo.setJamFont( new Font("Dialog", Font.BOLD, 22) );
			this.jContentPane = new JPanel();
			this.jContentPane.setLayout( JAMUtil.JAMBorderLayout( 5, 5 ) );
			this.jContentPane.setSize( new java.awt.Dimension( 474, 56 ) );
			this.jContentPane.add( this.lblTitulo, java.awt.BorderLayout.NORTH );
			this.jContentPane.add( this.getPnlMain(), java.awt.BorderLayout.CENTER );
		}
		return this.jContentPane;
	}


	private JPanel getPnlDescuentos() 
	{
		if (this.pnlDescuentos == null) 
		{
			this.pnlDescuentos = new JPanel();
			this.pnlDescuentos.setLayout( JAMUtil.JAMBorderLayout( 5, 5 ) );
			this.pnlDescuentos.setPreferredSize(new Dimension(100, 35));
			this.pnlDescuentos.add( this.getLblPorcentaje(), java.awt.BorderLayout.EAST );
			this.pnlDescuentos.add( this.getCboDescuentos(), java.awt.BorderLayout.CENTER );
		}
		return this.pnlDescuentos;
	}


	private JAMInputNumber getTxtDescuentos() 
	{
		if (this.txtDescuentos == null) 
		{
			this.txtDescuentos = new JAMInputNumber( 12, JAMInputNumber.JAMDBL );
			this.txtDescuentos.setFontJam( new Font("Dialog", Font.BOLD, 22) );
			this.txtDescuentos.setPreferredSize(new Dimension(80, 21));
			this.txtDescuentos.setTouchScreen( true );
			this.txtDescuentos.setContenedor( this.objThisCall );
		}
		return this.txtDescuentos;
	}


	private JAMCombo getCboDescuentos() 
	{
		if( this.cboDescuentos == null) 
		{
			this.cboDescuentos = new JAMCombo();
			this.cboDescuentos.setFont( new Font("Dialog", Font.BOLD, 22) );
			// Choosing no discount resets the percentage to zero, unless it is fixed for an
			// automatic line.
			this.cboDescuentos.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed( java.awt.event.ActionEvent e ) {
					if( PymVent10Descuentos.this.cboDescuentos.getId() == -1 )
					{
						if( PymVent10Descuentos.this.logAutomatico == false )
							PymVent10Descuentos.this.txtDescuentos.setNumber( 0, 2 );
					}
				}
			});
		}
		return this.cboDescuentos;
	}


	private JPanel getPnlMain() 
	{
		if (this.pnlMain == null) 
		{
			this.pnlMain = new JPanel();
			this.pnlMain.setLayout(JAMUtil.JAMBorderLayout( 5, 5 ));
			this.pnlMain.add( this.getPnlDescuentos(), java.awt.BorderLayout.NORTH );
			this.pnlMain.add( this.getPnlCentro(), java.awt.BorderLayout.CENTER );
			this.pnlMain.add( this.getPnlPie(), java.awt.BorderLayout.SOUTH );
		}
		return this.pnlMain;
	}


	private JPanel getPnlBotones() 
	{
		if (this.pnlBotones == null) 
		{
			this.pnlBotones = new JPanel();
			this.pnlBotones.setLayout(JAMUtil.JAMBorderLayout( 7, 5 ) );
			this.pnlBotones.setPreferredSize(new Dimension(280, 50));
			this.pnlBotones.add(this.getBtoAcepta(), java.awt.BorderLayout.CENTER);
			this.pnlBotones.add(this.getBtoCancela(), java.awt.BorderLayout.WEST);
		}
		return this.pnlBotones;
	}


	private JAMButtonAceptar getBtoAcepta() 
	{
		if (this.btoAcepta == null) 
		{
			this.btoAcepta = new JAMButtonAceptar();
			this.btoAcepta.setPreferredSize(new Dimension(140, 50));
			this.btoAcepta.setFont( new Font("Dialog", Font.BOLD, 18) );
			this.btoAcepta.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed( java.awt.event.ActionEvent e ) {
					// On an automatic line, a click with no discount chosen or a zero percentage
					// does nothing.
					if( PymVent10Descuentos.this.cboDescuentos.getId() == -1 && PymVent10Descuentos.this.logAutomatico == true )
						return;
					if( PymVent10Descuentos.this.txtDescuentos.getNumber() == 0 && PymVent10Descuentos.this.logAutomatico == true )
						return;
					// Elsewhere, a zero percentage or no choice collapses both to no discount, so
					// doDescuentos clears the line instead of writing a discount.
					if( PymVent10Descuentos.this.txtDescuentos.getNumber()  == 0 || PymVent10Descuentos.this.cboDescuentos.getId() == -1 )
						PymVent10Descuentos.this.cboDescuentos.positionAt( -1 );
					if( PymVent10Descuentos.this.doDescuentos( 
								PymVent10Descuentos.this.grdDetalle.getRowset(), 
								PymVent10Descuentos.this.cboDescuentos.getId() ) )
						PymVent10Descuentos.this.setVisible( false );
					// After a failed mail the error marker is dropped, so the next click requests
					// a new code.
					if( JAMUtil.JAMConvNullStr( PymVent10Descuentos.this.txtSeguridad.getName() ).equalsIgnoreCase( "error" ))
						PymVent10Descuentos.this.txtSeguridad.setName( null );
				}
			});
		}
		return this.btoAcepta;
	}


	private JAMButtonCancelar getBtoCancela() 
	{
		if (this.btoCancela == null) 
		{
			this.btoCancela = new JAMButtonCancelar();
			this.btoCancela.setPreferredSize(new Dimension(140, 50));
			this.btoCancela.setFont( new Font("Dialog", Font.BOLD, 18) );
			this.btoCancela.addActionListener( new java.awt.event.ActionListener() {
				public void actionPerformed( java.awt.event.ActionEvent e ) {
					// Cancel hides the dialog without writing, so the row keeps its values;
					// setStarUp resets the state for the next use.
					PymVent10Descuentos.this.setVisible( false );
				}
			});
		}
		return this.btoCancela;
	}

	private JPanel getPnlPie() 
	{
		if (this.pnlPie == null) 
		{
			this.pnlPie = new JPanel();
			this.pnlPie.setLayout(JAMUtil.JAMBorderLayout( 5, 5 ) );
			this.pnlPie.setPreferredSize(new Dimension(100, 50));
			this.pnlPie.add(this.getPnlBotones(), java.awt.BorderLayout.EAST);
		}
		return this.pnlPie;
	}

	/**
	 * This method initializes lblPorcentaje	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getLblPorcentaje() 
	{
		// Builds the panel holding the percentage field and a % button; the button lets an amount
		// be typed instead and converts it to a percentage of the line subtotal.
		if( this.lblPorcentaje == null ) 
		{
			this.btoImporte = new JButton();
			this.btoImporte.setText("%");
			this.btoImporte.setFont(new Font("Dialog", Font.BOLD, 22));
			this.btoImporte.setMargin(new java.awt.Insets(5, 2, 5, 1));
			this.btoImporte.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed( java.awt.event.ActionEvent e ) {
					// Loops until a number parses or the prompt is cancelled: unparsable text
					// throws and is ignored, so the prompt returns, while cancel sets the
					// percentage to zero.
					while( true )
					{
						String cadenaNumero = JOptionPane.showInputDialog( PymVent10Descuentos.this, "Ingrese Importe :" );
						if( cadenaNumero != null )
						{
							// Convertimos el String a número
							try
							{
								final double numero = Double.parseDouble( cadenaNumero );
								final double subtot = PymVent10Descuentos.this.grdDetalle.getRowset().getDouble( "PYMVENT21_IMPOSUBTOTAL" );
								// Example: an amount of 150 on a subtotal of 1000 sets the field
								// to 15.00.
								PymVent10Descuentos.this.txtDescuentos.setNumber( ( numero / subtot ) * 100, 2 );
								break;
							}
							catch( Exception ex ) {}
						}
						else
						{
							PymVent10Descuentos.this.txtDescuentos.setNumber( 0, 2 );
							break;
						}
					}
				}
			});
			this.lblPorcentaje = new JPanel();
			this.lblPorcentaje.setLayout(JAMUtil.JAMBorderLayout( 5, 5 ) );
			this.lblPorcentaje.add(this.getTxtDescuentos(), java.awt.BorderLayout.EAST);
			this.lblPorcentaje.add(this.btoImporte, java.awt.BorderLayout.CENTER);
		}
		return this.lblPorcentaje;
	}

	/**
	 * This method initializes pnlCentro	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCentro() 
	{
		if (this.pnlCentro == null) 
		{
			this.pnlCentro = new JPanel();
			this.pnlCentro.setLayout(JAMUtil.JAMBorderLayout( 5, 5 ) );
			// Only the security row is placed here, at the south edge.
			this.pnlCentro.add( this.getPnlSeguridad(), java.awt.BorderLayout.SOUTH );
		}
		return this.pnlCentro;
	}

	/**
	 * This method initializes pnlSeguridad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlSeguridad() 
	{
		if( this.pnlSeguridad == null ) 
		{
			this.pnlSeguridad = new JPanel();
			this.pnlSeguridad.setLayout(JAMUtil.JAMBorderLayout( 5, 5 ) );
			this.pnlSeguridad.add(this.getLblSeguridad(), java.awt.BorderLayout.WEST);
			this.pnlSeguridad.add(this.getTxtSeguridad(), java.awt.BorderLayout.CENTER);
		}
		return this.pnlSeguridad;
	}

	/**
	 * This method initializes lblSeguridad	
	 * 	
	 * @return JAMLabel	
	 */
	private JAMLabel getLblSeguridad() 
	{
		if( this.lblSeguridad == null ) 
		{
			this.lblSeguridad = new JAMLabel();
			this.lblSeguridad.setPreferredSize( new java.awt.Dimension( 250, 35) );
			this.lblSeguridad.setIconInput( 0 );
			this.lblSeguridad.setJamFont( new Font("Dialog", Font.BOLD, 22 ) );
			this.lblSeguridad.setText("Codigo Seguridad :");
		}
		return this.lblSeguridad;
	}

	/**
	 * This method initializes txtSeguridad	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getTxtSeguridad() 
	{
		if( this.txtSeguridad == null ) 
		{
			this.txtSeguridad = new JPasswordField();
			this.txtSeguridad.setFont(new Font("Dialog", Font.BOLD, 22));
			this.txtSeguridad.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed( java.awt.event.KeyEvent e ) {
					// Enter compares the typed text with the expected code held in the field name,
					// ignoring case; with no code pending the name is null and equalsIgnoreCase
					// returns false, so nothing happens.
					if( e.getKeyCode() == KeyEvent.VK_ENTER )
					{
						final String strPass = new String( PymVent10Descuentos.this.txtSeguridad.getPassword() );
						// A match skips the security step inside doDescuentos because the name is
						// set, and writes the capped values stored when the code was sent.
						if( strPass.equalsIgnoreCase( PymVent10Descuentos.this.txtSeguridad.getName() ))
							if( PymVent10Descuentos.this.doDescuentos( 
									PymVent10Descuentos.this.grdDetalle.getRowset(), 
									PymVent10Descuentos.this.cboDescuentos.getId() ) )
								PymVent10Descuentos.this.setVisible( false );
					}
				}
			});
	      }
		return this.txtSeguridad;
	}	  
	
	
	

	private boolean doEnviaCorreo( String argCorreo, String argClave )
	{
		try
		{
			// Width of the dashed separator lines between message sections.
			final int intLargoLinea = 100;
			JAMMail objMail = new JAMMail();
			objMail.doConfigMailOfficeNet2( "cuenta@mail.example", "CHANGE_ME", "TIENDA DEMO - Invio de codigo de seguridad - Robot DEMO" );
			objMail.doAsunto( "Codigo de Seguridad (Descuentos)" );
			// The mail goes to the branch address and to a second fixed recipient.
			final String[] arrMails = new String[2];
			arrMails[0] = argCorreo;
			arrMails[1] = "supervisor@mail.example";
			objMail.doDirecciones( arrMails );
			String strVendedor = "Vendedor Genérico";
			int intIdVendedor = this.objThisCall.getCboVendedor().getId();
			// Sales are summed for the named seller when the seller combo has a positive id;
			// otherwise they are summed for tickets with no seller, which are reported as the
			// generic seller.
			String strQuery = " and PYMVENT20_CAB_TICKETS.rela_srhmain10_vendedor is null";
			if( intIdVendedor > 0 )
			{
				strQuery = new StringBuilder( " and PYMVENT20_CAB_TICKETS.rela_srhmain10_vendedor = " ).append( intIdVendedor ).toString();
				strVendedor = this.objThisCall.getCboVendedor().getDescription();
			}
			final String[] arrSqls = new String[1];
			// Sums ticket totals for the id returned by getIdPymVent10, restricted by the seller
			// condition above; the result is reported as VENDIDO.
			arrSqls[0] = new StringBuilder( "SELECT sum(PYMVENT20_CAB_TICKETS.pymvent20_total) tot ").append(
										 "FROM PYMVENT20_CAB_TICKETS " ).append(
										 "where PYMVENT20_CAB_TICKETS.rela_pymvent10 = " ).append( this.objThisCall.getIdPymVent10() ).append(
										 strQuery ).toString();
			final JAMRowSet rsts = JAMClienteDB.getRowSets( arrSqls )[0];
			rsts.first();
			String strMensaje = "";
			final JAMRowSet rstCaja = this.objThisCall.objPymVent10.grdCajas.getRowset();
			final JAMRowSet rstProd = this.grdDetalle.getRowset();
			JAMInputNumber tmpNum = new JAMInputNumber( 12, JAMInputNumber.JAMDBL );
			tmpNum.setNumber( rsts.getDouble( "tot" ), 2 );
			// First section: branch, till, cashier, supervisor and seller from the current row of
			// the owner's till grid, plus the summed sales.
			strMensaje = new StringBuilder( strMensaje ).append( "SUCURSAL : " ).append( rstCaja.getString( "SUCURSAL" ) ).append( JAMUtil.getCrlf() ).append( 
						 "CAJA : " ).append( rstCaja.getString( "CAJA" ) ).append( JAMUtil.getCrlf() ).append( 
						 "CAJERO : " ).append( rstCaja.getString( "CAJERO" ) ).append( JAMUtil.getCrlf() ).append( 
						 "SUPERVISOR : " ).append( rstCaja.getString( "SUPERVISOR" ) ).append( JAMUtil.getCrlf() ).append( 
						 "VENDEDOR : " ).append( strVendedor ).append( JAMUtil.getCrlf() ).append( 
						 "VENDIDO : " ).append( tmpNum.getNumberPesos() ).append( JAMUtil.getCrlf() ).append(	
						 JAMUtil.getStuff( "", "-", intLargoLinea ) ).append( JAMUtil.getCrlf() ).toString();
			tmpNum.setNumber( rstProd.getDouble( "PYMVENT21_IMPOUNITARIO" ), 2 );
			// Next come the selected line's code, description, unit price, quantity and subtotal,
			// the capped discount and percentage from dblDescuentos, and the resulting total.
			strMensaje = new StringBuilder( strMensaje ).append( "CODIGO : " ).append(  rstProd.getString( "PYMVENT21_CODIGO" ) ).append( JAMUtil.getCrlf() ).append(  
						 "DESCRIPCION : " ).append( rstProd.getString( "PYMVENT21_DESCRIPCION" ) ).append( JAMUtil.getCrlf() ).append(
						 "IMPORTE : " ).append( tmpNum.getNumberPesos() ).append( JAMUtil.getCrlf() ).append(
						 JAMUtil.getStuff( "", "-", intLargoLinea ) ).append( JAMUtil.getCrlf() ).toString();
			tmpNum.setNumber( rstProd.getDouble( "PYMVENT21_CANTIDAD" ), 2 );
			strMensaje = new StringBuilder( strMensaje ).append( "CANTIDAD : " ).append( tmpNum.getNumberStr() ).append( JAMUtil.getCrlf() ).toString();
			tmpNum.setNumber( rstProd.getDouble( "PYMVENT21_IMPOSUBTOTAL" ), 2 );
			strMensaje = new StringBuilder( strMensaje ).append( "SUBTOTAL : " ).append( tmpNum.getNumberPesos() ).append( JAMUtil.getCrlf() ).toString();
			tmpNum.setNumber( this.dblDescuentos[0], 2 );
			strMensaje = new StringBuilder( strMensaje ).append( "DESCUENTO : " ).append( tmpNum.getNumberPesos() ).append( JAMUtil.getCrlf() ).toString();
			tmpNum.setNumber( this.dblDescuentos[1], 2 );
			strMensaje = new StringBuilder( strMensaje ).append( "PORCENTAJE : " ).append( tmpNum.getNumberStr() ).append( JAMUtil.getCrlf() ).toString();
			tmpNum.setNumber( rstProd.getDouble( "PYMVENT21_IMPOSUBTOTAL" ) - this.dblDescuentos[0], 2 );
			strMensaje = new StringBuilder( strMensaje ).append( "TOTAL : " ).append( tmpNum.getNumberPesos() ).append( JAMUtil.getCrlf() ).toString();
			strMensaje = new StringBuilder( strMensaje ).append( JAMUtil.getStuff( "", "-", intLargoLinea ) ).append( JAMUtil.getCrlf() ).toString();
			// The two limits follow: the product maximum and the branch maximum used for the cap.
			tmpNum.setNumber( rstProd.getDouble( "CONDESCUENTOS" ), 2 );
			strMensaje = new StringBuilder( strMensaje ).append( "MAXIMO PORCENTAJE DE DESCUENTO POR PRODUCTO : " ).append( tmpNum.getNumberStr() ).append( JAMUtil.getCrlf() ).toString();
			tmpNum.setNumber( this.objThisCall.objPymVent10.getCandados().getDescuentos(), 2 );
			strMensaje = new StringBuilder( strMensaje ).append( "MAXIMO PORCENTAJE DE DESCUENTO POR SUCURSAL : " ).append( tmpNum.getNumberStr() ).append( JAMUtil.getCrlf() ).toString();
			String strNroSerieTmp = JAMUtil.JAMConvNullStr( rstProd.getString( "PYMINVE31_NROLOTE" ));
			// An empty lot number is reported as Sin N/S.
			strNroSerieTmp = ( strNroSerieTmp.equalsIgnoreCase( "" ) ? "Sin N/S" : strNroSerieTmp );
			strMensaje = new StringBuilder( strMensaje ).append( JAMUtil.getStuff( "", "-", intLargoLinea ) ).append( JAMUtil.getCrlf() ).toString();
			strMensaje = new StringBuilder( strMensaje ).append( "# SERIE : " ).append( strNroSerieTmp ).append( JAMUtil.getCrlf() ).toString();
			// Gift limit of the line and the owner's count of gifts offered.
			tmpNum.setNumber( rstProd.getDouble( "PYMVENT21_TOPREGALO" ), 2 );
			strMensaje = new StringBuilder( strMensaje ).append( "Max. Regalos : " ).append( tmpNum.getNumberStr() ).append( JAMUtil.getCrlf() ).toString();
			tmpNum.setNumber( this.objThisCall.intContRegalos, 2 );
			strMensaje = new StringBuilder( strMensaje ).append( "Regalos Ofrecidos : " ).append( tmpNum.getNumberStr() ).append( JAMUtil.getCrlf() ).toString();
			strMensaje = new StringBuilder( strMensaje ).append( JAMUtil.getStuff( "", "-", intLargoLinea ) ).append( JAMUtil.getCrlf() ).toString();
			// The code itself closes the message, between separator lines.
			strMensaje = new StringBuilder( strMensaje ).append( "---------------- CLAVE DE SEGURIDAD : " ).append( argClave	).append( " ---------------- " ).append( JAMUtil.getCrlf() ).toString();
			strMensaje = new StringBuilder( strMensaje ).append( JAMUtil.getStuff( "", "-", intLargoLinea ) ).append( JAMUtil.getCrlf() ).toString();
			objMail.doMensajeTEXT( strMensaje );
			// On a failed send the error is shown and the field is named error, which makes
			// doDescuentos return false and the Accept handler clear the marker.
			if( objMail.doEnviarCorreo() )
				return true;
			else
				JAMUtil.showDialog( new StringBuilder( "No se pudo enviar el correo. Error : " ).append( objMail.getError() ).toString(), this );
			this.txtSeguridad.setName( "error" );
			return false;
		}
		catch( Exception eg )
		{
			// Any exception, such as a query or mail configuration failure, takes the same error
			// path.
			JAMUtil.showDialog( new StringBuilder( "No se configuro el correo. Error : " ).append( eg.getMessage() ).toString(), this );
			this.txtSeguridad.setName( "error" );
			return false;
		}
	}

}

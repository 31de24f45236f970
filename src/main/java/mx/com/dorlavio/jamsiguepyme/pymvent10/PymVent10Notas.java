/*
 * Builds a panel for editing a sale's notes: a large text area on top and, in a split pane below,
 * a second labelled text area on the left and an editable grid of documents on the right. The
 * grid's form holds a document-type combo, filled at construction from CBO_DOCUMENTOS, and a
 * document-number field. The NUEVO, MODIFICA and ACEPTA events move values between that form and
 * the grid's rowset. The owning PymVent10PuntoDeVenta is the parent for error dialogs and supplies
 * rstTroncal and intIdFalsoTroncal for the RELA_PYMVENT20 of each saved row. Callers use doStarUp
 * to clear everything, setGrilla to load one id's documents and getRowSetWrite to read the grid's
 * write rowset.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedEvent;
import mx.com.dorlavio.jamcomponents.events.JAMGridEditablePressedListener;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMComboView;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGridEditable;
import mx.com.dorlavio.jamcomponents.visual.JAMAreaTexto;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Notas extends JPanel 
{
	private static final long serialVersionUID = 1L;
	private JPanel pnlNotasTicket = null;
	private JPanel pnlDatos = null;
	private JPanel pnlDocumento = null;
	private JPanel pnlDocumentoNro = null;
	private JPanel pnlTop = null;
	private JAMAreaTexto txtNotas = null;
	private JAMAreaTexto txtNotasTicket = null;
	private JAMLabel lblNotasTicket = null;
	/**
	 * Set only by the PymVent10PuntoDeVenta constructor and null with the others. ACEPTA reads its
	 * rstTroncal and intIdFalsoTroncal, so with a null owner saving a row throws, and the event is
	 * cancelled.
	 */
	private PymVent10PuntoDeVenta objThisCall = null;
	private JSplitPane splInferior = null;
	private JAMGridEditable grdDocumentos = null;
	private JAMLabel lblDocumentoNro = null;
	private JTextField txtDocumentoNro = null;
	private JAMLabel lblDocumento = null;
	private JAMCombo cboDocumento = null;
	private int intIdFalso = 0;
	private int intIdTroncal = 0;

	public PymVent10Notas(PymVent10PuntoDeVenta argObjThis) 
	{
		super();
		
		this.objThisCall = argObjThis;
		initialize();
	}
	
	public PymVent10Notas() 
	{
		super();
		
		initialize();		
	}

	public PymVent10Notas(LayoutManager layout) 
	{		
		// The layout passed here is replaced, because initialize sets its own layout on the panel.
		super(layout);
		
		initialize();
	}

	public PymVent10Notas(boolean isDoubleBuffered) 
	{
		super(isDoubleBuffered);
		
		initialize();
	}

	public PymVent10Notas(LayoutManager layout, boolean isDoubleBuffered) 
	{
		super(layout, isDoubleBuffered);
		
		initialize();
	}
	
	/**
	 * The layout calls must run before the query. Adding the split pane builds cboDocumento
	 * through getGrdDocumentos, getPnlDatos, getPnlTop and getPnlDocumento. Run earlier, setModel
	 * would hit a null combo, and the catch would only show the error.
	 */
	private void initialize() 
	{
		this.setSize(761, 292);
		this.setLayout(JAMUtil.JAMBorderLayout(5, 5));
		this.add(getTxtNotas(), BorderLayout.NORTH);				
		this.add(getSplInferior(), BorderLayout.CENTER);
		
		try 
		{
			String[] arrSqls = new String[1];
			arrSqls[0] = "SELECT * FROM CBO_DOCUMENTOS WHERE SOCSYST10_CODIGO_EXT1 = 'FILTRO'";						
			
			JAMRowSet[] rstRecibe = JAMClienteDB.getRowSets(arrSqls);
			
			// The combo is built over ID_SOCSYST10 and SOCSYST10_FILTRO_DES. ACEPTA writes its
			// getId and getDescription into RELA_SOCSYST10 and SOCSYST10_FILTRO_DES, and MODIFICA
			// positions it by RELA_SOCSYST10.
			cboDocumento.setModel(new JAMComboView(rstRecibe[0], "ID_SOCSYST10", "SOCSYST10_FILTRO_DES", true));			
		}
		catch (Exception ex)  
		{			
			// With the constructors that take no owner, objThisCall is still null here, so the
			// message has no parent component.
			JAMUtil.showDialog(ex.getMessage(), objThisCall);
		}
	}
	
	private JAMAreaTexto getTxtNotas() 
	{
		if (txtNotas == null) 
		{
			txtNotas = new JAMAreaTexto();
			txtNotas.setPreferredSize(new Dimension(100, 200));
			txtNotas.setJAMFont(new Font("Dialog", Font.BOLD, 18));
			
			// objThisCall is already set at this point, because the owner constructor assigns it
			// before calling initialize.
			txtNotas.setContenedor(objThisCall);
			txtNotas.setTouchScreen(true);
		}
		
		return txtNotas;
	}
	
	private JPanel getPnlNotasTicket() 
	{
		if (pnlNotasTicket == null) 
		{
			lblNotasTicket = new JAMLabel(1);
			lblNotasTicket.setText("Notas al pie de la Leyenda");
			lblNotasTicket.setPreferredSize(new Dimension(100, 33));
			lblNotasTicket.setJamFont(new Font("Dialog", Font.BOLD, 18));
			lblNotasTicket.setHorizontalAlignment(SwingConstants.CENTER);
			
			pnlNotasTicket = new JPanel();
			pnlNotasTicket.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlNotasTicket.add(lblNotasTicket, BorderLayout.NORTH);			
			pnlNotasTicket.add(getTxtNotasTicket(), BorderLayout.CENTER);
		}
		return pnlNotasTicket;
	}
	
	private JAMAreaTexto getTxtNotasTicket() 
	{
		if (txtNotasTicket == null) 
		{
			txtNotasTicket = new JAMAreaTexto();
						
			txtNotasTicket.setJAMFont(new Font("Dialog", Font.BOLD, 18));
			txtNotasTicket.setContenedor(objThisCall);
			txtNotasTicket.setTouchScreen(true);
		}
		
		return txtNotasTicket;
	}
	
	public void setNotas(String argNotas)
	{
		// setNotas and the other accessors rely on initialize having built both text areas, which
		// every constructor does.
		this.txtNotas.setText(argNotas);
	}
	
	public void setNotasTicket(String argNotas)
	{
		this.txtNotasTicket.setText(argNotas);
	}
	
	public String getNotas()
	{
		return this.txtNotas.getText();
	}
	
	public String getNotasTicket()
	{
		return this.txtNotasTicket.getText();
	}

	/**
	 * Clears both note areas and empties the grid. Any setGrilla error is shown.
	 */
	public void doStarUp() 
	{
		this.txtNotas.setText("");
		this.txtNotasTicket.setText("");
		
		try 
		{
			// -1 selects the branch of setGrilla that loads no rows, so the grid keeps its columns
			// but shows nothing.
			setGrilla(-1);
		}
		catch (Exception ex)  
		{			
			JAMUtil.showDialog(ex.getMessage(), objThisCall);
		}
	}
	
	public void setGrilla(int argIDTroncal) throws Exception
	{
		String[] arrSqls = new String[1];
		
		if (argIDTroncal == -1)
		{	
			// first 0 returns no rows but still yields the view's columns, which the header and
			// visibility calls below need.
			arrSqls[0] = "SELECT first 0 * FROM GRID_PYMVENT38";			
		}
		else
		{
			// The id is concatenated into the SQL text. Any value other than -1, including 0,
			// filters by RELA_PYMVENT20.
			arrSqls[0] = "SELECT * FROM GRID_PYMVENT38 where RELA_PYMVENT20 = " + argIDTroncal;
		}
			
		// Each call runs StartUp with a new rowset and then sets the sort key, headers and visible
		// columns again.
		grdDocumentos.StartUp(JAMClienteDB.getRowSets(arrSqls)[0], "PYMVENT38_DET_DOCUMENTOS");
		grdDocumentos.getJAMGrid().addSortKey("SOCSYST10_FILTRO_DES"); 
		
		grdDocumentos.getJAMGrid().getColumn("SOCSYST10_FILTRO_DES").setHeader("Tipo");
		grdDocumentos.getJAMGrid().getColumn("PYMVENT38_DOCUMENTO").setHeader("Documento");		
		
		grdDocumentos.getJAMGrid().getColumn("SOCSYST10_FILTRO_DES").setVisible(true);
		grdDocumentos.getJAMGrid().getColumn("PYMVENT38_DOCUMENTO").setVisible(true);
				
		grdDocumentos.getJAMGrid().adjustcolumnWidht();	
		grdDocumentos.getJAMGrid().repaint();
	}
	
	private JSplitPane getSplInferior() 
	{
		if (splInferior == null) 
		{
			splInferior = new JSplitPane();
			splInferior.setOneTouchExpandable(true);
			
			splInferior.setLeftComponent(getPnlNotasTicket());
			splInferior.setRightComponent(getGrdDocumentos());
			
			// setSize has already made the width 761, so the divider sits at 761/2 + 200 = 380 +
			// 200 = 580 pixels.
			splInferior.setDividerLocation(this.getWidth()/2 + 200);
		}
		return splInferior;
	}

	private JAMGridEditable getGrdDocumentos() 
	{
		if (grdDocumentos == null) 
		{
			if (this == null)
			{
				grdDocumentos = new JAMGridEditable();	
			}
			else
			{
				// getPnlDatos builds pnlTop and, through it, cboDocumento and txtDocumentoNro,
				// which the listener below uses in every event.
				grdDocumentos = new JAMGridEditable(getPnlDatos(), null);
			}
			
			grdDocumentos.addJAMGridEditableListener(new JAMGridEditablePressedListener ()
					
					{
						public void eventJAMGridEditable(JAMGridEditablePressedEvent e) 
						{																				
							switch (e.getTipoEvent())
							{
								case JAMGridEditablePressedEvent.NUEVO:
									// Limpia los campos para un nuevo documento
									try
									{										
										cboDocumento.positionAt(-1);											
										txtDocumentoNro.setText("");
									}
									catch (Exception e1)
									{										
										JAMUtil.showDialog(e1.getMessage(), objThisCall);
										// Any failure in an event shows its message and marks the
										// event cancelled with setCancela(true) before returning.
										e.setCancela(true);
										return;								
									}										
									
									break;
									
								case JAMGridEditablePressedEvent.MODIFICA:
									// Carga los campos desde el renglon actual
									try 
									{																				
										JAMRowSet rstTmp = grdDocumentos.getJAMGrid().getRowset();
										// The combo is positioned by the row's RELA_SOCSYST10, the
										// value ACEPTA writes from cboDocumento.getId().
										cboDocumento.positionAt(rstTmp.getInt("RELA_SOCSYST10"));
										txtDocumentoNro.setText(rstTmp.getString("PYMVENT38_DOCUMENTO"));
									}
									catch (Exception e1)
									{										
										JAMUtil.showDialog(e1.getMessage(), objThisCall);
										e.setCancela(true);
										return;								
									}										
									
									break;
									
								case JAMGridEditablePressedEvent.ACEPTA:
									// Graba los campos en el renglon
									try 
									{
										JAMRowSet rstWrite = grdDocumentos.getJAMGrid().getRowset();
										
										// getAlta tells a new row from an edit: a new row is built
										// on the insert row, and an edit works on the current row.
										if (e.getAlta())									
											rstWrite.moveToInsertRow();
										else
											rstWrite.moveToCurrentRow();

										int intIdTroncalLocal = 0;
										
										// With no rstTroncal rows, the row gets one less than the
										// owner's intIdFalsoTroncal, for example -3 when it holds
										// -2; the owner's value itself is not changed. Otherwise
										// the row gets ID_PYMVENT20 from the first rstTroncal row.
										if (objThisCall.rstTroncal == null ||
												objThisCall.rstTroncal.getRowcount() == 0)										
										{
											intIdTroncalLocal = objThisCall.intIdFalsoTroncal;
											intIdTroncalLocal--;
										}
										else
										{
											objThisCall.rstTroncal.first();
											intIdTroncalLocal = objThisCall.rstTroncal.getInt("ID_PYMVENT20");																
										}
										
										// A new document takes the next id from this panel's
										// counter: -1, then -2, and so on; an edit keeps the row's
										// id. The counter is only ever decremented and is never
										// reset, not even by doStarUp.
										if (e.getAlta())
											rstWrite.updateInt("ID_PYMVENT38", --intIdFalso);										
										
										rstWrite.updateInt("RELA_SOCSYST10", cboDocumento.getId());
										rstWrite.updateInt("RELA_PYMVENT20", intIdTroncalLocal);
										
										rstWrite.updateString("SOCSYST10_FILTRO_DES", cboDocumento.getDescription());
										rstWrite.updateString("PYMVENT38_DOCUMENTO", txtDocumentoNro.getText());										
										
										// Every save, whether new or edited, stamps PYMVENT38_FAPL
										// with JAMLibKernel.getFecha().
										rstWrite.updateDateTime("PYMVENT38_FAPL", JAMLibKernel.getFecha());
								
										if (e.getAlta())									
										{
											// After insertRow, moveToCurrentRow takes the cursor
											// off the insert row before the grid is refreshed.
											rstWrite.insertRow();
											rstWrite.moveToCurrentRow();
										}
										else									
											rstWrite.updateRow();
										
										// The refresh runs only if every write above succeeded; a
										// failure skips it and cancels the event.
										grdDocumentos.getJAMGrid().SearchForNewRecords();									
									}
									catch (Exception e1)
									{										
										JAMUtil.showDialog(e1.getMessage(), objThisCall);
										e.setCancela(true);
										return;															
									}					
									
									break;
								default:								
									break;
							}											
						}	
					}				
			);			
		}
		
		return grdDocumentos;
	}

	public JAMRowSet getRowSetWrite() 
	{
		// Valid after construction, since initialize creates grdDocumentos in every constructor.
		return grdDocumentos.getRowSetWrite();
	}
	
	private JPanel getPnlDatos() 
	{
		if (pnlDatos == null) 
		{
			pnlDatos = new JPanel();
			pnlDatos.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDatos.setSize(new Dimension(709, 147));

			pnlDatos.add(getPnlTop(), BorderLayout.NORTH);
		}
		
		return pnlDatos;
	}

	private JPanel getPnlDocumentoNro() 
	{
		if (pnlDocumentoNro == null) 
		{
			lblDocumentoNro = new JAMLabel(1);
			lblDocumentoNro.setText("Documento :");
			lblDocumentoNro.setPreferredSize(new Dimension(120, 21));

			pnlDocumentoNro = new JPanel();
			pnlDocumentoNro.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDocumentoNro.add(lblDocumentoNro, BorderLayout.WEST);
			pnlDocumentoNro.add(getTxtDocumentoNro(), BorderLayout.CENTER);
			
		}
		return pnlDocumentoNro;
	}

	private JTextField getTxtDocumentoNro() 
	{
		if (txtDocumentoNro == null) 
		{
			txtDocumentoNro = new JTextField();
		}
		
		return txtDocumentoNro;
	}

	private JPanel getPnlDocumento() 
	{
		if (pnlDocumento == null) 
		{
			lblDocumento = new JAMLabel(1);
			lblDocumento.setPreferredSize(new Dimension(120, 21));
			lblDocumento.setText("Tipo Documento :");

			pnlDocumento = new JPanel();
			pnlDocumento.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlDocumento.add(lblDocumento, BorderLayout.WEST);
			pnlDocumento.add(getCboDocumento(), BorderLayout.CENTER);
		}
		
		return pnlDocumento;
	}

	private JAMCombo getCboDocumento() 
	{
		if (cboDocumento == null) 
		{
			cboDocumento = new JAMCombo();			
		}
		
		return cboDocumento;
	}

	private JPanel getPnlTop() 
	{
		if (pnlTop == null) 
		{
			pnlTop = new JPanel();
			// Two rows in one column: the type row sits above the number row, in the order they
			// are added.
			pnlTop.setLayout(JAMUtil.JAMGridLayout(2, 1, 5, 5));
			pnlTop.setPreferredSize(new Dimension(100, 47));
			
			pnlTop.add(getPnlDocumento(), null);
			pnlTop.add(getPnlDocumentoNro(), null);
		}
		
		return pnlTop;
	}	
}

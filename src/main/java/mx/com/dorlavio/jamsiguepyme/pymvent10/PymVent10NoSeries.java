/*
 * Shows a modal dialog listing the rows of GRID_PYMINVE30_CONPROVEEDORSTK for one PYMINVE10,
 * PYMINVE40 and SOCWFLO01 id, leaving out the ID_PYMINVE30 values passed in, so the user can pick
 * one serial or lot number. The constructor builds the layout, fills the grid in start and then
 * calls setVisible(true). Because the dialog is modal, that call blocks until a double-click, a
 * successful Enter search, Cancel or closing the window hides it. Callers read getAprovado,
 * getIdInve30Serie and getNoSerie only after the constructor returns; whichever listener hid the
 * dialog has written them.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMGrid;
import mx.com.dorlavio.jamcomponents.jamgrid.JAMSortedView;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10NoSeries extends JDialog 
{
	private static final long serialVersionUID = 1L;
	private JPanel pnlContenedor = null;
	private JPanel pnlPieMenu = null;
	private JAMButtonCancelar btoCancelar = null;
	private JAMGrid grdSeries = null;
	private int intIdPymInve10 = 0;
	private int intIdInve30Serie = 0;
	private int intIdInve40 = 0;
	private int intIdWflo01 = 0;
	/**
	 * True only after a row is picked by double-click or by an Enter search that finds a match;
	 * Cancel and closing the window set it back to false.
	 */
	private boolean logAprobado = false;
	private JAMInputText txtBuscaSerie = null;
	/**
	 * Parent for the not-found message, because inside the key listener this would refer to the
	 * KeyAdapter rather than the dialog.
	 */
	private JDialog objThis = null;
	/**
	 * ID_PYMINVE30 values to drop from the list. It must not be null whenever the query returns
	 * rows, or start throws and the dialog is never shown.
	 */
	private Vector<Integer> vctIds = null;
	private String strInve30Serie = null;
	
	public PymVent10NoSeries(int argIdPymInve10, int argIdInve40, int argIdWflo01, Vector<Integer> argIds)
	{				
		this.intIdPymInve10 = argIdPymInve10;
		this.intIdInve40 = argIdInve40;
		this.intIdWflo01 = argIdWflo01;
		this.objThis = this;
		this.vctIds = argIds;
		
		initialize();
	}

	private void initialize()
	{		
		this.setSize(481, 380);
		this.setContentPane(getPnlContenedor());
		this.setTitle("JAM V2.01 Numeros de Serie");
		this.setResizable(false);						
		this.setModal(true);
		this.setAlwaysOnTop(true);
		
		this.setLocationRelativeTo(null);
		JAMUtil.setCentraDialog(this);
		
		this.addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e)
			{			
				// Closing the window resets only the flag, unlike Cancel, which also clears the id
				// and the text.
				logAprobado = false;
			}
		});
		
		try 
		{
			// If start throws, setVisible is skipped, so the constructor returns without showing
			// the dialog and with the flag still false.
			start();
			setVisible(true);
		} 
		catch (Exception e1) 
		{	
			e1.printStackTrace();
		}
	}
	
	private boolean start() throws Exception
	{
		String[] arrSqls = new String[1];
		arrSqls[0] = "Select * from GRID_PYMINVE30_CONPROVEEDORSTK where RELA_PYMINVE10 = " + intIdPymInve10
				+ " and RELA_PYMINVE40 = " + intIdInve40 + " and RELA_SOCWFLO01 = " + intIdWflo01;
		JAMRowSet rstTmp = JAMClienteDB.getRowSets(arrSqls)[0];
		
		rstTmp.beforeFirst();
		
		// Quita las series que ya fueron usadas
		while (rstTmp.next())
		{
			// After a used row is deleted, the cursor goes back before the first row and the scan
			// starts again. The loop therefore ends only after a full pass finds no id from
			// vctIds.
			if (vctIds.contains(new Integer(rstTmp.getInt("ID_PYMINVE30"))))
			{
				rstTmp.deleteRow();
				rstTmp.beforeFirst();
			}
		}
		
		grdSeries.setSortedView(new JAMSortedView(rstTmp));
		// All columns are hidden first, so only Folio and the serial/lot column, made visible
		// below, are shown.
		grdSeries.setAllColumnsVisible(false);

		grdSeries.addSortKey("ID_PYMINVE30");
		
		grdSeries.getColumn("ID_PYMINVE30").setHeader("Folio");
		grdSeries.getColumn("PYMINVE31_NROLOTE").setHeader("No de Serie / Lote");		
		
		grdSeries.getColumn("ID_PYMINVE30").setVisible(true);
		grdSeries.getColumn("PYMINVE31_NROLOTE").setVisible(true);
		
		grdSeries.adjustcolumnWidht("ID_PYMINVE30", 50);
		grdSeries.adjustcolumnWidht("PYMINVE31_NROLOTE", 300);
						
		grdSeries.adjustcolumnWidht();	
		grdSeries.repaint();	
		
		// Returns false when the grid holds one row or none, for example after vctIds has removed
		// all but one serial, and true from two rows up.
		if (grdSeries.getRowCountReal() <= 1)
		{
			return false;
		}
		else
		{
			return true;
		}		
	}
	
	public boolean getAprovado()
	{
		return logAprobado ;
	}
	
	public int getIdInve30Serie()
	{
		return intIdInve30Serie;
	}
	
	public String getNoSerie()
	{
		return strInve30Serie;
	}

	private JPanel getPnlContenedor() 
	{
		if (pnlContenedor == null) 
		{
			pnlContenedor = new JPanel();
			pnlContenedor.setLayout(JAMUtil.JAMBorderLayout(5, 5));						
			pnlContenedor.add(getPnlPieMenu(), BorderLayout.SOUTH);
			pnlContenedor.add(getTxtBuscaSerie(), BorderLayout.NORTH);
			pnlContenedor.add(getGrdSeries(), BorderLayout.CENTER);
		}
		return pnlContenedor;
	}

	private JPanel getPnlPieMenu() 
	{
		if (pnlPieMenu == null) 
		{
			pnlPieMenu = new JPanel();
			pnlPieMenu.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPieMenu.setPreferredSize(new Dimension(120, 50));
			pnlPieMenu.add(getBtoCancelar(), BorderLayout.EAST);
		}
		return pnlPieMenu;
	}

	private JAMButtonCancelar getBtoCancelar() 
	{
		if (btoCancelar == null) 
		{
			btoCancelar = new JAMButtonCancelar();
			btoCancelar.setFont(new Font("Dialog", Font.BOLD, 18));
			
			btoCancelar.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e)
				{									
					// Cancel also clears the picked id and text, so getIdInve30Serie and
					// getNoSerie return 0 and null.
					logAprobado = false;
					intIdInve30Serie = 0;
					strInve30Serie = null;
					setVisible(false);					
				}
			});
		}
		return btoCancelar;
	}

	private JAMGrid getGrdSeries() 
	{
		if (grdSeries == null)
		{
			grdSeries = new JAMGrid();
			grdSeries.setJamFont(new java.awt.Font("Dialog", Font.BOLD, 18));
			grdSeries.setTituloFont(new java.awt.Font("Dialog", Font.BOLD, 18));
			
			JTable zxGrid = grdSeries.retornaGrilla();
			
			zxGrid.addMouseListener(new MouseAdapter() 
			{
				public void mouseClicked(MouseEvent e)
				{											
					try 
					{
						// Only a double-click picks a row. It reads the current row of the grid's
						// rowset, and an error while reading is ignored and leaves the dialog
						// open.
						if (e.getClickCount() == 2)
						{
							logAprobado = true;
							intIdInve30Serie = grdSeries.getRowset().getInt("ID_PYMINVE30");
							strInve30Serie = grdSeries.getRowset().getString("PYMINVE31_NROLOTE");
							
							setVisible(false);							
						}
					} 
					catch (Exception e1)
					{	
						
					}									
				}
			});
		}
		
		return grdSeries;
	}

	private JAMInputText getTxtBuscaSerie() 
	{
		if (txtBuscaSerie == null) 
		{
			txtBuscaSerie = new JAMInputText();
			txtBuscaSerie.setFont(new Font("Dialog", Font.BOLD, 36));
			txtBuscaSerie.setOpaque(false);
			txtBuscaSerie.setTouchScreen(true);
			
			txtBuscaSerie.addKeyListener(new KeyAdapter() 
			{
				public void keyPressed(KeyEvent e) 
				{
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
					{
						try 
						{
							JAMRowSet rstFind = grdSeries.getRowset();
														
							// A search with no match shows a message and keeps the dialog open, so
							// the user can type again.
							if (!rstFind.find("PYMINVE31_NROLOTE", txtBuscaSerie.getText()))
							{
								JAMUtil.showDialog("Ese No. de Serie no se Encuentra", objThis);								
							}
							else
							{
								logAprobado = true;
								try {
									intIdInve30Serie = rstFind.getInt("ID_PYMINVE30");
									strInve30Serie = grdSeries.getRowset().getString("PYMINVE31_NROLOTE");
								} catch (SQLException e1) 
								{
									
								}
								setVisible(false);
							}
						} 
						catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
		return txtBuscaSerie;
	}
	
}

package mx.com.dorlavio.jamsiguepyme.pymvent10.VisorTickets;

import JAMMessenger.Browser.JAMChatPanel;
import JAMMessenger.JAMTextEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import mx.com.dorlavio.jamcomponents.JAMCursor;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab;
import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamcomponents.visual.JAMInputText;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Full-screen, undecorated, always-on-top viewer with one tab per account (cuenta), each holding a
 * JAMTextEditor with the ticket lines. A background runnable applies each pending action to the
 * tab of its account.
 */
public class PymVent10VisorBrowser extends JFrame {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
    private JAMButtonCancelar btoSalida = null;
    private PymVent10VisorTickets objThisCall=null;
    private JAMTab tabMain = null;
	private JPanel pnlMenu = null;
    private miHiloreceived objThread=new miHiloreceived();
    /**
     * Only this constructor sets objThisCall. The cancel button hides and disposes that caller
     * together with this frame; with the other constructors it disposes this frame alone.
     */
    public PymVent10VisorBrowser(PymVent10VisorTickets argThisCall) throws HeadlessException {
        objThisCall=argThisCall;
        initialize();
    }

    public PymVent10VisorBrowser(GraphicsConfiguration gc) {
        super(gc);
        initialize();
    }

    public PymVent10VisorBrowser(String title) throws HeadlessException {
        super(title);
        initialize();
    }

    public PymVent10VisorBrowser(String title, GraphicsConfiguration gc) {
        super(title, gc);
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        setSize(300, 200);
        setContentPane(getJContentPane());
        if (getTitle().isEmpty()) setTitle("JFrame");
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setAlwaysOnTop(true);
        setLocationRelativeTo(null);
        // setUndecorated throws IllegalComponentStateException once the frame is displayable, so
        // it must stay before setVisible in startUp.
        setUndecorated(true);
        // The worker starts at construction, before the frame is shown. Only the cancel button
        // stops it, through stopnow.
        Thread hilo=new Thread(objThread);
        hilo.start();
    }
    public void startUp(){
        setVisible(true);
    }
    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(JAMUtil.JAMBorderLayout(5,5));
            jContentPane.add(getTabMain(), BorderLayout.CENTER);
            jContentPane.add(getPnlMenu(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * This method initializes btoSalida
     * 
     * @return mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar
     */
    private JAMButtonCancelar getBtoSalida() {
    	if (btoSalida==null){
    		btoSalida=new JAMButtonCancelar();
    		btoSalida.setPreferredSize(new Dimension(200,50));
    		btoSalida.setText("Cancela Visor");
    		btoSalida.setFont(new Font("Dialog",Font.BOLD,20));
    		btoSalida.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// The worker is stopped first, then the hidden caller form, if any, and this
					// frame are disposed.
					JAMCursor.setCursorOn(btoSalida);
					objThread.stopnow();
					if (objThisCall!=null){
						objThisCall.setVisible(false);
						objThisCall.dispose();
					}
					dispose();
					JAMCursor.setCursorOff(btoSalida);
				}
			});
    	}
        return btoSalida;
    }

	/**
	 * This method initializes tabMain	
	 * 	
	 * @return mx.com.dorlavio.jamcomponents.jamtabpanel.JAMTab	
	 */
	private JAMTab getTabMain() {
		if (tabMain == null) {
			tabMain = new JAMTab();
			tabMain.setFont(new Font("Dialog", Font.BOLD, 30));
		}
		return tabMain;
	}

	/**
	 * This method initializes pnlMenu	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMenu() {
		if (pnlMenu == null) {
			pnlMenu = new JPanel();
			pnlMenu.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlMenu.setSize(new Dimension(415, 51));
			pnlMenu.add(getBtoSalida(), BorderLayout.EAST);
		}
		return pnlMenu;
	}
	/**
	 * Loops while logRun is true. Each datosTicketPos is routed, on the Swing event thread, to the
	 * tab whose title matches its account.
	 */
	class miHiloreceived implements Runnable{
        volatile boolean logRun    =true;
		@Override
		public void run() {
			while(logRun){
				Stack<JAMChatPanel.datosTicketPos>stkDatos=JAMChatPanel.recibe();
				// The tabs and rows are Swing components, so the pending actions are applied on
				// the event thread, in the order they arrived.
				SwingUtilities.invokeLater(() -> {
				while (!stkDatos.isEmpty()){
					/**
					 * Procesa los paquetes pendientes de la pila
					 */
					JAMChatPanel.datosTicketPos objTmp=stkDatos.pop();
					// The tab is found or created here for every action, so even a C action first
					// makes sure a tab exists for the account.
					JAMTextEditor txtEditor=getIndexTabText(objTmp.getCuenta());
					/*
					 * A ) Alta de registro
					 * B ) Baja de registro
					 * M ) Modifica registro
					 * L ) Linea
					 * C ) Cierra ticket
					 */
					pnlVeFilas    objFila=null;
					if (objTmp.getAccion().equalsIgnoreCase("A")){
						objFila=new pnlVeFilas();
						objFila.setDatos(objTmp.getCodigo(), objTmp.getDescri(), objTmp.getCantid());
						// The row is named with its id as text. B and M find the row by this same
						// name, so the id must be unique within an account.
						objFila.setName(new Long(objTmp.getId()).toString());
						txtEditor.appendComponent(objFila);
					}else if (objTmp.getAccion().equalsIgnoreCase("B")){
						objFila=(pnlVeFilas)txtEditor.getComponentesInsertados(new Long(objTmp.getId()).toString());
						// A deleted row loses its fields, but its empty panel stays in the editor.
						objFila.setVisibleFila(false);
					}else if (objTmp.getAccion().equalsIgnoreCase("M")){
						objFila=(pnlVeFilas)txtEditor.getComponentesInsertados(new Long(objTmp.getId()).toString());
						objFila.setDatos(objTmp.getCodigo(), objTmp.getDescri(), objTmp.getCantid());
					}else if (objTmp.getAccion().equalsIgnoreCase("L")){
						// L adds an orange separator strip 21 pixels high, not a ticket row.
						JPanel pnlLinea = new JPanel();
						pnlLinea.setBackground(Color.ORANGE);
						pnlLinea.setPreferredSize(new Dimension(100,21));
						txtEditor.appendComponent(pnlLinea);
					}else if (objTmp.getAccion().equalsIgnoreCase("C")){
						// getIndexTabText above already found or created a tab with this title, so
						// pos refers to that tab.
						int pos=getIndexTab(objTmp.getCuenta());
						tabMain.removeTabAt(pos);
					}
				}
				});
			}
		}
		/**
		 * Termina la ejecucion
		 */
		public void stopnow(){
			try {
				logRun=false;
				finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		/**
		 * Argumento Cuenta
		 * Obtener el indice por medio del titulo
		 * Si lo encuentra es la posicion si no -1
		 * @return indice de la pestana o -1
		 */
		private int getIndexTab(String argCuenta){
			// Titles match case-insensitively, and the first matching tab wins.
			int iReto=-1;
			for (int i=0;i<tabMain.getTabCount();i++){
				if (tabMain.getTitleAt(i).equalsIgnoreCase(argCuenta)){
					iReto=i;
					break;
				}
			}
			return iReto;
		}
		/**
		 * Obtener el editor para insertar
		 * la linea de ticket
		 * @param argCuenta
		 * @return editor de la pestana de la cuenta
		 */
		private JAMTextEditor getIndexTabText(String argCuenta){
			int pos=getIndexTab(argCuenta);
			if (pos!=-1){
				/**
				 * Enviar la posicion selecionada
				 */
				tabMain.setSelectedIndex(pos);
				return (JAMTextEditor)tabMain.getComponentAt(pos);
			}
			/**
			 * No existe la pestana, agrega una nueva
			 */
			tabMain.addTab(argCuenta,  new ImageIcon(getClass().getResource("/mx/com/dorlavio/jamcomponents/jamimages/pymes/datos.png")),new JAMTextEditor(), null);
			tabMain.setSelectedIndex(tabMain.getTabCount()-1);
			return (JAMTextEditor)tabMain.getComponentAt(tabMain.getTabCount()-1);
		}
    	
	}
	/**
	 * Panel que representa una linea del ticket
	 */
	class pnlVeFilas extends JPanel{
		private static final long serialVersionUID = 1L;
		private JAMInputText txtCodigo=new JAMInputText();
        private JAMInputText txtDescri=new JAMInputText();
        private JAMInputNumber dblCanti=new JAMInputNumber(12, JAMInputNumber.JAMDBL);
        /**
		 * Constructor de pnlVeFilas
		 * Formatea la linea que se va a crear
		 */
		public pnlVeFilas(){
			setBackground(Color.WHITE);
			setLayout(JAMUtil.JAMBorderLayout(5, 5));
			/**
			 * Poner el panel visible
			 */
			setVisibleFila(true);
     		/**
     		 * Campos que no se pueden editar
     		 * Solo lectura
     		 */
     		txtCodigo.setEditable(false);
     		txtCodigo.setPreferredSize(new Dimension(120,25));
     		txtDescri.setEditable(false);
     		dblCanti.setEditable(false);
     		dblCanti.setPreferredSize(new Dimension(100,25));
     		txtCodigo.setFont(new Font("Dialog",Font.BOLD,26));
     		txtDescri.setFont(new Font("Dialog",Font.BOLD,26));
     		dblCanti.JAMsetFont(new Font("Dialog",Font.BOLD,26));
     		txtCodigo.setForeground(Color.BLUE);
     		dblCanti.JAMsetForeground(Color.RED);
	     	}
		/**
		 * Con este metodo se llenan
		 * todos los datos de la linea
		 * @param argCodigo
		 * @param argDescri
		 * @param argCanti
		 */
		public void setDatos(String argCodigo,String argDescri,double argCanti){
			// Code and description must be non-null. They are trimmed before display.
			txtCodigo.setText(argCodigo.trim());
			txtDescri.setText(argDescri.trim());
			dblCanti.setNumber(argCanti, 2);
		}
		/**
		 * Con este metodo se agregan los componentes
		 * de la linea o se eliminan
		 * @param logVisible
		 */
		public void setVisibleFila(boolean logVisible){
			// Showing again re-adds the same three fields. Container.add first removes a child
			// from its current parent, so repeated calls with true do not duplicate them.
			if (!logVisible)removeAll();
			else{
				/**
				 * Lo agregamos
				 */
				add(txtCodigo,   BorderLayout.WEST);
				add(txtDescri,   BorderLayout.CENTER);
				add(dblCanti,    BorderLayout.EAST);
			}
		}
 	}
}

/*
 * Serves as a hidden launcher form for the ticket viewer: each constructor calls initialize, which
 * registers a small empty container through setClass and then calls start. start shrinks and hides
 * this form and opens a PymVent10VisorBrowser built with this form as its caller, so that the
 * browser's cancel button can dispose both windows together. Of the JAMForm hooks, only EventoBaja
 * and rstValidaGets have bodies, and the rest are empty.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10.VisorTickets;

import java.awt.Dimension;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;

import mx.com.dorlavio.jamcomponents.jamform.JAMForm;
import mx.com.dorlavio.jamcomponents.jamform.events.ButtonPressedEvent;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10VisorTickets extends JAMForm implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int	SCR_ALL=0;
    private static final int FLAG_ALTA=-1;
    private static final int CBO_BLANK=-1;
    public static final String ROOT_ARB1="Organigrama";
    private JPanel		 Container_Frm			= null;
	private NumberFormat df1	= NumberFormat.getNumberInstance(Locale.ENGLISH);
	private DecimalFormat dfd1	      = new DecimalFormat("#0.00");
	private JAMRowSet rstTroncal;
    public  int       idTroncal=0;
	private PymVent10VisorBrowser objBrowSer=null;
	
    public PymVent10VisorTickets() {
		super();
		initialize();
	}
	public PymVent10VisorTickets(String title) {
		super(title);
		initialize();
	}
	public PymVent10VisorTickets(String title, boolean resizable) {
		super(title, resizable);
		initialize();
	}
	public PymVent10VisorTickets(String title, boolean resizable,
			boolean closable) {
		super(title, resizable, closable);
		initialize();
	}
	public PymVent10VisorTickets(String title, boolean resizable,
			boolean closable, boolean maximizable) {
		super(title, resizable, closable, maximizable);
		initialize();
	}
	public PymVent10VisorTickets(String title, boolean resizable,
			boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		initialize();
	}
	public static void main(String[] args){
	}
	private void initialize(){
		setClass(this,SCR_ALL,getContainer_Frm());
		/**
		 * Iniciar la ejecucion
		 */
		start();
	}
	public void start(){
    	try{
           	/*
        	 * Oculta pantalla
        	 * y abre el visor
        	 */
        	setSize(new Dimension(67,59));
        	setVisible(false);
        	// Passing this is what lets the browser's cancel button hide and dispose this form.
        	// The browser constructor also starts its receiving thread.
        	objBrowSer=new PymVent10VisorBrowser(this);
        	// The browser window is shown only through startUp. Its constructor only builds it.
        	objBrowSer.startUp();
		}
        catch(Exception e){
            // Any exception while creating or showing the browser, such as a HeadlessException
            // from JFrame, is reported with its message. This hidden form is then disposed so it
            // does not linger.
            showDialog("Error General "+JAMUtil.getCrlf()+e.getMessage());
            dispose();
        }
    }

	@Override
	public void EventoModi(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoAlta(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoBaja(ButtonPressedEvent e) throws Exception {
		// A delete request is handled exactly like a modify request. EventoModi is empty, so it
		// currently does nothing.
		EventoModi(e);
	}
	@Override
	public void EventoInforme(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoReporte(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoConsulta(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoErrorAltBajaModi() throws Exception {
		
	}
	@Override
	public void EventoAceptaAlta(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoAceptaModi(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoAceptaBaja(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoAceptaReporte(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoAceptaConsulta(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoAceptaInforme(ButtonPressedEvent e) throws Exception {
		
	}
	@Override
	public void EventoCancela() {
		
	}
	@Override
	public void EventoErrorCancelaAcepta() throws Exception {
		
	}
	@Override
	public void rstRecuperaTroncal(int argFlag) throws Exception {
		
	}
	@Override
	public void rstGrabaTroncal(int argFlag) throws Exception {
		
	}
	@Override
	public void rstMueveRowsetAPantalla(int argFlag) throws Exception {
		
	}
    public void rstMuevePantallaARowset(int argFlag)throws Exception{
       
    }
    /**
     * SCR_ALL is the only flag handled, and it clears nothing. Other flags fall through silently.
     */
    public void rstLimpiaPantalla(int argFlag){
        switch (argFlag) {
            case SCR_ALL:
                break;
        }
    }
    /**
     * Validation always succeeds, whatever the flag.
     */
    public boolean rstValidaGets(int argFlag)throws Exception{
        switch (argFlag) {
            case SCR_ALL:
                break;
        }
        return true;
    }
	/**
	 * The container is created once and the same instance is returned on later calls. With a null
	 * layout, any child added later needs explicit bounds.
	 */
	private JPanel getContainer_Frm() {
		if (Container_Frm == null) {
			Container_Frm = new JPanel();
			Container_Frm.setLayout(null);
			Container_Frm.setSize(38, 32);
		}
		return Container_Frm;
	}
}

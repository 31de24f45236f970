package mx.com.dorlavio.jamsiguepyme.pymvent10.events;

import java.util.EventObject;

/**
 * Carries the client id, description, status, open clicks and order from the sender to its
 * listeners.
 */
public class PymVent10CuentasPressedEvent extends EventObject{

	private boolean logStatus 	= false;
	/**
	 * Stays -1 until setId is called; status stays false and clicks and order stay 0 until set.
	 */
	private int intId			= -1;
	private int intClickAbiertos = 0;
	private int intOrder 		= 0;
	private String strDescripcion;
	
	
	/**
	 * Constructor de la clase
	 * @param source
	 */
	public PymVent10CuentasPressedEvent(Object source){
		// The source is the object that fires the event; EventObject rejects a null source.
		super(source);
	}


	/**
	 * Identificamos si debemos regresar las cuentas o no
	 * del cliente
	 * @param argStatus
	 */
	public void setStatus(boolean argStatus){
		this.logStatus = argStatus;
	}
	
	
	/**
	 * Obtenemos el boleano de activas o desactivas las cuentas del cliente
	 * @return boolean
	 */
	public boolean getStatus(){
		return this.logStatus;
	}
	
	
	/**
	 * Asignar el identificador del cliente
	 * @param argId
	 */
	public void setId(int argId){
		this.intId = argId;
	}
	
	
	/**
	 * Obtener el identificador del cliente
	 * @return int
	 */
	public int getId(){
		return this.intId;
	}	
	
	
	/**
	 * Asignar la descripcion del cliente
	 * @param argDescripcion
	 */
	public void setDescripcion(String argDescripcion){
		this.strDescripcion = argDescripcion;
	}
	
	
	/**
	 * Obtener la descripcion del cliente
	 * @return String
	 */
	public String getDescripcion(){
		return this.strDescripcion;
	}


	/**
	 * Asignar los clicksAbierto al evento
	 * @param argClicksAbierto
	 */
	public void setClicksAbierto(int argClicksAbierto){
		this.intClickAbiertos = argClicksAbierto;
	}
	
	
	/**
	 * Obtener los clicks Abiertos
	 * @return int
	 */
	public int getClicksAbierto(){
		return this.intClickAbiertos;
	}
	
	
	/**
	 * Asignamos el order de los objetos
	 * desde el JPane padre.
	 * @param argOrder
	 */
	public void setOrder(int argOrder){
		this.intOrder = argOrder;
	}


	/**
	 * Obtenemos el order de los objetos desde el JPane
	 * @return int
	 */
	public int getOrder(){
		return this.intOrder;
	}
	
}

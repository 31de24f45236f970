package mx.com.dorlavio.jamsiguepyme.pymvent10.events;

import java.util.EventListener;

/**
 * Evento creado para identificar todas las peticiones de clientes
 * abonos, anticipos a cuentas, etc.
 * 
 */
public interface PymVent10CuentasPressedListener extends EventListener{

	/**
	 * Receives the event after the sender has filled its client fields.
	 */
	public void eventCuentas(PymVent10CuentasPressedEvent ev);
	
}

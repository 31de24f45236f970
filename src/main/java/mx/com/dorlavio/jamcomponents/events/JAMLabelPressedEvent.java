package mx.com.dorlavio.jamcomponents.events;

import java.util.EventObject;
import java.util.Hashtable;

/** Evento de un JAMLabel; lleva los parametros que tenia la etiqueta al dispararse. */
public class JAMLabelPressedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private Hashtable<String, String> htbParametros;

	public JAMLabelPressedEvent(Object argOrigen, Hashtable<String, String> argParametros) {
		super(argOrigen);
		htbParametros = argParametros;
	}

	/** Los parametros de la etiqueta; vacios en un evento normal. */
	public Hashtable<String, String> getParameters() {
		return htbParametros;
	}
}

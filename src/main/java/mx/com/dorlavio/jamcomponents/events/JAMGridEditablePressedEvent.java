package mx.com.dorlavio.jamcomponents.events;

import java.util.EventObject;

/**
 * Un paso de una JAMGridEditable. El tipo dice el paso: 0 nuevo renglon (limpiar el editor),
 * 1 modificar el renglon elegido (cargar el editor), 2 aceptar el editor (quien escucha graba
 * el renglon en el rowset), 3 cancelar la edicion, 4 borrar el renglon elegido.
 * setCancela(true) detiene el paso.
 */
public class JAMGridEditablePressedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int NUEVO = 0;
	public static final int MODIFICA = 1;
	public static final int ACEPTA = 2;
	public static final int CANCELA = 3;
	public static final int BORRA = 4;

	private final int intTipoEvent;
	private final boolean logAlta;
	private boolean logCancela = false;

	public JAMGridEditablePressedEvent(Object argOrigen, int argTipoEvent, boolean argAlta) {
		super(argOrigen);
		intTipoEvent = argTipoEvent;
		logAlta = argAlta;
	}

	/** El paso: NUEVO, MODIFICA, ACEPTA, CANCELA o BORRA. */
	public int getTipoEvent() {
		return intTipoEvent;
	}

	/** true si la edicion en curso es un renglon nuevo, false si modifica el renglon elegido. */
	public boolean getAlta() {
		return logAlta;
	}

	public void setCancela(boolean argCancela) {
		logCancela = argCancela;
	}

	public boolean getCancela() {
		return logCancela;
	}
}

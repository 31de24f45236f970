package mx.com.dorlavio.jamcomponents.jamform.events;

import java.util.EventObject;

/**
 * Un boton de la barra de JAMForm presionado. El evento que recibe el hook (EventoAlta,
 * EventoAceptaModi, ...) puede cancelarse con setCancel(true): la forma no cambia de modo.
 */
public class ButtonPressedEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private int intBoton;
	private boolean logCancel = false;

	/** argBoton: el numero del boton presionado (0 Alta ... 6 Cancela, 7 Acepta). */
	public ButtonPressedEvent(Object argForma, int argBoton) {
		super(argForma);
		intBoton = argBoton;
	}

	public int getBoton() {
		return intBoton;
	}

	/** Con true la forma se queda en el modo en que estaba. */
	public void setCancel(boolean argCancel) {
		logCancel = argCancel;
	}

	public boolean isCancel() {
		return logCancel;
	}
}

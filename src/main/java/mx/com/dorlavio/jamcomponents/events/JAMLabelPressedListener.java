package mx.com.dorlavio.jamcomponents.events;

import java.util.EventListener;

/** Escucha los eventos de un JAMLabel (cambio de texto o clic). */
public interface JAMLabelPressedListener extends EventListener {

	void eventJAMLabel(JAMLabelPressedEvent argEvento);
}

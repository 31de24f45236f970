package mx.com.dorlavio.jamcomponents.events;

import java.util.EventListener;

/**
 * Escucha los pasos de una JAMGridEditable (nuevo, modifica, acepta, cancela, borra).
 */
public interface JAMGridEditablePressedListener extends EventListener {

	/** Un paso de la grilla; con e.setCancela(true) la grilla no lo completa. */
	void eventJAMGridEditable(JAMGridEditablePressedEvent e);
}

// Sustituto de la biblioteca cliente de la pasarela SMS (Calixta de Auronix), que no se puede tener aqui.
package com.auronix.calixta;

/** Error de la pasarela SMS: el mensaje no se pudo enviar. */
public class GatewayException extends Exception {

	private static final long serialVersionUID = 1L;

	public GatewayException(String argMensaje) {
		super(argMensaje);
	}
}

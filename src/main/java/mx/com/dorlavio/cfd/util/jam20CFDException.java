package mx.com.dorlavio.cfd.util;

/**
 * Rechazo al emitir o cancelar un comprobante fiscal digital (sin folios, la empresa no emite
 * CFD, el PAC no lo timbra o no lo cancela); su mensaje es para el usuario.
 */
public class jam20CFDException extends Exception {

	private static final long serialVersionUID = 1L;

	public jam20CFDException(String argMensaje) {
		super(argMensaje);
	}
}

// Sustituto de la biblioteca cliente de la pasarela SMS (Calixta de Auronix), que no se puede tener aqui.
package com.auronix.calixta.sms;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.auronix.calixta.GatewayException;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;

/**
 * Pasarela SMS sustituta: en vez de enviar, anota cada mensaje como una linea (hora, numero, texto,
 * separados por tabuladores) al final del archivo bandeja de la configuracion (sms.bandeja).
 */
public class SMSGateway {

	/** Anota el mensaje en la bandeja; GatewayException si el numero no son exactamente 10 digitos o no se pudo anotar. */
	public void sendMessage(String argNumero, String argTexto) throws GatewayException {
		if (argNumero == null || !argNumero.matches("\\d{10}"))
			throw new GatewayException("Numero de telefono no valido: " + argNumero);
		String strLinea = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\t" + argNumero + "\t" + argTexto
				+ System.lineSeparator();
		try {
			Path pthBandeja = Paths.get(JAMLibKernel.getPropiedad("sms.bandeja")).toAbsolutePath();
			Files.createDirectories(pthBandeja.getParent());
			Files.write(pthBandeja, strLinea.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new GatewayException("No se pudo anotar el mensaje en la bandeja: " + e.getMessage());
		}
	}
}

package mx.com.dorlavio.jamcomponents.jammail;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;

/**
 * Correo de texto simple que se envia por SMTP al servidor de la configuracion (smtp.host,
 * smtp.puerto) desde la direccion smtp.remitente. Se arma con doConfigMailOfficeNet2, doAsunto,
 * doDirecciones y doMensajeTEXT, y se envia con doEnviarCorreo.
 */
public class JAMMail {

	private String strCuenta = null;
	private String strClave = null;
	private String strNombreRemitente = null;
	private String strAsunto = null;
	private String[] arrDirecciones = null;
	private String strMensaje = null;
	private String strError = null;

	/**
	 * La cuenta y la clave con que se autentica ante el servidor (si alguna es null se envia sin
	 * autenticar) y el nombre con que aparece el remitente.
	 */
	public void doConfigMailOfficeNet2(String argCuenta, String argClave, String argNombreRemitente) {
		strCuenta = argCuenta;
		strClave = argClave;
		strNombreRemitente = argNombreRemitente;
	}

	public void doAsunto(String argAsunto) {
		strAsunto = argAsunto;
	}

	/** Las direcciones de los destinatarios. */
	public void doDirecciones(String[] argDirecciones) {
		arrDirecciones = argDirecciones;
	}

	/** El cuerpo del correo, en texto simple. */
	public void doMensajeTEXT(String argMensaje) {
		strMensaje = argMensaje;
	}

	/** Envia el correo una vez: true si el servidor lo acepto; false, con el motivo en getError(), si no. */
	public boolean doEnviarCorreo() {
		strError = null;
		if (arrDirecciones == null || arrDirecciones.length == 0) {
			strError = "No hay destinatarios";
			return false;
		}
		try {
			boolean logAutentica = strCuenta != null && strClave != null;
			Properties prpSmtp = new Properties();
			prpSmtp.put("mail.smtp.host", JAMLibKernel.getPropiedad("smtp.host"));
			prpSmtp.put("mail.smtp.port", JAMLibKernel.getPropiedad("smtp.puerto"));
			prpSmtp.put("mail.smtp.auth", String.valueOf(logAutentica));
			MimeMessage msgCorreo = new MimeMessage(Session.getInstance(prpSmtp));
			msgCorreo.setFrom(new InternetAddress(JAMLibKernel.getPropiedad("smtp.remitente"), strNombreRemitente, "UTF-8"));
			InternetAddress[] arrDestinos = new InternetAddress[arrDirecciones.length];
			for (int intI = 0; intI < arrDirecciones.length; intI++)
				arrDestinos[intI] = new InternetAddress(arrDirecciones[intI], true);
			msgCorreo.setRecipients(Message.RecipientType.TO, arrDestinos);
			msgCorreo.setSubject(strAsunto, "UTF-8");
			msgCorreo.setText(strMensaje, "UTF-8");
			if (logAutentica)
				Transport.send(msgCorreo, strCuenta, strClave);
			else
				Transport.send(msgCorreo);
			return true;
		} catch (Exception e) {
			strError = e.getMessage() == null ? e.toString() : e.getMessage();
			return false;
		}
	}

	/** El motivo por el que el ultimo doEnviarCorreo no pudo enviar; null si envio. */
	public String getError() {
		return strError;
	}
}

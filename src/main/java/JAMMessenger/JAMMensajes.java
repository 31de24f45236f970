package JAMMessenger;

import java.sql.SQLException;

import mx.com.dorlavio.jamdb.JAMClienteDB;

/**
 * Envio de mensajes a un usuario: cada mensaje queda en JAMMESS01_CAB_MENSAJES hasta que el
 * programa de ese usuario lo lee y lo borra (JAMChatPanel.recibe).
 */
public class JAMMensajes {

	/** Deja el mensaje para el usuario (SOCUSUA02_USUARIO); si la base falla, el mensaje se pierde y se anota el error. */
	public static void envia(String argUsuario, String argMensaje) {
		try {
			JAMClienteDB.getRowSets(new String[] { "INSERT INTO JAMMESS01_CAB_MENSAJES (JAMMESS01_USUARIO, JAMMESS01_MENSAJE) VALUES ('"
					+ argUsuario.replace("'", "''") + "', '" + argMensaje.replace("'", "''") + "')" });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}

package JAMMessenger.Browser;

import java.sql.SQLException;
import java.util.Stack;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Recibe los mensajes del visor del cliente que el punto de venta deja al usuario de la sesion
 * (JAMMessenger.JAMMensajes.envia) y los lee como lineas del ticket (datosTicketPos).
 */
public class JAMChatPanel {

	/** Marca con la que empieza cada mensaje que el punto de venta manda al visor. */
	static final String PREFIJO_VISOR = ">$CTLREMOT$<";

	/** Milisegundos que se espera antes de buscar mensajes nuevos. */
	static final int ESPERA = 250;

	/**
	 * Espera un momento y da los mensajes que esperan al usuario de la sesion (usuario.nombre),
	 * que se borran de la tabla: el primero que llego queda arriba de la pila (sale primero con
	 * pop). Si la base falla da la pila vacia y anota el error.
	 */
	public static Stack<datosTicketPos> recibe() {
		Stack<datosTicketPos> stkDatos = new Stack<datosTicketPos>();
		try {
			Thread.sleep(ESPERA);
			String strUsuario = JAMLibKernel.getPropiedad("usuario.nombre").replace("'", "''");
			JAMRowSet rstMensajes = JAMClienteDB.getRowSets(new String[] { "SELECT ID_JAMMESS01, JAMMESS01_MENSAJE FROM "
					+ "JAMMESS01_CAB_MENSAJES WHERE JAMMESS01_USUARIO = '" + strUsuario + "' ORDER BY ID_JAMMESS01 DESC" })[0];
			StringBuilder strIds = new StringBuilder();
			while (rstMensajes.next()) {
				stkDatos.push(new datosTicketPos(rstMensajes.getString("JAMMESS01_MENSAJE")));
				strIds.append(strIds.length() == 0 ? "" : ",").append(rstMensajes.getInt("ID_JAMMESS01"));
			}
			if (strIds.length() > 0)
				JAMClienteDB.getRowSets(new String[] { "DELETE FROM JAMMESS01_CAB_MENSAJES WHERE ID_JAMMESS01 IN (" + strIds + ")" });
		} catch (SQLException | InterruptedException e) {
			e.printStackTrace();
		}
		return stkDatos;
	}

	/**
	 * Un mensaje del punto de venta al visor, como lo arma doSendMensajeVisor:
	 * "&gt;$CTLREMOT$&lt;accion,cuenta,id,codigo,descripcion,cantidad". La descripcion puede traer comas:
	 * es lo que queda entre el codigo y la ultima coma.
	 */
	public static class datosTicketPos {

		private String strAccion;
		private String strCuenta;
		private long lngId;
		private String strCodigo;
		private String strDescri;
		private double dblCantid;

		/** Lee el mensaje; IllegalArgumentException si no tiene la marca y los seis campos. */
		public datosTicketPos(String argMensaje) {
			String[] arrCampos = new String[0];
			if (argMensaje.startsWith(PREFIJO_VISOR))
				arrCampos = argMensaje.substring(PREFIJO_VISOR.length()).split(",", 5);
			if (arrCampos.length < 5 || arrCampos[4].lastIndexOf(',') < 0)
				throw new IllegalArgumentException("No es un mensaje del visor: " + argMensaje);
			int intUltima = arrCampos[4].lastIndexOf(',');
			strAccion = arrCampos[0];
			strCuenta = arrCampos[1];
			lngId = Long.parseLong(arrCampos[2].trim());
			strCodigo = arrCampos[3];
			strDescri = arrCampos[4].substring(0, intUltima);
			dblCantid = Double.parseDouble(arrCampos[4].substring(intUltima + 1).trim());
		}

		/** A alta, B baja, M modifica, L linea separadora, C cierra el ticket de la cuenta. */
		public String getAccion() {
			return strAccion;
		}

		public String getCuenta() {
			return strCuenta;
		}

		public long getId() {
			return lngId;
		}

		public String getCodigo() {
			return strCodigo;
		}

		public String getDescri() {
			return strDescri;
		}

		public double getCantid() {
			return dblCantid;
		}
	}
}

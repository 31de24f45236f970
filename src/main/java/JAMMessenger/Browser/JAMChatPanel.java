package JAMMessenger.Browser;

/** Mensajes del visor del cliente; por ahora, el mensaje de una linea del ticket ya leido (datosTicketPos). */
public class JAMChatPanel {

	/** Marca con la que empieza cada mensaje que el punto de venta manda al visor. */
	static final String PREFIJO_VISOR = ">$CTLREMOT$<";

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

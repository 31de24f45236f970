package mx.com.dorlavio.jamcomponents;

import java.util.Calendar;
import java.util.Date;

/** Una fecha con operaciones del marco. */
public class JAMDate {

	private Date datFecha;

	public JAMDate(Date argFecha) {
		datFecha = argFecha;
	}

	/** El dia de la fecha a las 00:00, para comparar solo dias (hoy no es anterior a hoy). */
	public Date getFetch() {
		Calendar calDia = Calendar.getInstance();
		calDia.setTime(datFecha);
		calDia.set(Calendar.HOUR_OF_DAY, 0);
		calDia.set(Calendar.MINUTE, 0);
		calDia.set(Calendar.SECOND, 0);
		calDia.set(Calendar.MILLISECOND, 0);
		return calDia.getTime();
	}
}

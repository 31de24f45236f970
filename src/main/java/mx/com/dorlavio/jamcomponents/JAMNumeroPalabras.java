package mx.com.dorlavio.jamcomponents;

/**
 * Un numero entero en palabras en espanol, sin acentos como el resto de los textos del programa
 * ("veintiuno", "ciento quince", "veintiun mil", "dos millones").
 */
public class JAMNumeroPalabras {

	/** Modo de getPalabra que da el texto en mayusculas. */
	private static final int MAYUSCULAS = 2;

	private static final String[] UNIDADES = { "cero", "uno", "dos", "tres", "cuatro", "cinco", "seis", "siete",
			"ocho", "nueve", "diez", "once", "doce", "trece", "catorce", "quince", "dieciseis", "diecisiete",
			"dieciocho", "diecinueve", "veinte", "veintiuno", "veintidos", "veintitres", "veinticuatro",
			"veinticinco", "veintiseis", "veintisiete", "veintiocho", "veintinueve" };
	private static final String[] DECENAS = { "", "", "", "treinta", "cuarenta", "cincuenta", "sesenta", "setenta",
			"ochenta", "noventa" };
	private static final String[] CENTENAS = { "", "ciento", "doscientos", "trescientos", "cuatrocientos",
			"quinientos", "seiscientos", "setecientos", "ochocientos", "novecientos" };

	/** argNumero en palabras: en mayusculas con argModo 2, en minusculas con cualquier otro. */
	public String getPalabra(int argNumero, int argModo) {
		String strPalabra = argNumero < 0 ? "menos " + palabras(-(long) argNumero) : palabras(argNumero);
		return argModo == MAYUSCULAS ? strPalabra.toUpperCase() : strPalabra;
	}

	private static String palabras(long argNumero) {
		if (argNumero >= 1000000)
			return grupo(argNumero / 1000000, "un millon", " millones", argNumero % 1000000);
		if (argNumero >= 1000)
			return grupo(argNumero / 1000, "mil", " mil", argNumero % 1000);
		if (argNumero == 100)
			return "cien";
		if (argNumero > 100)
			return conResto(CENTENAS[(int) (argNumero / 100)], " ", argNumero % 100);
		if (argNumero >= 30)
			return conResto(DECENAS[(int) (argNumero / 10)], " y ", argNumero % 10);
		return UNIDADES[(int) argNumero];
	}

	/** Millones o miles: "uno" se apocopa ante la palabra del grupo ("veintiun mil"). */
	private static String grupo(long argCuantos, String argUno, String argNombre, long argResto) {
		String strGrupo = argUno;
		if (argCuantos > 1) {
			strGrupo = palabras(argCuantos);
			if (strGrupo.endsWith("uno"))
				strGrupo = strGrupo.substring(0, strGrupo.length() - 1);
			strGrupo = strGrupo + argNombre;
		}
		return conResto(strGrupo, " ", argResto);
	}

	private static String conResto(String argPalabra, String argUnion, long argResto) {
		return argResto == 0 ? argPalabra : argPalabra + argUnion + palabras(argResto);
	}
}

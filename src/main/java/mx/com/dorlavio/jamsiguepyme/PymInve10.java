package mx.com.dorlavio.jamsiguepyme;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/** Productos del inventario: por ahora solo el filtro local de un rowset por palabras. */
public class PymInve10 {

	/**
	 * Las filas de argOrigen que tienen cada palabra de argTexto (sin importar mayusculas) en sus
	 * columnas de texto nombradas en argColumnas (los nombres vacios, los que argOrigen no tiene y
	 * las columnas numericas no cuentan), en una copia de argMolde: mismas columnas, con los valores
	 * copiados por nombre. No mueve el cursor de argOrigen; la copia queda antes de su primera fila.
	 */
	public static JAMRowSet doFiltraRowSet(String[] argColumnas, String argTexto, JAMRowSet argOrigen, JAMRowSet argMolde)
			throws SQLException {
		String[] arrPalabras = argTexto.trim().toUpperCase().split("\\s+");
		ArrayList<Integer> vctBuscadas = new ArrayList<Integer>();
		for (String strColumna : argColumnas) {
			int intColumna = strColumna.length() == 0 ? -1 : argOrigen.getColumnIndex(strColumna);
			if (intColumna >= 0 && esTexto(argOrigen.getColumnType(intColumna)))
				vctBuscadas.add(intColumna);
		}
		JAMRowSet rstFiltrado = (JAMRowSet) argMolde.createCopy();
		for (int intFila = 0; intFila < argOrigen.getRowcount(); intFila++) {
			StringBuilder sbTexto = new StringBuilder();
			for (int intColumna : vctBuscadas)
				if (argOrigen.getObject(intFila, intColumna) != null)
					sbTexto.append(argOrigen.getObject(intFila, intColumna)).append(' ');
			String strTexto = sbTexto.toString().toUpperCase();
			boolean logTodas = true;
			for (String strPalabra : arrPalabras)
				logTodas = logTodas && strTexto.contains(strPalabra);
			if (!logTodas)
				continue;
			rstFiltrado.moveToInsertRow();
			for (int i = 0; i < rstFiltrado.getColumnCount(); i++) {
				int intOrigen = argOrigen.getColumnIndex(rstFiltrado.getColumnName(i));
				if (intOrigen >= 0)
					rstFiltrado.updateObject(rstFiltrado.getColumnName(i), argOrigen.getObject(intFila, intOrigen));
			}
			rstFiltrado.insertRow();
		}
		rstFiltrado.moveToCurrentRow();
		rstFiltrado.beforeFirst();
		return rstFiltrado;
	}

	private static boolean esTexto(int argTipo) {
		return argTipo == Types.CHAR || argTipo == Types.VARCHAR || argTipo == Types.LONGVARCHAR || argTipo == Types.NCHAR
				|| argTipo == Types.NVARCHAR || argTipo == Types.LONGNVARCHAR;
	}
}

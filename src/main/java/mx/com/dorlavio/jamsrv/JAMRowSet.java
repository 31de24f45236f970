package mx.com.dorlavio.jamsrv;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;

import mx.com.dorlavio.jamdb.JAMClienteDB;

/**
 * Filas de una consulta en memoria, con sus columnas, un cursor y la marca de cada fila
 * (insertada, modificada o borrada), para que grillas y formas la editen y
 * JAMClienteDB.setTransaction la escriba.
 * Los nombres de columna no distinguen mayusculas.
 */
public class JAMRowSet implements Serializable {

	private static final long serialVersionUID = 1L;

	static final int ORIGINAL = 0;
	static final int INSERTADA = 1;
	static final int MODIFICADA = 2;
	private static final Object NULO = new String("null");

	/** Una fila: sus valores y su marca. */
	static class Fila implements Serializable {
		private static final long serialVersionUID = 1L;
		Object[] valores;
		int estado = ORIGINAL;

		Fila(int intColumnas) {
			valores = new Object[intColumnas];
		}

		Fila copia() {
			Fila filNueva = new Fila(0);
			filNueva.valores = valores.clone();
			filNueva.estado = estado;
			return filNueva;
		}
	}

	private String[] arrColumnas;
	private int[] arrTipos;
	private Hashtable<String, Integer> htbColumnas = new Hashtable<String, Integer>();
	private String strSql = null;
	private String strName = null;
	ArrayList<Fila> lstFilas = new ArrayList<Fila>();
	ArrayList<Fila> lstBorradas = new ArrayList<Fila>();
	/** Valores de clave anteriores a la ultima escritura, por fila y columna. */
	Hashtable<Fila, Hashtable<Integer, Object>> htbIdsAnteriores = new Hashtable<Fila, Hashtable<Integer, Object>>();
	private int intCursor = -1;
	private int intCursorAnterior = -1;
	private Fila filInsercion = null;

	/**
	 * Rowset vacio con las columnas y tipos (java.sql.Types) dados.
	 */
	public JAMRowSet(String[] argColumnas, int[] argTipos) {
		arrColumnas = new String[argColumnas.length];
		arrTipos = argTipos.clone();
		for (int i = 0; i < argColumnas.length; i++) {
			arrColumnas[i] = argColumnas[i].toUpperCase();
			if (!htbColumnas.containsKey(arrColumnas[i]))
				htbColumnas.put(arrColumnas[i], i);
		}
	}

	/**
	 * Lee todas las filas del ResultSet; argSql queda para RefreshData.
	 */
	public JAMRowSet(ResultSet argResultSet, String argSql) throws SQLException {
		this(getColumnas(argResultSet.getMetaData()), getTipos(argResultSet.getMetaData()));
		strSql = argSql;
		while (argResultSet.next()) {
			Fila filNueva = new Fila(arrColumnas.length);
			for (int i = 0; i < arrColumnas.length; i++)
				filNueva.valores[i] = normaliza(argResultSet.getObject(i + 1));
			lstFilas.add(filNueva);
		}
	}

	private static String[] getColumnas(ResultSetMetaData argMeta) throws SQLException {
		String[] arrNombres = new String[argMeta.getColumnCount()];
		for (int i = 0; i < arrNombres.length; i++)
			arrNombres[i] = argMeta.getColumnLabel(i + 1);
		return arrNombres;
	}

	private static int[] getTipos(ResultSetMetaData argMeta) throws SQLException {
		int[] arrTiposCol = new int[argMeta.getColumnCount()];
		for (int i = 0; i < arrTiposCol.length; i++)
			arrTiposCol[i] = argMeta.getColumnType(i + 1);
		return arrTiposCol;
	}

	/** Lleva cada valor leido a Integer, Long, Double, String o a las fechas de java.sql. */
	private static Object normaliza(Object argValor) {
		if (argValor == null)
			return null;
		if (argValor instanceof java.math.BigDecimal)
			return ((java.math.BigDecimal) argValor).doubleValue();
		if (argValor instanceof Float)
			return ((Float) argValor).doubleValue();
		if (argValor instanceof Short)
			return ((Short) argValor).intValue();
		if (argValor instanceof java.time.LocalDateTime)
			return Timestamp.valueOf((java.time.LocalDateTime) argValor);
		return argValor;
	}

	// ---------------------------------------------------------------- columnas

	public int getColumnCount() {
		return arrColumnas.length;
	}

	public String getColumnName(int argIndice) {
		return arrColumnas[argIndice];
	}

	public int getColumnType(int argIndice) {
		return arrTipos[argIndice];
	}

	/** Indice de la columna, o -1 si el rowset no la tiene. */
	public int getColumnIndex(String argColumna) {
		Integer intIndice = htbColumnas.get(argColumna.toUpperCase());
		return intIndice == null ? -1 : intIndice;
	}

	private int indice(String argColumna) throws SQLException {
		int intIndice = getColumnIndex(argColumna);
		if (intIndice < 0)
			throw new SQLException("La columna " + argColumna + " no existe");
		return intIndice;
	}

	public String getName() {
		return strName;
	}

	public void setName(String argName) {
		strName = argName;
	}

	// ---------------------------------------------------------------- cursor

	private Fila filaActual() throws SQLException {
		if (filInsercion != null)
			return filInsercion;
		if (intCursor < 0 || intCursor >= lstFilas.size())
			throw new SQLException("No hay fila actual");
		return lstFilas.get(intCursor);
	}

	public int getRowcount() throws SQLException {
		return lstFilas.size();
	}

	/** Numero de la fila actual desde 1, 0 si no hay fila actual. */
	public int getRow() {
		return intCursor >= 0 && intCursor < lstFilas.size() ? intCursor + 1 : 0;
	}

	/** Se ubica en la fila argFila (desde 1). */
	public boolean absolute(int argFila) throws SQLException {
		filInsercion = null;
		if (argFila < 1 || argFila > lstFilas.size()) {
			intCursor = argFila < 1 ? -1 : lstFilas.size();
			return false;
		}
		intCursor = argFila - 1;
		return true;
	}

	public void beforeFirst() throws SQLException {
		filInsercion = null;
		intCursor = -1;
	}

	public void first() throws SQLException {
		absolute(1);
	}

	public void last() throws SQLException {
		absolute(lstFilas.size());
	}

	public boolean next() throws SQLException {
		filInsercion = null;
		if (intCursor < lstFilas.size())
			intCursor++;
		return intCursor < lstFilas.size();
	}

	public void moveToInsertRow() throws SQLException {
		if (filInsercion == null)
			intCursorAnterior = intCursor;
		filInsercion = new Fila(arrColumnas.length);
		filInsercion.estado = INSERTADA;
	}

	public void moveToCurrentRow() throws SQLException {
		if (filInsercion != null) {
			filInsercion = null;
			intCursor = intCursorAnterior;
		}
	}

	/** Agrega la fila de insercion al final; el cursor queda en la fila agregada. */
	public void insertRow() throws SQLException {
		if (filInsercion == null)
			throw new SQLException("No esta en la fila de insercion");
		lstFilas.add(filInsercion);
		intCursorAnterior = lstFilas.size() - 1;
		filInsercion = new Fila(arrColumnas.length);
		filInsercion.estado = INSERTADA;
	}

	/** Marca la fila actual como modificada (las agregadas siguen como agregadas). */
	public void updateRow() throws SQLException {
		Fila filActual = filaActual();
		if (filActual.estado == ORIGINAL)
			filActual.estado = MODIFICADA;
	}

	/** Quita la fila actual; el siguiente next() va a la fila que le seguia. */
	public void deleteRow() throws SQLException {
		Fila filActual = filaActual();
		if (filActual == filInsercion)
			throw new SQLException("No puede borrar la fila de insercion");
		lstFilas.remove(intCursor);
		if (filActual.estado != INSERTADA)
			lstBorradas.add(filActual);
		intCursor--;
	}

	// ---------------------------------------------------------------- busquedas

	private static boolean igual(Object argValor, Object argBuscado) {
		if (argValor == null || argBuscado == null)
			return argValor == argBuscado;
		if (argValor instanceof Number && argBuscado instanceof Number)
			return ((Number) argValor).doubleValue() == ((Number) argBuscado).doubleValue();
		return argValor.toString().trim().equalsIgnoreCase(argBuscado.toString().trim());
	}

	private static boolean contiene(Object argValor, String argBuscado) {
		return argValor != null && argValor.toString().toUpperCase().contains(argBuscado.trim().toUpperCase());
	}

	/** Busca desde la primera fila; si la encuentra queda en ella. */
	private boolean busca(String argColumna, Object argValor, boolean argContiene, String argColExcluye, int argIdExcluye) throws SQLException {
		int intColumna = indice(argColumna);
		int intExcluye = argColExcluye == null ? -1 : indice(argColExcluye);
		for (int i = 0; i < lstFilas.size(); i++) {
			Object[] arrValores = lstFilas.get(i).valores;
			if (intExcluye >= 0 && igual(arrValores[intExcluye], argIdExcluye))
				continue;
			if (argContiene ? contiene(arrValores[intColumna], argValor.toString()) : igual(arrValores[intColumna], argValor)) {
				filInsercion = null;
				intCursor = i;
				return true;
			}
		}
		return false;
	}

	public boolean find(String argColumna, String argValor) throws SQLException {
		return busca(argColumna, argValor, false, null, 0);
	}

	public boolean find(String argColumna, int argValor) throws SQLException {
		return busca(argColumna, argValor, false, null, 0);
	}

	/**
	 * Con argExacto en false busca la fila cuya columna contiene el texto (sin importar
	 * mayusculas), como un telefono dentro de "tel1|tel2".
	 */
	public boolean findAll(String argColumna, String argValor, boolean argExacto) throws SQLException {
		return busca(argColumna, argValor, !argExacto, null, 0);
	}

	/**
	 * Si otra fila que la de argColExcluye = argIdExcluye tiene el valor (como find); el cursor no
	 * se mueve.
	 */
	public boolean findExclude(String argColumna, String argValor, String argColExcluye, int argIdExcluye) throws SQLException {
		return buscaSinMover(argColumna, argValor, false, argColExcluye, argIdExcluye);
	}

	/** Como findExclude, con la columna que contiene el valor (como findAll). */
	public boolean findExcludeAll(String argColumna, String argValor, String argColExcluye, int argIdExcluye) throws SQLException {
		return buscaSinMover(argColumna, argValor, true, argColExcluye, argIdExcluye);
	}

	private boolean buscaSinMover(String argColumna, Object argValor, boolean argContiene, String argColExcluye, int argIdExcluye) throws SQLException {
		int intAnterior = intCursor;
		Fila filAnterior = filInsercion;
		boolean logHalla = busca(argColumna, argValor, argContiene, argColExcluye, argIdExcluye);
		intCursor = intAnterior;
		filInsercion = filAnterior;
		return logHalla;
	}

	/**
	 * El valor de argColId en la fila donde argColumna vale argValor, que queda como fila actual
	 * (las formas leen despues otras columnas de esa fila), o -1 sin mover el cursor.
	 */
	public int findID(String argColumna, String argValor, String argColId) throws SQLException {
		return buscaId(argColumna, argValor, argColId);
	}

	public int findID(String argColumna, int argValor, String argColId) throws SQLException {
		return buscaId(argColumna, argValor, argColId);
	}

	private int buscaId(String argColumna, Object argValor, String argColId) throws SQLException {
		int intId = indice(argColId);
		return busca(argColumna, argValor, false, null, 0) ? aEntero(lstFilas.get(intCursor).valores[intId]) : -1;
	}

	// ---------------------------------------------------------------- lectura

	public Object getObject(String argColumna) throws SQLException {
		return filaActual().valores[indice(argColumna)];
	}

	public Object getObject(int argFila, int argColumna) {
		return lstFilas.get(argFila).valores[argColumna];
	}

	/** El valor de la fila y columna (indices desde 0) como entero; null y vacio son 0. */
	public int getInt(int argFila, int argColumna) {
		return aEntero(getObject(argFila, argColumna));
	}

	private static int aEntero(Object argValor) {
		if (argValor == null)
			return 0;
		if (argValor instanceof Number)
			return ((Number) argValor).intValue();
		if (argValor instanceof Boolean)
			return ((Boolean) argValor) ? 1 : 0;
		String strValor = argValor.toString().trim();
		return strValor.length() == 0 ? 0 : (int) Double.parseDouble(strValor);
	}

	public int getInt(String argColumna) throws SQLException {
		try {
			return aEntero(getObject(argColumna));
		} catch (NumberFormatException e) {
			throw new SQLException("La columna " + argColumna + " no es numerica");
		}
	}

	public double getDouble(String argColumna) throws SQLException {
		Object objValor = getObject(argColumna);
		if (objValor == null)
			return 0;
		if (objValor instanceof Number)
			return ((Number) objValor).doubleValue();
		try {
			String strValor = objValor.toString().trim();
			return strValor.length() == 0 ? 0 : Double.parseDouble(strValor);
		} catch (NumberFormatException e) {
			throw new SQLException("La columna " + argColumna + " no es numerica");
		}
	}

	public String getString(String argColumna) throws SQLException {
		Object objValor = getObject(argColumna);
		return objValor == null ? null : objValor.toString();
	}

	public java.util.Date getDateTime(String argColumna) throws SQLException {
		Object objValor = getObject(argColumna);
		if (objValor == null || objValor instanceof java.util.Date)
			return (java.util.Date) objValor;
		return Timestamp.valueOf(objValor.toString());
	}

	public java.sql.Date getDate(String argColumna) throws SQLException {
		java.util.Date datValor = getDateTime(argColumna);
		return datValor == null ? null : new java.sql.Date(datValor.getTime());
	}

	public Time getTime(String argColumna) throws SQLException {
		java.util.Date datValor = getDateTime(argColumna);
		return datValor == null ? null : new Time(datValor.getTime());
	}

	// ---------------------------------------------------------------- escritura

	public void updateObject(String argColumna, Object argValor) throws SQLException {
		filaActual().valores[indice(argColumna)] = argValor;
	}

	public void updateInt(String argColumna, int argValor) throws SQLException {
		updateObject(argColumna, argValor);
	}

	/** Un id de combo: -1 o 0 (nada elegido) se guarda como null. */
	public void updateIntCombo(String argColumna, int argValor) throws SQLException {
		updateObject(argColumna, argValor > 0 ? Integer.valueOf(argValor) : null);
	}

	public void updateDouble(String argColumna, double argValor) throws SQLException {
		updateObject(argColumna, argValor);
	}

	public void updateString(String argColumna, String argValor) throws SQLException {
		updateObject(argColumna, argValor);
	}

	public void updateDateTime(String argColumna, java.util.Date argValor) throws SQLException {
		updateObject(argColumna, argValor == null ? null : new Timestamp(argValor.getTime()));
	}

	public void updateNull(String argColumna) throws SQLException {
		updateObject(argColumna, null);
	}

	// ---------------------------------------------------------------- copia y refresco

	/** Copia con las mismas columnas, filas y marcas, con el cursor antes de la primera fila. */
	public Object createCopy() throws SQLException {
		JAMRowSet rstCopia = new JAMRowSet(arrColumnas, arrTipos);
		rstCopia.strSql = strSql;
		rstCopia.strName = strName;
		for (Fila filActual : lstFilas)
			rstCopia.lstFilas.add(filActual.copia());
		for (Fila filActual : lstBorradas)
			rstCopia.lstBorradas.add(filActual.copia());
		return rstCopia;
	}

	/**
	 * Vuelve a leer las filas con la consulta que lo lleno; se pierden las marcas y el cursor queda
	 * en el mismo numero de fila, dentro de las filas nuevas.
	 */
	public void RefreshData() throws SQLException {
		if (strSql == null)
			return;
		JAMRowSet rstNuevo = JAMClienteDB.getRowSets(new String[] { strSql })[0];
		lstFilas = rstNuevo.lstFilas;
		lstBorradas.clear();
		htbIdsAnteriores.clear();
		filInsercion = null;
		intCursor = Math.min(intCursor, lstFilas.size() - 1);
	}

	/** Deja los ids que cambio la ultima escritura como estaban antes de ella. */
	public void cancelIDModifications() throws SQLException {
		for (Fila filActual : htbIdsAnteriores.keySet()) {
			Hashtable<Integer, Object> htbValores = htbIdsAnteriores.get(filActual);
			for (Integer intColumna : htbValores.keySet())
				filActual.valores[intColumna] = htbValores.get(intColumna) == NULO ? null : htbValores.get(intColumna);
		}
		htbIdsAnteriores.clear();
	}

	/** Cambia un valor durante la escritura, guardando el anterior para cancelIDModifications. */
	void cambiaId(Fila argFila, int argColumna, Object argValor) {
		Hashtable<Integer, Object> htbValores = htbIdsAnteriores.get(argFila);
		if (htbValores == null) {
			htbValores = new Hashtable<Integer, Object>();
			htbIdsAnteriores.put(argFila, htbValores);
		}
		if (!htbValores.containsKey(argColumna))
			htbValores.put(argColumna, argFila.valores[argColumna] == null ? NULO : argFila.valores[argColumna]);
		argFila.valores[argColumna] = argValor;
	}

	/** Tras una escritura correcta todas las filas quedan como originales. */
	void aceptaCambios() {
		for (Fila filActual : lstFilas)
			filActual.estado = ORIGINAL;
		lstBorradas.clear();
		htbIdsAnteriores.clear();
	}
}

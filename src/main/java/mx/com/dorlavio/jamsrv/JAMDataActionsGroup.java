/*
 * Writes a group of edited rowsets to the database over one connection, turning each rowset's row
 * marks into DELETE, INSERT ... RETURNING and UPDATE statements. addAction queues a rowset with
 * its NAME/HEADER parameters. doEscribe then resolves each short name to a real table and its
 * columns through two static caches, and setValor adapts each value to the column's SQL type. Keys
 * the database hands out for a header are carried into the relation column of the detail rowsets
 * that follow it, so a header action must be added before its details.
 */
package mx.com.dorlavio.jamsrv;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * Grupo de rowsets que JAMClienteDB.setTransaction escribe en una sola transaccion.
 * Cada accion lleva "NAME=PYMVENT21;ID_PYMVENT21" (la tabla cuyo nombre empieza con PYMVENT21_
 * y su clave) y, si es detalle, "HEADER=PYMVENT20;RELA_PYMVENT20" (la cabecera del grupo cuya
 * clave nueva pasa a esa columna).
 */
public class JAMDataActionsGroup {

	/**
	 * Parallel lists: the parameters at index i belong to the rowset at index i. A null rowset
	 * keeps its place and is skipped by doEscribe and doAceptaCambios.
	 */
	private ArrayList<JAMRowSet> lstRowSets = new ArrayList<JAMRowSet>();
	private ArrayList<String[]> lstParametros = new ArrayList<String[]>();

	public JAMDataActionsGroup() {
	}

	/**
	 * Call order is write order: a header must be added before the detail actions that name it in
	 * HEADER=.
	 */
	public void addAction(JAMRowSet argRowSet, String[] argParametros) {
		lstRowSets.add(argRowSet);
		lstParametros.add(argParametros);
	}

	/**
	 * Escribe cada accion en orden con la conexion dada, sin confirmar ni deshacer: eso lo hace
	 * quien llama. Las filas nuevas o modificadas cuya clave es nula o no positiva se insertan y
	 * reciben la del generador de la tabla (INSERT ... RETURNING).
	 */
	public void doEscribe(Connection argConexion) throws SQLException {
		// Por tabla corta: clave de cada fila antes de escribir -> clave escrita, y la primera.
		Hashtable<String, Hashtable<Object, Object>> htbClaves = new Hashtable<String, Hashtable<Object, Object>>();
		// Holds the first non-null key written for each short name. A detail whose relation value
		// is not among its header's old keys gets this key. Its presence also shows that the
		// header was written earlier in the group.
		Hashtable<String, Object> htbPrimera = new Hashtable<String, Object>();
		for (int i = 0; i < lstRowSets.size(); i++) {
			JAMRowSet rstAccion = lstRowSets.get(i);
			if (rstAccion == null)
				continue;
			String strNombre = null, strClave = null, strCabecera = null, strRela = null;
			for (String strParametro : lstParametros.get(i)) {
				// Takes the text after the first '=' and splits it on ';'. For
				// "NAME=PYMVENT21;ID_PYMVENT21" this gives PYMVENT21 and ID_PYMVENT21; the prefix
				// tests below ignore case.
				String[] arrPartes = strParametro.substring(strParametro.indexOf('=') + 1).split(";");
				if (strParametro.toUpperCase().startsWith("NAME=")) {
					strNombre = arrPartes[0].trim().toUpperCase();
					strClave = arrPartes[1].trim().toUpperCase();
				} else if (strParametro.toUpperCase().startsWith("HEADER=")) {
					strCabecera = arrPartes[0].trim().toUpperCase();
					strRela = arrPartes[1].trim().toUpperCase();
				}
			}
			String strTabla = getTabla(argConexion, strNombre);
			LinkedHashMap<String, Integer> htbTabla = getColumnas(argConexion, strTabla);
			int intClave = rstAccion.getColumnIndex(strClave);
			int intRela = strRela == null ? -1 : rstAccion.getColumnIndex(strRela);
			Hashtable<Object, Object> htbNuevas = new Hashtable<Object, Object>();
			htbClaves.put(strNombre, htbNuevas);

			// Deletions go first. A removed row whose key is null or not positive was never
			// stored, so it needs no DELETE.
			for (JAMRowSet.Fila filBorrada : rstAccion.lstBorradas) {
				Object objClave = filBorrada.valores[intClave];
				if (objClave == null || ((Number) objClave).intValue() <= 0)
					continue;
				try (PreparedStatement pstBorra = argConexion.prepareStatement("DELETE FROM " + strTabla + " WHERE " + strClave + " = ?")) {
					pstBorra.setObject(1, objClave);
					pstBorra.executeUpdate();
				}
			}

			for (JAMRowSet.Fila filActual : rstAccion.lstFilas) {
				Object objAnterior = filActual.valores[intClave];
				// This is only done when the header action came earlier and stored a key;
				// otherwise the relation column is left as it is.
				if (intRela >= 0 && strCabecera != null && htbPrimera.containsKey(strCabecera)) {
					Object objRela = filActual.valores[intRela];
					Hashtable<Object, Object> htbCabecera = htbClaves.get(strCabecera);
					// Example: a header row read with key -1 was inserted as 57, so its map holds
					// -1 -> 57 and a detail with relation -1 gets 57. A relation that is null or
					// not in the map takes the header's first key.
					Object objNueva = objRela != null && htbCabecera.containsKey(objRela) ? htbCabecera.get(objRela) : htbPrimera.get(strCabecera);
					// Unchanged rows keep their relation even if it differs. cambiaId saves the
					// old value so that cancelIDModifications can undo the change.
					if (filActual.estado != JAMRowSet.ORIGINAL && !objNueva.equals(objRela))
						rstAccion.cambiaId(filActual, intRela, objNueva);
				}
				// Una fila leida cuya clave se cambio por una negativa es una copia nueva (renglones
				// traidos de otro ticket): se inserta como las agregadas.
				boolean logClaveNueva = objAnterior == null || ((Number) objAnterior).intValue() <= 0;
				// Rows marked INSERTADA are always inserted, sending their own key when it is
				// positive. ORIGINAL rows produce no statement.
				if (filActual.estado == JAMRowSet.INSERTADA || (filActual.estado == JAMRowSet.MODIFICADA && logClaveNueva))
					doInserta(argConexion, rstAccion, filActual, strTabla, strClave, intClave, htbTabla, logClaveNueva);
				else if (filActual.estado == JAMRowSet.MODIFICADA)
					doModifica(argConexion, rstAccion, filActual, strTabla, strClave, intClave, htbTabla);
				// The key is read again because doInserta may have replaced it. The old -> new
				// entry (key -> same key for updates) is what later detail actions look up.
				Object objClave = filActual.valores[intClave];
				if (objAnterior != null)
					htbNuevas.put(objAnterior, objClave);
				if (!htbPrimera.containsKey(strNombre) && objClave != null)
					htbPrimera.put(strNombre, objClave);
			}
		}
	}

	/** Marca todas las filas del grupo como escritas. */
	public void doAceptaCambios() {
		// This only clears the marks in memory. Running it after a failed write would drop the
		// pending deletions and the saved keys that cancelIDModifications restores.
		for (JAMRowSet rstAccion : lstRowSets)
			if (rstAccion != null)
				rstAccion.aceptaCambios();
	}

	/** Con argClaveNueva (clave null o <= 0) la clave la da la base y pasa a la fila. */
	private void doInserta(Connection argConexion, JAMRowSet argRowSet, JAMRowSet.Fila argFila, String argTabla,
			String argClave, int argIndiceClave, LinkedHashMap<String, Integer> argColumnas, boolean argClaveNueva) throws SQLException {
		// Collects the table columns, in table order, that the rowset also has. With a new key the
		// key column is left out so the database supplies it.
		ArrayList<String> lstColumnas = new ArrayList<String>();
		for (String strColumna : argColumnas.keySet())
			if (argRowSet.getColumnIndex(strColumna) >= 0 && !(argClaveNueva && strColumna.equals(argClave)))
				lstColumnas.add(strColumna);
		StringBuilder strSql = new StringBuilder("INSERT INTO ").append(argTabla).append(" (");
		StringBuilder strValores = new StringBuilder();
		for (int i = 0; i < lstColumnas.size(); i++) {
			strSql.append(i == 0 ? "" : ", ").append(lstColumnas.get(i));
			strValores.append(i == 0 ? "?" : ", ?");
		}
		// RETURNING makes the INSERT yield one row holding the stored key, hence executeQuery
		// below instead of executeUpdate.
		strSql.append(") VALUES (").append(strValores).append(") RETURNING ").append(argClave);
		try (PreparedStatement pstInserta = argConexion.prepareStatement(strSql.toString())) {
			for (int i = 0; i < lstColumnas.size(); i++)
				setValor(pstInserta, i + 1, argFila.valores[argRowSet.getColumnIndex(lstColumnas.get(i))], argColumnas.get(lstColumnas.get(i)));
			try (ResultSet rstClave = pstInserta.executeQuery()) {
				rstClave.next();
				// When the row supplied its own key, the returned value is not copied back.
				if (argClaveNueva)
					argRowSet.cambiaId(argFila, argIndiceClave, rstClave.getInt(1));
			}
		}
	}

	private void doModifica(Connection argConexion, JAMRowSet argRowSet, JAMRowSet.Fila argFila, String argTabla,
			String argClave, int argIndiceClave, LinkedHashMap<String, Integer> argColumnas) throws SQLException {
		// Every shared column except the key is written, changed or not. The key goes only in the
		// WHERE clause and is bound last.
		ArrayList<String> lstColumnas = new ArrayList<String>();
		for (String strColumna : argColumnas.keySet())
			if (argRowSet.getColumnIndex(strColumna) >= 0 && !strColumna.equals(argClave))
				lstColumnas.add(strColumna);
		StringBuilder strSql = new StringBuilder("UPDATE ").append(argTabla).append(" SET ");
		for (int i = 0; i < lstColumnas.size(); i++)
			strSql.append(i == 0 ? "" : ", ").append(lstColumnas.get(i)).append(" = ?");
		strSql.append(" WHERE ").append(argClave).append(" = ?");
		try (PreparedStatement pstModifica = argConexion.prepareStatement(strSql.toString())) {
			for (int i = 0; i < lstColumnas.size(); i++)
				setValor(pstModifica, i + 1, argFila.valores[argRowSet.getColumnIndex(lstColumnas.get(i))], argColumnas.get(lstColumnas.get(i)));
			pstModifica.setObject(lstColumnas.size() + 1, argFila.valores[argIndiceClave]);
			pstModifica.executeUpdate();
		}
	}

	/** Pasa el valor al tipo de la columna de la tabla (un texto vacio en un numero es null). */
	private static void setValor(PreparedStatement argSentencia, int argIndice, Object argValor, int argTipo) throws SQLException {
		// Example: " 12.5 " for a NUMERIC column becomes Double 12.5, and "" becomes SQL NULL. "7"
		// for an INTEGER column becomes Double 7.0 and then Integer 7.
		boolean logNumero = argTipo == Types.INTEGER || argTipo == Types.SMALLINT || argTipo == Types.BIGINT
				|| argTipo == Types.DOUBLE || argTipo == Types.FLOAT || argTipo == Types.NUMERIC || argTipo == Types.DECIMAL;
		if (argValor instanceof String && logNumero) {
			String strValor = ((String) argValor).trim();
			argValor = strValor.length() == 0 ? null : Double.valueOf(strValor);
		}
		// Fractions are cut toward zero here (3.7 becomes 3). A number sent to a non-numeric
		// column goes as its text.
		if (argValor instanceof Number && (argTipo == Types.INTEGER || argTipo == Types.SMALLINT))
			argValor = ((Number) argValor).intValue();
		else if (argValor instanceof Number && !logNumero)
			argValor = argValor.toString();
		else if (argValor instanceof java.util.Date && argTipo == Types.DATE)
			argValor = new java.sql.Date(((java.util.Date) argValor).getTime());
		else if (argValor instanceof java.util.Date && !(argValor instanceof Timestamp))
			argValor = new Timestamp(((java.util.Date) argValor).getTime());
		// Nulls are bound with the column's type from the table metadata.
		if (argValor == null)
			argSentencia.setNull(argIndice, argTipo);
		else
			argSentencia.setObject(argIndice, argValor);
	}

	/**
	 * Static caches shared by all instances. Each entry is filled on first use per name and never
	 * cleared by this class, so later schema changes are not seen.
	 */
	private static Hashtable<String, String> htbTablas = new Hashtable<String, String>();
	private static Hashtable<String, LinkedHashMap<String, Integer>> htbColumnasTabla = new Hashtable<String, LinkedHashMap<String, Integer>>();

	/** La tabla (no vista) cuyo nombre empieza con el nombre corto y "_". */
	private static String getTabla(Connection argConexion, String argNombre) throws SQLException {
		String strTabla = htbTablas.get(argNombre);
		if (strTabla != null)
			return strTabla;
		try (PreparedStatement pstTabla = argConexion.prepareStatement(
				"SELECT TRIM(RDB$RELATION_NAME) FROM RDB$RELATIONS WHERE RDB$VIEW_BLR IS NULL AND "
						+ "COALESCE(RDB$SYSTEM_FLAG, 0) = 0 AND RDB$RELATION_NAME STARTING WITH ?")) {
			// Looks in the Firebird system table for user tables that are not views and whose name
			// starts with the short name plus "_". With several matches the first row returned is
			// taken.
			pstTabla.setString(1, argNombre + "_");
			try (ResultSet rstTabla = pstTabla.executeQuery()) {
				if (!rstTabla.next())
					throw new SQLException("No existe la tabla " + argNombre);
				strTabla = rstTabla.getString(1);
			}
		}
		htbTablas.put(argNombre, strTabla);
		return strTabla;
	}

	/** Columnas de la tabla y su tipo (java.sql.Types). */
	private static LinkedHashMap<String, Integer> getColumnas(Connection argConexion, String argTabla) throws SQLException {
		LinkedHashMap<String, Integer> htbColumnas = htbColumnasTabla.get(argTabla);
		if (htbColumnas != null)
			return htbColumnas;
		htbColumnas = new LinkedHashMap<String, Integer>();
		// FIRST 0 returns no rows but still gives the result metadata. Names are upper-cased to
		// match JAMRowSet lookups, and insertion order fixes the column order of the INSERT and
		// UPDATE statements.
		try (PreparedStatement pstColumnas = argConexion.prepareStatement("SELECT FIRST 0 * FROM " + argTabla);
				ResultSet rstColumnas = pstColumnas.executeQuery()) {
			for (int i = 1; i <= rstColumnas.getMetaData().getColumnCount(); i++)
				htbColumnas.put(rstColumnas.getMetaData().getColumnName(i).toUpperCase(), rstColumnas.getMetaData().getColumnType(i));
		}
		htbColumnasTabla.put(argTabla, htbColumnas);
		return htbColumnas;
	}
}

package mx.com.dorlavio.jamdb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Acceso a la base de datos: una conexion por programa, con la URL, el usuario y la clave de
 * la configuracion (db.url, db.usuario, db.password).
 */
public class JAMClienteDB {

	private static Connection conConexion = null;

	private static Connection getConexion() throws SQLException {
		if (conConexion == null || conConexion.isClosed()) {
			conConexion = DriverManager.getConnection(JAMLibKernel.getPropiedad("db.url"),
					JAMLibKernel.getPropiedad("db.usuario"), JAMLibKernel.getPropiedad("db.password"));
			conConexion.setAutoCommit(false);
		}
		return conConexion;
	}

	/**
	 * Ejecuta cada sentencia en orden: un SELECT da su rowset, otra sentencia se ejecuta y se
	 * confirma, y una posicion nula da null.
	 */
	public static synchronized JAMRowSet[] getRowSets(String[] argSqls) throws SQLException {
		Connection conActual = getConexion();
		JAMRowSet[] arrRowSets = new JAMRowSet[argSqls.length];
		try (Statement stmSql = conActual.createStatement()) {
			for (int i = 0; i < argSqls.length; i++) {
				if (argSqls[i] == null)
					continue;
				String strSql = argSqls[i].trim();
				if (strSql.regionMatches(true, 0, "SELECT", 0, 6)) {
					try (ResultSet rstDatos = stmSql.executeQuery(strSql)) {
						arrRowSets[i] = new JAMRowSet(rstDatos, strSql);
					}
				} else {
					stmSql.executeUpdate(strSql);
					conActual.commit();
				}
			}
			conActual.commit();
		} catch (SQLException e) {
			try { conActual.rollback(); } catch (SQLException eRollback) { conConexion = null; }
			throw e;
		}
		return arrRowSets;
	}

	/**
	 * Ejecuta un SELECT con parametros ? ligados, en orden, a los textos dados (se convierten al
	 * tipo de cada parametro) y da sus filas.
	 */
	public static synchronized JAMRowSet getRowSet(String argSql, String[] argParametros) throws SQLException {
		Connection conActual = getConexion();
		try (PreparedStatement pstSql = conActual.prepareStatement(argSql)) {
			for (int i = 0; i < argParametros.length; i++)
				pstSql.setString(i + 1, argParametros[i]);
			JAMRowSet rstDatos;
			try (ResultSet rstLeido = pstSql.executeQuery()) {
				rstDatos = new JAMRowSet(rstLeido, null);
			}
			conActual.commit();
			return rstDatos;
		} catch (SQLException e) {
			try { conActual.rollback(); } catch (SQLException eRollback) { conConexion = null; }
			throw e;
		}
	}

	/** Escribe todas las acciones del grupo en una transaccion; ante un error la deshace entera. */
	public static synchronized void setTransaction(JAMDataActionsGroup argGrupo) throws SQLException {
		Connection conActual = getConexion();
		try {
			argGrupo.doEscribe(conActual);
			conActual.commit();
		} catch (SQLException | RuntimeException e) {
			try { conActual.rollback(); } catch (SQLException eRollback) { conConexion = null; }
			throw e;
		}
		argGrupo.doAceptaCambios();
	}
}

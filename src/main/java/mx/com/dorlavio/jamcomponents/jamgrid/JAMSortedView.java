package mx.com.dorlavio.jamcomponents.jamgrid;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import mx.com.dorlavio.jamsrv.JAMRowSet;

/**
 * Vista ordenada de un JAMRowSet para una JAMGrid: el rowset conserva el orden de sus filas y
 * la vista guarda, para cada renglon que se ve, el numero de fila del rowset.
 */
public class JAMSortedView {

	private final JAMRowSet rstDatos;
	/** Claves de orden: {indice de columna, 1 ascendente o -1 descendente}. */
	private final ArrayList<int[]> lstClaves = new ArrayList<int[]>();
	private int[] arrFilas = new int[0];

	public JAMSortedView(JAMRowSet argRowSet) {
		rstDatos = argRowSet;
		ordena();
	}

	/**
	 * argTabla es la tabla a la que van las filas. La grilla no la necesita: quien graba nombra
	 * la tabla en setTransaction y la capa de datos escribe solo las columnas que la tabla tiene.
	 */
	public JAMSortedView(JAMRowSet argRowSet, String argTabla) {
		this(argRowSet);
	}

	/**
	 * argTabla es la forma de la tabla (un SELECT FIRST 0) y argClave su clave. Como en el otro
	 * constructor, la escritura no necesita mas: getRowSetWrite entrega el rowset con sus marcas.
	 */
	public JAMSortedView(JAMRowSet argRowSet, JAMRowSet argTabla, String argClave) {
		this(argRowSet);
	}

	JAMRowSet getRowSet() {
		return rstDatos;
	}

	/** Agrega una clave de orden (despues de las que ya tiene); ordena() la aplica. */
	void addSortKey(String argColumna, boolean argDescendente) {
		int intColumna = rstDatos.getColumnIndex(argColumna);
		if (intColumna < 0)
			throw new IllegalArgumentException("La columna " + argColumna + " no existe");
		lstClaves.add(new int[] { intColumna, argDescendente ? -1 : 1 });
	}

	/** Vuelve a armar los renglones con las filas que el rowset tiene ahora. */
	void ordena() {
		int intFilas;
		try {
			intFilas = rstDatos.getRowcount();
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		Integer[] arrOrden = new Integer[intFilas];
		for (int i = 0; i < intFilas; i++)
			arrOrden[i] = i;
		Arrays.sort(arrOrden, new Comparator<Integer>() {
			public int compare(Integer argFila1, Integer argFila2) {
				for (int[] arrClave : lstClaves) {
					int intCompara = comparaValores(rstDatos.getObject(argFila1, arrClave[0]), rstDatos.getObject(argFila2, arrClave[0]));
					if (intCompara != 0)
						return intCompara * arrClave[1];
				}
				return 0;
			}
		});
		int[] arrNuevas = new int[intFilas];
		for (int i = 0; i < intFilas; i++)
			arrNuevas[i] = arrOrden[i];
		arrFilas = arrNuevas;
	}

	/** Nulos primero; numeros y fechas por su valor; lo demas como texto sin mayusculas. */
	private static int comparaValores(Object argValor1, Object argValor2) {
		if (argValor1 == null || argValor2 == null)
			return argValor1 == null ? (argValor2 == null ? 0 : -1) : 1;
		if (argValor1 instanceof Number && argValor2 instanceof Number)
			return Double.compare(((Number) argValor1).doubleValue(), ((Number) argValor2).doubleValue());
		if (argValor1 instanceof java.util.Date && argValor2 instanceof java.util.Date)
			return ((java.util.Date) argValor1).compareTo((java.util.Date) argValor2);
		return argValor1.toString().compareToIgnoreCase(argValor2.toString());
	}

	int getRowCount() {
		return arrFilas.length;
	}

	/** Fila del rowset (desde 0) que muestra el renglon argVista, o -1. */
	int getFila(int argVista) {
		return argVista >= 0 && argVista < arrFilas.length ? arrFilas[argVista] : -1;
	}

	/** Renglon que muestra la fila argFila del rowset (desde 0), o -1. */
	int getVista(int argFila) {
		for (int i = 0; i < arrFilas.length; i++)
			if (arrFilas[i] == argFila)
				return i;
		return -1;
	}
}

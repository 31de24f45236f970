package mx.com.dorlavio.jamcomponents.jamgrid;

import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Una columna de una JAMGrid: si se ve, su titulo y los decimales con que muestra los numeros.
 */
public class JAMGridColumn {

	/** Dos decimales, los que muestran por omision las columnas con decimales. */
	public static final int DECIMALES_2 = 2;

	private final JTable tblGrilla;
	private final TableColumn colTabla;
	private DecimalFormat fmtNumero = armaFormato(DECIMALES_2);
	private boolean logVisible = true;

	JAMGridColumn(JTable argGrilla, TableColumn argColumna) {
		tblGrilla = argGrilla;
		colTabla = argColumna;
	}

	/** Muestra u oculta la columna; al mostrarla queda a la derecha de las que ya se ven. */
	public void setVisible(boolean argVisible) {
		if (argVisible == logVisible)
			return;
		logVisible = argVisible;
		if (argVisible)
			tblGrilla.addColumn(colTabla);
		else
			tblGrilla.removeColumn(colTabla);
	}

	public void setHeader(String argTitulo) {
		colTabla.setHeaderValue(argTitulo);
		tblGrilla.getTableHeader().repaint();
	}

	/** Cantidad de decimales con que se muestran los valores con decimales de la columna. */
	public void setDecimales(int argDecimales) {
		fmtNumero = armaFormato(argDecimales);
		tblGrilla.repaint();
	}

	/** El formato de los valores con decimales de la columna: miles con coma y sus decimales. */
	DecimalFormat getFormato() {
		return fmtNumero;
	}

	private static DecimalFormat armaFormato(int argDecimales) {
		StringBuilder strFormato = new StringBuilder("#,##0");
		for (int i = 0; i < argDecimales; i++)
			strFormato.append(i == 0 ? ".0" : "0");
		return new DecimalFormat(strFormato.toString());
	}

	TableColumn getTableColumn() {
		return colTabla;
	}
}

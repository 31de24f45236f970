package mx.com.dorlavio.jamsica;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.jamcombo.JAMCombo;

/** Empresas: por ahora solo elegir la empresa por omision de la configuracion. */
public class SicCont02ABM {

	/**
	 * Pone el combo de empresas (ids ID_SOCSYST01) en la empresa de empresa.default; false si la
	 * configuracion no la fija o el combo no la tiene.
	 */
	public static boolean setDefaultEmpresa(JAMCombo argCombo) {
		String strEmpresa = JAMLibKernel.getPropiedad("empresa.default");
		if (strEmpresa == null || strEmpresa.length() == 0)
			return false;
		int intEmpresa = Integer.parseInt(strEmpresa);
		argCombo.positionAt(intEmpresa);
		return argCombo.getId() == intEmpresa;
	}
}

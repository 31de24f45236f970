package mx.com.dorlavio.jamcomponents.visual;

import java.awt.BorderLayout;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Lista de renglones de texto en un panel con barra de desplazamiento. El "contenedor completo"
 * es todo su contenido en un solo texto, un renglon por elemento.
 */
public class JAMList extends JPanel {

	private static final long serialVersionUID = 1L;

	private DefaultListModel<String> mdlElementos = new DefaultListModel<String>();
	private JList<String> lstElementos = null;
	private JScrollPane scrElementos = null;
	private String strSeparador = JAMUtil.getCrlf();

	public JAMList() {
		setLayout(new BorderLayout());
		add(getScrElementos(), BorderLayout.CENTER);
	}

	private JScrollPane getScrElementos() {
		if (scrElementos == null)
			scrElementos = new JScrollPane(getLstElementos());
		return scrElementos;
	}

	private JList<String> getLstElementos() {
		if (lstElementos == null)
			lstElementos = new JList<String>(mdlElementos);
		return lstElementos;
	}

	public void JAMAddElemento(String argElemento) {
		mdlElementos.addElement(argElemento);
	}

	public void JAMRemoveAll() {
		mdlElementos.clear();
	}

	public void JAMSetSelectedIndex(int argIndice) {
		lstElementos.setSelectedIndex(argIndice);
		lstElementos.ensureIndexIsVisible(argIndice);
	}

	/**
	 * Todos los elementos unidos por el separador del ultimo JAMSetFullContainer (el salto de
	 * linea de JAMUtil si no hubo ninguno), para pasarlos a otra lista.
	 */
	public String JAMGetFullContainer() {
		StringBuilder stbTexto = new StringBuilder();
		for (int i = 0; i < mdlElementos.size(); i++) {
			if (i > 0)
				stbTexto.append(strSeparador);
			stbTexto.append(mdlElementos.get(i));
		}
		return stbTexto.toString();
	}

	/** Reemplaza los elementos por los trozos de argTexto separados por argSeparador. */
	public void JAMSetFullContainer(String argTexto, String argSeparador) {
		strSeparador = argSeparador;
		mdlElementos.clear();
		if (argTexto == null || argTexto.length() == 0)
			return;
		for (String strElemento : argTexto.split(Pattern.quote(argSeparador), -1))
			mdlElementos.addElement(strElemento);
	}
}

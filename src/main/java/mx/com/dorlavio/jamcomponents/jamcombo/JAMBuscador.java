package mx.com.dorlavio.jamcomponents.jamcombo;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import mx.com.dorlavio.jamcomponents.visual.JAMInputText;

/**
 * Campo de busqueda para un JAMCombo, con el combo a su lado (las formas ponen solo el buscador
 * en pantalla): con cada cambio del texto elige el primer elemento del combo cuyo texto contiene
 * lo tecleado. El campo abre el teclado en pantalla sobre la ventana de argContenedor.
 */
public class JAMBuscador extends JPanel {

	private static final long serialVersionUID = 1L;

	private JAMCombo cboDestino;
	private boolean logIgnoreCase = false;
	private JAMInputText txtBusca = null;

	public JAMBuscador(JAMCombo argCombo, Component argContenedor) {
		cboDestino = argCombo;
		setLayout(new GridLayout(1, 2, 5, 0));
		add(getTxtBusca());
		add(cboDestino);
		getTxtBusca().setContenedor(argContenedor);
	}

	private JAMInputText getTxtBusca() {
		if (txtBusca == null) {
			txtBusca = new JAMInputText();
			txtBusca.setTouchScreen(true);
			txtBusca.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					doBusca();
				}

				public void removeUpdate(DocumentEvent e) {
					doBusca();
				}

				public void changedUpdate(DocumentEvent e) {
				}
			});
		}
		return txtBusca;
	}

	/** Con true la busqueda no distingue mayusculas de minusculas. */
	public void setIgnoreCase(boolean argIgnoreCase) {
		logIgnoreCase = argIgnoreCase;
	}

	private void doBusca() {
		String strBusca = txtBusca.getText();
		if (strBusca.length() == 0)
			return;
		if (logIgnoreCase)
			strBusca = strBusca.toUpperCase();
		for (int i = 0; i < cboDestino.getItemCount(); i++) {
			String strTexto = String.valueOf(cboDestino.getItemAt(i));
			if ((logIgnoreCase ? strTexto.toUpperCase() : strTexto).contains(strBusca)) {
				cboDestino.setSelectedIndex(i);
				return;
			}
		}
	}
}

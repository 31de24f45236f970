/*
 * Mouse listener that each of JAMAreaTexto, JAMInputNumber and JAMInputText owns one of, setting
 * logTouchScreen and cmpContenedor through their setters. A click on an editable, enabled field
 * opens the on-screen keyboard for it, when logTouchScreen is on.
 */
package mx.com.dorlavio.jamcomponents.visual;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import mx.com.dorlavio.jamcomponents.jamtouchscreen.JAMTouchKey;

/** Un clic en el campo abre el teclado en pantalla, si el campo lo tiene activo. */
class JAMTouchScreen extends MouseAdapter {

	boolean logTouchScreen = false;
	Component cmpContenedor = null;
	private JAMTouchKey objTeclado = null;

	public void mouseClicked(MouseEvent e) {
		// The cast expects this listener to be attached only to text components.
		JTextComponent txtCampo = (JTextComponent) e.getComponent();
		if (logTouchScreen && txtCampo.isEditable() && txtCampo.isEnabled())
			getTeclado().setViewTouchKey(txtCampo);
	}

	/**
	 * The keyboard is built once, for the window current on the first click; a later change to
	 * cmpContenedor does not move it to another window.
	 */
	private JAMTouchKey getTeclado() {
		if (objTeclado == null)
			objTeclado = new JAMTouchKey(cmpContenedor instanceof Window ? (Window) cmpContenedor
					: cmpContenedor == null ? null : SwingUtilities.getWindowAncestor(cmpContenedor));
		return objTeclado;
	}
}

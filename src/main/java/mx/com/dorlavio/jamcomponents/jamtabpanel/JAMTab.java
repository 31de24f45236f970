package mx.com.dorlavio.jamcomponents.jamtabpanel;

import javax.swing.JTabbedPane;

/** Panel de pestanas del marco; los formularios usan solo lo de JTabbedPane. */
public class JAMTab extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public JAMTab() {
		super();
	}
}

package JAMMessenger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel con una columna desplazable de componentes, uno debajo del otro (las lineas de un ticket
 * en el visor del cliente), que se buscan despues por su nombre. Cuando a un componente agregado
 * se le quitan sus partes (una linea borrada), la columna se vuelve a acomodar y a pintar.
 */
public class JAMTextEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private JScrollPane scrColumna = null;
	private JPanel pnlColumna = null;

	public JAMTextEditor() {
		setLayout(new BorderLayout());
		add(getScrColumna(), BorderLayout.CENTER);
	}

	/** Agrega el componente al final de la columna, con su alto preferido. */
	public void appendComponent(Component argComponente) {
		if (argComponente instanceof Container)
			((Container) argComponente).addContainerListener(new ContainerAdapter() {
				@Override
				public void componentRemoved(ContainerEvent e) {
					getPnlColumna().revalidate();
					getPnlColumna().repaint();
				}
			});
		getPnlColumna().add(argComponente);
		getPnlColumna().revalidate();
		getPnlColumna().repaint();
	}

	/** El componente agregado cuyo nombre (getName) es argNombre, o null. */
	public Component getComponentesInsertados(String argNombre) {
		for (Component cmpAgregado : getPnlColumna().getComponents())
			if (argNombre.equals(cmpAgregado.getName()))
				return cmpAgregado;
		return null;
	}

	private JScrollPane getScrColumna() {
		if (scrColumna == null) {
			// La columna va arriba de un panel, para que cada componente quede con su alto preferido.
			JPanel pnlArriba = new JPanel(new BorderLayout());
			pnlArriba.add(getPnlColumna(), BorderLayout.NORTH);
			scrColumna = new JScrollPane(pnlArriba);
		}
		return scrColumna;
	}

	private JPanel getPnlColumna() {
		if (pnlColumna == null) {
			pnlColumna = new JPanel();
			pnlColumna.setLayout(new BoxLayout(pnlColumna, BoxLayout.Y_AXIS));
		}
		return pnlColumna;
	}
}

package mx.com.dorlavio.jamcomponents.image;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Visor de las imagenes de un rowset de archivos subidos (PYMVENT29_MOV_UPLOADS de un cliente,
 * PYMINVE20_MOV_UPLOADS de un producto): a la izquierda las miniaturas, a la derecha la imagen
 * elegida, abajo anterior / siguiente y, con administracion, Agregar. Los archivos estan en la
 * carpeta JAMLibKernel.JAMURL_ROOT_LOCAL_IMG, en una subcarpeta con el nombre de la tabla.
 * Agregar suma una fila nueva por archivo; setTransferFiles copia esos archivos a la carpeta.
 */
public class JAMImageExplorer extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int ANCHO_MINIATURA = 80;

	/** Una imagen de la lista: la imagen, su descripcion y su miniatura (null si no se puede leer). */
	private static class Miniatura {
		BufferedImage imgImagen;
		String strDescripcion;
		ImageIcon icoMiniatura;

		public String toString() {
			return strDescripcion;
		}
	}

	/** Panel que dibuja la imagen entera, lo mas grande que quepa, centrada. */
	private static class PanelImagen extends JPanel {
		private static final long serialVersionUID = 1L;
		BufferedImage imgImagen = null;

		protected void paintComponent(Graphics argGraficos) {
			super.paintComponent(argGraficos);
			if (imgImagen == null)
				return;
			double dblEscala = Math.min((double) getWidth() / imgImagen.getWidth(), (double) getHeight() / imgImagen.getHeight());
			int intAncho = (int) (imgImagen.getWidth() * dblEscala);
			int intAlto = (int) (imgImagen.getHeight() * dblEscala);
			argGraficos.drawImage(imgImagen, (getWidth() - intAncho) / 2, (getHeight() - intAlto) / 2, intAncho, intAlto, null);
		}
	}

	private JAMRowSet rstImagenes = null;
	/** Tabla de los archivos (PYMVENT29_MOV_UPLOADS), su nombre corto (PYMVENT29) y la columna del dueno (RELA_PYMVENT24). */
	private String strTabla;
	private String strCorto;
	private String strRela;
	private int intIdDueno;
	private int intIdFalso = 0;
	/** Archivos agregados que faltan copiar a la carpeta: nombre en la carpeta -> archivo de origen. */
	private Hashtable<String, File> htbPendientes = new Hashtable<String, File>();

	private JSplitPane splImagenes = null;
	private DefaultListModel<Miniatura> mdlMiniaturas = new DefaultListModel<Miniatura>();
	private JList<Miniatura> lstMiniaturas = null;
	private PanelImagen pnlVista = null;
	private JPanel pnlBotones = null;
	private JPanel pnlMueve = null;
	private JButton btoAnterior = null;
	private JButton btoSiguiente = null;
	private JAMLabel lblPosicion = null;
	private JButton btoAgregar = null;

	public JAMImageExplorer() {
		super();
		setLayout(JAMUtil.JAMBorderLayout(5, 5));
		add(getSplImagenes(), BorderLayout.CENTER);
		add(getPnlBotones(), BorderLayout.SOUTH);
		getBtoAgregar().setEnabled(false);
	}

	private JSplitPane getSplImagenes() {
		if (splImagenes == null) {
			splImagenes = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(getLstMiniaturas()), getPnlVista());
			splImagenes.setOneTouchExpandable(true);
			splImagenes.setDividerLocation(ANCHO_MINIATURA + 40);
		}
		return splImagenes;
	}

	private JList<Miniatura> getLstMiniaturas() {
		if (lstMiniaturas == null) {
			lstMiniaturas = new JList<Miniatura>(mdlMiniaturas);
			lstMiniaturas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lstMiniaturas.setCellRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;

				public Component getListCellRendererComponent(JList<?> argLista, Object argValor, int argIndice, boolean argElegido, boolean argFoco) {
					super.getListCellRendererComponent(argLista, argValor, argIndice, argElegido, argFoco);
					setIcon(((Miniatura) argValor).icoMiniatura);
					setHorizontalTextPosition(SwingConstants.CENTER);
					setVerticalTextPosition(SwingConstants.BOTTOM);
					return this;
				}
			});
			lstMiniaturas.addListSelectionListener(e -> doMuestra());
		}
		return lstMiniaturas;
	}

	private PanelImagen getPnlVista() {
		if (pnlVista == null) {
			pnlVista = new PanelImagen();
			pnlVista.setPreferredSize(new Dimension(300, 300));
		}
		return pnlVista;
	}

	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel();
			pnlBotones.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlBotones.add(getPnlMueve(), BorderLayout.WEST);
			pnlBotones.add(getLblPosicion(), BorderLayout.CENTER);
			pnlBotones.add(getBtoAgregar(), BorderLayout.EAST);
		}
		return pnlBotones;
	}

	private JPanel getPnlMueve() {
		if (pnlMueve == null) {
			pnlMueve = new JPanel();
			pnlMueve.setLayout(JAMUtil.JAMGridLayout(1, 2, 5, 5));
			pnlMueve.add(getBtoAnterior());
			pnlMueve.add(getBtoSiguiente());
		}
		return pnlMueve;
	}

	private JButton getBtoAnterior() {
		if (btoAnterior == null) {
			btoAnterior = new JButton("<");
			btoAnterior.setToolTipText("Imagen anterior");
			btoAnterior.addActionListener(e -> doMueve(-1));
		}
		return btoAnterior;
	}

	private JButton getBtoSiguiente() {
		if (btoSiguiente == null) {
			btoSiguiente = new JButton(">");
			btoSiguiente.setToolTipText("Imagen siguiente");
			btoSiguiente.addActionListener(e -> doMueve(1));
		}
		return btoSiguiente;
	}

	private JAMLabel getLblPosicion() {
		if (lblPosicion == null) {
			lblPosicion = new JAMLabel();
			lblPosicion.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblPosicion;
	}

	private JButton getBtoAgregar() {
		if (btoAgregar == null) {
			btoAgregar = new JButton("Agregar");
			btoAgregar.setToolTipText("Agrega imagenes desde el disco");
			btoAgregar.addActionListener(e -> doEligeArchivos());
		}
		return btoAgregar;
	}

	/**
	 * Muestra las imagenes del rowset argRowSet de la tabla argTabla (PYMVENT29_MOV_UPLOADS), cuyas
	 * filas pertenecen a argIdDueno de la tabla de nombre corto argDueno (PYMVENT24): las filas que
	 * se agreguen llevan RELA_PYMVENT24 = argIdDueno. Queda elegida la primera imagen.
	 */
	public void setRowSet(JAMRowSet argRowSet, String argTabla, String argDueno, int argIdDueno) throws SQLException {
		rstImagenes = argRowSet;
		strTabla = argTabla;
		strCorto = argTabla.substring(0, argTabla.indexOf('_'));
		strRela = "RELA_" + argDueno;
		intIdDueno = argIdDueno;
		htbPendientes.clear();
		doCargaLista();
		setPositionFirst();
	}

	/** Llena las miniaturas con las filas del rowset. */
	private void doCargaLista() throws SQLException {
		mdlMiniaturas.clear();
		getBtoAgregar().setEnabled(rstImagenes != null);
		if (rstImagenes == null)
			return;
		rstImagenes.beforeFirst();
		while (rstImagenes.next()) {
			Miniatura objMiniatura = new Miniatura();
			String strArchivo = rstImagenes.getString(strCorto + "_ARCHIVO");
			File filArchivo = htbPendientes.containsKey(strArchivo) ? htbPendientes.get(strArchivo)
					: new File(new File(JAMLibKernel.JAMURL_ROOT_LOCAL_IMG, strTabla), strArchivo);
			objMiniatura.strDescripcion = JAMUtil.JAMConvNullStr(rstImagenes.getString(strCorto + "_DESCRIPCION"));
			BufferedImage imgImagen = leeImagen(filArchivo);
			objMiniatura.imgImagen = imgImagen;
			if (imgImagen != null)
				objMiniatura.icoMiniatura = new ImageIcon(imgImagen.getScaledInstance(ANCHO_MINIATURA,
						Math.max(1, imgImagen.getHeight() * ANCHO_MINIATURA / imgImagen.getWidth()), Image.SCALE_SMOOTH));
			mdlMiniaturas.addElement(objMiniatura);
		}
	}

	/** La imagen del archivo, o null si no existe o no es una imagen. */
	private static BufferedImage leeImagen(File argArchivo) {
		try {
			return ImageIO.read(argArchivo);
		} catch (IOException e) {
			return null;
		}
	}

	/** Muestra en grande la imagen elegida en la lista, con su numero y descripcion. */
	private void doMuestra() {
		Miniatura objElegida = getLstMiniaturas().getSelectedValue();
		getPnlVista().imgImagen = objElegida == null ? null : objElegida.imgImagen;
		getPnlVista().repaint();
		getLblPosicion().setText(objElegida == null ? ""
				: new StringBuilder().append(getLstMiniaturas().getSelectedIndex() + 1).append(" de ")
						.append(mdlMiniaturas.size()).append(": ").append(objElegida.strDescripcion).toString());
	}

	/** Elige la imagen anterior (-1) o la siguiente (1), si la hay. */
	private void doMueve(int argPaso) {
		int intIndice = getLstMiniaturas().getSelectedIndex() + argPaso;
		if (intIndice >= 0 && intIndice < mdlMiniaturas.size()) {
			getLstMiniaturas().setSelectedIndex(intIndice);
			getLstMiniaturas().ensureIndexIsVisible(intIndice);
		}
	}

	/** Elige la primera imagen (sin imagenes, la vista queda vacia). */
	public void setPositionFirst() {
		if (mdlMiniaturas.isEmpty()) {
			getLstMiniaturas().clearSelection();
			doMuestra();
		} else {
			getLstMiniaturas().setSelectedIndex(0);
			getLstMiniaturas().ensureIndexIsVisible(0);
		}
	}

	/** Deja el visor vacio: sin rowset, sin imagenes y sin archivos por copiar. */
	public void setReSetView() {
		rstImagenes = null;
		htbPendientes.clear();
		mdlMiniaturas.clear();
		getBtoAgregar().setEnabled(false);
		doMuestra();
	}

	/** Con true se ve el boton Agregar (es lo que hay al crearlo); el punto de venta solo muestra. */
	public void setAdministration(boolean argAdministracion) {
		getBtoAgregar().setVisible(argAdministracion);
	}

	public void setDividerLocation(int argPosicion) {
		getSplImagenes().setDividerLocation(argPosicion);
	}

	/** El boton Agregar: elige imagenes del disco y las agrega. */
	private void doEligeArchivos() {
		JFileChooser dlgArchivos = new JFileChooser();
		dlgArchivos.setMultiSelectionEnabled(true);
		dlgArchivos.setFileFilter(new FileNameExtensionFilter("Imagenes", "jpg", "jpeg", "png", "gif", "bmp"));
		if (dlgArchivos.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			doAgregaArchivos(Arrays.asList(dlgArchivos.getSelectedFiles()));
		} catch (Exception e) {
			JAMUtil.showDialog("No se pudieron agregar las imagenes: " + e.getMessage(), this);
		}
	}

	/**
	 * Una fila nueva por archivo (clave negativa provisoria, el dueno, un nombre unico en la
	 * carpeta, el nombre original como descripcion y la fecha de hoy); el archivo queda para
	 * setTransferFiles. Queda elegida la ultima imagen agregada.
	 */
	void doAgregaArchivos(List<File> argArchivos) throws SQLException {
		for (File filOrigen : argArchivos) {
			String strNombre = filOrigen.getName();
			int intPunto = strNombre.lastIndexOf('.');
			String strArchivo = UUID.randomUUID().toString() + (intPunto < 0 ? "" : strNombre.substring(intPunto).toLowerCase());
			rstImagenes.moveToInsertRow();
			rstImagenes.updateInt("ID_" + strCorto, --intIdFalso);
			rstImagenes.updateInt(strRela, intIdDueno);
			rstImagenes.updateString(strCorto + "_ARCHIVO", strArchivo);
			rstImagenes.updateString(strCorto + "_DESCRIPCION", strNombre);
			rstImagenes.updateDateTime(strCorto + "_FAPL", JAMLibKernel.getTimer());
			rstImagenes.insertRow();
			rstImagenes.moveToCurrentRow();
			htbPendientes.put(strArchivo, filOrigen);
		}
		doCargaLista();
		getLstMiniaturas().setSelectedIndex(mdlMiniaturas.size() - 1);
		getLstMiniaturas().ensureIndexIsVisible(mdlMiniaturas.size() - 1);
	}

	/**
	 * Copia a la carpeta de la tabla (JAMURL_ROOT_LOCAL_IMG/PYMVENT29_MOV_UPLOADS/) los archivos
	 * agregados, con el nombre de su fila. Se llama antes o despues de escribir el rowset.
	 */
	public void setTransferFiles() throws IOException {
		File filCarpeta = new File(JAMLibKernel.JAMURL_ROOT_LOCAL_IMG, strTabla);
		Files.createDirectories(filCarpeta.toPath());
		for (String strArchivo : htbPendientes.keySet())
			Files.copy(htbPendientes.get(strArchivo).toPath(), new File(filCarpeta, strArchivo).toPath(), StandardCopyOption.REPLACE_EXISTING);
		htbPendientes.clear();
	}

	/** El rowset mostrado, con las filas agregadas. */
	public JAMRowSet getRowSet() {
		return rstImagenes;
	}

	/**
	 * El rowset para escribir (NAME=PYMVENT29;ID_PYMVENT29): el mismo de getRowSet, con las marcas
	 * de las filas agregadas; al escribirlo sus filas toman la clave del generador.
	 */
	public JAMRowSet getRowSetWrite() {
		return rstImagenes;
	}

	/** true si hay al menos una imagen. */
	public boolean getConDatos() throws SQLException {
		return rstImagenes != null && rstImagenes.getRowcount() > 0;
	}
}

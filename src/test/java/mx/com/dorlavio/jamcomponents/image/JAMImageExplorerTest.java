/*
 * Drives JAMImageExplorer through the same steps as the client form. It loads an empty rowset for
 * a client, adds an image file, writes the rowset in a transaction, and then copies the file into
 * the image folder. Client id -601 marks the test rows, which teardown deletes. The image root is
 * pointed at a temporary folder so the copied file can be compared byte for byte.
 */
package mx.com.dorlavio.jamcomponents.image;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mx.com.dorlavio.jamcomponents.JAMLibKernel;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMDataActionsGroup;
import mx.com.dorlavio.jamsrv.JAMRowSet;

/** Agregar una imagen a los documentos de un cliente, escribirla como Clientes y copiarla a la carpeta. */
class JAMImageExplorerTest {

	/**
	 * Runs in teardown and again before the empty query, so no earlier row for -601 is present
	 * when counting.
	 */
	private static final String BORRA = "DELETE FROM PYMVENT29_MOV_UPLOADS WHERE RELA_PYMVENT24 = -601";

	@AfterEach
	void borra() throws Exception {
		JAMClienteDB.getRowSets(new String[] { BORRA });
	}

	@Test
	void agregarDaUnaFilaNuevaYSetTransferFilesCopiaElArchivo(@TempDir Path dirPrueba) throws Exception {
		// The destination is later expected under this root, in a subfolder named after the table.
		JAMLibKernel.JAMURL_ROOT_LOCAL_IMG = dirPrueba.resolve("imagenes").toString() + "/";
		File filOrigen = dirPrueba.resolve("ine frente.png").toFile();
		// A small 40x20 PNG whose name contains a space. The name ends up as the description,
		// while the stored file name must differ from it.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", filOrigen);

		JAMImageExplorer pnlImagenes = new JAMImageExplorer();
		// Querying id -1 returns no rows but carries the table's columns, giving an empty rowset
		// to start from.
		JAMRowSet rstVacio = JAMClienteDB.getRowSets(new String[] { BORRA, "SELECT * FROM PYMVENT29_MOV_UPLOADS WHERE RELA_PYMVENT24 = -1" })[1];
		// Binds the explorer to the table PYMVENT29_MOV_UPLOADS, the parent PYMVENT24 and client
		// id -601. The new rows are expected to take -601 as RELA_PYMVENT24.
		pnlImagenes.setRowSet(rstVacio, "PYMVENT29_MOV_UPLOADS", "PYMVENT24", -601);
		assertFalse(pnlImagenes.getConDatos());

		pnlImagenes.doAgregaArchivos(List.of(filOrigen));
		assertTrue(pnlImagenes.getConDatos());
		JAMRowSet rstImagenes = pnlImagenes.getRowSet();
		assertEquals(1, rstImagenes.getRowcount());
		rstImagenes.first();
		// A row that has not been written yet is expected to carry a negative id.
		assertTrue(rstImagenes.getInt("ID_PYMVENT29") < 0);
		assertEquals(-601, rstImagenes.getInt("RELA_PYMVENT24"));
		assertEquals("ine frente.png", rstImagenes.getString("PYMVENT29_DESCRIPCION"));
		assertNotNull(rstImagenes.getDateTime("PYMVENT29_FAPL"));
		String strArchivo = rstImagenes.getString("PYMVENT29_ARCHIVO");
		// The stored file name differs from the original name but keeps its .png extension.
		assertNotEquals("ine frente.png", strArchivo);
		assertTrue(strArchivo.endsWith(".png"));

		// Como PymVent10Clientes: escribe el rowset y despues copia los archivos.
		JAMDataActionsGroup write = new JAMDataActionsGroup();
		// The action spec gives the table name and its key column, in the same form the client
		// form uses.
		write.addAction(pnlImagenes.getRowSetWrite(), new String[] { "NAME=PYMVENT29;ID_PYMVENT29" });
		JAMClienteDB.setTransaction(write);
		JAMRowSet rstEscrito = JAMClienteDB.getRowSets(new String[] { "SELECT * FROM PYMVENT29_MOV_UPLOADS WHERE RELA_PYMVENT24 = -601" })[0];
		assertEquals(1, rstEscrito.getRowcount());
		rstEscrito.first();
		// The written row must keep the same generated file name, since the copy below is looked
		// up by it.
		assertEquals(strArchivo, rstEscrito.getString("PYMVENT29_ARCHIVO"));

		File filDestino = dirPrueba.resolve("imagenes").resolve("PYMVENT29_MOV_UPLOADS").resolve(strArchivo).toFile();
		// Writing the rowset must not copy the file. The copy is expected only from
		// setTransferFiles, which is called after the transaction.
		assertFalse(filDestino.exists());
		pnlImagenes.setTransferFiles();
		assertArrayEquals(Files.readAllBytes(filOrigen.toPath()), Files.readAllBytes(filDestino.toPath()));
	}
}

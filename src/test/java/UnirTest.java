/*
 * Tests the Unir window, which concatenates numbered pieces into one destination file. Setup
 * splits 200000 pseudo-random bytes into datos.bin.1 to .3 and adds an unrelated datos.bin.5, so
 * the series has a gap at .4. Tests add files either through the real file dialog or by writing
 * the ficheros array directly with anadir. unir then sets the destination, requires that a Une
 * window opened and joins its t. The tests cover the list buttons, the proposed destination name,
 * automatic and list-order joins, deleting pieces afterwards, the validation messages and
 * cancelling.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnirTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	byte[] datos = Prueba.datos(200000);
	File trozos;
	/**
	 * t[0] to t[2] hold the series pieces and t[3] holds the stray .5.
	 */
	File[] t = new File[4];
	Unir u;

	// Trozos datos.bin.1 a .4 (70000, 70000, 60000 y un .5 suelto que no sigue a los demás)
	@Before public void abrir() throws Exception {
		trozos = tmp.newFolder("trozos");
		for (int i = 0; i < 3; i++) {
			// Math.min caps the last slice at the end of the data: for i = 2 it copies 140000 to
			// 200000, which is 60000 bytes.
			byte[] b = java.util.Arrays.copyOfRange(datos, i * 70000, Math.min(datos.length, (i + 1) * 70000));
			t[i] = Prueba.escribir(new File(trozos, "datos.bin." + (i + 1)), b);
		}
		t[3] = Prueba.escribir(new File(trozos, "datos.bin.5"), Prueba.datos(10));
		u = new Unir();
	}

	@After public void cerrar() {
		u.dispose();
	}

	void anadir(File... fs) {
		// Writes straight into the window's array, bypassing the file dialog.
		for (File f : fs) u.ficheros[u.i++] = f.getPath();
	}

	Une unir(File destino) throws Exception {
		Prueba.poner(u.tfichero, destino.getPath());
		Une une = Prueba.nueva(Une.class, u);
		assertNotNull(u.lestado.getText(), une);
		une.t.join();
		return une;
	}

	@Test public void listaAnadirBorrarYNuevo() throws Exception {
		File otro = tmp.newFile("otro.txt");
		// The first file added is a series piece and the second is a plain text file; both go into
		// the list.
		Prueba.elegirEnDialogo(() -> Prueba.pulsar(u.trozo), t[0]);
		Prueba.elegirEnDialogo(() -> Prueba.pulsar(u.trozo), otro);
		assertEquals(2, u.tsalida.getItemCount());
		// Prueba passes no file name when given a folder, so the dialog closes like a cancel and
		// the list keeps two entries.
		Prueba.elegirEnDialogo(() -> Prueba.pulsar(u.trozo), trozos); // cancelado: queda la carpeta, sin archivo
		assertEquals(2, u.i);
		assertEquals(2, u.tsalida.getItemCount());
		// The last file chosen sets ficheroDestino1 to its name without extension, so otro.txt
		// gives otro.
		assertEquals("otro", u.ficheroDestino1);
		u.tsalida.select(0);
		// Deleting the selected first entry moves otro.txt to the front of both the array and the
		// list.
		Prueba.pulsar(u.borrar);
		assertEquals(1, u.i);
		assertEquals(otro.getPath(), u.ficheros[0]);
		assertEquals(otro.getPath(), u.tsalida.getItem(0));
		// nuevo empties the list.
		Prueba.pulsar(u.nuevo);
		assertEquals(0, u.i);
		assertEquals(0, u.tsalida.getItemCount());
	}

	@Test public void destinoProponeElArchivoSinExtension() throws Exception {
		Prueba.elegirEnDialogo(u::elegirArchivo, t[0]);
		File destino = new File(tmp.getRoot(), "datos.bin");
		// With datos.bin.1 chosen, the destination dialog proposes datos.bin, and the path picked
		// in it is copied to tfichero.
		assertEquals("datos.bin", Prueba.elegirEnDialogo(u::elegirDestino, destino));
		assertEquals(destino.getPath(), u.tfichero.getText());
	}

	@Test public void unionAutomaticaHastaElPrimerHueco() throws Exception {
		// Only the first piece is listed. The join follows .1, .2 and .3 and stops at the missing
		// .4, so the stray .5 is not appended and the result equals the original 200000 bytes.
		anadir(t[0]);
		File destino = new File(tmp.getRoot(), "unido.bin");
		unir(destino);
		assertArrayEquals(datos, Prueba.leer(destino));
		// Without borrado set, the pieces are kept.
		assertTrue(t[0].exists() && t[2].exists());
		// Con 1 dígito la numeración sigue tras el 9: más de 1000 trozos también se unen
		File muchos = tmp.newFolder("muchos");
		byte[] esperado = new byte[1001];
		// Piece m.i holds the single byte (byte) i, so the expected result is those bytes in
		// order. Any skipped or reordered number would change it.
		for (int i = 1; i <= esperado.length; i++) {
			esperado[i - 1] = (byte) i;
			Prueba.escribir(new File(muchos, "m." + i), new byte[] {(byte) i});
		}
		// Replacing the first entry runs the automatic join again, from m.1 through m.1001.
		u.ficheros[0] = new File(muchos, "m.1").getPath();
		unir(destino);
		assertArrayEquals(esperado, Prueba.leer(destino));
	}

	@Test public void unionDeLaListaEnSuOrden() throws Exception {
		// The three listed files are joined in exactly the listed order, and the stray .5 is
		// included.
		anadir(t[2], t[0], t[3]);
		File destino = new File(tmp.getRoot(), "unido.bin");
		unir(destino);
		assertArrayEquals(Prueba.juntar(t[2], t[0], t[3]), Prueba.leer(destino));
	}

	@Test public void borrarTrozosTrasUnir() throws Exception {
		u.borrado.setState(true);
		anadir(t[0]);
		// The destination lies in the pieces' folder and has the first piece's name without
		// extension.
		File destino = new File(trozos, "datos.bin");
		unir(destino);
		assertArrayEquals(datos, Prueba.leer(destino));
		// After the join every piece of the series is deleted, while the unrelated .5 stays.
		assertFalse(t[0].exists() || t[1].exists() || t[2].exists());
		assertTrue(t[3].exists());
		Prueba.pulsar(u.nuevo);
		u.borrado.setState(true);
		File otro = Prueba.escribir(new File(trozos, "otro"), Prueba.datos(5));
		// A second join from a list also deletes the listed files: the result of the first join
		// and a file named otro with no numeric extension.
		anadir(destino, otro);
		File lista = new File(tmp.getRoot(), "lista.bin");
		byte[] esperado = Prueba.juntar(destino, otro);
		unir(lista);
		assertArrayEquals(esperado, Prueba.leer(lista));
		assertFalse(destino.exists() || otro.exists());
	}

	String error() {
		// No Une window means validation refused the join.
		assertNull(Prueba.nueva(Une.class, u));
		return u.lestado.getText();
	}

	@Test public void erroresNoUnenNada() throws Exception {
		File destino = new File(tmp.getRoot(), "unido.bin");
		Prueba.poner(u.tfichero, destino.getPath());
		assertEquals("Debes añadir al menos un archivo", error());
		anadir(t[0]);
		Prueba.poner(u.tfichero, "");
		assertEquals("Selecciona Destino.", error());
		// The pieces folder exists, so it cannot be the destination file.
		Prueba.poner(u.tfichero, trozos.getPath());
		assertEquals("Destino no es un fichero, es una carpeta existente.", error());
		Prueba.poner(u.tfichero, destino.getPath());
		String[] casos = {"no.bin.1", "sinextension", "datos.x", "datos.-1", "datos.0001"};
		String[] mensajes = {new File(trozos, "no.bin.1").getPath() + " no existe. Comprueba archivos.",
				"El archivo debe tener extensión del tipo: .1, .01 ó .001",
				"La extensión del archivo añadido debe ser numérica",
				"La extensión del archivo añadido debe ser positiva",
				"La extensión del archivo añadido no puede ser mayor de 3 dígitos."};
		for (int i = 0; i < casos.length; i++) {
			u.ficheros[0] = new File(trozos, casos[i]).getPath();
			// From the second case on the file is created, so the existence check passes and the
			// extension rules are reached. The first case checks a missing file.
			if (i > 0) Prueba.escribir(new File(u.ficheros[0]), datos);
			assertEquals(mensajes[i], error());
		}
		// None of the refused joins created the destination.
		assertFalse(destino.exists());
	}

	@Test public void ayudaYGunzipAbrenSusVentanas() {
		Prueba.pulsar(u.ayuda);
		assertTrue(u.ay.isShowing());
		assertEquals("Ayuda de Unir", u.ay.getTitle());
		u.ay.dispose();
		// Pressing gunzip opens a new Gunzip frame, which Prueba.nueva finds.
		Gunzip g = Prueba.nueva(Gunzip.class, () -> Prueba.pulsar(u.gunzip));
		assertTrue(g.isShowing());
		g.dispose();
	}

	@Test public void cancelarBorraElDestino() throws Exception {
		anadir(t[0]);
		File destino = new File(tmp.getRoot(), "unido.bin");
		Une une = unir(destino);
		// Stop is pressed after the join has ended, and it still deletes the destination.
		assertTrue(une.isAncestorOf(une.bstop));
		Prueba.pulsar(une.bstop);
		assertFalse(destino.exists());
		une = unir(destino);
		une.dispatchEvent(new WindowEvent(une, WindowEvent.WINDOW_CLOSING));
		assertFalse(destino.exists());
		// Cancelling removes only the destination, and the listed piece stays.
		assertTrue(t[0].exists());
		// Con "Borrar trozos" en la misma carpeta el primer trozo pasa a ser el destino: cancelar lo devuelve intacto
		u.borrado.setState(true);
		File tuberia = new File(trozos, "tuberia"); // retiene la unión hasta que se cancela
		// This needs a system mkfifo command. Opening a FIFO for writing blocks until a reader
		// opens it. So the open below returns only once the join starts reading the pipe, and the
		// join then waits for data while stop is pressed.
		new ProcessBuilder("mkfifo", tuberia.getPath()).start().waitFor();
		anadir(tuberia);
		Prueba.poner(u.tfichero, new File(trozos, "unido.bin").getPath());
		une = Prueba.nueva(Une.class, u);
		FileOutputStream tubo = new FileOutputStream(tuberia); // se abre cuando la unión llega a ella
		Prueba.pulsar(une.bstop);
		tubo.close();
		une.t.join();
		// The first piece, which served as destination, is back to its original 70000 bytes after
		// the cancel.
		assertArrayEquals(Arrays.copyOf(datos, 70000), Prueba.leer(t[0]));
		assertFalse(new File(trozos, "unido.bin").exists());
	}
}

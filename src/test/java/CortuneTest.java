/*
 * Drives the Cortune window the way a user would, through the Prueba helpers, and checks the files
 * each cut leaves in a temporary folder. Every test starts from the same 250000 pseudo-random
 * bytes written to datos.bin, with the output folder salida not yet created. abrir fills the two
 * path fields and cerrar disposes the window. The helper cortar runs the window's action, requires
 * that a Corta window opened, and joins its t before any file is checked. The tests cover piece
 * sizes, digit counts, compression modes, validation messages and cancelling, and they compare the
 * rejoined bytes with the original.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CortuneTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Prueba.datos seeds Random with the length, so every run gets the same bytes.
	 */
	byte[] datos = Prueba.datos(250000);
	File origen, destino;
	Cortune c;

	@Before public void abrir() throws Exception {
		origen = Prueba.escribir(tmp.newFile("datos.bin"), datos);
		// The folder is left uncreated so the cut has to create it. erroresNoEscribenNada creates
		// it first so that list() can be counted.
		destino = new File(tmp.getRoot(), "salida");
		c = new Cortune();
		Prueba.poner(c.tfichero, origen.getPath());
		Prueba.poner(c.tdestino, destino.getPath());
	}

	@After public void cerrar() {
		c.dispose();
	}

	Corta cortar() throws Exception {
		// Cortune is passed as the Runnable. Prueba.nueva returns the Corta frame that running it
		// opened, or null when validation refused the cut.
		Corta co = Prueba.nueva(Corta.class, c);
		// The status label text is the failure message, so a refused cut reports its own reason.
		assertNotNull(c.lestado.getText(), co);
		co.t.join();
		return co;
	}

	File en(String nombre) {
		return new File(destino, nombre);
	}

	static byte[] gunzip(File f) throws Exception {
		GZIPInputStream in = new GZIPInputStream(new FileInputStream(f));
		java.io.ByteArrayOutputStream s = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[8192];
		// read returns -1 at end of stream, which ends the loop.
		for (int n = in.read(b); n > 0; n = in.read(b)) s.write(b, 0, n);
		in.close();
		return s.toByteArray();
	}

	@Test public void cortaPorTamanoEnBytes() throws Exception {
		Prueba.elegir(c.chtamano, 0);
		Prueba.poner(c.ttamano, "100000");
		cortar();
		// 250000 bytes at 100000 per piece give 100000, 100000 and 50000, so exactly three files.
		assertEquals(3, destino.list().length);
		assertEquals(100000, en("datos.bin.1").length());
		assertEquals(100000, en("datos.bin.2").length());
		assertArrayEquals(datos, Prueba.juntar(en("datos.bin.1"), en("datos.bin.2"), en("datos.bin.3")));
	}

	@Test public void tamanoEnKBytesConTresDigitos() throws Exception {
		// Index 1 of chtamano counts in kilobytes: 100 × 1024 = 102400 bytes per piece, leaving
		// 250000 − 204800 = 45200 bytes for .003.
		Prueba.elegir(c.chtamano, 1);
		Prueba.poner(c.ttamano, "100");
		Prueba.marcar(c.dig3);
		cortar();
		assertEquals(102400, en("datos.bin.001").length());
		assertArrayEquals(datos, Prueba.juntar(en("datos.bin.001"), en("datos.bin.002"), en("datos.bin.003")));
	}

	@Test public void cortaEnNumeroDeTrozosRedondeandoArriba() throws Exception {
		Prueba.marcar(c.ctnt);
		Prueba.poner(c.tnumetroz, "3");
		cortar();
		// The piece size is rounded up: 250000 / 3 = 83333.3 becomes 83334, so the last piece gets
		// 250000 − 2 × 83334 = 83332.
		assertEquals(83334, en("datos.bin.1").length());
		assertEquals(83334, en("datos.bin.2").length());
		assertEquals(83332, en("datos.bin.3").length());
	}

	@Test public void cortaDesdeCeroYUnirLoRecompone() throws Exception {
		Prueba.elegir(c.chtamano, 0);
		Prueba.poner(c.ttamano, "100000");
		Prueba.marcar(c.dig2);
		assertTrue(c.cempez.isShowing());
		// Index 0 of cempez starts the numbering at zero, so the three pieces become .00, .01 and
		// .02, and no .03 exists.
		c.cempez.select(0);
		cortar();
		assertTrue(en("datos.bin.00").isFile() && en("datos.bin.02").isFile() && !en("datos.bin.03").exists());
		// A Unir window filled directly from .00 shows that a zero-based series is found and
		// rejoined in full.
		Unir u = new Unir();
		u.ficheros[0] = en("datos.bin.00").getPath();
		u.i = 1;
		File unido = new File(tmp.getRoot(), "unido.bin");
		Prueba.poner(u.tfichero, unido.getPath());
		Prueba.nueva(Une.class, u).t.join();
		u.dispose();
		assertArrayEquals(datos, Prueba.leer(unido));
	}

	@Test public void soloComprimeEnGzipOZip() throws Exception {
		Prueba.marcar(c.csco);
		cortar();
		assertArrayEquals(datos, gunzip(en("datos.bin.gz")));
		// A source name with a non-ASCII letter checks the name written into the zip entry, which
		// must equal the literal below. The archive must hold a single entry with the full
		// uncompressed size.
		File acentos = Prueba.escribir(tmp.newFile("año.bin"), datos);
		Prueba.poner(c.tfichero, acentos.getPath());
		c.gz.setState(false);
		cortar();
		ZipFile z = new ZipFile(en("año.bin.zip"));
		ZipEntry e = z.entries().nextElement();
		assertEquals("a\u00a4o.bin", e.getName());
		assertEquals(1, z.size());
		assertEquals(datos.length, e.getSize());
		z.close();
	}

	@Test public void comprimeYCortaElComprimido() throws Exception {
		Prueba.marcar(c.ccc);
		Prueba.elegir(c.chtamano, 0);
		Prueba.poner(c.ttamano, "100000");
		cortar();
		// With ccc marked, the compressed file is what gets cut: datos.bin.gz stays in place and
		// its own bytes are split into .gz.1 to .gz.3.
		File gz = en("datos.bin.gz");
		assertArrayEquals(datos, gunzip(gz));
		assertArrayEquals(Prueba.leer(gz), Prueba.juntar(en("datos.bin.gz.1"), en("datos.bin.gz.2"), en("datos.bin.gz.3")));
		c.gz.setState(false);
		cortar();
		File zip = en("datos.bin.zip");
		assertArrayEquals(Prueba.leer(zip), Prueba.juntar(en("datos.bin.zip.1"), en("datos.bin.zip.2"), en("datos.bin.zip.3")));
		// Lo que se corta es el comprimido: si cabe en un trozo se avisa, y el número de trozos se reparte sobre él
		Prueba.poner(c.tfichero, Prueba.escribir(tmp.newFile("ceros.bin"), new byte[250000]).getPath());
		// 250000 zero bytes compress to far less than 100000, so the size check against the
		// compressed file refuses the cut and writes no pieces.
		cortar();
		zip = en("ceros.bin.zip");
		assertEquals("Tamaño trozo (100000 bytes) >= tamaño de archivo (" + zip.length() + " bytes)", c.lestado.getText());
		assertFalse(en("ceros.bin.zip.1").exists());
		Prueba.marcar(c.ctnt);
		Prueba.poner(c.tnumetroz, "3");
		// The three pieces are spread over the small zip, not over the 250000-byte source.
		cortar();
		assertArrayEquals(Prueba.leer(zip), Prueba.juntar(en("ceros.bin.zip.1"), en("ceros.bin.zip.2"), en("ceros.bin.zip.3")));
	}

	String error() {
		// A refused cut opens no Corta window, and the status label holds the reason.
		assertNull(Prueba.nueva(Corta.class, c));
		return c.lestado.getText();
	}

	@Test public void erroresNoEscribenNada() throws Exception {
		// The folder is created first so that the final count can show nothing was written.
		destino.mkdir();
		Prueba.poner(c.tfichero, new File(tmp.getRoot(), "no.bin").getPath());
		assertEquals("Fichero incorrecto. Compruebe su existencia", error());
		Prueba.poner(c.tfichero, origen.getPath());
		// A folder under a regular file can never be created, so the destination check fails.
		Prueba.poner(c.tdestino, new File(origen, "sub").getPath());
		assertEquals("No se puede escribir carpeta destino", error());
		Prueba.poner(c.tdestino, destino.getPath());
		Prueba.elegir(c.chtamano, 0);
		Prueba.poner(c.ttamano, "12a");
		assertEquals("Tamaño de trozo incorrecto; debe ser un número entero positivo", error());
		Prueba.poner(c.ttamano, "0");
		assertEquals("El tamaño del trozo tiene que ser un entero positivo", error());
		Prueba.poner(c.ttamano, "250000");
		// A piece as large as the whole file is refused, since it would give a single piece.
		assertEquals("Tamaño trozo (250000 bytes) >= tamaño de archivo (250000 bytes)", error());
		Prueba.poner(c.ttamano, "2510"); // 100 trozos, el último más corto
		Prueba.marcar(c.dig2);
		// 250000 / 2510 ≈ 99.6 rounds up to 100 pieces, one more than two digits allow.
		assertEquals("Con 2 dígitos de extensión no se pueden generar más de 99 trozos", error());
		Prueba.poner(c.ttamano, "200");
		Prueba.marcar(c.dig3);
		// 250000 / 200 = 1250 pieces, over the 999 that three digits allow.
		assertEquals("Con 3 dígitos de extensión no se pueden generar más de 999 trozos", error());
		Prueba.marcar(c.ctnt);
		Prueba.poner(c.tnumetroz, "x");
		assertEquals("Número de trozos incorrecto; debe ser un número entero positivo", error());
		Prueba.poner(c.tnumetroz, "1");
		// Asking for a single piece is refused.
		assertEquals("El número de trozos tiene que ser mayor que 1 y menor o igual que el tamaño del archivo", error());
		assertEquals(0, destino.list().length);
	}

	@Test public void puntosEligeFicheroYMuestraTamano() throws Exception {
		// Choosing the file through the dialog also sets the destination to the file's own folder
		// and reports the file's size in the status label.
		Prueba.elegirEnDialogo(c::seleccionarFichero, origen);
		assertEquals(origen.getPath(), c.tfichero.getText());
		assertEquals(tmp.getRoot().getPath(), c.tdestino.getText());
		assertTrue(c.lestado.getText().startsWith("Tamaño= 250000 bytes"));
	}

	@Test public void ayudaYUnirAbrenSusVentanas() {
		Prueba.pulsar(c.ayuda);
		assertTrue(c.ay.isShowing());
		assertEquals("Ayuda de Cortune", c.ay.getTitle());
		c.ay.dispose();
		Unir u = Prueba.nueva(Unir.class, () -> Prueba.pulsar(c.bunir));
		assertTrue(u.isShowing());
		u.dispose();
	}

	@Test public void cancelarBorraLoEscrito() throws Exception {
		Prueba.elegir(c.chtamano, 0);
		Prueba.poner(c.ttamano, "100000");
		Corta co = cortar();
		// The stop button still belongs to the window after the work has ended. Pressing it then
		// deletes every piece already written.
		assertTrue(co.isAncestorOf(co.bstop));
		Prueba.pulsar(co.bstop);
		assertEquals(0, destino.list().length);
		// The second run also writes a compressed file. Closing the window removes it along with
		// its pieces.
		Prueba.marcar(c.ccc);
		Prueba.poner(c.ttamano, "100000");
		co = cortar();
		co.dispatchEvent(new WindowEvent(co, WindowEvent.WINDOW_CLOSING));
		assertEquals(0, destino.list().length);
	}
}

/*
 * Exercises the Gunzip window. Setup gzips 150000 pseudo-random bytes into datos.bin.gz, and each
 * test fills the window's fields, runs it through Prueba.nueva and reads the result. descomprimir
 * requires that a DescomprimeGunzip window opened and joins its t before any check runs. The tests
 * cover decompressing into a chosen folder, the validation and failure messages, and the removal
 * of the output when the work is cancelled or its window is closed.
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
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GunzipTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	byte[] datos = Prueba.datos(150000);
	File gz, destino;
	Gunzip g;

	@Before public void abrir() throws Exception {
		gz = tmp.newFile("datos.bin.gz");
		GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz));
		out.write(datos);
		out.close();
		destino = new File(tmp.getRoot(), "nueva");
		g = new Gunzip();
	}

	@After public void cerrar() {
		g.dispose();
	}

	DescomprimeGunzip descomprimir() throws Exception {
		DescomprimeGunzip d = Prueba.nueva(DescomprimeGunzip.class, g);
		// Passing the status text as the message shows why no window opened.
		assertNotNull(g.lestado.getText(), d);
		d.t.join();
		return d;
	}

	@Test public void descomprimeEnLaCarpetaDestino() throws Exception {
		// Picking the file in the dialog also proposes the file's own folder as destination. The
		// test then replaces it with the new folder nueva.
		Prueba.elegirEnDialogo(g::seleccionarFichero, gz);
		assertEquals(gz.getPath(), g.tfichero.getText());
		assertEquals(tmp.getRoot().getPath(), g.tdestino.getText());
		Prueba.poner(g.tdestino, destino.getPath());
		descomprimir();
		// The output name drops the .gz extension.
		assertArrayEquals(datos, Prueba.leer(new File(destino, "datos.bin")));
	}

	@Test public void errores() throws Exception {
		Prueba.poner(g.tfichero, new File(tmp.getRoot(), "no.gz").getPath());
		Prueba.poner(g.tdestino, destino.getPath());
		assertNull(Prueba.nueva(DescomprimeGunzip.class, g));
		assertEquals("Archivo incorrecto. Compruebe su existencia", g.lestado.getText());
		Prueba.poner(g.tfichero, gz.getPath());
		Prueba.poner(g.tdestino, new File(gz, "sub").getPath());
		assertNull(Prueba.nueva(DescomprimeGunzip.class, g));
		assertEquals("No se puede escribir en carpeta destino", g.lestado.getText());
		// Neither refused run created the destination folder.
		assertFalse(destino.exists());
		// Sin extensión y en su carpeta el destino sería el propio archivo Gzip: no se toca
		File sinExtension = Prueba.escribir(new File(tmp.getRoot(), "datos"), Prueba.leer(gz));
		Prueba.poner(g.tfichero, sinExtension.getPath());
		Prueba.poner(g.tdestino, tmp.getRoot().getPath());
		descomprimir();
		assertArrayEquals(Prueba.leer(gz), Prueba.leer(sinExtension));
		assertEquals("El destino es el propio archivo Gzip; elija otra carpeta destino", g.lestado.getText());
		// Datos cortados o que no son Gzip: se avisa y no queda nada a medias
		File roto = Prueba.escribir(new File(tmp.getRoot(), "roto.bin.gz"), Arrays.copyOf(Prueba.leer(gz), 80000));
		Prueba.poner(g.tfichero, roto.getPath());
		descomprimir();
		assertEquals("Error al descomprimir; compruebe el archivo Gzip y la carpeta destino", g.lestado.getText());
		assertFalse(new File(tmp.getRoot(), "roto.bin").exists());
		// Rewriting the same file with the raw bytes gives data with no gzip header, which gets
		// its own message.
		Prueba.poner(g.tfichero, Prueba.escribir(roto, datos).getPath());
		descomprimir();
		assertEquals("El archivo no está en formato Gzip", g.lestado.getText());
	}

	@Test public void cancelarBorraLoDescomprimido() throws Exception {
		Prueba.poner(g.tfichero, gz.getPath());
		Prueba.poner(g.tdestino, destino.getPath());
		DescomprimeGunzip d = descomprimir();
		// The stop button stays in the window after decompression has finished. Pressing it then
		// still removes the finished file.
		assertTrue(d.isAncestorOf(d.bstop));
		Prueba.pulsar(d.bstop);
		assertFalse(new File(destino, "datos.bin").exists());
		d = descomprimir();
		// Closing the window instead of pressing stop has the same effect.
		d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		assertFalse(new File(destino, "datos.bin").exists());
	}
}

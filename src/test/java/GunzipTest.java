import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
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
		assertNotNull(g.lestado.getText(), d);
		d.t.join();
		return d;
	}

	@Test public void descomprimeEnLaCarpetaDestino() throws Exception {
		Prueba.elegirEnDialogo(g::seleccionarFichero, gz);
		assertEquals(gz.getPath(), g.tfichero.getText());
		assertEquals(tmp.getRoot().getPath(), g.tdestino.getText());
		Prueba.poner(g.tdestino, destino.getPath());
		descomprimir();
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
		assertFalse(destino.exists());
	}

	@Test public void cancelarBorraLoDescomprimido() throws Exception {
		Prueba.poner(g.tfichero, gz.getPath());
		Prueba.poner(g.tdestino, destino.getPath());
		DescomprimeGunzip d = descomprimir();
		assertTrue(d.isAncestorOf(d.bstop));
		Prueba.pulsar(d.bstop);
		assertFalse(new File(destino, "datos.bin").exists());
		d = descomprimir();
		d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		assertFalse(new File(destino, "datos.bin").exists());
	}
}

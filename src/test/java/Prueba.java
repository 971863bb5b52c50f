import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

// Ayudas de las pruebas: datos, ficheros y pulsaciones como las de un usuario.
class Prueba {

	static byte[] datos(int n) {
		byte[] b = new byte[n];
		new Random(n).nextBytes(b);
		return b;
	}

	static File escribir(File f, byte[] b) throws IOException {
		Files.write(f.toPath(), b);
		return f;
	}

	static byte[] leer(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}

	static byte[] juntar(File... trozos) throws IOException {
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		for (File f : trozos) s.write(leer(f));
		return s.toByteArray();
	}

	static void pulsar(Button b) {
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	// Los campos de texto se tocan en el hilo de eventos, como al teclear: fuera de él el peer puede bloquearse
	static void enEventos(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
		EventQueue.invokeAndWait(() -> {});
	}

	static void poner(TextField t, String s) throws Exception {
		enEventos(() -> t.setText(s));
	}

	static void marcar(Checkbox c) throws Exception {
		enEventos(() -> {
			c.setState(true);
			c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
		});
	}

	static void elegir(Choice c, int i) throws Exception {
		enEventos(() -> {
			c.select(i);
			c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getItem(i), ItemEvent.SELECTED));
		});
	}

	// Ejecuta la acción y devuelve la ventana de esa clase que ha abierto, o null
	static <T extends Frame> T nueva(Class<T> clase, Runnable accion) {
		List<Frame> antes = Arrays.asList(Frame.getFrames());
		accion.run();
		for (Frame f : Frame.getFrames()) if (clase.isInstance(f) && !antes.contains(f)) return clase.cast(f);
		return null;
	}

	// Abre el diálogo de ficheros con la acción, elige en él el fichero f (una carpeta: cancela) y devuelve el nombre que proponía
	static String elegirEnDialogo(Runnable abrir, File f) throws Exception {
		Thread t = new Thread(abrir);
		t.start();
		FileDialog d = null;
		for (int i = 0; i < 200 && d == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) if (w instanceof FileDialog && w.isShowing()) d = (FileDialog) w;
		}
		Thread.sleep(300);
		String propuesto = d.getFile();
		d.setDirectory(f.getParent() + File.separator);
		d.setFile(f.isDirectory() ? null : f.getName());
		d.setVisible(false);
		t.join(5000);
		return propuesto;
	}
}

/*
 * A non-modal help window for the file-joining tool, built the same way as the splitting tool's
 * help. The constructor builds the text, shows it read-only in a text area and disposes of the
 * window when it is closed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AyudaUnir extends Dialog {

	static final long serialVersionUID = 0;
	/**
	 * Header line; the constructor appends the help paragraphs after it.
	 */
	String texto = "Unir 6.1     A. Autor.      http://autor.example/\n";
	TextArea ta = null;
	Font fuente = new Font("SansSerif", Font.BOLD, 10);

	public AyudaUnir(Frame padre, String titulo) {
		// The false flag makes the dialog non-modal, so the joining window can still be used while
		// the help is open.
		super(padre, titulo, false);
		setBackground(new Color(220, 220, 240));
		setFont(fuente);
		// This window is placed and sized differently from the splitting help window, so both can
		// be open without covering each other exactly; it is larger because its text is longer.
		setLocation(200, 120);
		setSize(600, 440);

		// The text describes two joining modes: automatic, where only the first of a run of
		// same-named files with consecutive numeric extensions is added, and manual, where files
		// are joined in list order.
		texto += "\nUne varios ficheros en un solo archivo.\n\n";
		texto += "Si todos los ficheros que queremos unir se encuentran en la misma carpeta, tienen el \n";
		texto += "mismo nombre y extensi\u00f3n nu\u00e9rica correlativa, a\u00f1ade s\u00f3lo el primero de ellos, \n";
		texto += "elige un Destino y pulsa Unir.\n";
		texto += "Si los ficheros que queremos unir est\u00e1n en carpetas distintas, tienen nombres diferentes \n";
		texto += "o una extensi\u00f3n no correlativa, entonces se deber\u00e1n ir a\u00f1adiendo uno a uno, elige el \n";
		texto += "Destino y pulsa Unir; los ficheros se unir\u00e1n en el orden en que figuran en la lista.\n\n";
		texto += "A\u00f1adir archivo: permite ir a\u00f1adiendo a la lista los ficheros a unir, pero tambi\u00e9n se \n";
		texto += "pueden unir autom\u00e1ticamente archivos que se encuentran en la misma carpeta, \n";
		texto += "tienen el mismo nombre y extensi\u00f3n num\u00e9rica consecutiva; los ficheros se unir\u00e1n a \n";
		texto += "partir del primero seleccionado. Por ejemplo, si el archivo elegido tiene extensi\u00f3n 5, \n";
		texto += "s\u00f3lo une a partir del 5. La extensi\u00f3n puede comenzar en 0.\n\n";
		texto += "Borrar archivo: borra de la lista el archivo seleccionado.\n\n";
		texto += "Nuevo: borra de la lista todos los archivos.\n\n";
		texto += "Destino: nombre del archivo destino que resulta de la uni\u00f3n de los que figuran \n";
		texto += "en la lista.\n\n";
		texto += "Borrar trozos: si est\u00e1 marcada, elimina del disco los 'trozos' originales.\n\n";
		texto += "Unir: une los archivos en el orden que se encuentran en la lista si la uni\u00f3n no es autom\u00e1tica.\n\n";
		texto += "Gunzip: descomprime archivos gzip.";

		// The 11 by 60 size is only preferred; the 600 by 440 dialog size governs, and longer
		// lines scroll.
		ta = new TextArea(11, 60);
		ta.setEditable(false);
		add(BorderLayout.CENTER, ta);
		// Without this listener the AWT close button would not close the dialog.
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		// The text area is filled once, after the full help text is built.
		ta.setText(texto);
	}
}

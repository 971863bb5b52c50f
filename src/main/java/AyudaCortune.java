/*
 * A small help window for the file-splitting tool that shows fixed Spanish text. The constructor
 * builds the whole text, puts it in a read-only text area and closes the window when the user
 * closes it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AyudaCortune extends Dialog {

	static final long serialVersionUID = 0;
	/**
	 * Header line only; the constructor appends the help paragraphs to it before showing it.
	 */
	String texto = "Cortune 6.1  A. Autor. http://autor.example/\n";
	TextArea ta = null;
	Font fuente = new Font("SansSerif", Font.BOLD, 10);

	public AyudaCortune(Frame padre, String titulo) {
		// The false flag makes the dialog non-modal, so the parent frame stays usable while the
		// help is open.
		super(padre, titulo, false);
		setBackground(new Color(220, 220, 240));
		setFont(fuente);
		setLocation(80, 100);
		setSize(540, 380);

		texto += "\nDivide un fichero en trozos de un tama\u00f1o determinado.\n";
		texto += "Permite comprimir el archivo en un GZIP o ZIP antes de cortarlo.\n\n";
		texto += "Fichero: permite seleccionar el archivo a comprimir y/o dividir.\n\n";
		texto += "Tama\u00f1o trozo: tama\u00f1o de cada uno de los trozos (archivos) en que se divide el fichero. \n";
		texto += "Se puede introducir en bytes, KBytes, MBytes o GBytes.\nEs posible seleccionar el n\u00famero de trozos en los que queremos dividir el archivo.\n\n";
		texto += "Cortar: divide el archivo en trozos y/o lo comprime. Los ficheros resultantes se almacenan \n";
		texto += "en la carpeta de destino (si no existe la crea), siendo sus nombres igual al fichero original, pero \n";
		texto += "a\u00f1adi\u00e9ndoles el tipo de extensi\u00f3n seleccionada: \n";
		texto += "1 d\u00edg: 1..1000000000   2 d\u00edg: 01..99    3 d\u00edg: 001..999\n";
		texto += "El archivo se puede comprimir en gzip -recomendado- o en zip, dependiendo de si est\u00e1 marcada o no, \n";
		texto += "respectivamente, la casilla Gzip. Al archivo comprimido le da la extensi\u00f3n gz o zip. \n";
		texto += "Si se elige la opci\u00f3n Comprimir y cortar, el fichero que corta es el comprimido.\n\n";
		texto += "Unir: Permite unir trozos de fichero en uno solo.";

		// The requested 11 rows by 60 columns are only a preferred size; the dialog size set above
		// decides what is visible, and the text area adds scrollbars for the rest.
		ta = new TextArea(11, 60);
		ta.setEditable(false);
		add(BorderLayout.CENTER, ta);
		// An AWT dialog does nothing on the close button by default, so without this listener the
		// help window could not be closed.
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		// The text is set once, after all paragraphs are appended, so the area never shows a
		// partial text.
		ta.setText(texto);
	}
}

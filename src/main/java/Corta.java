/*
 * Splits a file into pieces, compresses it to gzip or zip, or compresses and then splits the
 * compressed file, on a background thread. The constructor shows a small window listing the output
 * files with a Cancel button, then starts the thread. The value of tipo chooses the job in run.
 * The loops check the shared hiloActivo flag, and cancelling clears it and deletes the outputs
 * written so far.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Corta extends Frame implements Runnable {

	static final long serialVersionUID = 0;
	String fichero = "";
	long tam;
	String destino = "";
	/**
	 * Output path for each piece, used in order by k. When tam is 0, its length is the number of
	 * pieces wanted.
	 */
	String ndestino[];
	int exten;
	int i, tipo;
	InputStream in;
	Thread t = null;
	Button bstop = null;
	File f = null;
	Label lt = null;
	TextArea ltexto = null;
	/**
	 * Number of piece files opened so far; cancelling deletes only ndestino[0..k-1].
	 */
	int k = 0;
	/**
	 * Set to false by cancel or window close; every copy loop stops at its next check.
	 */
	boolean hiloActivo = true;
	Font fuente = new Font("SansSerif", Font.BOLD, 11);
	Reloj re = null;
	/**
	 * Path of the compressed output, recorded before writing starts so a cancel can delete it.
	 */
	String ncompri = "";
	boolean fgz = true;

	public Corta(String fichero, long tam, String destino, String ndestino[], int tipo, Label lt, boolean fgz) {
		this.fichero = fichero;
		this.tam = tam;
		this.destino = destino;
		this.ndestino = ndestino;
		this.tipo = tipo;
		this.lt = lt;
		this.fgz = fgz;
		f = new File(fichero);
		setBackground(new Color(251, 255, 146));
		setFont(fuente);
		setTitle(f.getName());

		ltexto = new TextArea("Destino: " + destino + "\n", 4, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
		ltexto.setBackground(new Color(255, 255, 190));
		ltexto.setEditable(false);

		bstop = new Button("Cancelar");
		bstop.setBackground(Color.red);
		bstop.setForeground(Color.white);
		bstop.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				detenerHilo();
			}
		});
		Panel temp = new Panel();
		temp.setLayout(new FlowLayout());
		temp.add(bstop);
		setLayout(new BorderLayout());
		add(ltexto, BorderLayout.CENTER);
		add(temp, BorderLayout.SOUTH);

		this.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				detenerHilo();
				dispose();
			}
		});

		setSize(400, 120);
		// Random offsets place the window between 120 and 200 on x and between 120 and 220 on y,
		// so several jobs do not open exactly on top of one another.
		setLocation((int) Math.round(Math.random() * 80) + 120, (int) Math.round(Math.random() * 100) + 120);
		setResizable(true);
		setVisible(true);
		// The worker starts only after the window is built, because it appends to ltexto.
		t = new Thread(this);
		t.setPriority(Thread.NORM_PRIORITY - 1);
		t.start();
	}

	/**
	 * Stops the job, then sleeps the calling thread for 1.25 s so the worker can see the cleared
	 * flag and close its files before they are deleted.
	 */
	public void detenerHilo() {
		hiloActivo = false;
		dispose();
		try {
			t.sleep(1250);
		} catch (InterruptedException e) {
		}
		switch(tipo) {
		case 1: // Borrar trozos
			for (int i = 0; i < k; i++) {
				new File(ndestino[i]).delete();
			}
			break;
		case 2: // Borrar zip/gzip
			new File(ncompri).delete();
			break;
		case 3: // Borrar trozos y zip/gzip
			for (int i = 0; i < k; i++) {
				new File(ndestino[i]).delete();
			}
			new File(ncompri).delete();
			break;
		}
	}

	/**
	 * Any exception in a job is reported in the caller's label as a write problem on the
	 * destination; in every case the progress object is then stopped and the window closed.
	 */
	public void run() {
		re = new Reloj(this, 0, "");
		switch(tipo) {
		case 1: // Solo corta
			try {
				fcorta();
			} catch (Exception ex) {
				lt.setText("Comprueba destino. No se puede escribir en él");
			}
			;
			break;
		case 2: // Solo comprime
			try {
				if (fgz) {
					fcomprimeGz();
				} else {
					fcomprime();
				}
			} catch (Exception ex) {
				lt.setText("Comprueba destino. No se puede escribir en él");
			}
			;
			break;
		case 3: // Comprime y corta
			try {
				if (fgz) {
					fcomprimeGz();
				} else {
					fcomprime();
				}
				// The compress step replaced fichero with its bare name, so here the compressed
				// path is rebuilt. For example, "/d/a.bin" with destino "/o/" becomes
				// "/o/a.bin.gz".
				if (hiloActivo) {
					if (fgz) {
						fichero = destino + fichero + ".gz";
					} else {
						fichero = destino + fichero + ".zip";
					}
					fcorta();
				}
			} catch (Exception ex) {
				lt.setText("Comprueba destino. No se puede escribir en él");
			}
			;
			break;
		}
		re.setActivo(false);
		dispose();
	}

	/**
	 * Copies tam bytes into each piece through a 1 MiB buffer until the input is used up. ndestino
	 * must hold enough names for the number of pieces this produces.
	 */
	public void fcorta() throws IOException, Exception {
		int longitudLeida;
		BufferedOutputStream out = null;
		int bsize = 24 * 1024;
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(fichero), bsize);
		byte buffer[];
		long total = 0, conta = 0, trest, pto;
		buffer = new byte[1048576];
		k = 0; // Contador trocitos
		f = new File(fichero);
		fichero = f.getName();
		total = f.length();
		// A tam of 0 asks for a fixed number of pieces, so the size is rounded up. For example, 10
		// bytes into 3 pieces gives (10+2)/3 = 4, so the pieces are 4, 4 and 2 bytes.
		if (tam == 0) tam = (total + ndestino.length - 1) / ndestino.length; // núm. trozos: se reparte el comprimido
		// A file that already fits in one piece is not split; only a message is shown.
		if (total <= tam) {
			in.close();
			lt.setText("Tamaño trozo (" + tam + " bytes) >= tamaño de archivo (" + total + " bytes)");
			return;
		}
		re.setTotal(total);
		re.setTitulo(f.getAbsolutePath());
		pto = 0; // Puntero general al fichero
		while (total > 0 && hiloActivo) {
			out = new BufferedOutputStream(new FileOutputStream(ndestino[k]), bsize);
			ltexto.append(ndestino[k] + "\n");
			k++;
			conta = 0;
			// Full 1 MiB reads are made while more than 1 MiB is still owed to this piece. For tam
			// = 2.5 MiB, this gives two full reads and then a 0.5 MiB tail below.
			while (tam - conta > 1048576 && total > 0 && hiloActivo) {
				re.leidos(pto);
				longitudLeida = in.read(buffer, 0, 1048576);
				out.write(buffer, 0, longitudLeida);
				pto += longitudLeida;
				conta += longitudLeida;
				total -= longitudLeida;
			}
			// The remainder is at most 1 MiB, so it fits the buffer and the cast to int keeps the
			// value.
			trest = tam - conta; // Faltan los que faltan de la bandeja
			if (trest > 0 && total > 0 && hiloActivo) {
				longitudLeida = in.read(buffer, 0, (int) trest);
				out.write(buffer, 0, longitudLeida);
				total -= longitudLeida;
			}
			out.close();
		}
		in.close();
		in = null;
		buffer = null;
		out = null;
	}

	/**
	 * Writes destino + name + ".gz". destino is joined directly, so it must end with a separator.
	 */
	public void fcomprimeGz() throws IOException, Exception {
		int tambuf = 32 * 1024, i;
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(fichero), tambuf);
		byte buffer[];
		long total = 0, pto;
		buffer = new byte[tambuf];
		total = 0;
		pto = 0; // Puntero general al fichero
		f = new File(fichero);
		total = f.length();
		// An empty file would give a progress total of 0, so 100 is used instead.
		if (total == 0) {
			total = 100;
		}
		// Shared state: fichero is left as the bare name, which the compress-and-split path relies
		// on.
		fichero = f.getName();
		String fs = destino + fichero + ".gz";
		ncompri = fs;
		re.setTotal(total);
		re.setTitulo(f.getAbsolutePath());
		GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(fs), tambuf);
		ltexto.append(fs + "\n");
		i = in.read(buffer, 0, tambuf);
		while (i > 0 && hiloActivo) {
			out.write(buffer, 0, i);
			pto += i;
			re.leidos(pto);
			i = in.read(buffer, 0, tambuf);
		}
		out.flush();
		out.close();
		in.close();
		out = null;
		in = null;
		buffer = null;
	}

	/**
	 * Like the gzip version, but writes a zip with a single entry named from the file name after
	 * Varios.unicode2ascii.
	 */
	public void fcomprime() throws IOException, Exception {
		int tambuf = 32767, i;
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(fichero), tambuf);
		ZipEntry entrada = null;
		byte buffer[];
		ZipOutputStream out = null;
		long total = 0, pto;
		buffer = new byte[tambuf];
		total = 0;
		pto = 0; // Puntero general al fichero
		f = new File(fichero);
		total = f.length();
		if (total == 0) {
			total = 100;
		}
		fichero = f.getName();
		String fs = destino + fichero + ".zip";
		ncompri = fs;
		re.setTotal(total);
		re.setTitulo(f.getAbsolutePath());
		out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fs), tambuf));
		ltexto.append(fs + "\n");
		entrada = new ZipEntry(Varios.unicode2ascii(fichero));
		out.putNextEntry(entrada);
		i = in.read(buffer, 0, tambuf);
		while (i > 0 && hiloActivo) {
			out.write(buffer, 0, i);
			pto += i;
			re.leidos(pto);
			i = in.read(buffer, 0, tambuf);
		}
		out.flush();
		out.close();
		in.close();
		out = null;
		in = null;
		buffer = null;
	}
}

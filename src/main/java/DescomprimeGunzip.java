/*
 * Opens a window that decompresses one gzip file into a destination folder on its own thread. The
 * constructor builds the window and starts the worker, and run starts a RelojGunzip clock thread
 * that shows progress in the text area before calling fdescomprime. Errors go to the caller's
 * status label lt. Cancel or closing the window stops the copy through hiloActivo and deletes the
 * partial output.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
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
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

class DescomprimeGunzip extends Frame implements Runnable {
	static final long serialVersionUID = 0L;
	BufferedOutputStream ou = null;
	String fichero = "", destino = ""; long tam; String destinof = "";	int exten;
	Thread t = null; Button bstop = null; File f = null; Label ltexto = null; Label lfichero = null; int i;
	Thread reloj = null; long tfich = 0;	Font fuente = new Font("SansSerif", Font.BOLD, 14);
	Font fuentep = new Font("Dialog", Font.BOLD,11);
	boolean hiloActivo = true;
	RelojGunzip re = null;
	TextArea ta = null;
	Label lt = null; // línea de estado de la ventana Gunzip
	/**
	 * Cuts at the last dot: a.txt.gz becomes a.txt; pos > 0 keeps a name that starts with a dot
	 * whole, and a name without a dot is returned unchanged.
	 */
	public String quitarExtension(String s) {	String s1 = "";
	int pos = s.lastIndexOf(".");
	if (pos > 0) s1 = s.substring(0, pos); else s1 = s;
	return s1;
}

	public DescomprimeGunzip(String fichero, String destino, Label lt) {this.fichero = fichero;  
		this.destino = destino;
		this.lt = lt;
		f = new File(fichero); tfich = f.length(); 
		// Converts to KB with one decimal, then the cast drops the decimal: 1536 bytes gives 1.5
		// and shows 1.
		tfich = (long) (Math.round(tfich / 1024.0 * 10.0) / 10.0);
		setBackground(new Color(251, 255, 146));
		setTitle(f.getName());
		lfichero = new Label(fichero + "   "+String.valueOf(tfich)+ " Kb." );
		ltexto = new Label("                                              ");
		ta = new TextArea(" ",3,50,TextArea.SCROLLBARS_VERTICAL_ONLY);
		ta.setBackground(new Color(251, 255, 146));
		ta.setFont(fuentep);
		ta.setEditable(false);
		bstop = new Button("Cancelar");
		bstop.setBackground(Color.red); bstop.setForeground(Color.white); 
		bstop.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {detenerHilo();
		}
		});
		Container c1 = new Panel();
		c1.setLayout(new FlowLayout());
		c1.add(bstop);
		setLayout(new BorderLayout());
		add(ta, BorderLayout.CENTER);
		add(c1, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent w) {
			detenerHilo();
		}});

		pack();
		// Random position, x 10..190 and y 120..220, so several windows do not stack exactly.
		setLocation((int)Math.round(Math.random()*180)+10, (int)Math.round(Math.random()*100)+120);
		setResizable(true);
		setVisible(true);
		// The worker starts only after the window is visible.
		t = new Thread(this); 
		t.setPriority(Thread.NORM_PRIORITY-1);
		t.start();
	}

	/**
	 * Stops the copy loop, closes the output so a pending write fails, stops the clock, waits one
	 * second, then deletes the partial output.
	 */
	public void detenerHilo() {
			hiloActivo = false;
			dispose();
			try {if (ou != null) ou.close();} catch (Exception e) {}
			
			if (re != null) re.setActivo(false);
			try {Thread.sleep(1000); } catch (InterruptedException ie) {}
			(new File(destinof)).delete();
	}
		
public void fdescomprime() {	int n = 32768, leidos = 0;
	GZIPInputStream gz = null;
	byte[]buf = new byte[n]; long tamano; long total = 0; boolean error = false;
	try {
		gz = new GZIPInputStream(new FileInputStream(fichero), n);
	}
	catch (Exception e) {lt.setText("El archivo no está en formato Gzip"); return;}
	File f = new File(fichero);
	String nk = f.getName();
	// The compressed size is the progress denominator; 0 becomes 1 to avoid division by zero.
	tamano = f.length(); if (tamano == 0) tamano = 1;
	nk = quitarExtension(nk);
	destinof = this.destino + nk;
	// re must already exist; run creates it before calling this method.
	re.setDestino(destinof);
	f = new File(destinof);
	String padre = f.getParent();
	f = new File(padre); f.mkdirs();
	try {if (new File(destinof).getCanonicalFile().equals(new File(fichero).getCanonicalFile())) { // sin extensión en su carpeta
			lt.setText("El destino es el propio archivo Gzip; elija otra carpeta destino"); gz.close(); return;}
		ou = new BufferedOutputStream (new FileOutputStream(destinof), n);
		leidos = gz.read(buf, 0, n);
		while (leidos != -1 && hiloActivo) {
			total += leidos;
			ou.write(buf, 0, leidos);
			// Progress value: 65536 bytes written from a 131072-byte file gives 65536*63/131072 =
			// 31.
			re.etiqueta((int) (total * 63 / tamano));
			leidos = gz.read(buf, 0, n);
		}		
	} catch (Exception ei) {error = hiloActivo;}
	// Each step catches its own exception, so a null ou or a stream already closed by detenerHilo
	// does not stop the others.
	try {ou.flush();} catch (Exception e) {}
	try {ou.close();} catch (Exception e) {}
	try {gz.close();} catch (Exception e) {}
	if (error) {lt.setText("Error al descomprimir; compruebe el archivo Gzip y la carpeta destino"); if (ou != null) (new File(destinof)).delete();}
}

public void run() {
	if (re != null) {re.setActivo(false); re = null;}
	// The clock gets destinof while it is still empty; fdescomprime passes the real path later
	// through setDestino.
	re = new RelojGunzip(this, ta, fichero, destinof);
	reloj = new Thread(re);
	reloj.setPriority(Thread.MIN_PRIORITY+1);
	reloj.start();
	
	fdescomprime();
	this.dispose();
	if (re != null) {re.setActivo(false); re = null;}
 }

/**
 * Returns a copy with every slash or backslash replaced by the platform separator.
 */
public static String cambiarBarra(String s) {
	String s1 = "";
	for (int i = 0; i < s.length(); i++) {
		if (s.charAt(i) == '\\' || s.charAt(i) == '/') s1 += File.separatorChar;
			else s1 += s.charAt(i);
	}
	return s1;
}

}

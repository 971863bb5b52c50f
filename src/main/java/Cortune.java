/*
 * Builds an AWT window for splitting a chosen file into numbered pieces, compressing it, or both,
 * and hands the actual work to Corta on a background thread. The action radios and the size/count
 * radios enable or disable groups of controls through small activar/desactivar methods. Pressing
 * Cortar stops any previous worker through the shared hiloActivo flag and starts run. run checks
 * the source and destination, derives the piece size in bytes through tamanoIncorrecto, builds the
 * list of piece names and then constructs Corta. Errors and file sizes are reported in the status
 * label lestado.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;

//Clase principal del programa 
class Cortune extends Frame implements Runnable {	

	static final long serialVersionUID = 0L;
	TextField tfichero;
	TextField ttamano;
	String fichero = "";
	String sfichero = "";
	String stam = "";
	String salida = "";
	Button fi = null;
	Button corta = null;
	Button ayuda = null;
	Button bunir = null;
	Label lestado;
	long tam = 0;
	AyudaCortune ay;
	/**
	 * Multipliers for the unit Choice, indexed by indice: bytes, KB, MB, GB; the typed piece size
	 * is multiplied by itamano[indice].
	 */
	int[] itamano = {1, 1024, 1048576, 1073741824};
	Choice chtamano = null;
	Choice cempez = null;

	/**
	 * Index of the selected unit; starts at 2 (MBytes) to match chtamano and is refreshed only in
	 * activarTamano.
	 */
	int indice;
	TextField tdestino = null;
	String sdestino = "";
	File f = null;
	/**
	 * Action group: only cut, only compress, or compress and cut; exactly one is selected at a
	 * time.
	 */
	CheckboxGroup grupo = new CheckboxGroup();  
	Checkbox csc = new Checkbox("Sólo cortar", grupo, true);
	Checkbox csco = new Checkbox("Sólo comprimir", grupo, false);
	Checkbox ccc = new Checkbox("Comprimir y cortar", grupo, false);
	/**
	 * Number of digits for the piece extensions; run derives exte from it.
	 */
	CheckboxGroup cg = new CheckboxGroup();  
	Checkbox dig1 = new Checkbox("1 díg.", cg, true);
	Checkbox dig2 = new Checkbox("2 díg.", cg, false);
	Checkbox dig3 = new Checkbox("3 díg.", cg, false);
	/**
	 * Independent checkbox (no group) choosing gzip or zip when compressing; disabled while only
	 * cutting.
	 */
	Checkbox gz = new Checkbox("Gzip", null, true);
	/**
	 * Chooses between giving a piece size (ctm) and a number of pieces (ctnt).
	 */
	CheckboxGroup ct = new CheckboxGroup();
	Checkbox ctm = new Checkbox("", ct, true);
	Checkbox ctnt = new Checkbox("Núm. trozos", ct, false);	
	TextField tnumetroz = null;
	long t1, t2;

	boolean noerror = false;	 
	Thread hilo = null;
	InputStream in = null;

	int exte;
	/**
	 * Source file length in bytes, set in run before tamanoIncorrecto reads it.
	 */
	long tamfich;
	Font fuente = new Font("SansSerif", Font.BOLD, 13);
	Font fuentep = new Font("Dialog", Font.BOLD, 11);
	String[] nficheros;
	String nombrefichero = "", extension = "";
	int ntrozos, i , k;

	/**
	 * Cleared by iniciarHilo and terminarPrograma so the name-building loop in run stops early.
	 */
	boolean hiloActivo = true;



	
	public void activarOpcion() {
			ctm.setEnabled(true);
			ctnt.setEnabled(true);
	}

	public void activarEmpez() {
			cempez.setEnabled(true);
	}

	public void desactivarTamano() {
			chtamano.setEnabled(false);
			ttamano.setEnabled(false);
	}

	public void lanzarAyuda() {
		ay = new AyudaCortune(this, "Ayuda de Cortune");
		ay.setVisible(true);
	}

	/**
	 * Returns true when every character is a digit; an empty string also passes here and is then
	 * rejected by the number parse that follows.
	 */
	public boolean ncorrecto(String s) {boolean c = true;
	  for (int i = 0; i < s.length() && c; i++) if (s.charAt(i) < '0' || s.charAt(i) > '9') c = false;
	  return c;
	}

	// Método constructor. En él se inician e inicializan los componente y se 
	// añaden y construyen
	public Cortune() {
		Container c1, c2, c3, c4, c6;
		setFont(fuente);
		setTitle("Cortune 6.1    R.L. Ferrer");

		setBackground(new Color(232, 233, 214));
		tfichero = new TextField(50); 
		tfichero.setFont(fuentep);  
		ttamano = new TextField(10);
		tnumetroz = new TextField(5);

		 tdestino = new TextField(50);
		tdestino.setFont(fuentep);			
		chtamano = new Choice();
		chtamano.addItem("bytes");
		chtamano.addItem("KBytes");
		chtamano.addItem("MBytes");
		chtamano.addItem("GBytes");
		// The default unit is MBytes, with 650 in the size field.
		chtamano.select(2);
		indice = 2;
		cempez = new Choice();
	   cempez.addItem("0");
	   cempez.addItem("1");
	   // Numbering starts at 1 by default; run uses the selected index directly as the first piece
	   // number.
	   cempez.select(1);
		Label l1 = new Label("Fichero");
		fi = new Button("..."); 
		fi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				seleccionarFichero();
			}
		});
		// Only compressing needs no size, count, extension or start number, so those are disabled;
		// the gzip box is enabled only when compression is involved.
		csc.addItemListener(new ItemListener() {public void itemStateChanged(ItemEvent e) {
				 activarOpcion(); activarTamano(); activarExt(); activarEmpez(); desactivarGz();
			}
		});
		csco.addItemListener(new ItemListener() {public void itemStateChanged(ItemEvent e) {
				 desactivarOpcion(); desactivarTamano(); desactivarExt(); desactivarEmpez(); activarGz();
			}
		});
		ccc.addItemListener(new ItemListener() {public void itemStateChanged(ItemEvent e) {
				 activarOpcion(); activarTamano(); activarExt(); activarEmpez(); activarGz();
			}
		});
		Label l3 = new Label("Carpeta destino");
		Label l4 = new Label("Acción");
		Label l2 = new Label("Tamaño trozo  ");
		ttamano.setText("650");
		tnumetroz.setText("4");
		tnumetroz.setEnabled(false);
		chtamano.addItemListener(new ItemListener() {public void itemStateChanged(ItemEvent e) {
				 activarTamano();}
		});
		ctm.addItemListener(new ItemListener() {public void itemStateChanged(ItemEvent e) {
				 activarTamano(); desactivarTrozos();}
		});
		ctnt.addItemListener(new ItemListener() {public void itemStateChanged(ItemEvent e) {
				 desactivarTamano(); activarTrozos(); }
		});
		Label l5 = new Label("Extensión");
		lestado = new Label("                                ");
		lestado.setBackground(new Color(0,0,255)); 
		lestado.setForeground(new Color(255,255,66));
		lestado.setFont(fuentep);
		corta = new Button("Cortar");
		corta.setBackground(Color.green);
		corta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				iniciarHilo();				
			}
		});
		bunir = new Button("Unir");
		bunir.setBackground(Color.orange); 
		bunir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				lanzarUnir();				
			}
		});
		ayuda = new Button(" ? ");
		ayuda.setBackground(new Color(200,200,255));
		ayuda.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				lanzarAyuda();				
			}
		});
		// The initial action is only cutting, so the gzip box starts disabled.
		desactivarGz();

		// INICIO COLOCACION DE COMPONENTES EN PANELES

		c1 = new Panel();
	   c1.setLayout(new FlowLayout(FlowLayout.LEFT));
	   c1.add(l1); c1.add(new Label("        ")); c1.add(tfichero); c1.add(fi);
		c2 = new Panel();
	   c2.setLayout(new FlowLayout(FlowLayout.LEFT));
	   c2.add(l3); c2.add(tdestino); 
		c6 = new Panel();
	   c6.setLayout(new FlowLayout(FlowLayout.LEFT));
	   c6.add(l4); c6.add(new Label("         ")); c6.add(csc); c6.add(csco); c6.add(ccc); c6.add(gz);

		c3 = new Panel();
	   c3.setLayout(new FlowLayout(FlowLayout.LEFT));
	   c3.add(l2); c3.add(ctm); c3.add(ttamano); c3.add(chtamano); c3.add(new Label("    "));
		c3.add(ctnt); c3.add(tnumetroz);
		c4 = new Panel();
	   c4.setLayout(new FlowLayout(FlowLayout.LEFT));
		c4.add(l5); 
	   c4.add(new Label("    ")); c4.add(dig1); c4.add(dig2);  c4.add(dig3);  
	   c4.add(cempez);
		c4.add(new Label(" ")); c4.add(corta); c4.add(new Label("         ")); c4.add(ayuda); c4.add(bunir);

		// Six rows: file, destination, action, size, extension with buttons, and the status label.
		setLayout(new GridLayout(6,1));
		add(c1);
		add(c2);
		add(c6);
		add(c3);
		add(c4);
		add(lestado);

		// FIN COLOCACION DE COMPONENTES EN PANELES

		addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent w) {
			terminarPrograma();
		}});

		pack();
		setLocation(125, 150);
		setVisible(true);
	}
	
	public void seleccionarFichero() {
		FileDialog fil = new FileDialog(this, "Fichero a cortar",FileDialog.LOAD);
		fil.setLocation(150,150);
	   fil.setVisible(true);
		sfichero = fil.getDirectory() +fil.getFile();
		// A cancelled dialog gives a null file name, so the fields are left untouched.
		if (fil.getFile() == null || fil.getDirectory() == null) return;
      tfichero.setText(sfichero); f = new File(sfichero); 
      // The destination defaults to the folder that holds the chosen file.
      if (f.isFile()) tdestino.setText(f.getParent());

		long tama = f.length();
	  // Example: 1536 bytes gives 1536/1024 = 1.5, times 10 rounds to 15, divided by 10 shows 1.5
	  // Kb; MB and GB keep two decimals.
	  lestado.setText("Tamaño= "+tama + " bytes  "+Math.round(tama/1024.0*10.0)/10.0+" Kb.  "+Math.round(tama/1048576.0*100.0)/100.0+" Mb.  "+Math.round(tama/1073741824.0*100.0)/100.0+" Gb.");
		
	}

	public void activarGz() {
			gz.setState(true); gz.setEnabled(true);
	}

	/**
	 * Re-enables size input and loads the default for the selected unit, e.g. 1417 for KBytes or
	 * 650 for MBytes; index 3 (GBytes) falls to the default of 1. The text is selected so typing
	 * replaces it.
	 */
	public void activarTamano() {
				chtamano.setEnabled(true);
				ttamano.setEnabled(true);
				indice = chtamano.getSelectedIndex();
			switch(indice) {
				case 0: ttamano.setText("1450000"); break;
				case 1: ttamano.setText("1417"); break;
				case 2: ttamano.setText("650"); break;
				default: ttamano.setText("1"); break;
			}
				ttamano.requestFocus();
				ttamano.selectAll();
	}

	/**
	 * Returns true, after beeping and writing a message, when the size or count is invalid;
	 * otherwise leaves the piece size in bytes in tam. It must be called after tamfich is set.
	 */
	public boolean tamanoIncorrecto() {
		String s="";
		int numtroz;
		if (ctnt.getState()) {
					s = tnumetroz.getText();
					if (!ncorrecto(s)) {
						System.out.print('\007');
						lestado.setText("Número de trozos incorrecto; debe ser un número entero positivo");						
						return true;
					}
					try {
						numtroz = Integer.parseInt(s);
					} catch (NumberFormatException nfe) { System.out.print('\007'); lestado.setText("Número de trozos incorrecto; debe ser un número entero positivo");return true; }					
					// The count must lie in 2..tamfich so every piece gets at least one byte.
					if (numtroz < 2 || numtroz > tamfich) {System.out.print('\007'); lestado.setText("El número de trozos tiene que ser mayor que 1 y menor o igual que el tamaño del archivo"); return true;}
					// Ceiling division: tamfich 10 with 4 pieces gives 10%4 = 2, so tam = 10/4+1 =
					// 3.
					tam = (tamfich%numtroz==0)? tamfich/numtroz: tamfich/numtroz+1;					
					return false;
				} else {
					stam = ttamano.getText();
					if (!ncorrecto(stam)) {System.out.print('\007');
							lestado.setText("Tamaño de trozo incorrecto; debe ser un número entero positivo");
							return true;
					}

					try {
						tam = Long.valueOf(stam).longValue();
						} catch (NumberFormatException nfe) { System.out.print('\007'); lestado.setText("Tamaño de trozo incorrecto; debe ser un número entero positivo"); return true; }
						if (tam < 1) {
							System.out.print('\007');
							lestado.setText("El tamaño del trozo tiene que ser un entero positivo");
							return true;
						}
						// The multiplication is done in long: 650 MBytes gives 650 * 1048576 =
						// 681574400 bytes.
						tam = tam * itamano[indice];
						return false;
				}
	}

	public static void main(String s[]) {
		 new Cortune();
	}
	
	public void activarTrozos() {
			tnumetroz.setEnabled(true);
	}
 
	// Detiene el hilo anterior, le da tiempo a terminar y lanza uno nuevo
	public void iniciarHilo() {	
   	        // Signals the previous worker's loop to stop, waits 250 ms for it, then starts a fresh
   	        // thread running run.
   	        hiloActivo = false;
		    	try {Thread.sleep(250);} catch (InterruptedException ie) {}
         hilo = null;
     	    hiloActivo = true;
     	    hilo = new Thread(this);
     	    hilo.setPriority(Thread.NORM_PRIORITY+1);
     	    hilo.start();
	}

	public void desactivarExt() {dig1.setEnabled(false); dig2.setEnabled(false); dig3.setEnabled(false);  }

	// Método que se ejecuta al salir del programa
	public void terminarPrograma() {
	   hiloActivo = false;
	   dispose();
		System.exit(0);
	}

	public void lanzarUnir() {		
		Unir u = new Unir();
	}
	
	public void desactivarEmpez() {
			cempez.setEnabled(false);
	}

	public void desactivarOpcion() {
			ctm.setEnabled(false);
			ctnt.setEnabled(false);
	}
			

	public void desactivarGz() {
				gz.setEnabled(false);
	}


	// Método del hilo. Aquí se crean y ejecuta el objeto Corta
	public void run() {		
      lestado.setText(" "); 		fichero = tfichero.getText();		
		f = new File(fichero);
		if (!f.isFile()) {
		 	lestado.setText("Fichero incorrecto. Compruebe su existencia");
			return;
		}
		nombrefichero = f.getName();
		// In compress-and-cut mode the pieces are named after the compressed file, e.g.
		// data.bin.gz.1.
		if (ccc.getState()) {if (gz.getState()) nombrefichero += ".gz"; else nombrefichero += ".zip"; }
		tamfich = f.length();

		sdestino = tdestino.getText();
		f = new File(sdestino);

		// A missing destination folder is created, including its parents.
		if (!f.isDirectory()) { if (!f.mkdirs()) {lestado.setText("No se puede escribir carpeta destino"); return;}}
		if (!f.canWrite()) {lestado.setText("No se puede escribir en carpeta destino, compruebe permisos y atributos de sólo lectura"); return;}
		sdestino = ponerBarra(sdestino);
		// Only-compress mode skips size validation and passes size 0, mode 2 and a one-element
		// name array to Corta.
		if (csco.getState()) {nficheros = new String[1]; new Corta(fichero, 0, sdestino, nficheros, 2, lestado, gz.getState()); nficheros = null; return;}

		if (tamanoIncorrecto()) return;

		// A piece size at least as large as the file would give a single piece, so it is rejected.
		if (tamfich <= tam) {
			lestado.setText("Tamaño trozo (" + tam + " bytes) " + ">= "+"tamaño de archivo ("+tamfich+" bytes)");
			return;
   	}

		// Example: tam 100 and tamfich 9901 exceeds 9900, which would need 100 pieces.
		if (dig2.getState() && tamfich > 99*tam) {
				lestado.setText("Con 2 dígitos de extensión no se pueden generar más de 99 trozos");
				return; 
		}

		if (dig3.getState() && tamfich > 999*tam) {
				lestado.setText("Con 3 dígitos de extensión no se pueden generar más de 999 trozos");
				return; 
		}
		exte = 1; if (dig2.getState()) exte = 2; if (dig3.getState()) exte = 3;
		// Ceiling division again: 1000 bytes in pieces of 300 gives 3 + 1 = 4 pieces.
		ntrozos = (tamfich%tam == 0)? (int)(tamfich/tam) : (int)(tamfich/tam+1);
		 if (ntrozos > 500000) {lestado.setText("No se pueden generar más de 500000 trozos"); return;}
		nficheros = new String[ntrozos];
		// k starts at the chosen start index, so names run upward from .0 or .1.
		for (i = 0, k = cempez.getSelectedIndex(); i < ntrozos && hiloActivo; i++, k++) {
			extension = String.valueOf(k);
			// Zero padding: with 3 digits, k 7 becomes 007 and k 42 becomes 042; with 1 digit
			// there is no padding.
			if (exte == 2 && k <= 9) extension = "0"+extension;
			if (exte == 3) {
			if (k <= 9) extension = "00" + extension;
			if (k >= 10 && k <= 99) extension = "0"+extension;
		}
			nficheros[i] = sdestino+nombrefichero+"."+extension;
		}
		if (csc.getState())	new Corta(fichero, tam, sdestino, nficheros, 1, lestado, gz.getState());
		else  	if (ccc.getState()) new Corta(fichero, ctnt.getState() ? 0 : tam, sdestino, nficheros, 3, lestado, gz.getState());
  }

/**
 * Appends the platform separator unless the path already ends in a backslash or slash; an empty
 * string is returned unchanged.
 */
public String ponerBarra(String s) {	int l = s.length();	
	if (l > 0 && s.charAt(l-1) != '\\' && s.charAt(l-1) != '/') s += File.separator;
	return s;
}

public void desactivarTrozos() {
			tnumetroz.setEnabled(false);
}

public void activarExt() {dig1.setEnabled(true); dig2.setEnabled(true); dig3.setEnabled(true); 
}

}
// Fin clase Cortune

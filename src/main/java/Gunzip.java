/*
 * Builds a window where the user picks a source file through a file dialog, sees its size in the
 * status label and may edit a destination folder, then starts the work with the Gunzip button or
 * with Enter in the folder field. Each start goes through iniciarHilo, which runs run on a new
 * thread. run checks that the source is a file, creates the folder when it is missing, appends a
 * separator and hands the source path, the folder and the status label to DescomprimeGunzip. The
 * hiloActivo flag is shared with earlier workers: iniciarHilo lowers it for half a second before
 * raising it again, and terminarPrograma, called by the window listener, lowers it and disposes
 * the frame.
 */
import java.awt.Button;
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
import java.io.File;

class Gunzip extends  Frame implements Runnable{

static final long serialVersionUID =  0;  //                            para serialización

	TextField tfichero=null;
	TextField ttamano=null;
	String fichero="";
	String sfichero="";
	String salida="";
	Button fi=null;
	Button descomprimir=null;
	Label lestado=null;
	long tam=0;
	TextField tdestino=null;
	String sdestino="";
	File f=null;
	long t1;
	long t2;
	long tamfich;
	Font fuente;
	Font fuentep;
	String nombrefichero="";
	Thread hilo=null;

	/**
	 * Read by run just before the hand-off, so a worker that reaches that point while the flag is
	 * down stops without handing off.
	 */
	boolean hiloActivo=true;

   /**
    * Returns true only when every character is an ASCII digit: "123" gives true, and "12a" stops
    * at index 2 and gives false. An empty string gives true because the loop never runs.
    */
   public boolean ncorrecto(String cadena){ boolean correcto=true;
     for (int i=0;i<cadena.length() && correcto;i++){
     if (cadena.charAt(i)>='0' && cadena.charAt(i)<='9')continue;
                          else {correcto=false;break;}
        }
     return correcto;
    }


 public Gunzip(){

   fuente =new Font("SansSerif",Font.BOLD,13);
   fuentep=new Font("Dialog",Font.BOLD,11);

   setFont(fuente);
   setTitle("Gunzip    L.P. Ferrer");

   setBackground(new Color(227,231,229));

   // Not editable, so the source path can only come from the file dialog.
   tfichero=new TextField(50);
   tfichero.setBackground(Color.white);
   tfichero.setFont(fuentep);
   tfichero.setEditable(false);

   tdestino=new TextField(50);
   tdestino.setFont(fuentep);
   // Pressing Enter in the destination field starts a worker exactly as the button does.
   tdestino.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e){
     iniciarHilo();
   }});

   Label ll=new Label("     Archivo Gzip");

   fi=new Button("...");
   fi.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e){
     seleccionarFichero();
    }});

  Label l=new Label("Carpeta destino");

  lestado=new Label("                                ");
  lestado.setBackground(new Color(0,0,255));
  lestado.setForeground(new Color(255,255,66));
  lestado.setFont(fuentep);



  descomprimir=new Button("Gunzip");
  descomprimir.setBackground(Color.green);

  descomprimir.addActionListener(new ActionListener() {
  public void actionPerformed(ActionEvent e){
     iniciarHilo();
  }});


   Container pf=new Panel();
   pf.setLayout(new FlowLayout(FlowLayout.LEFT));
   pf.add(ll);
   pf.add(tfichero);
   pf.add(fi);

   Container pt=new Panel();
   pt.setLayout(new FlowLayout(FlowLayout.LEFT));
   pt.add(l);
   pt.add(tdestino);

   Container pd=new Panel();
   pd.setLayout(new FlowLayout(FlowLayout.CENTER));
   pd.add(descomprimir);


   // Four rows, one for each of the three panels and one for the status label.
   setLayout(new GridLayout(4,1));

   add(pf);
   add(pt);
   add(pd);
   add(lestado);


  addWindowListener(new GunzipWindowListener(this));


  pack();
  setLocation(125,150);

  setVisible(true);
}


public void seleccionarFichero(){  // para leer nombre del archivo a descomprimir


  lestado.setText("");
  long tam=0;
  // FileDialog is modal, so setVisible below blocks until the user picks a file or cancels.
  FileDialog fd=new FileDialog(this,"Archivo a descomprimir",FileDialog.LOAD);
  fd.setLocation(150,150);
  fd.setVisible(true);

  sfichero=""+fd.getDirectory()+fd.getFile();
  // On cancel getFile returns null and the method returns here, before the path is shown, although
  // sfichero already holds the concatenation.
  if (fd.getFile()==null || fd.getDirectory()==null)return;

  tfichero.setText(sfichero);

  f=new File(sfichero);

  if (f.isFile()){

    // The destination defaults to the folder of the chosen file.
    tdestino.setText(f.getParent());


  tam=f.length();

  // Kb is rounded to one decimal and Mb and Gb to two; for example 1572864 bytes shows 1536.0 Kb,
  // 1.5 Mb and 0.0 Gb.
  lestado.setText("Tamaño= "+tam+" bytes  "+Math.round(tam/1024.*10)/10.+" Kb.  "+
       Math.round((tam/1048576.)*100)/100.+" Mb.  "+Math.round((tam/1.073741824e9)*100)/100.+" Gb.");}
else{
   lestado.setText("Archivo incorrecto");
   return;
   }
}


public static void main(String args[]){
   Gunzip b1=new Gunzip();
}


/**
 * Runs on the event thread, so the half-second sleep also blocks the window. A new worker is
 * created on every call, and earlier workers are not stopped apart from the flag check in run.
 */
public void iniciarHilo(){
  hiloActivo=false;
  try{
  Thread.sleep(500);}
  catch(InterruptedException e){}
  hiloActivo=true;
  hilo= new Thread(this);
  hilo.setPriority(Thread.NORM_PRIORITY+1);
  hilo.start();
}

public void terminarPrograma(){
  hiloActivo=false;
  this.dispose();
}

public void run(){
// Reads the source path from the text field on the worker thread, so it reflects the last dialog
// choice.
fichero=tfichero.getText();

  lestado.setText(" ");
  f=new File(fichero);
if (!f.isFile()){
                 lestado.setText("Archivo incorrecto. Compruebe su existencia");
                 // Printing character 7, the ASCII bell, gives an audible signal on terminals that
                 // honour it.
                 System.out.print((char) 7);
                 return;
                }
  nombrefichero=f.getName();
  tamfich=f.length();


  sdestino=tdestino.getText();
  f=new File(sdestino);
  if (!f.isDirectory()){
     // mkdirs also creates missing parent folders; if it fails, the error is shown and nothing is
     // handed off.
     if (!f.mkdirs()){
                      lestado.setText("No se puede escribir en carpeta destino");
                      System.out.print((char) 7);
                      return;
                     }
  }
  // Ensures the folder string ends in a separator, so a file name can be appended directly.
  sdestino=ponerBarra(sdestino);

 if (hiloActivo){DescomprimeGunzip d1=new DescomprimeGunzip(fichero,sdestino,lestado);}

}// fin run()




/**
 * An empty string is returned unchanged. With '/' as separator, "/tmp" becomes "/tmp/" and "/tmp/"
 * stays as it is.
 */
public String ponerBarra(String dir){ // añadir separador o barra al fin de dir
 int long_c=dir.length()-1;
 if (long_c<0) return dir;
  if (dir.charAt(long_c)!=File.separatorChar) {dir=dir+""+File.separator;}
  return dir;
}


}  // fin clase Gunzip

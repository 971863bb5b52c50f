import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

/**Une ficheros de forma secuencial.
 */
class Unir extends Frame implements Runnable{
 static final long serialVersionUID = 0;

 TextField tfichero=null;
 List tsalida=null;
 String fichero = "";
 String sfichero = "";
 String directorio = null;

 String salida="";
 String salidas="Ayuda para unir.\n"
+"Si todos los archivos que queremos unir se encuentran en la misma carpeta, "
+"tienen el mismo nombre y extensión correlativa, comenzando en .1, .01 ó .001, "
+"añade sólo el primero de ellos, elige un Destino y pulsa Unir.\n"
+"Si los archivos que queremos unir están en carpetas distintas, "
+"tienen nombres diferentes o una extensión no correlativa, "
+"entonces se deberán ir añadiendo uno a uno, "
+"elige el Destino y pulsa Unir; los archivos se unirán en el orden en que se añadieron.";

 String ficheros[];
 int i,ind;
 Button trozo=null, destino=null, ayuda=null, nuevo=null, unir=null;
 Button borrar=null,gunzip=null;
 AyudaUnir ay=null;
 Label lestado=null;
 Checkbox automa=null, borrado=null;
 CheckboxGroup cg = new CheckboxGroup();
 Checkbox dig1 = new Checkbox("1 díg.", cg, true);
 Checkbox dig2 = new Checkbox("2 díg.", cg, false);
 Checkbox dig3 = new Checkbox("3 díg.", cg, false);
 boolean enc = false;
 String fich = "";
 String snum = "";
 int num;
 Thread hilo = null;
 File f = null;
 Font fuente = new Font("SansSerif",Font.BOLD,13);
 Font fuentem = new Font("SansSerif",Font.BOLD,13);
 Font fuentep = new Font("Dialog",Font.BOLD,11);
        boolean hiloActivo=true;

 String ficheroDestino1="";

 /**Constructor.*/
 public Unir(){
  setFont(fuente);
  setTitle("Unir 6.1      P.R. Ejemplo");
  this.setBackground(new Color(234,234,228));
  ficheros = new String[1000];
  i=0;

  tsalida = new List(5,false);
  tsalida.setBackground(new Color(235,240,245));
  tsalida.setFont(fuentep);

  //***** Button *****
  trozo = new Button("Añadir archivo");
  trozo.setBackground(Color.blue);
  trozo.setForeground(Color.white);
  trozo.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent evt){
    elegirArchivo();
   }
  });

  nuevo = new Button("Nuevo");
  nuevo.setBackground(Color.red);
  nuevo.setForeground(Color.white);
  nuevo.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent evt){
    nuevaUnion();
   }
  });

  borrar = new Button("Borrar archivo");
  borrar.setBackground(Color.red);
  borrar.setForeground(Color.white);
  borrar.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent evt){
    borrarElemento();
   }
  });
  borrado = new Checkbox("Borrar trozos");

  Label etfichero = new Label("Destino");
  tfichero = new TextField(50);
  tfichero.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent evt){
    iniciarHilo();
   }
  });
  tfichero.setFont(fuentem);
  tfichero.setEnabled(false);

  destino = new Button("...");
  destino.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent evt){
    elegirDestino();
   }
  });

  lestado = new Label("                         ");
  lestado.setBackground(new Color(0,0,255));
  lestado.setForeground(new Color(255,255,66));
	lestado.setFont(fuentep);

  unir = new Button("Unir");
  unir.setBackground(Color.green);
  unir.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent evt){
    iniciarHilo();
   }
  });

  ayuda = new Button(" ? ");
  ayuda.setBackground(new Color(200,200,255));
  ayuda.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent evt){
    axudaUnir();
   }
  });

  gunzip = new Button("Gunzip");
  gunzip.setBackground(Color.orange);
  gunzip.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent evt){
    Gunzip gz = new Gunzip();
   }
  });

  //***** Panel 1 *****
  Container panel1 = new Panel();
  panel1.setLayout(new FlowLayout(FlowLayout.LEFT));
  panel1.add(trozo);
  panel1.add(new Label("  "));
  panel1.add(borrar);
  panel1.add(new Label("  "));
  panel1.add(nuevo);

  //***** Panel 2 *****
  Container panel2 = new Panel();
  panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
  panel2.add(etfichero);
  panel2.add(tfichero);
  panel2.add(destino);

  //***** Panel 3 *****
  Container panel3 = new Panel();
  panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
  panel3.add(new Label("              "));
  panel3.add(borrado);
  panel3.add(new Label("    "));
  panel3.add(unir);
  panel3.add(new Label("               "));
  panel3.add(ayuda);
  panel3.add(gunzip);

  //***** Panel inferior *****
  Container panelp = new Panel();
  panelp.setLayout(new GridLayout(4,1));
  panelp.add(panel1);
  panelp.add(panel2);
  panelp.add(panel3);
  panelp.add(lestado);

  setLayout(new BorderLayout());
  add(tsalida,BorderLayout.CENTER);
  add(panelp,BorderLayout.SOUTH);

  //***** Eventos *****
  addWindowListener(
   new WindowAdapter(){
    public void windowClosing (WindowEvent evt) {
    salirUnir();
   }
  });

  pack();

  //***** presentación *****
   setLocation(200,150);
   setVisible(true);
      tfichero.requestFocus();
 }

 /**Elige un archivo para añadir a la lista.*/
 public void elegirArchivo(){
  FileDialog dialogo = new FileDialog(this,"Elige archivo",FileDialog.LOAD);

  //***** presentación *****
  dialogo.setLocation(150,150);
  dialogo.setVisible(true);
  sfichero = dialogo.getDirectory() + dialogo.getFile();
  if(dialogo.getFile()!=null && dialogo.getDirectory()!=null){
   lestado.setText(" ");
   tsalida.add(sfichero);
   ficheros[i] = sfichero;
   
   //***** Nombre de destino propuesto: el archivo sin su extensión *****
   if(ficheros[0].lastIndexOf(".")>0){
    int ip = dialogo.getFile().lastIndexOf(".");
    if(ip>0){
     ficheroDestino1 = dialogo.getFile().substring(0,ip);
    }
   }

   i++;
  }
 }

 /**Une los archivos que componen el fichero original.
  * @param ficheros Vector con los nombres de los archivos de los trozos.
  * @param i Número de ficheros componentes.
  * @param fichero nombre para el fichero de salida.
  */
 public void funir(String ficheros[], int i, String fichero)
                                                  throws IOException{
  lestado.setText(" ");
  if(i==0){
   lestado.setText("Debes añadir al menos un archivo");
   System.out.print("\u0007");
   return;
  }

  if(fichero==null || fichero.length() ==0){
   lestado.setText("Comprueba Destino.");
   System.out.print("\u0007");
   return;
  }
  else{ //***** Comprueba Destino es un fichero *****
   File dest1 = new File(fichero);
   if(dest1.isDirectory()){
    lestado.setText("Destino no es un fichero, es una carpeta existente.");
    return;
   }

   File dest = new File(ficheros[0]);
   if(!dest.isFile()){
    lestado.setText(ficheros[0] + " no existe. Comprueba archivos." );
   return;
   }
  }
  //***** Unir *****
  if (i > 1){
   Une unir = new Une(ficheros,i,fichero,false,borrado.getState(),0,lestado);
   
   return;
  }

  //***** Comprueba último carácter numérico *****
  if(ficheros[0].indexOf(".")<0){
   lestado.setText("El archivo debe tener extensión del tipo: .1, .01 ó .001");
   System.out.print("\u0007");
   return;
  }

  snum = ficheros[0].substring(ficheros[0].lastIndexOf(".")+1,ficheros[0].length());
  int num;
  try{
   num = Integer.parseInt(snum);
  }
  catch(NumberFormatException nfe){
   lestado.setText("La extensión del archivo añadido debe ser numérica");
   System.out.print("\u0007");
   return;
  }

  if(num < 0){
   lestado.setText("La extensión del archivo añadido debe ser positiva");
   System.out.print("\u0007");
   return;
  }

  int posic = snum.length();
  if(posic > 3){
   lestado.setText("La extensión del archivo añadido no puede ser mayor de 3 dígitos.");
   System.out.print("\u0007");
   return;
  }

  Une unir = new Une(ficheros,i,fichero,true,borrado.getState(),posic,lestado);
 }

 /**Función llamada desde el botón nuevo para reiniciar la unión.*/
 public void nuevaUnion(){
  salida="";
  tsalida.removeAll();
  borrado.setState(false);
  i=0;
  fichero="";
  tfichero.setText(fichero);
  lestado.setText(" ");
 }

 /**Función llamada desde el botón borrar para borrar un archivo.*/
 public void borrarElemento(){
  int k=0;
  int imax = tsalida.getItemCount();
  if (imax>0){
   k=tsalida.getSelectedIndex();
   if(k<0) return;
   tsalida.remove(tsalida.getSelectedIndex());
   for (int it = k+1; it < i; it++){
    ficheros[it-1]=ficheros[it];
   }
  i--;
  }
 }

 /**Elige donde guardar el archivo resultante.*/
 public void elegirDestino(){
  FileDialog dialogo = new FileDialog(this,"Unir en",FileDialog.SAVE);
  dialogo.setFile(ficheroDestino1);

  //***** presentación *****
  dialogo.setLocation(150,150);
  dialogo.setVisible(true);
  directorio = dialogo.getDirectory();
  sfichero = dialogo.getFile();
  //***** Hay que comprobar si el usuario cancela *****
  if( directorio == null || sfichero == null ) return;
  fichero = directorio+sfichero;

  //***** Borra el posible patrón final *****
  ind = fichero.indexOf(".*.*");
  if(ind >=0) fichero = fichero.substring(0,ind);

  //***** Añade el nombre del fichero interno si es GZIP *****
  if(ficheroDestino1.endsWith(".gz")){
   fichero = dialogo.getDirectory() + ficheroDestino1;
  }
  tfichero.setText(fichero);
  lestado.setText(" ");
 }

 /**Arranca la aplicación.*/
 public static void main(String args[]){
  Unir unir = new Unir();
 }

 /**Crea el objeto hilo e inicia su ejecución.*/
 public void iniciarHilo(){

  //***** Se asegura de que se elimina un hilo que se esté ejecutando *****
                        hiloActivo=false;
                        try{
                                Thread.sleep(250);
                        }catch (InterruptedException e){}
   hilo=null;
                        hiloActivo=true;

  hilo = new Thread(this);
  hilo.setPriority(Thread.NORM_PRIORITY+1);
  hilo.start();
 }

 /**Desactiva las opciones de dígitos de la extensión. */
 public void desactivarExt(){
  dig1.setEnabled(false);
  dig2.setEnabled(false);
  dig3.setEnabled(false);
 }

 public void salirUnir(){
                 hiloActivo=false;
  hilo = null;
  dispose();
 }

 /**Crea una ventana con la ayuda y documentación.
  */
 public void axudaUnir(){
  ay= new AyudaUnir(this,"Ayuda de Unir");
  ay.setVisible(true);
 }

 /**Comprueba los datos y une los archivos en un hilo aparte. */
 public void run(){
   String f1 = "";

   if(i==0){
    lestado.setText("Debes añadir al menos un archivo");
    System.out.print("\u0007");
    return;
   }

   fichero = tfichero.getText(); //variable global
   if(fichero.equals("")){
    System.out.print("\u0007");
    lestado.setText("Selecciona Destino.");
    return;
   }
   f = new File(fichero);
   f1 = f.getParent();

   //***** Variable global fichero *****
   if(ficheroDestino1.endsWith(".gz")){
    fichero = ponerBarra(f1) + ficheroDestino1;
   }

   lestado.setText(fichero);
   tfichero.setText(fichero);  //Muestra en pantalla el nombre
   try{
    funir(ficheros,i,fichero);
   }
   catch(IOException e){
    System.out.print("\u0007");
    lestado.setText("Error al unir. Comprueba Destino.");
   }
   return;

 }

 /**Comprueba si está la barra al final de un directorio. */
 public String ponerBarra(String direc){
  int len = direc.length();
  if(len>0 && direc.charAt(len-1)!='\\' && direc.charAt(len-1)!='/'){
   direc = direc + File.separator;
  }
  return direc;
 }

 /**Activa las opciones de dígitos de la extensión. */
 public void activarExt(){
  dig1.setEnabled(true);
  dig2.setEnabled(true);
  dig3.setEnabled(true);
 }

}

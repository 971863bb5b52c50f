/*
 * Joins file pieces into one output file inside a small window with a cancel button, on a worker
 * thread started by the constructor. funir either takes the given list (uauto false) or, starting
 * from the first name, probes numbered siblings whose suffix is zero-padded according to exten.
 * When the first piece sits in the output's folder and deletion is requested, it renames that
 * piece to the output and appends the rest; otherwise it copies every piece into a new file. A
 * Reloj shows progress in the title, the hiloActivo flag cleared by detenerHilo stops the copy
 * loops, and the pieces are deleted only after a run that was not cancelled.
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
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

class Une extends Frame implements Runnable{

static final long serialVersionUID =  0;  //                            para serialización

 	/**
 	 * Piece paths. In list mode only the first tam entries are read; in automatic mode only the
 	 * first one is read.
 	 */
 	String [] ficheros;
	long tam;
	String fsalida="";
	/**
	 * 2 or 3 selects the suffix width and the highest number probed (99 or 999); any other value
	 * gives unpadded suffixes up to 2147483642.
	 */
	int exten;
	boolean uauto;
	/**
	 * Requests deletion of the pieces after success and also enables the rename shortcut when the
	 * output shares the first piece's folder.
	 */
	boolean borrado;
	InputStream in;
        Thread t=null;
        Button bstop=null;
        File f=null;
        File g=null;
        TextArea ltexto=null;
        Label lt=null;
        int tipo;
        /**
         * Set false by detenerHilo on the event thread and polled by every copy loop in funir.
         */
        boolean hiloActivo=true;
        boolean primeroEsDestino=false;  // borrando trozos en la misma carpeta: el primero se renombra al destino
        Reloj re=null;
        Font fuente=new Font("SansSerif",Font.BOLD,11);


/**
 * Builds the window and starts the join worker at just below normal priority; lt is an outside
 * label where run reports failures.
 */
public Une(String [] ficheros,long tam,String fsalida,boolean uauto,
                          boolean borrado,int exten,Label lt){

          this.ficheros=ficheros;
	  this.tam=tam;
          this.fsalida=fsalida;
          this.exten=exten;
          this.uauto=uauto;
          this.borrado=borrado;
          this.lt=lt;




            setBackground(new Color(251,255,146));
            setFont(fuente);
            setTitle(" ");

            ltexto=new TextArea("Destino: "+this.fsalida+"\n",4,40,TextArea.SCROLLBARS_VERTICAL_ONLY);
            ltexto.setBackground(new Color(255,255,190));
            ltexto.setEditable(false);

            bstop=new Button("Cancelar");
            bstop.setBackground(Color.red);
            bstop.setForeground(Color.white);
            bstop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
             detenerHilo();
            }});

            Container p1=new Panel();
            p1.setLayout(new FlowLayout());
            p1.add(bstop);

            setLayout(new BorderLayout());
            add(ltexto,BorderLayout.CENTER);
            add(p1,BorderLayout.SOUTH);

            addWindowListener(new UneWindowListener(this));

            setSize(400,100);
            // Places the window at a random spot, x between 120 and 200 and y between 120 and 220.
            setLocation((int)Math.round(Math.random()*80)+120,(int)Math.round(Math.random()*100)+120);
           setResizable(true);

            setVisible(true);

	    t= new Thread(this);
            t.setPriority(Thread.NORM_PRIORITY-1);
            t.start();

	}

/**
 * Clears the flag, closes the window, then sleeps 1.5 s on the calling thread, giving the worker
 * time to see the flag and leave its current block before the partial output is deleted.
 */
public void detenerHilo(){
          hiloActivo=false;
          this.dispose();
          try{
          Thread.sleep(1500);
          }
              catch(InterruptedException e){}

           if (!primeroEsDestino) new File(fsalida).delete();  // si no, el hilo devuelve el primer trozo a su nombre

 }//  fin detenerHilo()



public void funir() throws IOException,Exception{

        BufferedInputStream bi=null;
 	// A single 1 MiB buffer is reused by every copy loop.
 	byte [] b=new byte[1024*1024];
        int n=0;
     	long long1=0;

         // Started with total 0, which the clock turns into 1 until the real total is set below.
         re=new Reloj(this,0,fsalida);

         File primero=new File(this.ficheros[0]);
         File destino=new File(fsalida);

         String dd1=primero.getParent();  // directorio primer fichero
         String dd2=destino.getParent();  // directorio de destino
         // Example: pieces in /d and output /d/a with borrado true gives true; an output in /e, or
         // borrado false, gives false.
         primeroEsDestino=dd1.equals(dd2) && borrado;

         String [] viejos;  // para borrar si todo ok
         int kk;
         long long2=0;
         long contador=0;
         long longitud2=0;
      	 BufferedOutputStream bo;
         RandomAccessFile raf2;

      	if (!uauto){  // ficheros indicados en la lista

                contador=0;
                // The progress total is the sum of the listed piece sizes.
                for (int i=0;i<tam;i++) contador+=new File(this.ficheros[i]).length();
                viejos=this.ficheros;
                // kk is the number of names in viejos that are deleted at the end.
                kk=(int)tam;
                re.setTotal(contador);
                long2=0;

                 if (primeroEsDestino){  // el primero pasa a ser la salida y se le añaden los demás

                        contador=0;
                        // The first piece is not copied in this branch, so its size is left out of
                        // the total.
                        for (int i=1;i<tam;i++) contador+=new File(this.ficheros[i]).length();
                        re.setTotal(contador);

                        // The existing output is removed first so that renameTo is not blocked by
                        // a file of the same name.
                        destino.delete();
                        if (!primero.renameTo(destino)) throw new IOException("No se puede renombrar "+primero);

                        raf2=new RandomAccessFile(fsalida,"rw");
                        long1=raf2.length();  // tamaño del primer trozo, para devolverlo si se cancela
                        // Writing starts at the end of the renamed first piece, so each later
                        // piece is appended.
                        raf2.seek(raf2.length());

                        for (int i=1;i<tam && hiloActivo;i++){
                                File h=new File(this.ficheros[i]);
                                bi=new BufferedInputStream(new FileInputStream(this.ficheros[i]),32*1024);
                                longitud2=h.length();
                                contador=0;

                                for (int l=bi.read(b,0,b.length);l!=-1 && hiloActivo;l=bi.read(b,0,b.length)){
                                            long2+=l;
                                            contador+=l;
                                            raf2.write(b,0,l);
                                            re.leidos(long2);
                                            // Percent of the current piece, e.g. 3 MiB read of 4
                                            // MiB gives 75%. An empty piece never enters the loop
                                            // body, so its zero length is never divided by.
                                            ltexto.setText(h.getName()+" ---> "+(contador*100)/longitud2+"%");
                                          }
                                bi.close();
                        }// fin for
                        // On cancel the appended bytes are cut off and the file goes back to the
                        // first piece's name, so the pieces are left as they were.
                        if (!hiloActivo) raf2.setLength(long1);
                        raf2.close();
                        if (!hiloActivo) destino.renameTo(primero);

                  }else{       // si son en distinto directorio o no se borra copia completa

                                       // FileOutputStream creates or truncates the output, and
                                       // every piece, including the first, is copied into it.
                                       bo=new BufferedOutputStream(new FileOutputStream(fsalida),32*1024);

                                       for (int i=0;i<tam && hiloActivo;i++){
                                                 File h=new File(this.ficheros[i]);
                                                      bi=new BufferedInputStream(new FileInputStream(this.ficheros[i]),32*1024);
                           				      longitud2=(new File(this.ficheros[i])).length();
                         			      contador=0;

                                		      for (int l=bi.read(b,0,b.length);l!=-1 && hiloActivo;l=bi.read(b,0,b.length)){
                                                              long2+=l;
                                                              contador+=l;
                                                              bo.write(b,0,l);
                                                              re.leidos(long2);
                                                              ltexto.setText(h.getName()+" ---> "+(contador*100)/longitud2+"%");
                              		                   }
                                                 bi.close();
                                          }// fin for
                               // After a cancel this partial output stays on disk until
                               // detenerHilo deletes it.
                               bo.close();
                          }// fin else

        }else{  // automatico: se buscan los siguientes por la extensión numérica

	      	// The path up to the last dot and the text after it; "/d/a.zip.003" gives "/d/a.zip"
	      	// and "003".
	      	String fuente=this.ficheros[0].substring(0,this.ficheros[0].lastIndexOf("."));
	      	String ult=this.ficheros[0].substring(this.ficheros[0].lastIndexOf(".")+1,this.ficheros[0].length());
                long maxim=2147483642;
                if (exten==2) maxim=99;
                if (exten==3) maxim=999;
                long x=0;
                boolean empieza=true;
                String uu="";

                 if (primeroEsDestino){  // para no tener que copiar al final

                        try{
                        // "003" parses to 3; a suffix that is not a number is treated as 1.
                        x=Integer.parseInt(ult);
                     }catch(NumberFormatException e){x=1;}

                        // Probing starts one past the first piece, because that piece becomes the
                        // output instead of being copied.
                        x++;

                         empieza=true;
                        contador=0;
                        // First pass: sums the sizes of consecutive existing pieces and stops at
                        // the first gap. With a.001 to a.004 present it checks 2, 3 and 4, stops
                        // at 5 and leaves x at 5.
                        while (empieza && x<=maxim && hiloActivo ){
                                uu=String.valueOf(x);
                                // Zero padding: with exten 3, 7 becomes "007" and 42 becomes
                                // "042"; with exten 2, 7 becomes "07".
                                if (exten==2 && x<=9) uu="0"+uu;
                                if (exten==3){ if (x<=9)   uu="00"+uu;
                                               if (x>=10 && x<=99)uu="0"+uu;
                                               }

                               File h=new File(fuente+"."+uu);

                               if (h.exists()){
                                                 contador=contador+h.length();
                                                x++;
                               }else{empieza=false;}

                        }//fin while uno
                        n=(int)x;  // los trozos están por debajo de x

                            re.setTotal(contador);

                            destino.delete();
                            if (!primero.renameTo(destino)) throw new IOException("No se puede renombrar "+primero);

                                raf2 = new RandomAccessFile(fsalida, "rw");
                                long1=raf2.length();  // tamaño del primer trozo, para devolverlo si se cancela
                                raf2.seek(raf2.length());

                           // Resets the prefix and bound for the second pass to the same values
                           // the first pass used.
                           fuente=this.ficheros[0].substring(0,this.ficheros[0].lastIndexOf("."));
                           maxim=2147483642;
                                if (exten==2) maxim=99;
                                if (exten==3) maxim=999;
                         long2=0;
                          try{
                          // The second pass restarts at the same number the first pass started
                          // from.
                          x=Integer.parseInt(ult);
                          }catch(NumberFormatException e){x=1;}
                          x++;

                       kk=0;
                         empieza=true;
                        // viejos is sized n, the number just past the last piece found, which is
                        // at least the number of pieces the second pass can record. The first
                        // piece is not among them because it is now the output.
                        viejos=new String[n];
                          // Second pass: opens each numbered piece, records its name for deletion
                          // and appends it; the first name that cannot be opened ends the loop.
                          while (empieza && x<=maxim && hiloActivo ){
                                uu=String.valueOf(x);
                                if (exten==2 && x<=9) uu="0"+uu;
                                if (exten==3){ if (x<=9)   uu="00"+uu;
                                               if (x>=10 && x<=99)uu="0"+uu;
                                               }

                                  try{
                                       bi=new BufferedInputStream(new FileInputStream(fuente+"."+uu),32*1024);

                                }catch(Exception z){empieza=false;}

                                if (empieza){
                                       viejos[kk++]=fuente+"."+uu;

                               	       contador=0;
                                       File h=new File(fuente+"."+uu);
                                       longitud2=h.length();

                                       for (int l=bi.read(b,0,b.length);l!=-1 && hiloActivo;l=bi.read(b,0,b.length)){
                                                   long2+=l;
                                                   contador+=l;
                                                   raf2.write(b,0,l);
                                                   re.leidos(long2);
                                                   ltexto.setText(h.getName()+" ---> "+(contador*100)/longitud2+"%");
                                                 }
                                   bi.close();
                                   x++;} // fin if
                          }//fin while una
                          if (!hiloActivo) raf2.setLength(long1);
                          raf2.close();
                          if (!hiloActivo) destino.renameTo(primero);

                  }else{       // si son en distinto directorio o no se borra copia completa

                         // In copy mode the probing starts at the first piece's own number, so it
                         // is counted and copied together with the rest.
                         try{
                          x=Integer.parseInt(ult);
                          }catch(NumberFormatException e){x=1;}

                           empieza=true;
                        contador=0;
                        while (empieza && x<=maxim && hiloActivo ){
                                uu=String.valueOf(x);
                                if (exten==2 && x<=9) uu="0"+uu;
                                if (exten==3){ if (x<=9)   uu="00"+uu;
                                               if (x>=10 && x<=99)uu="0"+uu;
                                               }

                               File h=new File(fuente+"."+uu);

                               if (h.exists()){
                                                 contador=contador+h.length();
                                                 x++;
                               }else{empieza=false;}

                        }//fin while uno
                        // With pieces starting at 1, n equals the piece count plus 1, so viejos
                        // has room for every name recorded in the second pass.
                        n=(int)x;  // los trozos están por debajo de x

                                  re.setTotal(contador);
                           		               // The output is created or truncated before any
                           		               // piece is read.
                           		               bo=new BufferedOutputStream(new FileOutputStream(fsalida),32*1024);

                           fuente=this.ficheros[0].substring(0,this.ficheros[0].lastIndexOf("."));
                           maxim=2147483642;
                                if (exten==2) maxim=99;
                                if (exten==3) maxim=999;
                         long2=0;
                          try{
                          x=Integer.parseInt(ult);
                          }catch(NumberFormatException e){x=1;}

                       kk=0;
                         empieza=true;
                        viejos=new String[n];
                          // Same as the pass above but writes through the buffered stream. The
                          // same open-failure rule decides where the sequence ends.
                          while (empieza && x<=maxim && hiloActivo ){
                                uu=String.valueOf(x);
                                if (exten==2 && x<=9) uu="0"+uu;
                                if (exten==3){ if (x<=9)   uu="00"+uu;
                                               if (x>=10 && x<=99)uu="0"+uu;
                                               }

                                  try{
                                       bi=new BufferedInputStream(new FileInputStream(fuente+"."+uu),32*1024);

                                }catch(Exception z){empieza=false;}

                                if (empieza){
                                       viejos[kk++]=fuente+"."+uu;

                               	       contador=0;
                                       File h=new File(fuente+"."+uu);
                                       longitud2=h.length();

                                       for (int l=bi.read(b,0,b.length);l!=-1 && hiloActivo;l=bi.read(b,0,b.length)){
                                                   long2+=l;
                                                   contador+=l;
                                                   bo.write(b,0,l);
                                                   re.leidos(long2);
                                                   ltexto.setText(h.getName()+" ---> "+(contador*100)/longitud2+"%");
                                                 }
                                   bi.close();
                                   x++;} // fin if
                          }//fin while una
                          bo.close();
                   }// fin else
        }// fin else

         // borro si todo lo demás está ok
         re.setActivo(false);
         // Deletes the first kk recorded names only when deletion was requested and the run was
         // not cancelled. In list mode with the rename shortcut, the first listed name no longer
         // exists after the rename, so deleting it has no effect.
         if (borrado && hiloActivo==true){
                 for (int i=0;i<kk;i++) { new File(viejos[i]).delete();}
         }


}//fin funir()







	/**
	 * An IOException, including a failed open or rename, reports a destination problem; any other
	 * exception reports an incomplete output. Either way the clock is stopped and the window
	 * closed.
	 */
	public void run(){

	try{ funir();}
	 catch (IOException e1) { lt.setText("Comprueba destino, no se puede escribir en él.");}
        catch (Exception e1) { lt.setText("Error al unir; el destino ha quedado incompleto.");}
        // Stops the clock even after a failure; otherwise its thread would keep updating the
        // title.
        re.setActivo(false);

        this.dispose();

        }// fin run

}  // fin Une

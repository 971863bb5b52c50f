/*
 * Progress clock whose constructor starts a low-priority thread that rewrites the given frame's
 * title about once a second with percent done, a caption and elapsed seconds. Callers report bytes
 * done through leidos, may replace the total with setTotal, and end the loop with
 * setActivo(false).
 */
import java.awt.Frame;

class Reloj implements Runnable{

Frame f=null;
long x;
long y;
long tt;
long tp;
String titulo="";
Thread hilo=null;
boolean hiloActivo=true;

  public Reloj(Frame ff,long total,String texto){
                                            f=ff;
                                            // The constructor replaces a zero total with 1, so the
                                            // first percentages are computed without dividing by
                                            // zero.
                                            if (total==0)total=1;
                                            tt=total;
                                            titulo=texto;
                                            x=System.currentTimeMillis();
                                            y=System.currentTimeMillis();

				  hilo=new Thread(this);
				  hilo.setPriority(Thread.MIN_PRIORITY+1);
                                  hilo.start();
				}


  public void leidos(long parcial){
       tp=parcial;
    }

  public void setTitulo(String texto){ titulo=texto;}

  public void run(){
     while(hiloActivo){
       // Percent is tp*100/tt in integer arithmetic; tp 512 and tt 2048 give "25% caption 3\"".
       // Because y is updated after the title is set, the seconds shown lag one tick behind.
       f.setTitle(""+(tp*100)/tt+"% "+titulo+" "+(y-x)/1000+"\"");
       y=System.currentTimeMillis();
       try{
            Thread.sleep(950);}
            catch(InterruptedException e){}
                      }//fin
                } //fin run

    public  void setTotal(long total){ tt=total;}


    public void setActivo(boolean valor){ // para FALSE desactiva hiloActivo
            hiloActivo=valor;
    }



}// fin Reloj

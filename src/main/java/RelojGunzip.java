/*
 * Title clock that, once the caller runs it on a thread (the constructor does not start one), sets
 * the frame title about once a second to the destination name and the elapsed seconds until
 * setActivo(false) is called. etiqueta separately draws a bar of x characters in the given text
 * area.
 */
import java.awt.Frame;
import java.awt.TextArea;

class RelojGunzip implements Runnable{

Frame f;
long x;
long y;
TextArea la=null;
String fichero="";
String destino="";
boolean hiloActivo=true;
int i=0;


  public RelojGunzip(Frame ff,TextArea ta,String ficheroOrigen,String ficheroDestino){
                                            f=ff;
                                            la=ta;
                                            fichero=ficheroOrigen;
                                            destino=ficheroDestino;
                                            x=System.currentTimeMillis();
                                            y=System.currentTimeMillis();
                                }

  public void setDestino(String ficheroDestino){destino=ficheroDestino;}

   public void etiqueta(int total){
    String barra="xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
    i=total;
    // The bar length equals total, so 5 shows five x's; a total at or above the bar's length
    // leaves the area unchanged but is still stored in i.
    if (total<barra.length())la.setText(barra.substring(0,total));
    }

   public void run(){
     while(hiloActivo){
       // The elapsed seconds come from y, which is refreshed after the title, so the value shown
       // lags one tick.
       f.setTitle(""+destino+"  "+(y-x)/1000+"\"");
       y=System.currentTimeMillis();
       try{
            Thread.sleep(950);}
            catch(InterruptedException e){}
                      }//fin
                } //fin run

    public void setActivo(boolean valor){ // para FALSE desactiva hiloActivo
            hiloActivo=valor;
    }


}// fin RelojGunzip

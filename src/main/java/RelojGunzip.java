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


  public RelojGunzip(Frame ff,TextArea labp,String fotoOrigen,String fotoDestino){
                                            f=ff;
                                            la=labp;
                                            fichero=fotoOrigen;
                                            destino=fotoDestino;
                                            x=System.currentTimeMillis();
                                            y=System.currentTimeMillis();
                                }

  public void setDestino(String foto){destino=foto;}

   public void etiqueta(int total){
    String bla="xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
    i=total;
    if (total<bla.length())la.setText(bla.substring(0,total));
    }

   public void run(){
     while(hiloActivo){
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

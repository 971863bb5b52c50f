/*
 * Listens for the Gunzip window closing and calls terminarPrograma to lower the worker flag and
 * dispose the frame.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GunzipWindowListener extends WindowAdapter{  // para cerrar ventana

final Gunzip gunzip;
GunzipWindowListener(Gunzip gunzip){
              this.gunzip=gunzip;
          }

 public void windowClosing(WindowEvent e){
        gunzip.terminarPrograma();
 }
} // fin clase GunzipWindowListener

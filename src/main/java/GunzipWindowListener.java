import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GunzipWindowListener extends WindowAdapter{  // para cerrar ventana

final Gunzip que;
GunzipWindowListener(Gunzip qq){
              que=qq;
          }

 public void windowClosing(WindowEvent e){
        que.terminarPrograma();
 }
} // fin clase GunzipWindowListener

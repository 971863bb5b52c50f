import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UneWindowListener extends WindowAdapter{

 final Une que;

 UneWindowListener(Une qq){
   que=qq;
  }

 public void windowClosing(WindowEvent e){
    que.detenerHilo();
    que.dispose();
 }

} // fin clase UneWindowListener

/*
 * Closing the join window cancels the join through detenerHilo, then disposes the frame.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UneWindowListener extends WindowAdapter{

 final Une une;

 UneWindowListener(Une une){
   this.une=une;
  }

 public void windowClosing(WindowEvent e){
    une.detenerHilo();
    une.dispose();
 }

} // fin clase UneWindowListener

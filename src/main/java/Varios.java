/**Funciones diversas: conversión de caracteres Latin-1 a la página de códigos DOS.
 */

class Varios{

/**Convierte caracteres ISO-8859-1 a su código en la página de códigos DOS.
 * @param cadena original
 * @return cadena convertida
 */
static public String unicode2ascii(String cadena){
 String cadena1 = "";
 int j=0;
 char ch;
 // A null cadena throws NullPointerException here; an empty one gives an empty result.
 for(int i=0;i<cadena.length();i++){
  ch=cadena.charAt(i);
  // Only the listed code points change; every other character, including those above 255, is
  // copied unchanged, so the result always has the input's length.
  switch(ch){
   case 161: ch=173; break;
   case 170: ch=166; break;
   case 186: ch=167; break;
   case 191: ch=168; break;
   case 193: ch=181; break;
   case 196: ch=142; break;
   case 199: ch=128; break;
   case 201: ch=144; break;
   case 205: ch=214; break;
   case 209: ch=165; break;
   case 211: ch=224; break;
   case 214: ch=153; break;
   case 218: ch=233; break;
   case 220: ch=154; break;
   case 225: ch=160; break;
   case 226: ch=131; break;
   case 228: ch=132; break;
   case 231: ch=135; break;
   case 233: ch=130; break;
   case 234: ch=136; break;
   case 235: ch=137; break;
   case 237: ch=161; break;
   case 238: ch=140; break;
   case 239: ch=139; break; //ï
   case 241: ch=164; break;
   case 243: ch=162; break;
   case 244: ch=147; break;
   case 246: ch=148; break;
   case 250: ch=163; break;
   case 251: ch=150; break;
   case 252: ch=129; break;
   case 255: ch=152; break;
   default:  break;
  }
  cadena1=cadena1 + String.valueOf(ch);
 }
 return cadena1;
 }

}

/*
 * Shows a single GameCanvas, creating it on first start; startApp hands control to a superclass
 * method.
 */
import com.movaya.M123456;

import javax.microedition.lcdui.Display;

public class Midlet
  extends M123456
{
  private GameCanvas screen;
  
  public void destroyApp(boolean unconditional) {}
  
  public void pauseApp() {}
  
  public void startApp_123456()
  {
    if (this.screen == null) {
      this.screen = new GameCanvas(this);
    }
    Display.getDisplay(this).setCurrent(this.screen);
  }
  
  public final void clearScreen()
  {
    // With the canvas dropped, the next startApp_123456 builds a fresh one.
    this.screen = null;
  }
  
  public void constructor_123456() {}
  
  protected final void startApp()
  {
    super.tryNBuy_123456();
  }
}

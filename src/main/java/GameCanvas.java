import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas
  extends Canvas
{
  public Midlet midlet;
  public Display display;
  public String status = "Press FIRE to connect";
  
  public GameCanvas(Midlet paramMidlet)
  {
    this.midlet = paramMidlet;
    this.display = Display.getDisplay(paramMidlet);
    BitmapFont.initCache(2);
  }
  
  protected final void paint(Graphics paramGraphics)
  {
    paramGraphics.setColor(0);
    paramGraphics.fillRect(0, 0, getWidth(), getHeight());
    paramGraphics.setColor(0xFFFF00);
    BitmapFont.drawText(paramGraphics, this.status, getWidth() / 2, 0, 17);
  }
}

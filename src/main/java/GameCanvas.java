import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas
  extends Canvas
  implements Runnable, CommandListener
{
  public Midlet midlet;
  public Display display;
  public String status = "Press FIRE to connect";
  public Vector messages = new Vector();
  public InputForm form = null;
  public String host;
  public StreamReader reader = null;
  public boolean stopped;
  public static final Command exitCommand = new Command("Exit", 7, 0);
  
  public GameCanvas(Midlet paramMidlet)
  {
    this.midlet = paramMidlet;
    this.display = Display.getDisplay(paramMidlet);
    BitmapFont.initCache(2);
    addCommand(exitCommand);
    setCommandListener(this);
    new Thread(this).start();
  }
  
  protected final void paint(Graphics paramGraphics)
  {
    paramGraphics.setColor(0);
    paramGraphics.fillRect(0, 0, getWidth(), getHeight());
    paramGraphics.setColor(0xFFFF00);
    BitmapFont.drawText(paramGraphics, this.status, getWidth() / 2, 0, 17);
    paramGraphics.setColor(0xFFFFFF);
    int i = getHeight() - BitmapFont.getLineHeight();
    for (int j = this.messages.size() - 1; (j >= 0) && (i >= BitmapFont.getLineHeight()); j--)
    {
      BitmapFont.drawText(paramGraphics, (String)this.messages.elementAt(j), 0, i, 20);
      i -= BitmapFont.getLineHeight();
    }
  }
  
  protected final void keyPressed(int paramInt)
  {
    if ((getGameAction(paramInt) == 8) && (this.reader == null) && (this.form == null))
    {
      this.form = new InputForm(this.display, this, "Host", "", 32, 0);
      this.display.setCurrent(this.form);
    }
  }
  
  public final void run()
  {
    while (!this.stopped)
    {
      InputForm localInputForm = this.form;
      if ((localInputForm != null) && (localInputForm.resultCode != -1))
      {
        this.form = null;
        if (localInputForm.resultCode == 3)
        {
          this.status = "Cancelled";
        }
        else if (localInputForm.getTitle().equals("Host"))
        {
          this.host = localInputForm.inputText;
          this.form = new InputForm(this.display, this, "Port", "", 5, 1);
        }
        else
        {
          try
          {
            this.reader = new StreamReader(Connector.openDataInputStream("socket://" + this.host + ":" + localInputForm.inputText));
            this.status = "Connected";
          }
          catch (Exception localException1)
          {
            this.status = "Not connected: " + localException1.getMessage();
          }
        }
        if (this.form != null) {
          this.display.setCurrent(this.form);
        } else {
          this.display.setCurrent(this);
        }
      }
      try
      {
        while ((this.reader != null) && (this.reader.available() > 0))
        {
          byte[] arrayOfByte = new byte[this.reader.available()];
          this.reader.read(arrayOfByte, 0, arrayOfByte.length);
          this.messages.addElement(new String(arrayOfByte, 2, arrayOfByte.length - 2));
        }
      }
      catch (Exception localException2)
      {
        this.reader = null;
        this.status = "Connection closed";
      }
      repaint();
      try
      {
        Thread.sleep(100L);
      }
      catch (Exception localException3) {}
    }
  }
  
  public final void commandAction(Command paramCommand, Displayable paramDisplayable)
  {
    if (this.reader != null) {
      this.reader.close();
    }
    this.stopped = true;
    this.midlet.clearScreen();
    this.midlet.notifyDestroyed();
  }
}

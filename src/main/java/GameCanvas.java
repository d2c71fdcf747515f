/*
 * Drives a small network client screen: FIRE opens a Host and then a Port InputForm, a background
 * thread opens a socket to that pair and turns each packet read from it into a text line, and
 * paint shows a status line over the newest lines. The key handler and the run loop share form,
 * reader and status; the loop checks them every 100 ms, picks the screen Display shows and
 * repaints.
 */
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
  public static final Command exitCommand = new Command("Exit", Command.EXIT, 0);
  
  public GameCanvas(Midlet midlet)
  {
    this.midlet = midlet;
    this.display = Display.getDisplay(midlet);
    BitmapFont.initCache(2);
    addCommand(exitCommand);
    setCommandListener(this);
    new Thread(this).start();
  }
  
  protected final void paint(Graphics graphics)
  {
    graphics.setColor(0);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    graphics.setColor(0xFFFF00);
    BitmapFont.drawText(graphics, this.status, getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
    graphics.setColor(0xFFFFFF);
    // Lines stack upward from the bottom, newest lowest, and stop above the status row: at height
    // 100 and line height 10 they take y 90 down to 10, nine lines.
    int y = getHeight() - BitmapFont.getLineHeight();
    for (int i = this.messages.size() - 1; (i >= 0) && (y >= BitmapFont.getLineHeight()); i--)
    {
      BitmapFont.drawText(graphics, (String)this.messages.elementAt(i), 0, y, Graphics.TOP | Graphics.LEFT);
      y -= BitmapFont.getLineHeight();
    }
  }
  
  protected final void keyPressed(int keyCode)
  {
    // Does nothing while a connection is open or a form is pending.
    if ((getGameAction(keyCode) == FIRE) && (this.reader == null) && (this.form == null))
    {
      this.form = new InputForm(this.display, this, "Host", "", 32, 0);
      this.display.setCurrent(this.form);
    }
  }
  
  public final void run()
  {
    while (!this.stopped)
    {
      InputForm form = this.form;
      // A resultCode of -1 means the form is still waiting; this.form is read once into a local
      // because it is replaced below.
      if ((form != null) && (form.resultCode != -1))
      {
        this.form = null;
        if (form.resultCode == Command.CANCEL)
        {
          this.status = "Cancelled";
        }
        else if (form.getTitle().equals("Host"))
        {
          this.host = form.inputText;
          this.form = new InputForm(this.display, this, "Port", "", 5, 1);
        }
        else
        {
          try
          {
            this.reader = new StreamReader(Connector.openDataInputStream("socket://" + this.host + ":" + form.inputText));
            this.status = "Connected";
          }
          catch (Exception e)
          {
            this.status = "Not connected: " + e.getMessage();
          }
        }
        // Shows the Port form after the Host form, otherwise returns to this canvas.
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
          // StreamReader's available() gives one packet at a time, its first two bytes a length
          // header that is skipped: 0, 4, 72, 105 becomes "Hi".
          byte[] packet = new byte[this.reader.available()];
          this.reader.read(packet, 0, packet.length);
          this.messages.addElement(new String(packet, 2, packet.length - 2));
        }
      }
      catch (Exception e)
      {
        // The end of the stream lands here too, as the tests show; a null reader lets FIRE connect
        // again.
        this.reader = null;
        this.status = "Connection closed";
      }
      repaint();
      try
      {
        Thread.sleep(100L);
      }
      catch (Exception e) {}
    }
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if (this.reader != null) {
      this.reader.close();
    }
    this.stopped = true;
    this.midlet.clearScreen();
    this.midlet.notifyDestroyed();
  }
}

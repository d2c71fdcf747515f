/*
 * Tests run inside the emulator and drive the one running Midlet through MIDletBridge, setting
 * M123456.purchased to choose between the not-bought Alert and the game screen. They check screen
 * reuse, BitmapFont's colour and anchors, InputForm's results, StreamReader's framing and a full
 * connection to a local ServerSocket, waiting on the UI and reader threads by polling.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.movaya.M123456;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

@RunWith(EmulatorRunner.class)
public final class GameTest
{
  private static Midlet midlet()
  {
    return (Midlet)MIDletBridge.getCurrentMIDlet();
  }
  
  private static Displayable shown(Class type, Displayable previous)
    throws Exception
  {
    // Polls about five seconds (50 × 100 ms); previous lets a caller wait for a new screen of the
    // same type, such as the Port form after the Host form.
    for (int i = 0; i < 50; i++)
    {
      Displayable current = Display.getDisplay(midlet()).getCurrent();
      if ((type.isInstance(current)) && (current != previous)) {
        return current;
      }
      Thread.sleep(100L);
    }
    throw new AssertionError("not shown: " + type.getName());
  }
  
  @Test
  public void startShowsGameCanvasOnlyOnceBought()
    throws Exception
  {
    M123456.purchased = false;
    midlet().startApp();
    shown(Alert.class, null);
    M123456.purchased = true;
    midlet().startApp();
    Displayable screen = shown(GameCanvas.class, null);
    // A second startApp while bought must keep the same canvas; the 500 ms pause gives a
    // replacement time to appear.
    midlet().startApp();
    Thread.sleep(500L);
    assertSame(screen, shown(GameCanvas.class, null));
    midlet().clearScreen();
    // After clearScreen, startApp must build a new canvas, so the wait skips the old one.
    midlet().startApp();
    assertNotSame(screen, shown(GameCanvas.class, screen));
  }
  
  private static int drawnPixel(int color, int anchor, int x, int y)
  {
    // A new mutable image is white, so 0xFFFFFF back means the pixel has no ink; the mask drops
    // the alpha byte.
    Image image = Image.createImage(120, 40);
    Graphics graphics = image.getGraphics();
    graphics.setColor(color);
    BitmapFont.drawText(graphics, "AB", 60, 20, anchor);
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xFFFFFF;
  }
  
  @Test
  public void drawsTextInItsColourAtItsAnchor()
    throws Exception
  {
    // Shows the Alert, so that no GameCanvas paints with BitmapFont meanwhile.
    M123456.purchased = false;
    midlet().startApp();
    shown(Alert.class, null);
    BitmapFont.initCache(2);
    int width = BitmapFont.measureWidth("AB");
    // Offset 1 and length 2 pick "AB" out of "xABx", which must measure the same.
    assertEquals(width, BitmapFont.measureSubstringWidth("xABx", 1, 2));
    assertEquals(0xFF0000, drawnPixel(0xFF0000, Graphics.TOP | Graphics.LEFT, 60, 20));
    // The last column of the measured width stays blank.
    assertEquals(0xFFFFFF, drawnPixel(0xFF0000, Graphics.TOP | Graphics.LEFT, 60 + width - 1, 20));
    // HCENTER puts the text on both sides of x 60; with a width of 12 the checks fall on x 54 and
    // x 58.
    assertEquals(0xFF0000, drawnPixel(0xFF0000, Graphics.HCENTER, 60 - width / 2, 20));
    assertEquals(0xFF0000, drawnPixel(0xFF0000, Graphics.HCENTER, 60 + width / 2 - 2, 20));
    assertEquals(0xFF0000, drawnPixel(0xFF0000, Graphics.RIGHT, 60 - width, 20));
    // BOTTOM puts the text above y 20, so one line height up is inked.
    assertEquals(0xFF0000, drawnPixel(0xFF0000, Graphics.BOTTOM, 60, 20 - BitmapFont.getLineHeight()));
    assertEquals(0x0000FF, drawnPixel(0x0000FF, Graphics.TOP | Graphics.LEFT, 60, 20));
  }
  
  @Test
  public void inputFormGivesTrimmedTextOrCancels()
  {
    InputForm form = new InputForm(null, null, "Host", "", 32, 0);
    form.inputField.setString("  localhost ");
    form.commandAction(InputForm.okCommand, form);
    assertEquals(Command.OK, form.resultCode);
    assertEquals("localhost", form.inputText);
    // Blank input after trimming counts as a cancel even though OK was pressed.
    form.inputField.setString("   ");
    form.commandAction(InputForm.okCommand, form);
    assertEquals(Command.CANCEL, form.resultCode);
    // The last argument 1 makes the field numeric.
    form = new InputForm(null, null, "Port", "", 5, 1);
    assertEquals(TextField.NUMERIC, form.inputField.getConstraints());
    form.commandAction(InputForm.cancelCommand, form);
    assertEquals(Command.CANCEL, form.resultCode);
  }
  
  private static String packet(StreamReader reader)
    throws Exception
  {
    // Spins with yield until the reader thread has a packet; the two-byte length header is then
    // skipped.
    for (int i = 0; (i < 50000000) && (reader.available() == 0); i++) {
      Thread.yield();
    }
    byte[] packet = new byte[reader.available()];
    reader.read(packet, 0, packet.length);
    return new String(packet, 2, packet.length - 2);
  }
  
  @Test
  public void streamReaderHandsOverOnePacketAtATime()
    throws Exception
  {
    // Each packet starts with a two-byte length that counts itself: 0, 4, 65, 66 gives "AB" and 0,
    // 3, 67 gives "C".
    byte[] bytes = { 0, 4, 65, 66, 0, 3, 67, 0, 1, 0, 3, 68 };
    StreamReader reader = null;
    for (int i = 0; i < 60; i++)
    {
      reader = new StreamReader(new DataInputStream(new ByteArrayInputStream(bytes)));
      assertEquals("AB", packet(reader));
      assertEquals("C", packet(reader));
    }
    // Only the last of the sixty readers is checked: its thread must end within five seconds,
    // after which available() throws ArrayIndexOutOfBoundsException.
    reader.thread.join(5000L);
    assertFalse(reader.thread.isAlive());
    try
    {
      reader.available();
      fail("available() after the end");
    }
    catch (ArrayIndexOutOfBoundsException e) {}
  }
  
  @Test
  public void gameScreenConnectsAndShowsMessages()
    throws Exception
  {
    M123456.purchased = true;
    midlet().startApp();
    GameCanvas canvas = (GameCanvas)shown(GameCanvas.class, null);
    canvas.keyPressed(canvas.getKeyCode(GameCanvas.FIRE));
    InputForm form = (InputForm)shown(InputForm.class, null);
    form.commandAction(InputForm.cancelCommand, form);
    shown(GameCanvas.class, null);
    assertNull(canvas.reader);
    // Port 0 lets the system pick a free port; the five-second timeout stops accept from hanging
    // if the canvas never connects.
    ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
    server.setSoTimeout(5000);
    canvas.keyPressed(canvas.getKeyCode(GameCanvas.FIRE));
    form = (InputForm)shown(InputForm.class, null);
    form.inputField.setString("localhost");
    form.commandAction(InputForm.okCommand, form);
    form = (InputForm)shown(InputForm.class, form);
    form.inputField.setString("" + server.getLocalPort());
    form.commandAction(InputForm.okCommand, form);
    Socket socket = server.accept();
    // Two packets, "Hi" and "You", which the canvas must list in order.
    socket.getOutputStream().write(new byte[] { 0, 4, 72, 105, 0, 5, 89, 111, 117 });
    for (int i = 0; (i < 50) && (canvas.messages.size() < 2); i++) {
      Thread.sleep(100L);
    }
    assertEquals("Hi", canvas.messages.elementAt(0));
    assertEquals("You", canvas.messages.elementAt(1));
    socket.close();
    server.close();
  }
}

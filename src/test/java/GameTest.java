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
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
  
  private static Displayable shown(Class paramClass, Displayable paramDisplayable)
    throws Exception
  {
    for (int i = 0; i < 50; i++)
    {
      Displayable localDisplayable = Display.getDisplay(midlet()).getCurrent();
      if ((paramClass.isInstance(localDisplayable)) && (localDisplayable != paramDisplayable)) {
        return localDisplayable;
      }
      Thread.sleep(100L);
    }
    throw new AssertionError("not shown: " + paramClass.getName());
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
    Displayable localDisplayable = shown(GameCanvas.class, null);
    midlet().startApp();
    Thread.sleep(500L);
    assertSame(localDisplayable, shown(GameCanvas.class, null));
    midlet().clearScreen();
    midlet().startApp();
    assertNotSame(localDisplayable, shown(GameCanvas.class, localDisplayable));
  }
  
  private static int drawnPixel(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    Image localImage = Image.createImage(120, 40);
    Graphics localGraphics = localImage.getGraphics();
    localGraphics.setColor(paramInt1);
    BitmapFont.drawText(localGraphics, "AB", 60, 20, paramInt2);
    int[] arrayOfInt = new int[1];
    localImage.getRGB(arrayOfInt, 0, 1, paramInt3, paramInt4, 1, 1);
    return arrayOfInt[0] & 0xFFFFFF;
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
    int i = BitmapFont.measureWidth("AB");
    assertEquals(i, BitmapFont.measureSubstringWidth("xABx", 1, 2));
    assertEquals(0xFF0000, drawnPixel(0xFF0000, 20, 60, 20));
    assertEquals(0xFFFFFF, drawnPixel(0xFF0000, 20, 60 + i - 1, 20));
    assertEquals(0xFF0000, drawnPixel(0xFF0000, 1, 60 - i / 2, 20));
    assertEquals(0xFF0000, drawnPixel(0xFF0000, 1, 60 + i / 2 - 2, 20));
    assertEquals(0xFF0000, drawnPixel(0xFF0000, 8, 60 - i, 20));
    assertEquals(0xFF0000, drawnPixel(0xFF0000, 0x20, 60, 20 - BitmapFont.getLineHeight()));
    assertEquals(0x0000FF, drawnPixel(0x0000FF, 20, 60, 20));
  }
  
  @Test
  public void inputFormGivesTrimmedTextOrCancels()
  {
    InputForm localInputForm = new InputForm(null, null, "Host", "", 32, 0);
    localInputForm.inputField.setString("  localhost ");
    localInputForm.commandAction(InputForm.okCommand, localInputForm);
    assertEquals(4, localInputForm.resultCode);
    assertEquals("localhost", localInputForm.inputText);
    localInputForm.inputField.setString("   ");
    localInputForm.commandAction(InputForm.okCommand, localInputForm);
    assertEquals(3, localInputForm.resultCode);
    localInputForm = new InputForm(null, null, "Port", "", 5, 1);
    assertEquals(2, localInputForm.inputField.getConstraints());
    localInputForm.commandAction(InputForm.cancelCommand, localInputForm);
    assertEquals(3, localInputForm.resultCode);
  }
  
  private static String packet(StreamReader paramStreamReader)
    throws Exception
  {
    for (int i = 0; (i < 50000000) && (paramStreamReader.available() == 0); i++) {
      Thread.yield();
    }
    byte[] arrayOfByte = new byte[paramStreamReader.available()];
    paramStreamReader.read(arrayOfByte, 0, arrayOfByte.length);
    return new String(arrayOfByte, 2, arrayOfByte.length - 2);
  }
  
  @Test
  public void streamReaderHandsOverOnePacketAtATime()
    throws Exception
  {
    byte[] arrayOfByte = { 0, 4, 65, 66, 0, 3, 67, 0, 1, 0, 3, 68 };
    StreamReader localStreamReader = null;
    for (int i = 0; i < 60; i++)
    {
      localStreamReader = new StreamReader(new DataInputStream(new ByteArrayInputStream(arrayOfByte)));
      assertEquals("AB", packet(localStreamReader));
      assertEquals("C", packet(localStreamReader));
    }
    localStreamReader.thread.join(5000L);
    assertFalse(localStreamReader.thread.isAlive());
    try
    {
      localStreamReader.available();
      fail("available() after the end");
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
  }
  
  @Test
  public void gameScreenConnectsAndShowsMessages()
    throws Exception
  {
    M123456.purchased = true;
    midlet().startApp();
    GameCanvas localGameCanvas = (GameCanvas)shown(GameCanvas.class, null);
    localGameCanvas.keyPressed(localGameCanvas.getKeyCode(8));
    InputForm localInputForm = (InputForm)shown(InputForm.class, null);
    localInputForm.commandAction(InputForm.cancelCommand, localInputForm);
    shown(GameCanvas.class, null);
    assertNull(localGameCanvas.reader);
    ServerSocket localServerSocket = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
    localServerSocket.setSoTimeout(5000);
    localGameCanvas.keyPressed(localGameCanvas.getKeyCode(8));
    localInputForm = (InputForm)shown(InputForm.class, null);
    localInputForm.inputField.setString("localhost");
    localInputForm.commandAction(InputForm.okCommand, localInputForm);
    localInputForm = (InputForm)shown(InputForm.class, localInputForm);
    localInputForm.inputField.setString("" + localServerSocket.getLocalPort());
    localInputForm.commandAction(InputForm.okCommand, localInputForm);
    Socket localSocket = localServerSocket.accept();
    localSocket.getOutputStream().write(new byte[] { 0, 4, 72, 105, 0, 5, 89, 111, 117 });
    for (int i = 0; (i < 50) && (localGameCanvas.messages.size() < 2); i++) {
      Thread.sleep(100L);
    }
    assertEquals("Hi", localGameCanvas.messages.elementAt(0));
    assertEquals("You", localGameCanvas.messages.elementAt(1));
    localSocket.close();
    localServerSocket.close();
  }
}

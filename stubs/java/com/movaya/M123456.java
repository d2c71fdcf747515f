// Stand-in for Movaya's try-and-buy layer (billing can't be had here): it answers "not bought".
package com.movaya;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class M123456
  extends MIDlet
{
  // Set by the tests alone: nothing in the game or the stand-in sets it.
  public static boolean purchased = false;
  
  public M123456()
  {
    constructor_123456();
  }
  
  public abstract void constructor_123456();
  
  public abstract void startApp_123456();
  
  public final void tryNBuy_123456()
  {
    if (purchased)
    {
      startApp_123456();
      return;
    }
    Alert localAlert = new Alert("Not bought", "This game has not been bought.", null, null);
    localAlert.setTimeout(-2);
    Display.getDisplay(this).setCurrent(localAlert);
  }
}

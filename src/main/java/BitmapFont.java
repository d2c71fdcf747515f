/*
 * Draws text with a fixed-width bitmap font kept as a palettized PNG resource, which the static
 * initializer loads once into a byte array. For a new color, drawText patches a palette entry and
 * the chunk checksum in that array, decodes it into an Image and stores it in a small round-robin
 * cache keyed by RGB. Each character is drawn by clipping to one 5x11 cell and offsetting the
 * whole sheet so the wanted glyph sits under the clip. initCache must run before drawText, since
 * images are built only once the cache arrays exist.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
  private static byte[] fontData;
  /**
   * Big-endian length field of the chunk starting at byte 33; it fixes where that chunk's CRC
   * sits.
   */
  private static int paletteLength;
  private static int lastColor = -1;
  private static Image currentImage = null;
  private static Image[] imageCache = null;
  private static int[] imageIds = null;
  /**
   * Next slot to overwrite; wraps to 0 so the oldest entry is replaced first.
   */
  private static int cacheNext = 0;
  
  public static int measureWidth(String text)
  {
    // Each character advances 6 pixels (5-pixel glyph plus a 1-pixel gap), so "abc" measures 18.
    return text.length() * 6;
  }
  
  public static int measureSubstringWidth(String text, int offset, int length)
  {
    return text.substring(offset, offset + length).length() * 6;
  }
  
  public static int getLineHeight()
  {
    return 12;
  }
  
  public static void initCache(int size)
  {
    cacheNext = 0;
    imageCache = new Image[size];
    imageIds = new int[size];
  }
  
  private static Image findCachedImage(int color)
  {
    if (imageIds != null)
    {
      // Unfilled slots keep id 0, which equals black, so the null-image check keeps them from
      // matching.
      for (int i = 0; i < imageIds.length; i++) {
        if ((imageIds[i] == color) && (imageCache[i] != null)) {
          return imageCache[i];
        }
      }
    }
    else if (color == lastColor) {
      return currentImage;
    }
    return null;
  }
  
  private static void cacheImage(int color, byte[] data)
  {
    if (imageIds != null)
    {
      // Drops the evicted image and requests a collection before decoding a new one.
      imageCache[cacheNext] = null;
      System.gc();
      currentImage = Image.createImage(data, 0, data.length);
      imageCache[cacheNext] = currentImage;
      imageIds[cacheNext] = color;
      cacheNext += 1;
      if (cacheNext >= imageIds.length) {
        cacheNext = 0;
      }
    }
  }
  
  public static void drawText(Graphics graphics, String text, int x, int y, int anchor)
  {
    currentImage = findCachedImage(graphics.getColor() & 0xFFFFFF);
    if (currentImage == null)
    {
      // Recolor the font by patching a palette entry in the PNG data and rewriting the chunk CRC
      lastColor = (graphics.getColor() & 0xFFFFFF);
      // The palette data starts at byte 41 after the length and type fields, so bytes 44-46 are
      // its second RGB triple.
      fontData[44] = ((byte)(lastColor >> 16 & 0xFF));
      fontData[45] = ((byte)(lastColor >> 8 & 0xFF));
      fontData[46] = ((byte)(lastColor & 0xFF));
      // The CRC covers the 4-byte chunk type at 37 plus the palette data and is stored big-endian
      // right after the data.
      int crc = ~crc32(-1, fontData, 37, 4 + paletteLength);
      fontData[(41 + paletteLength)] = ((byte)(crc >> 24 & 0xFF));
      fontData[(42 + paletteLength)] = ((byte)(crc >> 16 & 0xFF));
      fontData[(43 + paletteLength)] = ((byte)(crc >> 8 & 0xFF));
      fontData[(44 + paletteLength)] = ((byte)(crc & 0xFF));
      cacheImage(lastColor, fontData);
    }
    if (currentImage != null)
    {
      // Layout uses the encoded byte count, not text.length(), so multi-byte characters make it
      // differ from measureWidth.
      byte[] bytes = text.getBytes();
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      if (((anchor & Graphics.BOTTOM) > 0) || ((anchor & Graphics.BASELINE) > 0)) {
        y -= 12;
      }
      if ((anchor & Graphics.HCENTER) > 0) {
        // For 5 characters the width is 30, so x moves left 15; odd widths round down.
        x -= bytes.length * 6 / 2;
      } else if ((anchor & Graphics.RIGHT) > 0) {
        x -= bytes.length * 6;
      }
      for (int i = 0; i < bytes.length; i++)
      {
        graphics.setClip(x, y, 5, 11);
        // Codes 32-127 fill sheet rows 0-3, and bytes from 160 up start at row 4; e.g. 'A' (65)
        // gives index 33, column 9, row 1, so the sheet is drawn at x-45, y-11.
        if (toUnsigned(bytes[i]) > 127) {
          graphics.drawImage(currentImage, x - (toUnsigned(bytes[i]) - 160) % 24 * 5, y - ((toUnsigned(bytes[i]) - 160) / 24 + 4) * 11, Graphics.TOP | Graphics.LEFT);
        } else {
          graphics.drawImage(currentImage, x - (toUnsigned(bytes[i]) - 32) % 24 * 5, y - (toUnsigned(bytes[i]) - 32) / 24 * 11, Graphics.TOP | Graphics.LEFT);
        }
        x += 6;
      }
      // Restores the caller's clip, which the glyph loop overwrote.
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
  }
  
  /**
   * Maps signed bytes -128..-1 to 128..255.
   */
  private static int toUnsigned(int value)
  {
    return value & 0xFF;
  }
  
  /**
   * Shifts one byte through the reflected CRC-32 polynomial used by PNG, one bit per iteration.
   */
  private static int crcBits(int crc)
  {
    for (int i = 0; i < 8; i++) {
      if ((crc & 0x1) > 0) {
        crc = crc >>> 1 ^ 0xEDB88320;
      } else {
        crc >>>= 1;
      }
    }
    return crc;
  }
  
  private static int crc32(int crc, byte[] data, int offset, int length)
  {
    for (int i = offset; i < offset + length; i++) {
      // Callers start from -1 and invert the result, the standard CRC-32 conditioning.
      crc = crcBits((crc ^ data[i]) & 0xFF) ^ crc >>> 8;
    }
    return crc;
  }
  
  static
  {
    try
    {
      InputStream input = "/fontc2s.png".getClass().getResourceAsStream("/fontc2s.png");
      fontData = new byte[1248];
      int count = 0;
      int read;
      // Handles partial reads, stopping at end of stream or once 1248 bytes are in.
      do
      {
        read = input.read(fontData, count, 1248 - count);
        if (read > 0) {
          count += read;
        }
      } while ((read >= 0) && (count < 1248));
      input.close();
      paletteLength = toUnsigned(fontData[33]) << 24 | toUnsigned(fontData[34]) << 16 | toUnsigned(fontData[35]) << 8 | toUnsigned(fontData[36]);
    }
    catch (Exception e) {}
  }
}

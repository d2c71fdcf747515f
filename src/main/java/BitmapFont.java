import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
  private static byte[] fontData;
  private static int fontDataSize;
  private static int lastColor = -1;
  private static Image currentImage = null;
  private static Image[] imageCache = null;
  private static int[] imageIds = null;
  private static int cacheNext = 0;
  
  public static int measureWidth(String paramString)
  {
    return paramString.length() * 6;
  }
  
  public static int measureSubstringWidth(String paramString, int paramInt1, int paramInt2)
  {
    return paramString.substring(paramInt1, paramInt1 + paramInt2).length() * 6;
  }
  
  public static int getLineHeight()
  {
    return 12;
  }
  
  public static void initCache(int paramInt)
  {
    cacheNext = 0;
    imageCache = new Image[paramInt];
    imageIds = new int[paramInt];
  }
  
  private static Image findCachedImage(int paramInt)
  {
    if (imageIds != null)
    {
      for (int i = 0; i < imageIds.length; i++) {
        if ((imageIds[i] == paramInt) && (imageCache[i] != null)) {
          return imageCache[i];
        }
      }
    }
    else if (paramInt == lastColor) {
      return currentImage;
    }
    return null;
  }
  
  private static void cacheImage(int paramInt, byte[] paramArrayOfByte)
  {
    if (imageIds != null)
    {
      imageCache[cacheNext] = null;
      System.gc();
      currentImage = Image.createImage(paramArrayOfByte, 0, paramArrayOfByte.length);
      imageCache[cacheNext] = currentImage;
      imageIds[cacheNext] = paramInt;
      cacheNext += 1;
      if (cacheNext >= imageIds.length) {
        cacheNext = 0;
      }
    }
  }
  
  public static void drawText(Graphics paramGraphics, String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    currentImage = findCachedImage(paramGraphics.getColor() & 0xFFFFFF);
    int i;
    int j;
    if (currentImage == null)
    {
      // Recolor the font by patching a palette entry in the PNG data and rewriting the chunk CRC
      lastColor = (paramGraphics.getColor() & 0xFFFFFF);
      fontData[44] = ((byte)(lastColor >> 16 & 0xFF));
      fontData[45] = ((byte)(lastColor >> 8 & 0xFF));
      fontData[46] = ((byte)(lastColor & 0xFF));
      i = ~crc32(-1, fontData, 37, 4 + fontDataSize);
      fontData[(41 + fontDataSize)] = ((byte)(i >> 24 & 0xFF));
      fontData[(42 + fontDataSize)] = ((byte)(i >> 16 & 0xFF));
      fontData[(43 + fontDataSize)] = ((byte)(i >> 8 & 0xFF));
      fontData[(44 + fontDataSize)] = ((byte)(i & 0xFF));
      cacheImage(lastColor, fontData);
    }
    if (currentImage != null)
    {
      byte[] arrayOfByte = paramString.getBytes();
      int k = paramGraphics.getClipX();
      j = paramGraphics.getClipY();
      int m = paramGraphics.getClipWidth();
      int n = paramGraphics.getClipHeight();
      if (((paramInt3 & 0x20) > 0) || ((paramInt3 & 0x40) > 0)) {
        paramInt2 -= 12;
      }
      if ((paramInt3 & 0x1) > 0) {
        paramInt1 -= arrayOfByte.length * 6 / 2;
      } else if ((paramInt3 & 0x8) > 0) {
        paramInt1 -= arrayOfByte.length * 6;
      }
      for (int i1 = 0; i1 < arrayOfByte.length; i1++)
      {
        paramGraphics.setClip(paramInt1, paramInt2, 5, 11);
        if (toUnsigned(arrayOfByte[i1]) > 127) {
          paramGraphics.drawImage(currentImage, paramInt1 - (toUnsigned(arrayOfByte[i1]) - 160) % 24 * 5, paramInt2 - ((toUnsigned(arrayOfByte[i1]) - 160) / 24 + 4) * 11, 20);
        } else {
          paramGraphics.drawImage(currentImage, paramInt1 - (toUnsigned(arrayOfByte[i1]) - 32) % 24 * 5, paramInt2 - (toUnsigned(arrayOfByte[i1]) - 32) / 24 * 11, 20);
        }
        paramInt1 += 6;
      }
      paramGraphics.setClip(k, j, m, n);
    }
  }
  
  private static int toUnsigned(int paramInt)
  {
    return paramInt & 0xFF;
  }
  
  private static int crcBits(int paramInt)
  {
    for (int i = 0; i < 8; i++) {
      if ((paramInt & 0x1) > 0) {
        paramInt = paramInt >>> 1 ^ 0xEDB88320;
      } else {
        paramInt >>>= 1;
      }
    }
    return paramInt;
  }
  
  private static int crc32(int paramInt1, byte[] paramArrayOfByte, int paramInt2, int paramInt3)
  {
    for (int i = paramInt2; i < paramInt2 + paramInt3; i++) {
      paramInt1 = crcBits((paramInt1 ^ paramArrayOfByte[i]) & 0xFF) ^ paramInt1 >>> 8;
    }
    return paramInt1;
  }
  
  static
  {
    try
    {
      InputStream localInputStream = "/fontc2s.png".getClass().getResourceAsStream("/fontc2s.png");
      fontData = new byte[1248];
      int j = 0;
      int i;
      do
      {
        i = localInputStream.read(fontData, j, 1248 - j);
        if (i > 0) {
          j += i;
        }
      } while ((i >= 0) && (j < 1248));
      localInputStream.close();
      fontDataSize = toUnsigned(fontData[33]) << 24 | toUnsigned(fontData[34]) << 16 | toUnsigned(fontData[35]) << 8 | toUnsigned(fontData[36]);
    }
    catch (Exception localException) {}
  }
}

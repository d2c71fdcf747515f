import java.io.DataInputStream;

public final class StreamReader
  implements Runnable
{
  public boolean stopped;
  public byte[] buffer = new byte[1024];
  public int dataLength;
  public int readPos;
  public DataInputStream input;
  public Thread thread;
  
  public StreamReader(DataInputStream paramDataInputStream)
  {
    this.input = paramDataInputStream;
    this.dataLength = 0;
    this.thread = new Thread(this);
    this.thread.start();
  }
  
  public final void run()
  {
    try
    {
      while (!this.stopped)
      {
        if (this.dataLength - this.readPos <= 0)
        {
          this.input.readFully(this.buffer, 0, 2);
          int i = this.buffer[0] << 8 & 0xFF00 | this.buffer[1] & 0xFF;
          if ((i < 2) || (i > this.buffer.length)) {
            break;
          }
          this.input.readFully(this.buffer, 2, i - 2);
          synchronized (this)
          {
            this.readPos = 0;
            this.dataLength = i;
          }
        }
        Thread.sleep(100L);
      }
    }
    catch (Exception localException) {}
    close();
  }
  
  public final synchronized int available()
    throws Exception
  {
    if (this.input == null) {
      this.buffer[-1] = 0;
    }
    return this.dataLength - this.readPos;
  }
  
  public final int read(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    System.arraycopy(this.buffer, this.readPos, paramArrayOfByte, paramInt1, paramInt2);
    this.readPos += paramInt2;
    return paramInt2;
  }
  
  public final void close()
  {
    try
    {
      if (this.input != null) {
        this.input.close();
      }
    }
    catch (Exception localException) {}
    this.input = null;
    this.stopped = true;
  }
}

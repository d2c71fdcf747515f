/*
 * Reads length-prefixed frames from a stream on its own thread, holding one frame at a time in a
 * 1024-byte buffer. The thread fetches a new frame only after the previous one is consumed,
 * polling every 100 ms; consumers check available() before calling read().
 */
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
  
  public StreamReader(DataInputStream input)
  {
    this.input = input;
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
          // The two-byte big-endian length includes the header: 0x00 0x0A means 10 bytes, with 8
          // more read into buffer[2..9].
          int length = this.buffer[0] << 8 & 0xFF00 | this.buffer[1] & 0xFF;
          // An out-of-range length ends the loop and closes the reader.
          if ((length < 2) || (length > this.buffer.length)) {
            break;
          }
          this.input.readFully(this.buffer, 2, length - 2);
          synchronized (this)
          {
            // readPos restarts at 0, so consumers also receive the two length bytes.
            this.readPos = 0;
            this.dataLength = length;
          }
        }
        Thread.sleep(100L);
      }
    }
    catch (Exception e) {}
    close();
  }
  
  public final synchronized int available()
    throws Exception
  {
    if (this.input == null) {
      // After close, indexing -1 throws, so callers get an exception instead of a count.
      this.buffer[-1] = 0;
    }
    return this.dataLength - this.readPos;
  }
  
  public final int read(byte[] data, int offset, int length)
  {
    System.arraycopy(this.buffer, this.readPos, data, offset, length);
    this.readPos += length;
    return length;
  }
  
  public final void close()
  {
    try
    {
      if (this.input != null) {
        this.input.close();
      }
    }
    catch (Exception e) {}
    this.input = null;
    // Setting stopped ends the run loop at its next check.
    this.stopped = true;
  }
}

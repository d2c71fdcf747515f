// Stand-in for the game's server, which can't be had; start: java stubs/GameServer.java PORT
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class GameServer
{
  public static void main(String[] paramArrayOfString)
    throws Exception
  {
    ServerSocket localServerSocket = new ServerSocket(Integer.parseInt(paramArrayOfString[0]), 1, InetAddress.getLoopbackAddress());
    Socket localSocket = localServerSocket.accept();
    DataOutputStream localDataOutputStream = new DataOutputStream(localSocket.getOutputStream());
    BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(System.in));
    String str;
    while ((str = localBufferedReader.readLine()) != null)
    {
      byte[] arrayOfByte = str.getBytes();
      localDataOutputStream.writeShort(arrayOfByte.length + 2);
      localDataOutputStream.write(arrayOfByte);
      localDataOutputStream.flush();
    }
    localSocket.close();
  }
}

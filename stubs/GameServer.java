// Stand-in for the game's server, which can't be had; start: java stubs/GameServer.java PORT
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class GameServer
{
  public static void main(String[] args)
    throws Exception
  {
    ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
    Socket socket = server.accept();
    DataOutputStream output = new DataOutputStream(socket.getOutputStream());
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = input.readLine()) != null)
    {
      byte[] bytes = line.getBytes();
      output.writeShort(bytes.length + 2);
      output.write(bytes);
      output.flush();
    }
    socket.close();
  }
}

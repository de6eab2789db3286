// Stand-in for a game server of the network, not a game server: it listens on 127.0.0.1 and answers
// every legacy server list ping (0xFE 0x01) with a fixed MOTD and player counts, until it is ended.
// Start: java -cp target/classes standin.StandInGameServer PORT MOTD ONLINE MAX
package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class StandInGameServer implements Closeable {

	private final ServerSocket socket;
	private final Thread acceptor;

	/** Port 0 takes a free port. */
	public StandInGameServer(int port, String motd, int online, int max) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		String answer = "§1\0" + "47\0" + "1.8.8\0" + motd + "\0" + online + "\0" + max;
		acceptor = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					DataInputStream in = new DataInputStream(client.getInputStream());
					if (in.readUnsignedByte() == 0xFE && in.readUnsignedByte() == 0x01) {
						DataOutputStream out = new DataOutputStream(client.getOutputStream());
						out.writeByte(0xFF);
						out.writeShort(answer.length());
						out.writeChars(answer);
						out.flush();
					}
				} catch (IOException e) {
					// a client that went away, or the socket closed by close()
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/**
	 * Returns once nothing listens on the port any more. Until the acceptor has ended, the port can
	 * still take a client, so a ping right after close() could be answered.
	 */
	@Override
	public void close() throws IOException {
		socket.close();
		try {
			acceptor.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws Exception {
		StandInGameServer server = new StandInGameServer(Integer.parseInt(args[0]), args[1],
				Integer.parseInt(args[2]), Integer.parseInt(args[3]));
		System.out.println("Stand-in game server on 127.0.0.1:" + server.getPort());
		server.acceptor.join();
	}
}

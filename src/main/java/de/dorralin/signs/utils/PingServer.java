package de.dorralin.signs.utils;

import de.dorralin.signs.main.Main;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.bukkit.entity.Player;

/**
 * Asks a server of the network for its state with the legacy server list ping, which 1.8 servers
 * and BungeeCord answer, and sends players to a server through the proxy.
 */
public class PingServer {

	// Short, because the update task pings the signs' servers once a second, one after the other.
	private static final int TIMEOUT = 1000;

	private boolean online;
	private int players;
	private int max;
	private String motd = "";

	/**
	 * Throws when the server can't be reached. The answer is 0xFF, a length in chars and the fields
	 * "§1", protocol, version, MOTD, online and max players, split by NUL chars.
	 */
	public PingServer(String ip, int port) throws IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.write(new byte[] {(byte) 0xFE, 0x01});
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			if (in.readUnsignedByte() != 0xFF) {
				return;
			}
			char[] chars = new char[in.readUnsignedShort()];
			for (int i = 0; i < chars.length; i++) {
				chars[i] = in.readChar();
			}
			String[] data = new String(chars).split("\0");
			if (data.length >= 6 && data[0].equals("§1")) {
				motd = data[3];
				players = Integer.parseInt(data[4]);
				max = Integer.parseInt(data[5]);
				online = true;
			}
		}
	}

	public boolean isOnline() {
		return online;
	}

	public int getOnline() {
		return players;
	}

	public int getMax() {
		return max;
	}

	public String getMotd() {
		return motd;
	}

	/**
	 * Sends the player to that server of the BungeeCord network. The "BungeeCord" channel must be
	 * registered for outgoing messages, as Main.onEnable does.
	 */
	public static void sendPlayerServer(Player p, String servername) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeUTF("Connect");
			out.writeUTF(servername);
		} catch (IOException e) {
			e.printStackTrace();
		}
		p.sendPluginMessage(Main.getInstance(), "BungeeCord", bytes.toByteArray());
	}
}

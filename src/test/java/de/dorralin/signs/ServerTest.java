package de.dorralin.signs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;

import standin.StandInGameServer;
import standin.StandInServer;

/**
 * Starts the plug-in in the stand-in server, from empty plugin files, in the tests' working folder
 * (target/test-run), with a stand-in game server "Lobby Welt" (3/20) on a free port.
 */
public abstract class ServerTest {

	protected static final File DIR = new File("plugins/BungeeSignsv5");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	protected StandInGameServer lobby;

	@Before
	public void setUp() throws Exception {
		delete(new File("plugins"));
		start();
		lobby = new StandInGameServer(0, "Lobby Welt", 3, 20);
	}

	@After
	public void tearDown() throws IOException {
		lobby.close();
	}

	/** Starts the server again on the files that are there; returns what it printed. */
	protected String start() throws Exception {
		int from = out.size();
		server = new StandInServer(new PrintStream(out, true, "UTF-8"));
		return printedSince(from);
	}

	/** Runs console lines and returns what the server printed meanwhile. */
	protected String run(String... lines) {
		int from = out.size();
		for (String line : lines) {
			server.line(line);
		}
		return printedSince(from);
	}

	/** One run of the update task, then the lines; the task's console summary is left out. */
	protected String ticked(String... lines) {
		run("tick 20");
		return run(lines);
	}

	/** Alex joins and writes a wall sign at 10 64 10 for the server; the block behind it is 10 64 11. */
	protected String sign(String name, int port) {
		return run("join Alex", "perm Alex BungeeSigns.Command", "block 10 64 11 STONE",
				"sign Alex 10 64 10 WALL_SIGN 2 [BungeeSigns]|127.0.0.1|" + port + "|" + name);
	}

	protected static YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(new File(DIR, name));
	}

	protected static void edit(String name, String path, Object value) throws IOException {
		YamlConfiguration cfg = yml(name);
		cfg.set(path, value);
		cfg.save(new File(DIR, name));
	}

	protected static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private String printedSince(int from) {
		return new String(out.toByteArray(), from, out.size() - from, StandardCharsets.UTF_8);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

// Stand-in for the Bukkit host, not a game server: it loads the plug-in named in plugin.yml, enables
// it, and then takes console lines (see the README) that fire the events and commands a server would.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plays a server from console lines, until stop or the end of input: each line builds the event or
 * command a server would deliver and passes it to the single plug-in named in plugin.yml; for
 * signs and breaks it then applies what the handlers left.
 */
public class StandInServer {

	private final Server server;
	private final JavaPlugin plugin;
	private final Map<String, Player> players = new HashMap<>();

	/** Loads and enables the plug-in; everything the server prints goes to out. */
	public StandInServer(PrintStream out) throws ReflectiveOperationException {
		server = new Server(out);
		Bukkit.setServer(server);
		PluginDescriptionFile description = new PluginDescriptionFile(
				StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		StandInServer host = new StandInServer(out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (!host.line(line)) {
				return;
			}
		}
		host.line("stop");
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean line(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "join":
				Player joined = new Player(server, w[1]);
				players.put(w[1], joined);
				server.getPluginManager().callEvent(new PlayerJoinEvent(joined));
				break;
			case "perm":
				player(w[1]).addPermission(w[2]);
				break;
			case "block":
				block(w, 1).setTypeIdAndData(Material.valueOf(w[4]).getId(), w.length > 5 ? Byte.parseByte(w[5]) : 0, false);
				break;
			case "sign":
				Block signBlock = block(w, 2);
				signBlock.setTypeIdAndData(Material.valueOf(w[5]).getId(), Byte.parseByte(w[6]), false);
				// Text after the seventh word, split on | and padded to four lines: "a|b" gives a,
				// b, "" and "".
				String[] lines = Arrays.copyOf(line.trim().split("\\s+", 8)[7].split("\\|", -1), 4);
				for (int i = 0; i < 4; i++) {
					lines[i] = lines[i] == null ? "" : lines[i];
				}
				server.getPluginManager().callEvent(new SignChangeEvent(signBlock, player(w[1]), lines));
				Sign sign = (Sign) signBlock.getState();
				for (int i = 0; i < 4; i++) {
					sign.setLine(i, lines[i]);
				}
				sign.update();
				break;
			case "click":
				server.getPluginManager().callEvent(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w, 2)));
				break;
			case "break":
				BlockBreakEvent event = new BlockBreakEvent(block(w, 2), player(w[1]));
				server.getPluginManager().callEvent(event);
				// A cancelled break leaves the block; otherwise it gets id 0.
				if (!event.isCancelled()) {
					event.getBlock().setTypeIdAndData(0, (byte) 0, false);
				}
				break;
			case "cmd":
				command(player(w[1]), w, 2);
				break;
			case "console":
				command(server.getConsoleSender(), w, 1);
				break;
			case "tick":
				for (int i = Integer.parseInt(w[1]); i > 0; i--) {
					server.getScheduler().tick();
					server.getScheduler().finishTick();
				}
				break;
			case "look":
				Block looked = block(w, 1);
				String text = looked.getType() + " " + looked.getData();
				if (looked.getState() instanceof Sign) {
					text += " " + looked.getLine(0) + "|" + looked.getLine(1) + "|" + looked.getLine(2) + "|" + looked.getLine(3);
				}
				server.getOut().println(text);
				break;
			case "stop":
				plugin.onDisable();
				return false;
			default:
				server.getOut().println("Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			server.getOut().println("Could not run '" + line + "': " + e);
		}
		return true;
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return player;
	}

	private Block block(String[] w, int at) {
		return server.getWorld("world").getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}

	private void command(CommandSender sender, String[] w, int at) {
		PluginCommand command = plugin.getCommand(w[at]);
		if (command == null) {
			server.getOut().println("Unknown command: " + w[at]);
			return;
		}
		command.execute(sender, w[at], Arrays.copyOfRange(w, at + 1, w.length));
	}
}

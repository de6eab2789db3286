// Stand-in for the Bukkit server API: the host's state (one world, "world"), with only the members
// the plug-in and the stand-in host call. Everything the server prints goes to one stream.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final PrintStream out;
	private final World world = new World("world");
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler;
	private final Messenger messenger = new Messenger();
	private final ConsoleCommandSender console;

	public Server(PrintStream out) {
		this.out = out;
		this.console = new ConsoleCommandSender(out);
		this.pluginManager = new PluginManager(console);
		this.scheduler = new BukkitScheduler(console);
	}

	public PrintStream getOut() {
		return out;
	}

	/** Null when no world has that name. */
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}
}

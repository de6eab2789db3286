/*
 * Starts and stops the plugin. On enable it stores the running instance, registers four event
 * listeners and the bungeesigns command, opens the outgoing BungeeCord channel, creates and loads
 * the config files, reads the list of sign servers and starts the repeating sign updates, then
 * logs a banner with the number of loaded signs. On disable it only logs a stopping banner. Other
 * classes, such as BungeeUpdate's scheduler calls, reach the plugin through the static instance.
 */
package de.dorralin.signs.main;

import de.dorralin.signs.cmd.BungeeSigns;
import de.dorralin.signs.list.JoinList;
import de.dorralin.signs.list.SignBreak;
import de.dorralin.signs.list.SignChangeList;
import de.dorralin.signs.list.SignInteract;
import de.dorralin.signs.utils.BungeeUpdate;
import de.dorralin.signs.utils.Config;
import de.dorralin.signs.utils.Manager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;

	@Override
	public void onEnable() {
		// This must come first, because loadList and loadCMD get the plugin through getInstance(),
		// which would return null before this line.
		instance = this;
		loadList();
		loadCMD();
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		Config.createConfig();
		Config.createAnimation();
		Config.createSignLayout();
		// The files are created before loadConfig reads them, and both come before BungeeUpdate,
		// which takes its animation frames and sign data from Config.
		Config.loadConfig();
		BungeeUpdate.loadUpdateSignServer();
		// The first update runs 20 ticks later, so the count logged below is the size of the list
		// read on the line above, not a count of drawn signs.
		BungeeUpdate.updateSigns();
		Manager.giveInfoWithNoPrefix("\r\n" + 
				"  ____                               _____ _                         _____ \r\n" +
				" |  _ \\                             / ____(_)                       | ____|\r\n" + 
				" | |_) |_   _ _ __   __ _  ___  ___| (___  _  __ _ _ __  ___  __   _| |__  \r\n" + 
				" |  _ <| | | | '_ \\ / _` |/ _ \\/ _ \\\\___ \\| |/ _` | '_ \\/ __| \\ \\ / /___ \\ \r\n" + 
				" | |_) | |_| | | | | (_| |  __/  __/____) | | (_| | | | \\__ \\  \\ V / ___) |\r\n" + 
				" |____/ \\__,_|_| |_|\\__, |\\___|\\___|_____/|_|\\__, |_| |_|___/   \\_/ |____/ \r\n" + 
				"                     __/ |                    __/ |                        \r\n" + 
				"                    |___/                    |___/                         \r\n" +
						"by SignCrafter\n" + Config.prefix + "§aErfolgreich gestartet§8!\n" + Config.prefix + "§aGeladene Schilder§8: "+ Config.color + BungeeUpdate.updateSignServer.size());
	}

	@Override
	public void onDisable() {
		Manager.giveInfoWithNoPrefix("\r\n" + 
				"  ____                               _____ _                         _____ \r\n" +
				" |  _ \\                             / ____(_)                       | ____|\r\n" + 
				" | |_) |_   _ _ __   __ _  ___  ___| (___  _  __ _ _ __  ___  __   _| |__  \r\n" + 
				" |  _ <| | | | '_ \\ / _` |/ _ \\/ _ \\\\___ \\| |/ _` | '_ \\/ __| \\ \\ / /___ \\ \r\n" + 
				" | |_) | |_| | | | | (_| |  __/  __/____) | | (_| | | | \\__ \\  \\ V / ___) |\r\n" + 
				" |____/ \\__,_|_| |_|\\__, |\\___|\\___|_____/|_|\\__, |_| |_|___/   \\_/ |____/ \r\n" + 
				"                     __/ |                    __/ |                        \r\n" + 
				"                    |___/                    |___/                         \r\n" +
						"by SignCrafter\n" + Config.prefix + "§cErfolgreich gestoppt§8!");
	}

	public static Main getInstance(){
		return instance;
	}

	private static void loadList() {
		Bukkit.getPluginManager().registerEvents(new SignChangeList(), getInstance());
		Bukkit.getPluginManager().registerEvents(new SignInteract(), getInstance());
		Bukkit.getPluginManager().registerEvents(new SignBreak(), getInstance());
		Bukkit.getPluginManager().registerEvents(new JoinList(), getInstance());
	}

	private static void loadCMD(){
		// The command must be declared in the plugin description, since getCommand returns null
		// for an unknown name.
		getInstance().getCommand("bungeesigns").setExecutor(new BungeeSigns());
	}
}

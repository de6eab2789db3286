/*
 * Sends messages to the server console, with or without the prefix that Config.loadConfig sets.
 */
package de.dorralin.signs.utils;

import org.bukkit.Bukkit;

public class Manager {
	
	public static void giveInfo(String info) {
		Bukkit.getConsoleSender().sendMessage(Config.prefix + info);
	}
	
	public static void giveInfoWithNoPrefix(String info) {
		Bukkit.getConsoleSender().sendMessage(info);
	}

}

/*
 * Reads and writes the plugin's YAML files under plugins/BungeeSignsv5: config.yml for messages,
 * permissions and status blocks, signlayout.yml for each sign state's four lines, animation.yml
 * for animation frames, wartungsigns.yml for maintenance groups, signlocations.yml mapping sign
 * locations to server names, and one Signs/<server>.yml per server. Every method that reads a YAML
 * file loads it fresh from disk, and every change is saved straight away, so no YAML object is
 * cached between calls. Only loadConfig fills the static fields, and it needs createConfig and
 * createSignLayout to have written their keys first. createSign and removeSign keep the per-server
 * file and signlocations.yml in step and then call BungeeUpdate.loadUpdateSignServer.
 */
package de.dorralin.signs.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("deprecation")
public class Config {
	
	/**
	 * Filled by loadConfig from Console.Info and Join.Info; false until it runs.
	 */
	public static boolean infoConsole,joinMessage;
	/**
	 * loadConfig turns each & into § in the message strings; the two permission nodes are kept
	 * exactly as written.
	 */
	public static String prefix,noperm,color,commandPerms,breakPerms;
	/**
	 * Status block items read back by loadConfig from the ItemStacks that createConfig serialized
	 * into config.yml.
	 */
	public static ItemStack offlineblock;
	public static ItemStack onlineblock;
	public static ItemStack wartungblock;
	/**
	 * One field per line of each sign state, with & already turned into §; placeholders such as
	 * {servername} are left in the text.
	 */
	public static String wartungline0,wartungline1,wartungline2,wartungline3,offlineline0,offlineline1,offlineline2,offlineline3,onlineline0,onlineline1,onlineline2,onlineline3;
	
	/**
	 * Reads the list again on every call; Bukkit's getStringList gives an empty list when the file
	 * or key is missing.
	 */
	public static List<String> animationList() {
		File file = new File("plugins/BungeeSignsv5", "animation.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		return cfg.getStringList("Animation");
	}
	
	/**
	 * Writes the default frames only when animation.yml does not exist; an existing file is left
	 * as it is, even without an Animation key.
	 */
	public static void createAnimation() {
		File file = new File("plugins/BungeeSignsv5", "animation.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (file.exists()) {
			return;
		} else {
			// Nine frames of eight squares each: frame n colours the first n squares &b and the
			// rest &8, so the fill runs from 0 to 8.
			List<String> animation = new ArrayList<String>();
			animation.add("&8■■■■■■■■");
			animation.add("&b■&8■■■■■■■");
			animation.add("&b■■&8■■■■■■");
			animation.add("&b■■■&8■■■■■");
			animation.add("&b■■■■&8■■■■");
			animation.add("&b■■■■■&8■■■");
			animation.add("&b■■■■■■&8■■");
			animation.add("&b■■■■■■■&8■");
			animation.add("&b■■■■■■■■");
			cfg.set("Animation", animation);
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True only after erstellenWartungGroup has set Extra.<group>.Erstellt; an unknown group reads
	 * as false.
	 */
	public static boolean isExistGroup(String group) {
		File file = new File("plugins/BungeeSignsv5", "wartungsigns.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (cfg.getBoolean("Extra." + group + ".Erstellt")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Members are kept in a top-level list keyed by the group name itself, the same list
	 * addWartungGroup and removeWartungGroup edit.
	 */
	public static boolean isInGroup(String servername, String group) {
		File file = new File("plugins/BungeeSignsv5", "wartungsigns.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (cfg.getStringList(group).contains(servername)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Finds the block a sign hangs on. For block type id 63 the holder is one block below;
	 * otherwise the data byte picks the offset, e.g. a sign at (10, 64, 10) with data 4 gives (11,
	 * 64, 10). Any other data value returns an unchanged clone.
	 */
	public static Location getSchildHalter(Location schildLoc) {
		Location halter = schildLoc.clone();
		if (schildLoc.getBlock().getTypeId() == 63) {
			halter.setY(halter.getY() - 1);
			return halter;
		} else {
			byte bdata = schildLoc.getBlock().getData();
			switch (bdata) {
			case 2:
				halter.setZ(halter.getZ() + 1);
				break;
			case 3:
				halter.setZ(halter.getZ() - 1);
				break;
			case 4:
				halter.setX(halter.getX() + 1);
				break;
			case 5:
				halter.setX(halter.getX() - 1);
				break;
			}
		}
		return halter;
	}
	
	public static void removeWartungGroup(String servername, String group) {
		// "Nichts" marks a server with no group, so nothing is removed for it; the check ignores
		// case.
		if (group.equalsIgnoreCase("Nichts")) return;
		// The server file is reset to no group and Wartung false before the group list is changed.
		setWartungServerName(servername, false, "Nichts");
		File file = new File("plugins/BungeeSignsv5", "wartungsigns.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		List<String> grouplist = cfg.getStringList(group);
		// List.remove drops only the first matching entry.
		grouplist.remove(servername);
		cfg.set(group, grouplist);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the server's group and clears its Wartung flag, then appends it; neither the group's
	 * existence nor an existing entry is checked, so adding twice lists the server twice.
	 */
	public static void addWartungGroup(String servername, String group) {
		setWartungServerName(servername, false, group);
		File file = new File("plugins/BungeeSignsv5", "wartungsigns.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		List<String> grouplist = cfg.getStringList(group);
		grouplist.add(servername);
		cfg.set(group, grouplist);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * False when the server file or its Wartung key is missing.
	 */
	public static boolean getWartungServerName(String servername) {
		File file = new File("plugins/BungeeSignsv5/Signs", servername + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		return cfg.getBoolean("Wartung");
	}
	
	/**
	 * Overwrites both keys and keeps the rest of the server file; saving writes the file even if
	 * it did not exist before.
	 */
	public static void setWartungServerName(String servername, boolean wartung, String group) {
		File file = new File("plugins/BungeeSignsv5/Signs", servername + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set("Wartung", wartung);
		cfg.set("WartungGroup", group);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * False for groups never switched on or never created.
	 */
	public static boolean getWartungGroup(String group) {
		File file = new File("plugins/BungeeSignsv5", "wartungsigns.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		return cfg.getBoolean("Extra." + group + ".Wartung");
	}
	
	/**
	 * Each listed server gets the flag and this group written to its own file, each saved on its
	 * own, before the group file itself is saved.
	 */
	public static void setWartungGroup(String group, boolean wartung) {
		File file = new File("plugins/BungeeSignsv5", "wartungsigns.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set("Extra." + group + ".Wartung", wartung);
		List<String> liste = cfg.getStringList(group);
		for (String servername : liste) {
			setWartungServerName(servername, wartung, group);
		}
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calling this again for an existing group empties its member list and resets its flag to
	 * false.
	 */
	public static void erstellenWartungGroup(String group) {
		File file = new File("plugins/BungeeSignsv5", "wartungsigns.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		List<String> grouplist = new ArrayList<String>();
		cfg.set(group, grouplist);
		cfg.set("Extra." + group + ".Wartung", false);
		cfg.set("Extra." + group + ".Erstellt", true);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks only that the file exists, not what it contains.
	 */
	public static boolean isExistServerConfig(String servername) {
		File file = new File("plugins/BungeeSignsv5/Signs", servername + ".yml");
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Gives 0 when the file or key is missing.
	 */
	public static int getPortFromServername(String servername) {
		File file = new File("plugins/BungeeSignsv5/Signs", servername + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		return cfg.getInt("Info.Port");
	}
	
	/**
	 * Gives null when the file or key is missing.
	 */
	public static String getIPFromServername(String servername) {
		File file = new File("plugins/BungeeSignsv5/Signs", servername + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		return cfg.getString("Info.IP");
	}
	
	public static void removeSign(String servername) {
		File file = new File("plugins/BungeeSignsv5/Signs", servername + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// The location must be read before the file is deleted below.
		Location loc = Config.getLocation(servername);
		removeLocationManager(loc);
		// removeWartungGroup rewrites the server file through setWartungServerName, so deleting
		// the file has to come after this call.
		Config.removeWartungGroup(servername, cfg.getString("WartungGroup"));
		file.delete();
		// Refreshes the sign updater once the server's files are gone.
		BungeeUpdate.loadUpdateSignServer();
	}
	
	/**
	 * Stores Wartung false, group "Nichts", the address and both the sign and block locations
	 * under Location.<servername>; keys already in the file are kept unless overwritten here.
	 */
	public static void createSign(String servername, String ip ,int port, Location sign, Location block) {
		File file = new File("plugins/BungeeSignsv5/Signs", servername + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set("Wartung", false);
		cfg.set("WartungGroup", "Nichts");
		cfg.set("Info.Servername", servername);
		cfg.set("Info.IP", ip);
		cfg.set("Info.Port", port);
		cfg.set("Location." + servername + ".World", sign.getWorld().getName());
		cfg.set("Location." + servername + ".X", sign.getX());
		cfg.set("Location." + servername + ".Y", sign.getY());
		cfg.set("Location." + servername + ".Z", sign.getZ());
		cfg.set("Location." + servername + ".PITCH", sign.getPitch());
		cfg.set("Location." + servername + ".YAW", sign.getYaw());
		cfg.set("Location." + servername + ".BlockWorld", block.getWorld().getName());
		cfg.set("Location." + servername + ".BlockX", block.getX());
		cfg.set("Location." + servername + ".BlockY", block.getY());
		cfg.set("Location." + servername + ".BlockZ", block.getZ());
		cfg.set("Location." + servername + ".BlockPITCH", block.getPitch());
		cfg.set("Location." + servername + ".BlockYAW", block.getYaw());
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Registers the sign location so getServerName can map it back to this server.
		addLocationManager(sign, servername);
		BungeeUpdate.loadUpdateSignServer();
	}
	
	/**
	 * The key is the text form of the Location, so only a Location giving the same string as the
	 * one passed to addLocationManager matches; unknown locations give "Nichts".
	 */
	public static String getServerName(Location loc) {
		File file = new File("plugins/BungeeSignsv5", "signlocations.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		String back = cfg.getString("Locations." + loc + ".Name");
		if (back == null) {
			return "Nichts";
		} else {
			return back;
		}
	}
	
	public static void removeLocationManager(Location loc) {
		File file = new File("plugins/BungeeSignsv5", "signlocations.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Setting the key to null removes the whole entry, Name included.
		cfg.set("Locations." + loc, null);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getServerName reads only the Name entry stored under this key.
	 */
	public static void addLocationManager(Location loc, String servername) {
		File file = new File("plugins/BungeeSignsv5", "signlocations.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set("Locations." + loc, loc);
		cfg.set("Locations." + loc + ".Name", servername);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Written only when signlayout.yml is absent; {servername}, {on}, {max}, {motd} and
	 * {animation} are left for the sign updater to fill in.
	 */
	public static void createSignLayout() {
		File layoutFile = new File("plugins/BungeeSignsv5","signlayout.yml");
		YamlConfiguration layoutCfg = YamlConfiguration.loadConfiguration(layoutFile);
		if (layoutFile.exists()) {
			return;
		} else {
			layoutCfg.set("Sign.Wartung.Line0", "&b■■■■■■■■■");
			layoutCfg.set("Sign.Wartung.Line1", "{servername}");
			layoutCfg.set("Sign.Wartung.Line2", "&bWartungen");
			layoutCfg.set("Sign.Wartung.Line3", "&b■■■■■■■■■");
			layoutCfg.set("Sign.Online.Line0", "{servername}");
			layoutCfg.set("Sign.Online.Line1", "&a{on}&8/&c{max}");
			layoutCfg.set("Sign.Online.Line2", "{motd}");
			layoutCfg.set("Sign.Online.Line3", "{animation}");
			layoutCfg.set("Sign.Offline.Line0", "&c■■■■■■■■■");
			layoutCfg.set("Sign.Offline.Line1", "{servername}");
			layoutCfg.set("Sign.Offline.Line2", "&cOffline");
			layoutCfg.set("Sign.Offline.Line3", "&c■■■■■■■■■");
			try {
				layoutCfg.save(layoutFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void createConfig() {
		File file = new File("plugins/BungeeSignsv5", "config.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (file.exists()) {
			// For an existing file only these two keys are added when missing, each saved on its
			// own; no other key is restored.
			if (cfg.get("Console.Info") == null) {
				cfg.set("Console.Info", true);
				try {
					cfg.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (cfg.get("Join.Info") == null) {
				cfg.set("Join.Info", true);
				try {
					cfg.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return;
		} else {
			cfg.set("Message.Prefix", "&8» &bBungeeSigns &8× &7");
			cfg.set("Message.NoPerm", "Dafür hast du keine &cRechte&8!");
			cfg.set("Message.Color", "&b");
			cfg.set("Permission.CMD", "BungeeSigns.Command");
			cfg.set("Permission.Break", "BungeeSigns.Break");
			cfg.set("Console.Info", true);
			cfg.set("Join.Info", true);
			// All three status blocks use the same material with a different durability value; the
			// ItemStacks are serialized into the file and read back with getItemStack.
			ItemStack online = new ItemStack(Material.getMaterial(159));
			online.setDurability((short) 13);
			ItemStack offline = new ItemStack(Material.getMaterial(159));
			offline.setDurability((short) 14);
			ItemStack wartung = new ItemStack(Material.getMaterial(159));
			wartung.setDurability((short) 9);
			cfg.set("Block.Online", online);
			cfg.set("Block.Offline", offline);
			cfg.set("Block.Wartung", wartung);
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every & becomes §, including one not followed by a colour code. A missing string key makes
	 * getString return null and the replace call throw, which is why both files must be created
	 * first.
	 */
	public static void loadConfig() {
		File file = new File("plugins/BungeeSignsv5", "config.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		File layoutFile = new File("plugins/BungeeSignsv5", "signlayout.yml");
		YamlConfiguration layoutCfg = YamlConfiguration.loadConfiguration(layoutFile);
		
		infoConsole = cfg.getBoolean("Console.Info");
		joinMessage = cfg.getBoolean("Join.Info");
		wartungline0 = layoutCfg.getString("Sign.Wartung.Line0").replace("&", "§");
		wartungline1 = layoutCfg.getString("Sign.Wartung.Line1").replace("&", "§");
		wartungline2 = layoutCfg.getString("Sign.Wartung.Line2").replace("&", "§");
		wartungline3 = layoutCfg.getString("Sign.Wartung.Line3").replace("&", "§");
		onlineline0 = layoutCfg.getString("Sign.Online.Line0").replace("&", "§");
		onlineline1 = layoutCfg.getString("Sign.Online.Line1").replace("&", "§");
		onlineline2 = layoutCfg.getString("Sign.Online.Line2").replace("&", "§");
		onlineline3 = layoutCfg.getString("Sign.Online.Line3").replace("&", "§");
		offlineline0 = layoutCfg.getString("Sign.Offline.Line0").replace("&", "§");
		offlineline1 = layoutCfg.getString("Sign.Offline.Line1").replace("&", "§");
		offlineline2 = layoutCfg.getString("Sign.Offline.Line2").replace("&", "§");
		offlineline3 = layoutCfg.getString("Sign.Offline.Line3").replace("&", "§");
		prefix = cfg.getString("Message.Prefix").replace("&", "§");
		noperm = cfg.getString("Message.NoPerm").replace("&", "§");
		color = cfg.getString("Message.Color").replace("&", "§");
		commandPerms = cfg.getString("Permission.CMD");
		breakPerms = cfg.getString("Permission.Break");
		// getItemStack gives null when a block key is missing.
		onlineblock = cfg.getItemStack("Block.Online");
		offlineblock = cfg.getItemStack("Block.Offline");
		wartungblock = cfg.getItemStack("Block.Wartung");
	}
	
	/**
	 * Rebuilds the saved holder block location; Bukkit.getWorld gives null when that world is not
	 * loaded, so the Location then has no world.
	 */
	public static Location getBlockLocation(String servername) {
		File file = new File("plugins/BungeeSignsv5/Signs", servername + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		World world = Bukkit.getWorld(cfg.getString("Location." + servername + ".BlockWorld"));
		double x = cfg.getDouble("Location." + servername + ".BlockX");
		double y = cfg.getDouble("Location." + servername + ".BlockY");
		double z = cfg.getDouble("Location." + servername + ".BlockZ");
		// Yaw and pitch were saved as floats and come back as doubles, so they are cast down.
		float yaw = (float) cfg.getDouble("Location." + servername + ".BlockYAW");
		float pitch = (float) cfg.getDouble("Location." + servername + ".BlockPITCH");
		Location loc = new Location(world, x, y, z, yaw, pitch);
		return loc;
	}
	
	/**
	 * Same as getBlockLocation but for the sign itself, using the keys without the Block prefix.
	 */
	public static Location getLocation(String servername) {
		File file = new File("plugins/BungeeSignsv5/Signs", servername + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		World world = Bukkit.getWorld(cfg.getString("Location." + servername + ".World"));
		double x = cfg.getDouble("Location." + servername + ".X");
		double y = cfg.getDouble("Location." + servername + ".Y");
		double z = cfg.getDouble("Location." + servername + ".Z");
		float yaw = (float) cfg.getDouble("Location." + servername + ".YAW");
		float pitch = (float) cfg.getDouble("Location." + servername + ".PITCH");
		Location loc = new Location(world, x, y, z, yaw, pitch);
		return loc;
	}
	
}

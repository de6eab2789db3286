// Stand-in for the Bukkit server API: a player whose messages, sounds and plugin messages the
// server prints as "[NAME] ...".
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<>();

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	/** Called by the host. Permission names are not case-sensitive. */
	public void addPermission(String node) {
		permissions.add(node.toLowerCase());
	}

	public boolean hasPermission(String node) {
		return node != null && permissions.contains(node.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		server.getOut().println("[" + name + "] " + message);
	}

	public EntityType getType() {
		return EntityType.PLAYER;
	}

	/** Players stand at the world's spawn. */
	public Location getLocation() {
		return new Location(server.getWorld("world"), 0, 64, 0);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.getOut().println("[" + name + "] sound " + sound);
	}

	/** Refuses a channel the plug-in has not registered for outgoing messages. */
	public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
		if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Channel " + channel + " is not registered for outgoing messages");
		}
		StringBuilder text = new StringBuilder("[" + name + "] plugin message " + channel + ":");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			while (in.available() > 0) {
				text.append(' ').append(in.readUTF());
			}
		} catch (IOException e) {
			text.append(" (unreadable rest)");
		}
		server.getOut().println(text);
	}
}

/*
 * When the Config.joinMessage flag is set, each joining player gets one chat line naming the
 * plugin and its version from the plugin description. Otherwise nothing happens.
 */
package de.dorralin.signs.list;

import de.dorralin.signs.main.Main;
import de.dorralin.signs.utils.Config;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinList implements Listener {
	
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if(Config.joinMessage) {
			Player p = e.getPlayer();
			p.sendMessage(Config.prefix+"This Server uses §bBungeeSigns §7from Nachtfalke§8! §7v"+Config.color+Main.getInstance().getDescription().getVersion());
		}
	}

}

/*
 * Protects registered server signs. When a wall or standing sign is broken, Config maps its
 * location to a server name, and the break either passes, is cancelled, or removes that server's
 * entry.
 */
package de.dorralin.signs.list;

import de.dorralin.signs.utils.Config;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class SignBreak implements Listener {
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if(e.getBlock().getType() == Material.WALL_SIGN || e.getBlock().getType() == Material.SIGN_POST) { 
			String servername = Config.getServerName(e.getBlock().getState().getLocation());
			// A name of "Nichts", in any case, lets the break go ahead untouched.
			if(servername.equalsIgnoreCase("Nichts")) {
				return;
			}
			// Without Config.breakPerms the event is cancelled so the sign stays. With it, the
			// entry is removed through Config.removeSign while the block breaks.
			if(!(e.getPlayer().hasPermission(Config.breakPerms))) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Config.prefix+Config.noperm);
				return;
			}
			Config.removeSign(servername);
			Player p = e.getPlayer();
			p.sendMessage(Config.prefix+"§aErfolgreich ein BungeeSigns entfernt§8!");
		}
	}
}

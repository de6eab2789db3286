/*
 * On a right-click on a wall or standing sign, looks up the server name that Config holds for the
 * sign's location. It sends the player there through PingServer.sendPlayerServer unless that
 * server is flagged for maintenance.
 */
package de.dorralin.signs.list;

import de.dorralin.signs.utils.Config;
import de.dorralin.signs.utils.PingServer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignInteract implements Listener {
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getType() != null) {
			if(e.getPlayer().getType() == EntityType.PLAYER) {
				if(e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN_POST) {
					Player p = e.getPlayer();
					String servername = Config.getServerName(e.getClickedBlock().getLocation().getBlock().getState().getLocation());
					// A name of "Nichts", in any case, leaves the click to normal handling.
					if(servername.equalsIgnoreCase("Nichts")) {
						return;
					}
					// The maintenance check comes before the transfer, so a flagged server yields
					// only the notice and no send.
					if(Config.getWartungServerName(servername)) {
						p.sendMessage(Config.prefix+"Dieser "+Config.color+"BungeeServer §7ist zurzeit in §cWartungsarbeiten§8!");
						return;
					}
					// The transfer request goes out first. The chat line and the teleport sound
					// follow without waiting for any result.
					PingServer.sendPlayerServer(p, servername);
					p.sendMessage(Config.prefix+"Du wirst auf §8'"+Config.color+servername+"§8' §7gesendet§8...");
					p.playSound(p.getLocation(), Sound.ENDERMAN_TELEPORT, 1, 1);
				}
			}
		}
	}

}

/*
 * Turns a sign whose first line reads [BungeeSigns], in any case, into a server sign. Line two is
 * the address, line three the port and line four the server name. Config.createSign stores them
 * with the sign's location and the getSchildHalter result for that location.
 */
package de.dorralin.signs.list;

import de.dorralin.signs.utils.Config;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignChangeList implements Listener {
	
	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		if(e.getLine(0) != null && e.getLine(0).equalsIgnoreCase("[BungeeSigns]")) {
			if(e.getLine(0) != null && e.getLine(1) != null && e.getLine(2) != null && e.getLine(3) != null) {
				Player p = e.getPlayer();
				try {
					String ip = e.getLine(1);
					// A non-numeric port such as "abc" throws NumberFormatException, which the
					// catch below turns into an error message. "25565" parses to 25565.
					Integer port = Integer.parseInt(e.getLine(2));
					String servername = e.getLine(3);
					// Server names already in Config are rejected, so a name is only ever created
					// from one sign.
					if(!(Config.isExistServerConfig(servername))) {
						Config.createSign(servername, ip, port, e.getBlock().getLocation(), Config.getSchildHalter(e.getBlock().getLocation()));
						p.sendMessage(Config.prefix+"§aDein BungeeSigns wurde erfolgreich erstellt§8!");
						p.sendMessage(Config.prefix+"Informationen§8:");
						p.sendMessage(Config.prefix+"IP§8: "+Config.color+ip);
						p.sendMessage(Config.prefix+"Port§8: "+Config.color+port);
						p.sendMessage(Config.prefix+"Servername§8: "+Config.color+servername);
						p.sendMessage(Config.prefix+"Wartungsarbeiten§8: "+Config.color+"false");
						p.sendMessage(Config.prefix+"Wartung-Gruppe§8: "+Config.color+"Keine");
						// The typed text is swapped for placeholder lines. Because the event's
						// lines become the sign's text, the raw address and port never appear on
						// it.
						e.setLine(0, "");
				    	e.setLine(1, "Update...");
				    	e.setLine(2, "Update...");
				    	e.setLine(3, "");
					} else {
						p.sendMessage(Config.prefix+"§cDieses BungeeSigns gibt es schon§8! §8("+Config.color+servername+"§8)");
						return;
					}
				} catch(Exception e1) {
					p.sendMessage(Config.prefix+"§cDein Schild hat einen Fehler!");
					return;
				}
				 
			}
		}
	}

}

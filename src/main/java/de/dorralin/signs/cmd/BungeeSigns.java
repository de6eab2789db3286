/*
 * Handles the admin command for maintenance groups and reloading. A player sender with
 * Config.commandPerms gets a subcommand chosen by argument count and first argument, and each
 * subcommand works through static Config helpers that hold the groups, server names and message
 * texts. Non-player senders and players without permission end with true, so Bukkit adds no usage
 * text. Any path that reaches the end returns false, which makes Bukkit print the command's usage.
 */
package de.dorralin.signs.cmd;

import de.dorralin.signs.main.Main;
import de.dorralin.signs.utils.BungeeUpdate;
import de.dorralin.signs.utils.Config;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BungeeSigns implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			if(p.hasPermission(Config.commandPerms)) {
				// With no arguments the usage lines are sent, and control then falls past the
				// length checks to the final return false.
				if(args.length == 0) {
					p.sendMessage(Config.prefix+"Verwende §8× /§7BungeeSigns "+Config.color+"reload");
					p.sendMessage(Config.prefix+"Verwende §8× /§7BungeeSigns wartung §8<"+Config.color+"Gruppennamen§8>");
					p.sendMessage(Config.prefix+"Verwende §8× /§7BungeeSigns erstellen §8<"+Config.color+"Gruppennamen§8>");
					p.sendMessage(Config.prefix+"Verwende §8× /§7BungeeSigns add §8<"+Config.color+"Gruppennamen§8> §8<"+Config.color+"Servername§8>");
					p.sendMessage(Config.prefix+"Verwende §8× /§7BungeeSigns remove §8<"+Config.color+"Gruppennamen§8> §8<"+Config.color+"Servername§8>");
		    }
		    // "remove" and "add" both need exactly three arguments, e.g. "/bungeesigns add lobby
		    // Lobby-1". The group must already exist before membership is checked.
		    if(args.length == 3) {
		    	if(args[0].equalsIgnoreCase("remove")) {
		    		String gruppe = args[1];
		    		if(!(Config.isExistGroup(gruppe))) {
		    			p.sendMessage(Config.prefix+"§cDiese Wartungsgruppe gibt es nicht§8!");
		    			return true;
		    		}
		    		String servername = args[2];
		    		// Remove requires the server to be in the group and add requires it not to be,
		    		// so neither Config call runs on a state that is already in place.
		    		if(!(Config.isInGroup(servername, gruppe))) {
		    			p.sendMessage(Config.prefix+"§cDieser Servername ist nicht in dieser Wartungsgruppe§8!");
		    			return true;
		    		}
		    		Config.removeWartungGroup(servername, gruppe);
		    		p.sendMessage(Config.prefix+"Du hast §8'"+Config.color+servername+"§8' §7die Wartungsgruppe §8'"+Config.color+gruppe+"§8' §7entfernt§8!");
		    	}
		    	if(args[0].equalsIgnoreCase("add")) {
		    		String gruppe = args[1];
		    		if(!(Config.isExistGroup(gruppe))) {
		    			p.sendMessage(Config.prefix+"§cDiese Wartungsgruppe gibt es nicht§8!");
		    			return true;
		    		}
		    		String servername = args[2];
		    		if(Config.isInGroup(servername, gruppe)) {
		    			p.sendMessage(Config.prefix+"§cDieser Servername ist schon in der Wartungsgruppe§8!");
		    			return true;
		    		}
		    		Config.addWartungGroup(servername, gruppe);
		    		p.sendMessage(Config.prefix+"Du hast §8'"+Config.color+servername+"§8' §7die Wartungsgruppe §8'"+Config.color+gruppe+"§8' §7hinzugefügt§8!");
		    	}
		    }
		    	// With two arguments, "wartung" flips the stored maintenance flag of an existing
		    	// group: true becomes false and false becomes true.
		    	if(args.length == 2) {
		    		if(args[0].equalsIgnoreCase("wartung")) {
		    			String gruppe = args[1];
		    			if(!(Config.isExistGroup(gruppe))) {
		    				p.sendMessage(Config.prefix+"§cDiese Wartungsgruppe gibt es nicht§8!");
		    				return true;
		    			}
		    			if(Config.getWartungGroup(gruppe)) {
		    				Config.setWartungGroup(gruppe, false);
			    			p.sendMessage(Config.prefix+"Der Wartungsmodus für die Gruppe §8'"+Config.color+gruppe+"§8' §7wurde §cdeaktiviert§8!");
			    			
		    			} else {
		    				Config.setWartungGroup(gruppe, true);
			    			p.sendMessage(Config.prefix+"Der Wartungsmodus für die Gruppe §8'"+Config.color+gruppe+"§8' §7wurde §aaktiviert§8!");
		    			}
		    		}
		    		if(args[0].equalsIgnoreCase("erstellen")) {
		    			String gruppennamen = args[1];
		    			// An existing name is refused, so erstellenWartungGroup never runs over a
		    			// group that is already stored.
		    			if(Config.isExistGroup(gruppennamen)) {
		    				p.sendMessage(Config.prefix+"§cDiese Wartungsgruppe gibt es schon§8!");
		    				return true;
		    			}
		    			Config.erstellenWartungGroup(gruppennamen);
		    			p.sendMessage(Config.prefix+"Du hast die Wartungsgruppe §8'"+Config.color+gruppennamen+"§8' §7erstellt§8!");
		    		}
		    	}
		    	if(args.length == 1) {
		    		if(args[0].equalsIgnoreCase("reload")) {
		    			// The config is reloaded first and the sign servers second, through
		    			// BungeeUpdate. Both success messages are sent once the two calls return.
		    			Config.loadConfig();
			    		BungeeUpdate.loadUpdateSignServer();
			    		p.sendMessage(Config.prefix+"§aDie Config wurde erfolgreich neugeladen§8!");
			    		p.sendMessage(Config.prefix+"§aAlle Signs wurden erfolgreich neugeladen§8!");
		    		}
		    	} 
		    } else { 
		    	// Players lacking Config.commandPerms get the no-permission text and a credit line
		    	// that carries the plugin version from its description.
		    	p.sendMessage(Config.prefix+Config.noperm);
		    	p.sendMessage(Config.prefix+"Coded by Nachtfalke§8! §bv"+Main.getInstance().getDescription().getVersion());
		    	return true;
		    }
		} else {
			return true;
		}
		return false;
	}

}

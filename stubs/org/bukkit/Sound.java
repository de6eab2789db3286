// Stand-in for the Bukkit server API: the sound the plug-in plays.
package org.bukkit;

public enum Sound {
	ENDERMAN_TELEPORT
}

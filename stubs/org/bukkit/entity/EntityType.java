// Stand-in for the Bukkit server API: only the entity type the plug-in checks.
package org.bukkit.entity;

public enum EntityType {
	PLAYER
}

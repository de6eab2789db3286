// Stand-in for the Bukkit server API: only the action the plug-in checks.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}

// Stand-in for the Bukkit server API: only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {

	protected final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public Location getLocation() {
		return block.getLocation();
	}
}

// Stand-in for the Bukkit server API: a block with its material, data value and, for a sign, its
// four lines.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	final String[] lines = {"", "", "", ""};

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public byte getData() {
		return data;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** A snapshot: for a sign, a Sign whose lines reach the block on update. */
	public BlockState getState() {
		return type == Material.WALL_SIGN || type == Material.SIGN_POST ? new Sign(this) : new BlockState(this);
	}

	/** Sets the block and clears its sign lines; false for an unknown id. */
	public boolean setTypeIdAndData(int typeId, byte data, boolean applyPhysics) {
		Material material = Material.getMaterial(typeId);
		if (material == null) {
			return false;
		}
		this.type = material;
		this.data = data;
		Arrays.fill(lines, "");
		return true;
	}

	public String getLine(int index) {
		return lines[index];
	}
}

// Stand-in for the Bukkit server API: the materials used, with their 1.8 numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), SIGN_POST(63), WALL_SIGN(68), STAINED_CLAY(159);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Null for an id that is not listed here. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}

// Stand-in for a Bukkit world: flat, solid below y 64, air above, spawn at 0, 64, 0.
package org.bukkit;

import org.bukkit.block.Block;

public class World
{
	private final String name;

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public Location getSpawnLocation() { return new Location(this, 0, 64, 0, 0, 0); }

	public Block getBlockAt(Location location) { return new Block(location.getY() < 64 ? Material.STONE : Material.AIR); }
}

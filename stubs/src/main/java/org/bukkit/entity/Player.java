// Stand-in for Bukkit's Player: a sender with permissions and a location.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
	private final String name;
	private final List<String> permissions;
	private Location location;

	public Player(String name, List<String> permissions, Location location)
	{
		this.name = name;
		this.permissions = permissions;
		this.location = location;
	}

	public void sendMessage(String message) { System.out.println("to " + name + ": " + message); }

	/**
	 * Only permissions given at join count; Bukkit also weighs operator status and plugin.yml
	 * defaults.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }

	public Location getLocation() { return location; }

	public World getWorld() { return location.getWorld(); }

	public void teleport(Location location)
	{
		System.out.println(name + " teleported to " + location);
		this.location = location;
	}
}

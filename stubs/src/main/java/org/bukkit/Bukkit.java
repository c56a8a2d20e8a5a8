// Stand-in for Bukkit's static entry point.
package org.bukkit;

import org.bukkit.command.CommandSender;

public class Bukkit
{
	public static CommandSender getConsoleSender() { return new CommandSender(); }
}

// Stand-in for Bukkit's CommandSender; as such it is the console, which may do all.
package org.bukkit.command;

public class CommandSender
{
	public void sendMessage(String message) { System.out.println(message); }

	public boolean hasPermission(String permission) { return true; }
}

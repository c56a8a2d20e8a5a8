// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor
{
	DARK_GREEN('2'), DARK_RED('4');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }

	public static String translateAlternateColorCodes(char alternate, String text)
	{
		// Only lowercase codes are replaced here; Bukkit also accepts uppercase ones and
		// lowercases them.
		return text.replaceAll(alternate + "(?=[0-9a-fk-or])", "\u00a7");
	}
}

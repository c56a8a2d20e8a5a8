// Stand-in for the Minecraft server: loads the plugin that plugin.yml names and reads console lines.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, ?> description;
	private final JavaPlugin plugin;

	public Server(File pluginsFolder, String... worldNames) throws Exception
	{
		for(String name : worldNames)
		{
			worlds.put(name, new World(name));
		}
		description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public World getWorld(String name) { return worlds.get(name); }

	public PluginManager getPluginManager() { return pluginManager; }

	/**
	 * An unknown name throws here, unlike Bukkit, which returns null.
	 */
	public Player getPlayer(String name) { return Objects.requireNonNull(players.get(name), "No player named " + name); }

	// A line that fails prints its error and the console goes on.
	public void console(Scanner in)
	{
		while(in.hasNextLine())
		{
			String[] words = in.nextLine().trim().split(" +");
			try
			{
				if(words[0].equals("join"))
				{
					Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length), worlds.values().iterator().next().getSpawnLocation());
					players.put(words[1], player);
					pluginManager.callEvent(new PlayerJoinEvent(player));
				}
				else if(words[0].equals("tp"))
				{
					getPlayer(words[1]).teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
							Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7])));
				}
				else
				{
					boolean console = words[0].startsWith("/");
					CommandSender sender = console ? Bukkit.getConsoleSender() : getPlayer(words[0]);
					String name = words[console ? 0 : 1].substring(1);
					if(!((Map<?, ?>) description.get("commands")).containsKey(name))
					{
						throw new IllegalArgumentException("Unknown command /" + name);
					}
					// The result of onCommand is dropped; Bukkit sends the usage text from
					// plugin.yml when it is false.
					plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, console ? 1 : 2, words.length));
				}
			}
			catch(Exception e)
			{
				System.out.println("Error: " + e);
			}
		}
	}

	public static void main(String[] args) throws Exception
	{
		new Server(new File("plugins"), args.length > 0 ? args : new String[] {"world"}).console(new Scanner(System.in));
	}
}

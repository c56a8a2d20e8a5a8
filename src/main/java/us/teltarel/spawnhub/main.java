/*
 * A Bukkit plugin that sends players to a spawn point stored in config.yml, on join and through
 * the spawnhub spawn subcommand. installSettings copies the Spawn section and General.SafeTeleport
 * into fields, both at enable time and after every setspawn, so teleport reads only those cached
 * fields and never the file. The setspawn subcommand writes new values to the config, saves and
 * reloads it, then calls installSettings to refresh the fields.
 */
package us.teltarel.spawnhub;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener
{

	
	/**
	 * Cached by installSettings, and left at their previous values when the configured world name
	 * is null or empty.
	 */
	private double X;
	private double Y;
	private double Z;
	private float YAW;
	private float PITCH;
	/**
	 * Null until installSettings reads a non-empty world name, and also null when the server has
	 * no loaded world of that name; teleport then falls back to the player's own world spawn.
	 */
	private World world;
	/**
	 * False when General.SafeTeleport is absent, because getBoolean defaults to false.
	 */
	private boolean safeteleport;
	
	
	public void onEnable()
	{
		getServer().getPluginManager().registerEvents(this, this);
		installSettings();
	}
	
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event)
	{
		Player p = event.getPlayer();
		// Players with the bypass permission stay where they logged in.
		if(!p.hasPermission("spawnhub.bypass.spawn"))
		{
			this.teleport(p);
		}
	}
	
	public void teleport(Player player)
	{
		if(world != null)
		{
			if(safeteleport)
			{
				// Scans upward one block at a time from the stored Y until the feet block and the
				// head block are both air. For example, with Y=64, solid blocks at 64 and 65 and
				// air at 66 and 67, the loop stops at a count of 2 and teleports to Y=66.
				boolean safeTeleportCheck	= true;
				int safeTeleportCount		= 0;
				Location loc				= new Location(world, X, Y, Z, YAW, PITCH);
				
				while(safeTeleportCheck)
				{
					// If more then 255 blocks high put one block on top of the player.
					if(Y+safeTeleportCount + 1 < 256)
					{
						loc = new Location(world, X, Y+safeTeleportCount, Z, YAW, PITCH);
						Location loc2 = new Location(world, X, Y+safeTeleportCount+1, Z, YAW, PITCH);
						Material b = loc.getBlock().getType();
						Material b2 = loc2.getBlock().getType();
						
						if(b == Material.AIR && b2 == Material.AIR)
						{
							safeTeleportCheck = false;
						}
						else
						{
							safeTeleportCount++;
						}
					}
					else
					{
						// With Y=254 and solid blocks at 254 and 255, the count reaches 1, then
						// 254+1+1 is not below 256, so the player is placed at Y=256 without
						// checking.
						loc = new Location(world, X, Y+safeTeleportCount+1, Z, YAW, PITCH);
						safeTeleportCheck = false;
					}
				}
				
				player.teleport(loc);
			}
			else
			{
				Location loc = new Location(world, X, Y, Z, YAW, PITCH);
				player.teleport(loc);
			}
		}
		else
		{
			player.teleport(player.getWorld().getSpawnLocation());
		}
	}
	
	/**
	 * Every branch returns true, so Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args)
	{
		// spawnhub command
		if(cmd.getName().equalsIgnoreCase("spawnhub"))
		{
			// Console message result
			if(!(sender instanceof Player))
			{
				Bukkit.getConsoleSender().sendMessage("This command can only be run by a player.");
				return true;
			}
			
			// Help message
			if(args.length < 1)
			{
				HelpMessage((Player) sender);
				return true;
			}
			
			// Setspawn command
			if(args[0].equalsIgnoreCase("setspawn"))
			{
				if(!sender.hasPermission("spawnhub.setspawn"))
				{
					sender.sendMessage(ChatColor.DARK_RED+"Permission denied!");
					return true;
				}
				
				// Shadows the world field; only a name is kept here, and installSettings resolves
				// it later.
				String world;
				double x;
				double y;
				double z;
				float yaw;
				float pitch;
				
				try
				{
				// No arguments. Get player location, add the values to world,x,y,z,yaw,pitch
				if(args.length == 1)
				{
					Location playerLoc = ((Player)sender).getLocation();
					world = playerLoc.getWorld().getName();
					x = playerLoc.getX();
					y = playerLoc.getY();
					z = playerLoc.getZ();
					yaw = playerLoc.getYaw();
					pitch = playerLoc.getPitch();
				}
				// Set world with player current world, set yaw to players current yaw.
				else if(args.length == 4)
				{
					Location playerLoc = ((Player)sender).getLocation();
					world = playerLoc.getWorld().getName();
					// Three coordinates in the player's current world, keeping the player's
					// current facing.
					x = Double.parseDouble(args[1]);
					y = Double.parseDouble(args[2]);
					z = Double.parseDouble(args[3]);
					yaw = playerLoc.getYaw();
					pitch = playerLoc.getPitch();
				}
				// Get yaw and pitch from player
				else if(args.length == 5)
				{
					Location playerLoc = ((Player)sender).getLocation();
					// The world name is stored as typed and not checked; an unknown name makes the
					// world field null after installSettings.
					world = args[1];
					x = Double.parseDouble(args[2]);
					y = Double.parseDouble(args[3]);
					z = Double.parseDouble(args[4]);
					yaw = playerLoc.getYaw();
					pitch = playerLoc.getPitch();
				}
				// Set world with players world
				else if(args.length == 6)
				{
					Location playerLoc = ((Player)sender).getLocation();
					world = playerLoc.getWorld().getName();
					x = Double.parseDouble(args[1]);
					y = Double.parseDouble(args[2]);
					z = Double.parseDouble(args[3]);
					// Float.valueOf also throws NumberFormatException on bad input, so the catch
					// below covers it.
					yaw = Float.valueOf(args[4].trim()).floatValue();
					pitch = Float.valueOf(args[5].trim()).floatValue();
				}
				// Set everything
				else if(args.length == 7)
				{
					world = args[1];
					x = Double.parseDouble(args[2]);
					y = Double.parseDouble(args[3]);
					z = Double.parseDouble(args[4]);
					yaw = Float.valueOf(args[5].trim()).floatValue();
					pitch = Float.valueOf(args[6].trim()).floatValue();
				}
				// Help message
				else
				{
					HelpMessage((Player) sender);
					return true;
				}
				}
				catch(NumberFormatException e)
				{
					// Any unparsable number shows the help and leaves the config unchanged.
					HelpMessage((Player) sender);
					return true;
				}
				
				getConfig().set("Spawn.World", world);
				getConfig().set("Spawn.X", x);
				getConfig().set("Spawn.Y", y);
				getConfig().set("Spawn.Z", z);
				getConfig().set("Spawn.Yaw", yaw);
				getConfig().set("Spawn.Pitch", pitch);
				
				sender.sendMessage(ChatColor.DARK_GREEN+"Spawn point set");
				
				// Saving, reloading and reinstalling must happen in this order, so the cached
				// fields pick up the new spawn.
				saveConfig();
				reloadConfig();
				installSettings();
					
				return true;
			}
			else if(args[0].equalsIgnoreCase("spawn"))
			{
				if(!sender.hasPermission("spawnhub.spawn"))
				{
					sender.sendMessage(ChatColor.DARK_RED+"Permission denied!");
					return true;
				}
				// Falls through to the final return true.
				this.teleport((Player) sender);
			}
			else
			{
				HelpMessage((Player) sender);
				return true;
			}	
		}
		return true;
	}
	
	public void HelpMessage(Player pl)
	{
		String message = "&6#####################################################\n"+
						 "&6#                                                                             &6#\n"+
						 "&6# &2Spawn Hub                                                               &6#\n"+
						 "&6#                                                                             &6#\n"+
						 "&6# &4/spawnhub setspawn &7[world] [X] [Y] [Z]                          &6#\n"+
						 "&6# &4/spawnhub setspawn &7[world] [X] [Y] [Z] [Yaw] [Pitch]          &6#\n"+
						 "&6# &4/spawnhub setspawn &7[X] [Y] [Z]                                    &6#\n"+
						 "&6# &4/spawnhub setspawn &7[X] [Y] [Z] [Yaw] [Pitch]                    &6#\n"+
						 "&6#                                                                             &6#\n"+
						 "&6# &4/spawnhub spawn                                                      &6#\n"+
						 "&6#                                                                             #\n"+
						 "&6#####################################################\n";
		// Turns the & codes into Bukkit colour codes before sending.
		message = ChatColor.translateAlternateColorCodes('&', message);
		
		// Players without spawnhub.help get a denial here, even when they reached this method
		// through malformed setspawn arguments.
		if(pl.hasPermission("spawnhub.help"))
		{
			pl.sendMessage(message);
		}
		else
		{
			pl.sendMessage(ChatColor.DARK_RED+"Permission denied!");
		}
	}
	
	public void installSettings()
	{
		// Install config and save
		saveDefaultConfig();
		FileConfiguration load = getConfig();
		load.options().copyDefaults(true);
		saveConfig();
		boolean error = false;
		try 
		{
			// A write failure is only logged, and loading carries on with the values in memory.
			load.save(new File(getDataFolder(), "config.yml"));
		}
		catch (IOException e)
		{
			getLogger().log(Level.SEVERE, null, e);
		}

		// Load settings from config and set it
		double setX = load.getDouble("Spawn.X");
		double setY = load.getDouble("Spawn.Y");
		double setZ = load.getDouble("Spawn.Z");
		double setYAW = load.getDouble("Spawn.Yaw");
		double setPITCH = load.getDouble("Spawn.Pitch");
		String setWorld = load.getString("Spawn.World");
		
		// A null or empty world name skips the update and logs the warning.
		if (!(setWorld == null) && !setWorld.equals("")) 
    	{
			world = this.getServer().getWorld(setWorld);
			X = setX;
			Y = setY;
			Z = setZ;
			YAW = (float) setYAW;
			PITCH = (float) setPITCH;
    	}
		else 
    	{
			error = true;
    	}
    	if (error == true) 
    	{
    		getLogger().warning("Config is broken please fix!");
    	}
    	else 
    	{
    		getLogger().info("Config is installed!");
    	}
    	
    	// Read even when the spawn section is broken, so the safe-teleport setting still changes.
    	safeteleport = load.getBoolean("General.SafeTeleport");
	}
}

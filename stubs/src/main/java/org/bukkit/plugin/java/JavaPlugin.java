// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin
{
	private Server server;
	private File dataFolder;
	private File configFile;
	private FileConfiguration config;

	public void init(Server server, File dataFolder)
	{
		this.server = server;
		this.dataFolder = dataFolder;
		configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer() { return server; }

	public File getDataFolder() { return dataFolder; }

	public Logger getLogger() { return Logger.getLogger(dataFolder.getName()); }

	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			reloadConfig();
		}
		return config;
	}

	// The data folder's config.yml over the bundled one as defaults.
	public void reloadConfig()
	{
		// A missing config.yml throws here; Bukkit instead loads it empty over the bundled
		// defaults.
		try(InputStream in = new FileInputStream(configFile);
				InputStream bundled = getClass().getResourceAsStream("/config.yml"))
		{
			config = new FileConfiguration(new Yaml().load(in), new Yaml().load(bundled));
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig()
	{
		try
		{
			// Bukkit logs a failed save instead of throwing.
			getConfig().save(configFile);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig()
	{
		dataFolder.mkdirs();
		try(InputStream bundled = getClass().getResourceAsStream("/config.yml"))
		{
			if(!configFile.exists())
			{
				Files.copy(bundled, configFile.toPath());
			}
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}

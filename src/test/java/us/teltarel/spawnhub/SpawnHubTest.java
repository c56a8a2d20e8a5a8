/*
 * Runs the plugin end to end on the stub server and checks what it prints. Each test writes an
 * optional config.yml into a temporary folder, builds a Server that loads and enables the plugin
 * named in plugin.yml, then types console lines. Messages, teleports and console errors all go to
 * System.out, so the assertions compare that text, color codes included.
 */
package us.teltarel.spawnhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpawnHubTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;
	private File config;

	// Starts the server, with this config.yml when one is given.
	private void start(String configText) throws Exception
	{
		// The stub server names the data folder after the name in plugin.yml, so this path holds
		// only while that name is SpawnHub.
		config = new File(folder.getRoot(), "SpawnHub/config.yml");
		if(configText != null)
		{
			config.getParentFile().mkdirs();
			Files.writeString(config.toPath(), configText);
		}
		// Joining players start at the first world's spawn, here world 0, 64, 0.
		server = new Server(folder.getRoot(), "world", "nether");
	}

	// Types lines at the console and returns what was printed.
	private String type(String lines)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		server.console(new Scanner(lines));
		System.setOut(out);
		return printed.toString();
	}

	@Test
	public void enableFillsTheConfigFromTheDefaults() throws Exception
	{
		start("Spawn:\n  World: nether\n");
		assertTrue(Files.readString(config.toPath()).contains("SafeTeleport: true"));
	}

	@Test
	public void joinSendsPlayersToTheSpawnUnlessTheyBypass() throws Exception
	{
		start("Spawn:\n  World: nether\n  X: 5\n  Y: 51\n");
		// Y 51 is inside the stub's ground below 64, and alex lands at 64, with the unset Z, yaw
		// and pitch shown as 0; bob holds the bypass permission and prints nothing.
		assertEquals("alex teleported to nether 5.0 64.0 0.0 0.0 0.0\n", type("join alex\njoin bob spawnhub.bypass.spawn"));
	}

	@Test
	public void setspawnSavesAndAppliesEachForm() throws Exception
	{
		start(null);
		type("join alex spawnhub.setspawn spawnhub.help\ntp alex nether 1.5 70 2.5 45 10");
		String set = "to alex: \u00a72Spawn point set\nbob teleported to ";
		// No arguments take alex's spot from the tp above, three numbers keep that world and
		// facing, and six values replace all of them.
		assertEquals(set + "nether 1.5 70.0 2.5 45.0 10.0\n", type("alex /spawnhub setspawn\njoin bob"));
		assertEquals(set + "nether 3.0 65.0 4.0 45.0 10.0\n", type("alex /spawnhub setspawn 3 65 4\njoin bob"));
		assertEquals(set + "world 7.0 66.0 8.0 90.0 5.0\n", type("alex /spawnhub setspawn world 7 66 8 90 5\njoin bob"));
		assertTrue(type("join carl\ncarl /spawnhub setspawn 1 2 3\nalex /spawnhub setspawn 1 2").contains("to carl: \u00a74Permission denied!\nto alex: \u00a76#"));
		assertEquals(type("alex /spawnhub setspawn 1 2"), type("alex /spawnhub setspawn 1 x 3"));
	}

	@Test
	public void spawnScansForAirAndFallsBack() throws Exception
	{
		start(null);
		type("join alex spawnhub.setspawn spawnhub.spawn\njoin bob");
		String went = "alex teleported to ";
		assertTrue(type("alex /spawnhub setspawn world 5 51 5 0 0\nalex /spawnhub spawn").endsWith(went + "world 5.0 64.0 5.0 0.0 0.0\n"));
		assertTrue(type("alex /spawnhub setspawn world 5 300 5 0 0\nalex /spawnhub spawn").endsWith(went + "world 5.0 301.0 5.0 0.0 0.0\n"));
		// An unknown world falls back to the spawn of the world alex stands in, here nether.
		assertTrue(type("alex /spawnhub setspawn nowhere 5 70 5 0 0\ntp alex nether 9 70 9 0 0\nalex /spawnhub spawn")
				.endsWith(went + "nether 0.0 64.0 0.0 0.0 0.0\n"));
		assertEquals("to bob: \u00a74Permission denied!\n", type("bob /spawnhub spawn"));
	}

	@Test
	public void helpNeedsPermissionAndTheConsoleIsRefused() throws Exception
	{
		start(null);
		String printed = type("join alex spawnhub.help\njoin bob\nalex /spawnhub\nalex /spawnhub what\nbob /spawnhub\n/spawnhub spawn");
		// Three pieces mean two headers, from alex's bare command and his unknown subcommand; bob
		// gets none.
		assertEquals(3, printed.split("\u00a72Spawn Hub").length);
		// The last line starts with a slash, so the stub sends it as the console.
		assertTrue(printed.endsWith("to bob: \u00a74Permission denied!\nThis command can only be run by a player.\n"));
	}
}

/*
 * Drives the plug-in through whole user jobs by console lines, each test starting from the fresh
 * plugin folder and the "Lobby Welt" game server (3 of 20 players) that ServerTest sets up. A test
 * sends lines with run, sign or ticked, then checks the printed text, the YAML files under DIR,
 * the BungeeUpdate server list and the blocks seen with look. Ticks advance the scheduler, and the
 * update task shows its work only once twenty ticks have passed.
 */
package de.dorralin.signs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

import de.dorralin.signs.utils.BungeeUpdate;

/** One test for each job of ../shared/JOBS.md, through the stand-in server. */
public class JobsTest extends ServerTest {

	/**
	 * The sign at 10 64 10 is stored under its Location string. The dots in 10.0 and the other
	 * numbers split this path into several nested keys, so it must be read back with exactly this
	 * text.
	 */
	private static final String LOC = "Locations.Location{world=world,x=10.0,y=64.0,z=10.0,pitch=0.0,yaw=0.0}.Name";

	@Test
	public void startWritesDefaultsAndStopsWithBanner() throws Exception {
		assertEquals("&8» &bBungeeSigns &8× &7", yml("config.yml").getString("Message.Prefix"));
		// The online block default is stained clay with durability 13, the colour the update task
		// later places behind an online sign.
		assertEquals(13, yml("config.yml").getItemStack("Block.Online").getDurability());
		assertEquals(9, yml("animation.yml").getStringList("Animation").size());
		assertEquals("{animation}", yml("signlayout.yml").getString("Sign.Online.Line3"));
		edit("config.yml", "Message.Prefix", "&7[X] ");
		// Removing Join.Info checks that start puts a missing default back, while the edited
		// prefix must survive and print with & turned into §.
		edit("config.yml", "Join.Info", null);

		assertTrue(start().contains("§7[X] §aGeladene Schilder§8: §b0"));
		assertTrue(yml("config.yml").getBoolean("Join.Info"));
		assertTrue(run("stop").contains("§7[X] §cErfolgreich gestoppt§8!"));
	}

	@Test
	public void signChangeStoresTheSign() {
		String out = sign("Lobby", 25570);

		assertTrue(out.contains("[Alex] §8» §bBungeeSigns §8× §7§aDein BungeeSigns wurde erfolgreich erstellt§8!"));
		YamlConfiguration cfg = yml("Signs/Lobby.yml");
		assertEquals("127.0.0.1", cfg.getString("Info.IP"));
		assertEquals(25570, cfg.getInt("Info.Port"));
		// The holder block is stored, not the sign: the wall sign with data 2 at z 10 hangs on the
		// block at z 11.
		assertEquals(11.0, cfg.getDouble("Location.Lobby.BlockZ"), 0);
		assertFalse(cfg.getBoolean("Wartung"));
		assertEquals("Nichts", cfg.getString("WartungGroup"));
		assertEquals("Lobby", yml("signlocations.yml").getString(LOC));
		assertEquals(Collections.singletonList("Lobby"), BungeeUpdate.updateSignServer);
		// Until the update task first runs, a new sign shows the placeholder lines Update...
		assertEquals("WALL_SIGN 2 |Update...|Update...|\n", run("look 10 64 10"));
	}

	@Test
	public void taskRewritesSignsEverySecond() throws Exception {
		sign("Lobby", lobby.getPort());
		// A second sign, on a post, for a port nothing listens on, so its ping fails.
		run("block 20 63 20 STONE", "sign Alex 20 64 20 SIGN_POST 0 [BungeeSigns]|127.0.0.1|" + freePort() + "|Bedwars");

		// Nineteen ticks are not enough, because the task first runs at tick 20, once a second, so
		// the holder is still plain stone.
		run("tick 19");
		assertEquals("STONE 0\n", run("look 10 64 11"));
		run("tick 1");
		// The online layout holds the name, players 3 of max 20, the MOTD and animation frame 0,
		// and its holder becomes clay 13. The offline sign gets clay 14 instead.
		assertEquals("WALL_SIGN 2 Lobby|§a3§8/§c20|Lobby Welt|§8■■■■■■■■\nSTAINED_CLAY 13\n",
				run("look 10 64 10", "look 10 64 11"));
		assertEquals("SIGN_POST 0 §c■■■■■■■■■|Bedwars|§cOffline|§c■■■■■■■■■\nSTAINED_CLAY 14\n",
				run("look 20 64 20", "look 20 63 20"));
		// The next run shows frame 1, so the animation steps once per run.
		assertTrue(run("tick 20", "look 10 64 10").endsWith("|§b■§8■■■■■■■\n"));
		String week = run("tick 140");
		// Counts matches by splitting with limit -1, which keeps a trailing empty part, so one
		// match gives two parts. Over these seven runs the summary for two signs must print
		// exactly once.
		assertEquals(week, 1, week.split("Erfolgreiche geupdatete Signs§8: §8\\(§b2§8x\\)", -1).length - 1);
		lobby.close();
		// ticked runs the task once more after the close, and the sign turns to the offline
		// layout.
		assertTrue(ticked("look 10 64 10").startsWith("WALL_SIGN 2 §c■■■■■■■■■|Lobby|§cOffline|"));

		// This socket is bound but never answers. Connects still succeed through its backlog, so a
		// ping to it can only end by PingServer's 1000 ms read timeout.
		try (ServerSocket silent = new ServerSocket(0)) {
			run("block 30 63 30 STONE", "sign Alex 30 64 30 SIGN_POST 0 [BungeeSigns]|127.0.0.1|" + silent.getLocalPort() + "|Silent");
			long start = System.nanoTime();
			for (int tick = 0; tick < 20; tick++) {
				Bukkit.getServer().getScheduler().tick();
			}
			// Twenty ticks in under half a second show that the ping did not hold the scheduler's
			// thread for that timeout.
			assertTrue("the main thread waited for the ping", System.nanoTime() - start < 500_000_000L);
			// The unanswered ping still ends as the offline layout on the sign.
			assertTrue(run("tick 1", "look 30 64 30").startsWith("SIGN_POST 0 §c■■■■■■■■■|Silent|§cOffline|"));
		}
	}

	@Test
	public void rightClickSendsThePlayerThroughTheProxy() {
		sign("Lobby", lobby.getPort());
		run("block 5 64 5 WALL_SIGN 2");

		// A click on a stored sign sends the BungeeCord Connect message first, then the chat line,
		// then the sound.
		assertEquals("[Alex] plugin message BungeeCord: Connect Lobby\n"
				+ "[Alex] §8» §bBungeeSigns §8× §7Du wirst auf §8'§bLobby§8' §7gesendet§8...\n"
				+ "[Alex] sound ENDERMAN_TELEPORT\n", run("click Alex 10 64 10"));
		// A wall sign that was never written as a BungeeSign gives no output at all.
		assertEquals("", run("click Alex 5 64 5"));
		// Putting the server into a group under maintenance makes the same click refuse instead of
		// sending.
		run("cmd Alex bungeesigns erstellen lobbys", "cmd Alex bungeesigns add lobbys Lobby", "cmd Alex bungeesigns wartung lobbys");
		assertEquals("[Alex] §8» §bBungeeSigns §8× §7Dieser §bBungeeServer §7ist zurzeit in §cWartungsarbeiten§8!\n",
				run("click Alex 10 64 10"));
	}

	@Test
	public void breakingRemovesTheSign() {
		sign("Lobby", 25570);
		// Breaking needs the BungeeSigns.Break permission; without it the break is cancelled, as
		// RulesTest checks.
		run("cmd Alex bungeesigns erstellen lobbys", "cmd Alex bungeesigns add lobbys Lobby", "perm Alex BungeeSigns.Break");

		assertTrue(run("break Alex 10 64 10").contains("§aErfolgreich ein BungeeSigns entfernt§8!"));
		assertFalse(new File(DIR, "Signs/Lobby.yml").exists());
		assertNull(yml("signlocations.yml").getString(LOC));
		// Breaking also drops the server from its maintenance group and from the update list, and
		// the block becomes air.
		assertEquals(Collections.emptyList(), yml("wartungsigns.yml").getStringList("lobbys"));
		assertEquals(Collections.emptyList(), BungeeUpdate.updateSignServer);
		assertEquals("AIR 0\n", run("look 10 64 10"));
	}

	@Test
	public void joinShowsTheVersionUnlessTurnedOff() throws Exception {
		assertEquals("[Alex] §8» §bBungeeSigns §8× §7This Server uses §bBungeeSigns §7from Nachtfalke§8! §7v§b5.0\n",
				run("join Alex"));
		edit("config.yml", "Join.Info", false);
		// reload rereads Join.Info, so a later join gets no message.
		run("perm Alex BungeeSigns.Command", "cmd Alex bungeesigns reload");
		assertEquals("", run("join Bob"));
	}

	@Test
	public void commandWithoutArgumentsShowsUsageOrRefuses() {
		run("join Alex");
		// Without BungeeSigns.Command the player gets the refusal and a credit line, and the label
		// written in capitals is still handled.
		assertEquals("[Alex] §8» §bBungeeSigns §8× §7Dafür hast du keine §cRechte§8!\n"
				+ "[Alex] §8» §bBungeeSigns §8× §7Coded by Nachtfalke§8! §bv5.0\n", run("cmd Alex BungeeSigns"));
		String usage = run("perm Alex BungeeSigns.Command", "cmd Alex bungeesigns");
		// Five usage lines are counted with the same split trick as above, while the console gets
		// no usage at all.
		assertEquals(5, usage.split("Verwende §8× /§7BungeeSigns", -1).length - 1);
		assertTrue(usage.contains("remove §8<§bGruppennamen§8> §8<§bServername§8>"));
		assertEquals("", run("console bungeesigns"));
	}

	@Test
	public void reloadShowsEditedConfigAndLayout() throws Exception {
		sign("Lobby", lobby.getPort());
		edit("config.yml", "Message.Prefix", "&7[X] ");
		edit("signlayout.yml", "Sign.Online.Line2", "&e{motd}!");

		assertTrue(run("cmd Alex bungeesigns reload").contains("[Alex] §7[X] §aDie Config wurde erfolgreich neugeladen§8!"));
		// The edited layout shows only after the next task run, with {motd} replaced by the
		// lobby's MOTD.
		assertTrue(run("tick 20", "look 10 64 10").contains("|§eLobby Welt!|"));
	}

	@Test
	public void erstellenCreatesAGroup() {
		sign("Lobby", 25570);

		assertTrue(run("cmd Alex bungeesigns erstellen lobbys").contains("Du hast die Wartungsgruppe §8'§blobbys§8' §7erstellt"));
		YamlConfiguration cfg = yml("wartungsigns.yml");
		// A new group starts created, out of maintenance and with no members.
		assertTrue(cfg.getBoolean("Extra.lobbys.Erstellt"));
		assertFalse(cfg.getBoolean("Extra.lobbys.Wartung"));
		assertEquals(Collections.emptyList(), cfg.getStringList("lobbys"));
	}

	@Test
	public void addPutsAServerIntoAGroup() {
		sign("Lobby", 25570);
		run("cmd Alex bungeesigns erstellen lobbys");

		assertTrue(run("cmd Alex bungeesigns add lobbys Lobby").contains("die Wartungsgruppe §8'§blobbys§8' §7hinzugefügt"));
		assertEquals(Collections.singletonList("Lobby"), yml("wartungsigns.yml").getStringList("lobbys"));
		// Adding writes the group in two places: into the group's list and into the server's sign
		// file.
		assertEquals("lobbys", yml("Signs/Lobby.yml").getString("WartungGroup"));
	}

	@Test
	public void removeTakesAServerOutOfAGroup() {
		sign("Lobby", 25570);
		run("cmd Alex bungeesigns erstellen lobbys", "cmd Alex bungeesigns add lobbys Lobby", "cmd Alex bungeesigns wartung lobbys");

		assertTrue(run("cmd Alex bungeesigns remove lobbys Lobby").contains("die Wartungsgruppe §8'§blobbys§8' §7entfernt"));
		assertEquals(Collections.emptyList(), yml("wartungsigns.yml").getStringList("lobbys"));
		// Removal also ends maintenance for that server and resets its group to Nichts, even while
		// the group itself is still under maintenance.
		assertFalse(yml("Signs/Lobby.yml").getBoolean("Wartung"));
		assertEquals("Nichts", yml("Signs/Lobby.yml").getString("WartungGroup"));
	}

	@Test
	public void wartungFlipsTheGroupAndItsMembers() {
		sign("Lobby", 25570);
		run("cmd Alex bungeesigns erstellen lobbys", "cmd Alex bungeesigns add lobbys Lobby");

		assertTrue(run("cmd Alex bungeesigns wartung lobbys").contains("§7wurde §aaktiviert§8!"));
		assertTrue(yml("wartungsigns.yml").getBoolean("Extra.lobbys.Wartung"));
		assertTrue(yml("Signs/Lobby.yml").getBoolean("Wartung"));
		assertTrue(run("cmd Alex bungeesigns wartung lobbys").contains("§7wurde §cdeaktiviert§8!"));
		// A second wartung turns both the group flag and the member's flag back off.
		assertEquals(Arrays.asList(false, false),
				Arrays.asList(yml("wartungsigns.yml").getBoolean("Extra.lobbys.Wartung"), yml("Signs/Lobby.yml").getBoolean("Wartung")));
	}
}

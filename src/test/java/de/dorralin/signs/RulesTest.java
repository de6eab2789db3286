/*
 * Checks the smaller rules behind the jobs: where a sign's holder block lies, placeholder
 * replacement, which state wins on the sign, animation wrap-around, refused signs, breaks and
 * sub-commands, and PingServer's answer and failure. Each test starts from the same fresh setup as
 * JobsTest and reads its results from printed text, YAML files and looked-at blocks.
 */
package de.dorralin.signs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.Test;

import de.dorralin.signs.utils.BungeeUpdate;
import de.dorralin.signs.utils.Config;
import de.dorralin.signs.utils.PingServer;

/** The rules, branches and refusals that the jobs rest on. */
public class RulesTest extends ServerTest {

	@Test
	public void holderIsBelowAPostAndBehindAWallSign() {
		run("block 0 64 0 SIGN_POST", "block 1 64 0 WALL_SIGN 2", "block 2 64 0 WALL_SIGN 3", "block 3 64 0 WALL_SIGN 4",
				"block 4 64 0 WALL_SIGN 5");
		// There is one sign per x. A post is held by the block below it, and wall signs with data
		// 2, 3, 4 and 5 by the block at z+1, z-1, x+1 and x-1; for example, data 4 at x 3 gives
		// 4,64,0.
		String[] expected = {"0,63,0", "1,64,1", "2,64,-1", "4,64,0", "3,64,0"};
		for (int x = 0; x < expected.length; x++) {
			Location holder = Config.getSchildHalter(new Location(Bukkit.getWorld("world"), x, 64, 0));
			assertEquals(expected[x], (int) holder.getX() + "," + (int) holder.getY() + "," + (int) holder.getZ());
		}
	}

	@Test
	public void placeholdersAreReplaced() throws IOException {
		// Frame index 1 of the default animation, with the placeholder matched in capitals too.
		assertEquals("§b■§8■■■■■■■", BungeeUpdate.replaceString("{ANIMATION}", null, "Lobby", 1));
		// With no ping only {servername} is replaced, and the player and MOTD placeholders stay as
		// written.
		assertEquals("Lobby {on}/{max} {motd}", BungeeUpdate.replaceString("{servername} {on}/{max} {motd}", null, "Lobby", 0));
		PingServer ping = new PingServer("127.0.0.1", lobby.getPort());
		assertEquals("Lobby 3/20 Lobby Welt", BungeeUpdate.replaceString("{servername} {on}/{max} {motd}", ping, "Lobby", 0));
	}

	@Test
	public void maintenanceShowsOnlyForAReachableServer() throws IOException {
		sign("Lobby", lobby.getPort());
		run("cmd Alex bungeesigns erstellen lobbys", "cmd Alex bungeesigns add lobbys Lobby", "cmd Alex bungeesigns wartung lobbys");

		// A reachable server in a group under maintenance shows the maintenance layout on clay 9.
		assertEquals("WALL_SIGN 2 §b■■■■■■■■■|Lobby|§bWartungen|§b■■■■■■■■■\nSTAINED_CLAY 9\n",
				ticked("look 10 64 10", "look 10 64 11"));
		lobby.close();
		// Once the server is closed, offline wins over maintenance.
		assertEquals("WALL_SIGN 2 §c■■■■■■■■■|Lobby|§cOffline|§c■■■■■■■■■\nSTAINED_CLAY 14\n",
				ticked("look 10 64 10", "look 10 64 11"));
	}

	@Test
	public void signOnAirIsLeftAlone() {
		sign("Lobby", lobby.getPort());
		run("block 10 64 11 AIR");

		// With air behind the sign the task neither rewrites the sign nor places clay there.
		assertEquals("WALL_SIGN 2 |Update...|Update...|\nAIR 0\n", ticked("look 10 64 10", "look 10 64 11"));
	}

	@Test
	public void animationAdvancesAndWraps() throws IOException {
		sign("Lobby", lobby.getPort());
		edit("animation.yml", "Animation", Arrays.asList("&aA", "&bB"));
		run("cmd Alex bungeesigns reload");

		String frames = "";
		for (int run = 0; run < 3; run++) {
			String look = ticked("look 10 64 10");
			// The last four chars are the frame and the newline, since § is one char, as in §aA
			// followed by the newline.
			frames += look.substring(look.length() - 4);
		}
		// Three runs over two frames give A, B, A, so the index wraps back to the first frame.
		assertEquals("§aA\n§bB\n§aA\n", frames);
	}

	@Test
	public void badSignsAreRefused() {
		assertTrue(sign("Lobby", 25570).contains("erfolgreich erstellt"));
		// The first sign has a port that is not a number. The second reuses the name Lobby, and
		// its lower-case header is still read as a BungeeSign, since it reaches the duplicate
		// check.
		String refused = run("block 20 64 21 STONE", "sign Alex 20 64 20 WALL_SIGN 2 [BungeeSigns]|127.0.0.1|x|Bedwars",
				"sign Alex 20 64 20 WALL_SIGN 2 [bungeesigns]|127.0.0.1|25571|Lobby");

		assertEquals("[Alex] §8» §bBungeeSigns §8× §7§cDein Schild hat einen Fehler!\n"
				+ "[Alex] §8» §bBungeeSigns §8× §7§cDieses BungeeSigns gibt es schon§8! §8(§bLobby§8)\n", refused);
		assertFalse(new File(DIR, "Signs/Bedwars.yml").exists());
		// The refused duplicate leaves the first sign's port untouched.
		assertEquals(25570, yml("Signs/Lobby.yml").getInt("Info.Port"));
	}

	@Test
	public void breakingWithoutPermissionIsCancelled() {
		sign("Lobby", 25570);

		assertEquals("[Alex] §8» §bBungeeSigns §8× §7Dafür hast du keine §cRechte§8!\n", run("break Alex 10 64 10"));
		assertTrue(run("look 10 64 10").startsWith("WALL_SIGN"));
		// The refused break keeps both the sign block and its file.
		assertTrue(new File(DIR, "Signs/Lobby.yml").exists());
	}

	@Test
	public void subCommandsRefuseUnknownGroupsAndMembers() {
		sign("Lobby", 25570);
		run("cmd Alex bungeesigns erstellen lobbys", "cmd Alex bungeesigns add lobbys Lobby");
		String[] commands = {"erstellen lobbys", "add lobbys Lobby", "add nope Lobby", "remove nope Lobby",
				"remove lobbys Bedwars", "wartung nope"};
		String[] refusals = {"gibt es schon", "ist schon in der Wartungsgruppe", "gibt es nicht", "gibt es nicht",
				"ist nicht in dieser Wartungsgruppe", "gibt es nicht"};
		for (int i = 0; i < commands.length; i++) {
			String out = run("cmd Alex bungeesigns " + commands[i]);
			// Every refusal starts with the prefix followed by §c, the red colour code.
			assertTrue(out, out.startsWith("[Alex] §8» §bBungeeSigns §8× §7§c") && out.contains(refusals[i]));
		}
		// The refusals changed nothing: the group still holds only Lobby and stays out of
		// maintenance.
		assertEquals(Arrays.asList("Lobby"), yml("wartungsigns.yml").getStringList("lobbys"));
		assertFalse(yml("wartungsigns.yml").getBoolean("Extra.lobbys.Wartung"));
	}

	@Test
	public void pingReadsTheAnswerAndThrowsWhereNothingListens() throws IOException {
		PingServer ping = new PingServer("127.0.0.1", lobby.getPort());
		assertTrue(ping.isOnline());
		assertEquals(Arrays.asList(3, 20, "Lobby Welt"), Arrays.<Object>asList(ping.getOnline(), ping.getMax(), ping.getMotd()));
		try {
			// freePort closes its socket before returning, so nothing listens on that port and the
			// connect fails with an IOException.
			new PingServer("127.0.0.1", freePort());
			throw new AssertionError("no exception");
		} catch (IOException expected) {
			// nothing listens there
		}
	}
}

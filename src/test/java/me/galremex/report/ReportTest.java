package me.galremex.report;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Each test runs the plug-in as the server loads it: the stand-in server reads plugin.yml from
 * target/classes, players join holding permissions and type lines, and each player's received
 * messages are read, colour codes stripped.
 */
class ReportTest {
	private StandInServer server;
	private JavaPlugin plugin;
	private StandInPlayer alex;
	private StandInPlayer sam;
	private StandInPlayer tom;

	@BeforeEach
	void start() throws Exception {
		start(new Properties());
	}

	/**
	 * A new server registers itself as the running server, so a second call replaces the earlier
	 * server and its players entirely.
	 */
	private void start(Properties settings) throws Exception {
		server = new StandInServer(settings);
		plugin = server.load(new File("target/classes"));
		alex = server.join("Alex");
		sam = server.join("Sam", "report.team", "report.read", "report.creport", "report.sinfo");
		tom = server.join("Tom", "report.team");
	}

	// Forgets what every online player received so far, then the player types the line.
	private void type(StandInPlayer player, String line) {
		for (StandInPlayer online : server.getOnlinePlayers()) {
			online.getReceived().clear();
		}
		server.type(player, line);
	}

	@Test
	void staffJoinCarriesTheTag() {
		// Alex was online for all three joins, so he got every message; only Sam and Tom hold
		// report.team and carry the tag.
		assertEquals(asList("Alex joined the game", "Sam joined the game. [STAFF]", "Tom joined the game. [STAFF]"),
				alex.getReceived());
	}

	@Test
	void reportReachesEveryStaffMember() {
		type(alex, "/report griefing at spawn");
		// Both staff members get the same single line, while the sender gets a confirmation and an
		// echo of the text.
		assertEquals(asList("Your concern has been sent!", "Your Report: griefing at spawn"), alex.getReceived());
		assertEquals(asList("[Report] Alex: griefing at spawn"), sam.getReceived());
		assertEquals(asList("[Report] Alex: griefing at spawn"), tom.getReceived());

		type(sam, "/report lag");
		// Sam holds report.team, so the report is refused and Tom, the other staff member,
		// receives nothing.
		assertEquals(asList("You are member of the team. Please use a different command!"), sam.getReceived());
		assertEquals(emptyList(), tom.getReceived());

		type(alex, "/report");
		assertEquals(asList("Command used incorrectly.", "/report <message>"), alex.getReceived());
	}

	@Test
	void pmReachesAPlayerAndStaffSeeTheCopy() {
		type(sam, "/pm Alex hi there");
		// Each expected line ends with a space after the last word of the message, so the trailing
		// space is part of what is compared.
		assertEquals(asList("[Team] Sam: hi there "), alex.getReceived());
		assertEquals(asList("[Sam] -> Alex: hi there "), sam.getReceived());
		// Tom took no part in the message but holds report.team, so he sees the same copy as the
		// sender.
		assertEquals(asList("[Sam] -> Alex: hi there "), tom.getReceived());
	}

	@Test
	void pmRefusals() {
		type(alex, "/pm Sam hi");
		assertEquals(asList("Use /msg or a similar command for private messages!"), alex.getReceived());
		assertEquals(emptyList(), sam.getReceived());

		// Tom is staff, and team messages may go only to players without the team permission.
		type(sam, "/pm Tom hi");
		assertEquals(asList("You can only send messages to users! Use /msg or a similar command for private messages!"),
				sam.getReceived());
		assertEquals(emptyList(), tom.getReceived());

		// Only the exact name counts as online, though "Ale" starts Alex's name.
		type(sam, "/pm Ale hi");
		assertEquals(asList("This player is not online! Prescribed?"), sam.getReceived());
		assertEquals(emptyList(), alex.getReceived());

		type(sam, "/pm");
		assertEquals(asList("Your message should have a content.", "/pm <player> <message>"), sam.getReceived());
	}

	@Test
	void staffChatReachesStaffOnly() {
		type(tom, "/ams meeting now");
		assertEquals(asList("[STAFFCHAT] Tom: meeting now"), sam.getReceived());
		assertEquals(asList("[STAFFCHAT] Tom: meeting now"), tom.getReceived());
		assertEquals(emptyList(), alex.getReceived());

		type(alex, "/ams hello");
		assertEquals(asList("You can not use this command."), alex.getReceived());
		assertEquals(emptyList(), sam.getReceived());
	}

	@Test
	void sinfoShowsTheServerSettings() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("server-name", "Lobby");
		settings.setProperty("server-ip", "localhost");
		settings.setProperty("server-port", "25570");
		settings.setProperty("max-players", "8");
		start(settings);
		type(sam, "/sinfo");
		// Only the first four lines are compared here; the remaining lines are checked in
		// sinfoDefaultsAndMemory.
		assertEquals(asList("Server name: Lobby", "Version: StandInServer 1.0", "IP: localhost Port: 25570", "Slots: 8"),
				sam.getReceived().subList(0, 4));
		// The hint appears only when server-name is not set, and this test sets it to Lobby.
		assertFalse(sam.getReceived().contains("You can change the server name in the server settings!"));
	}

	@Test
	void sinfoDefaultsAndMemory() {
		type(sam, "/sinfo");
		assertTrue(sam.getReceived().contains("IP: Not filled in Port: 25565"));
		assertTrue(sam.getReceived().contains("You can change the server name in the server settings!"));
		// The seventh line received is the memory line.
		String used = sam.getReceived().get(6);
		assertTrue(used.matches("Currently used: \\d+ MB"), used);
		long usedMb = Long.parseLong(used.replaceAll("\\D", ""));
		// The figure must be a whole number of megabytes no larger than the JVM's total heap, for
		// example at most 256 when totalMemory is 256 MB.
		assertTrue(usedMb <= Runtime.getRuntime().totalMemory() / 1024 / 1024, used);
	}

	@Test
	void sinfoRefusals() {
		type(alex, "/sinfo");
		assertEquals(asList("You can not use this command."), alex.getReceived());

		type(sam, "/sinfo now");
		assertEquals(asList("Error! Post the command like this:", "/sinfo"), sam.getReceived());

		// The console holds every permission here and is still refused.
		server.command(server.getConsole(), "sinfo");
		assertEquals(asList("You can not use this command."), server.getConsole().getReceived());
	}

	@Test
	void ccreportOpensATicket() {
		type(sam, "/ccreport Alex");
		assertTrue(alex.getReceived().contains("[Ticket] A ticket has been opened for you."));
		assertTrue(sam.getReceived().contains("[Ticket] You have opened a Ticket with Alex."));
		assertTrue(sam.getReceived().contains("Hunger: 10 Hearts: 20.0"));
		assertEquals(asList("[Ticket] Sam has opened a Ticket with Alex!"), tom.getReceived());
	}

	@Test
	void ccreportRefusals() {
		type(sam, "/ccreport Nobody");
		assertEquals(asList("Currently, this user is not on the server."), sam.getReceived());

		type(tom, "/ccreport Alex");
		assertEquals(asList("You can't use this command!"), tom.getReceived());
		assertEquals(emptyList(), alex.getReceived());
	}

	@Test
	void sixTicketsAtMostAndClosingFreesASlot() {
		// Six of these players fill every ticket slot, and the seventh tests the refusal once all
		// slots are taken.
		StandInPlayer[] players = new StandInPlayer[7];
		for (int i = 0; i < players.length; i++) {
			players[i] = server.join("Player" + i);
		}
		for (int i = 0; i < 6; i++) {
			server.type(sam, "/ccreport Player" + i);
		}
		// Player5 has a ticket, so the line stays inside it and Alex, who has none, receives
		// nothing.
		type(players[5], "help");
		assertEquals(asList("[Ticket] Player5: help"), players[5].getReceived());
		assertEquals(emptyList(), alex.getReceived());

		// The seventh request is refused in German, and the waiting player is told to be patient.
		type(sam, "/ccreport Player6");
		assertEquals(asList("Derzeit sind leider alle Ticket-Channel belegt. Warte bitte kurz!",
				"Der User wurde über die Wartezeit informiert."), sam.getReceived());
		assertEquals(asList("[Ticket] Sam wird dir gleich weiter helfen. Bitte habe etwas Geduld!"),
				players[6].getReceived());

		type(sam, "/dcreport Player3");
		assertEquals(asList("[Ticket] The ticket has been closed!"), players[3].getReceived());
		assertTrue(tom.getReceived().contains("[Ticket] Sam has closed a Ticket with Player3!"));
		type(players[3], "thanks");
		// With its ticket closed, Player3's chat is broadcast normally again, so Alex sees the
		// plain chat line.
		assertEquals(asList("<Player3> thanks"), alex.getReceived());

		// A ticket whose player has left is closed by name too.
		server.quit(players[4]);
		type(sam, "/dcreport Player4");
		assertEquals(asList("[Ticket] The ticket has been closed!", "[Ticket] Sam has closed a Ticket with Player4!"),
				sam.getReceived());

		// Two tickets have been closed by now, so four are open and Player6 gets a slot.
		type(sam, "/ccreport Player6");
		assertTrue(players[6].getReceived().contains("[Ticket] A ticket has been opened for you."));
	}

	@Test
	void ticketLinesStayBetweenItsTwoSides() {
		StandInPlayer bob = server.join("Bob");
		server.type(sam, "/ccreport Alex");

		type(alex, "hello");
		// The ticket echoes the line to its own player and to the staff member holding the ticket,
		// but not to other staff.
		assertEquals(asList("[Ticket] Alex: hello"), alex.getReceived());
		assertEquals(asList("[Ticket] Alex: hello"), sam.getReceived());
		assertEquals(emptyList(), tom.getReceived());

		type(sam, "how can I help?");
		assertEquals(asList("[Ticket] Sam: how can I help?"), alex.getReceived());
		assertEquals(emptyList(), bob.getReceived());

		type(bob, "hey");
		// Bob has no ticket, so his line is broadcast to everyone, including Alex, who is in a
		// ticket.
		assertEquals(asList("<Bob> hey"), alex.getReceived());
		assertEquals(asList("<Bob> hey"), bob.getReceived());
	}

	@Test
	void dcreportWithoutATicket() {
		type(sam, "/dcreport Tom");
		// Tom is online but has no ticket.
		assertEquals(asList("There isn't a Ticket for this user!"), sam.getReceived());

		type(sam, "/dcreport Nobody");
		// Nobody is not online, and the reply is the same as for an online player without a
		// ticket.
		assertEquals(asList("There isn't a Ticket for this user!"), sam.getReceived());
	}

	@Test
	void quitreportClosesOwnTicket() {
		server.type(sam, "/ccreport Alex");
		type(alex, "/quitreport");
		assertEquals(asList("[Ticket] The ticket has been closed!"), alex.getReceived());
		// The staff member is told twice, as the ticket's holder and as a member of the team.
		assertEquals(asList("[Ticket] Your Ticket were closed from the user.", "[Ticket] Alex has closed a Ticket with Sam!"),
				sam.getReceived());

		type(alex, "/quitreport");
		assertEquals(asList("There isn't a Ticket for you."), alex.getReceived());

		type(alex, "/quitreport now");
		// An extra argument produces only this single line and leaves nothing else in the received
		// list.
		assertEquals(asList("/quitreport"), alex.getReceived());
	}

	@Test
	void loadsThroughPluginYmlAndStopSaysDisabled() {
		assertTrue(plugin instanceof Report);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			server.stop();
		} finally {
			// Restoring in finally keeps later tests printing to the real output even if stop
			// throws.
			System.setOut(out);
		}
		// trim drops the line break, so disabling must print exactly this one line and nothing
		// else.
		assertEquals("Report Tools disabled", printed.toString().trim());
	}
}

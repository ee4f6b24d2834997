/*
 * Plays scripted console sessions against the game from Launcher.newGame to check the scale
 * command, its list and suggestions, permissions and config, the physics that follow a scale,
 * restarts, the cleanup screen, the client handshake and blueprints. Each line is fed to the game
 * function, and the tests assert on the returned text, mostly that of the last line. The helpers
 * set up the same two sub-levels and pick UUIDs out of the output.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Function;
import launcher.Launcher;
import org.junit.jupiter.api.Test;

/** Each test plays a fresh console game: lines in, what it printed out. */
class ScaleJobsTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts with a new game; a test may
	 * swap in one built with options.
	 */
	private Function<String, String> game = Launcher.newGame();

	/** Plays the lines; returns what the last one printed. */
	private String play(String... lines) {
		// Output of earlier lines is dropped; with no lines the result is the empty string.
		String out = "";
		for (String line : lines) {
			out = game.apply(line);
		}
		return out;
	}

	/** The UUID printed for a new sub-level. */
	private String sublevel(String line) {
		return play(line).trim();
	}

	/** Two sub-levels, the player looking at ship; returns boat's UUID. */
	private String ship() {
		play("sublevel ship 0 64 10");
		String boat = sublevel("sublevel boat 0 64 -30");
		play("look 0 64 10");
		return boat;
	}

	/** The UUID of the copy a blueprint line placed. */
	private static String copy(String out) {
		// Takes the text after the first "copy "; output without it fails with an index error.
		return out.split("copy ")[1].trim();
	}

	@Test
	void setThenGetShowsTheResizeUntilItEnds() {
		ship();
		assertEquals("Scale of ship set to 0.5\nresult 1\n", play("/sablescale set 0.5"));
		// The text shows the current scale 1 and the target, while the result is already 500, the
		// target times 1000; forty ticks cover the twenty-tick resize.
		assertEquals("ship is at scale 1, resizing to 0.5\nresult 500\n", play("/sablescale get"));
		assertEquals("ship is at scale 0.5\nresult 500\n", play("tick 40", "/sablescale get"));
	}

	@Test
	void refusalsAndNameResolution() {
		ship();
		assertTrue(play("/sablescale set 3 ship").contains("between 0.0625 and 2</>\nresult 0"));
		assertTrue(play("look 0 90 10", "/sablescale set 0.5").contains("not looking"));
		assertTrue(play("/sablescale get raft").contains("No sub-level found for 'raft'"));
		String id = sublevel("sublevel SHIP 5 64 10");
		// Adding SHIP makes ship ambiguous, so names match regardless of case, as Boat finding
		// boat also shows; a UUID still picks one.
		assertTrue(play("/sablescale get ship").contains("Several sub-levels are named 'ship'"));
		assertTrue(play("/sablescale set 0.25 " + id).contains("Scale of SHIP set to 0.25"));
		assertTrue(play("/sablescale get Boat").contains("result 1000"));
	}

	@Test
	void listIsNearestFirstWithTheViewedMarkedAndScalesInGold() {
		assertEquals("There are no sub-levels in this dimension\nresult 0\n", play("/sablescale list"));
		String ship = sublevel("sublevel ship 0 64 10");
		play("sublevel boat 0 64 -30", "look 0 64 10", "/sablescale set 0.5", "/sablescale reset boat");
		String[] lines = play("/sablescale list").split("\n");
		// lines[0] is a heading; the viewed sub-level gets ▶, a non-unit scale is gold while
		// unit-scale boat is gray, and a click fills in the set command with the UUID.
		assertEquals("▶ <aqua>ship</><gold>  ×0.5</><dark_gray>  10m</>  [click: /sablescale set 0.5 " + ship + "]  [hover: "
				+ ship + " / Click to set its scale]", lines[1]);
		assertTrue(lines[2].startsWith("• <aqua>boat</><gray>  ×1</>"));
	}

	@Test
	void suggestionsMatchNamesAndUuids() {
		String boat = ship();
		assertEquals(boat + "  (boat  ×1  30m)\n", play("suggest /sablescale get b"));
		assertTrue(play("suggest /sablescale get s").contains("(Looking at  ship  ×1  10m)"));
		assertTrue(play("suggest /sablescale get " + boat.substring(0, 4)).startsWith(boat));
	}

	@Test
	void permissionAndConfig() {
		ship();
		// Without permission the command is hidden, not refused; permissionLevel 0 brings it back,
		// and its result is the count of sub-levels, 2.
		assertTrue(play("op 0", "/sablescale list").contains("Unknown or incomplete command"));
		assertTrue(play("config permissionLevel 0", "/sablescale list").contains("result 2"));
		assertTrue(play("config maxScale 4", "/sablescale set 3").contains("set to 3"));
		assertTrue(play("sublevel far 20 64 0", "look 20 64 0", "config lookDistance 8", "/sablescale set 0.5").contains("not looking"));
	}

	@Test
	void colliderAndMassFollowTheScale() {
		ship();
		// At 0.5 the mass is 1000 × 0.125 = 125; at the clamped 2 it is 1000 × 8 = 8000.
		assertTrue(play("/sablescale set 0.5", "tick 40", "status ship").contains("mass 125.000 collider (0.500, 0.500, 0.500)"));
		// A target just past the range by rounding is let through and then clamped to the range.
		assertTrue(play("/sablescale set 2.0000005", "tick 40", "status ship").contains("mass 8000.000"));
		assertTrue(play("at 0 64 20").contains("z=9.0"));
	}

	@Test
	void guardsHoldScaledSubLevelsOnly() {
		ship();
		// boat is unscaled, so nothing guards the impulse: 100000 on a mass of 1000 gives 100.
		assertTrue(play("impulse boat 0 0 100000", "status boat").contains("velocity (0.000, 0.000, 100.000)"));
		play("/sablescale set 0.5", "push ship 0 0 1000000000", "tick");
		// While ship resizes, a huge push leaves it at only 12 after one tick; once the resize
		// ends, a push leaves it at 92, and an impulse adds just 12.
		assertTrue(play("status ship").contains("velocity (0.000, 0.000, 12.000)"));
		play("tick 40", "push ship 0 0 1000000000", "tick");
		assertTrue(play("status ship").contains("velocity (0.000, 0.000, 92.000)"));
		assertTrue(play("impulse ship 0 0 1000000", "status ship").contains("velocity (0.000, 0.000, 104.000)"));
		// With the resize guard off, the step guard holds a resizing sub-level.
		play("config scaledPhysicsLimits.resizeStepGuard.enabled false", "/sablescale set 0.5 boat", "push boat 0 0 1000000000", "tick");
		// With the resize guard off, resizing boat is held by the looser step guard, reaching 180.
		assertTrue(play("status boat").contains("velocity (0.000, 0.000, 180.000)"));
		play("config scaledPhysicsLimits.speedCap.enabled true", "config scaledPhysicsLimits.speedCap.maxSpeed 50", "tick");
		assertTrue(play("status ship").contains("velocity (0.000, 0.000, 50.000)"));
	}

	@Test
	void restartKeepsScales() {
		ship();
		// Both sub-levels are saved and reloaded, and ship comes back at 0.5 from its saved scale.
		assertEquals("reloaded 2 sub-levels\n", play("/sablescale set 0.5", "tick 40", "restart"));
		assertTrue(play("/sablescale get ship").contains("result 500"));
	}

	@Test
	void cleanupScreenSetsTheScaleAndShowsTheVerdict() {
		ship();
		String out = play("cleanup ship 0.25");
		assertTrue(out.startsWith("box: 1\nScale of ship set to 0.25\n"), out);
		assertTrue(out.endsWith("button: \u2714  [tooltip: Scale of ship set to 0.25]\n"));
	}

	@Test
	void cleanupScreenRefusals() {
		ship();
		assertTrue(play("cleanup ship 3").endsWith("box: 3 (red)\nbutton: \u2716  [tooltip: The scale must be between 0.0625 and 2]\n"));
		// An unparsable value only turns the box red; the button keeps its Set label and no
		// verdict appears.
		assertEquals("box: 1\nbox: 1.2.3 (red)\nbutton: Set  [tooltip: Set the selected sub-level to this scale]\n", play("cleanup ship 1.2.3"));
		assertTrue(play("op 0", "cleanup ship 1").contains("\u2716  [tooltip: You do not have permission to change scales]"));
	}

	@Test
	void handshakeFillsTheClientAgainAfterLogout() {
		ship();
		// After logout the box reads 0.5 again, so the client has its targets back from the
		// server.
		assertTrue(play("/sablescale set 0.5", "logout", "cleanup ship").startsWith("box: 0.5\n"));
	}

	@Test
	void optionalModsLeftOut() {
		game = Launcher.newGame("--without-sablecleanup", "--without-sable_schematic_api");
		ship();
		assertEquals("no scale controls\n", play("cleanup ship 1"));
		assertEquals("Sable Schematic API is absent\n", play("blueprint ship"));
	}

	@Test
	void blueprintKeepsTheScale() {
		ship();
		String out = play("/sablescale set 0.5 ship", "tick 40", "blueprint ship");
		assertTrue(out.startsWith("saved {malachite_sable_scale:scale={sub_levels=[{id=0, scale=0.5}]}}"), out);
		assertTrue(play("/sablescale get " + copy(out)).contains("result 500"));
	}

	@Test
	void blueprintClampsRestoredScalesAndLeavesUnitOnesOut() {
		ship();
		String out = play("blueprint boat");
		// A unit-scale sub-level writes no entry and its copy is at 1; a stored 0.25 is clamped to
		// the new minimum 0.5 when placed.
		assertTrue(out.startsWith("saved {malachite_sable_scale:scale={}}"), out);
		assertTrue(play("/sablescale get " + copy(out)).contains("result 1000"));
		out = play("/sablescale set 0.25 ship", "tick 40", "config minScale 0.5", "blueprint ship");
		assertTrue(play("/sablescale get " + copy(out)).contains("result 500"));
	}
}

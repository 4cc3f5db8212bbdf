/*
 * Tests a plugin that sets speedrunners against hunters with tracking compasses, end to end: each
 * test types lines into a Console, which starts the server and enables the plugin, then compares
 * what was printed to System.out. Every test begins with config.yml deleted and a new Console, so
 * the plugin writes its default config again. type resets the output buffer first, so each call
 * returns only the output of its own lines. Printed lines carry a tag for who sees them: [all] for
 * broadcasts, [console] or a player's name for replies, and [show] or [tab] for the console's own
 * reports.
 */
package Melrovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plugin through the server stand-in's console, as players would, and reads what it prints. */
class Melrovel_2Test {
    /**
     * Relative to the working directory; the test assumes plugin.yml names the plugin Melrovel,
     * since the config is written under plugins/ plus that name.
     */
    static final Path CONFIG = Path.of("plugins/Melrovel/config.yml");
    /**
     * Every message path in the console and the server ends in System.out, so this buffer sees all
     * output.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Console console;

    /**
     * Runs before each test: the old config is deleted before the Console is built, so the plugin
     * writes the default file again, and the output from enabling is already captured.
     */
    @BeforeEach
    void enable() throws Exception {
        Files.deleteIfExists(CONFIG);
        // Autoflush keeps the buffer current after each println, so type can read it as soon as a
        // line is done.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        console = new Console();
    }
    /**
     * An exception thrown by a line is printed by Console.type into this output instead of failing
     * the test.
     */
    String type(String... lines) {
        out.reset();
        for (String line : lines) console.type(line);
        return out.toString(StandardCharsets.UTF_8);
    }
    /**
     * For reports whose full text holds parts the test doesn't pin down, such as the other lines
     * of a show.
     */
    boolean shows(String part, String... lines) { return type(lines).contains(part); }
    /** A, B and C online, A and B speedrunners, the game started and C's compass locating A. */
    void game() {
        // The click needs C to hold the hunter compass that start gives to every player who is not
        // a speedrunner.
        type("join A", "join B", "join C", "/melrovel speedrunners add A", "/melrovel speedrunners add B", "/melrovel start", "click C");
    }

    @Test
    void enableWritesConfigAndDisableHidesBars() throws Exception {
        // The plugin writes this file on enable, because it was deleted just before.
        assertEquals("language: en\n", Files.readString(CONFIG));
        game();
        // One tick takes the bar from 0.0 to 0.0125, which is 1/80; a later test shows that 80
        // ticks reach 1.0.
        assertTrue(shows("bar: Locating A, 0.0125, visible", "tick", "show C"));
        // Typing stop only disables the plugin, so C still exists and the same bar is still
        // listed, now hidden.
        assertTrue(shows("bar: Locating A, 0.0125, hidden", "stop", "show C"));
    }

    @Test
    void addAndRemoveSpeedrunners() {
        type("join A", "join B");
        // A console add is broadcast to all; the next line shows that a player's commands are
        // answered to that player only.
        assertEquals("[all] A has been added to speedrunners' team.\n", type("/melrovel speedrunners add A"));
        // Adding A twice, adding an unknown name and removing B, who is online but not in the
        // team, all answer B; the last two give the same message.
        assertEquals("[B] §4A §carledy has been added in speedrunners' team!\n[B] §cPlayer not found!\n[B] §cPlayer not found!\n",
                type("B /melrovel speedrunners add A", "B /melrovel speedrunners add Nobody", "B /melrovel speedrunners remove B"));
        // A missing name counts as incomplete, for add and remove alike.
        assertEquals("[console] §cIncomplete command!\n[console] §cIncomplete command!\n", type("/melrovel speedrunners add", "/melrovel speedrunners remove"));
        String locked = "[console] §cYou can't change list of players in speedrunners' team during melrovel!\n";
        // The started broadcast is removed from the output, so only the two refusals remain: the
        // team can't change while a game runs.
        assertEquals(locked + locked, type("/melrovel start", "/melrovel speedrunners add B", "/melrovel speedrunners remove A").replaceAll(".*started.*\n", ""));
        // After stop the team can change again; the stopped broadcast is removed from the output.
        assertEquals("[all] A has been removed from speedrunners' team.\n", type("/melrovel stop", "/melrovel speedrunners remove A").replaceAll(".*stopped.*\n", ""));
        // C clicks before the game and A leaves the team before start, so C's bar must locate B,
        // the only speedrunner left.
        type("join C", "give C compass", "/melrovel speedrunners add A", "/melrovel speedrunners add B", "click C", "click C", "/melrovel speedrunners remove A", "/melrovel start");
        assertTrue(shows("bar: Locating B, 0.0125", "tick", "show C"));
    }

    @Test
    void listGoesToWhoeverAsked() {
        type("join A", "join B", "/melrovel speedrunners add A", "/melrovel speedrunners add B");
        // The reply goes only to B, with the count in brackets and names in the order they were
        // added.
        assertEquals("[B] List of players in speedrunners' team (2):\n[B] A\n[B] B\n", type("B /melrovel speedrunners list"));
    }

    @Test
    void startClearsAndArmsHunters() {
        type("join A", "join C", "give C stone", "give A stone");
        // Start is refused while the team is empty.
        assertEquals("[console] §cThere are no speedrunners to start melrovel!\n", type("/melrovel start"));
        assertEquals("[all] §aMelrovel started!\n", type("/melrovel speedrunners add A", "/melrovel start").replaceAll(".*added.*\n", ""));
        // Start empties a speedrunner's inventory: A's stone is gone and no slot lines follow.
        assertEquals("[show] A: SURVIVAL in world 0.0 64.0 0.0, compass target: null\n", type("show A"));
        // C's stone is replaced by one hunter compass in slot 0.
        assertTrue(type("show C").endsWith("null\n[show] C slot 0: COMPASS (hunter)\n"));
        assertEquals("[console] §cMelrovel arledy started!\n", type("/melrovel start"));
    }

    @Test
    void stopTakesOnlyTaggedCompasses() {
        // Stop is refused when no game is running.
        assertEquals("[console] §cMelrovel isn't started!\n", type("/melrovel stop"));
        game();
        // The plain compass given during the game ends up in slot 1, next to the tagged one in
        // slot 0.
        assertEquals("[all] §cMelrovel has been stopped!\n", type("give C compass", "tick", "/melrovel stop"));
        // Stop takes only the tagged compass from slot 0, so the plain one stays in slot 1 and the
        // bar is still listed but hidden.
        assertTrue(type("show C").endsWith("slot 1: COMPASS\n[show] C bar: Locating A, 0.0125, hidden\n"));
    }

    @Test
    void unknownAndIncompleteCommands() {
        // A level with no further word is incomplete and an unknown word at either level is no
        // such command, giving four messages for four lines.
        assertEquals("[console] §cIncomplete command!\n[console] §cThere is no such command!\n"
                + "[console] §cIncomplete command!\n[console] §cThere is no such command!\n",
                type("/melrovel", "/melrovel foo", "/melrovel speedrunners", "/melrovel speedrunners foo"));
    }

    @Test
    void tabCompletion() {
        type("join A", "join B", "/melrovel speedrunners add A");
        // Suggestions are filtered by the typed prefix; after add only players who are online but
        // not yet in the team are offered (B), and after remove only members of the team (A).
        assertEquals("[tab] speedrunners start stop\n[tab] start stop\n[tab] add remove list\n[tab] remove\n[tab] B\n[tab] A\n",
                type("tab /melrovel ", "tab /melrovel st", "tab /melrovel speedrunners ", "tab /melrovel speedrunners r",
                        "tab /melrovel speedrunners add ", "tab /melrovel speedrunners remove "));
    }

    @Test
    void compassClickCyclesTargets() {
        // Clicking a compass with no game running prints nothing.
        assertEquals("", type("join D", "give D compass", "click D"));
        game();
        // Each click moves C to the next speedrunner, wrapping from B back to A.
        assertEquals("[C] §aCompass now locating §2B§a.\n[C] §aCompass now locating §2A§a.\n", type("click C", "click C"));
        // A click by a speedrunner does nothing, even with a compass in hand.
        assertEquals("", type("give A compass", "click A"));
        // The click after the tick switches the bar to B and sets its progress back to 0.0.
        assertTrue(shows("bar: Locating B, 0.0, visible", "tick", "click C", "show C"));
    }

    @Test
    void locatingFillsBarThenPointsCompass() {
        game();
        // After the first tick the compass already points at A's starting spot.
        assertTrue(shows("target: world 0.0 64.0 0.0\n", "tick", "show C"));
        // After A moves, 80 ticks fill the bar to 1.0 while the compass still points at A's old
        // spot.
        assertTrue(shows("target: world 0.0 64.0 0.0\n[show] C slot 0: COMPASS (hunter)\n[show] C bar: Locating A, 1.0, visible", "tp A world 5 64 5", "tick 80", "show C"));
        // The compass takes A's new spot only on the tick after the bar is full.
        assertTrue(shows("target: world 5.0 64.0 5.0\n", "tick", "show C"));
        // Holding empty slot 1 instead of the compass hides the bar and sets it back to 0.0.
        assertTrue(shows("bar: Locating A, 0.0, hidden", "hold C 1", "tick", "show C"));
    }

    @Test
    void lastSpeedrunnerDeathWinsForHunters() {
        game();
        type("click C");
        // B is not the last speedrunner alive, so nothing is announced; B is only made a
        // spectator.
        assertEquals("", type("die B", "tick"));
        assertTrue(shows("B: SPECTATOR", "show B"));
        // A is the last speedrunner still in the game, so A's death ends it in the hunters'
        // favour.
        assertEquals("[all] §aHunters win!\n", type("die A"));
        // When hunters win, C's compass is taken.
        assertFalse(shows("COMPASS", "show C"));
    }

    @Test
    void dragonDeathWinsWhenAnySpeedrunnerIsInTheEnd() {
        game();
        // The dragon dies in world_the_end, but no speedrunner is there yet, so nothing is
        // announced.
        assertEquals("", type("dragon"));
        // The same death is a speedrunner win once B stands in world_the_end.
        assertEquals("[all] §aSpeedrunners win!\n", type("tp B world_the_end 0 64 0", "dragon"));
    }

    @Test
    void deathDropsNoTaggedCompass() {
        game();
        // C holds the tagged compass and a plain one; only one item reaches the ground, so the
        // tagged compass was taken out of the drops.
        type("give C compass", "die C");
        List<Item> ground = Bukkit.getServer().ground;
        assertEquals(1, ground.size());
        // The dropped item is the plain compass, which has no tag at all.
        assertNull(ground.get(0).getItemStack().tag);
    }

    @Test
    void respawnAndJoinGiveHuntersOneCompass() {
        game();
        // C already holds a hunter compass, so respawning must not add a second one.
        assertTrue(type("respawn C", "show C").endsWith("null\n[show] C slot 0: COMPASS (hunter)\n"));
        // A player who joins during a game is a hunter and gets a compass at once.
        assertTrue(shows("slot 0: COMPASS (hunter)", "join D", "show D"));
        // Speedrunners get no compass on respawn.
        assertFalse(shows("COMPASS", "respawn A", "show A"));
        // After stop, respawning gives no compass and the old one is already gone.
        assertFalse(shows("COMPASS", "/melrovel stop", "respawn C", "show C"));
    }

    @Test
    void speedrunnerCannotPickUpTaggedCompass() {
        game();
        // The pickup is cancelled, yet the ground is empty afterwards, so the tagged item is
        // removed instead of staying there.
        assertFalse(shows("COMPASS", "drop C", "pickup A", "show A"));
        assertTrue(Bukkit.getServer().ground.isEmpty());
        // drop C emptied slot 0, so the plain compass lands there and is dropped next; a
        // speedrunner may pick it up.
        assertTrue(shows("slot 0: COMPASS\n", "give C compass", "drop C", "pickup A", "show A"));
    }

    @Test
    void russianWhenConfigured() throws Exception {
        // The config must be written before a new Console is built; the Console from enable() has
        // already read the default.
        Files.writeString(CONFIG, "language: ru\n");
        console = new Console();
        assertEquals("[console] §cНеполная команда!\n", type("/melrovel"));
        game();
        // Boss bar titles follow the language too.
        assertTrue(shows("bar: Поиск A", "tick", "show C"));
    }
}

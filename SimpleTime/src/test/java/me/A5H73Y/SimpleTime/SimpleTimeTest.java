/*
 * Runs the SimpleTime plugin end to end on the org.bukkit Server, which loads it from
 * target/classes through its plugin.yml before each test. Each test feeds console lines to
 * Server.handle through type(), which first clears the captured standard output and the logs list,
 * so each assertion sees only that call's player messages and "Minecraft" logger records. World
 * time moves only through ticks(), which advances the world and then the scheduler. config() and
 * edit() rewrite the plugin's config.yml in the temporary plugins folder, so the tests can check
 * how the plugin reads and reloads it.
 */
package me.A5H73Y.SimpleTime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the plugin as the stand-in server does: plugin.yml, onEnable, typed commands, ticks
class SimpleTimeTest {

    /**
     * A fresh folder for each test, so every test starts with no config.yml and the plugin writes
     * its defaults again.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so restore() can put the real standard output back after each test.
     */
    private final PrintStream console = System.out;
    private final List<String> logs = new ArrayList<>();
    private final Logger logger = Logger.getLogger("Minecraft");
    private Server server;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        // The filter returns the result of logs.add, which is true for an ArrayList, so each
        // record is still published as well as collected.
        logger.setFilter(record -> logs.add(record.getMessage()));
        startServer();
    }

    @AfterEach
    void restore() {
        System.setOut(console);
        // The "Minecraft" logger is shared by every test, so the filter is removed to stop it
        // adding to an old list.
        logger.setFilter(null);
    }

    /**
     * Server's constructor points Bukkit.server at the new instance, so Bukkit.reload reaches the
     * latest plugin; calling this again loads the plugin anew over the config already on disk.
     */
    private void startServer() throws Exception {
        server = new Server(plugins);
        server.load(new File("target/classes"));
    }

    /**
     * Player.sendMessage strips each section sign and the character after it, so the expected
     * strings carry no colour codes.
     */
    private String type(String... lines) {
        out.reset();
        logs.clear();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString();
    }

    private long time() {
        // World stores the time modulo 24000, so a preset of -6000 reads back as 18000.
        return server.getWorlds().get(0).getTime();
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    private Path config() {
        return plugins.toPath().resolve("SimpleTime/config.yml");
    }

    private void edit(String from, String to) throws IOException {
        Files.writeString(config(), Files.readString(config()).replace(from, to));
    }

    @Test
    void startWritesConfigKeepsEditsAndStops() throws Exception {
        assertEquals(List.of("[SimpleTime] Enabled!", "[SimpleTime] Config Loaded!", "[SimpleTime] Logging = true"), logs);
        assertEquals("# SimpleTime Config\nTimes:\n  '1': 0\n  '2': 6000\n  '3': 13000\n  '4': -6000\nLog: true\n",
                Files.readString(config()));
        edit("'2': 6000", "'2': 7000");
        // handle runs onDisable and returns false on "stop"; edit() logs nothing, so the fourth
        // record is the one onDisable writes.
        assertFalse(server.handle("stop"));
        assertEquals("[SimpleTime] Disabled!", logs.get(3));
        startServer();
        assertTrue(Files.readString(config()).contains("'2': 7000"));
    }

    @Test
    void presetTimes() {
        long[] times = {0, 6000, 13000, 18000};
        String[] values = {"0", "6000", "13000", "-6000"};
        for (int n = 1; n <= 4; n++) {
            // Time is set to 1 before each command, so a command that changed nothing would fail
            // the time check.
            server.getWorlds().get(0).setTime(1);
            assertEquals("Time changed to " + values[n - 1] + " (" + n + ")\n", type("/time" + n));
            assertEquals(times[n - 1], time());
            assertEquals(List.of("Player changed time to (" + n + ")"), logs);
            server.getWorlds().get(0).setTime(1);
            assertEquals("[SimpleTime] Time changed to " + values[n - 1] + " (" + n + ")\n", type("/time " + n));
            assertEquals(times[n - 1], time());
        }
    }

    @Test
    void logFalseStopsTheLogLine() throws Exception {
        edit("Log: true", "Log: false");
        type("/timereload");
        assertEquals("Time changed to 0 (1)\n", type("/time1"));
        assertEquals(List.of(), logs);
    }

    @Test
    void withoutPermissionNothingChanges() {
        server.getWorlds().get(0).setTime(1);
        // After "deop", hasPermission is false for every node. The empty output means no command
        // sends even a refusal, and 20 ticks from 1 reaching 21 shows nothing paused time.
        assertEquals("", type("deop", "/time1", "/time4", "/time 2", "/time 3", "/timehelp", "/timenow", "/timepause",
                "/time pause", "/timeplay", "/time play", "/timereload", "/time reload"));
        ticks(20);
        assertEquals(21, time());
    }

    @Test
    void helpMenusNameTheCommandsTheHandlersRead() {
        String help = type("/timehelp");
        assertTrue(help.startsWith("--- SimpleTime ---\n/time(1-4) - Change to configured Times\n"), help);
        assertTrue(help.contains("/timeplay - Unpause Time\n"), help);
        String cmds = type("/time cmds");
        assertTrue(cmds.startsWith("--- SimpleTime ---\n/time (1-4) - Change to configured Times\n"), cmds);
        assertTrue(cmds.contains("/time play - Unpause Time\n"), cmds);
    }

    @Test
    void permsListWhatThePlayerMayUse() {
        assertTrue(type("/timeperms").contains("You Can :\n/Time1\n/Time2\n/Time3\n/Time4\n/TimeHelp\n/TimePerms\n"));
        assertTrue(type("/time perms").contains("You Can :\n/Time 1\n/Time 2\n/Time 3\n/Time 4\n/Time Pause\n/Time Play\n"
                + "/Time Reload\n/Time cmds\n/Time perms\n"));
        assertTrue(type("deop", "/timeperms").contains("You Can :\n/TimeHelp\n/TimePerms\n"));
        assertTrue(type("/time perms").contains("You Can :\n/Time cmds\n/Time perms\n"));
    }

    @Test
    void tellTheTime() {
        ticks(42);
        assertEquals("The time is: 42\n", type("/timenow"));
        assertEquals(List.of("Player used /timenow"), logs);
        assertEquals("[SimpleTime] The time is: 42\n", type("/time now"));
    }

    @Test
    void pauseHoldsAndPlayReleasesTheTime() throws Exception {
        // Each row holds a pause command, its reply, a play command and its reply.
        String[][] forms = {{"/timepause", "Time Paused.\n", "/timeplay", "Time Unlocked!\n"},
                {"/time pause", "[SimpleTime] Time Paused.\n", "/time play", "[SimpleTime] Time Unlocked!\n"}};
        for (String[] form : forms) {
            // A new Server brings a new scheduler, so no repeating task from the previous form
            // keeps running.
            startServer();
            server.getWorlds().get(0).setTime(1000);
            assertEquals(form[1], type(form[0]));
            ticks(100);
            // A window rather than an exact value, since time may move a few ticks before the held
            // value takes hold.
            assertTrue(time() >= 1000 && time() < 1005, "paused at " + time());
            assertEquals(form[3], type(form[2]));
            // Play is expected to reload the plugin through Bukkit.reload, which runs onDisable,
            // cancels its tasks, rereads config.yml and runs onEnable, so both lines are logged.
            assertTrue(logs.contains("[SimpleTime] Disabled!") && logs.contains("[SimpleTime] Enabled!"));
            long unpaused = time();
            ticks(100);
            assertEquals(unpaused + 100, time());
        }
    }

    @Test
    void reloadReadsTheEditedTimes() throws Exception {
        // The file is edited after startup, so the new value can only come from a reload.
        edit("'1': 0", "'1': 1000");
        type("/timepause");
        assertEquals("Config reloaded.\n", type("/timereload"));
        ticks(20);
        assertTrue(time() < 5, "paused at 0, now " + time());
        type("/time 1");
        assertEquals(1000, time());
        // /time4 moves time away first, so /time1 has to set 1000 again rather than find it
        // already there.
        type("/time4", "/time1");
        assertEquals(1000, time());
        edit("'1': 1000", "'1': 2000");
        assertEquals("[SimpleTime] Config reloaded.\n", type("/time reload"));
        type("/time1");
        assertEquals(2000, time());
        type("/time4", "/time 1");
        assertEquals(2000, time());
    }

    @Test
    void timeAloneOrMistyped() {
        assertEquals("[SimpleTime] Plugin created by TimeKeeperDev\n/time cmds : For all commands list\n", type("/time"));
        assertEquals("[SimpleTime] Unknown command\n", type("/time later"));
    }
}

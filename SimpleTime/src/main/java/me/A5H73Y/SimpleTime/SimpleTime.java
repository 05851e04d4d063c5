/*
 * Bukkit plugin that lets players set, show and freeze the time of day through chat commands.
 * onEnable writes default time presets and a logging switch to the config file. onCommand passes
 * each command issued by a player to readCommand. readCommand matches the label against two
 * command sets: standalone labels such as time1 or timenow, guarded by time.* permissions, and a
 * single /time label whose first argument picks the action under simpletime.* permissions. Preset
 * commands write a configured tick value to the first world in the server list, while pause
 * schedules a repeating task on the sender's own world and records its task id in worldlock.
 */
package me.A5H73Y.SimpleTime;

import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleTime extends JavaPlugin {

    /**
     * Messages go to the server's shared "Minecraft" logger, so each one carries its [SimpleTime]
     * tag by hand.
     */
    public final Logger log = Logger.getLogger("Minecraft");
    /**
     * Chat prefix for /time replies: black brackets around a yellow name, with a trailing white
     * code that colours whatever text is appended after it.
     */
    public String STString = ChatColor.BLACK + "["
	    + ChatColor.YELLOW + "SimpleTime" + ChatColor.BLACK + "] "
	    + ChatColor.WHITE;
    /**
     * Maps each paused world to the scheduler task id returned when its pause task was started.
     */
    HashMap<World, Integer> worldlock = new HashMap<World, Integer>();

    /**
     * Static, so it can be reached without a plugin instance; it is set to the object returned by
     * getConfig in onEnable.
     */
    public static FileConfiguration config;

    public void onDisable() {
        log.info("[SimpleTime] Disabled!");
    }

    public void onEnable() {
        config = this.getConfig();

        log.info("[SimpleTime] Enabled!");

        config.options().header("SimpleTime Config");

        config.addDefault("Times.1", Integer.valueOf("0"));
        config.addDefault("Times.2", Integer.valueOf("6000"));
        config.addDefault("Times.3", Integer.valueOf("13000"));
        config.addDefault("Times.4", Integer.valueOf("-6000"));
        // Boolean.valueOf ignores case, so "True" yields true and logging is on by default.
        config.addDefault("Log", Boolean.valueOf("True"));

        // With copyDefaults on, saveConfig writes any missing default keys into the file and keeps
        // values already set there, so a fresh install gets all five entries.
        config.options().copyDefaults(true);
        this.saveConfig();
        log.info("[SimpleTime] Config Loaded!");
        log.info("[SimpleTime] Logging = " + config.getBoolean("Log"));
    }

    public boolean onCommand(CommandSender sender, Command cmd,
	    String commandLabel, String[] args) {
	// Console and command-block senders get no reply, because every branch in readCommand needs a
	// Player.
	if (sender instanceof Player) {
	    Player player = (Player) sender;
	    readCommand(player, commandLabel, args);
	}
	return false;
    }

    /**
     * Tests the label against each known command in turn rather than with else-if; a label equals
     * at most one name, so at most one block runs, and a missing permission makes the call do
     * nothing silently.
     */
    public boolean readCommand(Player player, String command, String[] args) {
        if (command.equalsIgnoreCase("time1") && player.hasPermission("time.1")) {
            // Targets getWorlds().get(0), the first world in the server's list, whichever world
            // the player stands in; the tick value is read from config on each call.
            getServer().getWorlds().get(0).setTime(config.getInt("Times.1"));
            player.sendMessage(ChatColor.GREEN + "Time changed to " + ChatColor.WHITE + config.getInt("Times.1") + " (1)");
            // The second argument is the fallback when the Log key is absent, so logging stays on
            // unless the config sets it to false.
            if (config.getBoolean("Log", Boolean.valueOf("true"))) {
                log.info(player.getDisplayName() + " changed time to (1)");
            }
        }

        if (command.equalsIgnoreCase("time2") && player.hasPermission("time.2")) {
            getServer().getWorlds().get(0).setTime(config.getInt("Times.2"));
            player.sendMessage(ChatColor.GREEN + "Time changed to " + ChatColor.WHITE + config.getInt("Times.2") + " (2)");
            if (config.getBoolean("Log", Boolean.valueOf("true"))) {
                log.info(player.getDisplayName() + " changed time to (2)");
            }
        }

        if (command.equalsIgnoreCase("time3") && player.hasPermission("time.3")) {
            getServer().getWorlds().get(0).setTime(config.getInt("Times.3"));
            player.sendMessage(ChatColor.GREEN + "Time changed to " + ChatColor.WHITE + config.getInt("Times.3") + " (3)");
            if (config.getBoolean("Log", Boolean.valueOf("true"))) {
                log.info(player.getDisplayName() + " changed time to (3)");
            }
        }

        if (command.equalsIgnoreCase("time4") && player.hasPermission("time.4")) {
            getServer().getWorlds().get(0).setTime(config.getInt("Times.4"));
            player.sendMessage(ChatColor.GREEN + "Time changed to " + ChatColor.WHITE + config.getInt("Times.4") + " (4)");
            if (config.getBoolean("Log", Boolean.valueOf("true"))) {
                log.info(player.getDisplayName() + " changed time to (4)");
            }
        }

        // Help lists the standalone labels; timehelp needs time.help, while timeperms below has no
        // permission check.
        if (command.equalsIgnoreCase("timehelp") && player.hasPermission("time.help")) {
            player.sendMessage(ChatColor.BLUE + "--- " + ChatColor.RED + "SimpleTime" + ChatColor.BLUE + " ---");
            player.sendMessage("/time(1-4)" + ChatColor.GREEN + " - Change to configured Times");
            player.sendMessage("/timenow" + ChatColor.GREEN + " - Shows current Time");
            player.sendMessage("/timepause" + ChatColor.GREEN + " - Pause Time");
            player.sendMessage("/timeplay" + ChatColor.GREEN + " - Unpause Time");
            player.sendMessage("/timeperms" + ChatColor.GREEN + " - Display Permissions");
            player.sendMessage("/timehelp" + ChatColor.GREEN + " - Shows this menu");
            player.sendMessage("/timereload" + ChatColor.GREEN + " - Reload config");
            player.sendMessage(ChatColor.BLUE + "----- " + ChatColor.RED + "Help" + ChatColor.BLUE + " -----");
        }
        // Only the four preset commands are filtered by permission; TimeHelp and TimePerms are
        // always listed.
        if (command.equalsIgnoreCase("timeperms")) {
            player.sendMessage(ChatColor.BLUE + "--- " + ChatColor.RED + "SimpleTime" + ChatColor.BLUE + " ---");
            player.sendMessage(ChatColor.BLUE + "You Can :");

            if (player.hasPermission("time.1")) {
                player.sendMessage(ChatColor.WHITE + "/Time1");
            }

            if (player.hasPermission("time.2")) {
                player.sendMessage(ChatColor.WHITE + "/Time2");
            }

            if (player.hasPermission("time.3")) {
                player.sendMessage(ChatColor.WHITE + "/Time3");
            }

            if (player.hasPermission("time.4")) {
                player.sendMessage(ChatColor.WHITE + "/Time4");
            }

            player.sendMessage(ChatColor.WHITE + "/TimeHelp");
            player.sendMessage(ChatColor.WHITE + "/TimePerms");
            player.sendMessage(ChatColor.BLUE + "---" + ChatColor.RED + "Permissions" + ChatColor.BLUE + "---");
        }

        if (command.equalsIgnoreCase("timenow") && player.hasPermission("time.now")) {
            // Reports the raw tick count of the player's own world, for example 6000 if that
            // world's clock reads 6000.
            player.sendMessage(ChatColor.GREEN + "The time is: " + ChatColor.WHITE + player.getLocation().getWorld().getTime());
            if (config.getBoolean("Log", Boolean.valueOf("true"))) {
                log.info(player.getDisplayName() + " used /timenow");
            }
        }

        if (command.equalsIgnoreCase("timepause") && player.hasPermission("time.pause")) {
            if (config.getBoolean("Log", Boolean.valueOf("true"))) {
                log.info(player.getDisplayName() + " paused time.");
            }
            player.sendMessage(ChatColor.GREEN + "Time Paused.");
            // Captures the world's current time once; Time_pauser then writes that value back,
            // starting with no delay and repeating every 5 ticks, four times a second at the
            // normal 20 ticks per second. Pausing at 12000 therefore keeps pulling the world back
            // to 12000. The returned task id replaces any earlier entry for that world in
            // worldlock.
            worldlock.put(player.getWorld(), getServer().getScheduler().scheduleSyncRepeatingTask(this, new Time_pauser(player.getWorld(), player.getWorld().getTime()), 0, 5));
        }

        if (command.equalsIgnoreCase("timeplay") && player.hasPermission("time.play")) {
            player.sendMessage(ChatColor.GREEN + "Time Unlocked!");
            // Reloading the server cancels the scheduled pause tasks
            Bukkit.reload();
            if (config.getBoolean("Log", Boolean.valueOf("true"))) {
                log.info(player.getDisplayName() + " unpaused time.");
            }
        }

        if (command.equalsIgnoreCase("timereload") && player.hasPermission("time.reload")) {
            player.sendMessage(ChatColor.GREEN + "Config reloaded.");
            // reloadConfig rereads the config file from the plugin's data folder.
            this.reloadConfig();
            if (config.getBoolean("Log", Boolean.valueOf("true"))) {
                log.info(player.getDisplayName() + " reloaded config");
            }
        }
	if (player instanceof Player) {
	    // Shadows the static field, so the /time branch reads whatever getConfig currently
	    // returns.
	    FileConfiguration config = this.getConfig();
	    if (command.equalsIgnoreCase("time")) {
		// With no argument the player gets a credits line and a hint toward /time cmds; an
		// argument that matches nothing gets "Unknown command".
		if (args.length >= 1) {
		    // Arguments are matched ignoring case, so /time PAUSE behaves like /time pause.
		    if (args[0].equalsIgnoreCase("1")) {
			// This form checks simpletime.* nodes, separate from the time.* nodes of the
			// standalone labels, and never writes to the log.
			if (player.hasPermission("simpletime.1")) {
			    getServer().getWorlds().get(0)
				    .setTime(config.getInt("Times.1"));
			    player.sendMessage(STString + "Time changed to "
				    + config.getInt("Times.1") + " (1)");
			}
		    } else if (args[0].equalsIgnoreCase("2")) {
			if (player.hasPermission("simpletime.2")) {
			    getServer().getWorlds().get(0)
				    .setTime(config.getInt("Times.2"));
			    player.sendMessage(STString + "Time changed to "
				    + config.getInt("Times.2") + " (2)");
			}
		    } else if (args[0].equalsIgnoreCase("3")) {
			if (player.hasPermission("simpletime.3")) {
			    getServer().getWorlds().get(0)
				    .setTime(config.getInt("Times.3"));
			    player.sendMessage(STString + "Time changed to "
				    + config.getInt("Times.3") + " (3)");
			}
		    } else if (args[0].equalsIgnoreCase("4")) {
			if (player.hasPermission("simpletime.4")) {
			    getServer().getWorlds().get(0)
				    .setTime(config.getInt("Times.4"));
			    player.sendMessage(STString + "Time changed to "
				    + config.getInt("Times.4") + " (4)");
			}
		    } else if (args[0].equalsIgnoreCase("cmds")) {
			// cmds needs no permission and lists the subcommand form of every action.
			player.sendMessage("--- " + ChatColor.YELLOW
				+ "SimpleTime" + ChatColor.WHITE + " ---");
			player.sendMessage("/time (1-4)" + ChatColor.GREEN
				+ " - Change to configured Times");
			player.sendMessage("/time now" + ChatColor.GREEN
				+ " - Shows current Time");
			player.sendMessage("/time pause"
				+ ChatColor.GREEN + " - Pause Time");
			player.sendMessage("/time play"
				+ ChatColor.GREEN + " - Unpause Time");
			player.sendMessage("/time perms"
				+ ChatColor.GREEN + " - Display Permissions");
			player.sendMessage("/time cmds" + ChatColor.GREEN
				+ " - Shows this menu");
			player.sendMessage("/time reload"
				+ ChatColor.GREEN + " - Reload config");
			player.sendMessage("");
		    } else if (args[0].equalsIgnoreCase("perms")) {
			// Each entry appears only if its node is held; cmds and perms are always shown because
			// they need no permission.
			player.sendMessage("--- " + ChatColor.RED
				+ "Permissions" + ChatColor.WHITE + " ---");

			player.sendMessage(ChatColor.BLUE + "You Can :");
			if (player.hasPermission("simpletime.1"))
			    player.sendMessage(ChatColor.WHITE + "/Time 1");
			if (player.hasPermission("simpletime.2"))
			    player.sendMessage(ChatColor.WHITE + "/Time 2");
			if (player.hasPermission("simpletime.3"))
			    player.sendMessage(ChatColor.WHITE + "/Time 3");
			if (player.hasPermission("simpletime.4"))
			    player.sendMessage(ChatColor.WHITE + "/Time 4");
			if (player.hasPermission("simpletime.pause"))
			    player.sendMessage(ChatColor.WHITE + "/Time Pause");
			if (player.hasPermission("simpletime.play"))
			    player.sendMessage(ChatColor.WHITE + "/Time Play");
			// Reload is gated by simpletime.admin rather than by a node of its own.
			if (player.hasPermission("simpletime.admin"))
			    player.sendMessage(ChatColor.WHITE + "/Time Reload");
			player.sendMessage(ChatColor.WHITE + "/Time cmds");
			player.sendMessage(ChatColor.WHITE + "/Time perms");
		    } else if (args[0].equalsIgnoreCase("now")) {
			// now needs no permission in this form, unlike /timenow, which checks time.now.
			player.sendMessage(STString + "The time is: "
				+ ChatColor.WHITE
				+ player.getLocation().getWorld().getTime());
		    } else if (args[0].equalsIgnoreCase("pause")) {
			// Uses the same capture-and-schedule pattern as /timepause, with the delay and period
			// given as long literals.
			if (player.hasPermission("simpletime.pause")) {
			    player.sendMessage(STString + "Time Paused.");
			    // Resets the world's time to the current value every 5 ticks
			    worldlock.put(
				    player.getWorld(),
				    getServer().getScheduler()
					    .scheduleSyncRepeatingTask(
						    this,
						    new SimpleTimePause(player
							    .getWorld(), player
							    .getWorld()
							    .getTime()), 0l,
						    5l));
			}
		    } else if (args[0].equalsIgnoreCase("play")) {
			// Same reload-based unpause as /timeplay, but gated by simpletime.play and not logged.
			if (player.hasPermission("simpletime.play")) {
			    player.sendMessage(STString + "Time Unlocked!");
			    // A server reload drops the scheduled pause tasks
			    Bukkit.reload();
			}
		    } else if (args[0].equalsIgnoreCase("reload")) {
			if (player.hasPermission("simpletime.admin")) {
			    player.sendMessage(STString + "Config reloaded.");
			    this.reloadConfig();
			}
		    } else {
			player.sendMessage(STString + "Unknown command");
		    }
		} else {
		    player.sendMessage(STString + "Plugin created by "
			    + ChatColor.AQUA + "TimeKeeperDev");
		    player.sendMessage(ChatColor.DARK_AQUA + "/time "
			    + ChatColor.AQUA + "cmds" + ChatColor.BLACK
			    + " : " + ChatColor.WHITE + "For all commands list");
		}
	    }
	}
        return false;
    }
}

// Stand-in for a Minecraft server (no registry serves one): one world and one player, an operator at the start;
// it loads the plugin named on its command line and hands it the player's commands, typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final World world = new World();
    private final Player player = new Player("Player", world);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final File pluginsFolder;
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public List<World> getWorlds() {
        return List.of(world);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    // Loads a plugin jar, or a folder of classes, through its plugin.yml and enables it
    @SuppressWarnings("unchecked")
    public void load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Object>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    // What a server reload does for the plugin
    public void reload() {
        // This calls the same plugin object again, whereas Bukkit's reload loads every plugin
        // afresh.
        plugin.onDisable();
        scheduler.cancelTasks(plugin);
        plugin.reloadConfig();
        plugin.onEnable();
    }

    public void tick() {
        world.tick();
        scheduler.tick();
    }

    // A console line: "/label args" is the player's command; op, deop and stop are the console's. False once stopped.
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (line.startsWith("/")) {
            String label = words[0].substring(1);
            // plugin.yml aliases are not matched here; Bukkit also accepts them.
            if (commands.containsKey(label.toLowerCase())) {
                // The result is ignored here. Bukkit sends the command's plugin.yml usage text
                // when onCommand returns false.
                plugin.onCommand(player, new Command(), label, Arrays.copyOfRange(words, 1, words.length));
            } else {
                player.sendMessage("Unknown command. Type \"/help\" for help.");
            }
        } else if (words[0].equals("op") || words[0].equals("deop")) {
            player.setOp(words[0].equals("op"));
        } else if (words[0].equals("stop")) {
            plugin.onDisable();
            return false;
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("plugins"));
        server.load(new File(args[0]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        console.setDaemon(true);
        console.start();
        // 20 ticks a second; the commands run on the same thread, between ticks
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (!server.handle(line)) {
                    return;
                }
            }
            server.tick();
            Thread.sleep(50);
        }
    }
}

// Stand-in for the Bukkit API (no registry serves it): a plugin, its server and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private final FileConfiguration config = new FileConfiguration();
    private Server server;
    private File configFile;

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

    // Called by the server when it loads the plugin
    public void init(Server server, File dataFolder) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        reloadConfig();
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * This refills the same object, whereas Bukkit's reloadConfig makes a new one.
     */
    public void reloadConfig() {
        config.load(configFile);
    }

    public void saveConfig() {
        config.save(configFile);
    }
}

// Stand-in for the Bukkit API (no registry serves it): the plugin asks for it and calls nothing on it.
package org.bukkit.plugin;

public class PluginManager {
}

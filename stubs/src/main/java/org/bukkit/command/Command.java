// Stand-in for the Bukkit API (no registry serves it): the command handed to onCommand; the plugin reads nothing of it.
package org.bukkit.command;

public class Command {
}

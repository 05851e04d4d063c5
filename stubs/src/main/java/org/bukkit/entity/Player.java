// Stand-in for the Bukkit API (no registry serves it): the one player, whose messages go to standard output.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final World world;
    private boolean op = true;

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public String getDisplayName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world);
    }

    // An operator has every permission, others none
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void sendMessage(String message) {
        System.out.println(message.replaceAll("\u00A7.", ""));
    }
}

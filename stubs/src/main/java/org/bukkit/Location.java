// Stand-in for the Bukkit API (no registry serves it): where a player stands.
package org.bukkit;

public class Location {

    private final World world;

    public Location(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}

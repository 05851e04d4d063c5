// Stand-in for the Bukkit API (no registry serves it): a world whose time runs through a day of 24000 ticks.
package org.bukkit;

public class World {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = Math.floorMod(time, 24000L);
    }

    void tick() {
        setTime(time + 1);
    }
}

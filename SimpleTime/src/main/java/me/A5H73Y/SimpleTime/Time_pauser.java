/*
 * Runnable that sets a given world back to one fixed tick value each time the scheduler runs it.
 */
package me.A5H73Y.SimpleTime;

import org.bukkit.World;

public class Time_pauser implements Runnable {

    World world;
    long time;

    @Override
    public void run() {
        world.setTime(time);
    }

    public Time_pauser(World world, long time) {
        this.world = world;
        this.time = time;
    }
}

/*
 * Runnable that, each time it runs, sets one Bukkit world's time to a value fixed at construction.
 */
package me.A5H73Y.SimpleTime;

import org.bukkit.World;

public class SimpleTimePause implements Runnable {

    World world;
    long time;

    @Override
    public void run() {
	world.setTime(time);
    }

    public SimpleTimePause(World w, long t) {
	this.world = w;
	this.time = t;
    }
}

// Stand-in for the Bukkit API (no registry serves it): the static door to the running stand-in Server.
package org.bukkit;

public final class Bukkit {

    static Server server;

    public static void reload() {
        server.reload();
    }
}

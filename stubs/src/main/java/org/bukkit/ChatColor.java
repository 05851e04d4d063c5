// Stand-in for the Bukkit API (no registry serves it): the colour codes the plugin's messages carry.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_AQUA('3'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}

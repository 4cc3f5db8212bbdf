// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server;
    public static Server getServer() { return server; }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    /**
     * Returns nothing in this stub, where Bukkit returns how many players got the message.
     */
    public static void broadcastMessage(String message) { server.broadcastMessage(message); }
}

// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    final EntityType type;
    Location location;
    public Entity(EntityType type, Location location) { this.type = type; this.location = location; }
    public EntityType getType() { return type; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    /**
     * Returns nothing here, unlike Bukkit's teleport, which returns whether it succeeded.
     */
    public void teleport(Location location) { this.location = location; }
    public void remove() { Bukkit.getServer().ground.remove(this); }
}

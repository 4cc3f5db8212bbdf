// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    final String name;
    final PlayerInventory inventory = new PlayerInventory();
    GameMode gameMode = GameMode.SURVIVAL;
    Location compassTarget;
    int foodLevel = 20;
    float saturation = 5;
    double health = 20;
    public Player(String name, Location location) { super(EntityType.PLAYER, location); this.name = name; }
    public String getDisplayName() { return name; }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    public PlayerInventory getInventory() { return inventory; }
    public Location getCompassTarget() { return compassTarget; }
    public void setCompassTarget(Location location) { compassTarget = location; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    /**
     * Accepts any value, where Bukkit throws for health below zero or above the maximum.
     */
    public void setHealth(double health) { this.health = health; }
}

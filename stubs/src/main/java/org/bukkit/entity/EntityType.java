// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType { PLAYER, ENDER_DRAGON, DROPPED_ITEM }

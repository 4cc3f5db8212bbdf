// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.Material;

/**
 * Compares by identity, unlike Bukkit's ItemStack, whose equals compares type, amount and meta.
 */
public class ItemStack {
    final Material type;
    public NBTTagCompound tag;
    public ItemStack(Material type) { this.type = type; }
    public Material getType() { return type; }
}

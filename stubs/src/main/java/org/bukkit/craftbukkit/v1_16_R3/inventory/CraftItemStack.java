// Stand-in for CraftBukkit, the server's side of the Bukkit API: copies between Bukkit's and the server's item stacks, tag included.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack {
    public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack stack) {
        net.minecraft.server.v1_16_R3.ItemStack copy = new net.minecraft.server.v1_16_R3.ItemStack(stack.getType());
        if (stack.tag != null) copy.setTag(stack.tag.copy());
        return copy;
    }
    public static ItemStack asBukkitCopy(net.minecraft.server.v1_16_R3.ItemStack stack) {
        ItemStack copy = new ItemStack(stack.type);
        if (stack.hasTag()) copy.tag = stack.getTag().copy();
        return copy;
    }
}

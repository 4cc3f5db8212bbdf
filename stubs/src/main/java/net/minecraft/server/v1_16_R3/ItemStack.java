// Stand-in for the Minecraft server's item stack (NMS v1_16_R3), which no registry here serves.
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;

public class ItemStack {
    public final Material type;
    NBTTagCompound tag;
    public ItemStack(Material type) { this.type = type; }
    public boolean hasTag() { return tag != null; }
    public NBTTagCompound getTag() { return tag; }
    public void setTag(NBTTagCompound tag) { this.tag = tag; }
}

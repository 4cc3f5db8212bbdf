// Stand-in for the Bukkit API: slots 0 to 35 hold items, 36 is the off hand, the main hand is the held slot.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory {
    final ItemStack[] slots = new ItemStack[37];
    int heldItemSlot;
    public void setHeldItemSlot(int slot) { heldItemSlot = slot; }
    /**
     * Puts each stack in the first empty slot, never merging stacks and silently losing items when
     * slots 0 to 35 are full, where Bukkit stacks items and returns what did not fit.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < 36; i++) {
                if (slots[i] == null) { slots[i] = item; break; }
            }
        }
    }
    public ItemStack[] getContents() { return slots.clone(); }
    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (item.equals(slots[i])) slots[i] = null;
        }
    }
    public void clear() { Arrays.fill(slots, null); }
    public ItemStack getItemInMainHand() { return inSlot(heldItemSlot); }
    public ItemStack getItemInOffHand() { return inSlot(36); }
    ItemStack inSlot(int slot) { return slots[slot] == null ? new ItemStack(Material.AIR) : slots[slot]; }
}

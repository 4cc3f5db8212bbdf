// Stand-in for the Minecraft server's NBT compound tag (NMS v1_16_R3), which no registry here serves.
package net.minecraft.server.v1_16_R3;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
    final Map<String, Boolean> values = new HashMap<>();
    public void setBoolean(String key, boolean value) { values.put(key, value); }
    public boolean getBoolean(String key) { return values.getOrDefault(key, false); }
    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.values.putAll(values);
        return copy;
    }
}

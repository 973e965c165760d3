// Stand-in for Minecraft's CompoundTag: named values, as saved to disk.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) { values.put(key, value); }
    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    public boolean m_128441_(String key) { return values.containsKey(key); }

    public void putDouble(String key, double value) { values.put(key, value); }
    /**
     * Only a stored Double is read, so a value put as an int or a long gives 0 here. The game's
     * numeric getters accept any numeric tag.
     */
    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0; }
    public void putLong(String key, long value) { values.put(key, value); }
    public long getLong(String key) { return values.get(key) instanceof Long l ? l : 0; }
    public void putString(String key, String value) { values.put(key, value); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public void put(String key, CompoundTag value) { values.put(key, value); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
    public Set<String> getAllKeys() { return values.keySet(); }

    @Override public String toString() { return values.toString(); }
}

// Stand-in for Minecraft's DimensionDataStorage: one SavedData per name, loaded from and saved to tags.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final CompoundTag stored;

    /** @param stored the tags saved before, by name (written to on save) */
    public DimensionDataStorage(CompoundTag stored) { this.stored = stored; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            data = stored.m_128441_(name) ? load.apply(stored.getCompound(name)) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes each dirty SavedData; answers all that is saved. */
    public CompoundTag save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                stored.put(name, data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
        return stored;
    }
}

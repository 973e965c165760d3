// Stand-in for Forge's ForgeRegistry: values by id, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;

/**
 * Registration is never frozen here, unlike Forge, which throws once the registry is frozen after
 * its registration event.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Function<ResourceLocation, V> missing;

    /** @param missing answers an id that was not registered (null for none) */
    public ForgeRegistry(String name, Function<ResourceLocation, V> missing) {
        this.name = name;
        this.missing = missing;
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        V v = values.get(key);
        return v != null ? v : missing.apply(key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : values.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    @Override public synchronized boolean containsKey(ResourceLocation key) { return values.containsKey(key); }

    @Override public synchronized Collection<ResourceLocation> getKeys() { return values.keySet(); }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        values.put(key, value);
    }

    @Override public String toString() { return name; }
}

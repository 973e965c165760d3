// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;

public class Item {
    private final int maxStackSize;
    private final Set<TagKey<Item>> tags = new HashSet<>();

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public int getMaxStackSize() { return maxStackSize; }

    /** Attack damage this item adds to a hit. */
    public float getAttackDamage() { return 0; }

    /**
     * Tags are set here in code, unlike Minecraft's data-pack tags.
     */
    @SafeVarargs
    public final Item tagged(TagKey<Item>... keys) {
        tags.addAll(Set.of(keys));
        return this;
    }

    public boolean isIn(TagKey<Item> tag) { return tags.contains(tag); }

    public static class Properties {
        int maxStackSize = 64;

        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}

// Stand-in for Forge's ForgeRegistries; a vanilla sound id answers a vanilla sound event.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Holds no vanilla blocks or items and only three vanilla entity types, unlike Forge, whose
 * registries hold all vanilla entries.
 */
public class ForgeRegistries {
    private static final Map<ResourceLocation, SoundEvent> VANILLA_SOUNDS = new HashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("blocks", k -> null);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("items", k -> null);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("entity_types", k -> null);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("sound_events", k -> {
        synchronized (VANILLA_SOUNDS) {
            return k.getNamespace().equals("minecraft") ? VANILLA_SOUNDS.computeIfAbsent(k, SoundEvent::m_262824_) : null;
        }
    });

    static {
        ENTITY_TYPES.register(new ResourceLocation("minecraft", "player"), EntityType.PLAYER);
        ENTITY_TYPES.register(new ResourceLocation("minecraft", "cow"), EntityType.COW);
        ENTITY_TYPES.register(new ResourceLocation("minecraft", "item"), EntityType.ITEM);
    }
}

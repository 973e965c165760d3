// Stand-in for Minecraft's EntityRenderers: the renderer provider of each entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The renderer for an entity of this type, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> create(EntityType<?> type, EntityRendererProvider.Context context) {
        EntityRendererProvider<T> provider = (EntityRendererProvider<T>) PROVIDERS.get(type);
        return provider == null ? null : provider.create(context);
    }
}

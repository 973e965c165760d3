// Stand-in for Minecraft's BuiltInRegistries: the enchantment registry.
package net.minecraft.core.registries;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class BuiltInRegistries {
    private static final Map<ResourceLocation, Enchantment> ENCHANTMENTS =
            Map.of(new ResourceLocation("minecraft", "sharpness"), Enchantments.SHARPNESS);

    /**
     * This registry knows only sharpness, unlike the game's full enchantment registry.
     */
    public static final Registry<Enchantment> f_256876_ = ENCHANTMENTS::get;
}

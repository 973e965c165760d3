/*
 * Registers four memory shards, two spawn eggs and a sword in the "project404" namespace. Each
 * item is built lazily when the deferred register fires. The spawn eggs take RegistryObjects from
 * ModEntities rather than resolved entity types, so building an egg does not need its entity type
 * to exist yet. KRAKEN_PNG has no egg here.
 */
package com.MiveTro.project404.init;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "project404");

    // memory shards
    public static final RegistryObject<Item> MEMORY_SHARD_1 = ITEMS.register(
        "memory_shard_1", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * The four shard entries differ only in name, and each passes 1 to m_41487_.
     */
    public static final RegistryObject<Item> MEMORY_SHARD_2 = ITEMS.register(
        "memory_shard_2", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> MEMORY_SHARD_3 = ITEMS.register(
        "memory_shard_3", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> MEMORY_SHARD_4 = ITEMS.register(
        "memory_shard_4", () -> new Item(new Item.Properties().m_41487_(1)));

    // spawn eggs
    public static final RegistryObject<Item> VANYA_SPAWN_EGG = ITEMS.register(
        "vanya_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.VANYA, 0x808080, 0x000000,
            new Item.Properties()));

    /**
     * SwordItem adds 9999 to the iron tier's damage bonus, and -2.4 is added to the base attack
     * speed of 4, giving 1.6 attacks per second.
     */
    public static final RegistryObject<Item> DEV_KNIFE = ITEMS.register(
        "dev_knife", () -> new SwordItem(
            Tiers.IRON, 9999, -2.4F, new Item.Properties()));

    /**
     * The two hex values are the egg's base and spot colours, near-black and pure red.
     */
    public static final RegistryObject<Item> KRAKEN_SPAWN_EGG = ITEMS.register(
        "kraken_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.KRAKEN, 0x050505, 0xFF0000,
            new Item.Properties()));
}

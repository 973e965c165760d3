/*
 * Holds the mod's block register and one block. registerBlock adds each block together with a
 * block item of the same name to the item register, so the block can be held and placed.
 */
package com.MiveTro.project404.init;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "project404");

    // crafted from the 4 memory shards, placed and used to end the finale
    public static final RegistryObject<Block> QUARANTINE_BLOCK = registerBlock(
        "quarantine_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));

    private static <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> block) {
        RegistryObject<T> registered = BLOCKS.register(name, block);
        // The item's supplier calls registered.get() when it runs. This relies on Forge
        // registering blocks before items.
        ModItems.ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }

    /**
     * Must be given the mod event bus, or the blocks are never registered.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}

/*
 * Mod entry point: the constructor takes the mod event bus and attaches the item, block, entity
 * and sound registers to it, then sets up the network channel.
 */
package com.MiveTro.project404;

import com.MiveTro.project404.init.ModBlocks;
import com.MiveTro.project404.init.ModEntities;
import com.MiveTro.project404.init.ModItems;
import com.MiveTro.project404.init.ModSounds;
import com.MiveTro.project404.network.ModMessages;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("project404")
public class Project404 {

    public static final Logger LOGGER = LogUtils.getLogger();

    public Project404() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.ITEMS.register(bus);
        ModBlocks.register(bus);
        ModEntities.ENTITIES.register(bus);
        ModSounds.register(bus);

        // Builds the channel that every packet class here sends through.
        ModMessages.register();
    }
}

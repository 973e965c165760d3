/*
 * Registers attributes and renderers for the three custom entity types on the mod event bus.
 * Attribute registration runs on both sides, while renderer registration sits in a separate
 * client-only subscriber. Each entity type appears in both handlers, so a new entity needs an
 * entry in each.
 */
package com.MiveTro.project404.event;

import com.MiveTro.project404.client.KrakenPngRenderer;
import com.MiveTro.project404.client.KrakenRenderer;
import com.MiveTro.project404.client.VanyaRenderer;
import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.entity.KrakenPngEntity;
import com.MiveTro.project404.entity.VanyaEntity;
import com.MiveTro.project404.init.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The outer class holds no state; its two nested subscribers keep renderer classes out of the
 * common handler so they are only referenced under Dist.CLIENT.
 */
public class ModEvents {

    // common events for forge

    @Mod.EventBusSubscriber(modid = "project404", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEventBusEvents {
        @SubscribeEvent
        public static void entityAttributeEvent(EntityAttributeCreationEvent event) {
            // Each entity type is paired with the attributes built from its own class's
            // createAttributes().
            event.put(ModEntities.VANYA.get(),    VanyaEntity.createAttributes().m_22265_());
            event.put(ModEntities.KRAKEN.get(),   KrakenEntity.createAttributes().m_22265_());
            event.put(ModEntities.KRAKEN_PNG.get(), KrakenPngEntity.createAttributes().m_22265_());
        }
    }

    // client only renderers for forge

    @Mod.EventBusSubscriber(modid = "project404",
                            bus   = Mod.EventBusSubscriber.Bus.MOD,
                            value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Renderers are passed as constructor references, so Forge creates each renderer later
            // rather than here.
            event.registerEntityRenderer(ModEntities.VANYA.get(),
                VanyaRenderer::new);
            event.registerEntityRenderer(ModEntities.KRAKEN.get(),
                KrakenRenderer::new);
            event.registerEntityRenderer(ModEntities.KRAKEN_PNG.get(),
                KrakenPngRenderer::new);
        }
    }
}

/*
 * Checks that starting the mod with Game.start(0) fills the registries. It expects eight named
 * items, and a quarantine block item that wraps the very block registered under the same name. It
 * also expects 48 sound events and 3 entity types in the project404 namespace, plus fixed starting
 * values of m_21223_ for each new entity and a renderer for each of the three entity types.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.entity.KrakenPngEntity;
import com.MiveTro.project404.entity.VanyaEntity;
import com.MiveTro.project404.init.ModEntities;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ModStartTest {

    @Test
    void loadingTheModRegistersEverything() {
        Game game = Game.start(0);
        for (String item : new String[]{"memory_shard_1", "memory_shard_2", "memory_shard_3", "memory_shard_4",
                "vanya_spawn_egg", "kraken_spawn_egg", "dev_knife", "quarantine_block"}) {
            // The item name is passed as the failure message so that a failing run names the
            // missing entry.
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("project404", item)), item);
        }
        // assertSame compares identity, so the BlockItem must hold the registered block object
        // itself and not an equal copy.
        assertSame(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("project404:quarantine_block")),
                ((BlockItem) ForgeRegistries.ITEMS.getValue(new ResourceLocation("project404:quarantine_block"))).getBlock());
        // Both counts cover everything in the namespace, so adding or removing any sound or entity
        // type changes them.
        assertEquals(48, ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(k -> k.getNamespace().equals("project404")).count());
        assertEquals(3, ForgeRegistries.ENTITY_TYPES.getKeys().stream().filter(k -> k.getNamespace().equals("project404")).count());

        VanyaEntity vanya = ModEntities.VANYA.get().m_20615_(game.overworld());
        KrakenEntity kraken = ModEntities.KRAKEN.get().m_20615_(game.overworld());
        KrakenPngEntity png = ModEntities.KRAKEN_PNG.get().m_20615_(game.overworld());
        // The values are read right after m_20615_ creates each entity, before it is added to a
        // level or takes damage.
        assertEquals(30, vanya.m_21223_());
        assertEquals(100, kraken.m_21223_());
        assertEquals(20, png.m_21223_());

        // A single context built on a fresh dispatcher serves all three calls, and create must
        // return a renderer for each.
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityRenderDispatcher());
        assertNotNull(EntityRenderers.create(ModEntities.VANYA.get(), context));
        assertNotNull(EntityRenderers.create(ModEntities.KRAKEN.get(), context));
        assertNotNull(EntityRenderers.create(ModEntities.KRAKEN_PNG.get(), context));
    }
}

/*
 * Checks what the client draws across the campaign. Before day 7, or outside the overworld, the
 * fog stays plain and no blood moon is drawn. From day 7 the fog turns red, one blood-moon quad is
 * drawn, and the Kraken picture faces the player. Using a quarantine block restores the plain fog
 * and draws kraken_statue.png in place of kraken.png. The @Order annotations fix the method order,
 * and both methods read the shared Tesselator batch list, which is cleared before each tick under
 * test.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.entity.KrakenPngEntity;
import com.MiveTro.project404.init.ModBlocks;
import com.MiveTro.project404.init.ModEntities;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientVisualsTest {
    /**
     * Fog colours as red, green and blue components; FinaleTest expects the same two triples.
     */
    private static final float[] PLAIN_FOG = {0.75F, 0.85F, 1.0F};
    private static final float[] RED_FOG = {0.6F, 0.0F, 0.0F};

    @Test
    @Order(1)
    void plainSkyBeforeDay7AndOutsideTheOverworld() {
        Game game = Game.start(6);
        game.tick(1);
        assertArrayEquals(PLAIN_FOG, game.mc.getFogColor());
        assertEquals(0, bloodMoons());
        game.player.m_8999_(game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("project404", "archive_room"))), 0, 64, 0, 0, 0);
        // Day 8 is past the day-7 red-sky start tested below, so the plain fog here rests on the
        // dimension, not the day.
        game.server.setDayTime(8 * 24000L);
        game.tick(1);
        assertEquals("archive_room", game.mc.f_91073_.m_46472_().m_135782_().m_135815_());
        assertArrayEquals(PLAIN_FOG, game.mc.getFogColor());
        assertEquals(0, bloodMoons());
    }

    @Test
    @Order(2)
    void redSkyFromDay7UntilTheGoodEnding() {
        Game game = Game.start(7);
        game.data().day7MiniGameCompleted = true;
        game.data().chaserCooldown = 1;
        game.data().day10Phase = 3;
        KrakenEntity kraken = ModEntities.KRAKEN.get().m_20615_(game.overworld());
        kraken.m_6021_(20, 64, 0);
        game.overworld().m_7967_(kraken);
        // Waits up to 5 ticks for a KrakenPngEntity to appear within the player's bounding box
        // grown by 30 blocks.
        game.tickUntil(() -> !game.overworld().m_45976_(KrakenPngEntity.class, game.player.m_20191_().m_82400_(30)).isEmpty(), 5);
        // Clearing the batches first limits bloodMoons to what the next tick's frame draws.
        Tesselator.m_85913_().clearDrawnBatches();
        game.tick(1);
        assertArrayEquals(RED_FOG, game.mc.getFogColor());
        assertEquals(1, bloodMoons());
        assertTrue(game.drawn("kraken.png").isPresent());
        List<BufferBuilder.Vertex> png = game.drawn("kraken_png.png").orElseThrow().getVertices();
        // The picture is one quad: four vertices, with vertex 2 sitting 1.8 above vertex 0.
        assertEquals(4, png.size());
        assertEquals(1.8F, png.get(2).y() - png.get(0).y(), 1e-4);
        // the picture's front (its counter-clockwise side) faces the camera
        BufferBuilder.Vertex v0 = png.get(0), v1 = png.get(1), v2 = png.get(2);
        // The cross product of edges v0→v1 and v0→v2 is the quad's normal, and (−sin yaw, 0, cos
        // yaw) is the player's horizontal look. For example, yaw 0 gives a look of (0, 0, 1), so
        // the normal needs a negative z.
        Vector3f front = new Vector3f(v1.x() - v0.x(), v1.y() - v0.y(), v1.z() - v0.z()).cross(v2.x() - v0.x(), v2.y() - v0.y(), v2.z() - v0.z());
        double yaw = Math.toRadians(game.player.m_146908_());
        assertTrue(front.dot((float) -Math.sin(yaw), 0, (float) Math.cos(yaw)) < 0);

        BlockPos pos = new BlockPos(2, 64, 2);
        game.overworld().m_7731_(pos, ModBlocks.QUARANTINE_BLOCK.get().m_49966_(), 3);
        // One tick after the block is used, the fog is plain again and the Kraken is drawn with
        // kraken_statue.png.
        game.player.useItemOn(pos);
        Tesselator.m_85913_().clearDrawnBatches();
        game.tick(1);
        assertArrayEquals(PLAIN_FOG, game.mc.getFogColor());
        assertEquals(0, bloodMoons());
        assertTrue(game.drawn("kraken_statue.png").isPresent());
        assertFalse(game.drawn("kraken.png").isPresent());
    }

    /**
     * Counts batches of exactly four vertices textured with blood_moon.png; these tests expect 0
     * or 1 per cleared frame.
     */
    private static long bloodMoons() {
        return Tesselator.m_85913_().getDrawnBatches().stream().filter(b -> b.vertices().size() == 4
                && b.texture().equals(new ResourceLocation("project404", "textures/environment/blood_moon.png"))).count();
    }
}

/*
 * Follows the day-2 intro. The player faces yaw 70 while the clock is pinned to the start of day 2
 * until day2IntroPhase reaches 1, and an effect arrives on the next tick. A Kraken then appears
 * 3.5 blocks along the look vector with a laugh. Once day2ScreamTriggered is set, the Kraken is
 * removed with particles at its spot, EmptyPlayer404 joins, and a stage-0 Vanya owned by the
 * player greets them while the phase returns to 0.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.entity.VanyaEntity;
import com.MiveTro.project404.world.Project404SavedData;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class Day2IntroTest {

    @Test
    void krakenVanishesAndVanyaArrives() {
        Game game = Game.start(2);
        game.player.m_7678_(3.5, 64, -2.5, 70, 0);
        Project404SavedData data = game.data();
        game.tickUntil(() -> {
            // Resetting the time on each check keeps currentDay at 2 for all of the up to 45000
            // ticks spent waiting.
            game.server.setDayTime(2 * 24000L);
            return data.day2IntroPhase == 1;
        }, 45000);
        assertFalse(game.player.hasEffect(MobEffects.f_216964_));
        game.tick(1);
        assertTrue(game.player.hasEffect(MobEffects.f_216964_));

        game.tickUntil(() -> find(game, KrakenEntity.class) != null, 40);
        KrakenEntity kraken = find(game, KrakenEntity.class);
        Vec3 look = game.player.m_20154_();
        // The expected spot is the player's position plus the look vector times 3.5 on x and z.
        // For example, a look x of 0.5 puts the Kraken 1.75 blocks further along x.
        assertEquals(game.player.m_20185_() + look.f_82479_ * 3.5, kraken.m_20185_(), 1e-6);
        assertEquals(game.player.m_20189_() + look.f_82481_ * 3.5, kraken.m_20189_(), 1e-6);
        assertTrue(game.heard("kraken_laugh"));
        assertFalse(game.told("EmptyPlayer404 joined the game"));

        game.tickUntil(() -> data.day2ScreamTriggered, 30);
        assertTrue(kraken.m_213877_());
        assertTrue(game.overworld().getSentParticles().stream().anyMatch(p -> p.x() == kraken.m_20185_() && p.z() == kraken.m_20189_()));
        assertTrue(game.told("EmptyPlayer404 joined the game"));
        VanyaEntity vanya = find(game, VanyaEntity.class);
        assertSame(game.player, vanya.getOwner());
        assertEquals(0, vanya.getStage());
        assertTrue(game.heard("greeting_1"));
        assertEquals(0, data.day2IntroPhase);
    }

    /**
     * Returns the first overworld entity of the given type, or null. It serves both as a tickUntil
     * condition and to fetch the entity once it exists.
     */
    private static <T extends Entity> T find(Game game, Class<T> type) {
        return game.overworld().getEntities().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }
}

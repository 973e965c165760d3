/*
 * Tests the hunting phase that runs from Game.start(8) once the earlier stages are marked done.
 * One test covers the chaser: it joins with a knock, holds still while the player's angle points
 * at it, hits once that angle is turned away, and leaves on day 9. The other covers the jumpscare
 * and then the face that shows in glass. Each test sets one cooldown in the saved data to 1 so its
 * event fires on the next tick. png() returns the first KrakenPngEntity in the player's level and
 * throws if there is none.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenPngEntity;
import com.MiveTro.project404.world.Project404SavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HuntingPhaseTest {

    @Test
    void miveTroJoinsHuntsAndLeavesOnDay9() {
        Game game = hunt();
        ServerPlayer p = game.player;
        // A cooldown of 1 lets the chaser appear after a single tick, which the join message and
        // knocking sound then confirm.
        game.data().chaserCooldown = 1;
        game.tick(1);
        assertTrue(game.told("MiveTroCode joined the game") && game.heard("knocking"));
        KrakenPngEntity chaser = png(p);
        // The value passed is the negated atan2 of the x and z offsets from the player to the
        // chaser, in degrees, so it points at the chaser.
        p.m_146922_((float) -Math.toDegrees(Math.atan2(chaser.m_20185_() - p.m_20185_(), chaser.m_20189_() - p.m_20189_())));
        game.tick(1);
        double x = chaser.m_20185_(), z = chaser.m_20189_();
        game.tick(20);
        // While the angle points at it, the chaser must not move at all for 20 ticks and must stay
        // more than 10 blocks off.
        assertTrue(x == chaser.m_20185_() && z == chaser.m_20189_() && chaser.m_20270_(p) > 10);
        // Adding 180 gives the opposite heading, and the chaser must then reach the player and be
        // gone within 100 ticks, leaving 12 health and itself as m_21188_.
        p.m_146922_(p.m_146908_() + 180);
        game.tickUntil(chaser::m_213877_, 100);
        assertEquals(12, p.m_21223_());
        assertSame(chaser, p.m_21188_());

        // At 24000 ticks per day this is the start of day 9, when the chaser has to leave.
        game.server.setDayTime(9 * 24000);
        game.tick(1);
        assertTrue(game.told("MiveTroCode left the game"));
    }

    @Test
    void infernoJumpscareAndAFaceInTheGlass() throws InterruptedException {
        Game game = hunt();
        ServerPlayer p = game.player;
        game.data().jumpscareCooldown = 1;
        game.tick(1);
        KrakenPngEntity scare = png(p);
        assertTrue(scare.m_20270_(p) < 2 && game.heard("ambient.cave"));
        // Each tick is followed by a 5 ms sleep so that real time passes too. The loop gives up
        // after 600 ticks.
        for (int i = 0; i < 600 && !scare.m_213877_(); i++) {
            game.tick(1);
            Thread.sleep(5);
        }
        assertTrue(scare.m_213877_() && p.hasEffect(MobEffects.f_216964_));

        // The glass goes at the player's block shifted by (0, 1, 4).
        BlockPos glass = p.m_20183_().m_7918_(0, 1, 4);
        p.m_9236_().m_7731_(glass, Blocks.f_50058_.m_49966_(), 3);
        game.data().glassCooldown = 1;
        // At 180 no face may appear over 40 ticks. Back at 0, a KrakenPngEntity must appear within
        // 40 ticks, exactly on the glass block, with a glass break sound played there.
        p.m_146922_(180);
        game.tick(40);
        assertTrue(p.m_9236_().getEntities().stream().noneMatch(e -> e instanceof KrakenPngEntity));
        p.m_146922_(0);
        game.tickUntil(() -> p.m_9236_().getEntities().stream().anyMatch(e -> e instanceof KrakenPngEntity), 40);
        assertEquals(glass, png(p).m_20183_());
        assertTrue(p.m_9236_().getPlayedSounds().stream().anyMatch(s -> s.pos().equals(glass) && s.sound().getLocation().m_135815_().equals("block.glass.break")));
    }

    /**
     * Marks the basement and the day 7 mini-game as completed so that the hunting phase can start.
     */
    private static Game hunt() {
        Game game = Game.start(8);
        Project404SavedData data = game.data();
        data.basementCompleted = data.day7MiniGameCompleted = true;
        return game;
    }

    private static KrakenPngEntity png(ServerPlayer p) {
        return (KrakenPngEntity) p.m_9236_().getEntities().stream().filter(e -> e instanceof KrakenPngEntity).findFirst().orElseThrow();
    }
}

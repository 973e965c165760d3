/*
 * Sends each client-bound packet to the player and checks which screen opens, what its last frame
 * draws and when it closes. Fade and flash screens close on their own after a fixed number of
 * ticks. While the fake error screen is open, overworld time stops advancing. The second test
 * sends the fade with its extra true argument. That opens no screen, sets the client day time to
 * 1000 and replaces the red fog.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.client.gui.ArticleScreen;
import com.MiveTro.project404.client.gui.FadeScreen;
import com.MiveTro.project404.client.gui.FakeErrorScreen;
import com.MiveTro.project404.client.gui.FlashScreen;
import com.MiveTro.project404.network.FadeToBlackPacket;
import com.MiveTro.project404.network.FlashScreenPacket;
import com.MiveTro.project404.network.ModMessages;
import com.MiveTro.project404.network.OpenArticlePacket;
import com.MiveTro.project404.network.OpenFakeErrorPacket;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class PacketScreensTest {

    @Test
    void packetsOpenTheirScreensForTheirTime() {
        Game game = Game.start(4);
        ModMessages.sendToPlayer(new FadeToBlackPacket("Thank you"), game.player);
        // The overworld time is recorded before the ticks to measure how far they advance it.
        long time = gameTime(game);
        // After 100 ticks the fade must still show its text over an opaque black first fill (alpha
        // 0xFF, black). World time must have advanced by exactly 100, and one more tick must close
        // the screen.
        game.tick(100);
        assertInstanceOf(FadeScreen.class, game.mc.screen);
        assertTrue(game.mc.getLastFrame().getTexts().contains("Thank you"));
        assertEquals(0xFF000000, game.mc.getLastFrame().getFills().get(0)[4]);
        assertEquals(time + 100, gameTime(game));
        game.tick(1);
        assertNull(game.mc.screen);

        ModMessages.sendToPlayer(new FlashScreenPacket(), game.player);
        game.tick(20);
        assertInstanceOf(FlashScreen.class, game.mc.screen);
        // The first fill is a full-frame rectangle from (0, 0) to (427, 240) in opaque white,
        // still shown at tick 20 and gone at tick 21.
        assertArrayEquals(new int[]{0, 0, 427, 240, 0xFFFFFFFF}, game.mc.getLastFrame().getFills().get(0));
        game.tick(1);
        assertNull(game.mc.screen);

        ModMessages.sendToPlayer(new OpenFakeErrorPacket(), game.player);
        time = gameTime(game);
        game.tick(100);
        assertInstanceOf(FakeErrorScreen.class, game.mc.screen);
        assertTrue(game.mc.getLastFrame().getTexts().contains("FATAL_EXCEPTION_IN_THREAD_404"));
        // Time must not move over 100 ticks with the error screen open. Over the 2 ticks that
        // close it, only 1 counts: time + 1.
        assertEquals(time, gameTime(game));
        game.tick(2);
        assertNull(game.mc.screen);
        assertEquals(time + 1, gameTime(game));

        ModMessages.sendToPlayer(new OpenArticlePacket(), game.player);
        game.tick(1);
        assertInstanceOf(ArticleScreen.class, game.mc.screen);
        assertTrue(game.mc.getLastFrame().getTextures().contains(new ResourceLocation("project404", "textures/gui/article.png")));
    }

    @Test
    void fadeWithEffectsOffEndsTheRedSkyAndTurnsTheClockToMorning() {
        Game game = Game.start(7);
        game.tick(1);
        assertEquals(0.6F, game.mc.getFogColor()[0]);
        // The effects-off variant works at once, with no screen and a client time of 1000 before
        // any tick. The fog red channel of 0.75 after the next tick shows the red sky has ended.
        ModMessages.sendToPlayer(new FadeToBlackPacket("", true), game.player);
        assertNull(game.mc.screen);
        assertEquals(1000L, game.mc.f_91073_.m_46468_());
        game.tick(1);
        assertEquals(0.75F, game.mc.getFogColor()[0]);
    }

    /**
     * Reads the overworld time through m_46467_. The tests compare it before and after ticks.
     */
    private static long gameTime(Game game) {
        return game.overworld().m_46467_();
    }
}

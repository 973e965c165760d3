/*
 * Checks the glitch chat line on day 1. One appears on the first tick, and a second appears only
 * on the 6002nd tick. A glitch line is any message with a struck-through sibling; its first
 * sibling is red, and the message itself is not struck through and is longer than that sibling.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class GlitchLinesTest {

    @Test
    void aStruckThroughTruthEvery6000Ticks() {
        Game game = Game.start(1);
        game.tick(1);
        assertEquals(1, glitchLines(game).size());
        Component line = glitchLines(game).get(0);
        Component truth = line.getSiblings().get(0);
        assertEquals(ChatFormatting.RED, truth.getStyle().getColor());
        assertFalse(line.getStyle().isStrikethrough());
        assertTrue(line.getString().length() > truth.getString().length());

        // One tick plus these 6000 makes 6001 with still a single line; the next tick adds the
        // second.
        game.tick(6000);
        assertEquals(1, glitchLines(game).size());
        game.tick(1);
        assertEquals(2, glitchLines(game).size());
    }

    private static List<Component> glitchLines(Game game) {
        return game.player.getChat().stream()
                .filter(c -> c.getSiblings().stream().anyMatch(s -> s.getStyle().isStrikethrough())).toList();
    }
}

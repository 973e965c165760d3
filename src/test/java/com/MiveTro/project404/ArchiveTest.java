/*
 * Plays the day-9 archive as one long timeline. It starts on day 9 with the day-7 mini-game marked
 * done, and one tick moves the player to archive_room with an ArticleScreen open. Closing that
 * screen starts the music and an effect, and 400 ticks later the player is back in the overworld
 * holding memory shard 4. The test then waits, under tick limits, for the scripted hunt: taunts, a
 * Kraken that targets the player and is later removed, the player's sticks dropped on the ground,
 * and finally a FakeErrorScreen.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.client.gui.ArticleScreen;
import com.MiveTro.project404.client.gui.FakeErrorScreen;
import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.init.ModItems;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ArchiveTest {

    @Test
    void archiveShowsTheArticleThenGivesShard4AndTheScaresBegin() {
        Game game = Game.start(9);
        game.data().day7MiniGameCompleted = true;
        // The five sticks in slot 0 are what the later drop check looks for on the ground and no
        // longer finds in the inventory.
        game.player.m_150109_().setItem(0, new ItemStack(Items.STICK, 5));
        game.tick(1);
        assertTrue(game.told("I.. want to show you..."));
        assertTrue(game.overworld().getPlayedSounds().stream().anyMatch(p -> p.sound().getLocation().m_135815_().equals("teleport_day9")));
        assertEquals("archive_room", Game.dimension(game.player));
        assertInstanceOf(ArticleScreen.class, game.mc.screen);

        // Fifty ticks with the article open pass without the record playing; it starts only on the
        // tick after Escape clears the screen.
        game.tick(50);
        assertFalse(game.heard("music_disc.11"));
        game.mc.screen.keyPressed(Screen.KEY_ESCAPE, 0, 0);
        assertNull(game.mc.screen);
        game.tick(1);
        assertTrue(game.heard("music_disc.11"));
        assertTrue(game.player.hasEffect(MobEffects.f_216964_));

        // One tick after Escape plus these 398 makes 399, and the player is still in the archive
        // without the shard. The 400th tick returns them to the overworld with shard 4.
        game.tick(398);
        assertEquals("archive_room", Game.dimension(game.player));
        assertFalse(game.player.m_150109_().m_36063_(new ItemStack(ModItems.MEMORY_SHARD_4.get())));
        game.tick(1);
        assertEquals("overworld", Game.dimension(game.player));
        assertTrue(game.player.m_150109_().m_36063_(new ItemStack(ModItems.MEMORY_SHARD_4.get())));
        assertTrue(game.told("You know the truth. Now I am coming for you."));
        assertTrue(game.told("MiveTro joined the game"));
        assertTrue(game.heard("kraken_truth_coming") && game.heard("entity.warden.emerge"));
        assertTrue(game.player.hasEffect(MobEffects.f_19610_));
        assertTrue(game.data().archiveCompleted);

        assertTrue(game.heard("kraken_taunt_1"));
        // Health below the full 20 shows the player has already been hurt by this point.
        assertTrue(game.player.m_21223_() < 20);
        game.tickUntil(() -> game.told("Vanya: Sorry, sorry"), 200);

        // Each tickUntil throws an AssertionError if its condition does not hold within the given
        // ticks, so these limits also bound how slowly the script may run.
        game.tickUntil(() -> game.told("I CAME OUT TO PLAY."), 3000);
        game.tickUntil(() -> game.told("MiveTro: 1"), 400);
        // Waits for a live KrakenEntity whose target is this player, then follows that same object
        // until its m_213877_ turns true, after which taunt 4 must have played.
        game.tickUntil(() -> hunter(game) != null && hunter(game).getTarget() == game.player, 100);
        Mob kraken = hunter(game);
        game.tickUntil(kraken::m_213877_, 400);
        assertTrue(game.heard("kraken_taunt_4"));

        game.tickUntil(() -> game.heard("kraken_taunt_3"), 5000);
        assertTrue(game.overworld().getEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().m_41720_() == Items.STICK));
        assertFalse(game.player.m_150109_().m_36063_(new ItemStack(Items.STICK)));
        game.tickUntil(() -> game.told("Vanya: My inventory"), 200);

        game.tickUntil(() -> game.mc.screen instanceof FakeErrorScreen, 3000);
        assertTrue(game.heard("kraken_taunt_2"));
        game.tickUntil(() -> game.told("Vanya: It's messing with the UI code"), 400);
    }

    /**
     * Returns the first overworld KrakenEntity whose m_6084_ holds, or null when there is none. It
     * is re-run on every tick inside the tickUntil predicate.
     */
    private static Mob hunter(Game game) {
        return game.overworld().getEntities().stream().filter(e -> e instanceof KrakenEntity && e.m_6084_())
                .map(Mob.class::cast).findFirst().orElse(null);
    }
}

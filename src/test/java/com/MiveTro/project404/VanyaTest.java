/*
 * Tests Vanya, the companion. It covers taming at trust 50 and the four memory shards, which must
 * be given in order. It also covers gifts and an attack that change trust, and creative mode not
 * using up the gift. Owner, stage, trust and name must survive a save and reload and a relog.
 * After a dev knife kill she is reborn next to the player. The second test covers following,
 * defending against an attacker, teleporting after a far move, and talking on her own. spawn
 * creates a Vanya at the given x and z at height 64 and adds her to the level.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.VanyaEntity;
import com.MiveTro.project404.init.ModEntities;
import com.MiveTro.project404.init.ModItems;
import com.MiveTro.project404.world.Project404SavedData;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class VanyaTest {

    @Test
    void shardsGiftsHurtSaveAndRebirth() {
        Game game = Game.start(4);
        ServerPlayer p = game.player;
        Inventory inv = p.m_150109_();
        VanyaEntity vanya = spawn(game.overworld(), p.m_20185_() + 2, p.m_20189_());
        // The first interaction makes the player owner and reports trust 50/100, and the next
        // frame draws the scared texture.
        p.interactOn(vanya, InteractionHand.MAIN_HAND);
        assertTrue(game.told("EmptyPlayer404: Trust: 50/100"));
        assertSame(p, vanya.getOwner());
        game.tick(1);
        assertTrue(game.drawn("vanya_scared.png").isPresent());

        // Shard two before shard one is refused: stage stays 0 and the stack stays in hand.
        inv.setItem(0, new ItemStack(ModItems.MEMORY_SHARD_2.get()));
        p.interactOn(vanya, InteractionHand.MAIN_HAND);
        assertEquals(0, vanya.getStage());
        assertFalse(inv.getSelected().m_41619_());

        Item[] shards = {ModItems.MEMORY_SHARD_1.get(), ModItems.MEMORY_SHARD_2.get(), ModItems.MEMORY_SHARD_3.get(), ModItems.MEMORY_SHARD_4.get()};
        String[] sounds = {"memory_1", "memory_2", "memory_3", "final_recovery"};
        String[] lines = {"That was my house", "The basement", "My fingers were bleeding", "My name is Ivan"};
        String[] textures = {"stage2", "stage3", "vanya_normal", "vanya_normal"};
        // Each shard in order is used up and plays its own sound and line. Stage and
        // shardsCollected stop at 3, so the fourth shard (i = 3) still gives min(4, 3) = 3. The
        // name stays EmptyPlayer404 before each shard and becomes Vanya after the last.
        for (int i = 0; i < 4; i++) {
            assertEquals("EmptyPlayer404", vanya.m_5446_().getString());
            inv.setItem(0, new ItemStack(shards[i]));
            p.interactOn(vanya, InteractionHand.MAIN_HAND);
            assertTrue(inv.getSelected().m_41619_());
            assertEquals(Math.min(i + 1, 3), vanya.getStage());
            assertEquals(Math.min(i + 1, 3), game.data().shardsCollected);
            assertTrue(game.heard(sounds[i]) && game.told(lines[i]), sounds[i]);
            game.tick(1);
            assertTrue(game.drawn(textures[i] + ".png").isPresent(), textures[i]);
        }
        assertEquals("Vanya", vanya.m_5446_().getString());
        // Once all shards are given, no new chat line may appear over the next 1300 ticks.
        int said = p.getChat().size();
        game.tick(1300);
        assertEquals(said, p.getChat().size());

        // Each of the seven gifts is taken from the hand, and trust must end at 85.
        for (Item gift : new Item[]{Items.POPPY, Items.f_42413_, Items.f_42414_, Items.f_42416_, Items.f_42417_, Items.f_42415_, Items.f_42616_}) {
            inv.setItem(0, new ItemStack(gift));
            p.interactOn(vanya, InteractionHand.MAIN_HAND);
            assertTrue(inv.getSelected().m_41619_());
        }
        assertEquals(85, vanya.getTrust());
        // In creative the poppy stays in hand with a count of 1. After the attack, trust must be
        // 75, with a plea and greeting_8.
        p.m_143403_(GameType.CREATIVE);
        inv.setItem(0, new ItemStack(Items.POPPY));
        p.interactOn(vanya, InteractionHand.MAIN_HAND);
        assertEquals(1, inv.getSelected().m_41613_());
        p.attack(vanya);
        assertEquals(75, vanya.getTrust());
        assertTrue(game.told("Vanya: Please don't hurt me") && game.heard("greeting_8"));

        // The reloaded server has a new player and new entities, so Vanya is looked up again near
        // that player. Owner, stage 3, trust 75 and the Vanya name must all carry over.
        MinecraftServer server = game.mc.loadWorld(game.server.saveEverything());
        p = server.m_6846_().placeNewPlayer("Steve");
        ServerLevel level = server.m_129880_(Level.f_46428_);
        vanya = level.m_45976_(VanyaEntity.class, p.m_20191_().m_82400_(30)).get(0);
        assertSame(p, vanya.getOwner());
        assertEquals(3, vanya.getStage());
        assertEquals(75, vanya.getTrust());
        assertEquals("Vanya", vanya.m_5446_().getString());
        // With the day 2 scream flag set, a further relog must not change her trust or name.
        Project404SavedData.get(level).day2ScreamTriggered = true;
        server.m_6846_().remove(p);
        server.m_6846_().placeNewPlayer("Steve");
        assertEquals(75, vanya.getTrust());
        assertEquals("Vanya", vanya.m_5446_().getString());

        p.m_150109_().setItem(0, new ItemStack(ModItems.DEV_KNIFE.get()));
        p.attack(vanya);
        assertTrue(vanya.m_213877_());
        game.tick(1);
        VanyaEntity reborn = level.m_45976_(VanyaEntity.class, p.m_20191_().m_82400_(2)).get(0);
        assertTrue(reborn.m_20270_(p) < 2.0F);
        assertSame(p, reborn.getOwner());
        assertEquals(60, reborn.getTrust());
        assertEquals(3, reborn.getStage());
        assertTrue(Game.told(p, "I rewrote myself"));
    }

    @Test
    void followsDefendsTeleportsAndTalks() {
        Game game = Game.start(4);
        ServerPlayer p = game.player;
        VanyaEntity vanya = spawn(game.overworld(), p.m_20185_() + 10, p.m_20189_());
        p.interactOn(vanya, InteractionHand.MAIN_HAND);
        // Tamed 10 blocks away, she must come within 4.5 blocks in 60 ticks.
        game.tickUntil(() -> vanya.m_20270_(p) < 4.5F, 60);

        Cow cow = EntityType.COW.m_20615_(game.overworld());
        cow.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() - 3);
        game.overworld().m_7967_(cow);
        // The player takes 1 damage from a source built from the cow, and she must bring the cow
        // below 10 health within 60 ticks.
        p.m_6469_(p.m_269291_().m_269333_(cow), 1);
        game.tickUntil(() -> cow.m_21223_() < 10, 60);

        // After the player jumps 40 blocks along x, one tick later she must be within 1 block,
        // which walking could not manage.
        p.m_6021_(p.m_20185_() + 40, p.m_20186_(), p.m_20189_());
        game.tick(1);
        assertTrue(vanya.m_20270_(p) < 1);

        // Within 1300 ticks she must send a line prefixed with her pre-shard name and play a
        // greeting_ sound.
        game.tickUntil(() -> p.getChat().size() > 1, 1300);
        assertTrue(p.getChat().get(1).getString().startsWith("EmptyPlayer404: "));
        assertTrue(game.overworld().getPlayedSounds().stream().anyMatch(s -> s.sound().getLocation().m_135815_().startsWith("greeting_")));
    }

    private static VanyaEntity spawn(ServerLevel level, double x, double z) {
        VanyaEntity vanya = ModEntities.VANYA.get().m_20615_(level);
        vanya.m_6034_(x, 64, z);
        level.m_7967_(vanya);
        return vanya;
    }
}

/*
 * Drives the client one tick at a time until the server's day time reaches four full days. After
 * each tick it prints whatever is new in the player's chat, action bar and current level's played
 * sounds, and reports any change of level or screen. Each list has its own cursor, so an entry
 * prints once. When the player changes level, the sound cursor jumps to the new level's list size,
 * so sounds played there earlier are not printed.
 */
package com.MiveTro.project404.example;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * The game's part and no more: starts the client (which loads the mod and opens the title screen), starts a
 * single-player world, joins one player and lets the overworld run through the campaign's first days, printing
 * each line the player is told, each sound played where they are and each screen that opens.
 */
public class PlayCampaign {
    /**
     * A day is 24000 ticks, so the loop stops once day time reaches 4 × 24000 = 96000.
     */
    private static final int DAYS = 4;

    public static void main(String[] args) {
        Minecraft mc = Minecraft.m_91087_();
        printScreen(mc.screen);

        // A null save starts a new world; the screen it leaves becomes the baseline at lastScreen,
        // so this change is not printed.
        MinecraftServer server = mc.loadWorld(null);
        ServerPlayer player = server.m_6846_().placeNewPlayer("Steve");
        System.out.println("Steve joined the world");

        Screen lastScreen = mc.screen;
        int chatSeen = 0;
        int actionBarSeen = 0;
        Level soundLevel = player.m_9236_();
        // The cursor starts at the current size, so sounds played before the loop are skipped.
        int soundsSeen = soundLevel.getPlayedSounds().size();
        // Starting at -1 makes the first pass print the header for day 0.
        long lastDay = -1;

        while (server.getDayTime() < DAYS * 24000L) {
            // Integer division gives the day number; for example, day time 30000 gives day 1.
            long day = server.getDayTime() / 24000L;
            if (day != lastDay) {
                System.out.println("== Day " + day + " ==");
                lastDay = day;
            }
            // The tick runs before the printing, so what it produced shows up on this pass.
            mc.runTick();

            chatSeen = printNew("[chat] ", player.getChat(), chatSeen);
            actionBarSeen = printNew("[action bar] ", player.getActionBar(), actionBarSeen);
            // Levels are compared by reference; a new level object resets the sound cursor below.
            if (player.m_9236_() != soundLevel) {
                soundLevel = player.m_9236_();
                soundsSeen = soundLevel.getPlayedSounds().size();
                System.out.println("[world] Steve is now in " + soundLevel.m_46472_().m_135782_());
            }
            List<Level.PlayedSound> sounds = soundLevel.getPlayedSounds();
            for (; soundsSeen < sounds.size(); soundsSeen++) {
                System.out.println("[sound] " + sounds.get(soundsSeen).sound().getLocation());
            }
            if (mc.screen != lastScreen) {
                lastScreen = mc.screen;
                printScreen(lastScreen);
            }
        }
        System.out.println("Campaign ran to day " + DAYS + "; the game stops.");
        mc.m_91395_();
        // Exit ends the JVM even if other threads are still running.
        System.exit(0);
    }

    /**
     * Prints entries from index seen to the end and returns the list's size as the new cursor. For
     * example, seen 2 with 5 lines prints indices 2, 3 and 4 and returns 5. A list shorter than
     * seen prints nothing and returns seen unchanged.
     */
    private static int printNew(String prefix, List<Component> lines, int seen) {
        for (; seen < lines.size(); seen++) System.out.println(prefix + lines.get(seen).getString());
        return seen;
    }

    /**
     * A null screen prints as closed. Otherwise it prints the class's simple name followed by each
     * button label in brackets, such as "[screen] X [A] [B]".
     */
    private static void printScreen(Screen screen) {
        if (screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        StringBuilder buttons = new StringBuilder();
        for (Button b : screen.getButtons()) buttons.append(" [").append(b.getMessage().getString()).append("]");
        System.out.println("[screen] " + screen.getClass().getSimpleName() + buttons);
    }
}

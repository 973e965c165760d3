/*
 * Checks that opening the title screen shows the broken glass menu, with four labels and the mod
 * background texture. PROCEED-style navigation is checked for the first three buttons: the warning
 * screen, the multiplayer list and the options. The labels must follow the selected language, and
 * the fourth button stops the game. press opens a new TitleScreen before each press, so every
 * button is tested from the menu itself.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.client.gui.BrokenGlassMenuScreen;
import com.MiveTro.project404.client.gui.Project404WarningScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class TitleMenuTest {

    @Test
    void titleScreenIsTheBrokenGlassMenu() {
        Minecraft mc = Minecraft.m_91087_();
        assertInstanceOf(BrokenGlassMenuScreen.class, mc.screen);
        assertEquals(List.of("ENTER THE NIGHTMARE", "SHARE THE MADNESS", "ILLUSION OF CHOICE", "ESCAPE"), labels(mc));
        // One tick renders a frame, so the background texture can be looked up in it.
        mc.runTick();
        assertTrue(mc.getLastFrame().getTextures().contains(new ResourceLocation("project404", "textures/gui/background.png")));

        press(mc, 0);
        assertInstanceOf(Project404WarningScreen.class, mc.screen);
        press(mc, 1);
        assertInstanceOf(JoinMultiplayerScreen.class, mc.screen);
        press(mc, 2);
        assertInstanceOf(OptionsScreen.class, mc.screen);

        // Setting f_92075_ to ru_ru and opening a new title screen is enough for all four labels
        // to come out in Russian.
        mc.f_91066_.f_92075_ = "ru_ru";
        mc.m_91152_(new TitleScreen());
        assertEquals(List.of("ПОГРУЖЕНИЕ В КОШМАР", "РАЗДЕЛИТЬ БЕЗУМИЕ", "ИЛЛЮЗИЯ ВЫБОРА", "БЕЖАТЬ"), labels(mc));
        assertTrue(mc.isRunning());
        // The last button, ESCAPE or its Russian form, must make isRunning false.
        press(mc, 3);
        assertFalse(mc.isRunning());
    }

    private static List<String> labels(Minecraft mc) {
        return mc.screen.getButtons().stream().map(b -> b.getMessage().getString()).toList();
    }

    /**
     * Opens a fresh TitleScreen and presses the button at that index in the screen's button list.
     */
    private static void press(Minecraft mc, int button) {
        mc.m_91152_(new TitleScreen());
        mc.screen.getButtons().get(button).onPress();
    }
}

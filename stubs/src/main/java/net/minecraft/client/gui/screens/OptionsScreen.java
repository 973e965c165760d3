// Stand-in for Minecraft's OptionsScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;

    /**
     * The options argument is ignored here; Minecraft's screen keeps it.
     */
    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.m_237113_("Options"));
        this.lastScreen = lastScreen;
    }

    public Screen getLastScreen() { return lastScreen; }
}

// Stand-in for Minecraft's SelectWorldScreen.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    private final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        // Literal title; Minecraft uses a translatable one.
        super(Component.m_237113_("Select World"));
        this.lastScreen = lastScreen;
    }

    public Screen getLastScreen() { return lastScreen; }
}

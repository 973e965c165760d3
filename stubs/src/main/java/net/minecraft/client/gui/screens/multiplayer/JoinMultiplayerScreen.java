// Stand-in for Minecraft's JoinMultiplayerScreen.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    private final Screen lastScreen;

    public JoinMultiplayerScreen(Screen lastScreen) {
        // Literal title; Minecraft uses a translatable one.
        super(Component.m_237113_("Play Multiplayer"));
        this.lastScreen = lastScreen;
    }

    public Screen getLastScreen() { return lastScreen; }
}

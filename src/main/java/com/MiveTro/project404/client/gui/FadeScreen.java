/*
 * Shows one line of caller text in white, centred on a black screen; the static show helper builds
 * the screen and passes it to the Minecraft instance. A counter calls m_7379_ once it passes 100,
 * and m_7043_ returns false.
 */
package com.MiveTro.project404.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FadeScreen extends Screen {
    private int ticks = 0;
    private final String message;

    public FadeScreen(String msg) {
        super(Component.m_237113_("Fade"));
        this.message = msg;
    }

    public static void show(String msg) {
        Minecraft.m_91087_().m_91152_(new FadeScreen(msg));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000); // Черный экран
        g.m_280137_(this.f_96547_, this.message, this.f_96543_ / 2, this.f_96544_ / 2, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_86600_() {
        ticks++;
        // The test is only ticks > 100, so m_7379_ first runs on the 101st call and again on any
        // later call.
        if (ticks > 100) this.m_7379_(); // Закрывается через 5 секунд
    }

    @Override
    public boolean m_7043_() {
        return false; // Не ставит игру на паузу
    }
}

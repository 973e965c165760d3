/*
 * Fills the window with opaque white and calls m_7379_ once its counter exceeds 20, the same timer
 * as FadeScreen with a fifth of the limit; m_7043_ returns false.
 */
package com.MiveTro.project404.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FlashScreen extends Screen {
    private int ticksOpen = 0;

    public FlashScreen() {
        super(Component.m_237113_("Flash"));
    }

    @Override
    public void m_86600_() {
        this.ticksOpen++;
        // The test first passes on the 21st call of m_86600_.
        if (this.ticksOpen > 20)
            this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Рисуем на весь экран чистый БЕЛЫЙ цвет
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFFFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

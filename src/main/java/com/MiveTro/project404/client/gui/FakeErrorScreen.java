/*
 * Shows three fixed error-style lines over a black screen, fading from bright to dark red, and
 * calls m_7379_ once its counter exceeds 100. Unlike FadeScreen and FlashScreen, m_7043_ here
 * returns true.
 */
package com.MiveTro.project404.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FakeErrorScreen extends Screen {
    private int ticksOpen = 0;

    public FakeErrorScreen() {
        super(Component.m_237113_("Fatal Error"));
    }

    @Override
    public void m_86600_() {
        this.ticksOpen++;
        if (this.ticksOpen > 100) { // Пропадает автоматически через 5 секунд
            this.m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Черный фон
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        // Кроваво-красный текст ошибки
        guiGraphics.m_280137_(this.f_96547_, "FATAL_EXCEPTION_IN_THREAD_404", this.f_96543_ / 2, this.f_96544_ / 2 - 10, 0xFF0000);
        // The lines sit at -10, +5 and +20 from f_96544_ / 2, 15 apart; with f_96544_ = 200 they
        // land at 90, 105 and 120.
        guiGraphics.m_280137_(this.f_96547_, "MEMORY_CORRUPTION_DETECTED", this.f_96543_ / 2, this.f_96544_ / 2 + 5, 0xAA0000);
        guiGraphics.m_280137_(this.f_96547_, "DUMPING_PHYSICAL_MEMORY...", this.f_96543_ / 2, this.f_96544_ / 2 + 20, 0x550000);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return true; // Игра ставится на паузу
    }
}

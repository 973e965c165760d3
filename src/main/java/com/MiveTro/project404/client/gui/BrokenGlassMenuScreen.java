/*
 * Replaces the title menu with one full-window background image and four stacked buttons whose
 * labels are in Russian or English. Each button hands this screen to the next screen as its
 * parent: the first goes to Project404WarningScreen, which uses that parent for its back button,
 * the next two go to the multiplayer and options screens, and the last calls m_91395_.
 */
package com.MiveTro.project404.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class BrokenGlassMenuScreen extends Screen {

    private static final ResourceLocation BACKGROUND = new ResourceLocation("project404", "textures/gui/background.png");

    public BrokenGlassMenuScreen() {
        super(Component.m_237113_("Custom Main Menu"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Read once per m_7856_ call, so the labels follow the language only when the buttons are
        // rebuilt; a null f_96541_ falls back to English.
        boolean isRussian = this.f_96541_ != null && "ru_ru".equals(this.f_96541_.f_91066_.f_92075_);

        // Креативные названия кнопок
        String playTxt = isRussian ? "ПОГРУЖЕНИЕ В КОШМАР" : "ENTER THE NIGHTMARE";
        String mpTxt = isRussian ? "РАЗДЕЛИТЬ БЕЗУМИЕ" : "SHARE THE MADNESS";
        String optTxt = isRussian ? "ИЛЛЮЗИЯ ВЫБОРА" : "ILLUSION OF CHOICE";
        String quitTxt = isRussian ? "БЕЖАТЬ" : "ESCAPE";

        // Кнопки начинаются чуть выше центра экрана
        int startY = this.f_96544_ / 2 - 45;

        // Every button starts 100 left of f_96543_ / 2 and spans 200, so all four share one column
        // centred on the midpoint.
        this.m_142416_(Button.m_253074_(Component.m_237113_(playTxt), button -> {
            if (this.f_96541_ != null) {
                // Перенаправляем на наш экран с предупреждением
                this.f_96541_.m_91152_(new Project404WarningScreen(this));
            }
        }).m_252987_(this.f_96543_ / 2 - 100, startY, 200, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(mpTxt), button -> {
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new JoinMultiplayerScreen(this));
            }
        }).m_252987_(this.f_96543_ / 2 - 100, startY + 24, 200, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(optTxt), button -> {
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new OptionsScreen(this, this.f_96541_.f_91066_));
            }
        }).m_252987_(this.f_96543_ / 2 - 100, startY + 48, 200, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(quitTxt), button -> {
            if (this.f_96541_ != null) {
                this.f_96541_.m_91395_();
            }
        }).m_252987_(this.f_96543_ / 2 - 100, startY + 72, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Отрисовываем нашу разбитую стекляшку на весь экран
        guiGraphics.m_280163_(BACKGROUND, 0, 0, 0.0F, 0.0F, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);

        // Поверх стекляшки Майнкрафт сам отрисует наши таблички-кнопки!
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}

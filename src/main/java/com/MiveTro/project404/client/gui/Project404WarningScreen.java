/*
 * Stands between the custom menu and world selection. It draws the background image and a block of
 * Russian or English warning text, then offers proceed and back buttons plus two buttons that
 * switch the game language. The parent from the constructor is passed on to SelectWorldScreen and
 * is also the screen the back button restores. Warning text is chosen on every m_88315_ call,
 * while button labels are chosen once per m_7856_.
 */
package com.MiveTro.project404.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Project404WarningScreen extends Screen {
    private final Screen parent;
    private static final ResourceLocation BACKGROUND = new ResourceLocation("project404", "textures/gui/background.png");

    public Project404WarningScreen(Screen parent) {
        super(Component.m_237113_("Warning"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        boolean isRussian = this.f_96541_ != null && "ru_ru".equals(this.f_96541_.f_91066_.f_92075_);

        String agreeTxt = isRussian ? "ПРОДОЛЖИТЬ" : "PROCEED";
        String backTxt = isRussian ? "ВЕРНУТЬСЯ" : "TURN BACK";

        // Buttons start 45 below the middle, under the text that ends at f_96544_ / 2 + 15; with
        // f_96544_ = 240 the text ends at 135 and the buttons start at 165.
        int yPos = this.f_96544_ / 2 + 45;

        // Кнопка согласия (ведет в Одиночную/Выбор мира)
        this.m_142416_(Button.m_253074_(Component.m_237113_(agreeTxt), button -> {
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new SelectWorldScreen(parent));
            }
        }).m_252987_(this.f_96543_ / 2 - 105, yPos, 100, 20).m_253136_());

        // Кнопка отказа (возвращает обратно)
        this.m_142416_(Button.m_253074_(Component.m_237113_(backTxt), button -> {
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(this.parent);
            }
        }).m_252987_(this.f_96543_ / 2 + 5, yPos, 100, 20).m_253136_());

        // Кнопки переключения языка игры
        int langY = yPos + 26;
        this.m_142416_(Button.m_253074_(Component.m_237113_("EN"), button -> {
            this.changeGameLanguage("en_us");
        }).m_252987_(this.f_96543_ / 2 - 50, langY, 45, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("RU"), button -> {
            this.changeGameLanguage("ru_ru");
        }).m_252987_(this.f_96543_ / 2 + 5, langY, 45, 20).m_253136_());
    }

    /**
     * Меняет язык игры, сохраняет настройки и перезагружает ресурсы.
     */
    private void changeGameLanguage(String langCode) {
        if (this.f_96541_ != null) {
            // Если язык уже такой, ничего не делаем
            if (this.f_96541_.f_91066_.f_92075_.equals(langCode)) {
                // Returning here also skips the save and the m_91391_ call, so pressing the
                // current language again does no work.
                return;
            }

            // Насильно меняем язык в настройках игры
            this.f_96541_.f_91066_.f_92075_ = langCode;

            // Выбираем язык в менеджере языков
            this.f_96541_.m_91102_().m_264110_(langCode);

            // Сохраняем настройки в файл options.txt на жесткий диск
            this.f_96541_.f_91066_.m_92169_();

            // Перезагружаем ресурсы, чтобы применить новый язык
            this.f_96541_.m_91391_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Рисуем фоновую стекляшку
        guiGraphics.m_280163_(BACKGROUND, 0, 0, 0.0F, 0.0F, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);

        // Re-read on every call, so the warning text follows f_92075_ as soon as
        // changeGameLanguage writes it, even before the button labels are rebuilt.
        boolean isRussian = this.f_96541_ != null && "ru_ru".equals(this.f_96541_.f_91066_.f_92075_);
        int startY = this.f_96544_ / 2 - 70;

        // Формируем русские или английские тексты
        String title = isRussian ? "[ ДОСТУП ОГРАНИЧЕН / ДЕЛО: project404 ]" : "[ RESTRICTED ACCESS / CASE: project404 ]";
        String q1 = isRussian ? "Вы уверены, что хотите запустить этот файл?" : "Are you sure you want to execute this file?";
        String s1 = isRussian ? "Эта сборка утекла из базы данных федеральных следователей," : "This build was leaked from the federal investigator database";
        String s2 = isRussian ? "ведущих текущее уголовное дело «project404»." : "regarding the ongoing 'project404' criminal case.";
        String s3 = isRussian ? "ЛЮБЫЕ ДАЛЬНЕЙШИЕ ДЕЙСТВИЯ МОГУТ ПРИВЕСТИ К НЕОБРАТИМОМУ УЩЕРБУ." : "ANY FURTHER ACTIONS MAY CAUSE IRREVERSIBLE DAMAGE.";

        // Рисуем тексты
        guiGraphics.m_280137_(this.f_96547_, title, this.f_96543_ / 2, startY, 0xFFFF0000);
        guiGraphics.m_280137_(this.f_96547_, q1, this.f_96543_ / 2, startY + 25, 0xFFFFFFFF);
        guiGraphics.m_280137_(this.f_96547_, s1, this.f_96543_ / 2, startY + 45, 0xFF888888);
        guiGraphics.m_280137_(this.f_96547_, s2, this.f_96543_ / 2, startY + 57, 0xFF888888);
        guiGraphics.m_280137_(this.f_96547_, s3, this.f_96543_ / 2, startY + 85, 0xFFFF0000);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}

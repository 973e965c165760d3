/*
 * Checks the warning screen that the title menu's first button opens. It covers the labels and
 * case text, and where PROCEED and TURN BACK lead. It also covers the EN and RU buttons: how they
 * change the language, write the file from f_91066_ and trigger resource reloads. Each test
 * instance builds its own title screen in a field and reopens it through openWarning. press finds
 * a button by its visible text, so the label has to match the current language.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.junit.jupiter.api.Test;

class WarningScreenTest {

    private final Minecraft mc = Minecraft.m_91087_();
    /**
     * The menu is captured once per instance so that later checks can compare screens by identity.
     */
    private final Screen menu = titleScreen();

    @Test
    void warningShowsTheCaseAndLeadsOnOrBack() throws Exception {
        Screen warning = openWarning();
        assertEquals(List.of("PROCEED", "TURN BACK", "EN", "RU"), labels());
        assertTrue(texts().contains("[ RESTRICTED ACCESS / CASE: project404 ]"));
        // PROCEED opens the world list with this exact menu as its parent, and TURN BACK returns
        // to the menu itself.
        press("PROCEED");
        assertSame(menu, ((SelectWorldScreen) mc.screen).getLastScreen());
        mc.m_91152_(warning);
        press("TURN BACK");
        assertSame(menu, mc.screen);
    }

    @Test
    void languageButtonsSwitchTheGameLanguage() throws Exception {
        openWarning();
        // EN while English is already in use does nothing: there is no reload and no file is
        // written.
        press("EN");
        assertEquals(0, mc.getResourceReloads());
        assertFalse(Files.exists(mc.f_91066_.getFile()));

        // RU sets both f_92075_ and the selection to ru_ru, writes lang:ru_ru, reloads once, and
        // the case text redraws in Russian. A second RU press causes no further reload.
        press("RU");
        assertEquals("ru_ru", mc.f_91066_.f_92075_);
        assertEquals("ru_ru", mc.m_91102_().getSelected());
        assertEquals("lang:ru_ru", Files.readString(mc.f_91066_.getFile()).trim());
        assertEquals(1, mc.getResourceReloads());
        assertTrue(texts().contains("[ ДОСТУП ОГРАНИЧЕН / ДЕЛО: project404 ]"));
        press("RU");
        assertEquals(1, mc.getResourceReloads());

        // The reopened warning shows Russian labels, while EN keeps its label. Switching back
        // writes en_us and brings the reload count to 2.
        openWarning();
        assertEquals(List.of("ПРОДОЛЖИТЬ", "ВЕРНУТЬСЯ", "EN", "RU"), labels());
        press("EN");
        assertEquals("en_us", mc.m_91102_().getSelected());
        assertEquals("lang:en_us", Files.readString(mc.f_91066_.getFile()).trim());
        assertEquals(2, mc.getResourceReloads());
    }

    private Screen titleScreen() {
        mc.m_91152_(new TitleScreen());
        return mc.screen;
    }

    /**
     * Shows the captured menu and presses its first button, which opens the warning screen.
     */
    private Screen openWarning() {
        mc.m_91152_(menu);
        menu.getButtons().get(0).onPress();
        return mc.screen;
    }

    private List<String> labels() {
        return mc.screen.getButtons().stream().map(b -> b.getMessage().getString()).toList();
    }

    private void press(String label) {
        mc.screen.getButtons().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow().onPress();
    }

    /**
     * Runs one tick first so that the returned texts belong to the screen that is open now.
     */
    private List<String> texts() {
        mc.runTick();
        return mc.getLastFrame().getTexts();
    }
}

/*
 * A screen that fills the window with one article texture. Closing it sends a message that lets
 * the server move the archive event forward.
 */
package com.MiveTro.project404.client.gui;

import com.MiveTro.project404.network.ArticleClosedPacket;
import com.MiveTro.project404.network.ModMessages;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ArticleScreen extends Screen {

    private static final ResourceLocation ARTICLE = new ResourceLocation("project404", "textures/gui/article.png");

    public ArticleScreen() {
        super(Component.m_237113_("Article"));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The article over the whole screen
        guiGraphics.m_280163_(ARTICLE, 0, 0, 0.0F, 0.0F, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
        // The superclass draws the widgets after the image, so they appear on top of it.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Closed (Escape): the archive goes on to phase 2
        ModMessages.sendToServer(new ArticleClosedPacket());
        // The packet goes out before the superclass closes the screen. Any path that calls this
        // close method sends it, not only a key press.
        super.m_7379_();
    }
}

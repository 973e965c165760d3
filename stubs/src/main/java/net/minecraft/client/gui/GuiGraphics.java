// Stand-in for Minecraft's GuiGraphics: records what a screen draws (text, fills, textures) instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final List<String> texts = new ArrayList<>();
    private final List<int[]> fills = new ArrayList<>();
    private final List<ResourceLocation> textures = new ArrayList<>();

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        textures.add(texture);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { fills.add(new int[]{x1, y1, x2, y2, argb}); }

    public void m_280137_(Font font, String text, int x, int y, int rgb) { texts.add(text); }

    public List<String> getTexts() { return texts; }

    /** Each fill as {x1, y1, x2, y2, argb}. */
    public List<int[]> getFills() { return fills; }

    public List<ResourceLocation> getTextures() { return textures; }
}

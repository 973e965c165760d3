// Stand-in for Minecraft's Screen: widgets, init at the window's size, tick, render, Escape closes.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int KEY_ESCAPE = 256;
    protected final Component title;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<Object> renderables = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    /** Opens the screen in the window: clears its widgets and runs its init. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public <T> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    public List<Button> getButtons() {
        return renderables.stream().filter(Button.class::isInstance).map(Button.class::cast).toList();
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws only buttons, unlike Minecraft's Screen, which renders every added renderable.
        for (Button b : getButtons()) b.render(graphics, mouseX, mouseY, partialTick);
    }

    public void m_86600_() {
    }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public boolean m_7043_() { return true; }

    public boolean shouldCloseOnEsc() { return true; }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Escape is handled; Minecraft's Screen also moves focus with Tab and the arrow keys.
        if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
            m_7379_();
            return true;
        }
        return false;
    }
}

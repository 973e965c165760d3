// Stand-in for Minecraft's LanguageManager.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected;

    public LanguageManager(String selected) { this.selected = selected; }

    public void m_264110_(String code) { this.selected = code; }

    public String getSelected() { return selected; }
}

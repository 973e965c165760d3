// Stand-in for Minecraft's Component: chat text with style and appended parts.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    /** The whole text, appended parts included. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();
}

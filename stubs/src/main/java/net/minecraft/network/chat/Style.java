// Stand-in for Minecraft's Style: the formats applied to a component.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class Style {
    final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);

    public boolean isStrikethrough() { return formats.contains(ChatFormatting.STRIKETHROUGH); }

    /** The colour format, or null. */
    public ChatFormatting getColor() {
        return formats.stream().filter(f -> f.ordinal() <= ChatFormatting.WHITE.ordinal()).findFirst().orElse(null);
    }
}

// Stand-in for Minecraft's StructureTemplateManager: the game's structure scenes are not shipped, so it finds none.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) { return Optional.empty(); }
}

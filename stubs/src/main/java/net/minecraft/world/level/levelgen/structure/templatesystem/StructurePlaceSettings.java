// Stand-in for Minecraft's StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    /**
     * Stored, but nothing here reads it.
     */
    private boolean ignoreEntities;

    public StructurePlaceSettings m_74392_(boolean ignore) {
        this.ignoreEntities = ignore;
        return this;
    }
}

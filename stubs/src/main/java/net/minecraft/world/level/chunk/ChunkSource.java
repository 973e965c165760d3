// Stand-in for Minecraft's ChunkSource: there are no chunks; loading one does nothing.
package net.minecraft.world.level.chunk;

public class ChunkSource {
    public void m_62227_(int chunkX, int chunkZ, boolean load) {
    }
}

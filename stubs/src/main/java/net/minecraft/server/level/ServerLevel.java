// Stand-in for Minecraft's ServerLevel: a level of the server; its clock is the server's, particles are kept for reading.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final ChunkSource chunkSource = new ChunkSource();
    private final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, CompoundTag savedData) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    @Override public long m_46467_() { return server.getGameTime(); }
    @Override public long m_46468_() { return server.getDayTime(); }
    public void m_8615_(long time) { server.setDayTime(time); }
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public BlockPos m_220360_() { return server.getSpawnPos(); }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    public Iterable<Entity> m_8583_() { return getEntities(); }

    public DimensionDataStorage m_8895_() { return dataStorage; }
    public StructureTemplateManager m_215082_() { return structureManager; }
    public ChunkSource m_7726_() { return chunkSource; }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(type, x, y, z, count));
        return count;
    }

    /**
     * Only this stub keeps this record; the game stores nothing about the particles it sends.
     */
    public List<SentParticles> getSentParticles() { return particles; }

    /** One tick of this level: Forge's level tick events around the ticking of each entity but players. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        // Every entity is ticked directly here, while the game skips passengers, which their
        // vehicle ticks, and entities in chunks that are not ticking.
        for (Entity e : getEntities()) {
            if (!(e instanceof ServerPlayer) && !e.m_213877_() && e.m_9236_() == this) e.m_8119_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {
    }
}

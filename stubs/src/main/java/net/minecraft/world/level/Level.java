// Stand-in for Minecraft's Level: blocks by position (AIR by default), entities, clock, sounds played (kept for reading).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public abstract long m_46467_();
    public abstract long m_46468_();
    public abstract MinecraftServer m_7654_();

    public float m_46942_(float partialTick) {
        double d = (m_46468_() / 24000.0 - 0.25) % 1.0;
        if (d < 0) d += 1.0;
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    public DamageSources m_269111_() { return damageSources; }

    public abstract List<? extends Player> m_6907_();

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        // The result is always true and no join event is posted, while a server level refuses an
        // entity whose UUID is already present and Forge posts EntityJoinLevelEvent.
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Takes an entity out of this level (discarded, or moved to another level). */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box)) found.add(type.cast(e));
        return found;
    }

    public Player m_45930_(Entity entity, double maxDistance) {
        return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), maxDistance, false);
    }

    public Player m_45924_(double x, double y, double z, double maxDistance, boolean excludeCreativeAndSpectators) {
        return m_6907_().stream()
                .filter(p -> !excludeCreativeAndSpectators || (!p.m_7500_() && !p.m_5833_()))
                .filter(p -> maxDistance < 0 || p.m_20275_(x, y, z) < maxDistance * maxDistance)
                .min(Comparator.comparingDouble(p -> p.m_20275_(x, y, z))).orElse(null);
    }

    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and no neighbour updates happen, unlike Minecraft, which notifies
        // neighbours and clients as the flags ask.
        if (state.m_60713_(Blocks.f_50016_)) blocks.remove(pos.m_7949_());
        else blocks.put(pos.m_7949_(), state);
        return true;
    }

    /**
     * The heightmap type is ignored and an empty column gives 0, while Minecraft follows the type
     * and gives the minimum build height.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = 0;
        for (BlockPos pos : blocks.keySet()) if (pos.m_123341_() == x && pos.m_123343_() == z) top = Math.max(top, pos.m_123342_() + 1);
        return top;
    }

    public abstract BlockPos m_220360_();

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }

    public List<PlayedSound> getPlayedSounds() { return sounds; }

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}

// Stand-in for Minecraft's Entity: position, rotation, level, UUID, tags, name, synched data, saving. No physics.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.create();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot, yHeadRot, yBodyRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround = true;
    private boolean shiftKeyDown;
    protected UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private Component customName;
    private boolean customNameVisible;
    private boolean invulnerable;
    private boolean removed;
    protected float fallDistance;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();

    public void m_8119_() { f_19797_++; }

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_20192_() { return type.getHeight() * 0.85F; }
    public double m_20188_() { return y + m_20192_(); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public UUID m_20148_() { return uuid; }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void m_5616_(float rot) { this.yHeadRot = rot; }
    public void m_5618_(float rot) { this.yBodyRot = rot; }

    public Vec3 m_20252_(float partialTick) {
        double pitch = xRot * Math.PI / 180.0, yaw = -yRot * Math.PI / 180.0;
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20154_() { return m_20252_(1.0F); }
    public Direction m_6350_() { return Direction.fromYRot(yRot); }

    public AABB m_20191_() {
        double w = type.getWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public boolean m_20096_() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float m_20270_(Entity o) { return (float) Math.sqrt(m_20280_(o)); }
    public double m_20280_(Entity o) { return m_20275_(o.x, o.y, o.z); }

    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean m_20049_(String tag) { return tags.add(tag); }
    public Set<String> m_19880_() { return tags; }

    public void m_6593_(Component name) { this.customName = name; }
    public Component m_7770_() { return customName; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }
    public Component m_5446_() { return customName != null ? customName : type.getDescription(); }

    public SynchedEntityData m_20088_() { return f_19804_; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * A removed entity is not invulnerable here, while the game's check counts any removed entity
     * as invulnerable to all damage.
     */
    public boolean isInvulnerableTo(DamageSource source) { return invulnerable && !source.m_269533_(DamageTypeTags.f_268738_); }
    public void m_183634_() { fallDistance = 0; }
    public DamageSources m_269291_() { return level.m_269111_(); }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_213846_(Component message) {
    }

    protected abstract void m_7380_(CompoundTag tag);

    protected abstract void m_7378_(CompoundTag tag);

    /** Writes the entity as the world saves it. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // This writes the flat keys X, Y, Z and Tag0, Tag1 and so on, while the game saves a Pos
        // list and a Tags list. Only load below reads these keys back.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.putString("CustomName", customName.getString());
        int i = 0;
        for (String t : tags) tag.putString("Tag" + i++, t);
        m_7380_(tag);
        return tag;
    }

    /** Reads the entity back from what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        m_6034_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        uuid = tag.m_128342_("UUID");
        // The name is read back as literal text, so any styling is lost, whereas the game stores
        // it as a JSON component and parses it.
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.getString("CustomName"));
        for (int i = 0; tag.m_128441_("Tag" + i); i++) tags.add(tag.getString("Tag" + i));
        m_7378_(tag);
    }

    /**
     * This prints only the class, name and block position, while the game's toString also shows
     * the entity id, the level and the exact coordinates.
     */
    @Override public String toString() { return getClass().getSimpleName() + "[" + m_5446_().getString() + " at " + m_20183_() + "]"; }
}

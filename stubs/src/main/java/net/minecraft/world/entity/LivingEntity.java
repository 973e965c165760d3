// Stand-in for Minecraft's LivingEntity: health from MAX_HEALTH, effects, hurt and death with Forge's events, sleeping.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.util.RandomSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private float health;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private int invulnerableTime;
    private float lastHurt;
    protected boolean dead;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    @Override
    protected void m_8097_() {
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_);
    }

    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.f_22276_); }
    public float m_21223_() { return health; }
    /**
     * Health is set only through this clamp to the range 0 to max health, but the hurt, die and
     * load code below write the field directly.
     */
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    public RandomSource m_217043_() { return f_19796_; }

    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (invulnerableTime > 0) invulnerableTime--;
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) if (!it.next().tick()) it.remove();
        if (m_6084_()) m_8107_();
    }

    /** Moves by the delta movement; the game's physics would also apply friction and gravity. */
    public void m_8107_() {
        Vec3 motion = getDeltaMovement();
        if (motion != Vec3.f_82478_) {
            m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
            m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * Any effect of the same kind is replaced outright and the result is always true, whereas
     * Minecraft merges with an existing instance through its update, can refuse effects the entity
     * cannot take, and Forge posts effect events.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public void removeAllEffects() { effects.clear(); }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || !m_6084_() || isInvulnerableTo(source)) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        amount = event.getAmount();
        boolean bypass = source.m_269533_(DamageTypeTags.f_268738_);
        if (invulnerableTime > 10 && !bypass) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        health = Math.max(0, health - amount);
        if (health <= 0) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        health = 0;
        // Non-players are removed at once and nothing is dropped, while Minecraft removes a dead
        // mob only after its death animation and drops its loot.
        if (!(this instanceof net.minecraft.world.entity.player.Player)) m_146870_();
    }

    public boolean isDeadOrDying() { return health <= 0; }

    /**
     * Every hand holds nothing in this stub, unlike Minecraft, which reads the equipment slot for
     * the hand.
     */
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.EMPTY; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public boolean m_5803_() { return sleepingPos != null; }
    public void startSleeping(BlockPos pos) { this.sleepingPos = pos; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only health is saved, as a double, while Minecraft writes it as a float alongside
        // effects, hurt time and other fields.
        tag.putDouble("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = (float) tag.getDouble("Health");
    }
}

/*
 * A hostile mob that can be frozen as a statue, made invincible, or, with its mini-game mode on
 * (the default), made to hunt by sound. Player hits and outside calls to hearNoise set a sound
 * target for 200 ticks, and FollowSoundGoal keeps steering toward it. On the server, each aiStep
 * gives an effect to players in range every 60 ticks. It also attacks a player within 1 block, or
 * a player found at the sound target once it arrives. In mini-game mode most damage is refused.
 */
package com.MiveTro.project404.entity;

import com.MiveTro.project404.init.ModItems;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class KrakenEntity extends Monster {

    /**
     * Synced statue flag. It is registered false in the synched-data setup and read through
     * isStatue.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_STATUE = 
        SynchedEntityData.m_135353_(KrakenEntity.class, EntityDataSerializers.f_135035_);
    
    /**
     * Cleared when the timer runs out, after an attack, or on arrival within 1.5 blocks.
     */
    private BlockPos soundTarget;
    private int soundTargetTimer;
    private boolean miniGameActive = true; // 默认开启狩猎模式
    private boolean isInvincible = false;

    public KrakenEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }
    
    @Override
    protected void m_8097_() { // defineSynchedData
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_IS_STATUE, false);
    }

    // --- 无敌状态 ---
    public void setInvincible(boolean invincible) { this.isInvincible = invincible; }
    public boolean isInvincible() { return this.isInvincible; }

    // --- 雕像状态 ---
    public void setStatue(boolean statue) {
        this.f_19804_.m_135381_(DATA_IS_STATUE, statue);
        if (statue) {
            // Passing false only clears the synced flag. The two calls made here for true are left
            // as they are.
            this.m_21557_(true);
            this.m_20331_(true);
        }
    }
    public boolean isStatue() { return this.f_19804_.m_135370_(DATA_IS_STATUE); }

    // --- AI计划 ---
    @Override
    protected void m_8099_() { // registerGoals
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Priority 1 puts sound-following ahead of strolling. Both goals need movement, so while a
        // target is set the stroll goal yields.
        this.f_21345_.m_25352_(1, new FollowSoundGoal(this));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 100.0D) // MAX_HEALTH
                .m_22268_(Attributes.f_22279_, 0.3D)  // MOVEMENT_SPEED
                .m_22268_(Attributes.f_22281_, 12.0D) // ATTACK_DAMAGE
                .m_22268_(Attributes.f_22278_, 1.0D) // KNOCKBACK_RESISTANCE
                .m_22268_(Attributes.f_22277_, 32.0D); // FOLLOW_RANGE
    }

    @Override
    public void m_8107_() { // aiStep
        
        // Statues return before super, so no goals, movement or hunt logic run at all.
        if (isStatue()) return;
        super.m_8107_();
        
        if (!this.m_9236_().f_46443_ && miniGameActive) { // isClientSide
            // The effect lasts 140 ticks and is reapplied every 60. A player who stays within
            // range (m_20280_ below 400) keeps it without a gap.
            if (this.f_19797_ % 60 == 0) {
                this.m_9236_().m_6907_().stream()
                    .filter(p -> this.m_20280_(p) < 400)
                    .forEach(p -> p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 140, 0, false, false)));
            }
            // hearNoise sets 200, and the count drops once per server tick. The target is
            // forgotten after 200 ticks even if it was never reached.
            if (soundTargetTimer > 0) {
                soundTargetTimer--;
                if (soundTargetTimer == 0) soundTarget = null;
            }
            Player nearbyPlayer = this.m_9236_().m_45924_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 1.0D, true);
            // Players for whom m_7500_ or m_5833_ is true are never attacked here.
            if (nearbyPlayer != null && !nearbyPlayer.m_7500_() && !nearbyPlayer.m_5833_()) {
                this.m_7327_(nearbyPlayer);
                soundTarget = null;
                soundTargetTimer = 0;
            } else if (soundTarget != null && this.m_20183_().m_123314_(soundTarget, 1.5)) {
                 Player targetAtSound = this.m_9236_().m_45924_(soundTarget.m_123341_(), soundTarget.m_123342_(), soundTarget.m_123343_(), 1.0D, true);
                 if (targetAtSound != null && !targetAtSound.m_7500_()) this.m_7327_(targetAtSound);
                 soundTarget = null;
                 soundTargetTimer = 0;
            }
        }
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isStatue()) return false;
        // The DEV_KNIFE check comes after the statue check, so even the knife cannot hurt a
        // statue.
        if (source.m_7639_() instanceof Player player && player.m_21205_().m_41720_() == ModItems.DEV_KNIFE.get()) {
             return super.m_6469_(source, amount);
        }
        // Invincibility still lets sources tagged f_268738_ through.
        if (this.isInvincible && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        // This runs before the refusal below, so a blocked player hit still reveals the attacker's
        // position. Example: a plain sword hit with mini-game on records the player's block, then
        // returns false.
        if (source.m_7639_() instanceof Player player && miniGameActive) this.hearNoise(player.m_20183_());
        if (miniGameActive && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        return super.m_6469_(source, amount);
    }
    
    /**
     * Pathing starts at once at speed 1.35. FollowSoundGoal then keeps re-issuing the same order.
     */
    public void hearNoise(BlockPos pos) {
        if (!miniGameActive || isStatue()) return;
        this.soundTarget = pos;
        this.soundTargetTimer = 200;
        this.m_21573_().m_26519_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 1.35D);
    }
    
    public boolean isMiniGameActive() { return this.miniGameActive; }
    public void setMiniGameActive(boolean active) { this.miniGameActive = active; }

    class FollowSoundGoal extends Goal {
        private final KrakenEntity kraken;
        public FollowSoundGoal(KrakenEntity kraken) { this.kraken = kraken; this.m_7021_(EnumSet.of(Goal.Flag.MOVE)); }
        /**
         * The goal runs only while a target is set and m_20275_ to it is above 4.0. Arrival itself
         * is left to aiStep.
         */
        @Override public boolean m_8036_() { return kraken.soundTarget != null && kraken.m_20275_(kraken.soundTarget.m_123341_(), kraken.soundTarget.m_123342_(), kraken.soundTarget.m_123343_()) > 4.0D; }
        @Override public void m_8056_() { kraken.m_21573_().m_26519_(kraken.soundTarget.m_123341_(), kraken.soundTarget.m_123342_(), kraken.soundTarget.m_123343_(), 1.35D); }
        /**
         * aiStep may clear soundTarget while the goal is still running, so the null check is
         * needed here.
         */
        @Override public void m_8037_() { if (kraken.soundTarget != null) kraken.m_21573_().m_26519_(kraken.soundTarget.m_123341_(), kraken.soundTarget.m_123342_(), kraken.soundTarget.m_123343_(), 1.35D); }
    }
}

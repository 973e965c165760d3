/*
 * A companion mob that follows and defends the first player who right-clicks it with the main
 * hand. It keeps a trust score clamped to 0–100 and a memory stage, and memory shard items move
 * the stage forward only in a fixed order. Synced data fields hold the state, the NBT save and
 * load methods copy them, and changes are mirrored into Project404SavedData, whose m_77762_ is
 * called after each update. When the mob dies, a copy is spawned beside the owner unless the saved
 * data says the good ending is done.
 */
package com.MiveTro.project404.entity;

import com.MiveTro.project404.init.ModEntities;
import com.MiveTro.project404.init.ModItems;
import com.MiveTro.project404.init.ModSounds;
import com.MiveTro.project404.world.Project404SavedData;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class VanyaEntity extends PathfinderMob {

    /**
     * Controls the display name. It is only set true by the fourth shard or copied from a dying
     * instance, and it is public so other code can read it.
     */
    public static final EntityDataAccessor<Boolean> DATA_NAME_REVEALED = SynchedEntityData.m_135353_(VanyaEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Memory stage: 0 before any shard, then 1, 2 and 3 as shards 1–3 are used. The fourth shard
     * leaves it at 3.
     */
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.m_135353_(VanyaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Trust starts at 50. Every write goes through setTrust, which keeps it within 0..100.
     */
    private static final EntityDataAccessor<Integer> DATA_TRUST = SynchedEntityData.m_135353_(VanyaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Counted down by one on each m_8107_ call while the stage is below 3. A random line is spoken
     * when it reaches zero.
     */
    private static final EntityDataAccessor<Integer> DATA_RANDOM_TALK_COOLDOWN = SynchedEntityData.m_135353_(VanyaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Empty until the first main-hand interaction claims the mob. It stores a UUID rather than a
     * Player, so it can be saved and looked up again.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER_UUID = SynchedEntityData.m_135353_(VanyaEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Paired by index with RANDOM_CHAT. The index is drawn from this array's length and then used
     * on both arrays, so the two must keep the same length (eight each).
     */
    private static final SoundEvent[] RANDOM_GREETINGS = {
            ModSounds.GREETING_2.get(), ModSounds.GREETING_3.get(), ModSounds.GREETING_4.get(),
            ModSounds.GREETING_5.get(), ModSounds.GREETING_6.get(), ModSounds.GREETING_7.get(),
            ModSounds.GREETING_9.get(), ModSounds.GREETING_10.get()
    };

    /**
     * The line at index i is sent alongside the sound at RANDOM_GREETINGS[i].
     */
    private static final String[] RANDOM_CHAT = {
            "You don't like darkness either? Please don't leave me alone.",
            "It feels safe near you... I think someone was watching me before.",
            "What's happening to me? I can't feel my hands when I touch blocks.",
            "Did you hear that sound too? Tell me I'm not crazy.",
            "Could you give me something? Coal... flowers... anything.",
            "I had a nightmare again. A small room... loud fans... darkness.",
            "Why is everyone calling me 404?",
            "Stay close to me... when you walk away I can barely breathe."
    };

    public VanyaEntity(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

    @Override
    protected void m_8099_() {
        // The integer given with each goal orders them, so floating comes first, then following
        // the owner ahead of melee, wandering and looking.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Starts moving at speed 1.2 when the owner is more than 4 blocks away and stops once
        // within 2 blocks.
        this.f_21345_.m_25352_(1, new FollowOwnerGoal(this, 1.2D, 4.0F, 2.0F));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        // Targeting first retaliates against whoever hurt this mob, then falls back to whatever
        // last hurt the owner.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new DefendOwnerGoal(this));
    }

    /**
     * Defaults for a freshly created mob: stage 0, trust 50, first random line after 1200
     * decrements, no owner, and the hidden name.
     */
    @Override protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STAGE, 0);
        this.f_19804_.m_135372_(DATA_TRUST, 50);
        this.f_19804_.m_135372_(DATA_RANDOM_TALK_COOLDOWN, 1200);
        this.f_19804_.m_135372_(DATA_OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(DATA_NAME_REVEALED, false);
    }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("VanyaStage", this.getStage()); tag.m_128405_("VanyaTrust", this.getTrust());
        tag.m_128405_("VanyaTalkCooldown", this.f_19804_.m_135370_(DATA_RANDOM_TALK_COOLDOWN));
        tag.m_128379_("VanyaNameRevealed", this.f_19804_.m_135370_(DATA_NAME_REVEALED));
        // The owner key is written only when an owner exists, so loading leaves an unclaimed mob
        // unclaimed.
        if (this.f_19804_.m_135370_(DATA_OWNER_UUID).isPresent()) tag.m_128362_("VanyaOwner", this.f_19804_.m_135370_(DATA_OWNER_UUID).get());
    }

    /**
     * Each key is read only if present, so a tag missing a key keeps the default from m_8097_.
     * Trust passes through setTrust and is clamped, while stage is stored as read.
     */
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("VanyaStage")) this.setStage(tag.m_128451_("VanyaStage"));
        if (tag.m_128441_("VanyaTrust")) this.setTrust(tag.m_128451_("VanyaTrust"));
        if (tag.m_128441_("VanyaTalkCooldown")) this.f_19804_.m_135381_(DATA_RANDOM_TALK_COOLDOWN, tag.m_128451_("VanyaTalkCooldown"));
        if (tag.m_128441_("VanyaNameRevealed")) this.f_19804_.m_135381_(DATA_NAME_REVEALED, tag.m_128471_("VanyaNameRevealed"));
        if (tag.m_128403_("VanyaOwner")) this.f_19804_.m_135381_(DATA_OWNER_UUID, Optional.of(tag.m_128342_("VanyaOwner")));
    }

    @Override public Component m_5446_() {
        boolean isRevealed = this.f_19804_.m_135370_(DATA_NAME_REVEALED);
        String rawName = isRevealed ? "Vanya" : "EmptyPlayer404";
        ChatFormatting color = isRevealed ? ChatFormatting.GREEN : ChatFormatting.WHITE;
        return Component.m_237113_(rawName).m_130940_(color);
    }

    /**
     * On the server, when the damage comes from a player, trust drops by 15 (50 becomes 35, 10
     * becomes 0 through the clamp) and the player gets a plea. The damage is still applied through
     * super either way.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!this.m_9236_().f_46443_ && source.m_7639_() instanceof Player player) {
            this.setTrust(this.getTrust() - 15);
            this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.GREETING_8.get(), SoundSource.NEUTRAL, 1f, 1f);
            player.m_213846_(Component.m_237113_(this.m_5446_().getString() + ": ").m_130940_(ChatFormatting.WHITE)
                    .m_7220_(Component.m_237113_("Please don't hurt me... it already hurts enough...").m_130940_(ChatFormatting.RED)));
            Project404SavedData.get(this.m_9236_()).m_77762_();
        }
        return super.m_6469_(source, amount);
    }

    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Off-hand calls return PASS so one click is handled once, by the main hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        ItemStack stack = player.m_21120_(hand);
        // Ownership is claimed on both sides so the synced value is set right away, but only the
        // server touches the saved data.
        if (this.f_19804_.m_135370_(DATA_OWNER_UUID).isEmpty()) {
            this.setOwner(player);
            if (!this.m_9236_().f_46443_) Project404SavedData.get(this.m_9236_()).m_77762_();
        }
        // An empty hand only reports trust, for example "Trust: 35/100", and changes nothing.
        if (stack.m_41619_()) {
            if (!this.m_9236_().f_46443_) player.m_213846_(Component.m_237113_(this.m_5446_().getString() + ": ").m_130940_(ChatFormatting.WHITE)
                    .m_7220_(Component.m_237113_("Trust: " + this.getTrust() + "/100").m_130940_(ChatFormatting.GRAY)));
            return InteractionResult.SUCCESS;
        }
        // Each shard is accepted only at the exact stage before it, so using shard 2 at stage 0
        // falls through to the gift check and then PASS.
        if (stack.m_150930_(ModItems.MEMORY_SHARD_1.get()) && this.getStage() == 0) {
            handleShard(player, stack, 1, false, ModSounds.MEMORY_1.get(), "Oh god... I remember now. That was my house. I was sitting at the table and then... he was standing behind me.");
            return InteractionResult.SUCCESS;
        }
        if (stack.m_150930_(ModItems.MEMORY_SHARD_2.get()) && this.getStage() == 1) {
            handleShard(player, stack, 2, false, ModSounds.MEMORY_2.get(), "The basement... it was freezing cold. He stole my voice. I heard him talking to my mother using MY voice.");
            return InteractionResult.SUCCESS;
        }
        if (stack.m_150930_(ModItems.MEMORY_SHARD_3.get()) && this.getStage() == 2) {
            handleShard(player, stack, 3, false, ModSounds.MEMORY_3.get(), "My fingers were bleeding. I tried to save myself. But that red code rewrote my body.");
            return InteractionResult.SUCCESS;
        }
        // The final shard keeps the stage at 3 and instead sets the reveal flag. The flag check
        // makes it usable once.
        if (stack.m_150930_(ModItems.MEMORY_SHARD_4.get()) && this.getStage() == 3 && !this.f_19804_.m_135370_(DATA_NAME_REVEALED)) {
            handleShard(player, stack, 3, true, ModSounds.FINAL_RECOVERY.get(), "I remember everything. My name is Ivan. Listen to me carefully... I will try to get us out of here.");
            return InteractionResult.SUCCESS;
        }
        // A gift adds 5 trust (98 becomes 100, not 103). The client returns SUCCESS without
        // changing anything.
        if (this.isGift(stack)) {
            if (!this.m_9236_().f_46443_) {
                this.setTrust(this.getTrust() + 5);
                // One item is used up unless the player's m_150110_().f_35937_ flag is set.
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.7f, 1.2f);
                player.m_213846_(Component.m_237113_(this.m_5446_().getString() + ": ").m_130940_(ChatFormatting.WHITE)
                        .m_7220_(Component.m_237113_("Thank you...)").m_130940_(ChatFormatting.GRAY)));
                Project404SavedData.get(this.m_9236_()).m_77762_();
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Shared by all four shards. It returns at once on the client, then consumes the item, sets
     * the stage, mirrors it into shardsCollected and sends the memory text in yellow.
     */
    private void handleShard(Player player, ItemStack stack, int nextStage, boolean reveal, SoundEvent sound, String text) {
        if (this.m_9236_().f_46443_) return;
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        this.setStage(nextStage);
        // The final shard passes 3, so shardsCollected also stays at 3 for it.
        Project404SavedData.get(this.m_9236_()).shardsCollected = nextStage;
        if (reveal) this.f_19804_.m_135381_(DATA_NAME_REVEALED, true);
        this.m_9236_().m_5594_(null, this.m_20183_(), sound, SoundSource.NEUTRAL, 1f, 1f);
        player.m_213846_(Component.m_237113_(this.m_5446_().getString() + ": ").m_130940_(ChatFormatting.WHITE)
                .m_7220_(Component.m_237113_(text).m_130940_(ChatFormatting.YELLOW)));
        Project404SavedData.get(this.m_9236_()).m_77762_();
    }

    @Override public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) return;
        // Random talk stops once stage 3 is reached.
        if (this.getStage() < 3) {
            int cooldown = this.f_19804_.m_135370_(DATA_RANDOM_TALK_COOLDOWN);
            // If no player is within 16 blocks, the cooldown stays at zero and the check repeats
            // on every call until someone comes near.
            if (cooldown <= 0) {
                Player nearestPlayer = this.m_9236_().m_45930_(this, 16.0D);
                if (nearestPlayer != null) {
                    int index = this.f_19796_.m_188503_(RANDOM_GREETINGS.length);
                    this.m_9236_().m_5594_(null, this.m_20183_(), RANDOM_GREETINGS[index], SoundSource.NEUTRAL, 1.0f, 1.0f);
                    nearestPlayer.m_213846_(Component.m_237113_(this.m_5446_().getString() + ": ").m_130940_(ChatFormatting.WHITE)
                            .m_7220_(Component.m_237113_(RANDOM_CHAT[index]).m_130940_(ChatFormatting.GRAY)));
                    // The next line is scheduled 6000 to 8999 decrements later.
                    this.f_19804_.m_135381_(DATA_RANDOM_TALK_COOLDOWN, 6000 + this.f_19796_.m_188503_(3000));
                }
            } else { this.f_19804_.m_135381_(DATA_RANDOM_TALK_COOLDOWN, cooldown - 1); }
        }
        Player owner = this.getOwner();
        // An owner farther than 25 blocks gets the mob moved to their position directly, beyond
        // what FollowOwnerGoal does by walking.
        if (owner != null && this.m_20270_(owner) > 25.0f) this.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
    }

    // --- СИСТЕМА БЕССМЕРТИЯ (РЕГЕНЕРАЦИЯ) ---
    @Override
    public void m_6667_(DamageSource source) {
        // After the normal death handling runs, the server may spawn a replacement.
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_) {
            Project404SavedData data = Project404SavedData.get(this.m_9236_());
            if (data.goodEndingCompleted) return;

            // getOwner returns null when the owner is not found in this level, and then no copy is
            // made.
            Player owner = this.getOwner();
            if (owner != null) {
                // Планируем воскрешение на основном потоке сервера
                this.m_9236_().m_7654_().execute(() -> {
                    VanyaEntity newVanya = ModEntities.VANYA.get().m_20615_(this.m_9236_());
                    if (newVanya != null) {
                        // Точка спавна - строго рядом с игроком
                        newVanya.m_6034_(owner.m_20185_() + 1, owner.m_20186_(), owner.m_20189_() + 1);
                        // Stage, trust, owner and the reveal flag carry over. The talk cooldown
                        // does not, so the copy starts again at 1200.
                        newVanya.setStage(this.getStage());
                        // setTrust on the copy also rewrites vanyaTrust in the saved data.
                        newVanya.setTrust(this.getTrust());
                        newVanya.setOwner(owner);
                        newVanya.m_20088_().m_135381_(DATA_NAME_REVEALED, this.m_20088_().m_135370_(DATA_NAME_REVEALED));

                        this.m_9236_().m_7967_(newVanya);

                        owner.m_213846_(Component.m_237113_(newVanya.m_5446_().getString() + ": I rewrote myself... I had to survive...").m_130940_(ChatFormatting.GRAY));
                        this.m_9236_().m_5594_(null, owner.m_20183_(), ModSounds.VANYA_CLONE_REBIRTH.get(), SoundSource.NEUTRAL, 1f, 1f);

                        Project404SavedData.get(this.m_9236_()).m_77762_();
                    }
                });
            }
        }
    }

    /**
     * Base attribute builder with three values (30, 0.28 and 6) layered on the PathfinderMob
     * defaults.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_().m_22268_(Attributes.f_22276_, 30.0D).m_22268_(Attributes.f_22279_, 0.28D).m_22268_(Attributes.f_22281_, 6.0D);
    }

    public void setOwner(Player p) { this.f_19804_.m_135381_(DATA_OWNER_UUID, Optional.of(p.m_20148_())); }
    public Player getOwner() {
        Optional<UUID> uuid = this.f_19804_.m_135370_(DATA_OWNER_UUID);
        // Resolves the UUID against the current level on every call, so it returns null while the
        // owner is not found there.
        return uuid.map(value -> this.m_9236_().m_46003_(value)).orElse(null);
    }
    public int getTrust() { return this.f_19804_.m_135370_(DATA_TRUST); }
    /**
     * Clamps to 0..100, for example 110 becomes 100 and -5 becomes 0. On the server it also
     * mirrors the clamped value into vanyaTrust, but it does not call m_77762_.
     */
    public void setTrust(int t) {
        this.f_19804_.m_135381_(DATA_TRUST, Math.max(0, Math.min(100, t)));
        if (!this.m_9236_().f_46443_) Project404SavedData.get(this.m_9236_()).vanyaTrust = this.getTrust();
    }
    public int getStage() { return this.f_19804_.m_135370_(DATA_STAGE); }
    /**
     * No bounds are applied, so callers decide which stages are valid.
     */
    public void setStage(int s) { this.f_19804_.m_135381_(DATA_STAGE, s); }

    /**
     * A stack counts as a gift if it carries the ItemTags.f_13149_ tag or is one of six listed
     * items.
     */
    private boolean isGift(ItemStack s) {
        Item item = s.m_41720_();
        return s.m_204117_(ItemTags.f_13149_) || item == Items.f_42413_ || item == Items.f_42414_ ||
                item == Items.f_42416_ || item == Items.f_42417_ || item == Items.f_42415_ || item == Items.f_42616_;
    }

    // --- AI OWNERSHIP GOALS ---
    private static class FollowOwnerGoal extends Goal {
        /**
         * start and stop are distances in blocks. Starting farther out than it stops gives a gap,
         * so the goal does not flicker on and off at one boundary.
         */
        private final VanyaEntity v; private final double speed; private final float start, stop;
        public FollowOwnerGoal(VanyaEntity v, double s, float max, float min) { this.v = v; this.speed = s; start = max; stop = min; }
        @Override public boolean m_8036_() { Player o = v.getOwner(); return o != null && v.m_20270_(o) > start; }
        @Override public boolean m_8045_() { Player o = v.getOwner(); return o != null && v.m_20270_(o) > stop; }
        /**
         * Re-issues the path toward the owner on each call while the goal runs.
         */
        @Override public void m_8037_() { Player o = v.getOwner(); if (o != null) v.m_21573_().m_5624_(o, speed); }
    }

    private static class DefendOwnerGoal extends Goal {
        private final VanyaEntity v;
        public DefendOwnerGoal(VanyaEntity v) { this.v = v; }
        /**
         * Looks at the owner's m_21188_ entity and, if it is alive, makes it this mob's target,
         * which MeleeAttackGoal then pursues.
         */
        @Override public boolean m_8036_() {
            Player o = v.getOwner();
            if (o == null) return false;
            LivingEntity attacker = o.m_21188_();
            if (attacker != null && attacker.m_6084_()) { v.m_6710_(attacker); return true; }
            return false;
        }
    }
}

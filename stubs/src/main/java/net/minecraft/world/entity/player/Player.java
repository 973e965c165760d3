// Stand-in for Minecraft's Player: inventory, abilities, attacking and interacting, sleeping.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    @Override protected void m_8097_() {
    }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public abstract boolean m_7500_();
    public abstract boolean m_5833_();
    @Override public float m_20192_() { return 1.62F; }
    @Override public Component m_5446_() { return Component.m_237113_(name); }

    public void m_5661_(Component message, boolean actionBar) {
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_9236_().m_5594_(this, m_20183_(), sound, source, volume, pitch);
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // The off hand always holds nothing here, unlike Minecraft, which reads the inventory's
        // offhand slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.invulnerable && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        return super.m_6469_(source, amount);
    }

    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = EntityType.ITEM.m_20615_(m_9236_());
        item.m_6034_(m_20185_(), m_20188_() - 0.3, m_20189_());
        item.setItem(stack);
        m_9236_().m_7967_(item);
        return item;
    }

    /** A left-click hit with what the main hand holds. */
    public void attack(Entity target) {
        // No AttackEntityEvent, attack cooldown scaling, critical hit, sweep or knockback happens
        // here, all of which Forge's attack applies.
        ItemStack weapon = m_21205_();
        float damage = (float) getAttributeValue(Attributes.f_22281_) + weapon.m_41720_().getAttackDamage();
        int sharpness = weapon.getEnchantmentLevel(Enchantments.SHARPNESS);
        if (sharpness > 0) damage += 0.5F * sharpness + 0.5F;
        target.m_6469_(m_269291_().playerAttack(this), damage);
    }

    /** A right-click on an entity. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        return target instanceof Mob mob ? mob.interact(this, hand) : InteractionResult.PASS;
    }

    /** Lies down in a bed at pos, as Forge's PlayerSleepInBedEvent allows. */
    public void startSleepInBed(BlockPos pos) {
        // The event's result is not read, so the player lies down whatever listeners set, while in
        // Forge a listener can refuse the sleep.
        MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(this, pos));
        startSleeping(pos);
    }

    /** Back to full health, no effects, alive again. */
    public void revive() {
        dead = false;
        removeAllEffects();
        setHealth(getMaxHealth());
    }

    @Override protected void m_7380_(CompoundTag tag) {
    }

    @Override protected void m_7378_(CompoundTag tag) {
    }
}

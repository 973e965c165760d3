// Stand-in for Minecraft's DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * These damage types are fixed in this stub, while in the game damage types and their tags
     * come from data-driven registries.
     */
    private static final DamageType MAGIC = new DamageType("magic", Set.of());
    private static final DamageType MOB = new DamageType("mob", Set.of());
    private static final DamageType PLAYER = new DamageType("player", Set.of());
    private static final DamageType GENERIC_KILL = new DamageType("genericKill", Set.of(DamageTypeTags.f_268738_));

    public DamageSource m_269425_() { return new DamageSource(MAGIC, null); }

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB, mob); }

    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER, player); }

    public DamageSource genericKill() { return new DamageSource(GENERIC_KILL, null); }
}

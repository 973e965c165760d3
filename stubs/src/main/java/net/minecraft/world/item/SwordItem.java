// Stand-in for Minecraft's SwordItem: its attack damage is the tier's bonus plus its own.
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final float attackDamage;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(properties.m_41487_(1));
        this.attackDamage = attackDamage + tier.getAttackDamageBonus();
    }

    @Override public float getAttackDamage() { return attackDamage; }
}

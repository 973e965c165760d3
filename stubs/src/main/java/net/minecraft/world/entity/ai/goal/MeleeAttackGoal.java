// Stand-in for Minecraft's MeleeAttackGoal: walks to the target and hits it when in reach, once a second.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int attackCooldown;

    /**
     * The last argument is ignored, and the goal starts whenever the target is alive, while
     * Minecraft also needs a path to it or the target in reach.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.getTarget();
        return target != null && target.m_6084_();
    }

    @Override public void m_8056_() { attackCooldown = 0; }

    @Override
    public void stop() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.m_21391_(target, 30.0F, 30.0F);
        mob.m_21573_().m_5624_(target, speed);
        if (attackCooldown > 0) attackCooldown--;
        double reach = mob.getType().getWidth() * 2.0 * mob.getType().getWidth() * 2.0 + target.getType().getWidth();
        if (attackCooldown <= 0 && mob.m_20280_(target) <= reach) {
            attackCooldown = 20;
            mob.m_7327_(target);
        }
    }
}

// Stand-in for Minecraft's HurtByTargetGoal: targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        if (attacker == null || !attacker.m_6084_() || mob.getLastHurtByMobTimestamp() == timestamp) return false;
        return !(attacker instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    @Override
    public void m_8056_() {
        // The matching timestamp ends the goal at once; Minecraft's keeps running while the target
        // is valid.
        timestamp = mob.getLastHurtByMobTimestamp();
        mob.m_6710_(mob.m_21188_());
    }
}

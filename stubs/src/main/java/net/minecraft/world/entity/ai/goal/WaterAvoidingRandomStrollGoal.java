// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: now and then walks to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() { return mob.m_21573_().isDone() && mob.m_217043_().m_188503_(120) == 0; }

    @Override public boolean m_8045_() { return !mob.m_21573_().isDone(); }

    @Override
    public void m_8056_() {
        // Any spot within 10 in x and z, same height, no water check, unlike Minecraft.
        double x = mob.m_20185_() + mob.m_217043_().m_188503_(21) - 10;
        double z = mob.m_20189_() + mob.m_217043_().m_188503_(21) - 10;
        mob.m_21573_().m_26519_(x, mob.m_20186_(), z, speed);
    }

    @Override public void stop() { mob.m_21573_().m_26573_(); }
}

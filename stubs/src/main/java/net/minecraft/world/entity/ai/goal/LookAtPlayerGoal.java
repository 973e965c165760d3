// Stand-in for Minecraft's LookAtPlayerGoal: looks at the nearest entity of a class within range.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Picks the nearest match on every check, with no 2% chance or look timer, unlike
        // Minecraft's goal.
        lookAt = mob.m_9236_().m_45976_(lookAtType, mob.m_20191_().m_82400_(lookDistance)).stream()
                .filter(e -> e != mob && mob.m_20270_(e) <= lookDistance)
                .min((a, b) -> Double.compare(mob.m_20280_(a), mob.m_20280_(b))).orElse(null);
        return lookAt != null;
    }

    @Override public void m_8037_() { mob.m_21391_(lookAt, 10.0F, 10.0F); }
}

// Stand-in for Minecraft's FloatGoal: swims up in water; there is no water here, so it never runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) { m_7021_(EnumSet.of(Flag.JUMP)); }

    @Override public boolean m_8036_() { return false; }
}

// Stand-in for Minecraft's PathNavigation: no pathfinding; the mob moves straight at speed x MOVEMENT_SPEED a tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Any point is accepted and the result is always true, whereas Minecraft returns false when no
     * path can be found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public void m_26573_() { target = null; }

    public boolean isDone() { return target == null; }

    public Vec3 getTarget() { return target; }

    public void tick() {
        if (target == null) return;
        double step = speed * mob.getAttributeValue(Attributes.f_22279_);
        Vec3 to = new Vec3(target.f_82479_ - mob.m_20185_(), target.f_82480_ - mob.m_20186_(), target.f_82481_ - mob.m_20189_());
        double distance = to.length();
        if (distance <= step) {
            mob.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
            target = null;
        } else {
            Vec3 move = to.m_82490_(step / distance);
            mob.m_6034_(mob.m_20185_() + move.f_82479_, mob.m_20186_() + move.f_82480_, mob.m_20189_() + move.f_82481_);
        }
    }
}

// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_216964_ = new MobEffect("darkness");
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    public static final MobEffect f_19604_ = new MobEffect("nausea");
}

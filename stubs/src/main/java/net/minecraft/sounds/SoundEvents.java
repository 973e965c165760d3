// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays (ids of the "?" rows are a plausible pick).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Holder.Reference<SoundEvent> f_11689_ = new Holder.Reference<>(of("ambient.cave"));
    public static final Holder.Reference<SoundEvent> f_12083_ = new Holder.Reference<>(of("ui.toast.challenge_complete"));
    public static final SoundEvent f_11983_ = of("block.glass.break");
    public static final SoundEvent f_12275_ = of("entity.player.levelup");
    public static final SoundEvent f_12323_ = of("entity.phantom.ambient");
    public static final SoundEvent f_12496_ = of("block.beacon.activate");
    public static final SoundEvent f_215777_ = of("entity.warden.emerge");

    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}

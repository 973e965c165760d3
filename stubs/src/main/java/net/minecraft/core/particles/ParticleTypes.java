// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod sends (which vanilla kind each SRG name is does not matter here).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("particle_123744");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("particle_123748");
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("particle_123750");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("particle_123762");
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("particle_123767");
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("particle_123777");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("particle_123789");
    public static final SimpleParticleType f_123798_ = new SimpleParticleType("particle_123798");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("particle_123810");
}

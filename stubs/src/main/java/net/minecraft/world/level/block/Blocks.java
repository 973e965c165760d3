// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its players use.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * These blocks are never registered and carry no strength, sound or other settings, unlike
 * Minecraft's.
 */
public class Blocks {
    public static final Block f_50016_ = block();
    public static final Block f_50058_ = block();
    public static final Block f_152498_ = block();
    public static final Block f_50752_ = block();
    public static final Block STONE = block();
    public static final Block OAK_LOG = block().tagged(BlockTags.f_13106_);
    public static final Block OAK_LEAVES = block().tagged(BlockTags.f_13061_);
    public static final Block CHEST = block().withBlockEntity();
    public static final Block RED_STAINED_GLASS = new StainedGlassBlock(BlockBehaviour.Properties.m_284310_());

    private static Block block() { return new Block(BlockBehaviour.Properties.m_284310_()); }
}

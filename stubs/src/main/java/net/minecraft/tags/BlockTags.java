// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13106_ = TagKey.create("minecraft:logs");
    public static final TagKey<Block> f_13061_ = TagKey.create("minecraft:leaves");
}

// Stand-in for Minecraft's Block: one state per block, its tags, whether it has a block entity.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private boolean hasBlockEntity;

    /**
     * Properties are ignored, whereas Minecraft takes strength, sounds and other behaviour from
     * them.
     */
    public Block(BlockBehaviour.Properties properties) {
    }

    public BlockState m_49966_() { return defaultState; }

    @SafeVarargs
    public final Block tagged(TagKey<Block>... keys) {
        tags.addAll(Set.of(keys));
        return this;
    }

    public Block withBlockEntity() {
        hasBlockEntity = true;
        return this;
    }

    public boolean isIn(TagKey<Block> tag) { return tags.contains(tag); }

    public boolean hasBlockEntity() { return hasBlockEntity; }
}

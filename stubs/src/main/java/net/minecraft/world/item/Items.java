// Stand-in for Minecraft's Items: the vanilla items the mod and its players use.
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Blocks;

/**
 * Items here are plain objects, never registered, unlike Minecraft, which registers every vanilla
 * item.
 */
public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item f_42413_ = new Item(new Item.Properties());
    public static final Item f_42414_ = new Item(new Item.Properties());
    public static final Item f_42415_ = new Item(new Item.Properties());
    public static final Item f_42416_ = new Item(new Item.Properties());
    public static final Item f_42417_ = new Item(new Item.Properties());
    public static final Item f_42616_ = new Item(new Item.Properties());
    public static final Item POPPY = new Item(new Item.Properties()).tagged(ItemTags.f_13149_);
    public static final Item STICK = new Item(new Item.Properties());
    public static final Item STONE = new BlockItem(Blocks.STONE, new Item.Properties());
    public static final Item CHEST = new BlockItem(Blocks.CHEST, new Item.Properties());
}

// Stand-in for Minecraft's Inventory: 36 slots; the selected one is the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory(Player player) { Arrays.fill(items, ItemStack.EMPTY); }

    public ItemStack getSelected() { return items[selected]; }
    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = items[slot];
        if (stack.m_41619_()) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.m_41619_()) items[slot] = ItemStack.EMPTY;
        return taken;
    }

    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            ItemStack in = items[i];
            // Stacks merge when item and custom name match, not when all tags match as in
            // Minecraft, and only 36 main slots exist, with no armor or offhand.
            if (!in.m_41619_() && in.m_41720_() == stack.m_41720_() && in.getCustomName() == null && stack.getCustomName() == null) {
                int moved = Math.min(stack.m_41613_(), in.getMaxStackSize() - in.m_41613_());
                in.grow(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) items[i] = stack.split(stack.m_41613_());
        }
        return stack.m_41619_();
    }

    public boolean m_36063_(ItemStack stack) {
        for (ItemStack in : items) if (!in.m_41619_() && in.m_41720_() == stack.m_41720_()) return true;
        return false;
    }

    public void m_6211_() { Arrays.fill(items, ItemStack.EMPTY); }
}

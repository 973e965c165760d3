// Stand-in for Minecraft's ItemStack: an item, a count, a custom name and enchantments.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private Component hoverName;
    /**
     * Name and enchantments live in fields, not in the stack's NBT tag as in Minecraft.
     */
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_41619_() { return item == Items.AIR || count <= 0; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> tag) { return m_41720_().isIn(tag); }
    public void m_41774_(int n) { count -= n; }
    public void grow(int n) { count += n; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public int getMaxStackSize() { return item.getMaxStackSize(); }

    public ItemStack m_41714_(Component name) {
        this.hoverName = name;
        return this;
    }

    /** The custom name, or null. */
    public Component getCustomName() { return hoverName; }

    public void m_41663_(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }
    public int getEnchantmentLevel(Enchantment enchantment) { return enchantments.getOrDefault(enchantment, 0); }

    public ItemStack split(int n) {
        int taken = Math.min(n, m_41613_());
        ItemStack part = new ItemStack(item, taken);
        part.hoverName = hoverName;
        part.enchantments.putAll(enchantments);
        count -= taken;
        return part;
    }

    @Override public String toString() { return m_41613_() + " " + item; }
}

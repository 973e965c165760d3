// Stand-in for Minecraft's RecipeManager: the shapeless crafting recipes the mods ship.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final List<JsonObject> recipes = new ArrayList<>();

    /** @param files recipe JSON text by recipe id */
    public RecipeManager(Map<ResourceLocation, String> files) {
        for (String json : files.values()) recipes.add(JsonParser.parseString(json).getAsJsonObject());
    }

    /** What the crafting grid holding these stacks makes, or EMPTY. */
    public ItemStack craft(List<ItemStack> grid) {
        for (JsonObject recipe : recipes) {
            if (!"minecraft:crafting_shapeless".equals(recipe.get("type").getAsString())) continue;
            List<Item> left = new ArrayList<>();
            for (ItemStack s : grid) if (!s.m_41619_()) left.add(s.m_41720_());
            boolean match = true;
            for (JsonElement ingredient : recipe.getAsJsonArray("ingredients")) {
                // Only ingredients given as a single item id are matched, while Minecraft also
                // takes tags and lists, and shaped recipes are skipped entirely.
                match &= left.remove(item(ingredient.getAsJsonObject().get("item").getAsString()));
            }
            if (match && left.isEmpty()) {
                JsonObject result = recipe.getAsJsonObject("result");
                int count = result.has("count") ? result.get("count").getAsInt() : 1;
                return new ItemStack(item(result.get("item").getAsString()), count);
            }
        }
        return ItemStack.EMPTY;
    }

    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }
}

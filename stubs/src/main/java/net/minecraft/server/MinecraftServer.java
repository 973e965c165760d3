// Stand-in for Minecraft's MinecraftServer: the overworld plus one level per dimension file the mods ship; ticks, tasks, saving.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final RecipeManager recipeManager = new RecipeManager(ModLoader.getResources("recipes"));
    private long gameTime;
    private long dayTime;
    /**
     * The spawn point is fixed here, while the game reads it from the world's saved level data.
     */
    private final BlockPos spawnPos = new BlockPos(0, 64, 0);

    /** Starts a world: a new one when save is null, else the one saveEverything wrote. */
    public MinecraftServer(CompoundTag save) {
        if (save == null) save = new CompoundTag();
        gameTime = save.getLong("Time");
        dayTime = save.getLong("DayTime");
        CompoundTag levelsTag = save.getCompound("Levels");
        createLevel(Level.f_46428_, levelsTag);
        for (ResourceLocation dim : ModLoader.getResources("dimension").keySet()) {
            createLevel(ResourceKey.m_135785_(Registries.f_256858_, dim), levelsTag);
        }
    }

    private void createLevel(ResourceKey<Level> key, CompoundTag levelsTag) {
        CompoundTag levelTag = levelsTag.getCompound(key.m_135782_().toString());
        CompoundTag data = levelTag.getCompound("Data");
        ServerLevel level = new ServerLevel(this, key, data);
        levels.put(key, level);
        CompoundTag entities = levelTag.getCompound("Entities");
        for (String k : entities.getAllKeys()) {
            CompoundTag tag = entities.getCompound(k);
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.getString("id")));
            Entity entity = type == null ? null : type.m_20615_(level);
            if (entity != null) {
                entity.load(tag);
                level.m_7967_(entity);
            }
        }
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public PlayerList m_6846_() { return playerList; }
    public RecipeManager getRecipeManager() { return recipeManager; }

    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
    public BlockPos getSpawnPos() { return spawnPos; }

    /** Runs the task on the server at its next tick; callable from any thread. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One server tick: queued tasks, the clock, each level, then each player with Forge's player tick events. */
    public void tick() {
        // This runs only the tasks queued before this tick began, and tasks added while these run
        // wait for the next tick. In this stub a call from the server thread is also queued,
        // whereas the game's execute runs such a task at once.
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        gameTime++;
        // The day time advances every tick in this stub, while in the game it stands still
        // whenever the daylight cycle game rule is off.
        dayTime++;
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : playerList.m_11314_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    /** Saves the world: the clock, each level's SavedData and its entities (players aside). */
    public CompoundTag saveEverything() {
        // This returns the tag to the caller, whereas the game's saveEverything writes the world
        // to files.
        CompoundTag save = new CompoundTag();
        save.putLong("Time", gameTime);
        save.putLong("DayTime", dayTime);
        CompoundTag levelsTag = new CompoundTag();
        levels.forEach((key, level) -> {
            CompoundTag levelTag = new CompoundTag();
            levelTag.put("Data", level.m_8895_().save());
            CompoundTag entities = new CompoundTag();
            int i = 0;
            for (Entity e : level.getEntities()) {
                if (e instanceof ServerPlayer) continue;
                CompoundTag tag = e.saveWithoutId(new CompoundTag());
                tag.putString("id", String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.getType())));
                entities.put(String.valueOf(i++), tag);
            }
            levelTag.put("Entities", entities);
            levelsTag.put(key.m_135782_().toString(), levelTag);
        });
        save.put("Levels", levelsTag);
        return save;
    }
}

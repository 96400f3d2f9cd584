// Stand-in for Minecraft's Level: entities, blocks, the server's clock, a seeded random, and a record of sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final int MIN_Y = -64;

    public final boolean isClientSide = false;
    public final Random random;
    protected final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    /** Every sound played and every particle kind sent here, in order. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();

    public Level(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        this.server = server;
        this.dimension = dimension;
        this.random = new Random(seed);
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public MinecraftServer getServer() { return server; }
    public long getGameTime() { return server.getGameTime(); }
    public HolderLookup.Provider registryAccess() { return server.registryAccess(); }
    public DamageSources damageSources() { return damageSources; }

    public boolean addFreshEntity(Entity e) {
        e.setLevel(this);
        entities.add(e);
        // The join event's result is ignored and the entity is always added, even twice, whereas
        // NeoForge lets a cancelled join keep it out.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this));
        return true;
    }

    /** Takes the entity out of this level, as removal or a move to another level does. */
    public void removeEntity(Entity e) {
        if (entities.remove(e)) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, nothing updates and it never fails, whereas Minecraft returns false
        // outside build height or for an unchanged state.
        blocks.put(pos, state);
        return true;
    }

    /**
     * An unset position gives null, whereas Minecraft gives air.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.get(pos); }

    /** The position above the highest block in the column, or the bottom of the world for an empty one. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        // The heightmap type is ignored, and any stored state, air too, counts as a block.
        int top = MIN_Y;
        for (BlockPos b : blocks.keySet()) {
            if (b.getX() == pos.getX() && b.getZ() == pos.getZ()) top = Math.max(top, b.getY() + 1);
        }
        return new BlockPos(pos.getX(), top, pos.getZ());
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }
}

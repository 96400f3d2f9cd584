// Stand-in for Minecraft's Entity: position, box, persistent data, tags, riding, name and removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = COUNTER.incrementAndGet();
    private final UUID uuid;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    public int tickCount;
    private final CompoundTag persistentData = new CompoundTag();
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private Component customName;
    private RemovalReason removalReason;
    private boolean shiftKeyDown;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The UUID bits come straight from the level's random, without the version-4 bits
        // Minecraft sets.
        this.uuid = new UUID(level.random.nextLong(), level.random.nextLong());
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * xRot is ignored here; Minecraft keeps it as the pitch.
     */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }

    /** NeoForge's per-entity data that mods keep with the entity. */
    public CompoundTag getPersistentData() { return persistentData; }
    public Set<String> getTags() { return tags; }
    /**
     * No cap on tags here; Minecraft refuses a tag past 1024.
     */
    public boolean addTag(String tag) { return tags.add(tag); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getVehicle() { return vehicle; }

    public boolean startRiding(Entity ship) {
        // Refuses while already riding; Minecraft dismounts the old vehicle first and also checks
        // whether the vehicle accepts passengers.
        if (ship == this || vehicle != null) return false;
        vehicle = ship;
        ship.addPassenger(this);
        return true;
    }

    protected void addPassenger(Entity passenger) { passengers.add(passenger); }

    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void setCustomName(Component name) { customName = name; }

    public Component getDisplayName() {
        return customName != null ? customName : Component.translatable(type.getDescriptionId());
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }

    /** Leaves the level for good: passengers get off and the level posts EntityLeaveLevelEvent. */
    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        List.copyOf(passengers).forEach(Entity::stopRiding);
        // Gets off for every reason here; Minecraft only does so when killed or discarded, not
        // when unloaded or changing dimension.
        stopRiding();
        level.removeEntity(this);
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    /** A plain entity takes no damage. */
    public boolean hurt(DamageSource source, float amount) { return false; }
    public HolderLookup.Provider registryAccess() { return level.registryAccess(); }
    /**
     * Shares the level's java.util.Random; Minecraft gives each entity its own RandomSource.
     */
    public Random getRandom() { return level.random; }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }
}

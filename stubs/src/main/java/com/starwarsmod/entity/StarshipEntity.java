// Stand-in for starwarsmod's StarshipEntity: a living vehicle with a native shield, a chase target, an owner and an interior.
package com.starwarsmod.entity;

import java.util.Locale;
import java.util.UUID;

import com.starwarsmod.api.Galaxy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class StarshipEntity extends LivingEntity {
    private final float maxShield = 100f;
    private float shieldPower = maxShield;
    private Entity chaseTarget;
    private UUID owner;
    private int interiorSlot;

    public StarshipEntity(EntityType<? extends StarshipEntity> type, Level level) {
        super(type, level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.4);
        setHealth(100);
    }

    /** The first player aboard owns the ship and gets its interior. */
    @Override
    protected void addPassenger(Entity passenger) {
        super.addPassenger(passenger);
        if (!(passenger instanceof Player p)) return;
        if (owner == null) owner = p.getUUID();
        if (interiorSlot == 0) interiorSlot = Galaxy.newInterior();
    }

    /** While the shields are up they take the hit first; the hull takes what they can't hold. */
    @Override
    protected void actuallyHurt(DamageSource source, float amount) {
        float held = Math.min(shieldPower, amount);
        shieldPower -= held;
        super.actuallyHurt(source, amount - held);
    }

    public void chase(Entity target) { chaseTarget = target; }
    public Entity chaseTarget() { return chaseTarget; }
    public int interiorSlot() { return interiorSlot; }
    public boolean shieldsUp() { return shieldPower > 0; }
    public float shieldPower() { return shieldPower; }
    public float maxShield() { return maxShield; }
    public boolean isPlayerOwned() { return owner != null; }

    /** The hull kind, named after the entity type, such as Y_WING or PODRACER. */
    public String kind() { return BuiltInRegistries.ENTITY_TYPE.getKey(getType()).getPath().toUpperCase(Locale.ROOT); }
}

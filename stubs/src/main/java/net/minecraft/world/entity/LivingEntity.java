// Stand-in for Minecraft's LivingEntity: attributes, health, damage through NeoForge's events, death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        for (Attribute a : List.of(Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.MOVEMENT_SPEED)) {
            attributes.put(a, new AttributeInstance(a));
        }
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    /** Posts LivingIncomingDamageEvent, takes the amount it leaves, and at 0 health dies. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        LivingIncomingDamageEvent e = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        // Cancelling the event is ignored, and no armor or invulnerability time lowers the amount,
        // unlike Minecraft.
        actuallyHurt(source, e.getAmount());
        if (health <= 0) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
            // Removed at once; Minecraft keeps the body for a death animation before removing it.
            remove(RemovalReason.KILLED);
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) { setHealth(health - amount); }
}

/*
 * Server-side event handlers drive entities tagged FITTED_TAG: on joining a level their loadout
 * stats become attributes, incoming damage is partly soaked by a deflector pool, and every tenth
 * tick the pool recharges, riding players get a status packet and the turret may fire. When the
 * ship is killed, its fitted parts drop. The pool lives in the loadout compound under
 * ShipLoadout.KEY as "Shield", with "LastHit" holding the game time of the last hit. A missing
 * "Shield" reads as full everywhere.
 */
package com.selrovia.ship;

import com.selrovia.SelroVia;
import com.selrovia.compat.StarWarsCompat;
import com.selrovia.encounter.Encounters;
import com.selrovia.network.ShipStatusPayload;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = SelroVia.MOD_ID)
public final class ShipEvents {
    private ShipEvents() {}

    /** Ticks to wait after the last hit before shields start recharging. */
    private static final int SHIELD_DELAY = 100;
    /** Deflector energy restored per charge interval (every 20 ticks). */
    private static final float SHIELD_REGEN = 4f;
    /** Turret target range (blocks). */
    private static final double TURRET_RANGE = 24;
    /** Turret shot damage. */
    private static final float TURRET_DAMAGE = 6f;

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent e) {
        var ship = e.getEntity();
        // Attributes are rebuilt from the loadout every time the ship enters a level, not only
        // when parts are first fitted.
        if (e.getLevel().isClientSide() || !ship.getTags().contains(ShipLoadout.FITTED_TAG)) return;
        ShipLoadout.applyAttributes(ship, ShipLoadout.stats(ship));
    }

    /**
     * The deflector shield absorbs up to 70% of each incoming hit before the
     * hull takes it, until its pool runs dry.
     */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent e) {
        var ship = e.getEntity();
        if (ship.level().isClientSide || !ship.getTags().contains(ShipLoadout.FITTED_TAG)) return;
        // Only ships with a deflector fitted soak hits.
        if (!ShipLoadout.stats(ship).shield()) return;
        CompoundTag d = ShipLoadout.data(ship);
        // A missing "Shield" key means a full pool of DEFLECTOR_MAX, as in onTick and status().
        float pool = d.contains("Shield") ? d.getFloat("Shield") : ShipStats.DEFLECTOR_MAX;
        // LastHit is stamped even when the pool is already empty, so any hit restarts the recharge
        // delay checked in onTick.
        d.putLong("LastHit", ship.level().getGameTime());

        if (pool > 0) {
            // With a 10-point pool and a 20-damage hit, the 70% share is 14 but only 10 is taken,
            // so the hull gets 10 and the pool drops to 0. With a 50-point pool the hull gets 6
            // and the pool keeps 36.
            float absorbed = Math.min(pool, e.getAmount() * 0.7f);
            pool -= absorbed;
            e.setAmount(e.getAmount() - absorbed);
            if (ship.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        ship.getX(), ship.getY() + ship.getBbHeight() / 2, ship.getZ(),
                        12, ship.getBbWidth() / 2, ship.getBbHeight() / 2, ship.getBbWidth() / 2, 0.2);
            }
            // The deactivate sound plays only on the hit that drains the pool; later hits skip
            // this block because the pool is no longer positive.
            if (pool <= 0) {
                ship.level().playSound(null, ship.blockPosition(),
                        SoundEvents.BEACON_DEACTIVATE, SoundSource.NEUTRAL, 1f, 1.4f);
            }
        }
        // The pool is written back even when nothing was absorbed, so the first hit turns a
        // missing key into an explicit value. The compound is stored under KEY again, as the
        // recharge in onTick also does.
        d.putFloat("Shield", pool);
        ship.getPersistentData().put(ShipLoadout.KEY, d);
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post e) {
        var ship = e.getEntity();
        // The body runs only when the entity's own tickCount is a multiple of 10, so each ship
        // keeps its own rhythm rather than a global one.
        if (ship.level().isClientSide || ship.tickCount % 10 != 0
                || !ship.getTags().contains(ShipLoadout.FITTED_TAG)) return;

        ShipStats s = ShipLoadout.stats(ship);

        // Shield recharge between engagements.
        if (s.shield() && ship.tickCount % 20 == 0) {
            CompoundTag d = ShipLoadout.data(ship);
            float pool = d.contains("Shield") ? d.getFloat("Shield") : ShipStats.DEFLECTOR_MAX;
            // Charging waits until more than SHIELD_DELAY ticks have passed since LastHit. A ship
            // with no LastHit reads 0 there, so it charges at once.
            if (pool < ShipStats.DEFLECTOR_MAX
                    && ship.level().getGameTime() - d.getLong("LastHit") > SHIELD_DELAY) {
                float next = Math.min(ShipStats.DEFLECTOR_MAX, pool + SHIELD_REGEN);
                d.putFloat("Shield", next);
                ship.getPersistentData().put(ShipLoadout.KEY, d);
                // The activate sound marks the interval that tops the pool up; after that the
                // pool-below-max check stops both charging and the sound.
                if (next >= ShipStats.DEFLECTOR_MAX) {
                    ship.level().playSound(null, ship.blockPosition(),
                            SoundEvents.BEACON_ACTIVATE, SoundSource.NEUTRAL, 0.6f, 1.5f);
                }
            }
        }

        // HUD status to the crew, and turret fire against hostiles when a
        // gunner is aboard; faster and harder while in a dogfight.
        ServerPlayer crew = null;
        // Every riding player gets the status packet, but only the first one found becomes the
        // crew whose dogfight mode counts and who is credited with turret hits.
        for (Entity p : ship.getPassengers()) {
            if (p instanceof ServerPlayer sp) {
                if (crew == null) crew = sp;
                PacketDistributor.sendToPlayer(sp, status(ship, s));
            }
        }
        // A non-empty dogfight mode for that crew member halves the firing interval and raises
        // damage by half.
        boolean inDogfight = crew != null && !StarWarsCompat.dogfightMode(crew).isEmpty();
        int turretInterval = inDogfight ? 10 : 20;
        // The body only runs on multiples of 10, so the turret fires on every pass in a dogfight
        // and on every other pass otherwise.
        if (s.turret() && crew != null && ship.tickCount % turretInterval == 0) {
            fireTurret(ship, crew, inDogfight);
        }
    }

    /**
     * -1 marks an absent system: the deflector is -1 when no shield is fitted, and the native
     * shield is -1 with a max of 0 when StarWarsCompat returns null. A non-living entity reports 0
     * hull. From the compat array, the first value is the current shield, the second its max, and
     * a positive third means it is up.
     */
    public static ShipStatusPayload status(Entity ship, ShipStats s) {
        float hull = 0, maxHull = 0;
        if (ship instanceof LivingEntity l) {
            hull = l.getHealth();
            maxHull = l.getMaxHealth();
        }
        CompoundTag d = ShipLoadout.data(ship);
        float deflector = s.shield()
                ? (d.contains("Shield") ? d.getFloat("Shield") : ShipStats.DEFLECTOR_MAX)
                : -1;
        float[] nativeShield = StarWarsCompat.nativeShield(ship);
        return new ShipStatusPayload(ShipLoadout.shipName(ship), hull, maxHull,
                deflector, ShipStats.DEFLECTOR_MAX,
                nativeShield == null ? -1 : nativeShield[0],
                nativeShield == null ? 0 : nativeShield[1],
                nativeShield != null && nativeShield[2] > 0,
                s.hyperdrive(), s.hull(), s.turret(), s.jammer(), s.compartment());
    }

    /**
     * Shoots the nearest hostile within turret range, drawing a red bolt to it.
     */
    private static void fireTurret(Entity ship, ServerPlayer gunner, boolean inDogfight) {
        Entity best = null;
        // Seeding the best distance with the range squared keeps only targets strictly inside a
        // sphere of TURRET_RANGE, although the query box is a cube inflated by that range.
        double bd = TURRET_RANGE * TURRET_RANGE;
        for (Entity t : ship.level().getEntities(ship, ship.getBoundingBox().inflate(TURRET_RANGE),
                other -> isHostile(other, ship, gunner))) {
            double dd = t.distanceToSqr(ship);
            if (dd < bd) {
                bd = dd;
                best = t;
            }
        }
        // The pattern also binds sl, which the particle, sound and damage calls below use.
        if (best == null || !(ship.level() instanceof ServerLevel sl)) return;

        Vec3 from = ship.position().add(0, ship.getBbHeight() * 0.6, 0);
        Vec3 to = best.position().add(0, best.getBbHeight() / 2, 0);
        // A red laser bolt: dust particles along the whole line.
        Vec3 step = to.subtract(from);
        // This gives about two segments per block, with at least 4. A 10-block shot uses 20
        // segments and 21 particles, since the loop includes both ends.
        int n = (int) Math.max(4, step.length() * 2);
        for (int i = 0; i <= n; i++) {
            Vec3 p = from.add(step.scale(i / (double) n));
            sl.sendParticles(DustParticleOptions.REDSTONE, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        sl.playSound(null, ship.blockPosition(), SoundEvents.FIREWORK_ROCKET_BLAST,
                SoundSource.NEUTRAL, 0.8f, 1.6f);
        float dmg = inDogfight ? TURRET_DAMAGE * 1.5f : TURRET_DAMAGE;
        // The hit is sourced as the gunner's player attack, so it counts as the gunner's damage.
        best.hurt(sl.damageSources().playerAttack(gunner), dmg);

        // Dogfight kills count towards the gunner's Star Wars stats.
        if (!best.isAlive() && inDogfight) {
            // The check runs right after hurt, so both stats are recorded only when this shot
            // kills during a dogfight.
            StarWarsCompat.record(gunner, "dogfight_kills", 1);
            StarWarsCompat.record(gunner, "space_combat_victories", 1);
        }
    }

    /**
     * Checks run in order, so the exclusions win: a passenger or a player is skipped even if it is
     * an encounter mob or a pirate. The last rule keeps other ships out of the generic hostile
     * case.
     */
    private static boolean isHostile(Entity t, Entity ship, Player gunner) {
        if (!t.isAlive() || t == gunner) return false;
        if (ship.getPassengers().contains(t)) return false;   // never shoot the ship's crew
        if (t instanceof Player) return false;                // players are never targeted
        if (Encounters.isEncounterMob(t)) return true;        // encounter mobs
        if (t.getPersistentData().getBoolean("sw_pirate")) return true; // pirates
        // Mobs that are targeting the pilot or the ship.
        if (t instanceof Mob m && (m.getTarget() == gunner || m.getTarget() == ship)) return true;
        return t instanceof Enemy && !ShipLoadout.isShip(t);  // zombies etc.
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent e) {
        var ship = e.getEntity();
        // Only a kill drops parts; unloading, a dimension change or a discard leave the loadout
        // stored on the entity.
        if (e.getLevel().isClientSide()
                || ship.getRemovalReason() != Entity.RemovalReason.KILLED
                || !ship.getTags().contains(ShipLoadout.FITTED_TAG)) return;
        SimpleContainer c = new SimpleContainer(ShipLoadout.SIZE);
        ShipLoadout.load(ship, c, ship.registryAccess());
        // Fitted parts drop where the ship died.
        Containers.dropContents(e.getLevel(), ship.blockPosition(), c);
        // The key is removed after the drop, so the parts now exist only as the dropped items.
        ship.getPersistentData().remove(ShipLoadout.KEY);
    }
}

/*
 * Schedules and resolves hostile ambushes that follow a star-travel dimension change. A qualifying
 * jump queues a Roll five ticks out, and the server tick handler runs each roll once it is due. A
 * successful roll sets the player's cooldown and may be evaded by the hyperdrive. Otherwise it
 * warns the player, applies customs-scan heat on Imperial rolls, and queues a Pending spawn
 * ARRIVAL_DELAY ticks later. Due Pending entries spawn tagged mobs around the player, and the
 * death handler pays bounties and may grant salvage when a player kills a tagged mob. Both queues
 * are static in-memory lists keyed by player UUID, and an entry whose player is offline or dead
 * when it comes due is dropped.
 */
package com.selrovia.encounter;

import com.selrovia.SelroVia;
import com.selrovia.compat.StarWarsCompat;
import com.selrovia.registry.ModItems;
import com.selrovia.registry.ModSounds;
import com.selrovia.ship.PartType;
import com.selrovia.ship.ShipLoadout;
import com.selrovia.ship.ShipStats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Hyperspace encounters. After a star-travel jump, a roll is made from the ship's stats, the
 * player's wanted level and any visible contraband; on success, pirates or Imperials arrive a short
 * moment later so there is warning to react.
 *
 * Imperial encounters run a customs scan over contraband crates in the player's inventory and the
 * ship's open hold; the scan happens when the encounter is rolled.
 */
@EventBusSubscriber(modid = SelroVia.MOD_ID)
public final class Encounters {

    /**
     * Key of the compound tag written into each spawned mob's persistent data; its presence is
     * what isEncounterMob checks, and its Imperial flag selects the bounty in onDeath.
     */
    private static final String MOB_KEY = "swshipyard_encounter";
    /**
     * Persistent-data key holding the game time before which onJump queues no roll; roll writes
     * now plus COOLDOWN_TICKS on every successful roll, including ones the hyperdrive then evades.
     */
    private static final String COOLDOWN_KEY = "swshipyard_encounter_cd";
    private static final int COOLDOWN_TICKS = 2_400; // 2 minutes
    /**
     * Ticks between the warning message and the spawn, measured by the overworld clock that
     * onServerTick compares against.
     */
    private static final int ARRIVAL_DELAY = 60;     // warning → engagement
    /**
     * Upper bound, in percent, on the encounter chance after all modifiers; roll also floors it at
     * 2.
     */
    private static final int MAX_CHANCE = 70;

    /**
     * Credits paid through giveCredits for a pirate kill; Imperial-flagged kills pay
     * IMPERIAL_BOUNTY instead.
     */
    private static final int PIRATE_BOUNTY = 50;
    private static final int IMPERIAL_BOUNTY = 75;

    private Encounters() {
    }

    /**
     * A spawn waiting for game time at; count is already clamped to at least one when queued.
     */
    private record Pending(UUID player, boolean imperial, int count, long at) {
    }

    /**
     * Queued spawns; roll appends and onServerTick removes each entry once due, whether or not its
     * player is still present.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    /**
     * A deferred encounter roll for the player, due at game time at.
     */
    private record Roll(UUID player, long at) {
    }

    private static final List<Roll> ROLLS = new ArrayList<>();

    /**
     * True for any entity carrying the MOB_KEY tag that spawn adds; onDeath uses it to ignore
     * ordinary mobs.
     */
    public static boolean isEncounterMob(Entity e) {
        return e.getPersistentData().contains(MOB_KEY);
    }

    @SubscribeEvent
    public static void onJump(PlayerEvent.PlayerChangedDimensionEvent e) {
        // Creative and spectator jumps never roll.
        if (!(e.getEntity() instanceof ServerPlayer p) || p.isCreative() || p.isSpectator()) return;
        if (!StarWarsCompat.isStarTravel(e.getFrom(), e.getTo())) return;
        // getLong returns 0 when no cooldown has been stored, so a player's first jump always
        // passes this check.
        if (p.serverLevel().getGameTime() < p.getPersistentData().getLong(COOLDOWN_KEY)) return;
        // Roll a few ticks after arrival.
        ROLLS.add(new Roll(p.getUUID(), p.serverLevel().getGameTime() + 5));
    }

    private static void roll(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        long now = level.getGameTime();
        CompoundTag pd = p.getPersistentData();

        // Only a vehicle ShipLoadout recognises as a ship contributes stats and hold contents;
        // otherwise ShipStats.NONE is used and only the inventory is scanned.
        Entity ship = p.getVehicle() != null && ShipLoadout.isShip(p.getVehicle()) ? p.getVehicle() : null;
        ShipStats s = ship != null ? ShipLoadout.stats(ship) : ShipStats.NONE;
        int wanted = StarWarsCompat.wanted(p);

        int contraband = visibleContraband(p, ship);
        // Wanted level and visible contraband raise the odds; a better hyperdrive lowers them.
        int chance = 8 + wanted * 7 + (contraband > 0 ? 10 : 0) - ShipStats.hyperdriveOddsCut(s.hyperdrive());
        // Integer arithmetic: with wanted 2, contraband present and no hyperdrive cut, chance is
        // 8+14+10 = 32, and a jammer turns that into 32*4/10 = 12.
        if (s.jammer()) chance = chance * 4 / 10; // jammer foils a good share of encounters
        // Clamped to 2..70 so even a fully equipped ship keeps some risk; the roll below succeeds
        // when nextInt(100) is below chance, so 12 means a 12% encounter rate.
        chance = Math.max(2, Math.min(MAX_CHANCE, chance));
        if (level.random.nextInt(100) >= chance) return;
        // The cooldown is set before the evasion check, so an evaded encounter still blocks
        // further rolls for COOLDOWN_TICKS.
        pd.putLong(COOLDOWN_KEY, now + COOLDOWN_TICKS);

        // Imperial odds grow 0.12 per wanted level: wanted 2 with contraband gives 0.3+0.24+0.2 =
        // 0.74, and once the sum reaches 1 every encounter is Imperial.
        boolean imperial = level.random.nextFloat() < 0.3f + wanted * 0.12f + (contraband > 0 ? 0.2f : 0f);

        // Evasion: the hyperdrive computes a vector away before they close.
        if (s.hyperdrive() > 0 && level.random.nextInt(100) < ShipStats.evadePct(s.hyperdrive())) {
            // Evasion returns before anything is queued or scanned, so no heat is added and no
            // alarm plays.
            p.sendSystemMessage(Component.literal("§b✦ Sensors pick up " + (imperial ? "an Imperial picket" : "pirate signatures")
                    + " on the arrival vector... §fyour Class " + PartType.hyperdriveClass(s.hyperdrive())
                    + " hyperdrive leaves them behind."));
            return; // escaped!
        }

        // Example: wanted 3, Imperial, shielded gives 2+1+1-1 = 3; wanted 0, pirate, shielded
        // gives 1, and Math.max below keeps the count at least one.
        int count = 2 + wanted / 2 + (imperial ? 1 : 0) - (s.shield() ? 1 : 0);
        PENDING.add(new Pending(p.getUUID(), imperial, Math.max(1, count), now + ARRIVAL_DELAY));

        p.sendSystemMessage(Component.literal(imperial
                ? "§c⚠ Imperial blockade! §7A Star Destroyer's picket is vectoring in on you."
                : "§6⚠ Pirates! §7Raiders dropped out of hyperspace on your tail."));
        // The customs scan applies only to Imperial encounters and charges 40 heat plus 20 per
        // crate, so three crates add 100; addHeat's result only changes the message wording.
        if (imperial && contraband > 0) {
            boolean fed = StarWarsCompat.addHeat(p, 40 + contraband * 20);
            p.sendSystemMessage(Component.literal("§c§lCUSTOMS SCAN: §7" + contraband + " contraband crate"
                    + (contraband == 1 ? "" : "s") + " flagged in your " + (ship != null ? "open hold" : "pack")
                    + (fed ? " - wanted level rising." : ".")
                    + " §8(A smuggler compartment would have hidden them.)"));
        }
        // Pitch tells the factions apart, lower for Imperial and higher for pirates; spawn plays
        // the same alarm again when the raiders arrive.
        level.playSound(null, p.blockPosition(), ModSounds.DOGFIGHT_ALARM.get(),
                SoundSource.HOSTILE, 0.8f, imperial ? 0.9f : 1.1f);
    }

    /** Contraband items visible to an Imperial scan: inventory + open hold contents. */
    private static int visibleContraband(ServerPlayer p, Entity ship) {
        // With no crate item available nothing counts as contraband, so every contraband effect in
        // roll is skipped.
        Item crate = StarWarsCompat.contrabandCrate();
        if (crate == null) return 0;
        int n = 0;
        // Only the main inventory list is summed, by stack count, so crates in armour or offhand
        // slots are not counted.
        for (ItemStack s : p.getInventory().items) if (s.is(crate)) n += s.getCount();
        // Crates in the open hold add to the same total; ShipLoadout does the counting.
        if (ship != null) n += ShipLoadout.countInOpenHold(ship, crate, p.registryAccess());
        return n;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post e) {
        // Cheap exit on the ticks with nothing queued.
        if (PENDING.isEmpty() && ROLLS.isEmpty()) return;
        long now = e.getServer().overworld().getGameTime();

        Iterator<Roll> it = ROLLS.iterator();
        while (it.hasNext()) {
            Roll r = it.next();
            if (now < r.at()) continue;
            // Each entry is removed before acting on it, so a roll whose player has logged out or
            // died is discarded rather than retried.
            it.remove();
            ServerPlayer p = e.getServer().getPlayerList().getPlayer(r.player());
            // Any Pending that roll adds here is due ARRIVAL_DELAY ticks later, so the loop below
            // skips it on this tick.
            if (p != null && p.isAlive()) roll(p);
        }

        Iterator<Pending> pit = PENDING.iterator();
        while (pit.hasNext()) {
            Pending pe = pit.next();
            if (now < pe.at()) continue;
            // Removed whether or not the spawn happens, so a player absent at arrival simply loses
            // the encounter.
            pit.remove();
            ServerPlayer p = e.getServer().getPlayerList().getPlayer(pe.player());
            if (p != null && p.isAlive()) spawn(p, pe.imperial(), pe.count());
        }
    }

    private static void spawn(ServerPlayer p, boolean imperial, int count) {
        ServerLevel level = p.serverLevel();
        // Mounted players are chased through their vehicle, while Mob instances still target the
        // player directly below.
        Entity target = p.getVehicle() != null ? p.getVehicle() : p;
        boolean space = StarWarsCompat.isSpace(level);
        int spawned = 0;

        for (int i = 0; i < count; i++) {
            Entity mob = create(level, imperial, space, i);
            if (mob == null) continue;
            double ang = level.random.nextDouble() * Math.PI * 2.0;
            // Space spawns land 50 to 79 blocks out and ground spawns 9 to 14 blocks, at a random
            // bearing.
            double dist = space ? 50 + level.random.nextInt(30) : 9 + level.random.nextInt(6);
            double x = p.getX() + Math.cos(ang) * dist;
            double z = p.getZ() + Math.sin(ang) * dist;
            double y;
            if (space) {
                // Space height is the player's Y plus Gaussian spread of about 6 blocks, clamped
                // to 20..290.
                y = Math.max(20.0, Math.min(290.0, p.getY() + level.random.nextGaussian() * 6.0));
            } else {
                var top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        BlockPos.containing(x, p.getY(), z));
                // Uses the surface height unless it differs from the player's Y by more than 24; a
                // player in a cave at Y 30 under a surface at 70 keeps mobs at Y 30.
                y = Math.abs(top.getY() - p.getY()) > 24 ? p.getY() : top.getY();
            }
            mob.moveTo(x, y, z, level.random.nextFloat() * 360f, 0f);
            CompoundTag tag = new CompoundTag();
            tag.putBoolean("Imperial", imperial);
            tag.putUUID("Owner", p.getUUID());
            // The tag identifies encounter mobs later and carries the faction for onDeath's
            // bounty; Owner records the targeted player.
            mob.getPersistentData().put(MOB_KEY, tag);
            if (mob instanceof Mob m) {
                // finalizeSpawn runs with EVENT as the spawn reason before addFreshEntity, so the
                // mob is initialised before it joins the level.
                m.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.EVENT, null);
                m.setTarget(p);
            }
            level.addFreshEntity(mob);
            StarWarsCompat.chase(mob, target);
            spawned++;
        }
        // The arrival alarm plays only if at least one mob was created.
        if (spawned > 0) {
            level.playSound(null, p.blockPosition(), ModSounds.DOGFIGHT_ALARM.get(),
                    SoundSource.HOSTILE, 1.0f, imperial ? 0.7f : 1.1f);
        }
    }

    /**
     * Picks an entity type from faction, space or ground, era and index i, falls back to vanilla
     * illagers when no companion type is found, then names the mob by faction.
     */
    private static Entity create(ServerLevel level, boolean imperial, boolean space, int i) {
        EntityType<?> type = null;
        // era is empty without the companion mod, so none of the era-named branches below match.
        String era = StarWarsCompat.loaded() ? StarWarsCompat.era() : "";
        if (StarWarsCompat.loaded()) {
            if (space) {
                if ("clone_wars".equals(era)) {
                    type = StarWarsCompat.entityType(StarWarsCompat.SW, imperial ? "republic_starfighter" : "tie_fighter");
                } else {
                    // Outside the Clone Wars era the first Imperial fighter is an interceptor and
                    // the rest TIE fighters; pirates alternate Y-wing and interceptor on even and
                    // odd i.
                    type = imperial
                            ? StarWarsCompat.entityType(StarWarsCompat.SW, i == 0 ? "tie_interceptor" : "tie_fighter")
                            : StarWarsCompat.entityType(StarWarsCompat.SW, i % 2 == 0 ? "y_wing" : "tie_interceptor");
                }
            } else if (imperial) {
                if ("clone_wars".equals(era)) {
                    type = StarWarsCompat.entityType(StarWarsCompat.SW, "battle_droid");
                } else {
                    // Only the first trooper can be a commander, with a one-in-three chance.
                    type = StarWarsCompat.entityType(StarWarsCompat.SW,
                            i == 0 && level.random.nextInt(3) == 0 ? "trooper_commander" : "stormtrooper");
                }
            }
        }
        // Reached for ground pirates, without the companion mod, or when entityType yields null:
        // Imperials become pillagers, and pirates are vindicators on even i and pillagers on odd
        // i.
        if (type == null) {
            // Vanilla fallback when no matching companion-mod entity is available.
            type = imperial ? EntityType.PILLAGER : (i % 2 == 0) ? EntityType.VINDICATOR : EntityType.PILLAGER;
        }
        Entity e = type.create(level);
        // spawn skips a null result without counting it.
        if (e == null) return null;
        if (!imperial) {
            e.setCustomName(Component.literal("§6Pirate Raider"));
        } else if ("clone_wars".equals(era)) {
            e.setCustomName(Component.literal("§cSeparatist Patrol"));
        } else if ("first_order".equals(era)) {
            e.setCustomName(Component.literal("§cFirst Order Patrol"));
        } else if (type == EntityType.PILLAGER) {
            e.setCustomName(Component.literal("§7Imperial Scout"));
        }
        return e;
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        Entity dead = e.getEntity();
        // Only server-side deaths of tagged mobs pay out.
        if (dead.level().isClientSide || !isEncounterMob(dead)) return;
        // Credit goes only when the damage source's causing entity is a server player;
        // environmental deaths pay nothing.
        if (!(e.getSource().getEntity() instanceof ServerPlayer killer)) return;
        boolean imperial = dead.getPersistentData().getCompound(MOB_KEY).getBoolean("Imperial");
        StarWarsCompat.giveCredits(killer, imperial ? IMPERIAL_BOUNTY : PIRATE_BOUNTY,
                imperial ? "Imperial raider downed" : "Pirate bounty");
        StarWarsCompat.record(killer, "ship_encounters_defeated", 1);

        // Chance to salvage a hull plate or an engine from the wreckage.
        if (killer.getRandom().nextFloat() < 0.35f) {
            // 35% salvage chance, then an even split between hull plating and an ion engine.
            ItemStack salvage = killer.getRandom().nextBoolean()
                    ? new ItemStack(ModItems.HULL_PLATING_DURASTEEL.get())
                    : new ItemStack(ModItems.ION_ENGINE_MK1.get());
            // The name is taken first: adding or dropping the stack empties it.
            String name = salvage.getHoverName().getString();
            // A full inventory makes add return false, so the stack is dropped at the killer
            // instead.
            if (!killer.getInventory().add(salvage)) killer.drop(salvage, false);
            killer.sendSystemMessage(Component.literal("§b✦ Salvaged " + name
                    + " §7from the wreckage!"));
        }
    }

    /** Admin: {@code /shipyard ambush <imperial>}. */
    public static void force(ServerPlayer p, boolean imperial) {
        // Bypasses the roll, cooldown, evasion and customs scan, spawning at once: three Imperials
        // or two pirates.
        spawn(p, imperial, 2 + (imperial ? 1 : 0));
    }
}

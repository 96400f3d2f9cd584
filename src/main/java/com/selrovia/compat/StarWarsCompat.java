/*
 * Reaches starwarsmod's economy, wanted-level, starship and Galaxy APIs by reflection so the mods
 * can run together or apart. resolve binds Method handles once, in three independent groups, into
 * shared static fields. The public methods call resolve first and route invocations through call,
 * which yields null for an unbound handle or a failed invocation; each caller then turns that null
 * into a default. The registry helpers and travel checks read registries and dimension ids
 * directly and need no binding.
 */
package com.selrovia.compat;

import com.selrovia.SelroVia;

import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

/**
 * Optional soft-dependency bridge to starwarsmod. Its members are resolved by
 * reflection and every call degrades to a no-op (or a harmless default) when
 * the mod or a member is absent.
 */
public final class StarWarsCompat {
    public static final String SW = "starwarsmod";
    public static final String SYNDICATE = "starwars_syndicate";

    /**
     * Null until first checked, then the cached result of the mod-list lookup.
     */
    private static Boolean loaded;
    private static Class<?> starship;
    private static Method creditsGive;
    private static Method creditsSync;
    private static Method forceDataGet;
    private static Method getWanted;
    private static Method addHeat;
    private static Method chase;
    private static Method shieldsUp;
    private static Method shieldPower;
    private static Method maxShield;
    private static Method isPlayerOwned;
    /**
     * Set before binding starts, so a group that fails is never retried and keeps null fields; a
     * group can also end up partly bound when a later lookup in it fails.
     */
    private static boolean resolved;
    // Galaxy API, bound separately so a missing member never disturbs the core binding above.
    private static Method galaxyRecord;
    private static Method galaxyEra;
    private static Method galaxyDogfightMode;
    private static Method galaxyInteriorSlot;
    private static Method galaxyInteriorData;
    private static Method galaxyInteriorChanged;

    private StarWarsCompat() {
    }

    public static boolean loaded() {
        if (loaded == null) {
            loaded = ModList.get().isLoaded(SW);
        }
        return loaded;
    }

    /**
     * Synchronized so that concurrent first callers bind only once; without starwarsmod it returns
     * at once and every handle stays null.
     */
    private static synchronized void resolve() {
        if (resolved || !loaded()) return;
        resolved = true;
        try {
            Class<?> credits = Class.forName("com.starwarsmod.economy.Credits");
            Class<?> forceData = Class.forName("com.starwarsmod.force.ForceData");
            creditsGive = credits.getMethod("give", ServerPlayer.class, int.class, String.class);
            creditsSync = credits.getMethod("sync", ServerPlayer.class);
            forceDataGet = forceData.getMethod("get", Player.class);
            getWanted = forceData.getMethod("getWanted");
            addHeat = Class.forName("com.starwarsmod.world.Territory").getMethod(
                    "addHeat", ServerPlayer.class, forceData, int.class);
        } catch (ReflectiveOperationException | LinkageError e) {
            SelroVia.LOG.warn(
                    "starwarsmod is present but its economy/wanted API could not be bound; running with fallbacks",
                    e);
        }
        try {
            starship = Class.forName("com.starwarsmod.entity.StarshipEntity");
            chase = starship.getMethod("chase", Entity.class);
            shieldsUp = starship.getMethod("shieldsUp");
            shieldPower = starship.getMethod("shieldPower");
            maxShield = starship.getMethod("maxShield");
            isPlayerOwned = starship.getMethod("isPlayerOwned");
        } catch (ReflectiveOperationException | LinkageError e) {
            SelroVia.LOG.warn(
                    "starwarsmod is present but StarshipEntity could not be bound; ships are matched by the entity tag only",
                    e);
        }
        // Optional: each method using it falls back to a harmless default when unbound.
        try {
            Class<?> galaxy = Class.forName("com.starwarsmod.api.Galaxy");
            galaxyRecord = galaxy.getMethod("record", ServerPlayer.class, String.class, int.class);
            galaxyEra = galaxy.getMethod("era");
            galaxyDogfightMode = galaxy.getMethod("dogfightMode", ServerPlayer.class);
            galaxyInteriorSlot = galaxy.getMethod("interiorSlot", Entity.class);
            galaxyInteriorData = galaxy.getMethod("interiorData", MinecraftServer.class, int.class);
            galaxyInteriorChanged = galaxy.getMethod("interiorChanged", MinecraftServer.class);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    // ----- Galaxy --------------------------------------------------------------

    /** Records a fact through the Galaxy API. */
    public static void record(ServerPlayer p, String key, int amount) {
        resolve();
        if (galaxyRecord != null) call(galaxyRecord, null, p, key, amount);
    }

    public static String era() {
        resolve();
        // Yields "imperial" whenever Galaxy is unbound or its answer is not a String.
        Object r = call(galaxyEra, null);
        return r instanceof String s ? s : "imperial";
    }

    public static String dogfightMode(ServerPlayer p) {
        resolve();
        if (galaxyDogfightMode == null) return "";
        Object r = call(galaxyDogfightMode, null, p);
        return r instanceof String s ? s : "";
    }

    // ----- Ship interiors ----------------------------------------------------

    public static int interiorSlot(Entity ship) {
        resolve();
        if (galaxyInteriorSlot == null) return 0;
        Object r = call(galaxyInteriorSlot, null, ship);
        // A missing handle or a non-Integer result maps to slot 0.
        return r instanceof Integer i ? i : 0;
    }

    /** The interior's data, or an empty tag when unavailable. */
    public static CompoundTag interiorData(MinecraftServer server, int slot) {
        resolve();
        if (galaxyInteriorData == null) return new CompoundTag();
        Object r = call(galaxyInteriorData, null, server, slot);
        return r instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public static void interiorChanged(MinecraftServer server) {
        resolve();
        if (galaxyInteriorChanged != null) call(galaxyInteriorChanged, null, server);
    }

    /**
     * True for podracer and speeder-bike hulls, matched by entity type name or
     * by a {@code kind()} value.
     */
    public static boolean isPodracer(Entity e) {
        if (e == null) return false;
        String name = e.getType().toString().toLowerCase(Locale.ROOT);
        if (name.contains("podracer") || name.contains("speeder_bike")) return true;
        try {
            // getMethod finds only public methods, so a type without a public no-arg kind() is not
            // a podracer; kind's string form is compared ignoring case, which suits an enum or a
            // string.
            Method m = e.getClass().getMethod("kind");
            Object k = m.invoke(e);
            return k != null && ("PODRACER".equalsIgnoreCase(k.toString())
                    || "SPEEDER_BIKE".equalsIgnoreCase(k.toString()));
        } catch (ReflectiveOperationException ex) {
            return false;
        }
    }

    private static Object call(Method m, Object target, Object... args) {
        // Static methods are invoked with a null target. Exceptions thrown by the target arrive
        // wrapped and, like other failures, are logged only at debug level, so they stay quiet.
        resolve();
        if (m == null) return null;
        try {
            return m.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            SelroVia.LOG.debug("starwarsmod call {} failed", m.getName(), e);
            return null;
        }
    }

    // ----- Credits ------------------------------------------------------------

    /** Pays the player through the mod's own pay-out (fallback: credit chips). */
    public static void giveCredits(ServerPlayer p, int amount, String why) {
        resolve();
        // When the mod's pay-out is bound it is used alone: no chips are handed out and no message
        // is shown here.
        if (creditsGive != null) {
            call(creditsGive, null, p, amount, why);
            return;
        }
        CreditChips.give(p, amount);
        // Shown on the action bar (the true flag), and skipped for a null reason.
        if (why != null) {
            p.displayClientMessage(Component.literal(
                    "\u00a76+" + amount + " \u00a2 \u00a77" + why), true);
        }
    }

    public static String fmt(int credits) {
        // Locale.ROOT fixes comma grouping, e.g. 12500 becomes "12,500" followed by the credit
        // sign.
        return String.format(Locale.ROOT, "%,d \u00a2", credits);
    }

    // ----- Wanted -------------------------------------------------------------

    public static int wanted(Player p) {
        resolve();
        Object data = call(forceDataGet, null, p);
        // Two steps, ForceData.get(player) and then getWanted on that object; any missing link
        // gives 0.
        Object w = data == null ? null : call(getWanted, data);
        return w instanceof Integer i ? i : 0;
    }

    /** Adds wanted heat through Territory; false when the API is unavailable. */
    public static boolean addHeat(ServerPlayer p, int heat) {
        resolve();
        if (addHeat == null || forceDataGet == null) {
            return false;
        }
        Object data = call(forceDataGet, null, p);
        if (data == null) {
            return false;
        }
        // call swallows failures, so true means the data object was found and the call was
        // attempted; the sync is skipped quietly when unbound.
        call(addHeat, null, p, data, heat);
        call(creditsSync, null, p);
        return true;
    }

    // ----- Starfighters -------------------------------------------------------

    public static boolean isStarwarsShip(Entity e) {
        resolve();
        // isInstance is false for null, so a null entity is never a ship.
        return starship != null && starship.isInstance(e);
    }

    /** Sets a starfighter chasing a target. */
    public static void chase(Entity ship, Entity target) {
        if (isStarwarsShip(ship)) {
            call(chase, ship, target);
        }
    }

    /**
     * The ship's native shield as {@code {power, max, up}}, or null when the
     * ship has none (or the mod is absent).
     */
    public static float[] nativeShield(Entity ship) {
        if (!isStarwarsShip(ship)) {
            return null;
        }
        Object up = call(shieldsUp, ship);
        Object pw = call(shieldPower, ship);
        Object mx = call(maxShield, ship);
        // Power and max must both come back as Float; the up flag becomes 1 or 0, and 0 when it is
        // unavailable.
        if (pw instanceof Float p && mx instanceof Float m) {
            return new float[]{p, m, Boolean.TRUE.equals(up) ? 1f : 0f};
        }
        return null;
    }

    /** Whether the starfighter belongs to any player. */
    public static boolean isPlayerOwnedShip(Entity ship) {
        // No type check: on an entity that is not a starship the invocation throws, call returns
        // null, and the result is false.
        return Boolean.TRUE.equals(call(isPlayerOwned, ship));
    }

    // ----- Registry access -------------------------------------------------------

    public static boolean isEntity(Entity e, String namespace, String path) {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        return key.getNamespace().equals(namespace) && key.getPath().equals(path);
    }

    public static EntityType<?> entityType(String namespace, String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path);
        // containsKey is checked first because a defaulted registry's get returns its default
        // entry, not null, for an unknown id.
        return BuiltInRegistries.ENTITY_TYPE.containsKey(id) ? BuiltInRegistries.ENTITY_TYPE.get(id) : null;
    }

    public static Item item(String namespace, String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path);
        return BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.get(id) : null;
    }

    public static Item swItem(String path) {
        return item(SW, path);
    }

    public static Item contrabandCrate() {
        return item(SYNDICATE, "contraband_crate");
    }

    // ----- Travel ----------------------------------------------------------------

    /**
     * Whether a hop between the two dimensions counts as star travel: always
     * true without starwarsmod, otherwise when either end is one of its
     * dimensions.
     */
    public static boolean isStarTravel(ResourceKey<Level> from, ResourceKey<Level> to) {
        if (!loaded()) {
            return true; // standalone: nothing to gate on
        }
        // Example: overworld to starwarsmod:space counts, while overworld to the nether does not
        // once the mod is loaded.
        return from.location().getNamespace().equals(SW)
                || to.location().getNamespace().equals(SW);
    }

    /** Whether {@code level} is starwarsmod's space dimension. */
    public static boolean isSpace(Level level) {
        // Needs no loaded check, since without the mod no dimension carries its namespace.
        ResourceLocation id = level.dimension().location();
        return id.getNamespace().equals(SW) && id.getPath().equals("space");
    }
}

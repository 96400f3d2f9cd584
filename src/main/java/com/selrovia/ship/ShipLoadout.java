/*
 * Stores a ship's fitted parts and cargo as one item list under the "starwars_shipyard" compound
 * of the entity's persistent data. It also turns the fitted bays into a ShipStats summary, which
 * is both stored and applied as attribute modifiers. Container indices follow one fixed layout:
 * nine fit bays (0–8), 27 cargo slots (9–35) and nine hidden slots (36–44), 45 in all. load fills
 * a container from the stored data. save copies the container back, recomputes and stores the
 * stats, tags the entity as fitted and reapplies the modifiers. stats and countInOpenHold treat a
 * ship that has never been saved as having nothing fitted.
 */
package com.selrovia.ship;

import com.selrovia.SelroVia;
import com.selrovia.compat.StarWarsCompat;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Read/write boundary between the workbench's in-memory Container and the
 * ship's PersistentData.
 */
public final class ShipLoadout {

    /**
     * Name of the compound inside the entity's persistent data that holds the "Items" list and the
     * "Stats" tag.
     */
    public static final String KEY = "starwars_shipyard";
    /**
     * Entity tag that save adds; stats and countInOpenHold return nothing for ships that lack it.
     */
    public static final String FITTED_TAG = "swshipyard_fitted";

    private ShipLoadout() {}

    /**
     * Fallback test in isShip for entity types that the compat check does not recognise.
     */
    public static final TagKey<EntityType<?>> SHIPS = TagKey.create(Registries.ENTITY_TYPE,
            SelroVia.id("ships"));

    // --- Container layout -----------------------------------------------
    public static final PartType[] BAYS = {
            PartType.HULL,          // 0
            PartType.SHIELD,        // 1
            PartType.HYPERDRIVE,    // 2
            PartType.TURRET,        // 3
            PartType.JAMMER,        // 4
            PartType.CARGO,         // 5
            PartType.CARGO,         // 6
            PartType.COMPARTMENT,   // 7
            PartType.ENGINE,        // 8
    };
    /**
     * Derived layout: FIT=9, CARGO_START=9, HIDDEN_START=36, SIZE=45. Items are stored by slot
     * index, so reordering or resizing BAYS shifts which stored item lands in which bay.
     */
    public static final int FIT = BAYS.length;
    public static final int CARGO_START = FIT, CARGO_MAX = 27;
    public static final int HIDDEN_START = CARGO_START + CARGO_MAX, HIDDEN = 9;
    public static final int SIZE = HIDDEN_START + HIDDEN;

    /**
     * Fixed modifier ids let applyAttributes remove the previous modifier before adding a new one,
     * so repeated saves replace the bonus instead of stacking it.
     */
    private static final ResourceLocation HULL_HP = SelroVia.id("hull_plating");
    private static final ResourceLocation HULL_ARMOR = SelroVia.id("hull_armor");
    private static final ResourceLocation ENGINE_SPEED = SelroVia.id("sublight_engine");

    /**
     * Podracers are excluded even when their type is in the SHIPS tag.
     */
    public static boolean isShip(Entity e) {
        return e != null && !StarWarsCompat.isPodracer(e)
                && (StarWarsCompat.isStarwarsShip(e) || e.getType().is(SHIPS));
    }

    /** Ship-owned subtree inside Entity.getPersistentData. */
    public static CompoundTag data(Entity ship) {
        // getCompound hands back a fresh empty tag when KEY is absent, and that tag is not
        // attached to the entity, which is why save puts it back explicitly.
        return ship.getPersistentData().getCompound(KEY);
    }

    public static ShipStats stats(Entity ship) {
        // Ships without the fitted tag skip the stored data and get the all-zero NONE stats.
        if (!ship.getTags().contains(FITTED_TAG)) return ShipStats.NONE;
        return ShipStats.read(data(ship).getCompound("Stats"));
    }

    /** Load fitted parts + contents into the supplied container. */
    public static void load(Entity ship, Container into, HolderLookup.Provider regs) {
        // Pre-sized to SIZE so slots missing from the stored list stay EMPTY; loadAllItems places
        // each stack by its saved slot index.
        NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(data(ship), items, regs);
        // Every slot is written, so leftover stacks already in the target container are
        // overwritten or cleared.
        for (int i = 0; i < SIZE; i++) into.setItem(i, items.get(i));
    }

    /** Commit the container to the ship and reapply attribute modifiers. */
    public static void save(Entity ship, Container from, HolderLookup.Provider regs) {
        NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        // Copies keep the saved list from sharing stack objects with the live container.
        for (int i = 0; i < SIZE; i++) items.set(i, from.getItem(i).copy());
        CompoundTag tag = data(ship);
        // The list is rebuilt from scratch; with the true flag an empty list is still written, so
        // an emptied container clears the stored items.
        tag.remove("Items");
        ContainerHelper.saveAllItems(tag, items, true, regs);
        ShipStats stats = summarise(from);
        tag.put("Stats", stats.write());
        // With no shield part fitted, the ship's stored "Shield" entry is dropped as well.
        if (!stats.shield()) tag.remove("Shield");
        // Required because data() may have returned a detached new tag on a ship's first save.
        ship.getPersistentData().put(KEY, tag);
        ship.addTag(FITTED_TAG);
        applyAttributes(ship, stats);
    }

    /**
     * Counts a part only when its type matches the bay it sits in; a hull part placed in bay 1
     * adds nothing. Tiered parts give their tier, and each cargo part adds one bay. For example,
     * cargo parts in bays 5 and 6 give cargoBays=2, so the capacity is 27.
     */
    public static ShipStats summarise(Container c) {
        int hull = 0, hyper = 0, bays = 0, engine = 0;
        boolean shield = false, turret = false, jammer = false, hidden = false;
        for (int i = 0; i < FIT; i++) {
            if (!(c.getItem(i).getItem() instanceof ShipPartItem p)) continue;
            if (p.type() != BAYS[i]) continue;
            switch (p.type()) {
                case HULL -> hull = p.tier();
                case SHIELD -> shield = true;
                case HYPERDRIVE -> hyper = p.tier();
                case TURRET -> turret = true;
                case JAMMER -> jammer = true;
                case CARGO -> bays++;
                case COMPARTMENT -> hidden = true;
                case ENGINE -> engine = p.tier();
            }
        }
        return new ShipStats(hull, shield, hyper, turret, jammer, bays, hidden, engine);
    }

    /**
     * Non-living ships keep only the stored stats. Each modifier is removed first and re-added
     * only for tiers above 0, so taking a part out drops its bonus. A tier 2 hull gives a 0.35
     * multiplier on base max health plus 6 armor.
     */
    public static void applyAttributes(Entity ship, ShipStats stats) {
        if (!(ship instanceof LivingEntity le)) return;
        AttributeInstance hp = le.getAttribute(Attributes.MAX_HEALTH);
        AttributeInstance armor = le.getAttribute(Attributes.ARMOR);
        if (hp != null) {
            hp.removeModifier(HULL_HP);
            if (stats.hull() > 0) hp.addPermanentModifier(new AttributeModifier(HULL_HP,
                    ShipStats.hullHealthPct(stats.hull()) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            // Keeps current health within the new maximum when it falls, for example after a hull
            // is removed.
            if (le.getHealth() > le.getMaxHealth()) le.setHealth(le.getMaxHealth());
        }
        if (armor != null) {
            armor.removeModifier(HULL_ARMOR);
            if (stats.hull() > 0) armor.addPermanentModifier(new AttributeModifier(HULL_ARMOR,
                    ShipStats.hullArmor(stats.hull()), AttributeModifier.Operation.ADD_VALUE));
        }
        AttributeInstance spd = le.getAttribute(Attributes.MOVEMENT_SPEED);
        if (spd != null) {
            spd.removeModifier(ENGINE_SPEED);
            // An engine at tier 3 gives 50, so base movement speed is multiplied by an extra 0.5.
            if (stats.engine() > 0) spd.addPermanentModifier(new AttributeModifier(ENGINE_SPEED,
                    ShipStats.engineSpeedPct(stats.engine()) / 100.0,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    /** How many of an item the open cargo hold contains; the hidden compartment is not counted. */
    public static int countInOpenHold(Entity ship, Item item, HolderLookup.Provider regs) {
        // A null item or a ship that has never been fitted counts as zero.
        if (item == null || !ship.getTags().contains(FITTED_TAG)) return 0;
        // Reads the last saved state from persistent data, not any container currently open on the
        // ship.
        SimpleContainer c = new SimpleContainer(SIZE);
        load(ship, c, regs);
        int n = 0;
        // Covers indices 9–35, including locked cargo slots that still hold items, and stops
        // before the hidden slots at 36.
        for (int i = CARGO_START; i < HIDDEN_START; i++)
            if (c.getItem(i).is(item)) n += c.getItem(i).getCount();
        return n;
    }

    public static String shipName(Entity ship) {
        return ship.getDisplayName().getString();
    }
}

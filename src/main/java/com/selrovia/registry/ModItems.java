/*
 * Declares the mod's item and creative-tab deferred registers and fills them with a workbench
 * block item, ship parts of each PartType at several tiers and rarities, and the satchel. The
 * items are only built when the registers fire, so a DeferredItem field gives a usable item from
 * get() only after registration. The creative tab reads the item register's entries, so it shows
 * whatever the item register holds.
 */
package com.selrovia.registry;

import com.selrovia.SelroVia;
import com.selrovia.ship.PartType;
import com.selrovia.ship.ShipPartItem;
import com.selrovia.ship.SmugglersSatchelItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    private ModItems() {}

    /**
     * These registers must stay above the item fields: static initialisers run in textual order,
     * and part() and the fields below call ITEMS.register, which would hit a null field if the
     * registers were declared later.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(SelroVia.MOD_ID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, SelroVia.MOD_ID);

    /**
     * Each part stacks to one, so a stack is always a single component. Type and tier go to the
     * ShipPartItem constructor, and rarity goes on the properties.
     */
    private static DeferredItem<ShipPartItem> part(String name, PartType type, int tier, Rarity rarity) {
        return ITEMS.register(name, () -> new ShipPartItem(
                new Item.Properties().stacksTo(1).rarity(rarity), type, tier));
    }

    /**
     * The item takes its registry name from the ModBlocks holder, so it shares the block's id.
     */
    public static final DeferredItem<BlockItem> SHIPYARD_WORKBENCH =
            ModItems.ITEMS.registerSimpleBlockItem(ModBlocks.SHIPYARD_WORKBENCH);

    // ── Hull plating
    public static final DeferredItem<ShipPartItem> HULL_PLATING_DURASTEEL =
            part("hull_plating_durasteel", PartType.HULL, 1, Rarity.COMMON);
    public static final DeferredItem<ShipPartItem> HULL_PLATING_REINFORCED =
            part("hull_plating_reinforced", PartType.HULL, 2, Rarity.UNCOMMON);
    public static final DeferredItem<ShipPartItem> HULL_PLATING_QUADANIUM =
            part("hull_plating_quadanium", PartType.HULL, 3, Rarity.RARE);

    // ── Shield
    public static final DeferredItem<ShipPartItem> DEFLECTOR_SHIELD_GENERATOR =
            part("deflector_shield_generator", PartType.SHIELD, 1, Rarity.UNCOMMON);

    // ── Engines
    public static final DeferredItem<ShipPartItem> ION_ENGINE_MK1 =
            part("ion_engine_mk1", PartType.ENGINE, 1, Rarity.COMMON);
    public static final DeferredItem<ShipPartItem> ION_ENGINE_MK2 =
            part("ion_engine_mk2", PartType.ENGINE, 2, Rarity.UNCOMMON);
    public static final DeferredItem<ShipPartItem> ION_ENGINE_MK3 =
            part("ion_engine_mk3", PartType.ENGINE, 3, Rarity.RARE);

    // ── Hyperdrive (tier 1 = Class 3 … tier 4 = Class 0.5)
    public static final DeferredItem<ShipPartItem> HYPERDRIVE_CLASS_3 =
            part("hyperdrive_class_3", PartType.HYPERDRIVE, 1, Rarity.COMMON);
    public static final DeferredItem<ShipPartItem> HYPERDRIVE_CLASS_2 =
            part("hyperdrive_class_2", PartType.HYPERDRIVE, 2, Rarity.COMMON);
    public static final DeferredItem<ShipPartItem> HYPERDRIVE_CLASS_1 =
            part("hyperdrive_class_1", PartType.HYPERDRIVE, 3, Rarity.UNCOMMON);
    /**
     * Tier 4 is the top hyperdrive and the only EPIC part. It also supplies the creative tab icon
     * below.
     */
    public static final DeferredItem<ShipPartItem> HYPERDRIVE_CLASS_05 =
            part("hyperdrive_class_05", PartType.HYPERDRIVE, 4, Rarity.EPIC);

    // ── Weapon / avionics / utility
    public static final DeferredItem<ShipPartItem> LASER_TURRET =
            part("laser_turret", PartType.TURRET, 1, Rarity.UNCOMMON);
    public static final DeferredItem<ShipPartItem> SENSOR_JAMMER =
            part("sensor_jammer", PartType.JAMMER, 1, Rarity.UNCOMMON);
    public static final DeferredItem<ShipPartItem> CARGO_HOLD_EXPANSION =
            part("cargo_hold_expansion", PartType.CARGO, 1, Rarity.COMMON);
    public static final DeferredItem<ShipPartItem> SMUGGLER_COMPARTMENT =
            part("smuggler_compartment", PartType.COMPARTMENT, 1, Rarity.UNCOMMON);

    /**
     * The satchel is registered directly rather than through part(), so it carries no PartType or
     * tier.
     */
    public static final DeferredItem<SmugglersSatchelItem> SMUGGLERS_SATCHEL =
            ModItems.ITEMS.register("smugglers_satchel",
                    () -> new SmugglersSatchelItem(new Item.Properties().stacksTo(1)));

    /**
     * The title key is fixed text, so the language file must define exactly
     * itemGroup.starwars_shipyard. The icon is a supplier, so HYPERDRIVE_CLASS_05 is only resolved
     * when the tab needs it, after items exist.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            ModItems.TABS.register("shipyard", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.starwars_shipyard"))
                    .icon(() -> new ItemStack(HYPERDRIVE_CLASS_05.get()))
                    .displayItems((params, out) -> {
                        // Every entry in ITEMS is listed, the workbench block item and the satchel
                        // included, so a new item registered on ITEMS appears in this tab with no
                        // further change.
                        ModItems.ITEMS.getEntries().forEach(e -> out.accept(e.get()));
                    })
                    .build());
}

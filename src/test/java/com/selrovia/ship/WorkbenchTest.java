/*
 * Tests the shipyard workbench against one Host built once for the class: the creative tab, a
 * part's tooltip, fitting a boat through the bench menu, slot locking, bay rules and the shipyard
 * command. The bench is placed once in start, and click and hit aim every use at that one
 * position. The put and menu helpers drive whatever ShipyardMenu host.player has open, so they
 * need a click that opened one first. The level, messages and sounds carry over between tests,
 * whose order JUnit doesn't fix, so the tests that spawn ships put them at their own coordinates.
 */
package com.selrovia.ship;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrovia.Host;
import com.selrovia.registry.ModBlocks;
import com.selrovia.registry.ModItems;
import com.selrovia.registry.ModSounds;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorkbenchTest {
    /**
     * Built in start and shared by every test; player messages, level sounds and spawned entities
     * pile up in it across tests.
     */
    static Host host;
    static final BlockPos BENCH = new BlockPos(2, 64, 0);

    @BeforeAll
    static void start() throws Exception {
        host = new Host(1);
        // Placed through the item rather than setBlock, so the block takes its facing from the
        // player's yaw set below.
        ItemStack bench = new ItemStack(ModItems.SHIPYARD_WORKBENCH.get());
        host.player.setYRot(90); // facing west
        ((BlockItem) bench.getItem()).place(new BlockPlaceContext(host.player, InteractionHand.MAIN_HAND, bench, hit()));
    }

    /**
     * One hit on the bench's centre through its north face, used both to place the bench and to
     * click it; false marks the hit as not inside the block.
     */
    static BlockHitResult hit() {
        return new BlockHitResult(BENCH.getCenter(), Direction.NORTH, BENCH, false);
    }

    /**
     * Reads the block state fresh on each call, so it follows whatever stands at BENCH when the
     * click happens.
     */
    static void click(ServerPlayer p) {
        host.level.getBlockState(BENCH).useWithoutItem(host.level, p, hit());
    }

    /**
     * A plain cast: it gives null when no menu is open, as the tests rely on.
     */
    static ShipyardMenu menu() {
        return (ShipyardMenu) host.player.containerMenu;
    }

    /**
     * Goes through the slot as a player would: the stack is put on the cursor, then a left PICKUP
     * click (button 0) drops it, so the slot's own placement rules decide whether it is taken.
     */
    static void put(int slot, Item item, int count) {
        menu().setCarried(new ItemStack(item, count));
        menu().clicked(slot, 0, ClickType.PICKUP, host.player);
    }

    @Test
    void creativeTabListsTheWorkbenchFirstThenEveryItemWithTheHyperdriveIcon() {
        CreativeModeTab tab = ModItems.TAB.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // The tab lists exactly the registered items in registration order, so the next check
        // holds only while the workbench is registered first.
        assertEquals(ModItems.ITEMS.getEntries().stream().map(h -> (Item) h.get()).toList(), shown);
        assertSame(ModItems.SHIPYARD_WORKBENCH.get(), shown.get(0));
        assertEquals("Class 0.5 Hyperdrive", tab.getIconItem().getHoverName().getString());
        assertEquals("Shipyard", tab.getDisplayName().getString());
    }

    @Test
    void partTooltipShowsBayTierFiguresAndWorkbenchRange() {
        List<String> tip = new ItemStack(ModItems.HULL_PLATING_REINFORCED.get())
                .getTooltipLines(Item.TooltipContext.EMPTY, host.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // getString keeps formatting codes, so the expected lines carry them: dark grey labels and
        // grey figures.
        assertEquals(List.of("Reinforced Hull Plating", "§8Bay: §7Hull plating", "§7+35% hull, +6 armor",
                "§8Fit at a Shipyard Workbench within 6 blocks of the ship"), tip);
    }

    @Test
    void fittingAShipThroughTheWorkbench() {
        ServerPlayer p = host.player;
        // The placer faced west, and the bench ends up facing east.
        assertEquals(Direction.EAST, host.level.getBlockState(BENCH).getValue(HorizontalDirectionalBlock.FACING));
        // With no boat spawned yet the click is refused with a red chat line, and no menu opens.
        click(p);
        assertTrue(p.messages.get(p.messages.size() - 1).startsWith("§cNo ship in the bay."));
        assertNull(p.containerMenu);

        Entity boat = host.spawn(EntityType.BOAT, 5, 0);
        // A baseline count, so the check below sees exactly one more wrench sound whatever earlier
        // tests played.
        int wrenches = Collections.frequency(host.level.sounds, ModSounds.SHIP_WRENCH.get());
        click(p);
        // Loading the loadout into the menu is no change: one wrench sound, nothing saved yet.
        assertEquals(wrenches + 1, Collections.frequency(host.level.sounds, ModSounds.SHIP_WRENCH.get()));
        // The tag is only written once the menu closes, as checked after closeContainer.
        assertFalse(boat.getTags().contains(ShipLoadout.FITTED_TAG));
        // Slot 0 refuses the engine: it stays on the cursor and the slot stays empty.
        put(0, ModItems.ION_ENGINE_MK1.get(), 1);
        assertFalse(menu().slots.get(0).hasItem());
        // Without an expansion the hold has 9 cargo slots, so the tenth, CARGO_START + 9, is off;
        // the expansion in slot 5 raises this to 18 and turns it on.
        assertEquals(9, menu().stats().cargoCapacity());
        assertFalse(menu().slots.get(ShipLoadout.CARGO_START + 9).isActive());
        put(5, ModItems.CARGO_HOLD_EXPANSION.get(), 1);
        assertEquals(18, menu().stats().cargoCapacity());
        assertTrue(menu().slots.get(ShipLoadout.CARGO_START + 9).isActive());
        assertFalse(menu().slots.get(ShipLoadout.HIDDEN_START).isActive());
        put(7, ModItems.SMUGGLER_COMPARTMENT.get(), 1);
        assertTrue(menu().slots.get(ShipLoadout.HIDDEN_START).isActive());

        // Clearing the cursor keeps the refused engine out of the shift-clicks below.
        menu().setCarried(ItemStack.EMPTY);
        p.getInventory().items.set(9, new ItemStack(ModItems.SENSOR_JAMMER.get()));
        p.getInventory().items.set(10, new ItemStack(Items.EMERALD, 20));
        // Menu slots from ShipLoadout.SIZE on show the player's inventory from item 9, so these
        // two shift-clicks move the jammer to its bay in slot 4 and the 20 emeralds to the first
        // cargo slot.
        menu().clicked(ShipLoadout.SIZE, 0, ClickType.QUICK_MOVE, p);
        menu().clicked(ShipLoadout.SIZE + 1, 0, ClickType.QUICK_MOVE, p);
        assertTrue(menu().slots.get(4).getItem().is(ModItems.SENSOR_JAMMER.get()));
        assertEquals(20, menu().slots.get(ShipLoadout.CARGO_START).getItem().getCount());

        // Closing saves the loadout onto the boat and tags it; ShipLoadout.stats then reads back
        // the saved parts.
        p.closeContainer();
        assertTrue(boat.getTags().contains(ShipLoadout.FITTED_TAG));
        assertEquals(new ShipStats(0, false, 0, false, true, 1, true, 0), ShipLoadout.stats(boat));
        ServerPlayer finn = host.join("Finn");
        // Reopening shows the saved parts, and while this menu is open a second player's click is
        // turned away.
        click(p);
        assertTrue(menu().slots.get(7).getItem().is(ModItems.SMUGGLER_COMPARTMENT.get()));
        click(finn);
        assertEquals("§eAnother engineer is already working on that ship.", finn.messages.get(0));
        // Moving the player far from the bench and ticking the server closes the menu, which frees
        // the ship for Finn.
        p.setPos(20, 64, 0);
        host.server.tick();
        assertNull(p.containerMenu);
        click(finn);
        assertTrue(finn.containerMenu instanceof ShipyardMenu);
    }

    @Test
    void lockedCargoAndHiddenSlotsKeepTheirItemsVisibleButTakeNoMore() {
        Entity boat = host.spawn(EntityType.CHEST_BOAT, 30, 30);
        ServerPlayer p = host.join("Rose");
        // Opens the menu straight on the boat, with no bench click.
        ShipyardMenu.open(p, boat);
        ShipyardMenu m = (ShipyardMenu) p.containerMenu;
        // Setting slots directly skips the placement check, so the tenth cargo slot and the first
        // hidden slot get items while their parts are fitted; then both parts are taken out.
        m.slots.get(5).set(new ItemStack(ModItems.CARGO_HOLD_EXPANSION.get()));
        m.slots.get(7).set(new ItemStack(ModItems.SMUGGLER_COMPARTMENT.get()));
        m.slots.get(ShipLoadout.CARGO_START + 9).set(new ItemStack(Items.EMERALD));
        m.slots.get(ShipLoadout.HIDDEN_START).set(new ItemStack(Items.EMERALD));
        m.slots.get(5).set(ItemStack.EMPTY);
        m.slots.get(7).set(ItemStack.EMPTY);
        // A locked slot that still holds an item stays active, so the item stays visible, but it
        // takes nothing more.
        for (int i : new int[]{ShipLoadout.CARGO_START + 9, ShipLoadout.HIDDEN_START}) {
            assertTrue(m.slots.get(i).isActive());
            assertFalse(m.slots.get(i).mayPlace(new ItemStack(Items.EMERALD)));
        }
        // The next hidden slot is empty, so it stays off.
        assertFalse(m.slots.get(ShipLoadout.HIDDEN_START + 1).isActive());
    }

    @Test
    void aPartCountsOnlyInItsOwnBay() {
        // Sums a bare container with no menu or ship: engines in slots 0 and 8 and a turret in a
        // cargo slot; a part counts only in its own bay.
        SimpleContainer c = new SimpleContainer(ShipLoadout.SIZE);
        c.setItem(0, new ItemStack(ModItems.ION_ENGINE_MK3.get()));
        c.setItem(8, new ItemStack(ModItems.ION_ENGINE_MK2.get()));
        c.setItem(ShipLoadout.CARGO_START, new ItemStack(ModItems.LASER_TURRET.get()));
        assertEquals(new ShipStats(0, false, 0, false, false, 0, false, 2), ShipLoadout.summarise(c));
    }

    @Test
    void shipCommandReportsTheLoadoutOfTheRiddenShip() {
        ServerPlayer poe = host.join("Poe");
        // Level 2 lets the source pass the command's requirement; a node the source may not use
        // counts as absent.
        poe.permissionLevel = 2;
        // Run on foot first, which gives the first of the two expected lines.
        host.server.getCommands().performPrefixedCommand(poe.createCommandSourceStack(), "shipyard ship");
        poe.startRiding(host.spawn(EntityType.BOAT, 40, 0));
        host.server.getCommands().performPrefixedCommand(poe.createCommandSourceStack(), "shipyard ship");
        assertEquals(List.of("You are not aboard a ship.", "Boat: hull plating 0, shield false, hyperdrive class -, "
                + "turret false, jammer false, cargo 9, compartment false"), poe.messages);
    }

    @Test
    void sneakClickWithoutTheCompanionAsksToBoardFirst() {
        BlockPos bench = new BlockPos(60, 64, 60);
        // Flag 3 updates neighbours and sends the change to clients; set this way, the bench keeps
        // its default facing.
        host.level.setBlock(bench, ModBlocks.SHIPYARD_WORKBENCH.get().defaultBlockState(), 3);
        host.spawn(EntityType.BOAT, 62, 60);
        ServerPlayer chewie = host.join("Chewie");
        // A sneaking click near a plain boat gets a hint to board a starship first, and no menu
        // opens.
        chewie.setShiftKeyDown(true);
        host.level.getBlockState(bench).useWithoutItem(host.level, chewie, new BlockHitResult(bench.getCenter(), Direction.NORTH, bench, false));
        assertTrue(chewie.messages.get(0).startsWith("§7Board this starship once"));
        assertNull(chewie.containerMenu);
    }
}

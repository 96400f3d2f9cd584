/*
 * Drives the client side of the shipyard fitting menu and of the smuggler's satchel item. The
 * first test opens the menu on a boat, renders it, and compares the drawn labels and sampled pixel
 * colours before and after parts are fitted from the cursor. The second fills a satchel through
 * its own menu and checks that the contents persist on the stack. It also checks that satchels
 * cannot be nested or swapped in from the hotbar, and that the menu closes when the selected
 * hotbar slot changes.
 */
package com.selrovia.ship;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrovia.Host;
import com.selrovia.client.ShipyardScreen;
import com.selrovia.registry.ModItems;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScreenAndSatchelTest {
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = new Host(4);
    }

    /**
     * Puts the part on the cursor and left-clicks the given bay, as a player placing it by hand,
     * then ticks once before the next render.
     */
    static void fitFromCursor(Item part, int bay) {
        host.player.containerMenu.setCarried(new ItemStack(part));
        host.player.containerMenu.clicked(bay, 0, ClickType.PICKUP, host.player);
        host.server.tick();
    }

    @Test
    void shipyardScreenShowsBaysLabelsLockedCargoHiddenRowAndBayNames() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        ShipyardMenu.open(host.player, host.spawn(EntityType.BOAT, 3, 0));
        assertTrue(mc.screen instanceof ShipyardScreen);
        // 176 by 230 is the menu screen's size, so left and top give its top-left corner when it
        // is centred.
        int left = (mc.width - 176) / 2;
        int top = (mc.height - 230) / 2;
        // With the mouse over the first bay, the render adds that bay's tooltip as the last drawn
        // text.
        GuiGraphics g = mc.render(left + 16, top + 28);
        // An unfitted boat shows no hyperdrive, 9 of 27 cargo slots usable and no smuggler
        // compartment.
        assertEquals(List.of("Boat", "no hyperdrive", "Cargo hold  9/27", "No smuggler compartment fitted", "Inventory",
                "Hull plating bay"), g.texts);
        // Samples one pixel in the second cargo row and one in the hidden row; both start in the
        // same locked colour.
        int locked = g.image.getRGB(left + 8, top + ShipyardMenu.CARGO_Y + 18);
        int hidden = g.image.getRGB(left + 8, top + ShipyardMenu.HIDDEN_Y);
        assertEquals(0xFF2D343D, locked);
        assertEquals(0xFF2D343D, hidden);

        // Bays 2, 5 and 7 take the hyperdrive, the cargo expansion and the smuggler compartment.
        // That unlocks a second cargo row (18 of 27) and the hidden row, so both sampled pixels
        // change colour.
        fitFromCursor(ModItems.HYPERDRIVE_CLASS_1.get(), 2);
        fitFromCursor(ModItems.CARGO_HOLD_EXPANSION.get(), 5);
        fitFromCursor(ModItems.SMUGGLER_COMPARTMENT.get(), 7);
        g = mc.render(left + 16, top + 28);
        ImageIO.write(g.image, "png", new File("target/shipyard.png"));
        assertEquals(List.of("Boat", "Class 1", "Cargo hold  18/27", "Smuggler compartment (hidden from scans)",
                "Inventory", "Hull plating bay"), g.texts);
        assertFalse(g.image.getRGB(left + 8, top + ShipyardMenu.CARGO_Y + 18) == locked);
        assertFalse(g.image.getRGB(left + 8, top + ShipyardMenu.HIDDEN_Y) == hidden);
        // Closing the container on the server also clears the client screen.
        host.player.closeContainer();
        assertNull(mc.screen);
    }

    /**
     * Reads the satchel's tooltip as plain strings, using the host player as the viewer.
     */
    static List<String> tooltip(ItemStack satchel) {
        return satchel.getTooltipLines(Item.TooltipContext.EMPTY, host.player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    @Test
    void satchelKeepsItsNineSlotsOnTheStackAndRefusesNestingAndSwaps() {
        ServerPlayer p = host.join("Kylo");
        ItemStack satchel = new ItemStack(ModItems.SMUGGLERS_SATCHEL.get());
        p.getInventory().items.set(0, satchel);
        p.getInventory().items.set(1, new ItemStack(ModItems.SMUGGLERS_SATCHEL.get()));
        // An empty satchel has exactly three tooltip lines; the stack-count line is added as a
        // fourth once something is inside.
        assertEquals(3, tooltip(satchel).size());
        satchel.getItem().use(host.level, p, InteractionHand.MAIN_HAND);
        AbstractContainerMenu m = p.containerMenu;
        // The menu has 9 satchel slots followed by the 36 player slots, 27 main and then 9 hotbar.
        // So 9 + 27 + 1 is hotbar slot 1, where the second satchel sits.
        assertEquals(9 + 36, m.slots.size());
        m.setCarried(new ItemStack(Items.EMERALD, 3));
        m.clicked(0, 0, ClickType.PICKUP, p);
        assertEquals("§81 stack inside", tooltip(satchel).get(3));
        m.setCarried(new ItemStack(ModItems.LASER_TURRET.get()));
        m.clicked(4, 0, ClickType.PICKUP, p);
        // Three attempts to nest a satchel are made here: placing one in slot 1, quick-moving the
        // hotbar satchel, and swapping hotbar slot 1 into slot 2. The reopened menu shows slots 1
        // and 2 still empty.
        m.setCarried(new ItemStack(ModItems.SMUGGLERS_SATCHEL.get()));
        m.clicked(1, 0, ClickType.PICKUP, p);
        m.setCarried(ItemStack.EMPTY);
        m.clicked(9 + 27 + 1, 0, ClickType.QUICK_MOVE, p);
        m.clicked(2, 1, ClickType.SWAP, p);
        p.closeContainer();

        // Reopening reads the contents back from the stack: 3 emeralds in slot 0 and the turret in
        // slot 4.
        satchel.getItem().use(host.level, p, InteractionHand.MAIN_HAND);
        m = p.containerMenu;
        assertEquals(3, m.slots.get(0).getItem().getCount());
        assertTrue(m.slots.get(4).getItem().is(ModItems.LASER_TURRET.get()));
        assertFalse(m.slots.get(1).hasItem() || m.slots.get(2).hasItem());
        m.setCarried(new ItemStack(Items.EMERALD));
        // An emerald in slot 8 makes three stacks inside: the emeralds, the turret and this one.
        m.clicked(8, 0, ClickType.PICKUP, p);
        assertEquals("§83 stacks inside", tooltip(satchel).get(3));
        // Moving the selection off hotbar slot 0, where the satchel is held, closes its menu on
        // the next tick.
        p.getInventory().selected = 3;
        host.server.tick();
        assertNull(p.containerMenu);

        var boat = host.spawn(EntityType.BOAT, -3, 0);
        // The fitted copy keeps its contents in cargo, so the first cargo slot shows the same
        // three-stack tooltip.
        host.fit(boat, satchel.copy());
        ShipyardMenu.open(p, boat);
        assertEquals("§83 stacks inside", tooltip(p.containerMenu.slots.get(ShipLoadout.CARGO_START).getItem()).get(3));
    }
}

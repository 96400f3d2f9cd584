/*
 * Draws the shipyard container screen: a flat panel, slot frames coloured by slot group,
 * greyed-out cargo bays the hull has not unlocked, and labels taken from the menu's ShipStats for
 * hyperdrive class, cargo capacity and smuggler compartment. Slot groups come from ShipLoadout
 * index ranges: fitting slots below FIT, cargo from CARGO_START up to HIDDEN_START, and hidden
 * slots from HIDDEN_START up to SIZE.
 */
package com.selrovia.client;

import com.selrovia.ship.PartType;
import com.selrovia.ship.ShipLoadout;
import com.selrovia.ship.ShipStats;
import com.selrovia.ship.ShipyardMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class ShipyardScreen extends AbstractContainerScreen<ShipyardMenu> {
    private static final String[] BAY_LABELS = {
            "Hull", "Shield", "Hyper", "Turret", "Sensor", "Cargo", "Cargo", "Hidden", "Engine"};

    public ShipyardScreen(ShipyardMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 230;
        // 93 pixels above the bottom, i.e. 137 for the 230-pixel panel.
        this.inventoryLabelY = imageHeight - 93;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        // Item tooltips appear only over filled slots and bay tooltips only over empty ones, so
        // the two never stack on one slot.
        this.renderTooltip(g, mx, my);
        // Bay labels when hovering empty fitting slots.
        for (int i = 0; i < ShipLoadout.FIT; i++) {
            Slot s = menu.slots.get(i);
            if (!s.hasItem() && this.isHovering(s.x, s.y, 16, 16, mx, my)) {
                // BAYS is indexed by slot index, so it needs an entry for every fitting slot.
                g.renderTooltip(font, Component.literal(ShipLoadout.BAYS[i].bay + " bay"), mx, my);
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        int x = leftPos;
        int y = topPos;
        g.fill(x, y, x + imageWidth, y + imageHeight, 0xFF1A1F26);
        g.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, 0xFF3B4450);
        g.fill(x + 1, y + 1, x + imageWidth - 1, y + 2, 0xFF6F7C8C);
        g.fill(x + 1, y + 1, x + 2, y + imageHeight - 1, 0xFF5A6674);
        g.fill(x + 3, y + imageHeight - 3, x + imageWidth - 3, y + imageHeight - 2, 0xFF262C34);

        // dashed divider under the title
        dashedDivider(g, x, y, imageWidth - 8, 15, 0xFFD9A93A);
        ShipStats st = menu.stats();

        // Slot frames, rim coloured by slot group.
        for (var slot : menu.slots) {
            // Inactive slots get no frame here; locked cargo bays are drawn by the next loop.
            if (!slot.isActive()) {
                continue;
            }
            int sx = x + slot.x - 1;
            int sy = y + slot.y - 1;
            int idx = slot.index;
            // Blue rim for fitting slots, gold for hidden-compartment slots, grey for all others.
            int rim = idx < ShipLoadout.FIT ? 0xFF3FA9F5
                    : idx >= ShipLoadout.HIDDEN_START && idx < ShipLoadout.SIZE ? 0xFFD9A93A : 0xFF8B95A1;
            // The rim, a grey layer one pixel in and a dark 16-pixel well overlap so the rim shows
            // only on the top and left edges and the grey only on the right and bottom.
            g.fill(sx, sy, sx + 18, sy + 18, rim);
            g.fill(sx + 1, sy + 1, sx + 18, sy + 18, 0xFF8B95A1);
            g.fill(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF242A32);
        }

        // cargo bays not unlocked by the hull are greyed out
        for (int i = ShipLoadout.CARGO_START; i < ShipLoadout.HIDDEN_START; i++) {
            Slot slot = menu.slots.get(i);
            if (!slot.isActive()) {
                // Fills the inactive bay's 18-pixel frame area and marks its centre with a small
                // dash.
                g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, 0xFF2D343D);
                g.fill(x + slot.x + 6, y + slot.y + 7, x + slot.x + 10, y + slot.y + 9, 0xFF4A535E);
            }
        }
        // Without a compartment the hidden row is blanked only while every hidden slot is empty,
        // so items already stored there stay visible.
        if (!st.compartment()) {
            boolean any = false;
            for (int i = ShipLoadout.HIDDEN_START; i < ShipLoadout.SIZE; i++) {
                any |= menu.slots.get(i).hasItem();
            }
            if (!any) {
                g.fill(x + 7, y + ShipyardMenu.HIDDEN_Y - 1, x + 169, y + ShipyardMenu.HIDDEN_Y + 17, 0xFF2D343D);
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        g.drawString(font, title, 8, 5, 0xFFE8EEF4, false);
        ShipStats st = menu.stats();
        String hd = st.hyperdrive() > 0 ? "Class " + PartType.hyperdriveClass(st.hyperdrive()) : "no hyperdrive";
        // Right-aligned by subtracting the text width from the panel's inner right edge.
        g.drawString(font, hd, imageWidth - 8 - font.width(hd), 5, 0xFF9FD8FF, false);
        // Cargo capacity readout above the cargo bays.
        g.drawString(font, "Cargo hold  " + st.cargoCapacity() + "/" + ShipLoadout.CARGO_MAX, 8, 42, 0xFFC9D1DA, false);
        String compLabel = st.compartment() ? "Smuggler compartment \u00a78(hidden from scans)"
                : "\u00a78No smuggler compartment fitted";
        g.drawString(font, compLabel, 8, 108, 0xFFD9A93A, false);
        g.drawString(font, this.playerInventoryTitle, 8, this.inventoryLabelY, 0xFFC9D1DA, false);
    }

    private static void dashedDivider(GuiGraphics g, int x, int y, int w, int ry, int color) {
        int dy = y + ry;
        // 3-pixel dashes every 6 pixels, starting 4 in; with w = 168 that is 28 dashes.
        for (int dx = 0; dx < w; dx += 6) {
            g.fill(x + 4 + dx, dy, x + 7 + dx, dy + 1, color);
        }
    }
}

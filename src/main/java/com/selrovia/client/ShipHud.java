/*
 * Keeps the latest ship status received and draws it as a panel while the player rides a vehicle.
 * update stores the payload with the game time it arrived, and render, run as a GUI layer, reads
 * that shared static state each frame and hides the panel once it is stale.
 */
package com.selrovia.client;

import com.selrovia.network.ShipStatusPayload;
import com.selrovia.ship.PartType;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Bottom-left status panel for the ship being ridden, raised above the hotbar.
 */
public final class ShipHud {
    /**
     * Written by update and read by render; being static, only one ship's status is held at a
     * time.
     */
    private static ShipStatusPayload last;
    private static long lastAt;

    private ShipHud() {
    }

    public static void update(ShipStatusPayload msg) {
        last = msg;
        // Arrival is stamped in level game time, or 0 when no level is loaded.
        lastAt = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getGameTime() : 0;
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (last == null || mc.player == null || mc.level == null
                || mc.options.hideGui || mc.player.getVehicle() == null) {
            return;
        }
        // Hide when no status has arrived for 30 ticks.
        if (mc.level.getGameTime() - lastAt > 30) {
            return;
        }
        Font f = mc.font;
        ShipStatusPayload s = last;

        // One row each for the name and the systems line, plus one per gauge present: hull when
        // maxHull is positive, deflector and native shield when non-negative, so a negative value
        // means the ship lacks it. Example: all three present gives 5 rows and h = 8 + 55 = 63.
        int rows = 2 + (s.maxHull() > 0 ? 1 : 0) + (s.deflector() >= 0 ? 1 : 0) + (s.nativeShield() >= 0 ? 1 : 0);
        int x = 6;
        int w = 132;
        int h = 8 + rows * 11;
        // Keep clear of the hotbar.
        int y = g.guiHeight() - h - 44;
        // Translucent dark body, then a one-pixel bright top edge and a darker bottom edge.
        g.fill(x, y, x + w, y + h, 0xB0101820);
        g.fill(x, y, x + w, y + 1, 0xFF3FA9F5);
        g.fill(x, y + h - 1, x + w, y + h, 0xFF1C4A6E);

        int ty = y + 4;
        // Ship name.
        String head = "\u00a7b" + trim(f, s.name(), w - 8);
        g.drawString(f, head, x + 4, ty, 0xFFFFFF, false);
        ty += 11;

        if (s.maxHull() > 0) {
            bar(g, f, x + 4, ty, "HULL", s.hull() / s.maxHull(), 0xFFE0533D, 0xFF5C1E16);
            ty += 11;
        }
        if (s.deflector() >= 0) {
            bar(g, f, x + 4, ty, "DEFL", s.deflector() / s.maxDeflector(), 0xFF4FD8FF, 0xFF143C4A);
            ty += 11;
        }
        if (s.nativeShield() >= 0) {
            // The label and fill dim while the shield is down, and a zero max gives an empty bar
            // instead of a division by zero.
            bar(g, f, x + 4, ty, s.nativeShieldUp() ? "SHLD" : "\u00a78SHLD",
                    s.maxNativeShield() > 0 ? s.nativeShield() / s.maxNativeShield() : 0,
                    s.nativeShieldUp() ? 0xFF7CF0B0 : 0xFF4A6B5A, 0xFF183626);
            ty += 11;
        }
        StringBuilder sys = new StringBuilder("\u00a77HD \u00a7f")
                .append(s.hyperdrive() > 0 ? "Class " + PartType.hyperdriveClass(s.hyperdrive()) : "\u00a78none");
        if (s.turret()) sys.append(" \u00a7cTUR");
        if (s.jammer()) sys.append(" \u00a7dJAM");
        if (s.compartment()) sys.append(" \u00a76SMG");
        g.drawString(f, sys.toString(), x + 4, ty, 0xFFFFFF, false);
    }

    private static void bar(GuiGraphics g, Font f, int x, int y, String label, float frac, int fg, int bg) {
        // Clamped to 0..1 so the fill never leaves the 70-pixel track; e.g. 0.5 fills 35 pixels
        // and prints 50%.
        frac = Math.max(0, Math.min(1, frac));
        g.drawString(f, "\u00a77" + label, x, y, 0xFFFFFF, false);
        int bx = x + 30;
        int bw = 70;
        g.fill(bx, y + 1, bx + bw, y + 8, bg);
        g.fill(bx, y + 1, bx + Math.round(bw * frac), y + 8, fg);
        g.fill(bx, y + 1, bx + Math.round(bw * frac), y + 2, 0x40FFFFFF);
        String pct = Math.round(frac * 100) + "%";
        g.drawString(f, pct, bx + bw + 4, y, 0xFFFFFF, false);
    }

    private static String trim(Font f, String s, int width) {
        // Cuts six pixels short of the width so the two appended dots still fit.
        return f.width(s) <= width ? s : f.plainSubstrByWidth(s, width - 6) + "..";
    }
}

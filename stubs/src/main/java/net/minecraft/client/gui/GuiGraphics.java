// Stand-in for Minecraft's GuiGraphics: paints fills, text in its colour codes and tooltips into an image; the text drawn is kept in order.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final BufferedImage image;
    /** Every string drawn, formatting codes stripped. */
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D g;
    private int ox;
    private int oy;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public int guiHeight() { return image.getHeight(); }

    /** Moves the origin, as a screen's pose is moved to its top-left corner. */
    public void translate(int dx, int dy) {
        ox += dx;
        oy += dy;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(ox + Math.min(x1, x2), oy + Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(Font.strip(text));
        Color base = new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true);
        int cx = ox + x;
        // Each colour code paints the text after it, as Minecraft's font does; §r goes back to the given colour.
        for (String part : ("\u00a7r" + text).split("\u00a7")) {
            if (part.isEmpty()) continue;
            int n = "0123456789abcdef".indexOf(part.charAt(0));
            if (n >= 0) g.setColor(new Color(n == 6 ? 0xFFAA00 : palette(n >> 2, n) << 16 | palette(n >> 1, n) << 8 | palette(n, n)));
            if (part.charAt(0) == 'r') g.setColor(base);
            String run = part.substring(1);
            g.drawString(run, cx, oy + y + 7);
            cx += font.width(run);
        }
        return x + font.width(text);
    }

    /** One channel of colour code n: 0xAA when its bit is set, plus 0x55 for the bright codes 8 to f. */
    private static int palette(int bit, int n) { return (bit & 1) * 0xAA + (n >> 3) * 0x55; }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderComponentTooltip(font, List.of(text), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        int w = 0;
        for (Component c : lines) w = Math.max(w, font.width(c.getString()));
        int tx = x + 12;
        int ty = y - 12;
        fill(tx - 3, ty - 3, tx + w + 3, ty + lines.size() * 10 + 1, 0xF0100010);
        for (Component c : lines) {
            drawString(font, c, tx, ty, 0xFFFFFFFF, true);
            ty += 10;
        }
    }
}

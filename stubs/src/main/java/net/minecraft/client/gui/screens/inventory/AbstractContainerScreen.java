// Stand-in for Minecraft's AbstractContainerScreen: a centred menu screen with background, slots, labels and tooltips.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
    protected final T menu;
    protected final Component title;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int inventoryLabelY;
    protected Font font;
    protected Minecraft minecraft;

    protected AbstractContainerScreen(T menu, Inventory inv, Component title) {
        this.menu = menu;
        this.title = title;
        this.playerInventoryTitle = inv.getDisplayName();
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() { return menu; }

    /**
     * Only sets these fields and centres the image. Minecraft runs a no-argument init from here
     * that subclasses override, and this stub has no such hook.
     */
    public void init(Minecraft mc, int width, int height) {
        minecraft = mc;
        font = mc.font;
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Background, then a plain mark in each active filled slot, then the labels. */
    public void render(GuiGraphics g, int mx, int my, float pt) {
        renderBg(g, pt, mx, my);
        g.translate(leftPos, topPos);
        for (Slot s : menu.slots) {
            // Each active filled slot gets a grey square 12 pixels wide, set 2 pixels inside the
            // 16-pixel slot, where Minecraft draws the item itself.
            if (s.isActive() && s.hasItem()) g.fill(s.x + 2, s.y + 2, s.x + 14, s.y + 14, 0xFFC8CCD0);
        }
        renderLabels(g, mx, my);
        g.translate(-leftPos, -topPos);
    }

    protected abstract void renderBg(GuiGraphics g, float pt, int mx, int my);

    protected abstract void renderLabels(GuiGraphics g, int mx, int my);

    /** The tooltip of the filled slot under the mouse. */
    protected void renderTooltip(GuiGraphics g, int mx, int my) {
        for (Slot s : menu.slots) {
            if (s.isActive() && s.hasItem() && isHovering(s.x, s.y, 16, 16, mx, my)) {
                g.renderComponentTooltip(font, s.getItem().getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL), mx, my);
            }
        }
    }

    protected boolean isHovering(int x, int y, int w, int h, double mx, double my) {
        mx -= leftPos;
        my -= topPos;
        return mx >= x - 1 && mx < x + w + 1 && my >= y - 1 && my < y + h + 1;
    }
}

// Stand-in for Minecraft's client: joined as one of the server's players, it sees that player's level and draws HUD and screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    /** The GUI-scaled window size. */
    public final int width = 427;
    public final int height = 240;
    public final Options options = new Options();
    public final Font font = new Font();
    public final LayeredDraw layers = new LayeredDraw();
    public Level level;
    public Player player;
    public AbstractContainerScreen<?> screen;

    /** Null where no client runs. */
    public static Minecraft getInstance() { return instance; }
    public static void start() { instance = new Minecraft(); }

    public void join(Player player) {
        this.player = player;
        this.level = player.level();
    }

    public void setScreen(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }

    /** One frame: the HUD layers in order, then the open screen. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(width, height);
        layers.render(g, DeltaTracker.ONE);
        if (screen != null) screen.render(g, mouseX, mouseY, 0);
        return g;
    }
}

// Stand-in for Minecraft's LayeredDraw: the HUD layers, drawn in the order they were added.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class LayeredDraw {
    public final Map<ResourceLocation, Layer> layers = new LinkedHashMap<>();

    public interface Layer {
        void render(GuiGraphics g, DeltaTracker delta);
    }

    public LayeredDraw add(ResourceLocation id, Layer layer) {
        layers.put(id, layer);
        return this;
    }

    public void render(GuiGraphics g, DeltaTracker delta) { layers.values().forEach(l -> l.render(g, delta)); }
}

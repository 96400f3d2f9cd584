// Stand-in for Minecraft's MenuScreens: the screen made for each menu type on the client.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends AbstractContainerScreen<?>> {
        U create(M menu, Inventory inv, Component title);
    }

    /** Makes the client menu from the server's extra data and opens its screen; a type with no screen opens nothing. */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void create(MenuType<M> type, Minecraft mc, int id, Component title,
                                                                RegistryFriendlyByteBuf data) {
        var factory = (ScreenConstructor<M, ?>) SCREENS.get(type);
        if (factory == null) return;
        Inventory inv = mc.player.getInventory();
        mc.setScreen(factory.create(type.create(id, inv, data), inv, title));
    }
}

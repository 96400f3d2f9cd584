// Stand-in for NeoForge's RegisterMenuScreensEvent: binds a screen to a menu type on the client.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    public <M extends AbstractContainerMenu> void register(MenuType<? extends M> type,
                                                           MenuScreens.ScreenConstructor<M, ?> factory) {
        MenuScreens.SCREENS.put(type, factory);
    }
}

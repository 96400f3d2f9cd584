/*
 * Client-only subscriber on the mod bus that binds the shipyard menu type to ShipyardScreen and
 * registers ShipHud.render as a GUI layer drawn above every other layer, so the status panel is
 * drawn on each GUI frame.
 */
package com.selrovia.client;

import com.selrovia.SelroVia;
import com.selrovia.registry.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = SelroVia.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void screens(RegisterMenuScreensEvent e) {
        e.register(ModMenus.SHIPYARD.get(),
                (menu, inv, title) -> new ShipyardScreen(menu, inv, title));
    }

    @SubscribeEvent
    public static void hud(RegisterGuiLayersEvent e) {
        e.registerAboveAll(SelroVia.id("ship_status"), ShipHud::render);
    }
}

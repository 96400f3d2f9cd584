/*
 * Boots the mod once through Host and checks what loading leaves behind: entry counts per registry
 * under the mod's namespace, the client-bound status payload, the shipyard command root, the
 * shipyard menu screen and the ship status HUD layer.
 */
package com.selrovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrovia.network.ShipStatusPayload;
import com.selrovia.registry.ModMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Counts only ids whose namespace equals the mod id, so vanilla entries never inflate the
     * totals.
     */
    private static long ours(Registry<?> r) {
        return r.keySet().stream().filter(id -> id.getNamespace().equals(SelroVia.MOD_ID)).count();
    }

    @Test
    void loadingFillsTheRegistriesAndRegistersPayloadCommandScreenAndHud() throws Exception {
        Host host = new Host(1);
        assertEquals(1, ours(BuiltInRegistries.BLOCK));
        assertEquals(17, ours(BuiltInRegistries.ITEM));
        assertEquals(1, ours(BuiltInRegistries.MENU));
        assertEquals(3, ours(BuiltInRegistries.SOUND_EVENT));
        assertEquals(1, ours(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(ShipStatusPayload.TYPE));
        // Reading index 0 relies on the shipyard command being the dispatcher's first root; any
        // root added before it makes this assertion fail.
        assertEquals("shipyard", host.server.getCommands().getDispatcher().getRoots().get(0).getName());
        assertTrue(MenuScreens.SCREENS.containsKey(ModMenus.SHIPYARD.get()));
        assertTrue(Minecraft.getInstance().layers.layers.containsKey(SelroVia.id("ship_status")));
    }
}

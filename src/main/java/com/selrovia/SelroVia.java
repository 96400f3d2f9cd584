/*
 * Registers the mod's blocks, items, menus, sounds and creative tabs on the mod event bus when the
 * mod is constructed, and hooks ShipyardNetwork's registration onto that bus. id() builds every
 * resource id under the mod's namespace.
 */
package com.selrovia;

import com.mojang.logging.LogUtils;
import com.selrovia.network.ShipyardNetwork;
import com.selrovia.registry.ModBlocks;
import com.selrovia.registry.ModItems;
import com.selrovia.registry.ModMenus;
import com.selrovia.registry.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(SelroVia.MOD_ID)
public final class SelroVia {
    public static final String MOD_ID = "starwars_shipyard";
    public static final Logger LOG = LogUtils.getLogger();

    public SelroVia(IEventBus modBus) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModItems.TABS.register(modBus);
        modBus.addListener(ShipyardNetwork::register);
    }

    /**
     * Example: id("ship_status") gives starwars_shipyard:ship_status, the id ClientSetup uses for
     * the HUD layer.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}

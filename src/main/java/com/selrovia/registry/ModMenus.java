/*
 * Holds the mod's menu-type register with one entry, the shipyard menu type. That type is created
 * through the NeoForge menu extension factory, so extra data written when the menu opens reaches
 * the client-side constructor.
 */
package com.selrovia.registry;

import com.selrovia.SelroVia;
import com.selrovia.ship.ShipyardMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    private ModMenus() {}

    /**
     * Keyed to the mod id, so every menu id registered here shares that namespace.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, SelroVia.MOD_ID);

    /**
     * The client menu is built by ShipyardMenu's client constructor from the ship id that
     * ShipyardMenu.open writes.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ShipyardMenu>> SHIPYARD =
            MENUS.register("shipyard", () -> IMenuTypeExtension.create(ShipyardMenu::new));
}

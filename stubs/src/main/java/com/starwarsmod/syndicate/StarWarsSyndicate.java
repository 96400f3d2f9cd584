// Stand-in for the companion mod starwars_syndicate: its contraband crate item.
package com.starwarsmod.syndicate;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("starwars_syndicate")
public final class StarWarsSyndicate {
    public StarWarsSyndicate(IEventBus bus) {
        DeferredRegister.Items items = DeferredRegister.createItems("starwars_syndicate");
        items.register("contraband_crate", () -> new Item(new Item.Properties()));
        items.register(bus);
    }
}

// Stand-in for the companion mod starwarsmod: its credit items, starships, troopers and space dimension.
package com.starwarsmod;

import com.starwarsmod.entity.StarshipEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(StarWarsMod.ID)
public final class StarWarsMod {
    public static final String ID = "starwarsmod";
    public static final ResourceKey<Level> SPACE = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath(ID, "space"));

    public StarWarsMod(IEventBus bus) {
        DeferredRegister.Items items = DeferredRegister.createItems(ID);
        for (String credit : new String[]{"credit_case", "credit_stick", "credit_chip"}) {
            items.register(credit, () -> new Item(new Item.Properties()));
        }
        DeferredRegister<EntityType<?>> types = DeferredRegister.create(Registries.ENTITY_TYPE, ID);
        for (String ship : new String[]{"republic_starfighter", "tie_fighter", "tie_interceptor", "y_wing", "podracer"}) {
            types.register(ship, () -> new EntityType<>(StarshipEntity::new, 6f, 3f));
        }
        for (String trooper : new String[]{"stormtrooper", "trooper_commander", "battle_droid"}) {
            types.register(trooper, () -> new EntityType<>(Monster::new, 0.6f, 1.95f));
        }
        items.register(bus);
        types.register(bus);
    }
}

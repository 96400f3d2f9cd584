/*
 * Runs the mod alongside the StarWarsMod and StarWarsSyndicate companions and checks the
 * compatibility layer. It covers which entities count as ships, how fitted parts change a
 * starship's attributes, interior theme cycling at the workbench, credits, wanted level, era and
 * dogfight state read through StarWarsCompat, chip payment with change, and an Imperial customs
 * picket in the space dimension. All tests share one Host built in start, so each spawns its ships
 * at separate coordinates.
 */
package com.selrovia.compat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrovia.Host;
import com.selrovia.encounter.Encounters;
import com.selrovia.registry.ModBlocks;
import com.selrovia.registry.ModItems;
import com.selrovia.ship.ShipLoadout;
import com.selrovia.ship.ShipyardMenu;
import com.starwarsmod.StarWarsMod;
import com.starwarsmod.api.Galaxy;
import com.starwarsmod.economy.Credits;
import com.starwarsmod.entity.StarshipEntity;
import com.starwarsmod.syndicate.StarWarsSyndicate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CompanionTest {
    /**
     * Shared by every test in the class; JUnit runs start once before any of them.
     */
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = new Host(3, StarWarsMod.class, StarWarsSyndicate.class); // seed 3: the first roll in space is Imperial
    }

    /**
     * Spawns a companion entity type by its path under StarWarsCompat.SW; the cast holds only for
     * kinds that are living entities.
     */
    static LivingEntity ship(String kind, double x, double z) {
        return (LivingEntity) host.spawn(StarWarsCompat.entityType(StarWarsCompat.SW, kind), x, z);
    }

    @Test
    void starshipsAreShipsButPodracersAreNot() {
        assertTrue(ShipLoadout.isShip(ship("y_wing", 100, 0)));
        assertFalse(ShipLoadout.isShip(ship("podracer", 100, 20)));
    }

    @Test
    void hullAndEngineRaiseTheStarshipsAttributesUntilTakenOut() {
        LivingEntity s = ship("tie_fighter", 50, 50);
        ServerPlayer jyn = host.join("Jyn");
        ShipyardMenu.open(jyn, s);
        List<Slot> slots = jyn.containerMenu.slots;
        // Setting the slots directly applies the parts with no click; here slot 0 takes the hull
        // plating and slot 8 the engine.
        slots.get(0).set(new ItemStack(ModItems.HULL_PLATING_REINFORCED.get()));
        slots.get(8).set(new ItemStack(ModItems.ION_ENGINE_MK3.get()));
        // With both parts fitted, health goes from 100 to 135 (+35), armour from 0 to 6 and
        // movement speed from 0.4 to 0.6 (+0.2).
        assertEquals(135, s.getMaxHealth(), 1e-4);
        assertEquals(6, s.getAttribute(Attributes.ARMOR).getValue(), 1e-9);
        assertEquals(0.6, s.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        // Clearing both bays must return every attribute exactly to its base value, which shows
        // the bonuses are removed rather than left stacked.
        slots.get(0).set(ItemStack.EMPTY);
        slots.get(8).set(ItemStack.EMPTY);
        assertEquals(100, s.getMaxHealth(), 1e-4);
        assertEquals(0, s.getAttribute(Attributes.ARMOR).getValue(), 1e-9);
        assertEquals(0.4, s.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
    }

    @Test
    void sneakClickCyclesTheInteriorThemeOnceTheShipWasBoarded() {
        // The bench stands 3 blocks from the y_wing spawned below, and the sneak-use on the bench
        // acts on that nearby ship.
        BlockPos bench = new BlockPos(-50, 64, 0);
        host.level.setBlock(bench, ModBlocks.SHIPYARD_WORKBENCH.get().defaultBlockState(), 3);
        Entity s = ship("y_wing", -53, 0);
        ServerPlayer p = host.join("Cassian");
        p.setShiftKeyDown(true);
        BlockHitResult hit = new BlockHitResult(bench.getCenter(), Direction.NORTH, bench, false);
        // Before the player has boarded this ship, the sneak-use only sends a grey hint. The
        // refused click is not counted, since the recorded total at the end is 6 for the six later
        // clicks.
        host.level.getBlockState(bench).useWithoutItem(host.level, p, hit);
        assertTrue(p.messages.get(0).startsWith("§7Board this starship once"));
        // Boarding and leaving once is enough to unlock theme cycling for this player.
        p.startRiding(s);
        p.stopRiding();
        List<String> themes = new ArrayList<>();
        // Six clicks walk the five themes and wrap back to Standard on the sixth; each theme is
        // read from the companion's interior data for the ship's interior slot.
        for (int i = 0; i < 6; i++) {
            host.level.getBlockState(bench).useWithoutItem(host.level, p, hit);
            themes.add(Galaxy.interiorData(host.server, StarWarsCompat.interiorSlot(s)).getString("Theme"));
        }
        assertEquals(List.of("Standard", "Smuggler Lounge", "Imperial SpecOps", "Rebel Pilot Quarters", "Mandalorian Armory",
                "Standard"), themes);
        // Each successful click is recorded once under ship_interiors_customized, so six clicks
        // give 6.
        assertEquals(6, Galaxy.recorded(p, "ship_interiors_customized"));
    }

    @Test
    void creditsWantedLevelEraAndShipStateComeFromTheCompanion() {
        ServerPlayer p = host.join("Han");
        // Credits go to the companion balance, and the chat line reports the amount together with
        // the reason.
        StarWarsCompat.giveCredits(p, 50, "Pirate bounty");
        assertEquals(50, Credits.balance(p));
        assertEquals("+50 credits (Pirate bounty)", p.messages.get(0));
        // With the companion loaded, the chip denominations are 500, 100 and 25, largest first.
        assertEquals(List.of(500, 100, 25), CreditChips.denominations().stream().map(CreditChips.Denomination::value).toList());
        assertTrue(StarWarsCompat.addHeat(p, 100));
        assertEquals(2, StarWarsCompat.wanted(p));
        assertEquals("imperial", StarWarsCompat.era());

        LivingEntity falcon = ship("y_wing", 0, 100);
        p.startRiding(falcon);
        // Riding alone leaves the dogfight mode empty; it turns to "dogfight" only once a hostile
        // ship is set to chase the ridden one.
        assertEquals("", StarWarsCompat.dogfightMode(p));
        StarWarsCompat.chase(ship("tie_fighter", 0, 150), falcon);
        assertEquals("dogfight", StarWarsCompat.dogfightMode(p));
        // An unhurt y_wing reports 100, 100, 1; index 0 is the value that falls when
        // ShipSystemsTest lands hits.
        assertArrayEquals(new float[]{100, 100, 1}, StarWarsCompat.nativeShield(falcon));
        assertTrue(StarWarsCompat.isPlayerOwnedShip(falcon));
    }

    @Test
    void takingChipsPaysSmallestFirstAndGivesChange() {
        ServerPlayer p = host.join("Lando");
        // Trace: a stick worth 100 plus a chip worth 25 make 125. Paying 50 spends the chip first,
        // then breaks the stick for the 25 still owed, and the 75 change comes back as three 25
        // chips. That leaves 125 − 50 = 75, all in chips.
        p.getInventory().items.set(0, new ItemStack(StarWarsCompat.swItem("credit_stick")));
        p.getInventory().items.set(1, new ItemStack(StarWarsCompat.swItem("credit_chip")));
        assertTrue(CreditChips.take(p, 50));
        assertEquals(75, CreditChips.total(p));
        assertEquals(3, p.getInventory().items.stream().filter(s -> s.is(StarWarsCompat.swItem("credit_chip")))
                .mapToInt(ItemStack::getCount).sum());
    }

    @Test
    void anImperialPicketInSpaceScansTheOpenHoldChasesTheShipAndPaysInCredits() {
        ServerPlayer p = host.join("Hera");
        Item crate = StarWarsCompat.contrabandCrate();
        LivingEntity ghost = ship("y_wing", 0, -100);
        // The crates land in open cargo and the compartment in its bay. The scan count of 3 below
        // is these 2 crates plus the 1 the rider carries; the 5 hidden crates are not counted.
        host.fit(ghost, new ItemStack(crate, 2), new ItemStack(ModItems.SMUGGLER_COMPARTMENT.get()));
        ServerPlayer chopper = host.join("Chopper");
        ShipyardMenu.open(chopper, ghost);
        // HIDDEN_START is the first slot of the hidden row, which takes items because a smuggler
        // compartment is fitted.
        chopper.containerMenu.slots.get(ShipLoadout.HIDDEN_START).set(new ItemStack(crate, 5));
        chopper.closeContainer();
        p.getInventory().items.set(0, new ItemStack(crate));
        p.startRiding(ghost);
        ServerLevel space = host.server.getLevel(StarWarsMod.SPACE);
        p.teleportTo(space, 0, 100, 0, 0, 0);
        // Five ticks are enough for the blockade warning and the scan result, and the scan lifts
        // the wanted level to 2; the picket ships only appear within the further 60 ticks.
        host.server.tick(5);
        assertTrue(p.messages.get(0).startsWith("§c⚠ Imperial blockade!"));
        assertTrue(p.messages.get(1).startsWith("§c§lCUSTOMS SCAN: §73 contraband crates flagged in your open hold - wanted level rising."));
        assertEquals(2, StarWarsCompat.wanted(p));

        host.server.tick(60);
        // The picket comes back in spawn order as one tie_interceptor followed by two
        // tie_fighters.
        List<Entity> picket = space.getAllEntities().stream().filter(Encounters::isEncounterMob).toList();
        assertEquals(List.of("tie_interceptor", "tie_fighter", "tie_fighter"), picket.stream()
                .map(e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath()).toList());
        for (Entity e : picket) {
            // Each picket ship spawns 50 to 80 blocks horizontally from the ship at the origin and
            // is set to chase that ship.
            double d = Math.hypot(e.getX(), e.getZ());
            assertTrue(d >= 50 && d < 80, "distance " + d);
            assertSame(ghost, ((StarshipEntity) e).chaseTarget());
        }
        ((LivingEntity) picket.get(0)).hurt(space.damageSources().playerAttack(p), 1000);
        assertEquals(75, Credits.balance(p));
    }
}

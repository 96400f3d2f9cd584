/*
 * Tests ship systems on a y_wing from the StarWarsMod companion. It covers the deflector pool and
 * its recharge, the laser turret's choice of target and fire rate, dropping a killed ship's
 * loadout, and restoring attributes on a fitted copy when it joins. It also covers the rider's
 * status HUD, which is drawn from the status packets the server sends. Ships are spawned at
 * separate x or z so tests on the shared Host do not reach each other.
 */
package com.selrovia.ship;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrovia.Host;
import com.selrovia.compat.StarWarsCompat;
import com.selrovia.registry.ModItems;
import com.starwarsmod.StarWarsMod;
import com.starwarsmod.api.Galaxy;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShipSystemsTest {
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = new Host(3, StarWarsMod.class);
    }

    /** A y_wing at x, z fitted with the given stacks and ridden by the given player. */
    static LivingEntity ship(double x, double z, ServerPlayer rider, ItemStack... fit) {
        // Parts are fitted before anyone boards, and a null rider leaves the ship unridden.
        LivingEntity s = (LivingEntity) host.spawn(StarWarsCompat.entityType(StarWarsCompat.SW, "y_wing"), x, z);
        host.fit(s, fit);
        if (rider != null) rider.startRiding(s);
        return s;
    }

    /**
     * Damage in this helper always counts as a player attack by host.player.
     */
    static void hit(LivingEntity e, float amount) {
        e.hurt(host.level.damageSources().playerAttack(host.player), amount);
    }

    /**
     * Reads the deflector pool stored as "Shield" in the ship's loadout data.
     */
    static float pool(Entity ship) {
        return ShipLoadout.data(ship).getFloat("Shield");
    }

    /** Whether anything, such as the label of a downed shield, was drawn in dark grey (colour code 8). */
    static boolean drawsDarkGrey(GuiGraphics g) {
        int w = g.image.getWidth();
        return IntStream.of(g.image.getRGB(0, 0, w, g.image.getHeight(), null, 0, w)).anyMatch(c -> c == 0xFF555555);
    }

    @Test
    void deflectorSoaksHitsFromItsPoolAndRechargesAfterAQuietSpell() {
        host.level.sounds.clear();
        LivingEntity s = ship(300, 0, host.join("Leia"), new ItemStack(ModItems.DEFLECTOR_SHIELD_GENERATOR.get()));
        // The pool starts at 80, the value it later recharges back to. A 10-point hit splits as 7
        // to the pool (80 to 73) and 3 to the native shield (100 to 97), leaving the hull at 100.
        hit(s, 10);
        assertEquals(97, StarWarsCompat.nativeShield(s)[0], 1e-4);
        assertEquals(100, s.getHealth(), 1e-4);
        assertEquals(73, pool(s), 1e-4);
        assertTrue(host.level.particles.contains(ParticleTypes.ELECTRIC_SPARK));
        // The split holds while the pool has room, and the overflow goes to the native shield.
        // Trace: 100 goes 70 to the pool (3 left) and 30 to the native shield. Then 10 goes 3 to
        // the pool and 7 to the native shield, and the last 10 goes wholly to the native shield:
        // 97 − 30 − 7 − 10.
        hit(s, 100);
        hit(s, 10);
        hit(s, 10);
        assertEquals(0, pool(s));
        assertEquals(97 - 30 - 7 - 10, StarWarsCompat.nativeShield(s)[0], 1e-4);
        // The shield-down sound plays once, when the pool first empties, and not on the later
        // hits.
        assertEquals(1, Collections.frequency(host.level.sounds, SoundEvents.BEACON_DEACTIVATE));

        // Recharge starts only after more than 100 quiet ticks, then adds 4 every 20 ticks: 4,
        // then 8, and after 360 more ticks 8 + 18 × 4 = 80.
        long lastHit = host.server.getGameTime();
        while (pool(s) == 0) host.server.tick();
        assertTrue(host.server.getGameTime() - lastHit > 100);
        assertEquals(4, pool(s));
        host.server.tick(20);
        assertEquals(8, pool(s));
        host.server.tick(340);
        // The recharged sound waits for a full pool: it is absent at 76 and present at 80.
        assertFalse(host.level.sounds.contains(SoundEvents.BEACON_ACTIVATE));
        host.server.tick(20);
        assertEquals(80, pool(s));
        assertTrue(host.level.sounds.contains(SoundEvents.BEACON_ACTIVATE));
    }

    @Test
    void turretShootsTheNearestHostileFasterInADogfightAndNeverPlayersCrewOrShips() {
        ServerPlayer gunner = host.join("Luke");
        ServerPlayer crew = host.join("Wedge");
        LivingEntity s = ship(600, 0, gunner, new ItemStack(ModItems.LASER_TURRET.get()));
        crew.startRiding(s);
        // Pillagers start at 20 health; the near one is 10 blocks from the ship and the far one
        // 12.
        LivingEntity near = host.spawn(EntityType.PILLAGER, 610, 0);
        LivingEntity far = host.spawn(EntityType.PILLAGER, 612, 0);
        List<LivingEntity> spared = List.of(host.join("Biggs"), crew, ship(605, 0, null));
        spared.get(0).setPos(603, 64, 0);
        host.server.tick(40);
        // Over 40 ticks the turret takes 12 from the nearest pillager and nothing from the one 2
        // blocks farther, so it keeps to the nearest target.
        assertEquals(8, near.getHealth(), 1e-4);
        assertEquals(20, far.getHealth(), 1e-4);

        // Once a tie_fighter chases the ship, 20 ticks do more than the earlier 40: the near
        // pillager's last 8 go and the far one loses 9.
        StarWarsCompat.chase(host.spawn(StarWarsCompat.entityType(StarWarsCompat.SW, "tie_fighter"), 650, 0), s);
        host.server.tick(20);
        assertFalse(near.isAlive());
        assertEquals(11, far.getHealth(), 1e-4);
        // The kill is credited to the gunner riding the ship.
        assertEquals(1, Galaxy.recorded(gunner, "dogfight_kills"));
        // The other player, the crew member on the same ship and the unridden y_wing all keep full
        // health, though each is nearer than the pillagers.
        for (LivingEntity e : spared) assertEquals(e.getMaxHealth(), e.getHealth(), 1e-4);
    }

    @Test
    void aKilledShipDropsItsLoadoutAndAFittedShipGetsItsAttributesBackOnJoining() {
        // killed carries hull plating plus 5 emeralds in cargo; discarded has the same plating but
        // is removed without dying.
        LivingEntity killed = ship(900, 0, null, new ItemStack(ModItems.HULL_PLATING_REINFORCED.get()), new ItemStack(Items.EMERALD, 5));
        LivingEntity discarded = ship(900, 100, null, new ItemStack(ModItems.HULL_PLATING_REINFORCED.get()));
        // The copy gets only the stored loadout and the fitted tag before joining, and it reports
        // 135 max health, so attributes are rebuilt from the stored data on joining.
        Entity copy = killed.getType().create(host.level);
        copy.getPersistentData().put(ShipLoadout.KEY, ShipLoadout.data(killed));
        copy.addTag(ShipLoadout.FITTED_TAG);
        copy.setPos(900, 64, 200);
        host.level.addFreshEntity(copy);
        assertEquals(135, ((LivingEntity) copy).getMaxHealth(), 1e-4);

        hit(killed, 1000);
        discarded.discard();
        // The box also covers the discarded ship at z 100, yet only the killed ship's two stacks
        // are there; the copy at z 200 lies outside.
        List<Entity> drops = host.level.getEntities(null, new AABB(880, 0, -20, 920, 128, 120), e -> e instanceof ItemEntity);
        assertEquals(List.of("hull_plating_reinforced", "emerald"), drops.stream()
                .map(e -> ((ItemEntity) e).getItem().getItem().getDescriptionId().replaceAll(".*\\.", "")).toList());
        assertEquals(5, ((ItemEntity) drops.get(1)).getItem().getCount());
    }

    @Test
    void riderGetsTheStatusEvery10TicksAndTheHudDrawsItUntil30TicksAfterTheLast() throws Exception {
        ServerPlayer me = host.player;
        LivingEntity s = ship(0, 5, me, new ItemStack(ModItems.DEFLECTOR_SHIELD_GENERATOR.get()),
                new ItemStack(ModItems.HYPERDRIVE_CLASS_1.get()), new ItemStack(ModItems.LASER_TURRET.get()));
        // Ten ticks give the rider one status update; the HUD shows the ship name, three bars at
        // 100%, and the hyperdrive class and turret.
        host.server.tick(10);
        GuiGraphics g = Minecraft.getInstance().render(0, 0);
        ImageIO.write(g.image, "png", new File("target/hud.png"));
        assertEquals(List.of("Y-Wing", "HULL", "100%", "DEFL", "100%", "SHLD", "100%", "HD Class 1 TUR"), g.texts);
        // DEFL 91% is the pool at 73 of 80 (91.25%, shown as 91), and SHLD 97% is the native
        // shield.
        hit(s, 10);
        host.server.tick(10);
        g = Minecraft.getInstance().render(0, 0);
        assertEquals(List.of("HULL", "100%", "DEFL", "91%", "SHLD", "97%"), g.texts.subList(1, 7));
        assertFalse(drawsDarkGrey(g));
        // Of the 200 points, 73 go to the pool and 97 to the native shield, so 30 reach the hull
        // and leave 70 of 100. The emptied shields are then drawn in dark grey.
        hit(s, 200);
        host.server.tick(10);
        g = Minecraft.getInstance().render(0, 0);
        assertEquals(List.of("HULL", "70%", "DEFL", "0%", "SHLD", "0%"), g.texts.subList(1, 7));
        assertTrue(drawsDarkGrey(g));

        // Dismounting and discarding the ship clears the HUD at once, without waiting for its
        // timeout.
        me.stopRiding();
        s.discard();
        assertEquals(List.of(), Minecraft.getInstance().render(0, 0).texts);
        // An unfitted boat is shown too: 8 texts after 20 ticks, then nothing 20 ticks later.
        me.startRiding(host.spawn(EntityType.BOAT, 0, 20));
        host.server.tick(20);
        assertEquals(8, Minecraft.getInstance().render(0, 0).texts.size());
        host.server.tick(20);
        assertEquals(List.of(), Minecraft.getInstance().render(0, 0).texts);
    }
}

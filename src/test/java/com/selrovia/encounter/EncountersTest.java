/*
 * Tests the random ambush that follows a dimension jump. A jump brings a warning and an alarm
 * sound, then raiders placed around the player and targeting them, followed by a per-player
 * cooldown. Creative players, a fast hyperdrive and a sensor jammer each stop the raid, and the
 * operator-only ambush command spawns raiders on demand. Kills and charges are paid through
 * CreditChips, which falls back to emeralds because no companion is loaded. Each test jumps into a
 * different dimension, and the class comment ties the first roll of each one to the seed.
 */
package com.selrovia.encounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrovia.Host;
import com.selrovia.compat.CreditChips;
import com.selrovia.registry.ModItems;
import com.selrovia.registry.ModSounds;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Seed 207539 makes the first roll of the_nether, the_end, test:cooldown and test:creative succeed; the first
 * roll of test:jammer4 draws 3, under the plain 8% odds but not under a jammer's 3%.
 */
class EncountersTest {
    /**
     * Shared across all tests; start builds it once with the seed the class comment depends on.
     */
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = new Host(207539);
    }

    /**
     * Looks up a loaded dimension by its id string, such as "test:cooldown" or
     * "minecraft:the_end".
     */
    static ServerLevel level(String id) {
        return host.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id)));
    }

    /**
     * Raiders are all entities in the level that Encounters.isEncounterMob accepts, kept in the
     * level's own order.
     */
    static List<Entity> raiders(ServerLevel level) {
        return level.getAllEntities().stream().filter(Encounters::isEncounterMob).toList();
    }

    /** A new player aboard a boat fitted with the part, jumping with it to the level. */
    static ServerPlayer jumpAboard(String name, double z, Item part, String level) {
        // The part is fitted before boarding and the jump, so it is in place when the roll is
        // made. Each call spawns a fresh boat at its own z to keep players apart.
        ServerPlayer p = host.join(name);
        Entity boat = host.spawn(EntityType.BOAT, 0, z);
        host.fit(boat, new ItemStack(part));
        p.startRiding(boat);
        p.teleportTo(level(level), 0, 64, 0, 0, 0);
        return p;
    }

    static void run(ServerPlayer p, String line) {
        host.server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), line);
    }

    @Test
    void aJumpBringsAWarningThenRaidersOnTheGroundAndACooldown() {
        ServerPlayer p = host.join("Din");
        ServerLevel nether = host.server.getLevel(Level.NETHER);
        // The player arrives at y -60, yet the raiders are later found at y -64, so they are
        // placed on the ground rather than at the player's height.
        p.teleportTo(nether, 0, -60, 0, 0, 0);
        // After 5 ticks only the warning and the alarm sound have happened; the raiders arrive
        // during the following 60 ticks.
        host.server.tick(5);
        assertEquals("§6⚠ Pirates! §7Raiders dropped out of hyperspace on your tail.", p.messages.get(0));
        assertTrue(nether.sounds.contains(ModSounds.DOGFIGHT_ALARM.get()));
        assertEquals(List.of(), raiders(nether));
        host.server.tick(60);
        assertEquals(2, raiders(nether).size());
        for (Entity e : raiders(nether)) {
            assertEquals("§6Pirate Raider", e.getDisplayName().getString());
            assertSame(p, ((Mob) e).getTarget());
            assertEquals(-64, e.getY());
            double d = Math.hypot(e.getX(), e.getZ());
            // Each raider appears 9 to 15 blocks horizontally from the player at the origin and
            // targets that player.
            assertTrue(d >= 9 && d < 15, "distance " + d);
        }
        // The seed makes test:cooldown's first roll succeed, yet the message count stays at 1, so
        // a jump soon after an ambush is not rolled.
        p.teleportTo(level("test:cooldown"), 0, 64, 0, 0, 0);
        host.server.tick(70);
        assertEquals(1, p.messages.size());
    }

    @Test
    void creativePlayersNeverRollAndAFastHyperdriveOutrunsTheAmbush() {
        ServerPlayer creative = host.join("Grogu");
        creative.setGameMode(GameType.CREATIVE);
        // The seed also makes test:creative's first roll succeed, so the empty message list shows
        // that creative players are skipped, not merely unlucky.
        creative.teleportTo(level("test:creative"), 0, 64, 0, 0, 0);
        ServerPlayer p = jumpAboard("Bo", 0, ModItems.HYPERDRIVE_CLASS_05.get(), "minecraft:the_end");
        host.server.tick(70);
        assertEquals(List.of(), creative.messages);
        // The succeeding roll in the_end yields only a warning ending in the escape text, and no
        // raider spawns there.
        assertTrue(p.messages.get(0).endsWith("your Class 0.5 hyperdrive leaves them behind."), p.messages.get(0));
        assertEquals(1, p.messages.size());
        assertEquals(List.of(), raiders(level("minecraft:the_end")));
    }

    @Test
    void aJammerFoilsARollThatWouldOtherwiseSucceed() {
        // No message at all means the jammer's lower odds decided this roll; without the jammer
        // the same jump would bring the pirate warning.
        ServerPlayer p = jumpAboard("Kuiil", 40, ModItems.SENSOR_JAMMER.get(), "test:jammer4");
        host.server.tick(70);
        assertEquals(List.of(), p.messages);
    }

    @Test
    void ambushCommandBringsRaidersForOperatorsOnlyAndTheirKillersPaidInEmeralds() {
        ServerPlayer op = host.join("Mando");
        op.permissionLevel = 2;
        op.setPos(500, 64, 0);
        ServerPlayer guest = host.join("Cara");
        // A player below permission level 2 does not see the subcommand, so the dispatcher reports
        // it as unknown instead of denied.
        run(guest, "shipyard ambush true");
        assertEquals(List.of("Unknown or incomplete command: shipyard ambush true"), guest.messages);
        // The console source reports failure on standard output, so output is captured for the
        // assertion and restored right after.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console));
        host.server.getCommands().performPrefixedCommand(host.server.createCommandSourceStack(), "shipyard ambush true");
        System.setOut(out);
        assertEquals("Command failed: A player is required to run this command here", console.toString().trim());
        assertEquals(List.of(), raiders(host.level));

        // The argument chooses the faction: true spawns three Imperial Scouts and false two
        // pirates, so list indices 3 and 4 are the pirates.
        run(op, "shipyard ambush true");
        assertEquals(3, raiders(host.level).size());
        raiders(host.level).forEach(e -> assertEquals("§7Imperial Scout", e.getDisplayName().getString()));
        run(op, "shipyard ambush false");
        List<Entity> pirates = raiders(host.level).subList(3, 5);
        // Room for the bounty's emeralds and one salvaged part: the second part is dropped.
        for (int i = 2; i < 36; i++) op.getInventory().items.set(i, new ItemStack(ModItems.LASER_TURRET.get()));
        // Three Imperials at 75 and two pirates at 50 give 225 + 100 = 325. That is paid as
        // thirteen 25-credit emeralds.
        for (Entity e : raiders(host.level)) ((LivingEntity) e).hurt(host.level.damageSources().playerAttack(op), 100);
        assertEquals(3 * 75 + 2 * 50, CreditChips.total(op));
        assertTrue(op.messages.contains("§6+75 ¢ §7Imperial raider downed"));
        assertTrue(op.messages.contains("§6+50 ¢ §7Pirate bounty"));
        // Both salvaged engines are announced, though only one fits in the inventory, so there are
        // two messages and one engine.
        assertEquals(List.of("§b✦ Salvaged Ion Engine Mk1 §7from the wreckage!", "§b✦ Salvaged Ion Engine Mk1 §7from the wreckage!"),
                op.messages.stream().filter(m -> m.startsWith("§b✦ Salvaged")).toList());
        assertEquals(1, op.getInventory().items.stream().filter(s -> s.is(ModItems.ION_ENGINE_MK1.get())).count());
        assertFalse(pirates.get(0).isAlive());
    }

    @Test
    void chipsFallBackToEmeraldsChargeOnlyWhatThereIsAndDropWhatDoesNotFit() {
        ServerPlayer p = host.join("Boba");
        // With no companion, the emerald worth 25 is the only denomination.
        assertEquals(List.of(new CreditChips.Denomination(Items.EMERALD, 25)), CreditChips.denominations());
        p.getInventory().items.set(0, new ItemStack(Items.EMERALD, 3));
        // Three emeralds make 75, so a charge of 100 fails and takes nothing. A charge of 30 needs
        // two emeralds, and the 20 over is not returned, so 75 falls to 25.
        assertFalse(CreditChips.take(p, 100));
        assertEquals(75, CreditChips.total(p));
        assertTrue(CreditChips.take(p, 30));
        assertEquals(25, CreditChips.total(p));
        // In creative mode a charge reports success and removes nothing, whatever the amount.
        p.setGameMode(GameType.CREATIVE);
        assertTrue(CreditChips.take(p, 1000));
        assertEquals(25, CreditChips.total(p));

        p.setPos(0, 64, 900);
        for (int i = 1; i < 36; i++) p.getInventory().items.set(i, new ItemStack(ModItems.LASER_TURRET.get()));
        // 2500 is 100 emeralds. Slot 0 tops up from 1 to 64 (63 added), and with slots 1 to 35
        // full, the other 37 fall as item entities at the player's z of 900.
        CreditChips.give(p, 2500);
        assertEquals(64, p.getInventory().items.get(0).getCount());
        assertEquals(37, host.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity && e.getZ() == 900)
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum());
    }
}

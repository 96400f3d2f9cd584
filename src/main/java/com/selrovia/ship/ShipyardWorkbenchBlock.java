/*
 * A horizontally facing block that, on a server-side click, looks for the nearest ship around it.
 * A plain click opens the fitting menu. A sneak-click instead advances that ship's interior theme,
 * which is stored in data reached through StarWarsCompat. Either path reports to the player by
 * message when no ship is found or the menu is already taken.
 */
package com.selrovia.ship;

import com.mojang.serialization.MapCodec;
import com.selrovia.compat.StarWarsCompat;
import com.selrovia.registry.ModSounds;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Place near a parked ship and right-click to open the fitting menu.
 * Sneak-clicking cycles the nearest ship's interior theme instead.
 */
public class ShipyardWorkbenchBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<ShipyardWorkbenchBlock> CODEC = simpleCodec(ShipyardWorkbenchBlock::new);

    /** Fitting range, in blocks from the workbench. */
    public static final int RANGE = 6;

    public ShipyardWorkbenchBlock(BlockBehaviour.Properties props) {
        super(props);
        // Defaults to facing north until placement picks a direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces back toward the placing player.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    /** The nearest qualifying ship near the workbench, or null. */
    public static Entity nearestShip(Level level, BlockPos pos) {
        // The search box is the block inflated by 6, so 13 blocks wide. The distance filter then
        // keeps centres within 8 blocks (squared 64) of the block centre, which trims the box's
        // far corners. The closest match wins.
        return level.getEntities((Entity) null,
                        new AABB(pos).inflate(RANGE), ShipLoadout::isShip)
                .stream()
                .filter(e -> e.isAlive() && e.distanceToSqr(pos.getCenter()) <= 64.0)
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(pos.getCenter())))
                .orElse(null);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client reports success at once; all lookup and menu work runs on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;

        Entity ship = nearestShip(level, pos);
        if (ship == null) {
            sp.displayClientMessage(Component.literal(
                    "§cNo ship in the bay. §7Park one within " + RANGE + " blocks of the workbench."), true);
            return InteractionResult.CONSUME;
        }

        if (sp.isShiftKeyDown()) {
            customiseInterior(sp, ship);
            return InteractionResult.CONSUME;
        }
        // The sound plays before open is tried, so it is heard even when another engineer holds
        // the ship.
        level.playSound(null, pos, ModSounds.SHIP_WRENCH.get(), SoundSource.BLOCKS, 1f, 1f);
        if (!ShipyardMenu.open(sp, ship)) {
            sp.displayClientMessage(Component.literal(
                    "§eAnother engineer is already working on that ship."), true);
        }
        return InteractionResult.CONSUME;
    }

    /** Cycles the theme stored for the ship's interior slot; the change shows after re-boarding. */
    private static void customiseInterior(ServerPlayer sp, Entity ship) {
        // A slot of 0 or less means the interior has not been set up yet, so there is nothing to
        // change.
        int slot = StarWarsCompat.interiorSlot(ship);
        if (slot <= 0) {
            sp.displayClientMessage(Component.literal("§7Board this starship once to initialize its interior before customizing."), true);
            return;
        }
        // The theme is written into this tag in place before StarWarsCompat is told of the change.
        CompoundTag tag = StarWarsCompat.interiorData(sp.server, slot);
        String[] themes = {"Standard", "Smuggler Lounge", "Imperial SpecOps", "Rebel Pilot Quarters", "Mandalorian Armory"};
        String current = tag.getString("Theme");
        // An unknown or empty theme restarts at index 0, "Standard", and names match without
        // regard to case. "Imperial SpecOps" (2) moves to "Rebel Pilot Quarters" (3), and
        // "Mandalorian Armory" (4) wraps to "Standard".
        int nextIdx = 0;
        for (int i = 0; i < themes.length; i++) {
            if (themes[i].equalsIgnoreCase(current)) {
                nextIdx = (i + 1) % themes.length;
                break;
            }
        }
        String chosen = themes[nextIdx];
        tag.putString("Theme", chosen);
        StarWarsCompat.interiorChanged(sp.server);
        sp.serverLevel().playSound(null, sp.blockPosition(), ModSounds.SHIP_WRENCH.get(), SoundSource.BLOCKS, 1f, 1f);
        sp.sendSystemMessage(Component.literal("§b✦ Ship interior refitted: §f" + chosen
                + "§7 style! §8(Re-board your starship to inspect changes)"));
        StarWarsCompat.record(sp, "ship_interiors_customized", 1);
    }
}

// Stand-in for Minecraft's BlockPlaceContext: who places a block, where, and which way they face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The clicked position is always the hit block itself, whereas Minecraft's places on the neighbour
 * of the clicked face.
 */
public class BlockPlaceContext {
    private final Player player;
    private final ItemStack stack;
    private final BlockHitResult hit;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player;
        this.stack = stack;
        this.hit = hit;
    }

    public Player getPlayer() { return player; }
    public Level getLevel() { return player.level(); }
    public ItemStack getItemInHand() { return stack; }

    /** The position the block goes to. */
    public BlockPos getClickedPos() { return hit.getBlockPos(); }
    public Direction getHorizontalDirection() { return Direction.fromYRot(player.getYRot()); }
}

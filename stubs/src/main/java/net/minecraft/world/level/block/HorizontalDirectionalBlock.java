// Stand-in for Minecraft's HorizontalDirectionalBlock: a block that faces one of four directions.
package net.minecraft.world.level.block;

import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing",
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));

    protected HorizontalDirectionalBlock(Properties props) { super(props); }

    @Override
    protected abstract MapCodec<? extends HorizontalDirectionalBlock> codec();
}

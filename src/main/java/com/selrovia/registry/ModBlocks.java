/*
 * Registers the mod's one block, the shipyard workbench, built with default block properties. The
 * deferred register is keyed to the mod id, and its entry resolves only after BLOCKS has been
 * attached to the loader.
 */
package com.selrovia.registry;

import com.selrovia.SelroVia;
import com.selrovia.ship.ShipyardWorkbenchBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    private ModBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(SelroVia.MOD_ID);

    /**
     * ModItems registers the block item under this same id.
     */
    public static final DeferredBlock<ShipyardWorkbenchBlock> SHIPYARD_WORKBENCH =
            BLOCKS.register("shipyard_workbench", () -> new ShipyardWorkbenchBlock(BlockBehaviour.Properties.of()));
}

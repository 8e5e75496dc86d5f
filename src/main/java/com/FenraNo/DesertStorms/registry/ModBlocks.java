/*
 * Holds the mod's block register and its one block. BLOCKS must be registered on the mod event bus
 * before the SAND_DRIFT supplier resolves.
 */
package com.FenraNo.DesertStorms.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "desertstorms");

    /**
     * A thin carpet layer of sand that breaks almost at once, sounds like sand, does not hide
     * neighbouring faces and is destroyed rather than moved by pistons.
     */
    public static final Supplier<Block> SAND_DRIFT = BLOCKS.register("sand_drift", () -> new CarpetBlock(
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND)
                    .strength(0.08F)
                    .sound(SoundType.SAND)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY)
    ));

    private ModBlocks() {
    }
}

// Stand-in for the game's class of the same name: the built-in blocks the mod and the stand-in
// world use.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

/**
 * Builds each block from its settings alone, so every block here has strength 0 and the stone
 * sound, unlike the game, where for example stone has strength 1.5.
 */
public final class Blocks {
    public static final Block AIR = new Block(Properties.of().air());
    public static final Block STONE = solid(MapColor.STONE);
    public static final Block DIRT = solid(MapColor.DIRT);
    public static final Block COARSE_DIRT = solid(MapColor.DIRT);
    public static final Block GRASS_BLOCK = solid(MapColor.GRASS);
    public static final Block SAND = solid(MapColor.SAND);
    public static final Block RED_SAND = solid(MapColor.COLOR_ORANGE);
    public static final Block SANDSTONE = solid(MapColor.SAND);
    public static final Block RED_SANDSTONE = solid(MapColor.COLOR_ORANGE);
    public static final Block GRAVEL = solid(MapColor.STONE);
    public static final Block TERRACOTTA = solid(MapColor.COLOR_ORANGE);
    public static final Block ORANGE_TERRACOTTA = solid(MapColor.COLOR_ORANGE);
    public static final Block WHITE_TERRACOTTA = solid(MapColor.COLOR_ORANGE);
    public static final Block YELLOW_TERRACOTTA = solid(MapColor.COLOR_ORANGE);
    public static final Block BROWN_TERRACOTTA = solid(MapColor.COLOR_ORANGE);
    public static final Block RED_TERRACOTTA = solid(MapColor.COLOR_ORANGE);
    public static final Block LIGHT_GRAY_TERRACOTTA = solid(MapColor.COLOR_ORANGE);
    public static final Block OAK_PLANKS = solid(MapColor.WOOD);
    public static final Block OAK_LEAVES = new Block(Properties.of().mapColor(MapColor.PLANT).noOcclusion()).tag(BlockTags.LEAVES);
    public static final Block WATER = new Block(Properties.of().mapColor(MapColor.WATER).liquid());

    private Blocks() {
    }

    private static Block solid(MapColor color) {
        return new Block(Properties.of().mapColor(color));
    }
}

// Stand-in for the game's class of the same name: a block's map colour.
package net.minecraft.world.level.material;

/**
 * Holds only the RGB value, with no map id as the game's class has.
 */
public final class MapColor {
    public static final MapColor NONE = new MapColor(0x000000);
    public static final MapColor SAND = new MapColor(0xF7E9A3);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor DIRT = new MapColor(0x976D4D);
    public static final MapColor GRASS = new MapColor(0x7FB238);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor PLANT = new MapColor(0x007C00);
    public static final MapColor WATER = new MapColor(0x4040FF);
    public static final MapColor COLOR_ORANGE = new MapColor(0xD87F33);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}

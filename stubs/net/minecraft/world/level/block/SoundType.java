// Stand-in for the game's class of the same name: a block's step and break sounds.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRASS = new SoundType("grass");

    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

// Stand-in for the game's enum of the same name: what the camera is inside.
package net.minecraft.world.level.material;

public enum FogType {
    LAVA, WATER, POWDER_SNOW, NONE
}

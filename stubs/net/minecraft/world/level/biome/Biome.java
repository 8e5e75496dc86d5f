// Stand-in for the game's class of the same name: a biome, known here only by its holder's id.
package net.minecraft.world.level.biome;

public class Biome {
}

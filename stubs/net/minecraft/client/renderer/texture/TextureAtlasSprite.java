// Stand-in for the game's class of the same name: one named sprite of the particle atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
}

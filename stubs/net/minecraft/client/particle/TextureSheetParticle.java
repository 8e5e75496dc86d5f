// Stand-in for the game's class of the same name: a quad particle showing one sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (isAlive()) {
            setSprite(sprites.get(age, lifetime));
        }
    }

    public TextureAtlasSprite getSprite() {
        return sprite;
    }
}

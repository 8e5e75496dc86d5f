// Stand-in for the game's class of the same name: a block's settings.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float strength;
        SoundType soundType = SoundType.STONE;
        boolean canOcclude = true;
        PushReaction pushReaction = PushReaction.NORMAL;
        boolean air;
        boolean hasCollision = true;
        boolean liquid;

        public static Properties of() {
            return new Properties();
        }

        public Properties mapColor(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public Properties strength(float strength) {
            this.strength = strength;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties pushReaction(PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }

        /**
         * Also turns collision off, which the game's air() does not do; there the air block gets
         * noCollission() as a separate call.
         */
        public Properties air() {
            this.air = true;
            this.hasCollision = false;
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            return this;
        }

        /**
         * Also turns collision off, unlike the game's liquid(), which only sets the liquid flag.
         */
        public Properties liquid() {
            this.liquid = true;
            return noCollission();
        }

        public float getStrength() {
            return strength;
        }

        public PushReaction getPushReaction() {
            return pushReaction;
        }

        public boolean isAir() {
            return air;
        }

        public boolean hasCollision() {
            return hasCollision;
        }

        public boolean isLiquid() {
            return liquid;
        }
    }
}

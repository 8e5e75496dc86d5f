/*
 * Makes each of Entity's six position getters return the scrambler's fake value whenever
 * StormCoordinateScrambler.shouldSpoof accepts that entity. The check runs at the head of each
 * getter, and setting a return value cancels the real method, so the true position is never read
 * on that call. When the check fails, the getter runs normally.
 */
package com.FenraNo.DesertStorms.mixin.client;

import com.FenraNo.DesertStorms.client.StormCoordinateScrambler;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityHudCoordinateMixin {
    /**
     * The double cast through Object is how a mixin obtains its target type, since the mixin class
     * itself is not declared as an Entity.
     */
    @Inject(method = "getX()D", at = @At("HEAD"), cancellable = true)
    private void desertstorms$fakeX(CallbackInfoReturnable<Double> cir) {
        if (StormCoordinateScrambler.shouldSpoof((Entity)(Object)this)) {
            cir.setReturnValue(StormCoordinateScrambler.getFakeX());
        }
    }

    @Inject(method = "getY()D", at = @At("HEAD"), cancellable = true)
    private void desertstorms$fakeY(CallbackInfoReturnable<Double> cir) {
        if (StormCoordinateScrambler.shouldSpoof((Entity)(Object)this)) {
            cir.setReturnValue(StormCoordinateScrambler.getFakeY());
        }
    }

    @Inject(method = "getZ()D", at = @At("HEAD"), cancellable = true)
    private void desertstorms$fakeZ(CallbackInfoReturnable<Double> cir) {
        if (StormCoordinateScrambler.shouldSpoof((Entity)(Object)this)) {
            cir.setReturnValue(StormCoordinateScrambler.getFakeZ());
        }
    }

    /**
     * The block getters are spoofed separately from the double getters because callers may use
     * either; each reads its own value from the scrambler.
     */
    @Inject(method = "getBlockX()I", at = @At("HEAD"), cancellable = true)
    private void desertstorms$fakeBlockX(CallbackInfoReturnable<Integer> cir) {
        if (StormCoordinateScrambler.shouldSpoof((Entity)(Object)this)) {
            cir.setReturnValue(StormCoordinateScrambler.getFakeBlockX());
        }
    }

    @Inject(method = "getBlockY()I", at = @At("HEAD"), cancellable = true)
    private void desertstorms$fakeBlockY(CallbackInfoReturnable<Integer> cir) {
        if (StormCoordinateScrambler.shouldSpoof((Entity)(Object)this)) {
            cir.setReturnValue(StormCoordinateScrambler.getFakeBlockY());
        }
    }

    @Inject(method = "getBlockZ()I", at = @At("HEAD"), cancellable = true)
    private void desertstorms$fakeBlockZ(CallbackInfoReturnable<Integer> cir) {
        if (StormCoordinateScrambler.shouldSpoof((Entity)(Object)this)) {
            cir.setReturnValue(StormCoordinateScrambler.getFakeBlockZ());
        }
    }
}

/*
 * Calls the storm mixins' injector methods by reflection, passing in callback objects built by
 * hand, and checks what comes back against StormCoordinateScrambler's fake position. Before a
 * storm, the debug injectors must return the very list they were given. One tick after the storm
 * starts, they must return lines built from the fake coordinates instead. For the entity getter
 * mixin, wovenPlayer copies the mixin's bytecode onto a LocalPlayer subclass so its methods run
 * with a player as this. The HUD scope calls then decide whether those getters return the fake
 * value or the real one.
 */
package com.FenraNo.DesertStorms.mixin.client;

import static com.FenraNo.DesertStorms.client.StormCoordinateScrambler.*;
import static org.junit.jupiter.api.Assertions.*;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.ClientStormSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sun.misc.Unsafe;

/** Job 19: the F3 and entity coordinate mixins show the scrambler's fake position during storms. */
class StormCoordinateScramblerTest {
    @Test
    void fakeCoordinatesShowOnlyDuringStormsWithInterferenceOn() throws Exception {
        TestWorld world = TestWorld.create();
        DebugScreenOverlay overlay = TestWorld.MC.getDebugOverlay();
        // The empty anonymous subclass only exists to get an instance, which is why inject looks
        // up the injector on the superclass.
        Object debug = new DebugScreenCoordinateMixin() {};
        List<String> game = overlay.getGameInformation();
        assertSame(game, inject(debug, "scrambleGameInformation", game));

        world.startStorm();
        world.ticks(1);
        game = overlay.getGameInformation();
        List<String> shown = inject(debug, "scrambleGameInformation", game);
        int x = getFakeBlockX();
        int y = getFakeBlockY();
        int z = getFakeBlockZ();
        // Chunk and region numbers come from arithmetic shifts, so negative values round down. For
        // a fake block x of -37: -37 & 15 = 11, -37 >> 4 = -3, (-3) & 31 = 29, and -37 >> 9 = -1.
        assertEquals(List.of(String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", getFakeX(), getFakeY(), getFakeZ()),
                String.format(Locale.ROOT, "Block: %d %d %d [%d %d %d]", x, y, z, x & 15, y & 15, z & 15),
                String.format(Locale.ROOT, "Chunk: %d %d %d [%d %d in r.%d.%d.mca]", x >> 4, y >> 4, z >> 4,
                        x >> 4 & 31, z >> 4 & 31, x >> 9, z >> 9)), shown);
        List<String> system = overlay.getSystemInformation();
        // The whole system section is expected to shrink to this single line.
        assertEquals(List.of("Targeted Block: " + x + ", " + y + ", " + z),
                inject(debug, "scrambleSystemInformation", system));

        // Entity getters, woven onto the client player, are faked only in the HUD scope.
        LocalPlayer real = TestWorld.MC.player;
        LocalPlayer woven = wovenPlayer();
        try {
            // MC.player is put back in finally, so a failing assertion does not leave the woven
            // player in place for later code.
            TestWorld.MC.player = woven;
            beginHudScope();
            // The original player is no longer MC.player, so it is not spoofed even inside the HUD
            // scope.
            assertFalse(shouldSpoof(real));
            assertEquals(getFakeX(), inject(woven, "fakeX", 0.5));
            endHudScope();
            // Once the scope has ended, the getter's own value of 0.5 passes through unchanged.
            assertEquals(0.5, inject(woven, "fakeX", 0.5));
        } finally {
            TestWorld.MC.player = real;
        }

        ClientStormSettings.get().coordinateInterference = false;
        // Turning interference off makes the injector return the same list even though the storm
        // is still running.
        assertSame(system, inject(debug, "scrambleSystemInformation", system));
    }

    private static <T> T inject(Object mixin, String injector, T returned) throws Exception {
        // The callback is cancellable and starts out holding the value the game would have
        // returned. inject then returns whatever the injector left in it.
        CallbackInfoReturnable<T> cir = new CallbackInfoReturnable<>(injector, true, returned);
        Class<?> type = mixin.getClass().isAnonymousClass() ? mixin.getClass().getSuperclass() : mixin.getClass();
        Method method = type.getDeclaredMethod("desertstorms$" + injector, CallbackInfoReturnable.class);
        method.setAccessible(true);
        method.invoke(mixin, cir);
        return cir.getReturnValue();
    }

    /** EntityHudCoordinateMixin's bytes on a LocalPlayer subclass, so its (Entity) this cast holds. */
    private static LocalPlayer wovenPlayer() throws Exception {
        // Flags of 0 on both the writer and the reader copy stack sizes and frames from the class
        // file instead of recomputing them.
        ClassWriter writer = new ClassWriter(0);
        new ClassReader(EntityHudCoordinateMixin.class.getName()).accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public void visit(int version, int access, String name, String sig, String parent, String[] faces) {
                // The superclass is rewritten to LocalPlayer and the class is made public; its
                // interfaces are kept.
                super.visit(version, Opcodes.ACC_PUBLIC, name, sig, "net/minecraft/client/player/LocalPlayer", faces);
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] thrown) {
                // Constructors are dropped because they call the mixin's old superclass
                // constructor. The instance is allocated below without running any constructor.
                return name.equals("<init>") ? null : super.visitMethod(access, name, desc, sig, thrown);
            }
        }, 0);
        byte[] bytes = writer.toByteArray();
        // The parent loader is LocalPlayer's, so references in the copied bytes resolve against
        // the same classes. The null name is taken from the bytes.
        Class<?> woven = new ClassLoader(LocalPlayer.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(null, bytes, 0, bytes.length);
            }
        }.define();
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        // allocateInstance runs no constructor, so every LocalPlayer field keeps its default
        // value. Only the copied methods are safe to call on this object.
        return (LocalPlayer) ((Unsafe) unsafe.get(null)).allocateInstance(woven);
    }
}

// Stand-in for the game's class of the same name: the client options the mod reads.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }
}

// Stand-in for the game's class of the same name: one readable resource file.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

@FunctionalInterface
public interface Resource {
    InputStream open() throws IOException;
}

// Stand-in for NeoForge's enum of the same name: which side a class belongs to.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}

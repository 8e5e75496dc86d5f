// Stand-in for the game's enum of the same name: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    GOLD, YELLOW, RED, GREEN, GRAY, WHITE, BOLD, ITALIC
}

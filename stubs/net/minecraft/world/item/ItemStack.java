// Stand-in for the game's class of the same name: a count of one item.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0);

    private final String item;
    private final int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return count <= 0 || item.equals("air");
    }

    public String getItem() {
        return item;
    }
}

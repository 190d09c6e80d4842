// Stand-in for Minecraft's ItemStack: a count of one item; a count of 0 is empty.
package net.minecraft.world.item;

import java.util.function.Supplier;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean is(Supplier<? extends Item> item) {
        return !isEmpty() && this.item == item.get();
    }

    /**
     * Copying an empty stack gives a new stack here; Minecraft's returns EMPTY.
     */
    public ItemStack copy() {
        return new ItemStack(item, count);
    }
}

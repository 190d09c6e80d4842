// Stand-in for Minecraft's BlockHitResult: whether a ray met a solid block.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final Type type;

    public BlockHitResult(Type type) {
        this.type = type;
    }

    @Override
    public Type getType() {
        return type;
    }
}

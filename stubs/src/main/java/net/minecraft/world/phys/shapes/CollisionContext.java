// Stand-in for Minecraft's CollisionContext: who a collision test is for; here always nobody.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() { };
    }
}

// Stand-in for the vehicle mod's right-click procedure of the TIV2. What the vehicle mod does on a click
// is its own and no job of the add-on rests on it, so nothing happens here.
package net.mcreator.tiv.procedures;

import net.minecraft.world.entity.Entity;

public class TIV2RightclickedOnEntityProcedure {
    public static void execute(Entity entity, Entity sourceentity) {
    }
}

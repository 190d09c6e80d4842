/*
 * Estimates how enclosed a position is by casting four short block-collision rays, one toward each
 * horizontal axis direction, and returning a multiplier that shrinks for every ray that finds no
 * block.
 */
package net.fendemex.itrcpttools.util;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class DeploymentCheck {

    /**
     * Each ray starts 0.5 out and 0.55 up from pos and ends 1.0 out and 0.3 down, so it slants
     * down across the neighbouring column.
     */
    public static float canWindAffect(Vec3 pos, Level level) {
        // Only block collision shapes stop the ray; fluids are ignored and the empty collision
        // context ties no entity to the check.
        BlockHitResult pos_x = level.clip(
                new ClipContext(
                        pos.add(
                                0.5, 0.55, 0), pos.add(
                                1.0, -0.3f, 0
                        ),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        CollisionContext.empty()
                )
        );

        BlockHitResult neg_x = level.clip(
                new ClipContext(
                        pos.add(
                                -0.5, 0.55, 0), pos.add(
                                -1.0, -0.3f, 0
                        ),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        CollisionContext.empty()
                )
        );

        BlockHitResult pos_z = level.clip(
                new ClipContext(
                        pos.add(
                                0, 0.55, 0.5), pos.add(
                                0, -0.3f, 1.0
                        ),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        CollisionContext.empty()
                )
        );

        BlockHitResult neg_z = level.clip(
                new ClipContext(
                        pos.add(
                                0, 0.55, -0.5), pos.add(
                                0, -0.3f, -1.0
                        ),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        CollisionContext.empty()
                )
        );

        // A side whose ray hits something keeps its factor at 1.0.
        float check1 = 1.0f;
        float check2 = 1.0f;
        float check3 = 1.0f;
        float check4 = 1.0f;

        // Each open side multiplies the result by 0.85.
        if (pos_x.getType() == HitResult.Type.MISS) check1 = 0.85f;
        if (neg_x.getType() == HitResult.Type.MISS) check2 = 0.85f;
        if (pos_z.getType() == HitResult.Type.MISS) check3 = 0.85f;
        if (neg_z.getType() == HitResult.Type.MISS) check4 = 0.85f;

        // Ranges from 1.0 when all four rays hit to 0.85^4 ≈ 0.522 when all miss; two misses give
        // 0.85 × 0.85 = 0.7225.
        return check1 * check2 * check3 * check4;
    }
}

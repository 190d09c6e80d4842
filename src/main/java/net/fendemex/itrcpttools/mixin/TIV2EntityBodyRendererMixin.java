/*
 * Poses the TIV2 model each frame, just before the model's own setupAnim runs. It turns the turret
 * and third seat toward a chosen rider's view, and hides the anemometer attachment or tilts the
 * mast from synced angles when the vehicle is damaged. It also applies interpolated roll and pitch
 * to the body and half the roll to the wheels. The body angles set here are read by the anemometer
 * render layer to place its mast.
 */
package net.fendemex.itrcpttools.mixin;

import net.fendemex.itrcpttools.interfaces.IsTurretOccupied;
import net.mcreator.tiv.client.model.Modeltiv2neww;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(targets = {"net.mcreator.tiv.client.renderer.TIV2Renderer$AnimatedModel"})
public abstract class TIV2EntityBodyRendererMixin extends Modeltiv2neww<TIV2Entity> {

    @Shadow @Final private ModelPart root;

    final ResourceLocation LAYER_TEXTURE2 = ResourceLocation.parse("tornado_intercept:textures/entities/tiv2newtexture.png");

    public TIV2EntityBodyRendererMixin(ModelPart root) {
        super(root);
    }

    @Inject(method = "setupAnim(Lnet/mcreator/tiv/entity/TIV2Entity;FFFFF)V", at = @At(value = "INVOKE", target = "Lnet/mcreator/tiv/client/model/Modeltiv2neww;setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V", shift = At.Shift.BEFORE), locals = LocalCapture.CAPTURE_FAILHARD, cancellable = true)
    private void poseBody(TIV2Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (entity instanceof TIV2Entity tiv2Entity) {
            // This partial tick interpolates between the previous and current smoothed angles
            // below.
            float partialTicks = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
            if (!tiv2Entity.getPassengers().isEmpty()) {
                // Picks the rider whose view steers the turret. With one or two passengers it is
                // the last one; with three or more it is the third, or the second when seats are
                // switched. For example, four riders with seats unswitched give index 2.
                int passengerNumber = tiv2Entity.getPassengers().size();
                if (passengerNumber > 2 && tiv2Entity.getEntityData().get(TIV2Entity.DATA_isSeatSwitched)) {
                    passengerNumber = 2;
                } else if (passengerNumber>2) {
                    passengerNumber = 3;
                }
                if (tiv2Entity.getPassengers().get(passengerNumber - 1) instanceof Player player) {
                    if (tiv2Entity instanceof IsTurretOccupied turretOccupied && turretOccupied.turretOccupied()) {
                        // The turret and third seat take the rider's yaw relative to the vehicle,
                        // so a rider looking 30° off the hull's heading turns them by 30°.
                        this.turret.yRot = (float) Math.toRadians(player.getViewYRot(partialTicks) - tiv2Entity.getViewYRot(partialTicks));
                        this.thirdseat.yRot = (float) Math.toRadians(player.getViewYRot(partialTicks) - tiv2Entity.getViewYRot(partialTicks));

                        this.thirdseatpad.y -= 9.6f;
                    }
                } else {
                    // A non-player in the chosen seat centres the turret.
                    this.turret.yRot = 0;
                }
            }

            // A damaged vehicle hides the attachment, and the mast takes its angles, in degrees,
            // from synced entity data.
            if (tiv2Entity.getEntityData().get(TIV2Entity.DATA_tivDamaged) != 0) {
                anemometer_attach.visible = false;
                anemo_mast.zRot = (float) Math.toRadians(tiv2Entity.getEntityData().get(TIV2Entity.DATA_mastZang));
                anemo_mast.xRot = (float) Math.toRadians(tiv2Entity.getEntityData().get(TIV2Entity.DATA_mastXang));
            } else {
                anemometer_attach.visible = true;
            }

            float lerpPitchAngle = Mth.lerp(partialTicks, tiv2Entity.prevSmoothPitchAngle, tiv2Entity.smoothPitchAngle);
            float lerpRollAngle = Mth.lerp(partialTicks, tiv2Entity.prevSmoothRollAngle, tiv2Entity.smoothRollAngle);

            body.zRot = (float) Math.toRadians(lerpRollAngle);
            body.xRot = (float) Math.toRadians(lerpPitchAngle);


            // The wheels lean half as far as rollAngle, so a roll of 10 gives them 5°.
            frontwheels.zRot = (float) Math.toRadians(tiv2Entity.rollAngle / 2f);
            backwheels.zRot = (float) Math.toRadians(tiv2Entity.rollAngle / 2f);

        }
    }
}

/*
 * Poses the vehicle's body model each frame by injecting into the animated model's setupAnim just
 * before it calls Modeldom3.setupAnim. A nonzero damage value in synced entity data hides the
 * anemometer attachment and tilts the mast from two synced angles; otherwise the attachment shows.
 * Body pitch and roll then come from smoothed, frame-interpolated angles, and both wheel sets tilt
 * by half the raw roll. All angles are converted from degrees to radians.
 */
package net.fendemex.itrcpttools.mixin;

import net.mcreator.tiv.client.model.Modeldom3;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(targets = "net.mcreator.tiv.client.renderer.Dominator3Renderer$AnimatedModel")
public abstract class Dominator3EntityBodyRendererMixin extends Modeldom3<Dominator3Entity> {
	@Shadow @Final private ModelPart root;
	final ResourceLocation LAYER_TEXTURE2 = ResourceLocation.parse("tornado_intercept:textures/entities/tiv2newtexture.png");

	public Dominator3EntityBodyRendererMixin(ModelPart root) {
		super(root);
	}


	@Inject(
			method = {"setupAnim(Lnet/mcreator/tiv/entity/Dominator3Entity;FFFFF)V"},
			at = {@At(value = "INVOKE", target = "Lnet/mcreator/tiv/client/model/Modeldom3;setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V",shift = At.Shift.BEFORE)},
			locals = LocalCapture.CAPTURE_FAILHARD,
			cancellable = true
	)

	private void poseBody(Dominator3Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
		if(entity.getEntityData().get(Dominator3Entity.DATA_domDamaged) != 0) {
			this.anemometerattach.visible=false;
			this.anemometermast.zRot = (float)Math.toRadians(entity.getEntityData().get(Dominator3Entity.DATA_mastZang));
			this.anemometermast.xRot = (float)Math.toRadians(entity.getEntityData().get(Dominator3Entity.DATA_mastXang));
		}else{
			// Visibility is a field kept between frames, so it must be set again here for a
			// repaired vehicle to show the attachment.
			this.anemometerattach.visible=true;
		}
		//other rotation
		float partialTicks = Minecraft.getInstance().getTimer().
				getGameTimeDeltaPartialTick(true);
		// Interpolates by the elapsed fraction of the tick: previous 4 and current 6 degrees at
		// partialTicks 0.5 give 5 degrees.
		float lerpedPitchAngle = Mth.lerp(partialTicks, entity.prevSmoothPitchAngle, entity.smoothPitchAngle);
		float lerpedRollAngle = Mth.lerp(partialTicks, entity.prevSmoothRollAngle, entity.smoothRollAngle);
		this.double_body.zRot = (float)Math.toRadians(lerpedRollAngle);
		this.double_body.xRot = (float)Math.toRadians(lerpedPitchAngle);

		// Uses the unsmoothed rollAngle halved: 10 degrees gives 5, about 0.087 radians.
		this.front_wheels.zRot = (float)Math.toRadians(entity.rollAngle/2);
		this.back_wheels.zRot = (float)Math.toRadians(entity.rollAngle/2);

	}
}

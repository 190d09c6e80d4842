/*
 * Poses the anemometer layer of the TIV2 renderer just before it draws. The rotor spins with the
 * interpolated smoothAngle, and the nacelle turns to vaneAngle relative to the vehicle's yaw. The
 * mast is placed on the body's anemometer attachment point after applying the body's roll and
 * pitch, which the body model mixin sets in setupAnim. The body's height is also written back to
 * the entity as bodyY.
 */
package net.fendemex.itrcpttools.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.tiv.client.model.Modelanemometer;
import net.mcreator.tiv.client.model.Modeltiv2neww;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(targets = {"net.mcreator.tiv.client.renderer.TIV2Renderer$1"})
public abstract class TIV2EntityRendererMixin extends RenderLayer<TIV2Entity, Modeltiv2neww<TIV2Entity>> {

    @Shadow @Final private EntityModel LAYER_MODEL;

    final ResourceLocation LAYER_TEXTURE2 = ResourceLocation.parse("tornado_intercept:textures/entities/tiv2newtexture.png");

    public TIV2EntityRendererMixin(RenderLayerParent<TIV2Entity, Modeltiv2neww<TIV2Entity>> renderer) {
        super(renderer);
    }


    @Inject(method = "render (Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/mcreator/tiv/entity/TIV2Entity;FFFFFF)V", at = @At(value = "INVOKE", target = "net/minecraft/client/model/EntityModel.renderToBuffer (Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;II)V", shift = At.Shift.BEFORE), locals = LocalCapture.CAPTURE_FAILHARD, cancellable = true)
    private void poseAnemometer(PoseStack poseStack, MultiBufferSource bufferSource, int light, TIV2Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        EntityModel model = this.LAYER_MODEL;
        Modeltiv2neww parentModel = getParentModel();
        ((Modelanemometer) model).mast.getAllParts().forEach(ModelPart::resetPose);
        if (entity instanceof TIV2Entity tiv2Entity) {
            float lerpAngle = Mth.lerp(partialTicks, tiv2Entity.prevSmoothAngle, tiv2Entity.smoothAngle);
            ((Modelanemometer) model).rotor.xRot = -(float) Math.toRadians(lerpAngle);

            ((Modelanemometer) model).nacelle.yRot = (float) Math.toRadians(tiv2Entity.vaneAngle - 90 - tiv2Entity.getYRot());

            // Mast follows the anemometer attachment point on the tilted body
            ModelPart mast = ((Modelanemometer) model).mast;
            ModelPart attachPoint = parentModel.anemometer_attach;
            ModelPart body = parentModel.body;

            // This matches the body mixin, which hides anemometer_attach whenever tivDamaged is
            // not 0.
            mast.visible = tiv2Entity.getEntityData().get(TIV2Entity.DATA_tivDamaged) == 0;

            // Rotates the attachment point by the body's roll (zRot) and pitch (xRot), in radians.
            // With both at zero, the mast lands at (-attach.x, attach.y + body.y, attach.z).
            mast.y = (float) ((Math.cos(body.zRot) * Math.cos(body.xRot) * attachPoint.y) + (Math.sin(-body.xRot) * attachPoint.z) + (Math.sin(-body.zRot) * attachPoint.x));
            mast.y += body.y;

            mast.x = (float) (-Math.sin(body.zRot) * attachPoint.y - Math.cos(body.zRot) * attachPoint.x);

            mast.z = (float) (Math.cos(body.xRot) * attachPoint.z + Math.sin(body.xRot) * attachPoint.y);

            // A body.y of 24 stores 0, and 28 stores 4.
            tiv2Entity.bodyY = body.y-24f;

            // Copying the body's angles tilts the mast along with the body.
            mast.zRot = body.zRot;
            mast.xRot = body.xRot;
        }
    }
}

package net.fendemex.itrcpttools.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.tiv.client.model.Modelanemometer;
import net.mcreator.tiv.client.model.Modeldom3;
import net.mcreator.tiv.entity.Dominator3Entity;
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

/**
 * Positions and animates the anemometer layer so it follows the tilted Dominator 3 body. This
 * happens just before the layer model is drawn.
 */
@Mixin(targets = "net.mcreator.tiv.client.renderer.Dominator3Renderer$1")
public abstract class Dominator3EntityRendererMixin extends RenderLayer<Dominator3Entity, Modeldom3<Dominator3Entity>> {
    @Shadow @Final private EntityModel LAYER_MODEL;
    final ResourceLocation LAYER_TEXTURE2 = ResourceLocation.parse("tornado_intercept:textures/entities/stupiddom3texture.png");

    public Dominator3EntityRendererMixin(RenderLayerParent<Dominator3Entity, Modeldom3<Dominator3Entity>> renderer) {
        super(renderer);
    }
    @Inject(method = {"render (Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/mcreator/tiv/entity/Dominator3Entity;FFFFFF)V"},
            at = {@At(value = "INVOKE", target = "net/minecraft/client/model/EntityModel.renderToBuffer (Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;II)V", shift = At.Shift.BEFORE)},
            locals = LocalCapture.CAPTURE_FAILHARD,
            cancellable = true
    )
    private void poseAnemometer(PoseStack poseStack, MultiBufferSource bufferSource, int light, Dominator3Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        EntityModel model = LAYER_MODEL;
        Modeldom3 parentModel = this.getParentModel();
        ((Modelanemometer) model).mast.getAllParts().forEach(ModelPart::resetPose);
        ModelPart mast = ((Modelanemometer) model).mast;
        ModelPart attachPoint= parentModel.anemometerattach;
        //get the body part so the mast follows its tilt
        ModelPart body = parentModel.double_body;

        //hide the mast when the vehicle is damaged
        // Set on every draw, so the mast shows again after a repair: the pose reset does not
        // restore visibility, and the layer model is shared by every Dominator 3.
        mast.visible=entity.getEntityData().get(Dominator3Entity.DATA_domDamaged) == 0;

        //move the mast to where the anemometer attachment is on the tilted body
        mast.y=(float)(Math.cos(body.zRot)*Math.cos(body.xRot)*attachPoint.y+Math.sin(-body.xRot)*attachPoint.z+Math.sin(-body.zRot)*attachPoint.x);
        //add the body height offset
        mast.y=mast.y+body.y;
        // This is the sideways offset of the attach point under roll. The x sign is flipped, and
        // with zero roll the result is -attachPoint.x.
        mast.x=(float)(-Math.sin(body.zRot)*attachPoint.y-Math.cos(body.zRot)*attachPoint.x);
        // This is the forward offset under pitch. With zero pitch the result is attachPoint.z.
        mast.z=(float)(Math.cos(body.xRot)*attachPoint.z+Math.sin(body.xRot)*attachPoint.y);

        //rotate the mast itself along with the body
        mast.zRot = body.zRot;
        // Copying the body's rotation after positioning keeps the mast parallel to the tilted
        // body.
        mast.xRot = body.xRot;
        // This check always passes for the declared parameter type. It only scopes the
        // entity-specific animation.
        if (entity instanceof Dominator3Entity) {
            //spin the rotor and turn the vane
            float lerpAngle = Mth.lerp(partialTicks, entity.prevSmoothAngle, entity.smoothAngle);
            ((Modelanemometer) this.LAYER_MODEL).rotor.xRot = -(float)Math.toRadians(lerpAngle);
            ((Modelanemometer) this.LAYER_MODEL).nacelle.yRot = (float)Math.toRadians((entity.vaneAngle - 90.0F) - entity.getYRot());
            //store the body height on the entity
            entity.bodyY=body.y-24;
        }

    }

}

/*
 * Hooks into the fifth anonymous render layer of the TIV2 entity renderer, running a callback
 * inside its render method just before the model is drawn to the vertex buffer. Extending
 * RenderLayer with the same generic types lets the mixin compile against its target's parent type.
 */
package net.fendemex.itrcpttools.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.tiv.client.model.Modeltiv2neww;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

/**
 * The target is named by string because an anonymous inner class has no class literal.
 */
@Mixin(targets = "net.mcreator.tiv.client.renderer.TIV2Renderer$5")
public abstract class TIV2EntityRenderer5Mixin extends RenderLayer<TIV2Entity, Modeltiv2neww<TIV2Entity>> {
    final ResourceLocation LAYER_TEXTURE2 = ResourceLocation.parse("tornado_intercept:textures/entities/tiv2newtexture.png");

    /**
     * Java requires this constructor because RenderLayer takes a parent argument, which is passed
     * straight through.
     */
    public TIV2EntityRenderer5Mixin(RenderLayerParent<TIV2Entity, Modeltiv2neww<TIV2Entity>> parent) {
        super(parent);
    }

    /**
     * CAPTURE_FAILHARD makes mixin application fail if the target's locals don't match, and
     * cancellable lets the handler stop render before renderToBuffer runs.
     */
    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/mcreator/tiv/entity/TIV2Entity;FFFFFF)V", at = @At(value = "INVOKE", target = "Lnet/mcreator/tiv/client/model/Modeltiv2neww;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;II)V", shift = At.Shift.BEFORE), locals = LocalCapture.CAPTURE_FAILHARD, cancellable = true)
    private void beforeRenderToBuffer(PoseStack poseStack, MultiBufferSource buffer, int packedLight, TIV2Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
    }
}

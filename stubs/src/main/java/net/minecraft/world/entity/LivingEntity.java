// Stand-in for Minecraft's LivingEntity: health and damage (through NeoForge's LivingIncomingDamageEvent),
// body rotation, mob effects, attributes and fall damage.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    /**
     * Every living entity starts at 20 here; Minecraft's uses the max health attribute, 10 for a
     * pig.
     */
    private float health = 20;
    private final Set<MobEffect> effects = new HashSet<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || fireImmune() && source.isFire()) return false;
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)).isCanceled()) return false;
        health -= amount;
        // Removed at once here, without Minecraft's hurt cooldown, armor or death animation.
        if (health <= 0) remove();
        return true;
    }

    public boolean addEffect(MobEffectInstance instance) {
        return effects.add(instance.effect().get());
    }

    public boolean hasEffect(Supplier<MobEffect> effect) {
        return effects.contains(effect.get());
    }

    public boolean removeEffect(Supplier<MobEffect> effect) {
        return effects.remove(effect.get());
    }

    public double getAttributeValue(Attributes attribute) {
        // Always the base value; modifiers are ignored.
        return attribute.defaultValue;
    }

    protected int calculateFallDamage(float fallDistance, float damageMultiplier) {
        float fallBeyondSafe = fallDistance - (float) getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        return Mth.ceil(fallBeyondSafe * damageMultiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
    }

    /** What a landing does: the fall's damage, if any, is dealt. */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        int damage = calculateFallDamage(fallDistance, multiplier);
        return damage > 0 && hurt(source, damage);
    }
}

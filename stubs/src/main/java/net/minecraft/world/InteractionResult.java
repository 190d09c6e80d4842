// Stand-in for Minecraft's InteractionResult: what an interaction answered.
package net.minecraft.world;

public enum InteractionResult { PASS, FAIL }

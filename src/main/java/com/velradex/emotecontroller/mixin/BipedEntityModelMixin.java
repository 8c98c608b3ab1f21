/*
 * Adjusts the biped model after setAngles for entities that CpmBridge.hasCpmModel does not flag,
 * and adjusts it again at the start of render. afterSetAngles records per-model flags, the clamped
 * head yaw and bend, and the entity's HatPhysics.State. It steps that state's roll and pitch
 * springs only when entity.field_6012 changes. beforeRender reads those fields, so it depends on
 * setAngles having just run for the entity being drawn. On a class_591 model it copies the base
 * part transforms onto the outer layers, adds yaw and pitch compensation, and moves field_3394 by
 * the interpolated spring values.
 */
package com.velradex.emotecontroller.mixin;

import com.velradex.emotecontroller.api.CpmBridge;
import com.velradex.emotecontroller.api.EmotecraftAPI;
import com.velradex.emotecontroller.api.HatPhysics;
import com.velradex.emotecontroller.debug.MixinDiagnostics;
import com.velradex.emotecontroller.debug.RotationDebugTuning;
import com.velradex.emotecontroller.ext.AttackAnimationPlayer;

import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_572.class, priority = 1500)
public class BipedEntityModelMixin {

	@Shadow public class_630 field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397;
	@Shadow public boolean field_3400;

	/**
	 * Converts degrees to radians by multiplication; for example, 90 * DEG is about 1.5708.
	 */
	@Unique private static final float DEG = (float) (Math.PI / 180f);

	/**
	 * The springs step once per entity tick, so each step is treated as one twentieth of a second.
	 */
	@Unique private static final float TICK_DT = 1f / 20f;

	/**
	 * Roll spring settings passed to HatPhysics.spring. ROLL_IMPULSE turns a per-tick yaw change
	 * in radians into roll velocity. ROLL_MAX caps the roll position in either direction.
	 */
	@Unique private static final float ROLL_FREQ     = 2.0f;
	@Unique private static final float ROLL_HALFLIFE = 0.25f;
	@Unique private static final float ROLL_IMPULSE  = 12.0f;
	@Unique private static final float ROLL_MAX      = 0.07f;

	/**
	 * Pitch spring settings, used the same way as the roll ones. PITCH_MAX caps the position at
	 * ±0.03.
	 */
	@Unique private static final float PITCH_FREQ     = 2.5f;
	@Unique private static final float PITCH_HALFLIFE = 0.2f;
	@Unique private static final float PITCH_MAX      = 0.03f;

	/**
	 * Kicks added to pitchVel for rising, falling, landing and leaving the ground. The landing
	 * kick is scaled by the previous tick's downward speed.
	 */
	@Unique private static final float IMP_JUMP_UP    = 0.1f;
	@Unique private static final float IMP_FALL       = 0.06f;
	@Unique private static final float IMP_LAND       = 0.5f;
	@Unique private static final float IMP_JUMP_START = 0.12f;

	/**
	 * SWING_LEVER scales spring position into a pivot shift of field_3394. TILT_FACTOR scales it
	 * into an added rotation.
	 */
	@Unique private static final float SWING_LEVER  = 5.0f;
	@Unique private static final float TILT_FACTOR  = 0.15f;

	/**
	 * State of the entity seen by the last afterSetAngles call. It is null before the first call
	 * and after a CpmBridge-flagged entity, and beforeRender skips the hat offsets while it is
	 * null.
	 */
	@Unique private HatPhysics.State current;
	@Unique private int lastEntityId = -1;
	/**
	 * These flags describe only the entity from the most recent setAngles call. beforeRender uses
	 * them to choose its branches.
	 */
	@Unique private boolean lastEntityWasCpm = false;
	@Unique private boolean lastEntityWasVanilla = false;
	@Unique private boolean lastEntityHatPhysicsDisabled = false;
	/**
	 * Head yaw clamped in degrees and then converted to radians, plus a pitch-based bend. Both are
	 * zero for CpmBridge-flagged and vanilla entities, which cancels the outer-layer compensation
	 * in beforeRender.
	 */
	@Unique private float savedRelYawRad = 0f;
	@Unique private float savedBodyBendRadModifier = 0f;

	@Inject(method = "setAngles(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("RETURN"))
	private <T extends class_1309> void afterSetAngles(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
		MixinDiagnostics.setAnglesHits++;
		// For a CpmBridge-flagged player every saved value is cleared and the method returns.
		// beforeRender then returns at its first check and never reuses values left by an earlier
		// entity.
		if (entity instanceof class_742 clientPlayer
				&& CpmBridge.hasCpmModel(clientPlayer.method_5667())) {
			lastEntityWasCpm = true;
			lastEntityWasVanilla = false;
			lastEntityHatPhysicsDisabled = false;
			savedRelYawRad = 0f;
			savedBodyBendRadModifier = 0f;
			current = null;
			return;
		}
		lastEntityWasCpm = false;
		// This can be true only for class_742 entities; for any other entity it is false.
		lastEntityHatPhysicsDisabled = (entity instanceof class_742 clientPlayer)
				&& EmotecraftAPI.isDisableHatPhysics(clientPlayer.method_5667());
		// Only an AttackAnimationPlayer without a custom base animation counts as vanilla. Every
		// other entity takes the non-vanilla branches.
		boolean isVanilla = (entity instanceof AttackAnimationPlayer player)
				&& !player.votiveemotes$hasCustomBaseAnimation();
		lastEntityWasVanilla = isVanilla;

		// Reset the vanilla sneaking offsets when a custom animation drives the model
		MixinDiagnostics.lastBodyYawBefore = field_3391.field_3675;
		if (field_3400 && !isVanilla) {
			field_3391.field_3654 = 0.0f;
			field_3398.field_3656 = 0.0f;
			field_3391.field_3656 = 0.0f;
			field_3401.field_3657 = -5.0f;
			field_3401.field_3656 = 2.0f;
			field_3401.field_3655 = 0.0f;
			field_27433.field_3657 = 5.0f;
			field_27433.field_3656 = 2.0f;
			field_27433.field_3655 = 0.0f;
			field_3392.field_3657 = -1.9f;
			field_3392.field_3656 = 12.0f;
			field_3392.field_3655 = 0.0f;
			field_3397.field_3657 = 1.9f;
			field_3397.field_3656 = 12.0f;
			field_3397.field_3655 = 0.0f;
		}
		MixinDiagnostics.lastBodyYawAfter = field_3391.field_3675;
		MixinDiagnostics.lastBodyYawDelta = MixinDiagnostics.lastBodyYawAfter - MixinDiagnostics.lastBodyYawBefore;

		// Clamps field_3398's pitch to ±MAX_HEAD_PITCH converted to radians; if that limit were
		// 60, the bounds would be about ±1.047.
		float maxHeadPitchRad = RotationDebugTuning.MAX_HEAD_PITCH * DEG;
		field_3398.field_3654 = class_3532.method_15363(field_3398.field_3654, -maxHeadPitchRad, maxHeadPitchRad);

		// Yaw is clamped in degrees before conversion, but the bend is converted and scaled before
		// clamping. So MAX_YAW is in degrees and MAX_BEND in radians. For example, headYaw 50 with
		// MAX_YAW 30 gives 30 * DEG ≈ 0.524.
		savedRelYawRad       =  class_3532.method_15363(headYaw,   -RotationDebugTuning.MAX_YAW,  RotationDebugTuning.MAX_YAW)  * DEG;
		savedBodyBendRadModifier = class_3532.method_15363(headPitch * DEG * RotationDebugTuning.LIMBS_BEND, -RotationDebugTuning.MAX_BEND, RotationDebugTuning.MAX_BEND);

		if (entity instanceof AttackAnimationPlayer player && !player.votiveemotes$hasCustomBaseAnimation()) {
			savedRelYawRad          = 0f;
			savedBodyBendRadModifier      = 0f;
		}

		lastEntityId = entity.method_5628();
		HatPhysics.State state = HatPhysics.getState(entity.method_5628());
		current = state;

		// Subtracting the age from animationProgress gives the fraction beforeRender uses for
		// interpolation; 105.4 and age 105 give 0.4. A result outside [0,1] keeps the previous
		// tickDelta.
		float td = animationProgress - entity.field_6012;
		if (td >= 0f && td <= 1f) state.tickDelta = td;

		// On the first sighting the yaw and age are only seeded, so the first yawDelta is measured
		// from a real previous yaw instead of zero.
		if (state.lastAge == -1) {
			state.prevWorldYaw = entity.field_6241;
			state.lastAge = entity.field_6012;
			return;
		}

		// Advance the hat springs once per entity tick
		if (entity.field_6012 != state.lastAge) {
			state.lastAge = entity.field_6012;
			state.lastUsedAge = entity.field_6012;

			float velY = (float) entity.method_18798().field_1351;
			boolean onGround = entity.method_24828();

			float worldYaw = entity.field_6241;
			// Yaw change since the previous stepped tick, in radians. The current yaw is stored
			// for the next comparison.
			float yawDelta = class_3532.method_15393(worldYaw - state.prevWorldYaw) * DEG;
			state.prevWorldYaw = worldYaw;

			// The pre-step positions are kept so beforeRender can blend between the last tick and
			// this one.
			state.prevRollPos = state.rollPos; state.prevPitchPos = state.pitchPos;

			// Turning pushes the roll the opposite way; a yawDelta of 0.1 rad adds -1.2 to
			// rollVel.
			state.rollVel += -yawDelta * ROLL_IMPULSE;
			// HatPhysics.buf carries position and velocity into spring. The updated values are
			// read back from the same array.
			float[] buf = HatPhysics.buf();
			buf[0] = state.rollPos; buf[1] = state.rollVel;
			HatPhysics.spring(buf, 0f, ROLL_FREQ, ROLL_HALFLIFE, TICK_DT);
			state.rollPos = buf[0]; state.rollVel = buf[1];
			// Hitting the cap pins the position and keeps 30% of the velocity; rollPos 0.09
			// becomes 0.07, and rollVel 2.0 becomes 0.6.
			if (Math.abs(state.rollPos) > ROLL_MAX) {
				state.rollPos = Math.signum(state.rollPos) * ROLL_MAX;
				state.rollVel *= 0.3f;
			}

			if (!onGround && velY > 0.2f) state.pitchVel += IMP_JUMP_UP;
			if (!onGround && velY < -0.2f) state.pitchVel -= IMP_FALL;
			// The landing kick uses the previous tick's fall speed and is capped at 1.0. prevVelY
			// -0.8 adds 0.4, while -3.0 adds min(1.5, 1.0) = 1.0.
			if (onGround && state.wasInAir && state.prevVelY < -0.15f) {
				state.pitchVel += Math.min(Math.abs(state.prevVelY) * IMP_LAND, 1.0f);
			}
			// On a takeoff tick with velY 0.4, both the rising kick (+0.1) and this one (-0.12)
			// apply, for a net change of -0.02.
			if (!onGround && state.wasOnGround && velY > 0.3f) state.pitchVel -= IMP_JUMP_START;

			buf[0] = state.pitchPos; buf[1] = state.pitchVel;
			HatPhysics.spring(buf, 0f, PITCH_FREQ, PITCH_HALFLIFE, TICK_DT);
			state.pitchPos = buf[0]; state.pitchVel = buf[1];
			if (Math.abs(state.pitchPos) > PITCH_MAX) {
				state.pitchPos = Math.signum(state.pitchPos) * PITCH_MAX;
				state.pitchVel *= 0.3f;
			}

			// These are stored for the next stepped tick's landing and takeoff checks.
			state.wasInAir = !onGround;
			state.wasOnGround = onGround;
			state.prevVelY = velY;

			HatPhysics.cleanup(entity.field_6012);
		}

	}

	@Inject(method = "render(Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumer;III)V", at = @At("HEAD"))
	private void beforeRender(class_4587 poseStack, class_4588 buffer, int packedLight, int packedOverlay, int color, CallbackInfo ci) {
		// Returns at once for a CpmBridge-flagged entity or a model that is not a class_591.
		if (lastEntityWasCpm) return;
		if (!((Object) this instanceof class_591<?>)) return;
		// Moves the seven parts' field_3656 by -2.0 when field_3400 is set and the entity is not
		// vanilla. This pairs with the fixed pivots written in afterSetAngles.
		if (field_3400 && !lastEntityWasVanilla) {
			if ((Object) this instanceof class_591<?> pm) {
				float raise = -2.0f;
				this.field_3398.field_3656 += raise;
				this.field_3391.field_3656 += raise;
				this.field_3392.field_3656 += raise;
				this.field_3397.field_3656 += raise;
				this.field_3401.field_3656 += raise;
				this.field_27433.field_3656 += raise;
				pm.field_3394.field_3656 += raise;
			}
		}

		// Clamps field_3398's pitch again, then copies its rotation and pivot into field_3394, so
		// the hat offsets below start from field_3398's pose.
		float maxHeadPitchRad = RotationDebugTuning.MAX_HEAD_PITCH * DEG;
		this.field_3398.field_3654 = class_3532.method_15363(this.field_3398.field_3654, -maxHeadPitchRad, maxHeadPitchRad);
		this.field_3394.field_3675 = this.field_3398.field_3675;
		this.field_3394.field_3654 = this.field_3398.field_3654;
		this.field_3394.field_3674 = this.field_3398.field_3674;
		this.field_3394.field_3657 = this.field_3398.field_3657;
		this.field_3394.field_3656 = this.field_3398.field_3656;
		this.field_3394.field_3655 = this.field_3398.field_3655;

		if ((Object) this instanceof class_591<?> pm) {
			// Mirrors the five base parts onto the class_591 layers before the compensation is
			// added on top.
			copyTransformNoBend(pm.field_3483, this.field_3391);
			copyTransformNoBend(pm.field_3486, this.field_3401);
			copyTransformNoBend(pm.field_3484, this.field_27433);
			copyTransformNoBend(pm.field_3479, this.field_3392);
			copyTransformNoBend(pm.field_3482, this.field_3397);

			// With savedRelYawRad 0.5 and LIMBS_FOLLOW 0.4, torsoYawLib is 0.2. The jacket turns
			// by +0.2 times its factor, and the sleeves by -0.2 times theirs.
			float torsoYawLib = savedRelYawRad * RotationDebugTuning.LIMBS_FOLLOW;
			pm.field_3483.field_3675 += torsoYawLib * RotationDebugTuning.OUTER_JACKET_YAW_COMP;
			pm.field_3483.field_3654 += savedBodyBendRadModifier * RotationDebugTuning.OUTER_JACKET_PITCH_COMP;
			float sleevesDelta  = -torsoYawLib * RotationDebugTuning.OUTER_SLEEVES_YAW_COMP;
			pm.field_3486.field_3675 += sleevesDelta;
			pm.field_3484.field_3675 += sleevesDelta;
			float pantsDelta   = -torsoYawLib * RotationDebugTuning.OUTER_PANTS_YAW_COMP;
			// Only one pants layer turns, chosen by the sign of torsoYawLib. At exactly zero,
			// neither turns.
			if (torsoYawLib > 0) {
				pm.field_3479.field_3675 += pantsDelta;
			} else if (torsoYawLib < 0) {
				pm.field_3482.field_3675 += pantsDelta;
			}
		}

		// Offset and tilt the hat layer by the interpolated spring state
		if (current != null && !lastEntityHatPhysicsDisabled) {
			// Blends between the previous and current spring positions; prev 0.02, current 0.04
			// and td 0.5 give 0.03. That roll shifts field_3657 by -0.15 and adds 0.0045 to
			// field_3674.
			float td = current.tickDelta;
			float physRoll  = class_3532.method_16439(td, current.prevRollPos, current.rollPos);
			float physPitch = class_3532.method_16439(td, current.prevPitchPos, current.pitchPos);
			field_3394.field_3657 += physRoll  * -SWING_LEVER;
			field_3394.field_3655 += physPitch * SWING_LEVER;
			field_3394.field_3674 += physRoll  * TILT_FACTOR;
			field_3394.field_3654 += physPitch * TILT_FACTOR;
		}
	}

	@Unique
	private static void copyTransformNoBend(class_630 dst, class_630 src) {
		dst.field_3657 = src.field_3657;
		dst.field_3656 = src.field_3656;
		dst.field_3655 = src.field_3655;
		dst.field_3654 = src.field_3654;
		dst.field_3675 = src.field_3675;
		dst.field_3674 = src.field_3674;
		dst.field_37938 = src.field_37938;
		dst.field_37939 = src.field_37939;
		dst.field_37940 = src.field_37940;
	}

}

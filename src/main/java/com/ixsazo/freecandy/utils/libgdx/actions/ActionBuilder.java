/*
 * Static factories that compose libGDX scene2d actions into ready-made tweens: pulses, shakes,
 * floats, wobbles, a jump and fades. Each call builds a new action tree from the Actions helpers
 * and this package's MoveByX and MoveByY. In the pulse, shake, float and wobble builders, paired
 * relative steps cancel, so scale, rotation or position ends where it started.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public final class ActionBuilder {

    /**
     * Scales up by amount over half the duration, then down by the same amount; for example,
     * amount 0.1 with duration 1 gives +0.1 over 0.5 s, then -0.1 over 0.5 s.
     */
    public static Action breathing(float amount, float duration) {
        final float d = duration / 2;
        return sequence(
            scaleBy(amount, amount, d),
            scaleBy(-amount, -amount, d)
        );
    }

    /**
     * Loops forever: waits interval, then rotates -a, +2a, -a twice. The steps last d, 2d, d, d,
     * 2d, d, which sums to 8d = shakeDuration, so each cycle takes interval + shakeDuration and
     * ends at the starting angle.
     */
    public static Action casualShake(float interval, float amount, float shakeDuration) {
        final float d = shakeDuration / 8;
        return forever(
            delay(interval,
                    sequence(
                            rotateBy(-amount, d),
                            rotateBy(2 * amount, 2 * d),
                            rotateBy(-amount, d),
                            rotateBy(-amount, d),
                            rotateBy(2 * amount, 2 * d),
                            rotateBy(-amount, d)
                    )
            )
        );
    }

    /**
     * Swings +amount, -2*amount, +amount over d, 2d, d, so every leg moves at the same speed and
     * one cycle lasts movementDuration.
     */
    public static Action floatingX(float amount, float movementDuration) {
        final float d = movementDuration / 4;
        return Actions.forever(
                Actions.sequence(
                    MoveByX.obtain(amount, d),
                    MoveByX.obtain(-2 * amount, 2 * d),
                    MoveByX.obtain(amount, d)
                )
        );
    }

    public static Action floatingY(float amount, float movementDuration) {
        final float d = movementDuration / 4;
        return Actions.forever(
                Actions.sequence(
                    MoveByY.obtain(amount, d),
                    MoveByY.obtain(-2 * amount, 2 * d),
                    MoveByY.obtain(amount, d)
                )
        );
    }

    /**
     * Each round is four steps of d, so wobbleCount rounds fill duration; the amplitude falls as
     * 1/(i+1), and each round's changes cancel. For example, 0.05, 5 rounds and 0.5 s give d =
     * 0.025 and amplitudes 0.05, 0.025, 0.0167, 0.0125, 0.01. With wobbleCount 0, the float
     * division gives infinity rather than throwing, and the sequence stays empty.
     */
    public static Action wobble(float amountX, float amountY, int wobbleCount, float duration) {
        final float d = duration / wobbleCount / 4;
        final SequenceAction seq = Actions.sequence();
        for (int i = 0; i < wobbleCount; i++) {
            final float ampX = amountX / (i + 1);
            final float ampY = amountY / (i + 1);
            seq.addAction(scaleBy(-ampX, ampX, d));
            seq.addAction(scaleBy(+ampX, -ampX, d));
            seq.addAction(scaleBy(+ampY, -ampY, d));
            seq.addAction(scaleBy(-ampY, ampY, d));
        }
        return seq;
    }

    public static Action singleWobble(float amountX, float amountY, float duration) {
        final float d = duration * .25f;
        return sequence(
            scaleBy(-amountX, +amountX, d),
            scaleBy(+amountX, -amountX, d),
            scaleBy(-amountY, +amountY, d),
            scaleBy(+amountY, -amountY, d)
        );
    }

    /**
     * Squashes instantly, then spends half the duration rising by height while the scale eases
     * back to 1 alongside a five-round wobble, and the other half falling back.
     */
    public static Action realJump(float height, float scaleX, float scaleY, float duration) {
        return sequence(
            scaleBy(scaleX, -scaleY),
            Actions.parallel(
                    scaleTo(1, 1, duration / 2, Interpolation.circleOut),
                    wobble(0.05f, 0.05f, 5, duration / 2),
                    Actions.moveBy(0, height, duration / 2, Interpolation.circleOut)
            ),
            Actions.moveBy(0, -height, duration / 2, Interpolation.circleIn)
        );
    }

    /**
     * With amount 30, the steps are -10, +20 and -10, each a third of duration.
     */
    public static Action shake(float amount, float duration) {
        final float d = duration / 3;
        final float a = amount / 3;
        return sequence(
            rotateBy(-a, d),
            rotateBy(2 * a, d),
            rotateBy(-a, d)
        );
    }

    /**
     * Starts from the actor's current alpha and scale; swingOut overshoots past scale 1 before
     * settling.
     */
    public static Action popUp(float duration) {
        return parallel(
            Actions.fadeIn(duration),
            Actions.scaleTo(1, 1, duration, Interpolation.swingOut)
        );
    }

    /**
     * Uses circleOut, which eases into scale 1 without popUp's overshoot.
     */
    public static Action appear(float duration) {
        return parallel(
            Actions.fadeIn(duration),
            scaleTo(1, 1, duration, Interpolation.circleOut)
        );
    }

    public static Action disappear(float duration) {
        return parallel(
            Actions.fadeOut(duration),
            scaleTo(0, 0, duration, Interpolation.circleOut)
        );
    }

    public static Action blink(float duration) {
        final float d = duration / 2;
        return sequence(
            Actions.fadeIn(d, Interpolation.circleOut),
            Actions.fadeOut(d, Interpolation.circleIn)
        );
    }

}

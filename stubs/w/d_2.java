// Bridges minified names to the library: w.d_2 is R8's merge of animation-core facades: l = rememberInfiniteTransition
// (label), e = InfiniteTransition.animateFloat(initial, target, spec, label), k = infiniteRepeatable(animation,
// RepeatMode.Reverse, initialStartOffset) with its $default mask (4 keeps the zero start offset), n = tween(duration,
// delay, easing) with its $default mask (2 keeps delay 0), m = spring() with its $default mask (the defaults).
package w;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.DurationBasedAnimationSpec;
import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.InfiniteRepeatableSpec;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.animation.core.RepeatMode;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

public final class d_2 {
    private d_2() {
    }

    public static InfiniteTransition l(String label, Composer composer) {
        return InfiniteTransitionKt.rememberInfiniteTransition(label, composer, 0, 0);
    }

    public static State<Float> e(InfiniteTransition transition, float initialValue, float targetValue,
            InfiniteRepeatableSpec<Float> animationSpec, String label, Composer composer, int changed) {
        return InfiniteTransitionKt.animateFloat(transition, initialValue, targetValue, animationSpec, label, composer,
                changed, 0);
    }

    public static <T> InfiniteRepeatableSpec<T> k(int mask, long initialStartOffset, DurationBasedAnimationSpec<T> animation) {
        return InfiniteRepeatableBridge.infiniteRepeatable(animation, RepeatMode.Reverse, mask, initialStartOffset);
    }

    public static <T> TweenSpec<T> n(int durationMillis, int delayMillis, Easing easing, int mask) {
        return AnimationSpecKt.tween(durationMillis, (mask & 2) != 0 ? 0 : delayMillis,
                (mask & 4) != 0 ? androidx.compose.animation.core.EasingKt.getFastOutSlowInEasing() : easing);
    }

    public static androidx.compose.animation.core.SpringSpec<Float> m(int mask, Object visibilityThreshold) {
        return AnimationSpecKt.spring(1f, 1500f, null);
    }
}

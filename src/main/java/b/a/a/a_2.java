package b.a.a;

import androidx.annotation.NonNull;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

/**
 * Static factories, each returning a new instance with one option applied.
 */
public final class a_2<TranscodeType> extends TransitionOptions<a_2<TranscodeType>, TranscodeType> {
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> h(final int resourId) {
        return new a_2<TranscodeType>().transition(resourId);
    }

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> i(
            @NonNull final TransitionFactory<? super TranscodeType> transition) {
        return new a_2<TranscodeType>().transition(transition);
    }

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> j(@NonNull final ViewPropertyTransition.Animator listener) {
        return new a_2<TranscodeType>().transition(listener);
    }

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> k() {
        return new a_2<TranscodeType>().dontTransition();
    }
}

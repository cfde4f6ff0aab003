package b.a.a;

import androidx.annotation.NonNull;

/**
 * Static factories, each returning a new instance with one option applied.
 */
public final class a_2<TranscodeType> extends j_2<a_2<TranscodeType>, TranscodeType> {
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> h(final int resourId) {
        return new a_2<TranscodeType>().e(resourId);
    }

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> i(
            @NonNull final b.a.a.q.m.g_2<? super TranscodeType> transition) {
        return new a_2<TranscodeType>().f(transition);
    }

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> j(@NonNull final b.a.a.q.m.j_2.a_2 listener) {
        return new a_2<TranscodeType>().g(listener);
    }

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> k() {
        return new a_2<TranscodeType>().b();
    }
}

package http.request;

import d.a.a.b.h0;
import d.a.a.b.p0;
import d.a.a.f.g_2;

import http.request.m;
import http.request.n;
import l.b0.j.a_2;
import l.b0.k.d_2;

/**
 * Adds a progress callback and scheduler on top of BaseRequest. Both stay null until setProgress
 * or setProgressConsumer is called.
 */
public class ProgressRequest<P extends a_2<P>, R extends ProgressRequest<P, R>> extends BaseRequest<P, R> {
    private p0 scheduler;
    private g_2<l.b0.g.g_2> progressConsumer;                    //进度回调
    public ProgressRequest(P param) {
        super(param);
    }


    @Override
    public final <T> h0<T> C(d_2<T> parser) {
        return D(parser, scheduler, progressConsumer);   //使用setProgress设置的调度器和进度回调
    }

    @Override
    public final <T> h0<T> D(d_2<T> parser, p0 scheduler, g_2<l.b0.g.g_2> progressConsumer) {
        // Without a callback the plain BaseRequest path is taken. With one, m or n is built with
        // the extra true flag.
        if (progressConsumer == null) {
            return super.D(parser, scheduler, null);
        } else {
            return (async ? new m(this, true) : new n(this, true)).B8(parser, scheduler, progressConsumer);
        }
    }

    /**
     * 设置最大长度
     *
     * @param maxLength 最大长度
     * @return 当前对象本身
     */
    public final R setMaxLength(long maxLength) {
        param.n0(maxLength);
        return (R) this;
    }

    public final R setProgress(p0 scheduler, g_2<l.b0.g.g_2> progress) {
        this.progressConsumer = progress;
        this.scheduler = scheduler;
        return (R) this;
    }


    /**
     * 设置进度回调
     *
     * @param progressConsumer 进度回调
     * @return R
     */
    public final R setProgressConsumer(g_2<l.b0.g.g_2> progressConsumer) {
        // Also clears any scheduler set earlier by setProgress.
        return setProgress(null, progressConsumer);
    }
}

/*
 * Adds an optional progress callback to requests that carry a body. setProgress or
 * setProgressConsumer stores a scheduler and a consumer on the instance, and the one-argument
 * asParser reads them back. The three-argument asParser chooses which call observable to build by
 * looking only at the consumer, so these setters must run before asParser for the callback to take
 * effect.
 */
package http.request;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;

import http.request.ObservableCallEnqueue;
import http.request.ObservableCallExecute;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.param.AbstractBodyParam;
import rxhttp.wrapper.parse.Parser;

public class ProgressRequest<P extends AbstractBodyParam<P>, R extends ProgressRequest<P, R>> extends BaseRequest<P, R> {
    /**
     * Stays null unless setProgress receives one; setProgressConsumer always leaves it null.
     */
    private Scheduler scheduler;
    private Consumer<Progress> progressConsumer;                    //进度回调
    public ProgressRequest(P param) {
        super(param);
    }


    @Override
    public final <T> Observable<T> asParser(Parser<T> parser) {
        return asParser(parser, scheduler, progressConsumer);   //使用setProgress设置的调度器和进度回调
    }

    @Override
    public final <T> Observable<T> asParser(Parser<T> parser, Scheduler scheduler, Consumer<Progress> progressConsumer) {
        // Without a callback the plain BaseRequest path is taken. With one, ObservableCallEnqueue or
        // ObservableCallExecute is built with the extra true flag.
        if (progressConsumer == null) {
            // The given scheduler still reaches BaseRequest.asParser.
            return super.asParser(parser, scheduler, null);
        } else {
            return (async ? new ObservableCallEnqueue(this, true) : new ObservableCallExecute(this, true)).asParser(parser, scheduler, progressConsumer);
        }
    }

    /**
     * 设置最大长度
     *
     * @param maxLength 最大长度
     * @return 当前对象本身
     */
    public final R setMaxLength(long maxLength) {
        // Only stored on param; this class does not check the value.
        param.setUploadMaxLength(maxLength);
        return (R) this;
    }

    public final R setProgress(Scheduler scheduler, Consumer<Progress> progress) {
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
    public final R setProgressConsumer(Consumer<Progress> progressConsumer) {
        // Any scheduler set earlier is overwritten with null.
        return setProgress(null, progressConsumer);
    }
}

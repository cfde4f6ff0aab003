package http.request;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import rxhttp.IRxHttp;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.parse.Parser;

/**
 * The BaseRxHttp that rxhttp-compiler generates next to RxHttp (here BaseRequest): the RxJava entry
 * points of a request. The coroutine ones (toParser, toClass, toDownload) come with IRxHttp.
 */
public abstract class BaseRxHttp implements IRxHttp {

    /**
     * Emits the response parsed by parser. Progress events, where the request reports them, go to
     * progressConsumer on scheduler (or on the request thread when scheduler is null).
     */
    public abstract <T> Observable<T> asParser(Parser<T> parser, Scheduler scheduler, Consumer<Progress> progressConsumer);

    public <T> Observable<T> asParser(Parser<T> parser) {
        return asParser(parser, null, null);
    }

    public abstract BaseRxHttp setRangeHeader(long startIndex, long endIndex, boolean connectLastProgress);
}

package http.request;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.parse.Parser;

/**
 * The ObservableCallExecute that rxhttp-compiler generates: runs a request on the subscribing thread
 * and emits its parsed response; with callbackUploadProgress it also reports the upload progress.
 */
public class ObservableCallExecute {
    private final BaseRequest<?, ?> rxHttp;
    private final boolean callbackUploadProgress;

    public ObservableCallExecute(BaseRequest<?, ?> rxHttp) {
        this(rxHttp, false);
    }

    public ObservableCallExecute(BaseRequest<?, ?> rxHttp, boolean callbackUploadProgress) {
        this.rxHttp = rxHttp;
        this.callbackUploadProgress = callbackUploadProgress;
    }

    /** Where the call runs; ObservableCallEnqueue moves it off the subscribing thread. */
    protected Observable<Object> schedule(Observable<Object> events) {
        return events;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> asParser(Parser<T> parser, Scheduler scheduler, Consumer<Progress> progressConsumer) {
        Observable<Object> events = schedule(Observable.create(emitter -> {
            Call call = newCall(emitter, progressConsumer != null);
            emitter.setCancellable(call::cancel);
            // The result is boxed so that it is never mistaken for a progress event.
            emitter.onNext(new Object[]{parser.onParse(call.execute())});
            emitter.onComplete();
        }));
        if (progressConsumer != null) {
            if (scheduler != null) events = events.observeOn(scheduler);
            events = events.doOnNext(e -> {
                if (e instanceof Progress) progressConsumer.accept((Progress) e);
            });
        }
        return events.filter(e -> e instanceof Object[]).map(e -> (T) ((Object[]) e)[0]);
    }

    private Call newCall(ObservableEmitter<Object> emitter, boolean wantsProgress) {
        if (!callbackUploadProgress || !wantsProgress) return rxHttp.newCall();
        Request request = rxHttp.buildRequest();
        RequestBody body = request.body();
        if (body == null) return rxHttp.newCall();
        RequestBody counting = new RequestBody() {
            @Override public MediaType contentType() { return body.contentType(); }
            @Override public long contentLength() throws IOException { return body.contentLength(); }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long written;
                    int lastPercent = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        Progress p = new Progress(written, total);
                        if (p.getProgress() > lastPercent) {
                            lastPercent = p.getProgress();
                            emitter.onNext(p);
                        }
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
        return rxHttp.getOkClient().newCall(request.newBuilder().method(request.method(), counting).build());
    }
}

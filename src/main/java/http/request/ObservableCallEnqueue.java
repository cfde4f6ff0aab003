package http.request;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The ObservableCallEnqueue that rxhttp-compiler generates: like ObservableCallExecute, but the call
 * runs on RxJava's IO threads, so subscribing does not block.
 */
public class ObservableCallEnqueue extends ObservableCallExecute {

    public ObservableCallEnqueue(BaseRequest<?, ?> rxHttp) {
        super(rxHttp);
    }

    public ObservableCallEnqueue(BaseRequest<?, ?> rxHttp, boolean callbackUploadProgress) {
        super(rxHttp, callbackUploadProgress);
    }

    @Override
    protected Observable<Object> schedule(Observable<Object> events) {
        return events.subscribeOn(Schedulers.io());
    }
}

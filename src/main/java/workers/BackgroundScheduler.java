package workers;

import kotlinx.coroutines.CoroutineDispatcher;

/** kotlinx.coroutines' default scheduler under this name. */
public final class BackgroundScheduler {
    public final CoroutineDispatcher dispatcher;

    public BackgroundScheduler(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}

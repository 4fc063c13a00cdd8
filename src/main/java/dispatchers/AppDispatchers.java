package dispatchers;

import kotlinx.coroutines.Dispatchers;

import workers.BackgroundScheduler;

/** kotlinx.coroutines' Dispatchers under this name. */
public final class AppDispatchers {
    public static final BackgroundScheduler defaultScheduler = new BackgroundScheduler(Dispatchers.getDefault());

    private AppDispatchers() {}
}

/*
 * Base for background tasks that compute a result on the AsyncTask worker thread while holding
 * their activity only through a weak reference, so the task does not keep it reachable.
 */
package ej.easyfone.easynote.common;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class BaseDataTask<Result> extends AsyncTask<String, Integer, Result>{

	protected final WeakReference<Activity> mActivty;
	public BaseDataTask(Activity activity)
	{
		super();
		mActivty = new WeakReference<Activity>(activity);
	}
	
	
	@Override
	protected final Result doInBackground(String... params) {
		
		return getResult();
	}
	
	protected  abstract Result getResult();


}

/*
 * Runs background work one task at a time, highest priority first, on Android's AsyncTask thread
 * pool. executeTask wraps each BackgroundTask in an AsyncTask, inserts it into a priority-ordered
 * list and starts it at once if nothing is running. When a task finishes, its onPostExecute
 * callback clears the current task and starts the next one. map uses this queue to run a Mapper on
 * every value an observable emits and publishes each result to a new observable.
 */
package com.dalralix.coreutils.tasks;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SerialTaskQueue implements TaskQueue {
	/**
	 * The task now running, or null when idle; while it is set, startNextTaskIfAny starts nothing.
	 */
	private PrioritiedTask mCurrentTask;
	private static final String TAG = "SerialTaskQueue";
	private static final boolean DLOG = false; 
	/**
	 * Waiting tasks, highest priority first, with equal priorities kept in arrival order.
	 */
	private final ArrayList<PrioritiedTask> mTaskQueue = new ArrayList<>();

	private synchronized void startNextTaskIfAny() {
		if(mCurrentTask != null) {
			return;
		}
		if(!mTaskQueue.isEmpty()) {
			mCurrentTask = mTaskQueue.get(0);
			mTaskQueue.remove(0);
			// Only one task runs at a time even on the thread pool, because the next one starts
			// only after this one's onPostExecute.
			mCurrentTask.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public synchronized <T> void executeTask(final BackgroundTask<T> task) {
		// The default priority is 0.
		executeTask(0, task);
	}



	@Override
	public <T, S> Observable<S> map(final Observable<T> observable, final Mapper<T, S> mapper) {
		final Source<S> source = new Source<>(null);
		// Each emitted value becomes its own queued mapping task at priority 0, so results reach
		// the sink one at a time in the order the values arrived; the source starts with null.
		observable.addObserverImmediate(new Observer<T>() {
			@Override
			public void observe(final T observed) {
				BackgroundTask<S> task = new BackgroundTask<S>() {
					@Override
					public S doInBackground() {
						return mapper.map(observed);
					}

					@Override
					public void onPostExecute(S result) {
						source.getSink().put(result);
					}
				};
				executeTask(task);
			}
		});
		return source.getObservable();
	}

	@Override
	public synchronized <T> void executeTask(final int priority,final BackgroundTask<T> task) {
		// Insert after the last queued task with an equal or higher priority
		int insertionPoint = 0;
		// Scanning from the end, with queued priorities [5, 3, 3]: a new 3 goes at index 3, a 4 at
		// index 1, and a 9 finds no match and goes at index 0.
		for(int i = mTaskQueue.size() - 1; i >= 0; i--) {
			if(mTaskQueue.get(i).priority >= priority) {
				insertionPoint = i + 1;
				break;
			}
		}
		mTaskQueue.add(insertionPoint, new PrioritiedTask(priority, new MyAsyncTask(task, this)));
		startNextTaskIfAny();
	}


	private static class MyAsyncTask<T> extends
	AsyncTask<Void, Void, Object> {
		private BackgroundTask<T> task;
		/**
		 * If the queue has been garbage-collected by the time this task finishes, no further tasks
		 * are started.
		 */
		private WeakReference<SerialTaskQueue> taskQueueRef;

		MyAsyncTask(@NonNull BackgroundTask<T> task, @NonNull SerialTaskQueue taskQueue ){
			this.task = task;
			this.taskQueueRef = new WeakReference<>(taskQueue);
		}

		@Override
		protected void onPostExecute(Object result) {
			task.onPostExecute((T) result);
			task = null;
			SerialTaskQueue taskQueue = taskQueueRef.get();
			if(taskQueue != null) {
				// mCurrentTask must be cleared first, or startNextTaskIfAny returns without
				// starting anything.
				taskQueue.mCurrentTask  = null;
				taskQueue.startNextTaskIfAny();
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			return task.doInBackground();
		}
	}


	private static class PrioritiedTask {
		final AsyncTask<Void, Void, Object> task;
		final int priority;

		public PrioritiedTask(int priority, AsyncTask<Void, Void, Object> task) {
			this.priority = priority;
			this.task = task;
		}
	}
}

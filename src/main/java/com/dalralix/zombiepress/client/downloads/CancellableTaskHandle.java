/*
 * Pairs a running task with its progress observable so a caller can watch progress and cancel,
 * which is forwarded to the task.
 */
package com.dalralix.zombiepress.client.downloads;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.utils.system.Progress;
import com.dalralix.zombiepress.client.downloads.interfaces.CancellableTask;

public class CancellableTaskHandle {

  CancellableTask mTask;
  Observable<Progress> mProgress;

  public CancellableTaskHandle(CancellableTask task, Observable<Progress> progress) {
    mTask = task;
    mProgress = progress;
  }

  public void cancel() {
    mTask.cancel();
  }

  public Observable<Progress> getProgress() {
    return mProgress;
  }
}

/*
 * Draws a GroupNode tree onto a SurfaceView from a background thread at roughly 30 frames per
 * second. setRootDrawNode, start and surfaceCreated all go through initiateDrawThread, which ends
 * any current thread first, so only one drawing thread is started at a time. A thread starts only
 * once the surface exists and a root node is set. stop merely asks the loop to end, while
 * surfaceDestroyed ends the thread and waits for it. createScreenshot draws the same tree
 * synchronously onto a bitmap.
 */
package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.base.GroupNode;
import com.dalralix.zombiesrunclient.utils.BitmapUtils;

import java.util.concurrent.locks.ReentrantLock;

public class BaseGraphicsView extends SurfaceView implements SurfaceHolder.Callback {

  private static final boolean DLOG = false;
  private static final boolean DLOG_FPS = false;
  private static final String TAG = BaseGraphicsView.class.getSimpleName();
  /**
   * 1000 / 30 = 33.33, truncated to a 33 ms budget per frame.
   */
  private static final int cTargetRenderTime = (int) (1000f / 30f);
  private @Nullable DrawThread mDrawThread;
  private boolean visible = false;
  private int mClearColor;
  private GroupNode rootDrawNode;
  /**
   * Set by the surfaceCreated callback and cleared at the end of surfaceDestroyed; no draw thread
   * starts while it is false.
   */
  private boolean surfaceCreated;
  private @NonNull ReentrantLock canvasLock = new ReentrantLock();

  public BaseGraphicsView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public BaseGraphicsView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public BaseGraphicsView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Used for screenshots; needs rootDrawNode to be set.
   */
  private void drawOnCanvas(@NonNull Canvas canvas) {
    canvas.drawColor(mClearColor);
    rootDrawNode.draw(canvas);
  }

  /**
   * The cleared flag makes the loop exit at its next check, and the interrupt cuts short a pending
   * sleep. Nulling the field lets a new thread be created, but this method does not wait for the
   * old one to finish its current frame.
   */
  private void endDrawThread() {
    if (mDrawThread != null) {
      mDrawThread.stopRunning();
      mDrawThread.interrupt();
      mDrawThread = null;
    }
  }

  private void init(@NonNull Context context) {
    getHolder().addCallback(this);
    mClearColor = ContextCompat.getColor(context, R.color.base_grass);
  }

  /**
   * endDrawThread has already run, so if any condition fails, no thread is left. A root node set
   * before the surface exists is simply stored until surfaceCreated starts the thread.
   */
  private void initiateDrawThread() {
    endDrawThread();
    if (surfaceCreated && rootDrawNode != null && getHolder() != null) {
      mDrawThread = new DrawThread();
      mDrawThread.setRenderNode(rootDrawNode);
      mDrawThread.setHolder(getHolder());
      mDrawThread.start();
    }
  }

  /**
   * Scales the resource bitmap to the view's current size, then paints the clear colour and the
   * tree over it. The view must have a nonzero width and height, because a bitmap cannot be
   * created with a zero dimension.
   */
  public Bitmap createScreenshot() {
    Bitmap baseBitmapFromResources = BitmapUtils.getBaseBitmapFromResources(getContext());
    Bitmap bitmap =
        Bitmap.createScaledBitmap(baseBitmapFromResources, getWidth(), getHeight(), false);
    Canvas canvas = new Canvas(bitmap);
    drawOnCanvas(canvas);
    return bitmap;
  }

  // Cleanup after onDestroy
  public void onViewDestroyed() {
    endDrawThread();
  }

  public void setDimensions(int width, int height) {
    // Fixes the surface buffer to this size regardless of the view's laid-out size.
    getHolder().setFixedSize(width, height);
  }

  public void setRootDrawNode(GroupNode renderTree) {
    this.rootDrawNode = renderTree;
    initiateDrawThread();
  }

  public void start() {
    Log.d(TAG, "start()");
    initiateDrawThread();
  }

  /**
   * Only clears the running flag. The thread finishes its current frame and sleep, and the field
   * still holds it, so isRunning reports false until start replaces it.
   */
  public void stop() {
    Log.d(TAG, "stop()");
    if (mDrawThread != null) {
      mDrawThread.stopRunning();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    if (mDrawThread != null) {
      if (mDrawThread.isRunning()) {
        Log.d(TAG, "surfaceChanged() already running, setting holder");
      } else {
        Log.d(TAG, "surfaceChanged() not running, new thread");
      }
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    surfaceCreated = true;
    initiateDrawThread();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Clearing the flag blocks restarts until surfaceCreated runs again. The thread is waited
    // for, so it no longer touches the surface once this returns.
    DrawThread thread = mDrawThread;
    // endDrawThread nulls the field, which is why the thread was captured first for the join.
    endDrawThread();
    if (thread != null) {
      try {
        thread.join();
      } catch (InterruptedException e) {
        // Restores the interrupt status that the catch consumed.
        Thread.currentThread().interrupt();
      }
    }
    surfaceCreated = false;
  }

  /**
   * The holder and render tree must be set before start. running is volatile so that a flag
   * cleared on the UI thread is seen by the loop.
   */
  private class DrawThread extends Thread {

    private volatile boolean running = true;

    private SurfaceHolder mHolder;
    private GroupNode mRenderTree;

    public boolean isRunning() {
      return running;
    }

    @Override
    public void run() {
      try {
        // The first frame is delayed by 500 ms. An interrupt during this wait, as sent by
        // endDrawThread, ends the thread without drawing anything.
        Thread.sleep(500);
      } catch (InterruptedException e) {
        e.printStackTrace();
        return;
      }
      Canvas canvas = null;
      while (running) {
        // A missing tree or holder ends this thread for good; only a new thread can draw again.
        if (mRenderTree == null || mHolder == null) {
          running = false;
          return;
        }
        long start = System.nanoTime();
        try {
          // Reset each frame so that if lockCanvas throws, the finally block does not post the
          // previous frame's canvas again.
          canvas = null;
          canvas = mHolder.lockCanvas();
          // lockCanvas may return null when the surface is not available; the frame is skipped,
          // but the thread still sleeps.
          if (canvas != null) {
            synchronized (mHolder) {
              canvas.drawColor(mClearColor);
              mRenderTree.draw(canvas);
            }
          }
        } catch (Exception e) {
          // Errors during lockCanvas or drawing only skip this frame
          Log.w(TAG, "error drawing " + e.getMessage());
        } finally {
          if (canvas != null) {
            try {
              mHolder.unlockCanvasAndPost(canvas);
            } catch (IllegalStateException e) {
              // An IllegalStateException while posting ends the loop, whereas an
              // IllegalArgumentException is only logged and drawing continues.
              running = false;
              Log.e(TAG, "draw loop interrupted: " + e.getMessage());
            } catch (IllegalArgumentException e) {
              Log.e(TAG, "draw loop interrupted: " + e.getMessage());
            }
          }
        }
        long frameTime = (System.nanoTime() - start) / 1000000;

        // Sleeps only for what remains of the 33 ms budget. A 20 ms frame sleeps 13 ms; a 30 ms
        // frame leaves 3 ms, which is not more than 5, so the next frame starts at once; a 40 ms
        // frame gives a negative value and no sleep.
        long sleeptime = cTargetRenderTime - frameTime;
        // Only sleep if we've got more than 5ms to sleep
        if (sleeptime > 5) {
          try {
            Thread.sleep(sleeptime);
          } catch (InterruptedException e) {
            // The interrupt is swallowed here; the loop then rechecks running, which endDrawThread
            // clears before interrupting.
            e.printStackTrace();
          }
        }
      }
      Log.d(TAG, "run loop ended " + this);
    }

    public void setHolder(SurfaceHolder holder) {
      mHolder = holder;
    }

    public void setRenderNode(GroupNode tree) {
      mRenderTree = tree;
    }

    public void stopRunning() {
      running = false;
    }
  }
}

/*
 * Renders a tree of drawing nodes onto a SurfaceView from a background thread at up to about 30
 * frames per second, clearing each frame to a fixed color first. A draw thread starts only once
 * the surface exists and a root node is set. Calling start, creating the surface or setting the
 * root restarts it. Hiding the window, destroying the surface or tearing down the view stops it,
 * and surface destruction also waits for the thread to finish.
 */
package com.dalralix.base.old.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import com.dalralix.base.R;
import com.dalralix.base.old.nodes.GroupNode;
import com.dalralix.base.old.utils.BitmapUtils;

import timber.log.Timber;

public class BaseGraphicsView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "BaseGraphicsView";

    /**
     * Frame budget in milliseconds; the loop sleeps off whatever time a frame leaves of it.
     */
    private static final int cTargetRenderTime = 33; // 30 fps

    private GroupNode rootDrawNode;
    private int mClearColor;
    private final boolean visible;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; initiateDrawThread starts nothing
     * while it is false.
     */
    private boolean surfaceCreated;

    private static final boolean DLOG_FPS = false;

    private DrawThread mDrawThread;

    public BaseGraphicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        visible = false;
        init(context);
    }

    public BaseGraphicsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        visible = false;
        init(context);
    }

    public BaseGraphicsView(Context context) {
        super(context);
        visible = false;
        init(context);
    }

    private void init(Context context) {
        Timber.d(TAG + ": init()");

        getHolder().addCallback(this);
        mClearColor = ContextCompat.getColor(context, R.color.base_grass);
    }

    /**
     * Only clears the running flag, so the loop exits after its current frame and sleep, and the
     * field keeps the old thread reference.
     */
    public void stop() {
        Timber.d(TAG + ": stop()");
        if (mDrawThread != null) {
            mDrawThread.stopRunning();
        }
    }

    public void start() {
        Timber.d(TAG + ": start()");
        initiateDrawThread();
    }

    // region SurfaceHolder.Callback
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Timber.d(TAG + ": surfaceCreated()");
        surfaceCreated = true;
        initiateDrawThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Timber.d(TAG + ": surfaceChanged()");
        if (mDrawThread != null) {
            if (mDrawThread.isRunning()) {
                Log.d(TAG, "surfaceChanged() already running, setting holder");
                return;
            } else {
                Log.d(TAG, "surfaceChanged() not running, new thread");
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Timber.d(TAG + ": surfaceDestroyed()");
        // Keeps a local reference because endDrawThread nulls the field before the join below.
        DrawThread thread = mDrawThread;
        endDrawThread();
        if (thread != null) {
            boolean interrupted = false;
            // Waits for the thread to end so drawing stops before the surface is gone. An
            // interrupt during the wait is remembered and restored afterwards instead of cutting
            // the wait short.
            while (thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        surfaceCreated = false;
    }
    // endregion

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Timber.d(TAG + ": onWindowVisibilityChanged()");
        // A visible window restarts the draw thread; an invisible or gone window stops it and
        // drops the reference without waiting.
        if (visibility != INVISIBLE && visibility != GONE) {
            start();
        } else {
            stop();
            endDrawThread();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    private void drawOnCanvas(Canvas canvas) {
        canvas.drawColor(mClearColor);
        rootDrawNode.draw(canvas);
    }

    public Bitmap createScreenshot() {
        // Scales a resource bitmap to the view size and uses it as the canvas; needs a root node,
        // since drawOnCanvas dereferences it.
        Bitmap nativeBitmap = BitmapUtils.getBaseBitmapFromResources(getContext());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(nativeBitmap, getWidth(), getHeight(), false);
        Canvas c = new Canvas(scaledBitmap);
        drawOnCanvas(c);
        return scaledBitmap;
    }

    public void setRootDrawNode(GroupNode nodes) {
        this.rootDrawNode = nodes;
        // Restarts drawing with the new tree; before the surface exists, this only ends any old
        // thread.
        initiateDrawThread();
    }

    public void onViewDestroyed() {
        Timber.d(TAG + ": onViewDestroyed()");
        endDrawThread();
        if (rootDrawNode != null) {
            rootDrawNode.clear();
            rootDrawNode = null;
        }
    }

    private void endDrawThread() {
        Timber.d(TAG + ": endDrawThread()");
        if (mDrawThread != null) {
            mDrawThread.stopRunning();
            mDrawThread.interrupt();
            mDrawThread = null;
        }
    }

    private void initiateDrawThread() {
        Timber.d(TAG + ": initiateDrawThread()");
        // Ends any existing thread first, so only one draw thread is kept.
        endDrawThread();
        // setup thread
        if (surfaceCreated && rootDrawNode != null && getHolder() != null) {
            mDrawThread = new DrawThread();
            mDrawThread.setRenderNode(rootDrawNode);
            mDrawThread.setHolder(getHolder());
            mDrawThread.start();
        }
    }

    public void setDimensions(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    private class DrawThread extends Thread {
        private volatile boolean running = true;

        private GroupNode mRenderTree;
        private SurfaceHolder mHolder;

        public void setHolder(SurfaceHolder holder) {
            mHolder = holder;
        }

        public void setRenderNode(GroupNode node) {
            mRenderTree = node;
        }

        public boolean isRunning() {
            return running;
        }

        public void stopRunning() {
            running = false;
        }

        @Override
        public void run() {
            try {
                // Delays the first frame by half a second; an interrupt here, as sent by
                // endDrawThread, exits at once.
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            Canvas canvas = null;
            while (running) {
                if (mRenderTree == null || mHolder == null) {
                    running = false;
                    return;
                }
                long startTimeNs = System.nanoTime();
                // An invalid surface skips the frame with no sleep, so the loop keeps polling
                // until the surface returns or the thread is stopped.
                if (!mHolder.getSurface().isValid()) {
                    continue;
                }
                try {
                    canvas = null;
                    canvas = mHolder.lockCanvas();
                    if (canvas != null) {
                        // Draws while holding the holder's monitor, so other code synchronizing on
                        // it is kept out during the frame.
                        synchronized (mHolder) {
                            canvas.drawColor(mClearColor);
                            mRenderTree.draw(canvas);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "error drawing " + e.getMessage());
                } finally {
                    try {
                        // An IllegalStateException from posting stops the loop; an
                        // IllegalArgumentException is only logged and the loop goes on.
                        if (canvas != null)
                            mHolder.unlockCanvasAndPost(canvas);
                    } catch (IllegalStateException e) {
                        running = false;
                        Log.e(TAG, "draw loop interrupted: " + e.getMessage());
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "draw loop interrupted: " + e.getMessage());
                    }
                }
                long endTimeNs = System.nanoTime();

                long totalDrawNanos = endTimeNs - startTimeNs;
                long totalDrawMs = totalDrawNanos / 1000000L;
                // Example: a 20 ms frame leaves 13 ms to sleep; a 30 ms frame leaves 3, which is
                // not above 5, so the next frame starts at once.
                long remainingTime = cTargetRenderTime - totalDrawMs;
                if (remainingTime > 5) {
                    try {
                        // An interrupt here is only logged; the loop then rechecks the running
                        // flag, which endDrawThread clears before interrupting.
                        sleep(remainingTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d(TAG, "run loop ended " + DrawThread.this);
        }
    }
}

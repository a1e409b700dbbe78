package com.dalralix.libs.audio.engine;

/**
 * Told when an {@link AudioNode} has finished.
 */
public interface NodeOnFinishListener {
    void onFinish();
}

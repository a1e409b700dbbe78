package com.dalralix.zombiepress.client.utils;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

/**
 * Used to share byte buffers between tasks to save memory & GC overhead
 */
public class BufferPool
{
    /**
     * Unbounded: every released buffer stays here until reused, and all buffers share mBufferSize.
     */
    private final List<Buffer> freeBuffers = new LinkedList<>();
    private final int mBufferSize;
    
    public BufferPool(int bufferSize)
    {
        mBufferSize = bufferSize;
    }

    /**
     * Holds a byte array that is handed back to the pool when released
     */
    public class Buffer
    {
        @NonNull
        private final byte[] mBytes;
        
        public Buffer(int bufferSize)
        {
            mBytes = new byte[bufferSize];
        }
        
        @NonNull
        public byte[] getBytes()
        {
            return mBytes;
        }
        
        public void release()
        {
            releaseBuffer(this);
        }
    }
    
    private synchronized void releaseBuffer(Buffer buffer)
    {
        freeBuffers.add(buffer);
    }

    public synchronized Buffer getFreeBuffer()
    {
        // Removing from the head of a LinkedList is cheap. The oldest released buffer is handed
        // out first.
        return freeBuffers.isEmpty() ? new Buffer(mBufferSize) : freeBuffers.remove(0);
    }
}

/*
 * Forwards capacity changes to a BufferPool: each onCapacityChanged call overwrites the pool's
 * bufferSize with the new capacity.
 */
package com.fennolor.xfial;

class TrackValueListener implements SXFITrack.SizeListener {
    final SXFITrack.BufferPool pool;
    TrackValueListener(SXFITrack.BufferPool pool) {
        this.pool = pool;
    }

    @Override
    public void onCapacityChanged(int newCapacity) {
        pool.bufferSize = newCapacity;
    }
}

package com.bumptech.glide.util.a;

/**
 * State of a pooled object: a_2 sets it to false when the object is acquired and to true when it
 * is released to its pool.
 */
public final class c {

    private volatile boolean recycled;

    public void a(boolean recycled) {
        this.recycled = recycled;
    }
}

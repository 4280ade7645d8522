package com.beldetia.util.concurrent;

/**
 * Stand-in for the maker's concurrent worker: turns one input into one output.
 */
public abstract class Worker<I, O> {

    public abstract O process(I input);
}

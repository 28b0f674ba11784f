package com.evberio.networklib;

/**
 * Supplies a stored result when the network cannot be reached; null when nothing is stored.
 */
public interface CacheSource<R> {

    R getCacheResult();
}

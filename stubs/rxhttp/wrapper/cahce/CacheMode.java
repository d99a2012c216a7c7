/*
 * Replaces rxhttp.wrapper.cahce.CacheMode of RxHttp (not served).
 */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** Ask the network first; when that fails, answer from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}

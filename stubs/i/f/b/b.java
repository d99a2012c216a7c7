/*
 * Replaces rxhttp.wrapper.cahce.CacheMode of RxHttp (not served), under the obfuscated name the
 * app calls.
 */
package i.f.b;

public enum b {
    /** Ask the network first; when that fails, answer from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}

// Stand-in for the ad service's SDK, which no registry serves: a native or banner ad's listener.
// The stand-in's blank ads make no callbacks to it.
package com.facebook.ads;

/**
 * Empty here; the SDK's listener declares load, error and click callbacks.
 */
public interface AdListener {
}

/*
 * Stand-in for Audience Network's Ad: the ad the listener's calls are about.
 */
package com.facebook.ads;

public interface Ad {
}

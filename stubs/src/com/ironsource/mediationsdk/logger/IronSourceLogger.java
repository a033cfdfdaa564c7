/*
 * Stand-in for ironSource's IronSourceLogger: only its tag type, which LogListener receives.
 */
package com.ironsource.mediationsdk.logger;

public abstract class IronSourceLogger {
    /**
     * Only API here, while the real enum has several more tags.
     */
    public enum IronSourceTag { API }
}

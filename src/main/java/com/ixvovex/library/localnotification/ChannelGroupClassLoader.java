/*
 * Holds an empty static hook that init calls before building channel groups.
 */
package com.ixvovex.library.localnotification;

public final class ChannelGroupClassLoader {
    public static void loadChannelGroupClass() {
    }
}

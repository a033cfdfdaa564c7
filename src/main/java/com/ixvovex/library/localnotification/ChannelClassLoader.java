/*
 * Holds an empty static hook that init calls before building channels.
 */
package com.ixvovex.library.localnotification;

public final class ChannelClassLoader {
    public static void loadChannelClass() {
    }
}

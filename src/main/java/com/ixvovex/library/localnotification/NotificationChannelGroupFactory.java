/*
 * Wraps the NotificationChannelGroup constructor, which builds a group from an id and a display
 * name.
 */
package com.ixvovex.library.localnotification;

import android.app.NotificationChannelGroup;

public final class NotificationChannelGroupFactory {
    public static NotificationChannelGroup createChannelGroup(final String groupId, final CharSequence groupName) {
        return new NotificationChannelGroup(groupId, groupName);
    }
}

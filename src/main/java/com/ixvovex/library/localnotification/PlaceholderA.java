/*
 * Declares an empty final class with no members or behavior.
 */
package com.ixvovex.library.localnotification;

public final class PlaceholderA {
}

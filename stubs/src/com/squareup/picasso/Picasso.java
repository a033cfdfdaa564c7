/*
 * Stand-in for Picasso's Picasso: only where a loaded image came from.
 */
package com.squareup.picasso;

public class Picasso {
    public enum LoadedFrom { DISK }
}

/*
 * Stand-in for ironSource's ISBannerSize: a banner's width and height in dp (SMART taken at phone size).
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize(320, 90);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);
    /**
     * Fixed at phone size; ironSource uses 728x90 on tablets.
     */
    public static final ISBannerSize SMART = new ISBannerSize(320, 50);

    final int width;
    final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

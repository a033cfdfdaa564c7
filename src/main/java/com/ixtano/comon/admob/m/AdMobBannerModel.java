/*
 * Holds the placement of one banner ad: an ad type code, a position, a size and a gravity. Callers
 * fill a Builder through chained setters, each returning the same Builder, then call build, which
 * copies every field into a new model. The model has getters only, so its values stay fixed after
 * construction.
 */
package com.ixtano.comon.admob.m;

import android.view.Gravity;

import java.io.Serializable;

public class AdMobBannerModel implements Serializable {

    /**
     * Type codes run from 1 to 8; neither the constructor nor setTypeAd checks that a value is one
     * of them.
     */
    public static final int TYPE_BANNER = 1;

    public static final int TYPE_FULL_BANNER = 2;

    public static final int TYPE_LARGE_BANNER = 3;

    public static final int TYPE_MEDIUM_RECTANGLE = 4;

    public static final int TYPE_LEADER_BOARD = 5;

    public static final int TYPE_SMART_BANNER = 6;

    public static final int TYPE_CUSTOMIZE = 7;

    public static final int TYPE_ANCHORED_ADAPTIVE = 8;

    private int x;
    private int y;
    private int width;
    private int height;
    private int typeAd;
    private int gravity = Gravity.START;

    public AdMobBannerModel(Builder builder) {
        this.x = builder.x;
        this.y = builder.y;
        this.width = builder.width;
        this.height = builder.height;
        this.typeAd = builder.typeAd;
        this.gravity = builder.gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public int getHeight() {
        return height;
    }

    public int getTypeAd() {
        return typeAd;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Every Builder field starts at zero, so any setter left uncalled gives zero in the model,
     * gravity included; for example new
     * Builder().setTypeAd(TYPE_CUSTOMIZE).setWidth(320).setHeight(50).build() yields x 0, y 0 and
     * gravity 0.
     */
    public static class Builder implements Serializable {
        private int x;
        private int y;
        private int width;
        private int height;
        private int typeAd;
        private int gravity;

        public Builder() {
        }

        public AdMobBannerModel build() {
            return new AdMobBannerModel(this);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTypeAd(int typeAd) {
            this.typeAd = typeAd;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }
    }
}

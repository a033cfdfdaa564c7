/*
 * Holds an immutable banner size and position for ironSource ads, filled in through the nested
 * Builder. Each Builder setter stores one int and returns the same Builder, so calls can be
 * chained. build copies all six values into a new model, so later changes to the Builder do not
 * reach models already built. Any value never set stays 0.
 */
package com.ixtano.comon.ironsource.m;

import java.io.Serializable;

/**
 * ironSource banner的尺寸与位置，构建后不可修改。
 * type: 1 LARGE, 2 RECTANGLE, 3 SMART, 4 自定义尺寸(width, height)，其他为 BANNER
 */
public class IronSourceBannerModel implements Serializable {
    /**
     * Per the class note, any value other than 1 to 4, including the default 0, means BANNER.
     */
    private int type;
    private int width;
    private int height;
    /**
     * The position offsets are stored exactly as given; no unit conversion happens in this class.
     */
    private int x;
    private int y;
    private int gravity;

    /**
     * Copies each value once; the model keeps no reference to the Builder.
     */
    public IronSourceBannerModel(Builder builder) {
        this.type = builder.type;
        this.width = builder.width;
        this.height = builder.height;
        this.x = builder.x;
        this.y = builder.y;
        this.gravity = builder.gravity;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Lists all six values, for example IronSourceBannerModel{type=4, width=320, height=50, x=0,
     * y=0, gravity=0}.
     */
    @Override
    public String toString() {
        return "IronSourceBannerModel{" +
                "type=" + type +
                ", width=" + width +
                ", height=" + height +
                ", x=" + x +
                ", y=" + y +
                ", gravity=" + gravity +
                '}';
    }

    /**
     * Starts with every value at 0. build can be called more than once, and each call returns a
     * separate model.
     */
    public static class Builder implements Serializable {
        private int type;
        private int width;
        private int height;
        private int x;
        private int y;
        private int gravity;

        public IronSourceBannerModel build() {
            return new IronSourceBannerModel(this);
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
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

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }
}

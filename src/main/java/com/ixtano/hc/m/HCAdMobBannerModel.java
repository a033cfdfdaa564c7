/*
 * Describes a banner ad's position, size and style type. It is built through the nested Builder
 * and is read-only afterwards, since the outer class has no setters. The constructor copies the
 * builder's five values once, so later builder calls do not change a built model. For example, new
 * Builder().setX(10).setY(20).setTypeAd(TYPE_BANNER).build() yields x=10, y=20, width=0, height=0,
 * typeAd=1.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * Desc: banner 广告属性
 */
public class HCAdMobBannerModel implements Serializable {

    /**
     * Values for typeAd. Nothing here checks that a built model uses one of them, and an unset
     * typeAd stays 0, which matches none.
     */
    public static final int TYPE_BANNER = 1;   // banner广告
    public static final int TYPE_FULL_BANNER = 2;   //全尺寸横幅
    public static final int TYPE_LARGE_BANNER = 3;   //大型横幅
    public static final int TYPE_MEDIUM_RECTANGLE = 4;   //中型矩形
    public static final int TYPE_LEADER_BOARD = 5;   //排行榜
    public static final int TYPE_SMART_BANNER = 6; //智能横幅
    public static final int TYPE_CUSTOMIZE = 7;   //自定义广告
    public static final int TYPE_ANCHORED_ADAPTIVE = 8;   //自适应广告


    /**
     * 设置 广告 x 轴坐标
     */
    private int x;
    /**
     * 设置 广告 y 轴坐标
     */
    private int y;
    /**
     * 设置广告宽度
     */
    private int width;
    /**
     * 设置广告高度
     */
    private int height;
    /**
     * 广告样式类型
     */
    private int typeAd;

    public HCAdMobBannerModel(Builder builder) {
        this.x = builder.x;
        this.y = builder.y;
        this.width = builder.width;
        this.height = builder.height;
        this.typeAd = builder.typeAd;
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
     * Fields default to 0. Each setter returns this so calls can be chained, and build can be
     * called more than once to make independent models.
     */
    public static class Builder implements Serializable {
        /**
         * 设置 广告 x 轴坐标
         */
        private int x;
        /**
         * 设置 广告 y 轴坐标
         */
        private int y;
        /**
         * 设置广告宽度
         */
        private int width;
        /**
         * 设置广告高度
         */
        private int height;
        /**
         * 广告样式类型
         */

        private int typeAd;

        public HCAdMobBannerModel build() {
            return new HCAdMobBannerModel(this);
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

/*
 * Bean for the float ball's left, top and right margins, filled either by setters on a no-argument
 * instance or by the nested Builder. The Builder's setters return the builder so that calls chain,
 * and build() hands the builder to the model's constructor. Any margin not set on the builder
 * stays 0.
 */
package com.ixtano.hc.m;

/**
 * 悬浮球位置，以 JSON 保存在 SP 中（hc_save_menu_location）
 *
 */

public class MenuLocationModel {

    private int left;
    private int top;
    private int right;

    public MenuLocationModel() {
    }

    /**
     * Values are copied once, when the model is built, so later changes to the builder never reach
     * this model.
     */
    public MenuLocationModel(Builder builder) {
        left = builder.left;
        top = builder.top;
        right = builder.right;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public static class Builder {
        private int left;
        private int top;
        private int right;

        public Builder() {
        }

        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public MenuLocationModel build() {
            return new MenuLocationModel(this);
        }
    }
}

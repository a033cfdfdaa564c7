/*
 * Stand-in for ironSource's ImpressionDataListener: told of each shown ad.
 */
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}

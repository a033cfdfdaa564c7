/*
 * Holds lists of strings grouped by ad kind, banner, interstitial and rewarded, and each setter
 * stores the given list as is.
 */
package com.ixtano.comon.admob.m;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdMobModel implements Serializable {
    private List<String> banner;
    private List<String> interstitial;
    private List<String> rewarded;

    /**
     * A null field yields a fresh empty list on each call, so adding to that list leaves the model
     * unchanged.
     */
    public List<String> getBanner() {
        return banner == null ? new ArrayList<>() :banner;
    }

    public List<String> getInterstitial() {
        return interstitial == null ? new ArrayList<>() : interstitial;
    }

    public List<String> getRewarded() {
        return rewarded == null ? new ArrayList<>() : rewarded;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public void setInterstitial(List<String> interstitial) {
        this.interstitial = interstitial;
    }

    public void setRewarded(List<String> rewarded) {
        this.rewarded = rewarded;
    }

    /**
     * Prints the raw fields, so an unset list shows as null rather than as an empty list.
     */
    @Override
    public String toString() {
        return "AdMobModel{" +
                "banner=" + banner +
                ", interstitial=" + interstitial +
                ", rewarded=" + rewarded +
                '}';
    }
}

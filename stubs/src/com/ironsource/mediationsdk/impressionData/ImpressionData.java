/*
 * Stand-in for ironSource's ImpressionData: one shown ad's auction id and ad unit; the stand-in serves the
 * ad itself ("ironSource"), earns nothing (revenue 0.0) and knows no instance, placement or encrypted CPM.
 */
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String auctionId;
    private final String adUnit;

    public ImpressionData(String auctionId, String adUnit) {
        this.auctionId = auctionId;
        this.adUnit = adUnit;
    }

    public String getAuctionId() {
        return auctionId;
    }

    /**
     * The stub always names ironSource, whereas the real class names whichever network served the
     * ad.
     */
    public String getAdNetwork() {
        return "ironSource";
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getInstanceName() {
        return null;
    }

    public Double getRevenue() {
        return 0.0;
    }

    public String getPlacement() {
        return null;
    }

    public String getEncryptedCPM() {
        return null;
    }
}

/*
 * Stand-in for AppsFlyer's MediationNetwork: the mediation platform an ad revenue came through.
 */
package com.appsflyer;

public enum MediationNetwork {
    /**
     * Only IRONSOURCE here, where AppsFlyer's enum lists many networks.
     */
    IRONSOURCE
}

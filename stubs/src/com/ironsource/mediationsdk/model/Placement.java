/*
 * Stand-in for ironSource's Placement: the placement a reward is given for (the stand-in has one default).
 */
package com.ironsource.mediationsdk.model;

/**
 * Empty here; the real Placement carries the placement name and the reward name and amount.
 */
public class Placement {
}

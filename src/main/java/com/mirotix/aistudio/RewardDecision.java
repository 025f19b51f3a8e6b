/*
 * Tracks whether a rewarded ad earned its reward. A skip before any reward blocks later
 * server-verified arrivals, while a skip after a reward is ignored.
 */
package com.mirotix.aistudio;

final class RewardDecision {

    private boolean earned;
    private boolean skippedBeforeReward;

    void reset() {
        earned = false;
        skippedBeforeReward = false;
    }

    void skipped() {
        if (!earned) skippedBeforeReward = true;
    }

    void arrived(boolean serverVerified) {
        if (serverVerified && !skippedBeforeReward) earned = true;
    }

    boolean earned() {
        return earned;
    }
}

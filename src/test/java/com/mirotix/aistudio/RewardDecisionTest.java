/*
 * Pins the rules of RewardDecision: only a verified arrival earns, a skip before it blocks earning
 * until reset, and a skip after it keeps the reward.
 */
package com.mirotix.aistudio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RewardDecisionTest {

    @Test
    public void skipBeforeRewardEarnsNothingUntilReset() {
        RewardDecision decision = new RewardDecision();
        decision.skipped();
        decision.arrived(true);
        assertFalse(decision.earned());

        decision.reset();
        decision.arrived(true);
        assertTrue(decision.earned());
    }

    @Test
    public void onlyAVerifiedRewardCountsAndASkipAfterItKeepsIt() {
        RewardDecision decision = new RewardDecision();
        // An unverified arrival earns nothing and does not stop a later verified one.
        decision.arrived(false);
        assertFalse(decision.earned());
        decision.arrived(true);
        decision.skipped();
        assertTrue(decision.earned());

        decision.reset();
        assertFalse(decision.earned());
    }
}

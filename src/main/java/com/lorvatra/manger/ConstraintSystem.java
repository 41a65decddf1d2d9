/*
 * Keeps a named config and a queue of anchors waiting for resolution; anchors call update to join
 * the queue.
 */
package com.lorvatra.manger;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns a set of anchors. Anchors that are in resolution leave their value to the system, which
 * collects them in pending for its own pass.
 */
public class ConstraintSystem {
    public final Config config;
    public final List<AnchorNode> pending = new ArrayList<>();

    public ConstraintSystem(String name) {
        this.config = new Config(name);
    }

    public void update(AnchorNode node) {
        // Duplicates are found by equals in a linear scan, so each anchor is queued once, in
        // arrival order.
        if (!pending.contains(node)) {
            pending.add(node);
        }
    }

    public static class Config {
        public final String name;

        public Config(String name) {
            this.name = name;
        }
    }
}

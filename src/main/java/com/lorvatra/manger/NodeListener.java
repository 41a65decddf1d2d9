/*
 * A single callback that is told of each NodeItem that is added.
 */
package com.lorvatra.manger;

public interface NodeListener {
    void onAdded(NodeItem child);
}

/*
 * Declares one method, resolve, which receives another Resolvable.
 */
package com.lorvatra.manger;

/**
 * A node whose value can be worked out once the nodes it depends on have theirs.
 */
public interface Resolvable {
    void resolve(Resolvable resolvable);
}

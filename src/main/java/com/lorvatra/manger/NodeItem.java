/*
 * An empty class used as the element type that NodeListener receives.
 */
package com.lorvatra.manger;

public class NodeItem {
}

/*
 * Group node with a child array starting at four slots, a count starting at zero, and a no-op
 * onAdded.
 */
package com.lorvatra.manger;

public class ItemGroup extends ItemGroupBase implements NodeListener {
    public int childCount = 0;
    public ItemGroupBase[] children = new ItemGroupBase[4];

    @Override
    public void onAdded(NodeItem child) {
    }
}

/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.lorvatra.manger;

public class ItemGroupBase {
}

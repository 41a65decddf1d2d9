/*
 * Adds no state or behaviour; the constructor only forwards its constraint system to AnchorNode.
 */
package com.lorvatra.manger;

/**
 * An anchor that scales another anchor's offset instead of placing it.
 */
public class GuideNode extends AnchorNode {

    public GuideNode(ConstraintSystem constraintSystem) {
        super(constraintSystem);
    }
}

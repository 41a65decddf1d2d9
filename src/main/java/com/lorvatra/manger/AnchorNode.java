/*
 * Holds one value of a layout node in a dependency graph, computed from its target nodes and
 * pushed to its dependent nodes. A node waits until all of its targets are resolved. It then
 * either hands itself to the shared ConstraintSystem or takes its value from a single non-guide
 * target plus an offset. setResolvedValue passes the change on to its dependents, so values ripple
 * through the graph.
 */
package com.lorvatra.manger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnchorNode implements Resolvable {
    public int offset;
    public int resolvedValue;
    public ConstraintSystem system;
    public Resolvable parent = null;
    public boolean inResolution = false;
    public boolean resolving = false;
    public AnchorType type = AnchorType.UNKNOWN;
    /**
     * Multiplier applied to the guide's resolved value to form the offset when a guide is set.
     */
    public int ratio = 1;
    public GuideNode guide = null;
    public boolean resolved = false;
    public List<Resolvable> dependents = new ArrayList();
    public List<AnchorNode> targets = new ArrayList();

    @Override
    public String toString() {
        return this.system.config.name + ":" + this.type + "(" + (this.resolved ? Integer.valueOf(this.resolvedValue) : "unresolved") + ") <t=" + this.targets.size() + ":d=" + this.dependents.size() + ">";
    }

    public enum AnchorType {
        UNKNOWN,
        HORIZONTAL_DIMENSION,
        VERTICAL_DIMENSION,
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        BASELINE
    }

    public AnchorNode(ConstraintSystem constraintSystem) {
        this.system = constraintSystem;
    }

    @Override
    public void resolve(Resolvable resolvable) {
        // Nothing to do until every target has a value
        Iterator<AnchorNode> it = this.targets.iterator();
        while (it.hasNext()) {
            if (!it.next().resolved) {
                return;
            }
        }
        this.resolving = true;
        Resolvable parentNode = this.parent;
        if (parentNode != null) {
            parentNode.resolve(this);
        }
        // Nodes marked inResolution are computed by the system instead of locally, so the
        // target-based step below is skipped.
        if (this.inResolution) {
            this.system.update(this);
            return;
        }
        AnchorNode singleTarget = null;
        int i = 0;
        for (AnchorNode target : this.targets) {
            if (!(target instanceof GuideNode)) {
                i++;
                singleTarget = target;
            }
        }
        // A single non-guide target fixes this value, shifted by the (possibly guide-scaled) offset
        if (singleTarget != null && i == 1 && singleTarget.resolved) {
            AnchorNode guideNode = this.guide;
            if (guideNode != null) {
                if (!guideNode.resolved) {
                    return;
                }
                // A guide at 8 with ratio 2 gives an offset of 16, so a target at 100 yields 116.
                // An unresolved guide stops this pass until it resolves.
                this.offset = guideNode.resolvedValue * this.ratio;
            }
            setResolvedValue(singleTarget.resolvedValue + this.offset);
        }
        Resolvable currentParent = this.parent;
        if (currentParent != null) {
            currentParent.resolve(this);
        }
    }

    /**
     * Clears the links and computed state but keeps offset, ratio, type, guide and parent for
     * reuse.
     */
    public void reset() {
        this.targets.clear();
        this.dependents.clear();
        this.resolved = false;
        this.resolvedValue = 0;
        this.resolving = false;
        this.inResolution = false;
    }

    /**
     * The first value wins and later calls return at once. This also stops a cycle of dependents
     * from notifying each other again. Each dependent is resolved with itself as the argument.
     */
    public void setResolvedValue(int i) {
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        this.resolvedValue = i;
        Iterator<Resolvable> it = this.dependents.iterator();
        while (it.hasNext()) {
            Resolvable next = it.next();
            next.resolve(next);
        }
    }
}

/*
 * Subclass of b_2 that runs Preconditions.checkNotNull on its node after construction.
 */
package app.ads;

import com.tp.adx.sdk.util.Preconditions;
import com.tp.vast.b_2;

import org.w3c.dom.Node;

public class VastNodeWrapper extends b_2 {

    public VastNodeWrapper(Node node) {
        super(node);
        // Java requires super first, so b_2's constructor receives the node before this check
        // runs.
        Preconditions.checkNotNull(node);
    }
}

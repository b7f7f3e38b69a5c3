package app.ads;

import com.tp.adx.sdk.util.Preconditions;

import org.w3c.dom.Node;

/**
 * Holds a DOM node; construction fails on null, so node is never null.
 */
public class NodeHolder {
    public final Node node;

    public NodeHolder(Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }
}

/*
 * Public subclass of b_2 that hands the DOM node straight to b_2's constructor and adds nothing
 * else.
 */
package app.ads;

import com.tp.vast.b_2;

import org.w3c.dom.Node;

public class VastElement extends b_2 {

    public VastElement(Node node) {
        super(node);
    }
}

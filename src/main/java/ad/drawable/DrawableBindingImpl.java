/*
 * Pairs a drawable target with a request state and, when executed, passes a loaded drawable to the
 * target's ready callback or a failed state's drawable to its error callback.
 */
package ad.drawable;

import app.request.DrawableFailed;
import app.request.DrawableLoaded;
import app.request.DrawableState;

public final class DrawableBindingImpl implements DrawableBinding {

    private final DrawableState state;
    private final DrawableTarget target;


    public DrawableBindingImpl(DrawableTarget target, DrawableState state) {
        this.target = target;
        this.state=state;

    }

    @Override
    public void execute() {
        // Any state that is neither loaded nor failed leaves the target untouched.
        if (state instanceof DrawableLoaded) {
            target.onDrawableReady(((DrawableLoaded) state).getDrawable());
        } else if (state instanceof DrawableFailed) {
            target.onDrawableError(this.state.getDrawable());
        }
    }

    public final static class BindingFactory implements DrawableBindingFactory {

        @Override
        public DrawableBinding create(DrawableTarget target,
                                      DrawableState state) {
            return new DrawableBindingImpl(target, state);
        }

        /**
         * All BindingFactory instances compare equal and share one hash, since the factory holds
         * no state of its own.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof BindingFactory;
        }

        @Override
        public int hashCode() {
            return BindingFactory.class.hashCode();
        }
    }
}

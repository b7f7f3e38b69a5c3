package ad.drawable;

import app.request.DrawableState;

public interface DrawableBinding {

    /**
     * Used to execute the binding after it is returned from {@link DrawableBindingFactory#create(DrawableTarget, DrawableState)}.
     */
    void execute();


    /**
     * Factory constants in an interface are implicitly public static final, so the shared factory
     * is created once when this interface is initialised.
     */
    interface DrawableBindingFactory {

        InstanceHolder holder = InstanceHolder.INSTANCE;

        /**
         * Shared factory instance.
         */
        DrawableBindingFactory factory = new DrawableBindingImpl.BindingFactory();

        /**
         * Used to create an instance of {@link DrawableBinding} which must then be explicitly executed.
         *
         * @param target on which to load.
         * @param state  of the drawable.
         * @return a {@link DrawableBinding} which must be explicitly executed.
         */
        DrawableBinding create(DrawableTarget target, DrawableState state);

        /**
         * Private constructor: INSTANCE is the only instance that can exist.
         */
        final class InstanceHolder {
            static final InstanceHolder INSTANCE = new InstanceHolder();

            private InstanceHolder() {
            }
        }
    }
}

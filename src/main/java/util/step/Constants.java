/*
 * Exposes one shared AbstractConstants instance, backed by DefaultConstants.
 */
package util.step;

import defaults.DefaultConstants;

public abstract class Constants {
    public static final AbstractConstants INSTANCE = new DefaultConstants();
}

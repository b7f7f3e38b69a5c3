// Stand-in for Google's User Messaging Platform (consent SDK, not part of this project): an error of
// a consent request or form.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FormError(" + errorCode + ", " + message + ")";
    }
}

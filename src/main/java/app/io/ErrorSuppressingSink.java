/*
 * Wraps an Okio sink so that write, flush and close never pass an IOException to the caller. Each
 * failure goes to the error handler and sets a flag that stays set. After that, writes discard
 * their bytes instead of reaching the delegate, while flush and close still call the delegate.
 */
package app.io;

import java.io.EOFException;
import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class ErrorSuppressingSink extends ForwardingSink {
    private final Function1 errorHandler;
    private boolean hasError;

    public ErrorSuppressingSink(Sink delegate, Function1 errorHandler) {
        super(delegate);
        this.errorHandler = errorHandler;
    }

    @Override
    public void write(Buffer source, long byteCount) throws EOFException {
        if (hasError) {
            // Skipping consumes byteCount bytes from source, so the caller's buffer advances as if
            // the write had succeeded.
            source.skip(byteCount);
            return;
        }

        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            hasError = true;
            errorHandler.invoke(e);
        }
    }

    @Override
    public void flush() {
        try {
            super.flush();
        } catch (IOException e) {
            hasError = true;
            errorHandler.invoke(e);
        }
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            hasError = true;
            errorHandler.invoke(e);
        }
    }
}

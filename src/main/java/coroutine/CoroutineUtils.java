/*
 * Starts and resumes Kotlin coroutines from Java. Each entry point wraps a continuation with
 * intercepted, so it resumes through its dispatcher, and then resumes it with Unit through
 * DispatchHelper. If any step throws, the completion continuation gets that failure and the
 * throwable is then rethrown unchecked, so the caller sees the error as well.
 */
package coroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import dispatch.DispatchHelper;

public abstract class CoroutineUtils {

    /**
     * Hands the failure to the continuation first and then throws it; the catch routes it through
     * rethrow$, so even checked throwables escape without a throws clause.
     */
    private static final void resumeWithException(Continuation continuation, Throwable throwable) {
        try {
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(throwable)));
            throw throwable;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static final void startCoroutine(Function1 function1, Continuation continuation) {
        try {
            // The coroutine is created but not started; intercepted makes its first resume go
            // through the context's interceptor.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function1, continuation));
            Result.Companion companion = Result.Companion;
            DispatchHelper.resumeCancellableDefault(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    // Default-argument bridge: bit 4 of the mask means no cancellation handler was passed
    public static void startCoroutineWithReceiverDefault(Function2 function2, Object receiver, Continuation continuation,
            Function1 function1, int mask, Object marker) {
        // Example: mask 4 passes null as the handler, while mask 0 passes function1 through.
        startCoroutineWithReceiver(function2, receiver, continuation, (mask & 4) != 0 ? null : function1);
    }

    /**
     * Resumes an existing continuation with Unit; continuation2 receives a failure only if
     * interception or resumption throws.
     */
    public static final void resumeCoroutine(Continuation continuation, Continuation continuation2) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchHelper.resumeCancellableDefault(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(continuation2, th);
        }
    }

    public static final void startCoroutineWithReceiver(Function2 function2, Object receiver, Continuation continuation, Function1 function1) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function2, receiver, continuation));
            Result.Companion companion = Result.Companion;
            // Unlike the other entry points, this one hands function1 on as the cancellation
            // handler.
            DispatchHelper.resumeCancellable(intercepted, Result.constructor_impl(Unit.INSTANCE), function1);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    /**
     * Casts to an inferred T, so the compiler treats the throw as unchecked; it never returns, and
     * the return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Represents a coroutine context with no elements, shared through one static instance: folding
 * yields the initial value, lookups yield null, and removal or addition leaves the other side
 * unchanged.
 */
package app.coroutine;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyContext implements CoroutineContext, Serializable {

    public static final EmptyContext instance = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // The operation is checked for null but never run, since there are no elements to fold.
        return initial;
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public int hashCode() {
        // Constant zero; the private constructor means instance is the only object created here.
        return 0;
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Nothing to combine with: the sum is the context added.
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}

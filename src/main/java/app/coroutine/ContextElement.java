/*
 * Gives coroutine context elements a base class that stores the key passed at construction and
 * hands each CoroutineContext operation to the Kotlin interface's DefaultImpls, so a subclass only
 * has to supply its key.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * A more convenient base class for implementing {@link CoroutineContext.Element}.
 */
public abstract class ContextElement implements CoroutineContext.Element {

    private final Key<?> key;

    /**
     * Creates a new instance.
     *
     * @param key The key for this element.
     */
    public ContextElement(final Key<?> key) {
        // A null key fails here with Kotlin's null-parameter exception, not later inside a context
        // lookup.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public <R> R fold(R initial,
                      Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(Key<E> key) {
        // DefaultImpls returns this element when the key equals getKey() and null otherwise.
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public Key<?> getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    public CoroutineContext plus(final CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}

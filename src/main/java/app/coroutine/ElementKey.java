package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A more convenient base class for implementing {@link CoroutineContext.Key}.
 *
 * @param <B> Base class or interface for elements.
 * @param <E> Specific type of elements, needs to be the same or a sub-type of {@code B}.
 */
public abstract class ElementKey<B extends CoroutineContext.Element, E extends B>
        implements CoroutineContext.Key<E> {

    /**
     * Always the root key that is not an ElementKey, so chained ElementKeys share one base.
     * Example: C built on ElementKey B, where B is built on plain key A, gives C.topKey == A.
     */
    private final CoroutineContext.Key<?> topKey;
    private final Function1<CoroutineContext.Element, E> castFunction;

    /**
     * Creates a new instance.
     *
     * @param baseKey The base key.
     * @param safeCast A function that casts from the base class to a specific class.
     */
    @SuppressWarnings("unchecked")
    public ElementKey(final CoroutineContext.Key<B> baseKey,
                      final Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        // Viewing the function as Function1<Element, E> holds at runtime: it accepts any Element
        // and returns a subtype of E.
        this.castFunction = (Function1<CoroutineContext.Element, E>) safeCast;

        if (baseKey instanceof ElementKey) {
            final ElementKey<?, ?> elementKey = (ElementKey<?, ?>) baseKey;
            // The root is taken instead of the ElementKey itself, so intermediate keys never take
            // part in matching.
            this.topKey = elementKey.topKey;
        } else {
            this.topKey = baseKey;
        }
    }

    /**
     * Checks whether the given key matches the object representing this key.
     *
     * @param key The key to match.
     * @return {@code true} when the given key matches.
     */
    public final boolean matchesKey(final CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Identity comparison. In the example above, C matches C and A, but not B.
        return (key == this) || (this.topKey == key);
    }

    /**
     * Casts the given element with the safe-cast function.
     *
     * @param element The element to cast.
     * @return The cast result.
     */
    public final E castElement(final CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Returns whatever safeCast returns, including null.
        return this.castFunction.invoke(element);
    }
}

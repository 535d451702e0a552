/*
 * Checks that ContextElement subclasses act as Kotlin coroutine context elements once added to
 * EmptyContext.instance, and that ElementKey and SuppressionHelper behave as expected. The first
 * test builds two elements with separate keys, combines them, then looks them up, folds, removes
 * and replaces them by key. The second builds a chain of ElementKey objects over the top key NAME
 * and checks which keys the last one matches. The third checks that a suppressed exception is
 * attached.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

import app.util.SuppressionHelper;

public class ContextElementTest {

    /**
     * Each anonymous subclass is a distinct key object, so lookups compare key identity; Name and
     * Id need different keys, or the second plus would replace the first.
     */
    static final CoroutineContext.Key<Name> NAME = new CoroutineContext.Key<Name>() { };
    static final CoroutineContext.Key<Id> ID = new CoroutineContext.Key<Id>() { };

    static final class Name extends ContextElement {
        final String value;

        Name(String value) {
            super(NAME);
            this.value = value;
        }
    }

    static final class Id extends ContextElement {
        Id() {
            super(ID);
        }
    }

    @Test
    public void elementsCombineFoldAndLeaveByKey() {
        Name name = new Name("a");
        Id id = new Id();
        CoroutineContext context = EmptyContext.instance.plus(name).plus(id);

        assertSame(name, context.get(NAME));
        assertSame(id, context.get(ID));
        // fold visits each of the two elements once, so counting up from 0 yields 2.
        assertEquals(Integer.valueOf(2), context.fold(0, (count, element) -> count + 1));
        // The second removal targets a key that is already gone and must still leave the Id in
        // place.
        assertSame(id, context.minusKey(NAME).minusKey(NAME).get(ID));
        assertNull(context.minusKey(NAME).get(NAME));
        // an element of the same key replaces the one before
        assertEquals("b", context.plus(new Name("b")).get(NAME).value);
        // A lone element with its own key removed gives the library's empty context, while
        // removing an unrelated key returns the element itself.
        assertSame(EmptyCoroutineContext.INSTANCE, name.minusKey(NAME));
        assertSame(name, name.minusKey(ID));
        // Folding the empty context never calls the operation, so the initial value comes back
        // unchanged.
        assertEquals("x", EmptyContext.instance.fold("x", (acc, element) -> acc + element));
    }

    @Test
    public void elementKeyMatchesItselfAndItsTopKeyOnly() {
        // middle is keyed under NAME and leaf under middle, so leaf is expected to match itself
        // and the top key NAME but not middle, the key between them.
        ElementKey<Name, Name> middle = new ElementKey<Name, Name>(NAME, e -> (Name) e) { };
        ElementKey<Name, Name> leaf = new ElementKey<Name, Name>(middle, e -> (Name) e) { };
        assertTrue(leaf.matchesKey(leaf));
        assertTrue(leaf.matchesKey(NAME));
        assertFalse(leaf.matchesKey(middle));
        Name name = new Name("a");
        // castElement is expected to return the same object the cast function gives back.
        assertSame(name, leaf.castElement(name));
    }

    @Test
    public void suppressionHelperAttachesTheSuppressedException() {
        Exception cause = new Exception("cause");
        Exception other = new IllegalStateException("other");
        new SuppressionHelper().addSuppressed(cause, other);
        // After addSuppressed, other must be the first entry in cause's suppressed list.
        assertSame(other, cause.getSuppressed()[0]);
    }
}

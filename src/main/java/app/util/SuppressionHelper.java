/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The method is looked up once in the nested SuppressionMethods class, and nothing
 * happens when it was not found. createDelegate supplies a new FallbackThreadLocalRandom on every
 * call.
 */
package app.util;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class SuppressionHelper {
    // Calls Throwable.addSuppressed reflectively when the runtime provides it
    public void addSuppressed(Throwable cause, Throwable exception) {
        // Both null checks sit inside the try, so their failures pass through rethrow unchanged,
        // as does any failure from invoke. An exception thrown by addSuppressed itself arrives
        // wrapped by reflection in InvocationTargetException.
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // The first read of this field initializes SuppressionMethods, so the search over
            // Throwable's methods runs once, on the first call.
            Method addSuppressedMethod = SuppressionHelper.SuppressionMethods.addSuppressedMethod;
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Random createDelegate() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class SuppressionMethods {
        public static final SuppressionHelper.SuppressionMethods INSTANCE = new SuppressionHelper.SuppressionMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;
            int index = 0;
            Method suppressedGetter = null;
            Method candidate;

            // First addSuppressed(Throwable) among the public methods
            while (true) {
                if (index >= length) {
                    candidate = null;
                    break;
                }
                candidate = throwableMethods[index];
                boolean matches;
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // singleOrNull yields null unless there is exactly one parameter, so only a
                    // one-argument addSuppressed taking Throwable matches. If none matches, the
                    // loop ends with candidate null, and addSuppressed becomes a no-op.
                    matches = Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class);
                } else {
                    matches = false;
                }

                if (matches) {
                    break;
                }
                index++;
            }

            addSuppressedMethod = candidate;

            // First getSuppressed among the same methods
            for (Method method : throwableMethods) {
                // getSuppressed is matched by name alone, taking the first public method with that
                // name.
                if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                    suppressedGetter = method;
                    break;
                }
            }

            getSuppressedMethod = suppressedGetter;
        }
    }
}

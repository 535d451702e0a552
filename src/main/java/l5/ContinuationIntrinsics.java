package l5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;

class ContinuationIntrinsics {
   // Returns the intercepted continuation when there is one, otherwise the continuation itself.
   public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
      Intrinsics.checkNotNullParameter(continuation, "<this>");

      ContinuationImpl impl;
      if (continuation instanceof ContinuationImpl) {
         impl = (ContinuationImpl) continuation;
      } else {
         impl = null;
      }

      if (impl != null) {
         Continuation<Object> intercepted = impl.intercepted();
         // When intercepted() yields null the original continuation is kept, so a non-null argument never
         // yields null.
         if (intercepted != null) {
            continuation = intercepted;
         }
      }

      return (Continuation<T>) continuation;
   }
}

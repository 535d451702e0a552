package l5;

import t5.g_2;

class c_2 {
   // Returns the intercepted continuation when there is one, otherwise the continuation itself.
   public static <T> k5.d_2<T> a(k5.d_2<? super T> continuation) {
      g_2.e(continuation, "<this>");

      m5.c_2 impl;
      if (continuation instanceof m5.c_2) {
         impl = (m5.c_2) continuation;
      } else {
         impl = null;
      }

      if (impl != null) {
         k5.d_2<Object> intercepted = impl.g();
         // When g() yields null the original continuation is kept, so a non-null argument never
         // yields null.
         if (intercepted != null) {
            continuation = intercepted;
         }
      }

      return (k5.d_2<T>) continuation;
   }
}

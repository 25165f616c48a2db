package random;

import J2.g_2;

import java.io.Serializable;

public abstract class RandomSource {
   public static final DefaultRandom Default = new DefaultRandom((g_2)null);
   private static final RandomSource defaultInstance = D2.b_2.a.b();

   public static final RandomSource getDefaultInstance() {
      return defaultInstance;
   }

   public abstract int nextBits();

   public static final class DefaultRandom extends RandomSource implements Serializable {
      private DefaultRandom() {
      }

      // Delegates to the platform default instance
      @Override
      public int nextBits() {
         return RandomSource.getDefaultInstance().nextBits();
      }

      public DefaultRandom(final g_2 marker) {
         this();
      }
   }
}

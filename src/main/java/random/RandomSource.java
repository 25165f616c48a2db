/*
 * Defines a source of random int bits; Default forwards each call to a shared
 * ThreadLocalRandomProvider returned by getDefaultInstance.
 */
package random;

import java.io.Serializable;

public abstract class RandomSource {
   public static final DefaultRandom Default = new DefaultRandom();
   /**
    * The declared type means ThreadLocalRandomProvider is a RandomSource through RandomProvider.
    */
   private static final RandomSource defaultInstance = new ThreadLocalRandomProvider();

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
   }
}

/*
 * Supplies its Random through a RandomThreadLocal owned by each provider instance.
 */
package random;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {
   private final RandomThreadLocal randomHolder = new RandomThreadLocal();

   @Override
   public Random getRandom() {
      return randomHolder.get();
   }
}

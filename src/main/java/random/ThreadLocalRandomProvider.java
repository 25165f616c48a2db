package random;

import J2.l_2;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {
   private final RandomThreadLocal randomHolder = new RandomThreadLocal();

   @Override
   public Random getRandom() {
      Object random = this.randomHolder.get();
      l_2.d(random, "get(...)");
      return (Random)random;
   }
}

package random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {
   private final RandomThreadLocal randomHolder = new RandomThreadLocal();

   @Override
   public Random getRandom() {
      Object random = this.randomHolder.get();
      Intrinsics.checkNotNullExpressionValue(random, "get(...)");
      return (Random)random;
   }
}

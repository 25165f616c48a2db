package random;

import java.util.Random;

/**
 * A RandomSource that draws its bits from the java.util.Random that getRandom() hands out.
 */
public abstract class RandomProvider extends RandomSource {

   public abstract Random getRandom();

   @Override
   public int nextBits() {
      return getRandom().nextInt();
   }
}

package app.util;

import java.util.Random;

/**
 * Random numbers between two bounds, both included: randomInt(35, 75) gives 35 to 75.
 */
public class RandomUtil {

    public static final Random RANDOM = new Random();

    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static long randomLong(long min, long max) {
        return min + (long) (RANDOM.nextDouble() * (max - min + 1));
    }
}

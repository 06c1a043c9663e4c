package light.two.screenedgegy.Utility;

/**
 * Values shared across screens for the life of the process.
 */
public class Saket_ConstValue {
    /**
     * Set to 1 by Saket_MainActivity once the auto-start screen has returned.
     */
    public static int AUTO_START = 0;
}

// Stand-in for the billing service (not rebuilt here): it answers unpaid.
package billing;

/**
 * The four subscriptions the app checks; none is active unless a test's own call sets one.
 */
public class AdFreeChecker {
    private static final boolean[] active = new boolean[4];

    /**
     * For tests only: index 0 to 3 names the first to fourth subscription.
     */
    public static void setSubscription(int index, boolean isActive) {
        active[index] = isActive;
    }

    public static boolean hasFirstSubscription() {
        return active[0];
    }

    public static boolean hasSecondSubscription() {
        return active[1];
    }

    public static boolean hasThirdSubscription() {
        return active[2];
    }

    public static boolean hasFourthSubscription() {
        return active[3];
    }

    public static boolean isAdFree() {
        return hasFirstSubscription() || hasSecondSubscription() || hasThirdSubscription() || hasFourthSubscription();
    }
}

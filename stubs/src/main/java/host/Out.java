// Stand-in of the host's API for building and running the mod here.
package host;

/** What the example host prints: what the player sees and what the host did, one line each. */
public final class Out {
    private static final java.util.List<String> LOG = new java.util.ArrayList<>();

    private Out() {
    }

    public static synchronized void line(String s) {
        LOG.add(s);
        System.out.println(s);
    }

    /** Lines printed so far (tests read them). */
    public static synchronized java.util.List<String> lines() {
        return new java.util.ArrayList<>(LOG);
    }
}

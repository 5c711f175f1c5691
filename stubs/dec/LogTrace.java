// Stand-in for ANAF's dec.LogTrace (DUKIntegrator's validation framework, served by no registry).
package dec;

public class LogTrace {
    public static void log(String message, int level) {
        System.err.println("[" + level + "] " + message);
    }
}

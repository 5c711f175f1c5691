// Stand-in for ANAF's dec.DECConst (DUKIntegrator's validation framework, served by no registry).
package dec;

public class DECConst {
    public static final long LONG_0 = 0L;
    public static final long LONG_15 = 15L;
}

package flags;

/**
 * hidePosted is true while a wave-hide task is waiting, so a tap posts only one.
 */
public final class WaveFlags {
    public static boolean hidePosted;
}

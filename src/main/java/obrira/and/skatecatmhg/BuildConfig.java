package obrira.and.skatecatmhg;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

// Stand-in of the host's API for building and running the mod here.
package net.minecraft;

public class CrashReport {
    private final String title;
    private final Throwable exception;

    public CrashReport(String title, Throwable exception) { this.title = title; this.exception = exception; }

    public static CrashReport m_127521_(Throwable exception, String title) { return new CrashReport(title, exception); }

    public String getTitle() { return title; }
    public Throwable getException() { return exception; }
}

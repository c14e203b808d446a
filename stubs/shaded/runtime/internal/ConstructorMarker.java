// Stand-in for the Kotlin runtime's constructor marker, shaded into the app; AnalyticsEvents passes null of it.
package shaded.runtime.internal;

public final class ConstructorMarker {
    private ConstructorMarker() {}
}

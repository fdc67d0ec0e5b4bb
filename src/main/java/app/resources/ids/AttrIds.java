/*
 * Declares a fixed table of int identifier constants, one public static final field per attribute
 * name, which other code can reference by name instead of by literal value. Every field except
 * coordinatorLayoutStyle gets its value in its own declaration.
 */
package app.resources.ids;

public final class AttrIds {
    public static final int alpha = 2130903083;
    /**
     * This is a blank final assigned once in the static block below, so it is not a compile-time
     * constant. Other classes read it when this class is initialised instead of having the value
     * inlined into them.
     */
    public static final int coordinatorLayoutStyle;
    public static final int font = 2130903336;
    public static final int fontProviderAuthority = 2130903338;
    public static final int fontProviderCerts = 2130903339;
    public static final int fontProviderFetchStrategy = 2130903340;
    public static final int fontProviderFetchTimeout = 2130903341;
    public static final int fontProviderPackage = 2130903342;
    public static final int fontProviderQuery = 2130903343;
    public static final int fontStyle = 2130903344;
    public static final int fontVariationSettings = 2130903345;
    public static final int fontWeight = 2130903346;
    public static final int keylines = 2130903405;
    public static final int layout_anchor = 2130903410;
    public static final int layout_anchorGravity = 2130903411;
    public static final int layout_behavior = 2130903413;
    public static final int layout_dodgeInsetEdges = 2130903457;
    public static final int layout_insetEdge = 2130903467;
    public static final int layout_keyline = 2130903468;
    public static final int statusBarBackground = 2130903625;
    public static final int ttcIndex = 2130903727;

    static {
        coordinatorLayoutStyle = 2130903245;
    }
}

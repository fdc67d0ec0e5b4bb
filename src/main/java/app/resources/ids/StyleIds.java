/*
 * Declares int identifier constants keyed by style name; every field except
 * Widget_Support_CoordinatorLayout is initialised in its declaration.
 */
package app.resources.ids;

public final class StyleIds {
    public static final int TextAppearance_Compat_Notification = 2131886424;
    public static final int TextAppearance_Compat_Notification_Info = 2131886425;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131886426;
    public static final int TextAppearance_Compat_Notification_Time = 2131886427;
    public static final int TextAppearance_Compat_Notification_Title = 2131886428;
    public static final int Widget_Compat_NotificationActionContainer = 2131886650;
    public static final int Widget_Compat_NotificationActionText = 2131886651;
    /**
     * This is a blank final set in the static block, so readers fetch it at class initialisation
     * instead of inlining it.
     */
    public static final int Widget_Support_CoordinatorLayout;

    static {
        Widget_Support_CoordinatorLayout = 2131886754;
    }
}

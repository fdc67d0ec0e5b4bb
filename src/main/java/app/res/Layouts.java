/*
 * Maps each layout name to a public static final int identifier, following the same pattern as the
 * drawable and string tables: some values are set inline and others are assigned once in the
 * static block at the end. Values rise in declaration order. The abc_ names run without gaps from
 * 2131492864 to 2131492891, and later groups come after gaps.
 */
package app.res;

public final class Layouts {

    /**
     * Blank final assigned 2131492864 in the static block, the lowest value here. As a
     * non-constant field it is read at run time and cannot be a switch case label. Inline fields
     * such as abc_action_bar_up_container can be.
     */
    public final static int abc_action_bar_title_item;

    public final static int abc_action_bar_up_container = 2131492865;

    public final static int abc_action_menu_item_layout;

    public final static int abc_action_menu_layout;

    public final static int abc_action_mode_bar = 2131492868;

    public final static int abc_action_mode_close_item_material;

    public final static int abc_activity_chooser_view = 2131492870;

    public final static int abc_activity_chooser_view_list_item = 2131492871;

    public final static int abc_alert_dialog_button_bar_material = 2131492872;

    public final static int abc_alert_dialog_material = 2131492873;

    public final static int abc_alert_dialog_title_material = 2131492874;

    public final static int abc_cascading_menu_item_layout;

    public final static int abc_dialog_title_material;

    public final static int abc_expanded_menu_layout;

    public final static int abc_list_menu_item_checkbox;

    public final static int abc_list_menu_item_icon;

    public final static int abc_list_menu_item_layout;

    public final static int abc_list_menu_item_radio;

    public final static int abc_popup_menu_header_item_layout;

    public final static int abc_popup_menu_item_layout;

    public final static int abc_screen_content_include = 2131492884;

    public final static int abc_screen_simple;

    public final static int abc_screen_simple_overlay_action_mode;

    public final static int abc_screen_toolbar;

    public final static int abc_search_dropdown_item_icons_2line;

    public final static int abc_search_view;

    public final static int abc_select_dialog_material = 2131492890;

    public final static int abc_tooltip;

    /**
     * Takes 2131492897, a gap of six after abc_tooltip's 2131492891. Later groups jump again, to
     * 2131492946 and 2131492962, so no field can be derived from another by an offset.
     */
    public final static int custom_dialog = 2131492897;

    public final static int notification_action = 2131492946;

    public final static int notification_action_tombstone = 2131492947;

    public final static int notification_template_custom_big = 2131492948;

    public final static int notification_template_icon_group = 2131492949;

    public final static int notification_template_part_chronometer = 2131492950;

    public final static int notification_template_part_time = 2131492951;

    public final static int select_dialog_item_material = 2131492962;

    public final static int select_dialog_multichoice_material = 2131492963;

    public final static int select_dialog_singlechoice_material = 2131492964;

    /**
     * Holds the highest value in the class, 2131492965, one above
     * select_dialog_singlechoice_material. Like the other abc_-free blank finals, it gets its
     * value in the static block.
     */
    public final static int support_simple_spinner_dropdown_item;

    static {
        // Assigns each blank final above exactly once when the class initializes. Leaving a field
        // out or assigning it twice stops compilation, but duplicate numbers are not caught, so
        // each new value needs checking against both the inline fields and this block.
        abc_action_bar_title_item = 2131492864;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_action_mode_close_item_material = 2131492869;
        abc_cascading_menu_item_layout = 2131492875;
        abc_dialog_title_material = 2131492876;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_icon = 2131492879;
        abc_list_menu_item_layout = 2131492880;
        abc_list_menu_item_radio = 2131492881;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_popup_menu_item_layout = 2131492883;
        abc_screen_simple = 2131492885;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_screen_toolbar = 2131492887;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_search_view = 2131492889;
        abc_tooltip = 2131492891;
        support_simple_spinner_dropdown_item = 2131492965;
    }
}

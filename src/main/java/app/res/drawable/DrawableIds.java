package app.res.drawable;

/* Resource ID class for drawable resources */
public final class DrawableIds {
  /**
   * Blank final assigned only in the static block below, so unlike the initialized fields it is
   * not a compile-time constant and cannot serve as a switch case label.
   */
  public static final int ic_site_settings;
  /**
   * Initialized constants like this are inlined into any class that reads them, so changing a
   * value requires recompiling those classes.
   */
  public static final int notification_action_background = 2131231020;
  public static final int notification_bg = 2131231021;
  public static final int notification_bg_low = 2131231022;
  public static final int notification_bg_low_normal = 2131231023;
  public static final int notification_bg_low_pressed = 2131231024;
  public static final int notification_bg_normal = 2131231025;
  public static final int notification_bg_normal_pressed = 2131231026;
  public static final int notification_icon_background = 2131231027;
  public static final int notification_template_icon_bg = 2131231028;
  public static final int notification_template_icon_low_bg = 2131231029;
  public static final int notification_tile_bg = 2131231030;
  public static final int notify_panel_notification_icon_bg = 2131231031;

  static {
    // Runs once at class initialization; Java requires this blank final to be assigned exactly
    // once here.
    ic_site_settings = 2131230951;
  }
}

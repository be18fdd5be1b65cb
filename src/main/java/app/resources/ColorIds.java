/*
 * Maps names to integer IDs as public static final constants and carries no behavior. Most fields
 * have inline values, so they are compile-time constants copied into calling classes when those
 * classes are compiled. The eight fields at the end are blank finals set in the static
 * initializer, so readers fetch them at run time after the class is initialized. Values rise down
 * each group, and no value occurs twice across the class.
 */
package app.resources;

/**
 * Final and stateless. The compiler-supplied public constructor would yield an instance with
 * nothing in it.
 */
public final class ColorIds {
   /**
    * Inline values first rise by one per line, from 2131099648 to 2131099652. They then jump to
    * 2131099655, because 2131099653 and 2131099654 go to the two abc_decor_view_status_guard
    * fields assigned in the static block.
    */
   public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
   public static final int abc_background_cache_hint_selector_material_light = 2131099649;
   public static final int abc_btn_colored_borderless_text_material = 2131099650;
   public static final int abc_btn_colored_text_material = 2131099651;
   public static final int abc_color_highlight_material = 2131099652;
   public static final int abc_hint_foreground_material_dark = 2131099655;
   public static final int abc_hint_foreground_material_light = 2131099656;
   public static final int abc_primary_text_disable_only_material_dark = 2131099657;
   public static final int abc_primary_text_disable_only_material_light = 2131099658;
   public static final int abc_primary_text_material_dark = 2131099659;
   public static final int abc_primary_text_material_light = 2131099660;
   public static final int abc_search_url_text = 2131099661;
   public static final int abc_search_url_text_normal = 2131099662;
   public static final int abc_search_url_text_pressed = 2131099663;
   public static final int abc_search_url_text_selected = 2131099664;
   public static final int abc_secondary_text_material_dark = 2131099665;
   public static final int abc_secondary_text_material_light = 2131099666;
   /**
    * accent_material_dark is 2131099673, right after the run 2131099667 to 2131099672 that the six
    * abc_tint fields take in the static block.
    */
   public static final int accent_material_dark = 2131099673;
   public static final int accent_material_light = 2131099674;
   public static final int background_floating_material_dark = 2131099677;
   public static final int background_floating_material_light = 2131099678;
   public static final int background_material_dark = 2131099679;
   public static final int background_material_light = 2131099680;
   public static final int bright_foreground_disabled_material_dark = 2131099683;
   public static final int bright_foreground_disabled_material_light = 2131099684;
   public static final int bright_foreground_inverse_material_dark = 2131099685;
   public static final int bright_foreground_inverse_material_light = 2131099686;
   public static final int bright_foreground_material_dark = 2131099687;
   public static final int bright_foreground_material_light = 2131099688;
   public static final int button_material_dark = 2131099689;
   public static final int button_material_light = 2131099690;
   public static final int dim_foreground_disabled_material_dark = 2131099756;
   public static final int dim_foreground_disabled_material_light = 2131099757;
   public static final int dim_foreground_material_dark = 2131099758;
   public static final int dim_foreground_material_light = 2131099759;
   public static final int error_color_material_dark = 2131099760;
   public static final int error_color_material_light = 2131099761;
   public static final int foreground_material_dark = 2131099762;
   public static final int foreground_material_light = 2131099763;
   public static final int highlighted_text_material_dark = 2131099764;
   public static final int highlighted_text_material_light = 2131099765;
   /**
    * Values jump here from 2131099765 to 2131100199, and no field in this class holds a number in
    * between.
    */
   public static final int material_blue_grey_800 = 2131100199;
   public static final int material_blue_grey_900 = 2131100200;
   public static final int material_blue_grey_950 = 2131100201;
   public static final int material_deep_teal_200 = 2131100203;
   public static final int material_deep_teal_500 = 2131100204;
   public static final int material_grey_100 = 2131100279;
   public static final int material_grey_300 = 2131100280;
   public static final int material_grey_50 = 2131100281;
   public static final int material_grey_600 = 2131100282;
   public static final int material_grey_800 = 2131100283;
   public static final int material_grey_850 = 2131100284;
   public static final int material_grey_900 = 2131100285;
   public static final int primary_dark_material_dark = 2131100420;
   public static final int primary_dark_material_light = 2131100421;
   public static final int primary_material_dark = 2131100422;
   public static final int primary_material_light = 2131100423;
   public static final int primary_text_default_material_dark = 2131100424;
   public static final int primary_text_default_material_light = 2131100425;
   public static final int primary_text_disabled_material_dark = 2131100426;
   public static final int primary_text_disabled_material_light = 2131100427;
   public static final int ripple_material_dark = 2131100431;
   public static final int ripple_material_light = 2131100432;
   public static final int secondary_text_default_material_dark = 2131100433;
   public static final int secondary_text_default_material_light = 2131100434;
   public static final int secondary_text_disabled_material_dark = 2131100435;
   public static final int secondary_text_disabled_material_light = 2131100436;
   public static final int switch_thumb_disabled_material_dark = 2131100440;
   public static final int switch_thumb_disabled_material_light = 2131100441;
   public static final int switch_thumb_material_dark = 2131100442;
   public static final int switch_thumb_material_light = 2131100443;
   public static final int switch_thumb_normal_material_dark = 2131100444;
   public static final int switch_thumb_normal_material_light = 2131100445;
   public static final int tooltip_background_dark = 2131100449;
   public static final int tooltip_background_light = 2131100450;
   /**
    * These blank finals are declared after the initialized fields but numbered inside the same
    * range. They are not constant expressions, so a switch case or annotation cannot use them, and
    * each read goes through the class's static storage.
    */
   public static final int abc_decor_view_status_guard;
   public static final int abc_decor_view_status_guard_light;
   public static final int abc_tint_btn_checkable;
   public static final int abc_tint_default;
   public static final int abc_tint_edittext;
   public static final int abc_tint_seek_thumb;
   public static final int abc_tint_spinner;
   public static final int abc_tint_switch_track;

   static {
     // Runs once at class initialization and must assign each blank final exactly once, which the
     // compiler checks. Assignment order is free because no line reads another field.
     abc_decor_view_status_guard = 2131099653;
     abc_decor_view_status_guard_light = 2131099654;
     abc_tint_btn_checkable = 2131099667;
     abc_tint_default = 2131099668;
     abc_tint_edittext = 2131099669;
     abc_tint_seek_thumb = 2131099670;
     abc_tint_spinner = 2131099671;
     abc_tint_switch_track = 2131099672;
   }
}

/*
 * Static helpers that register view properties such as auto-size settings, tints and tint modes
 * with a layout-inspector PropertyMapper. Each helper pairs a fixed property name with the
 * caller's attribute id and returns the property id the mapper assigns, which the caller keeps for
 * reading values later. Two unrelated helpers sit alongside: one builds the inspector's
 * unmapped-properties exception, the other changes a window setting.
 */
package androidx.activity;

import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

public abstract class InspectorPropertyMaps {
  /**
   * Builds the exception an inspection companion throws when asked to read properties before their
   * ids have been mapped.
   */
  public static InspectionCompanion.UninitializedPropertyMapException uninitializedPropertyMapException() {
    return new InspectionCompanion.UninitializedPropertyMapException();
  }

  /**
   * mapInt registers a plain integer property; the returned id is the handle a property reader
   * later needs.
   */
  public static int mapAutoSizeStepGranularity(PropertyMapper mapper, int attrId) {
    return mapper.mapInt("autoSizeStepGranularity", attrId);
  }

  /**
   * mapIntEnum uses the given mapping so the inspector can show the stored integer by name rather
   * than as a number.
   */
  public static int mapAutoSizeTextType(
      PropertyMapper mapper, int attrId, java.util.function.IntFunction<String> mapping) {
    return mapper.mapIntEnum("autoSizeTextType", attrId, mapping);
  }

  public static int mapAutoSizeTextType2(
      PropertyMapper mapper, int attrId, java.util.function.IntFunction<String> mapping) {
    return mapper.mapIntEnum("autoSizeTextType", attrId, mapping);
  }

  /**
   * mapObject is used for tint lists and tint modes, whose values are objects rather than
   * primitives.
   */
  public static int mapBackgroundTint(
      PropertyMapper mapper, int attrId) {
    return mapper.mapObject("backgroundTint", attrId);
  }

  public static int mapBackgroundTintMode(
      PropertyMapper mapper, int attrId) {
    return mapper.mapObject("backgroundTintMode", attrId);
  }

  public static int mapAutoSizeMaxTextSize(
      PropertyMapper mapper, int attrId) {
    return mapper.mapInt("autoSizeMaxTextSize", attrId);
  }

  public static int mapAutoSizeMinTextSize(
      PropertyMapper mapper, int attrId) {
   return mapper.mapInt("autoSizeMinTextSize", attrId);
  }

  public static int mapButtonTint(PropertyMapper mapper, int attrId) {
   return mapper.mapObject("buttonTint", attrId);
  }

  public static int mapButtonTintMode(PropertyMapper mapper,  int attrId) {
   return mapper.mapObject("buttonTintMode", attrId);
  }

  /**
   * Unlike the other helpers, this one takes no attribute id and maps the platform baselineAligned
   * attribute directly.
   */
  public static int mapBaselineAligned(PropertyMapper mapper) {
   return mapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
  }

  public static int mapCheckMarkTint(PropertyMapper mapper, int attrId) {
   return mapper.mapObject("checkMarkTint", attrId);
  }

  public static int mapCheckMarkTintMode(PropertyMapper mapper, int attrId) {
   return mapper.mapObject("checkMarkTintMode", attrId);
  }

  public static int mapDrawableTint(PropertyMapper mapper, int attrId) {
   return mapper.mapObject("drawableTint", attrId);
  }

  public static int mapDrawableTintMode(PropertyMapper mapper, int attrId) {
   return mapper.mapObject("drawableTintMode", attrId);
  }

  public static int mapTint(PropertyMapper mapper, int attrId) {
   return mapper.mapObject("tint", attrId);
  }

  public static int mapTintMode(PropertyMapper mapper, int attrId) {
   return mapper.mapObject("tintMode", attrId);
  }

  /**
   * Turns off the contrast scrim the system may draw behind a transparent status bar.
   */
  public static void disableStatusBarContrast(Window window) {
    window.setStatusBarContrastEnforced(false);
  }

}

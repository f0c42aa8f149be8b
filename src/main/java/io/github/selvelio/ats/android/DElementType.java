/*
 * Holds public static string constants, one per attribute name, such as resource-id, content-desc,
 * clickable and bounds, as they appear on nodes of an Android UI hierarchy dump. The fields are
 * not final, so any code can reassign them.
 */
package io.github.selvelio.ats.android;

public class DElementType {
    public static String INDEX = "index";
    public static String TEXT = "text";
    public static String CLASS = "class";
    public static String PACKAGE = "package";
    public static String RESOURCE_ID = "resource-id";
    public static String CONTENT_DESC = "content-desc";
    public static String CHECKED = "checked";
    public static String CLICKABLE = "clickable";
    public static String LONG_CLICKABLE = "long-clickable";
    public static String ENABLED = "enabled";
    public static String FOCUSABLE = "focusable";
    public static String FOCUSED = "focused";
    public static String SCROLLABLE = "scrollable";
    public static String PASSWORD = "password";
    public static String SELECTED = "selected";
    public static String BOUNDS = "bounds";
}

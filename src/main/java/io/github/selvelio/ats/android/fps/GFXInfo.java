/*
 * Declares a public class in the fps package with no members.
 */
package io.github.selvelio.ats.android.fps;

public class GFXInfo {
}

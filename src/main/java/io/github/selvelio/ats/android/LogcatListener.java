/*
 * Declares a public class that has no fields, constructors or methods.
 */
package io.github.selvelio.ats.android;

public class LogcatListener {
}

/*
 * Stand-in for the circleprogress library's text modes (not served by any registry): the one mode
 * the app uses, showing the text given with setText in the circle.
 */
package at.grabner.circleprogress;

public enum TextMode {
    TEXT
}

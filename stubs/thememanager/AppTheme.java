/*
 * Stand-in for the animated theme manager library's AppTheme (not served).
 */
package thememanager;

public interface AppTheme {
    int id();
}

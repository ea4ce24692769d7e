// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves:
// the navigator a MagicIndicator shows; this app's navigator is a View.
package net.lucode.hackware.magicindicator.abs;

/**
 * Keeps only onPageSelected of the library's navigator methods.
 */
public interface IPagerNavigator {
    void onPageSelected(int position);
}

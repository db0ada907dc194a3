/*
 * Abstracts a host that reports and changes which indexed page is current.
 */
package udk.android.ezpdfscrap;

public interface PageHost {
    void setCurrentItem(int i);

    int getCurrentItem();
}

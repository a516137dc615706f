/*
 * Generic click callback giving the clicked position and its data item.
 */
package app.ui.slimming.detail;

public interface ItemClickCallback<T> {
    void onItemClick(int position,T data);
}

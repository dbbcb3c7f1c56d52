/*
 * Callback for a tapped effect row: position, image string, borders flag.
 */
package interfaces;

public interface onEffectRecyclerViewItemClickListener {
    void onEffectRecyclerItemClickListner(int position, String image, boolean borders);
}

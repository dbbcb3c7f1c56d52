/*
 * Callback for a tapped font row, with its adapter position and view.
 */
package interfaces;

import android.view.View;

public interface FontClickListner {
    void onItemClickListener(int position, View view);
}

/*
 * Receives the adapter position of a tapped row in a list.
 */
package com.mivorio.dev660614.app721450;

public interface ItemClickListener {
    void onItemClick(int position);
}

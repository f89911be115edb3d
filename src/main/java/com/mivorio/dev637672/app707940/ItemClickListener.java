/*
 * A callback that takes the adapter position of a tapped item so its content can be opened.
 */
package com.mivorio.dev637672.app707940;

public interface ItemClickListener {
    void openContentAt(int position);
}

/*
 * Forwards the click to the screen's selectAll; what gets selected is decided by that screen.
 */
package main;

import android.view.View;

/**
 * The selection bar's select-all button.
 */
public class SelectAllClickListener implements View.OnClickListener {
    public SelectionListener screen;

    public SelectAllClickListener(SelectionListener screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.selectAll();
    }
}

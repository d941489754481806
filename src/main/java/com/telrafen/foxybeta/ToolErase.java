/*
 * Erases along the finger's path with a BrushUndo built from the current type, size and strength.
 * init installs the overlay and touch listener, then calls setBrush, which creates the brush.
 * onTouch hands each move point to that brush, so the brush must exist before the first move.
 */
package com.telrafen.foxybeta;

import android.view.MotionEvent;
import android.view.View;

public class ToolErase extends Tool implements View.OnTouchListener {

    private int size = 64;
    private int type = 0;
    private int strength = 100;
    private BrushUndo brush = null;

    @Override
    public void init() {

        try {
            // set overlay
            View v = Foxy.getActivity().setToolOverlay(R.layout.tool_erase);

            // set listener
            DrawView.setCustomOnTouchListener(this);

            // tool buttons listeners
            v.findViewById(R.id.erase_mode).setOnClickListener(Tools.tools.toggle_mode_listener);
            v.findViewById(R.id.erase_tool).setOnClickListener(Tools.tools.choose_tool_listener);
            v.findViewById(R.id.erase_settings).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Foxy.getActivity().makeDialog(Foxy.DIALOG_ERASE);

                }
            });

            setBrush(type, size, strength);
        } catch (Throwable e) {
            // On any failure during setup the app returns to the default mode.
            Modes.modes.reset();
        }
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setBrush(int type, int size, int param1) {
        this.size = size;
        this.type = type;
        this.strength = param1;

        // A new BrushUndo is made on each setBrush, so size or strength changes take effect only
        // through this call.
        brush = new BrushUndo(type, size, param1);

    }

    @Override
    public boolean isParam1Visible() {
        return true;
    }

    @Override
    public String getParam1Name() {
        return "Strength";
    }

    @Override
    public int getParam1() {
        return strength;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        DrawCache.cache.convertToCache(event);
        DrawCache.cache.dirty(true);
        // Only move events draw; a tap with no movement erases nothing. Coordinates are passed
        // uncentered, unlike the dodge tool.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                brush.draw((int) event.getX(), (int) event.getY(), 0, 0);
                break;
        }

        DrawView.redrawView();
        return true;
    }

}

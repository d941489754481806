/*
 * Backs a font-picker list of 30 typefaces and handles its clicks, through one shared instance
 * created by init. The list position is the font id, and the same id indexes a typeface cache that
 * is filled all at once on the first lookup. Clicking a row at position 10 or lower stores it as
 * the current font and applies it to the shape being edited, or else to the selected one. It then
 * redraws the DrawView, refreshes the list and dismisses the registered dialog. Higher positions
 * show a DialogDemo instead and change nothing. getView renders each row in its own typeface and
 * highlights the current one.
 */
package com.telrafen.foxybeta;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrafen.foxybeta.dialog.DialogDemo;
import com.telrafen.foxybeta.dialog.DialogFont;
import com.telrafen.foxybeta.shapes.Shape;
import com.telrafen.foxybeta.shapes.Shapes;

public class Fonts extends BaseAdapter implements AdapterView.OnItemClickListener {

    public static Fonts fonts = null;
    private DialogFont dialog = null;
    
    /**
     * Reuses an existing instance, so the current font and the loaded typefaces carry over and
     * only the dialog reference is reset.
     */
    public static void init() {
        if (fonts == null) {
            fonts = new Fonts();
        }
        // onItemClick dismisses nothing until setDialog supplies a dialog again.
        fonts.dialog = null;
    }
    
    public void setDialog(DialogFont dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Only asks the activity for the font dialog; the selection changes later, in onItemClick.
     */
    public View.OnClickListener choose_font_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Foxy.getActivity().makeDialog(Foxy.DIALOG_FONT);
        }
    };
    
    /**
     * Selected position, which is also the font id given to Shape.setFont; 0 is DEFAULT_BOLD.
     */
    private int current = 0;
    
    public int getCurrentId() {  
        return current;
    }
    
    public void setCurrentId(int id) {
        current = id;
    }
    
    private Typeface[] cache = null;
    
    public int getTypefaceNb() {
        // Also serves as getCount, so every list row has a slot in the cache.
        return 30;
    }
    
    public Typeface getTypeface(int id) {
        // The first call needs Foxy.getActivity() for its assets and loads all 27 asset fonts at
        // once, so the first row rendered pays the whole cost.
        if (cache == null) {
            cache = new Typeface[getTypefaceNb()];
            // Slots 0 to 2 are built-in system typefaces, and slots from 3 on come from the app's
            // assets folder.
            cache[0] = Typeface.DEFAULT_BOLD;
            cache[1] = Typeface.SANS_SERIF;
            cache[2] = Typeface.SERIF;
            cache[3] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/action.ttf");
            cache[4] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/alako.ttf");
            cache[5] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/alanden.ttf");
            cache[6] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/albert.ttf");
            cache[7] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/alberta.ttf");
            cache[8] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/altamonte.ttf");
            cache[9] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/bauer.ttf");
            cache[10] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/bavand.ttf");
            cache[11] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/bloody.ttf");
            cache[12] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/bogusflow.ttf");
            cache[13] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/cafe.ttf");
            cache[14] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/coiled.ttf");
            cache[15] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/comics.ttf");
            cache[16] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/finalfrontier.ttf");
            cache[17] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/gringo.ttf");
            cache[18] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/hancock.ttf");
            cache[19] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/jasmine.ttf");
            cache[20] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/jedi.ttf");
            cache[21] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/ladyice.ttf");
            cache[22] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/marquee.ttf");
            cache[23] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/oliver.ttf");
            cache[24] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/radioland.ttf");
            cache[25] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/rivanna.ttf");
            cache[26] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/rocky.ttf");
            cache[27] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/rodeo.ttf");
            cache[28] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/snow.ttf");
            cache[29] = Typeface.createFromAsset(Foxy.getActivity().getAssets(), "fonts/viking.ttf");
        }
        // The id must be 0 to 29; any other value throws ArrayIndexOutOfBoundsException.
        return cache[id];
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 0 to 10 (11 fonts) can be chosen; a higher row leaves current, the shapes
        // and the dialog as they were.
        if (position > 10) {
            DialogDemo dd = new DialogDemo(Foxy.getActivity());
            dd.show();
        } else {
            current = position;
            // A shape being edited takes precedence, and the selected shape is used only when none
            // is being edited; with neither, only current changes.
            Shape s = Shapes.shapes.getEditing();
            if (s != null) {
                s.setFont(current);
                DrawView.redrawView();
            } else {
                s = Shapes.shapes.getSelected();
                if (s != null) {
                    s.setFont(current);
                    DrawView.redrawView();
                }
            }
            // Moves the highlight to the new row in getView even when no shape received the font.
            notifyDataSetChanged();
            // Dismissal happens only for a selectable font, so the list stays open after a click
            // on a higher row.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public int getCount() {
        return getTypefaceNb();
    }

    @Override
    public Object getItem(int position) {
        // Item and id are both the position, which is the font id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        TextView text_view = null;
        // A recycled row keeps its old settings, which is why every property below is set again on
        // each call.
        if (convertView == null) {
            text_view = new TextView(Foxy.getActivity());
            // Full width with a fixed height of 48 pixels.
            text_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 48));
            text_view.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            text_view = (TextView) convertView;
        }
        text_view.setTypeface(getTypeface(position));
        if (position > 10) {
            text_view.setText("Full version only");
        } else {
            text_view.setText("Font preview");
        }
        // Size 24 in scaled pixels, on a single line cut off with an ellipsis at the end.
        text_view.setTextSize(24);
        text_view.setEllipsize(TextUtils.TruncateAt.END);
        text_view.setLines(1);
        // The current row gets an amber background with black text; other rows are transparent,
        // red above position 10 and light grey otherwise.
        if (position == current) {
            text_view.setBackgroundColor(0xffffbe00);
            text_view.setTextColor(0xff000000);
        } else {
            text_view.setBackgroundColor(0x00000000);
            if (position > 10) {
                text_view.setTextColor(0xffff0000);
            } else {
                text_view.setTextColor(0xffcccccc);
            }
        }
        
        return text_view;
    }

}

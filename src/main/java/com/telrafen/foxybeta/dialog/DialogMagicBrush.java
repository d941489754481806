package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.SeekBar;

import com.telrafen.foxybeta.MagicBrushAdapter;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.Tool;
import com.telrafen.foxybeta.Tools;

/**
 * Edits the current tool's brush type and size through a grid of brushes and a size bar, and reads
 * both back into the tool when the dialog is dismissed. onStart makes a new MagicBrushAdapter each
 * time, and onDismiss drops it and unbinds the grid. The bar shows size scaled to 0..100
 * (size*100/128), so size 64 shows as 50.
 */
public class DialogMagicBrush extends DialogDefault implements DialogInterface.OnDismissListener {
	
	/**
	 * Holds the brush chosen in the grid. It lives only from onStart to onDismiss.
	 */
	private MagicBrushAdapter adapter = null;
	
	public DialogMagicBrush(Context context) {
		super(context, R.drawable.dr_settings_default, context.getString(R.string.DialogMagicBrush_title), R.layout.dialog_magicbrush);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onStart() {
		adapter = new MagicBrushAdapter();
		GridView gv = (GridView)findViewById(R.id.magicbrush_brushes);
		
		Tool t = Tools.tools.getCurrentTool();
		
		// Preselects the current tool's type so that getType returns it if the user taps nothing.
		adapter.setSelected(t.getType());
		((SeekBar)findViewById(R.id.magicbrush_size)).setProgress(t.getSize()*100 / 128);
		
		
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(adapter.getOnItemClickListener());
		
		setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		int type = adapter.getType();
		// Inverse of the onStart mapping. Integer division truncates, so size 5 shows as 3 and
		// would come back as 3; a bar left where onStart put it keeps the size.
		int size = Tools.tools.getCurrentTool().getSize();
		int progress = ((SeekBar)findViewById(R.id.magicbrush_size)).getProgress();
		// The size is rescaled only when the bar has moved, so a progress of 50 becomes 50*128/100
		// = 64.
		if (progress != size*100 / 128)
			size = progress * 128 / 100;
		
		Tools.tools.getCurrentTool().setBrush(type, size, 0);
		
		// Detaching the adapter and listener lets each showing start from a fresh adapter made in
		// onStart.
		adapter = null;
		
		GridView gv = (GridView)findViewById(R.id.magicbrush_brushes);
		gv.setAdapter(null);
		gv.setOnItemClickListener(null);
	}

}

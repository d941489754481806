/*
 * Lets the user set the current tool's brush type, size and first parameter. onStart loads the
 * tool's values into a brush grid and two seek bars, and onDismiss writes all three back in a
 * single setBrush call. The adapter is created in onStart and dropped in onDismiss, so it holds
 * the chosen type only while the dialog is showing.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrafen.foxybeta.BrushAdapter;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.Tool;
import com.telrafen.foxybeta.Tools;

/**
 * The paintbrush configuration dialog.
 */
public class DialogPaintbrush extends DialogDefault implements DialogInterface.OnDismissListener {

	private BrushAdapter adapter;
	
	public DialogPaintbrush(Context context) {
		super(context, R.drawable.dr_settings_default, context.getString(R.string.DialogPaintbrush_title), R.layout.dialog_paintbrush);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}

	@Override
	public void onStart() {
		adapter = new BrushAdapter();
		GridView gv = (GridView) findViewById(R.id.paintbrush_brushes);
		Tool tool = Tools.tools.getCurrentTool();
		// Only tools with a first parameter show the second bar and its label. The bar is still
		// read on dismiss when it is hidden.
		if (tool.isParam1Visible()) {
			findViewById(R.id.paintbrush_param1_label).setVisibility(View.VISIBLE);
			findViewById(R.id.paintbrush_param1).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.paintbrush_param1_label)).setText(tool.getParam1Name());
		} else {
			findViewById(R.id.paintbrush_param1_label).setVisibility(View.GONE);
			findViewById(R.id.paintbrush_param1).setVisibility(View.GONE);
		}
		// Marks the tool's type in the grid; onDismiss reads the chosen type back from the
		// adapter.
		adapter.setSelected(tool.getType());
		// the seekbar works in percent of the maximum brush size (128)
		((SeekBar) findViewById(R.id.paintbrush_size)).setProgress(tool.getSize() * 100 / 128);
		((SeekBar) findViewById(R.id.paintbrush_param1)).setProgress(tool.getParam1());
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(adapter.getOnItemClickListener());
		setOnDismissListener(this);
	}

	
	public void onDismiss(DialogInterface dialog) {
		int type = adapter.getType();
		// Converts percent back to size with integer math. Example: size 100 shows as 78 percent,
		// and 78 * 128 / 100 gives back 99, so a bar left where onStart put it keeps the size.
		int size = Tools.tools.getCurrentTool().getSize();
		int progress = ((SeekBar) findViewById(R.id.paintbrush_size)).getProgress();
		if (progress != size * 100 / 128)
			size = progress * 128 / 100;
		// The first parameter is stored as the raw bar progress, with no scaling, matching what
		// onStart put on the bar.
		int param1 = ((SeekBar) findViewById(R.id.paintbrush_param1)).getProgress();
		Tools.tools.getCurrentTool().setBrush(type, size, param1);
		// Drops the adapter and unhooks it from the grid, so the next onStart starts from a new
		// one.
		adapter = null;
		GridView gv = (GridView) findViewById(R.id.paintbrush_brushes);
		gv.setAdapter(null);
		gv.setOnItemClickListener(null);
	}
	
}

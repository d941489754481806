/*
 * Adjusts the radius and strength of the current tool's effect with two seek bars, shows the
 * result in an effect preview, and saves both values to the tool when dismissed. Listeners are
 * attached once in onCreate, while onStart reloads the bars from the tool each time the dialog is
 * shown.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.Tools;
import com.telrafen.foxybeta.Tools.ToolId;
import com.telrafen.foxybeta.widget.EffectPreview;

public class DialogEffect extends DialogDefault implements DialogInterface.OnDismissListener, SeekBar.OnSeekBarChangeListener {

	private ToolId id;

	public DialogEffect(Context context, ToolId type) {
		super(context, R.drawable.dr_settings_default, context.getString(R.string.DialogEffect_title), R.layout.dialog_effect);
		id = type;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((SeekBar) findViewById(R.id.effect_strength)).setOnSeekBarChangeListener(this);
		((SeekBar) findViewById(R.id.effect_radius)).setOnSeekBarChangeListener(this);

		setOnDismissListener(this);
	}

	public void onStart() {
		// The pixelize tool hides the preview and its label, but the preview is still kept
		// updated.
		if(id==ToolId.TOOL_PIXELIZE) {
			findViewById(R.id.effect_preview_label).setVisibility(View.GONE);
			findViewById(R.id.effect_preview).setVisibility(View.GONE);
		} else {
			findViewById(R.id.effect_preview_label).setVisibility(View.VISIBLE);
			findViewById(R.id.effect_preview).setVisibility(View.VISIBLE);
		}

		((SeekBar) findViewById(R.id.effect_radius)).setProgress(Tools.tools.getCurrentTool().getRadius());
		((SeekBar) findViewById(R.id.effect_strength)).setProgress(Tools.tools.getCurrentTool().getStrength());

		EffectPreview preview = (EffectPreview) findViewById(R.id.effect_preview);
		preview.setType(id);
		preview.setRadius(((SeekBar) findViewById(R.id.effect_radius)).getProgress());
		preview.setStrength(((SeekBar) findViewById(R.id.effect_strength)).getProgress());
		preview.invalidate();
	}

	public void onDismiss( DialogInterface dialog ) {
		// The saved values come from the bars, not the preview, passed as radius first and
		// strength second.
		Tools.tools.getCurrentTool().setEffect(((SeekBar) findViewById(R.id.effect_radius)).getProgress(), ((SeekBar) findViewById(R.id.effect_strength)).getProgress());
	}

	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
		EffectPreview preview = (EffectPreview) findViewById(R.id.effect_preview);
		preview.setRadius(((SeekBar) findViewById(R.id.effect_radius)).getProgress());
		preview.setStrength(((SeekBar) findViewById(R.id.effect_strength)).getProgress());
		preview.invalidate();
	}

	public void onStartTrackingTouch( SeekBar seekBar ) {}

	public void onStopTrackingTouch( SeekBar seekBar ) {}
}

/*
 * Chooses the bucket fill mode and tolerance. On every dismissal, whatever closed the dialog, the
 * spinner position and seek bar progress are written to the bucket fill tool.
 */
package com.telrafen.foxybeta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.telrafen.foxybeta.Foxy;
import com.telrafen.foxybeta.R;
import com.telrafen.foxybeta.Tools;

public class DialogBucketFill extends DialogDefault implements DialogInterface.OnDismissListener {

	/**
	 * The index of each label, 0 to 2, is the mode value passed to setConfig, so the order of this
	 * array fixes what each choice means.
	 */
	private static final String types[] = { "Fill everything", "Avoid selected color", "Fill selected color" };
	
	public DialogBucketFill(Context context) {
		super(context, R.drawable.dr_bucketfill_default, context.getString(R.string.DialogBucketFill_title), R.layout.dialog_bucketfill);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Foxy.getActivity(), android.R.layout.simple_spinner_item, types);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		((Spinner)findViewById(R.id.bucketfill_type)).setAdapter(adapter);
	}

	public void onStart() {
		setOnDismissListener(this);
	}

	/**
	 * For example, choosing "Fill selected color" with the seek bar at 30 calls setConfig(2, 30).
	 */
	public void onDismiss(DialogInterface dialog) {
		Tools.tools.getBucketFillTool().setConfig(((Spinner)findViewById(R.id.bucketfill_type)).getSelectedItemPosition(), ((SeekBar)findViewById(R.id.bucketfill_tolerance)).getProgress());
	}
}

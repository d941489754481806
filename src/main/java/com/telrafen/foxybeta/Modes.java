/*
 * Holds the single active Mode and routes switches through it: setMode asks the current mode
 * canChange and, if refused, stores the request and opens the apply-change dialog, whose answer
 * returns through confirmNext or cancelNext to apply or cancel and then retry. The activity's OK
 * and cancel buttons call applyChange or cancelChange directly. createMode records the previous id
 * so restoreMode can return to it.
 */
package com.telrafen.foxybeta;

import android.view.View;
import android.view.View.OnClickListener;

import com.telrafen.foxybeta.Tools.ToolId;

public class Modes
{
	public enum ModeId
	{
		MODE_NONE,
		MODE_PAINT,
		MODE_DRAW,
		MODE_FILTER,
		MODE_CROP
	}

	public static Modes modes = null;

	public static void init()
	{
		// Creates the instance only once, but sets both listeners on the current activity on every
		// call.
		if (modes == null) modes = new Modes();
		Foxy.getActivity().setOnOkListener(modes.ok_listener);
		Foxy.getActivity().setOnCancelListener(modes.cancel_listener);
	}

	private Mode current_mode = null;
	private ModeId current_id = ModeId.MODE_NONE;

	private ModeId next_mid;
	private ToolId next_tid;

	private ModeId saved_mid;

	public void reset()
	{
		// A null current_mode sends setMode down its first branch, which switches with no
		// canChange check.
		current_mode = null;
		setMode(ModeId.MODE_PAINT, ToolId.TOOL_NAVIGATE);
		Tools.tools.reset();
	}

	public void setMode(ModeId mid, ToolId tid)
	{
		if (current_mode == null) {
			createMode(mid);
			Tools.tools.selectTool(tid);
			current_mode.start();
			DrawView.redrawView();
			
		} else if (mid == current_id) {
			if (current_mode.checkWhenSameMode()) {
				if (current_mode.canChange()) {
					createMode(mid);
					Tools.tools.selectTool(tid);
					current_mode.start();
					DrawView.redrawView();
				} else {
					next_mid = mid;
					next_tid = tid;
					Foxy.getActivity().makeDialog(Foxy.DIALOG_APPLYCHANGE);
				}
			} else {
				// Modes whose checkWhenSameMode is false get a new object and tool but no start
				// call.
				createMode(mid);
				Tools.tools.selectTool(tid);
			}
			
		} else {
			if (current_mode.canChange()) {
				createMode(mid);
				Tools.tools.selectTool(tid);
				current_mode.start();
				DrawView.redrawView();
			} else {
				next_mid = mid;
				next_tid = tid;
				Foxy.getActivity().makeDialog(Foxy.DIALOG_APPLYCHANGE);
			}
		}
		// Runs in every branch, including the one that opened the dialog.
		DrawView.redrawView();
	}

	public void forceMode(ModeId mid, ToolId tid)
	{
		createMode(mid);
		Tools.tools.selectTool(tid);
		DrawView.redrawView();
	}

	public void confirmNext()
	{
		current_mode.applyChange();
		// Paint and photo-edit modes clear dirty on apply, so this retry passes canChange.
		setMode(next_mid, next_tid);
	}

	public void cancelNext()
	{
		current_mode.cancelChange();
		setMode(next_mid, next_tid);
	}

	private void createMode(ModeId mid)
	{
		saveMode();
		switch (mid)
		{
		case MODE_NONE:
		// MODE_NONE keeps the previous Mode object while current_id still changes.
		default:
			break;
		case MODE_PAINT:
			current_mode = new ModePaint();
			break;
		case MODE_DRAW:
			current_mode = new ModeDraw();
			break;
		case MODE_FILTER:
			current_mode = new ModeFilter();
			break;
		case MODE_CROP:
			current_mode = new ModeCrop();
			break;
		}
		current_id = mid;
	}

	public ModeId getMode()
	{
		return current_id;
	}
	
	public Mode getCurrentMode()
	{
		return current_mode;
	}

	public void saveMode()
	{
		saved_mid = current_id;
	}

	public void restoreMode()
	{
		createMode(saved_mid);
		Tools.tools.restoreTool();
		current_mode.start();
		DrawView.redrawView();
	}

	private OnClickListener ok_listener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (current_mode != null) current_mode.applyChange();
		}
	};

	private OnClickListener cancel_listener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (current_mode != null) current_mode.cancelChange();
		}
	};
}

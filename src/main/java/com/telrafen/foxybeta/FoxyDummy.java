/*
 * Base activity whose methods do nothing or return null; Foxy overrides them all, and
 * Foxy.getActivity returns a bare instance when no Foxy is alive.
 */
package com.telrafen.foxybeta;

import android.app.Activity;
import android.view.View;

public class FoxyDummy extends Activity {
	public void forgetDialogs() {}
	public void hideValidator() {}
	public void showValidator() {}
	public View setToolOverlay(int id) {return null;}
	public View getToolOverlayUnsafe() {return null;}
	public void setOnOkListener(View.OnClickListener l) {}
	public void setOnCancelListener(View.OnClickListener l) {}
	public void makeDialog(int id) {}
}

/*
 * Base for the app's dialogs. On creation it records the host activity and config properties and
 * chooses a frameless style from the saved theme preference. The dialog it builds has no title
 * bar. Both references are released in onDestroy.
 */
package com.valmeza.android.rws.ess.core;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.Properties;

public class BaseDialogFragment extends DialogFragment {
	private Properties properties;
	protected FragmentActivity hostActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		hostActivity = getActivity();
		properties = AppConfig.properties;
		// Must run in onCreate: setStyle only affects a dialog that has not been created yet, and
		// onCreateDialog runs later.
		applyTheme();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestFeature has to happen before any content is set. That holds here because the base
		// dialog has no content yet.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	private void applyTheme() {
		// Reads the AppTheme key, defaulting to "ThemeWhite". Any value other than the two themes
		// below leaves the fragment's default style in place.
		String currentTheme = ESSApplication.getAppInstance().getSecuredPreferences().getString(getString(R.string.AppTheme), "ThemeWhite");
		if(currentTheme.equals("ThemeBlack")){
			setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeBlackDialog);
		} else if(currentTheme.equals("ThemeWhite")){
			setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeWhiteDialog);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		properties = null;
		hostActivity = null;
	}
}

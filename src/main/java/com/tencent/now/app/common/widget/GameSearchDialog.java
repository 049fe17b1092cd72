/*
 * A dialog fragment that shows the game search layout filling the whole screen.
 */
package com.tencent.now.app.common.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.afwrapper.R;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

public class GameSearchDialog extends BaseDialogFragment {

	public static GameSearchDialog newInstance() {
		Bundle bundle = new Bundle();
		GameSearchDialog dialog = new GameSearchDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sizing happens in onResume, once the dialog window exists. When the fragment is not
		// shown as a dialog there is no window to resize.
		if (getShowsDialog() && getDialog().getWindow() != null) {
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root's layout params are dropped and the window size
		// from onResume decides the size.
		return LayoutInflater.from(getActivity())
				.inflate(R.layout.dialog_game_search, null, false);
	}
}

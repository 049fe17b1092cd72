/*
 * Shows a dialog that starts with a loading layout; when showFlower is called it swaps in a layout
 * showing the flower count, with a close button that dismisses the dialog.
 */
package com.tencent.now.app.videoroom.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.room.R;

public class ShowFlowerGetDialog extends BaseDialogFragment {


	public static ShowFlowerGetDialog newInstance() {
		return new ShowFlowerGetDialog();
	}



	private Dialog dialog;

	private int flowerCount;

	/**
	 * Replaces the content only while attached to an activity, and relies on onCreateDialog having
	 * already created dialog; otherwise it only stores the count.
	 */
	public void showFlower(int flowerCount) {
		this.flowerCount = flowerCount;
		if (getActivity() != null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_nobility_flower, null, false);
			bindFlowerView(view);
			dialog.setContentView(view);
		}
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.FansGroupDialogAnimationStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null, false);
		dialog.setContentView(v);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		Window win = dialog.getWindow();
		if (win != null) {
			win.setWindowAnimations(R.style.DialogAnimationStyle);
		}

		return dialog;
	}

	private void bindFlowerView(View view) {
		TextView flowerTv = (TextView) view.findViewById(R.id.dnf_flower);
		// The count is inserted into the string resource's format pattern.
		flowerTv.setText(String.format(getString(R.string.hint_nobility_flower_formate), flowerCount));
		view.findViewById(R.id.defg_close_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public interface onDismissListener {
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}

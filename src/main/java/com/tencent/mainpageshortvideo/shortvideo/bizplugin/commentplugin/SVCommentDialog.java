/*
 * Bottom-anchored input dialog for writing a short-video comment. onCreateView inflates the layout
 * and can replace the input hint and hide the horizontal label row. It then hands the root view,
 * the child fragment manager and the caller's "id" argument to SVInputLogic, which requests the
 * input labels. onResume focuses the input and opens the soft keyboard after a delay, while
 * onPause hides the keyboard and dismisses the dialog, so the dialog never outlives its host
 * pausing. Tearing down the view posts OnCommentDialogDismissEvent so listeners can reset their
 * reply state.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tencent.component.core.event.EventCenter;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event.OnCommentDialogDismissEvent;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic.SVInputLogic;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.widget.SVEditText;
import com.tencent.now.framework.basefragment.BaseDialogFragmentV4;

public class SVCommentDialog extends BaseDialogFragmentV4 {
    private SVInputLogic inputLogic;
    private SVEditText commentInput;
    private RecyclerView commentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar; the rest of the window styling comes from the SVCommentDialogStyle
        // resource.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SVCommentDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_sv_comment, container, false);
        commentList = (RecyclerView) root.findViewById(com.tencent.videoplayer.R.id.input_lable);
        commentList.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
        commentInput = (SVEditText) root.findViewById(R.id.et_chat_input);
        // A non-empty "hint" argument replaces the input's prompt and hides the label suggestion
        // row; an empty or absent hint leaves the row visible.
        if (getArguments() != null) {
            String hint = getArguments().getString("hint", "");
            if (!TextUtils.isEmpty(hint)) {
                commentInput.setHint(hint);
                commentList.setVisibility(View.GONE);
            }
        }
        commentInput.setOnBackKeyPressedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal runs 50 ms after the back key is reported rather than inside the key
                // callback itself.
                commentInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 50);
            }
        });
        // Stays 0 when there are no arguments or no "id" key; SVCommentPlugin passes its comments
        // view's hash code here, and it is handed on to SVInputLogic unchanged.
        long uniqueId = 0;
        if (getArguments() != null) {
            uniqueId = getArguments().getLong("id", 0);
        }
        inputLogic = new SVInputLogic(this, root, getChildFragmentManager(), uniqueId);
        inputLogic.requestInputLabels();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            if (params != null) {
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getDialog().getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus and keyboard wait 300 ms after resume; the getActivity check skips the work if the
        // fragment was detached during that delay.
        commentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    commentInput.setFocusableInTouchMode(true);
                    commentInput.requestFocus();
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.showSoftInput(commentInput, 0);
                    }
                }
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the focused view's window token, so nothing happens
            // when no view has focus or it has no token.
            if (manager != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
        // Dismissing on every pause closes the dialog when the app goes to the background, and it
        // is not restored on return.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Posted before the super call on every view teardown, whether the dialog was closed by
        // the back key, by onPause or otherwise; SVCommentPlugin clears its reply target on this
        // event.
        EventCenter.post(new OnCommentDialogDismissEvent());
        super.onDestroyView();
    }
}

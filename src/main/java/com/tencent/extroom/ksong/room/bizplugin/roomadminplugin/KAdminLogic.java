/*
 * Drives the admin area of a K-song room: a strip of admin avatars, a call button with a "no
 * admin" hint, and a looping Lottie animation shown while the admin speaks. initViews must run
 * before any show, hide or refresh method, because those methods use the views it looks up. Two
 * flags, callAdmPressed and callAdmIdle, record whether the button was tapped and whether the call
 * prompt is already hidden. hideCallAdm reads them to decide whether to toast. A tap greys the
 * button out and passes its view id to the ViewCallBack set through setViewCallBack.
 */
package com.tencent.extroom.ksong.room.bizplugin.roomadminplugin;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomAdminInfo;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.hy.kernel.account.User;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.ArraySetList;
import com.tencent.now.app.videoroom.widget.RoomUsersBar;

import java.util.ArrayList;
import java.util.List;

public class KAdminLogic  extends BaseRoomLogic {
	private TextView callAdmButton;
	private TextView noAdmView;
	private RoomUsersBar usersBar;
    private LottieAnimationView admVoiceAnim;
	/**
	 * Receives the call-button tap; the click listener calls it without a null check, so a
	 * callback must be set before the button can be tapped.
	 */
	public interface ViewCallBack {
        public void onCallClick(int viewId);
	};
	ViewCallBack viewCallBack;
    /**
     * Set by a tap on the green button; while it is true, showCallAdm leaves the grey "called"
     * state alone; hideCallAdm clears it.
     */
    private boolean callAdmPressed;
    /**
     * True once the call prompt has been hidden or the plugin marks it idle; hideCallAdm toasts
     * only while this is false, so two hides in a row toast once.
     */
    private boolean callAdmIdle = false;
    public void setCallAdmIdle(boolean v) {
        callAdmIdle = v;
    }

	private IRoomStatusProvider roomStatusProvider;
	public void setRoomStatusProvider(IRoomStatusProvider p){
		roomStatusProvider = p;
	}

    /**
     * 主播说话
     */
    public void showAdmVoice(){
        LogUtil.i("KAdminLogic", "showAdmVoice");
        admVoiceAnim.setVisibility(View.VISIBLE);
        admVoiceAnim.playAnimation();
    }

    /**
     * 主播不说话
     */
    public void hideAdmVoice(){
        LogUtil.i("KAdminLogic", "hideAdmVoice");
        admVoiceAnim.cancelAnimation();
        admVoiceAnim.setVisibility(View.INVISIBLE);
    }

    public void showCallAdm() {
        LogUtil.i("KAdminLogic", "showCallAdm");
        // Skipped after a tap, so a repeated show does not turn the grey "called" button back to
        // green and re-enable the call.
        if (!callAdmPressed) {
            callAdmButton.setVisibility(View.VISIBLE);
            callAdmButton.setAlpha(1.0f);
            callAdmButton.setBackgroundDrawable(callAdmButton.getContext().getResources().getDrawable(R.drawable.radius_green_call_adm));
            callAdmButton.setText(R.string.call_adm);
            noAdmView.setVisibility(View.VISIBLE);
            callAdmIdle = false;
        }
    }

    public void hideCallAdm() {
        LogUtil.i("KAdminLogic", "hideCallAdm");
        callAdmPressed = false;
        callAdmButton.setVisibility(View.INVISIBLE);
        noAdmView.setVisibility(View.INVISIBLE);
        // The toast fires only on the first hide after the prompt was shown, only when a provider
        // is set, and only when its mic index is not 2.
        if (!callAdmIdle) {
            if (null != roomStatusProvider && roomStatusProvider.getMicIndex() != 2) {
                UIUtil.showToast(R.string.normal_k, false);
            }
        }
        callAdmIdle = true;
    }

    public void setViewCallBack(ViewCallBack callBack) {
        viewCallBack = callBack;
    }

	public void initViews(){
		LogUtil.i("KAdminLogic", "init");
		usersBar = (RoomUsersBar) findViewById2(R.id.users_bar);
		callAdmButton = (TextView) findViewById2(R.id.call_adm);
		callAdmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a tap while the text is the call_adm string acts; after it the text becomes
				// called_adm, so later taps send no further callback.
				if (TextUtils.isEmpty(callAdmButton.getText()))
					return;
				if (callAdmButton.getText().equals(Global.getContext().getString(R.string.call_adm))) {
                    callAdmPressed = true;
                    callAdmButton.setAlpha(0.5f);
                    callAdmButton.setBackgroundDrawable(callAdmButton.getContext().getResources().getDrawable(R.drawable.radius_gray_call_adm));
                    callAdmButton.setText(R.string.called_adm);
					viewCallBack.onCallClick(view.getId());
				}
			}
		});
		noAdmView = (TextView) findViewById2(R.id.no_adm);
        admVoiceAnim = (LottieAnimationView) findViewById2(R.id.adm_voice_anim);
        // The animation loads from the assets, starts at progress zero and stays GONE until
        // showAdmVoice; it loops until hideAdmVoice cancels it.
        admVoiceAnim.setImageAssetsFolder("apng/");
        admVoiceAnim.setAnimation("data.json");
        admVoiceAnim.setProgress(0.0F);
        admVoiceAnim.setVisibility(View.GONE);
        admVoiceAnim.loop(true);
        admVoiceAnim.addAnimatorListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator animator) {
                                                // Making the view visible on start also covers any
                                                // playAnimation call made while the view was hidden.
                                                if (admVoiceAnim != null) {
                                                    admVoiceAnim.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animator) {

                                            }
                                        }
        );
	}

	public void refreshAdminList(ArrayList<KRoomAdminInfo> data){
		LogUtil.i("KAdminLogic", "refresh");
		// Does nothing if initViews has not run or the bar has no adapter yet.
		if (null != usersBar && null != usersBar.getmUserListAdapter()) {
			usersBar.getmUserListAdapter().setUserList(convertToUsers(data));
			usersBar.getmUserListAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Builds one admin User per entry, copying uid, logo and speaking flag; an empty list gives an
	 * empty result, and a null list throws NullPointerException in the loop.
	 */
	private List<User> convertToUsers(ArrayList<KRoomAdminInfo> list){
		List<User> users = new ArraySetList<>();
		for(KRoomAdminInfo item:list){
			User user = new User();
			user.uin = item.uid;
			user.headUrl = item.logoUrl;
			user.isAdmin = true;
			user.isSpeaking = item.isSpeaking;
			users.add(user);
		}
		return users;
	}
}

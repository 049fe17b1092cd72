/*
 * Shows a full-screen poster dialog for sharing a stream and saves the rendered poster to local
 * storage. onCreateDialog reads the cover, description, anchor avatar, nickname, uid and share URL
 * from the arguments, builds the window, then populateViews fills the poster. The anchor id line
 * is refreshed from a user-info fetch, and a QR code is fetched from a server command, decoded,
 * and scaled into its ImageView through QrCodeCallback. The save button draws the poster content
 * onto a white bitmap, saves it with ShareUtils and closes the dialog. The class requires storage
 * write permission and closes on resume if a permission request was refused.
 */
package com.tencent.now.share.ui.normal;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.component.appx.utils.impl.AppUI;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.iliveQrcodeSvr.QrCodeService;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.share.R;
import com.tencent.now.share.data.FetchUserInfoHelper;
import com.tencent.now.share.utils.OldRoundedBitmapDisplayer;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.now.util.permission.PermissionRequired;

import java.util.List;

@PermissionRequired(permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE)
public class ShareLocalPosterFragment extends BaseDialogFragment {

	public static final String TAG = ShareLocalPosterFragment.class.getSimpleName();

	/**
	 * The Bundle should carry the KEY_* entries read in readArguments.
	 */
	public static ShareLocalPosterFragment newInstance(Bundle argument) {
		ShareLocalPosterFragment fragment = new ShareLocalPosterFragment();
		fragment.setArguments(argument);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		// Arguments are read before populateViews runs, because it needs the fields they fill.
		readArguments(getArguments());
		final View rootView = inflater.inflate(R.layout.dialog_share_local_poster, null);
		// A tap on the area around the poster closes the dialog.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		View content = rootView.findViewById(R.id.share_poster_content);
		//吃掉content的点击事件 防止穿透
		content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		Dialog dialog = new Dialog(getActivity(), R.style.ShareLocalPosterDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			Drawable bg = new ColorDrawable();
			window.setDimAmount(0.2f); // 设置背景透明度
			window.setBackgroundDrawable(bg);
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			// onStart later resets the layout to full screen and replaces the background,
			// overriding the wrap-content height set here.
			window.setWindowAnimations(R.style.PopupAnimation);
		}
		populateViews(rootView);
		return dialog;
	}

	private void readArguments(Bundle arguments) {
		coverUrl = arguments.getString("KEY_SHARE_COVER_URL");
		desc = arguments.getString("KEY_SHARE_DESC");
		anchorHeadUrl = arguments.getString("KEY_ANCHOR_HEAD_IMG_URL");
		anchorNickName = arguments.getString("KEY_ANCHOR_NICK_NAME");
		// A missing uid reads as 0, and the fetch below then asks for uid 0.
		anchorUid = arguments.getLong("KEY_ANCHOR_UID");
		shareUrl = arguments.getString("KEY_SHARE_URL");
	}

	private void populateViews(final View rootView) {
		//设置封面图
		ImageView coverImg = (ImageView) rootView.findViewById(R.id.cover_img);
		// The cover corners are rounded by 3 dp converted to pixels. One default drawable covers
		// loading, empty URL and failed loads.
		int cornerRadius = new AppUI(rootView.getContext()).dp2px(3.0F);
		ImageLoader.getInstance().displayImage(
				coverUrl, coverImg, new DisplayImageOptions.Builder().
						cacheInMemory(true)
						.showImageOnLoading(R.drawable.short_video_default)
						.showImageForEmptyUri(R.drawable.short_video_default)
						.showImageOnFail(R.drawable.short_video_default)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.displayer(new OldRoundedBitmapDisplayer(cornerRadius))
						.build());

		//设置头像
		ColorfulAvatarView anchorHeadImg = (ColorfulAvatarView) rootView.findViewById(R.id.anchor_head_img);

		//落地页推荐文案
		if (!StringUtil.isBlank(desc)) {
			TextView shareTitle = (TextView) rootView.findViewById(R.id.share_title);
			shareTitle.setText(desc);
		}

		// A blank avatar URL falls back to the bundled default head image.
		if (StringUtil.isBlank(anchorHeadUrl)) {
			anchorHeadImg.setData(R.drawable.default_head_img);
		} else {
			anchorHeadImg.setData(anchorHeadUrl);
		}

		//头像昵称
		if (!StringUtil.isBlank(anchorNickName)) {
			TextView nickName = (TextView) rootView.findViewById(R.id.anchor_nick_name);
			nickName.setText(anchorNickName);
		}

		//主播ID
		final String uinFormat = getResources().
				getString(R.string.share_local_poster_now_uin);
		final TextView anchorUin = (TextView) rootView.findViewById(R.id.anchor_uin);
		// The id line is first filled with the raw anchorUid, then replaced with the explicit uid
		// when the fetch returns at least one user. On failure or an empty result the raw value
		// stays.
		anchorUin.setText(String.format(uinFormat, anchorUid));
		FetchUserInfoHelper.fetchUserInfos(1, new FetchUserInfoHelper.FetchUserInfoCallback() {
			@Override
			public void onSuccess(List<User> users) {
				if (users != null && users.size() > 0) {
					User user = users.get(0);
					anchorUin.setText(String.format(uinFormat, user.getExplicitUid()));
				}
			}

			@Override
			public void onFailure() {

			}
		}, anchorUid);

		// Without a share URL no QR request is made and the QR view keeps its layout content.
		if (!StringUtil.isBlank(shareUrl)) {
			requestQrCode(shareUrl, new QrCodeCallback() {
				@Override
				public void onBitmapReady(Bitmap bitmap) {
					ImageView qrCode = (ImageView) rootView.findViewById(R.id.share_qr_code);
					// The bitmap is scaled to the view's current pixel size, so the view needs to
					// be laid out by the time the server answers.
					Bitmap scaled = scaleBitmap(bitmap, qrCode.getWidth(), qrCode.getHeight());
					qrCode.setImageBitmap(scaled);
					// Bitmap.createBitmap can hand back the source instance itself, so the
					// original is recycled only when a new bitmap was made; otherwise the
					// displayed image would be recycled.
					if (scaled != bitmap) {
						bitmap.recycle();
					}
				}
			});
		}

		final View saveButton = rootView.findViewById(R.id.save_poster);

		//保存图片至本地
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = rootView.findViewById(R.id.share_poster_content);
				// The poster content view is captured as it is drawn on screen, so the saved image
				// matches what the user sees, QR code included once it has loaded.
				Bitmap bitmap = captureView(view);
				ShareUtils.saveBitmap(v.getContext(), bitmap);
				UIUtil.showToast("保存成功", false);
				dismiss();
			}
		});
	}

	/**
	 * The scale factors are target size over source size on each axis. For example, a 200x200
	 * source into 100x150 gives 0.5 and 0.75, for a 100x150 result with filtering on.
	 */
	public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
		float scaleWidth = ((float) width) / src.getWidth();
		float scaleHeight = ((float) height) / src.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	private Bitmap captureView(View v) {
		// Bitmap.createBitmap throws on a zero width or height, so the view must already be
		// measured.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// White is drawn first so that transparent parts of the poster come out white in the saved
		// image.
		canvas.drawColor(Color.WHITE); //内容填充白色
		v.draw(canvas);
		return bitmap;
	}

	private void requestQrCode(String url, final QrCodeCallback callback) {
		QrCodeService.GetNormalQrCodeReq req = new QrCodeService.GetNormalQrCodeReq();
		req.url.set(url);
		new CsTask()
				.setCmd(1446)
				.setSubCmd(1)
				.setTimeoutCallback(new OnCsTimeout() {
					@Override
					public void onTimeout() {
						LogUtil.i(TAG, " time out");
					}
				})
				.setErrorCallback(new OnCsError() {
					@Override
					public void onError(int errorCode, String msg) {
						LogUtil.i(TAG, " in error !!" + msg + " code=" + errorCode);
					}
				})
				.setRecvCallback(new OnCsRecv() {
					@Override
					public void onRecv(byte[] data) {
						QrCodeService.GetNormalQrCodeRsp rsp = new QrCodeService.GetNormalQrCodeRsp();
						try {
							rsp.mergeFrom(data);
							// A missing or empty code field skips both the decode and the report.
							if (rsp.code.get() != null && rsp.code.get().size() > 0) {
								byte[] imageBytes = rsp.code.get().toByteArray();
								try {
									Bitmap pic = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
									// The callback runs only for bytes that decode to a bitmap.
									// Timeouts and errors above are only logged.
									if (pic != null && callback != null) {
										callback.onBitmapReady(pic);
									}
								} catch (Exception e) {
									LogUtil.e(TAG, "get QRCode error", e);
								}
								// The report is sent whenever a non-empty code arrived, even if
								// decoding failed.
								new RTReportTask().setCmd(1446).setSubCmd(1).send();
							}
						} catch (InvalidProtocolBufferMicroException e) {
							e.printStackTrace();
						}
					}
				})
				.sendMessage(req);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Stretching to full screen lets the outer area receive the dismissing taps.
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setBackgroundDrawableResource(R.drawable.share_local_poster_dialog_bg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check applies only after a permission request has been made, so a denial while the
		// user was away closes the dialog.
		if (permissionHelper != null && permissionHelper.hasRequested()) {
			if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				dismissAllowingStateLoss();
			}
		}
	}

	private String coverUrl;
	private String desc;
	private String anchorHeadUrl;
	private String anchorNickName;
	private long anchorUid;
	private String shareUrl;

	/**
	 * Receives the decoded QR bitmap. populateViews scales it, shows it, and may recycle it, so
	 * the implementation takes over the bitmap.
	 */
	interface QrCodeCallback {

		void onBitmapReady(Bitmap bitmap);
	}
}

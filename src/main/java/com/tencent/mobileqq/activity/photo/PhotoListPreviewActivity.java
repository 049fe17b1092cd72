/*
 * Runs a full-screen photo pager with a horizontal thumbnail strip of the chosen photos, and hands
 * the user's final choice back to the screen that launched it. In normal mode the pager and the
 * strip both show the selected list, and mEnableList marks which entries are kept. In no-preview
 * mode the pager shows every item from PhotoListActivity's static lists, the strip shows the
 * selected subset, and the two are matched by path. After every change, refreshPageView brings the
 * checkbox, count badge, edit button and OK text into line with mCurPageIndex and mCurListIndex.
 * Edit results arrive in onActivityResult and are written into the lists, and back() packs the
 * lists into the launching intent and finishes.
 */
package com.tencent.mobileqq.activity.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.biz.qqstory.takevideo.LocalVideoSelectActivity;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.activity.richmedia.QQStoryFlowCallback;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.qphone.base.util.QLog;
import com.tencent.shortvideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mqq.app.BaseActivity;

public class PhotoListPreviewActivity extends BaseActivity {
	ArrayList<Integer> mSelectIndexList;// 选中的照片的索引
	ArrayList<String> mSelectPathList;	// 选中的照片的路径
	ArrayList<LocalMediaInfo> mSelectInfoList;	// 选中的照片的信息
	ArrayList<String> mAllPathList;		// 最初传入的所有照片的路径
	ArrayList<LocalMediaInfo> mAllInfoList; // 最初传入的所有照片的信息
	/**
	 * The four selection lists are parallel: every add and remove below touches all four together,
	 * and onBindViewHolder and refreshPageView index mEnableList by strip position, so they must
	 * stay the same length.
	 */
	ArrayList<Integer> mEnableList;		// 用于标识取消的照片, 1:没有取消(使用), 0:被取消
	
	/**
	 * Position of the shown item in the strip and selection lists; -1 in no-preview mode when the
	 * page on screen is not selected.
	 */
	int mCurListIndex = 0;
	/**
	 * Position of the shown page in the pager's own data, which is the selected list in normal
	 * mode and the full list in no-preview mode.
	 */
	int mCurPageIndex = 0;
	/**
	 * Flipped by each tap on a page to hide or show the top and bottom bars.
	 */
	boolean mShowBar = true;
	/**
	 * Read from the "photo_no_select" extra; it picks which branch every handler below takes.
	 */
	boolean mNoPreviewMode = false;
	/**
	 * Selection limit, 9 unless the caller's extra overrides it; only the no-preview add path and
	 * the edit gating in refreshPageView check it.
	 */
	int mMaxCount = 9;

	ViewPager photoViewPager;
	PhotoPageAdapter photoPageAdapter;
	RecyclerView mListView;
	PhotoListAdapter mListAdapter;
	ImageView mBackView;
	CheckBox mSeleceView;
	TextView mEditView;
	Button mOKView;
	View mBarBottom;
	View mBarTop;

	/**
	 * Result codes set by back(): RESULT_PUBLISH when OK is pressed, RESULT_PREVIEW_EDIT_LIST for
	 * the back arrow or the system back key.
	 */
	public static final int RESULT_PREVIEW_EDIT_LIST = 240;
	public static final int RESULT_PUBLISH = 241;

	public static final String TAG = "PhotoListPreviewActivity";

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only this activity's references are cleared; PhotoListActivity's static fields still
		// hold the same lists.
		mAllPathList = null;
		mAllInfoList = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photolist_preview);
		mListView = (RecyclerView) findViewById(R.id.tv_plist);
		mBackView = (ImageView) findViewById(R.id.iv_back);
		mSeleceView = (CheckBox) findViewById(R.id.cb_select);
		mEditView = (TextView) findViewById(R.id.tv_edit);
		mOKView = (Button) findViewById(R.id.tv_complete);
		mBarTop = findViewById(R.id.bar_1);
		mBarBottom = findViewById(R.id.bar_2);
		photoViewPager = (ViewPager)findViewById(R.id.vp_photo);

		// Horizontal layout turns the RecyclerView into a single-row thumbnail strip.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mListView.setLayoutManager(mLayoutManager);
		Intent intent = getIntent();
		mSelectPathList = intent.getStringArrayListExtra("photo_list");
		mSelectIndexList = intent.getIntegerArrayListExtra("photo_index_list");//新选择的list
		mSelectInfoList = intent.getParcelableArrayListExtra("photo_mediainfo_list");//新选择的多信息list
		mMaxCount = intent.getIntExtra("PhotoConst.MAXUM_SELECTED_NUM", 9);//最大多选数
		mNoPreviewMode = intent.getBooleanExtra("photo_no_select", false);
		intent.getBooleanExtra("PhotoConst.IS_OVERLOAD", false);
		// The full lists come from static fields, not from the intent; if either is null the
		// activity finishes before any adapter or listener is set up.
		mAllPathList = PhotoListActivity.sMediaPathsArrayList;//所有路劲
		mAllInfoList = PhotoListActivity.sMediaPhotoInfos;//所有的info
		if (mAllPathList == null || mAllInfoList == null) {
			finish();
			return;
		}
		// Missing extras become empty lists, so later size, contains and add calls need no null
		// checks.
		if (mSelectPathList == null) {
			mSelectPathList = new ArrayList<String>();//新建一个list
		}
		if (mSelectIndexList == null) {
			mSelectIndexList = new ArrayList<Integer>();
		}
		if (mSelectInfoList == null) {
			mSelectInfoList = new ArrayList<LocalMediaInfo>();
		}
		int startIndex = intent.getIntExtra("start_index", 0);//开始的位置
		// The strip index is found by matching the start page's path against the selected paths:
		// with start_index 5, all[5] "/a.jpg" and selected ["/b.jpg","/a.jpg"], mCurListIndex
		// becomes 1; with no match it stays -1. In normal mode both views show the same list, so
		// both indexes take start_index.
		if (mNoPreviewMode) {//不再预览
			mCurPageIndex = startIndex;
			mCurListIndex = -1;
			for (int i = 0; i < mSelectPathList.size(); i++) {
				String path = mSelectPathList.get(i);
				if (path != null && path.equals(mAllPathList.get(mCurPageIndex))) {
					mCurListIndex = i;
					break;
				}
			}
		} else {
			mCurPageIndex = startIndex;
			mCurListIndex = startIndex;
		}
		if (mNoPreviewMode && mSelectPathList.size() == 0) {//如果不再预览的时候选择的照片为0
			mListView.setVisibility(View.GONE);
		}

		// Every incoming selection starts enabled (1).
		mEnableList = new ArrayList<Integer>();
		for (int i = 0; i < mSelectPathList.size(); i++) {
			mEnableList.add(1);
		}
		
		// Both adapters copy the lists into their own ArrayLists, so every later change to the
		// activity's lists must be followed by updateData or the adapter keeps showing stale
		// entries.
		mListAdapter = new PhotoListAdapter(mSelectPathList, mSelectInfoList);
		mListView.setAdapter(mListAdapter);
		
		// mNoPreviewMode:照片选择查看
		if (!mNoPreviewMode) {
			photoPageAdapter = new PhotoPageAdapter(mSelectPathList, mSelectInfoList);
		}
		else {
			photoPageAdapter = new PhotoPageAdapter(mAllPathList, mAllInfoList);
		}
		photoViewPager.setAdapter(photoPageAdapter);
		photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int i) {
				// In normal mode page and strip positions are the same index, so both move
				// together; notifyDataSetChanged redraws the selection frame on the thumbnails.
				if (!mNoPreviewMode) {
					if (i != mCurPageIndex) {
						mCurPageIndex = i;
						mCurListIndex = i;
						refreshPageView(i);
						mListAdapter.notifyDataSetChanged();
						mListView.scrollToPosition(i);
					}
				}
				else {
					if (i != mCurPageIndex) {
						// mCurPageIndex is updated before refreshPageView, so its setCurrentItem
						// call targets the page already shown.
						mCurPageIndex = i;
						boolean needUpdate = false;
						String path = mAllPathList.get(i);
						// Looks for the new page's path among the selected paths; a hit makes it
						// the current strip item and scrolls the strip to it.
						for (int index = 0; index < mSelectPathList.size(); index++) {
							String pathToCompare = mSelectPathList.get(index);
							if (path != null && pathToCompare != null && path.equals(pathToCompare)) {
								needUpdate = true;
								mCurListIndex = index;
								refreshPageView(i);
								mListAdapter.notifyDataSetChanged();
								mListView.scrollToPosition(index);
								break;
							}
						}
						// If the page is not selected, -1 leaves no thumbnail framed.
						if (needUpdate == false) {
							mCurListIndex = -1;
							refreshPageView(i);
							mListAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		mBackView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back(false);
			}
		});
		// A CheckBox toggles itself before its click listener runs, so isChecked() here is the new
		// state the user asked for.
		mSeleceView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checking in no-preview mode only validates the current page's media here; if it
				// is valid, control falls through to the add code below. Unchecking removes the
				// entry at mCurListIndex from all four lists.
				if (mNoPreviewMode) { // 不支持预览的情况下
					if (mSeleceView.isChecked()) {
						if (!QQStoryFlowCallback.isValidMedia(PhotoListPreviewActivity.this, mAllInfoList.get(mCurPageIndex), 10002)) {
							mSeleceView.setChecked(false);
							return;
						}
					} else {
						boolean needUpdate = false;
						if (mSelectPathList.size() > 0) {
							mSelectPathList.remove(mCurListIndex);
							mSelectIndexList.remove(mCurListIndex);
							mSelectInfoList.remove(mCurListIndex);
							mEnableList.remove(mCurListIndex);
							mCurListIndex = -1;
							needUpdate = true;
						}
						if (needUpdate) {
							mListAdapter.updateData(mSelectPathList, mSelectInfoList);
							mListAdapter.notifyDataSetChanged();
							refreshPageView(mCurPageIndex);
						}
						return;
					}
				}
				else {
					// In normal mode entries are never removed; the enable flag is flipped so the
					// thumbnail gets a mask and the count skips it. Checking still validates the
					// media first and undoes the check if it fails.
					if (mSeleceView.isChecked() && !QQStoryFlowCallback.isValidMedia(PhotoListPreviewActivity.this, mSelectInfoList.get(mCurListIndex), 10002)) {
						mSeleceView.setChecked(false);
						return;
					}
					int enable = mEnableList.get(mCurListIndex) == 1 ? 0 : 1; // 改为相反
					mEnableList.set(mCurListIndex, enable);
					refreshPageView(mCurListIndex);
					mListAdapter.notifyDataSetChanged();
					return;
				}
				// 勾选: 达到上限时提示, 否则加入选中列表
				if (mSelectInfoList.size() >= mMaxCount) {
					QQCustomDialog dialog = DialogUtil.createCustomDialog(PhotoListPreviewActivity.this, 0, R.layout.sv_custom_dialog_photolist, R.style.PhotoListDialog, null,
							String.format(PhotoListPreviewActivity.this.getString(R.string.sv_max_choose_pic), mMaxCount),
							null, "我知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}, null);
					final Window window = dialog.getWindow();
					if (window != null) {
						window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					}
					dialog.show();
					mSeleceView.setChecked(false);
					mSeleceView.setText("");
				} else {
					LocalMediaInfo mediaInfo = mAllInfoList.get(mCurPageIndex);
					// Duplicates are kept out by the media's position; a new entry is appended to
					// all four lists and becomes the current strip item.
					if (!mSelectIndexList.contains(mediaInfo.position)) {
						mSelectPathList.add(mediaInfo.path);
						mSelectIndexList.add(mediaInfo.position);
						mSelectInfoList.add(mediaInfo);
						mEnableList.add(1);
						mCurListIndex = mSelectPathList.size() - 1;
						mListAdapter.updateData(mSelectPathList, mSelectInfoList);
						mListAdapter.notifyDataSetChanged();
						mListView.scrollToPosition(mCurListIndex);
						refreshPageView(mCurPageIndex);
					}
				}

			}
		});
		mEditView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 进入到编辑页面
				ArrayList<String> mCropList = new ArrayList<String>();
				LocalMediaInfo info = null;
				try {
					// 正常状况(展开了外层的CheckBox)
					if (mCurListIndex != -1) {
						info = mSelectInfoList.get(mCurListIndex);
					}
					// 展开了PagerAdapter的CheckBox, 但是没有勾选
					else {
						info = mAllInfoList.get(mCurPageIndex);
					}
				}
				catch (Exception e) {
					SvLogger.logThrowableWithTag(TAG, e);
				}
				if (info == null || (!QQStoryFlowCallback.isValidMedia(PhotoListPreviewActivity.this, info, 10002))) {
					return;
				}
				
				String path = info.path;
				LocalMediaInfo sentInfo = info;
				
				// 交换长宽
				if (info.orientation == 90 || info.orientation == -90 || info.orientation == -270 || info.orientation == 270) {
					sentInfo = copyInfo(info);
					int temp = sentInfo.mediaWidth;
					sentInfo.mediaWidth = sentInfo.mediaHeight;
					sentInfo.mediaHeight = temp;
				}
				// getIntent() returns the activity's own intent, so the extras added here are
				// still on it when back() later returns it as the result.
				Intent intent = getIntent();
				intent.putExtra("PhotoConst.IS_SINGLE_MODE", true);
				intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", mCropList);
				intent.putExtra("PhotoConst.SINGLE_PHOTO_PATH", path);
				intent.putExtra("media_info", (Parcelable) sentInfo);
				intent.putExtra("PhotoConst.DEST_ACTIVITY_CLASS_NAME", LocalVideoSelectActivity.class.getName());
				intent.putExtra("PhotoConst.DEST_ACTIVITY_PACKAGE_NAME", BaseApplicationImpl.getApplication().getPackageName());
				intent.putExtra("from_pre_list", true);
				PhotoUtils.sendPhoto(PhotoListPreviewActivity.this, intent, mCropList, 0, true);
				PhotoListPreviewActivity.this.overridePendingTransition(R.anim.actionsheet_enter1, R.anim.actionsheet_exit1);
			}
		});
		mOKView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In no-preview mode, OK with nothing selected first validates and adds the
				// current page, so confirming selects what is on screen.
				if (mNoPreviewMode) {
					// mSelectList大小为0的情况
						if (mSelectPathList.size() == 0) {
							if (!QQStoryFlowCallback.isValidMedia(PhotoListPreviewActivity.this, mAllInfoList.get(mCurPageIndex), 10002)) {
								return;
							}
						LocalMediaInfo mediaInfo = mAllInfoList.get(mCurPageIndex);
						if (!mSelectIndexList.contains(mediaInfo.position)) {
							mSelectPathList.add(mediaInfo.path);
							mSelectIndexList.add(mediaInfo.position);
							mSelectInfoList.add(mediaInfo);
							mEnableList.add(1);
							mCurListIndex = mSelectPathList.size() - 1;
							mListAdapter.updateData(mSelectPathList, mSelectInfoList);
							mListAdapter.notifyDataSetChanged();
							mListView.scrollToPosition(mCurListIndex);
							refreshPageView(mCurPageIndex);
						}
					}
					// Every flag is forced to 1 in no-preview mode; in normal mode the flags are
					// left as they are, so disabled entries go back to the caller as 0.
					for (int i = 0; i < mEnableList.size(); i++) {
						mEnableList.set(i, 1);
					}
				}
				back(true);
			}
		});

		// ImageLoader is a process-wide singleton, so it is configured only once. LIFO order loads
		// the newest requests first, three threads share the work, memory-cached images are capped
		// at 800x400, and the downloader uses a 5 s connect timeout and a 30 s read timeout.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(800, 400).threadPoolSize(3).threadPriority(3)
					.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(100).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
					.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)).build();
			ImageLoader.getInstance().init(config);
		}


		// Sets the starting page and the checkbox, badge and OK text before the first frame.
		refreshPageView(mCurPageIndex);
		if (mCurListIndex >= 0) {
			mListView.scrollToPosition(mCurListIndex);
		}

		// Registering a listener makes each bar clickable, so the bar consumes taps made on it.
		mBarTop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 什么也不做
			}
		});
		mBarBottom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 什么也不执行
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 is handled, and only with RESULT_OK.
		switch (requestCode) {
			case 2:
				if (resultCode == this.RESULT_OK) {
					boolean has_crop_photo = data.getBooleanExtra("change_path", false);
					// 不属于照片选择查看Activity
					if (!mNoPreviewMode) {
						// The edited path replaces the selected entry, and both adapters are
						// reloaded. updateInfo runs afterwards but still shows up in the adapters,
						// because their copies hold the same LocalMediaInfo objects it changes in
						// place.
						if (has_crop_photo) {
							String newCrop = data.getStringExtra("complete_edit_photo_path");
							mSelectPathList.set(mCurListIndex, newCrop);
							photoPageAdapter.updateData(mSelectPathList, mSelectInfoList);
							photoPageAdapter.notifyDataSetChanged();
							mListAdapter.updateData(mSelectPathList, mSelectInfoList);
							mListAdapter.notifyDataSetChanged();
							updateInfo(mSelectInfoList, mCurListIndex, newCrop);
						}
						// Editing always re-enables the entry, even if no new path came back.
						mEnableList.set(mCurListIndex, 1);
						refreshPageView(mCurListIndex);
					} else {
						// 完成裁剪之后重刷数据
						String newCrop = data.getStringExtra("complete_edit_photo_path");
						// With no new path the page's current path is kept, so the rest of this
						// branch still runs and selects the page.
						if (newCrop == null) newCrop = mAllPathList.get(mCurPageIndex);
						// If the page is already selected, its path and info are updated in both
						// the full and the selected lists.
						if (mCurListIndex >= 0) {  // 点击底下列表的时候能够处理
							mSelectPathList.set(mCurListIndex, newCrop);
							mAllPathList.set(mCurPageIndex, newCrop);
							photoPageAdapter.updateData(mAllPathList, mAllInfoList);
							photoPageAdapter.notifyDataSetChanged();
							mListAdapter.updateData(mSelectPathList, mSelectInfoList);
							mListAdapter.notifyDataSetChanged();
							updateInfo(mAllInfoList, mCurPageIndex, newCrop);
							updateInfo(mSelectInfoList, mCurListIndex, newCrop);
							mEnableList.set(mCurListIndex, 1);
							refreshPageView(mCurPageIndex);
						} else if (mCurListIndex == -1) { // 没有点击底下列表
							mAllPathList.set(mCurPageIndex, newCrop);
							updateInfo(mAllInfoList, mCurPageIndex, newCrop);
							LocalMediaInfo mediaInfo = mAllInfoList.get(mCurPageIndex);
							mSelectPathList.add(mediaInfo.path);
							mSelectIndexList.add(mediaInfo.position);
							mSelectInfoList.add(mediaInfo);
							mEnableList.add(1);
							mCurListIndex = mSelectPathList.size() - 1;
							photoPageAdapter.updateData(mAllPathList, mAllInfoList);
							photoPageAdapter.notifyDataSetChanged();
							mListAdapter.updateData(mSelectPathList, mSelectInfoList);
							mListAdapter.notifyDataSetChanged();
							refreshPageView(mCurPageIndex);
						}
					}
				}
				break;
		}


	}

	/**
	 * Deep copy through a Parcel: write, rewind to 0, read back with LocalMediaInfo's class
	 * loader; the finally block returns the parcel to its pool even if reading throws.
	 */
	private static LocalMediaInfo copyInfo(LocalMediaInfo info) {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeParcelable((Parcelable) info, 0);
			parcel.setDataPosition(0);
			return (LocalMediaInfo) parcel.readParcelable(LocalMediaInfo.class.getClassLoader());
		} finally {
			parcel.recycle();
		}
	}

	// 根据一个新的Path和LocalMediaInfo, 更新原始的LocalMediaInfo
	public LocalMediaInfo updateInfo(ArrayList<LocalMediaInfo> allInfos, int pageIndex, String newPath){
		LocalMediaInfo info = allInfos.get(pageIndex);
		info.path = newPath;
		File newFile = new File(info.path);
		if(newFile.exists()){
			info.addedDate = newFile.lastModified()/1000;
			info.modifiedDate = newFile.lastModified()/1000;
			String name = newFile.getName();
			int dotPosition = name.lastIndexOf(".");
			if(dotPosition != -1){
				String ext = name.substring(dotPosition+1).toLowerCase(Locale.US);
				if(ext != null){
					info.mMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
				}
			}
			FileInputStream stream;
			try {
				stream = new FileInputStream(newFile);
				// available() on a freshly opened local file stream gives its remaining length,
				// which here is the whole file size.
				info.fileSize = stream.available();
				stream.close();
			} catch (FileNotFoundException e) {
				ThrowableExtension.a(e);
			} catch (IOException e) {
				ThrowableExtension.a(e);
			}
			try {
				ExifInterface exifInterface= new ExifInterface(info.path);
				if (exifInterface != null) {
					int degree;
					// EXIF orientations map to 90, 180 or 270 degrees; every other value, mirrored
					// ones included, becomes 0.
					switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							degree = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							degree = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							degree = 270;
							break;
						default:
							degree = 0;
							break;
					}
					info.orientation = degree;
				}
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// A bounds-only decode reads the width and height without allocating pixels.
				bitmapOptions.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(info.path,bitmapOptions);
				info.mediaWidth = bitmapOptions.outWidth;
				info.mediaHeight = bitmapOptions.outHeight;

			} catch (IOException e) {
				ThrowableExtension.a(e);
			}
		}
		return info;
	}

	/**
	 * Backs the thumbnail strip from its own copies of the selected paths and infos. It reads the
	 * activity's mCurListIndex for the frame and mEnableList for the mask.
	 */
	public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {
		private static final String TAG = "PhotoListAdapter";
		private ArrayList<String> mFilePathList = new ArrayList<String>();
		private ArrayList<LocalMediaInfo> mFileInfoList = new ArrayList<LocalMediaInfo>();
		
		public PhotoListAdapter() {
			mFilePathList.clear();
			mFileInfoList.clear();
		}

		public PhotoListAdapter(List<String> mFilePathList, ArrayList<LocalMediaInfo> mFileInfoList) {
			this.mFilePathList.clear();
			if (mFilePathList != null && mFilePathList.size() > 0) this.mFilePathList.addAll(mFilePathList);
			this.mFileInfoList.clear();
			if (mFileInfoList != null && mFileInfoList.size() > 0)  this.mFileInfoList.addAll(mFileInfoList);
		}
		
		public void updateData(List<String> mFilePathList, ArrayList<LocalMediaInfo> mFileInfoList) {
			this.mFilePathList.clear();
			if (mFilePathList != null && mFilePathList.size() > 0) this.mFilePathList.addAll(mFilePathList);
			this.mFileInfoList.clear();
			if (mFileInfoList != null && mFileInfoList.size() > 0)  this.mFileInfoList.addAll(mFileInfoList);
		}

		@Override
		public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_pre_item, viewGroup, false);
			PhotoViewHolder holder = new PhotoViewHolder(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In normal mode a tap sets the strip index, and refreshPageView's
					// setCurrentItem moves the pager; the page listener then brings mCurPageIndex
					// to the same value.
					if (!mNoPreviewMode) {//点击了图片
						int position = mListView.getChildAdapterPosition(v);
						// 点击不同的照片(List)
						if (mCurListIndex != position) {
							mCurListIndex = position;
							refreshPageView(mCurListIndex);
							notifyDataSetChanged();
						}
					}
					// mAllPathList参与选择下的操作
					else {
						// In no-preview mode the tapped path is searched in the full list to find
						// its page; mCurPageIndex is set first, so the page listener's guard skips
						// that update. If no path matches, the index changes but nothing is
						// redrawn.
						int pos = mListView.getChildAdapterPosition(v);
						if (mCurListIndex != pos) {
							mCurListIndex = pos;
							String selectPath = mSelectPathList.get(pos);
							for (int i = 0; i < mAllPathList.size(); i++) {
								String path = mAllPathList.get(i);
								if (path != null && selectPath != null && path.equals(selectPath)) {
									mCurPageIndex = i;

									refreshPageView(mCurPageIndex);
									notifyDataSetChanged();
									return;
								}
							}
						}
					}
				}
			});
			return holder;
		}

		/**
		 * Each position gets its own view type, so RecyclerView never recycles one position's
		 * holder for another.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public void onBindViewHolder(PhotoViewHolder holder, int position) {
			// Thumbnails are decoded for a 54 dp square and turned on the view by the stored
			// orientation instead of being rotated as bitmaps.
			ImageSize targetSize = new ImageSize(dp2px(holder.img.getContext(), 54), dp2px(holder.img.getContext(), 54));
			ImageLoader.getInstance().displayImage("file://" + mFilePathList.get(position), holder.img, targetSize);

			holder.img.setRotation(mFileInfoList.get(position).orientation);

			if (position == mCurListIndex) {
				holder.frame.setSelected(true);
			} else {
				holder.frame.setSelected(false);
			}
			// The mask marks a disabled entry (flag 0).
			if (mEnableList.get(position) == 1) {
				holder.mask.setVisibility(View.GONE);
			} else {
				holder.mask.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return mFilePathList.size();
		}

		public List<String> getFilePathList() {
			return mFilePathList;
		}

		/**
		 * Caches the item's image, selection frame and mask views so binding needs no lookups.
		 */
		public class PhotoViewHolder extends RecyclerView.ViewHolder {
			ImageView img;
			ImageView frame;
			ImageView mask;
			FrameLayout item;
			
			public PhotoViewHolder(View itemView) {
				super(itemView);
				item = (FrameLayout)itemView.findViewById(R.id.pre_item);
				img = (ImageView)itemView.findViewById(R.id.pre_item_img);
				frame = (ImageView)itemView.findViewById(R.id.pre_item_frame);
				mask = (ImageView)itemView.findViewById(R.id.pre_item_mask);
			}
		}

	}

	/**
	 * Scales dp by screen density and truncates: 54 dp at density 3.0 gives 162 px.
	 */
	public static int dp2px(Context context, int dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}

	@Override
	public void onBackPressed() {
		// back() has already set the result and called finish(), so super only repeats the finish.
		back(false);
		super.onBackPressed();
	}
	
	/**
	 * Writes the enable flags, paths and indices into the launching intent, then finishes with the
	 * result code that publish picks.
	 */
	public void back(boolean publish) {
		Intent intent = getIntent();
		intent.putIntegerArrayListExtra("preview_enable_array", mEnableList);
		intent.putStringArrayListExtra("preview_photo_list", mSelectPathList);
		intent.putIntegerArrayListExtra("preview_photo_index_list", mSelectIndexList); // 照片索引
		if (publish) {
			setResult(RESULT_PUBLISH, intent);
		} else {
			setResult(RESULT_PREVIEW_EDIT_LIST, intent);
		}
		finish();
	}

	/**
	 * In no-preview mode index is a page in the full list; in normal mode it is a position in the
	 * selected list, which is the same in both views.
	 */
	public void refreshPageView(int index) {
		// mNoPreviewMode条件分支管理
		if (mNoPreviewMode) {
			// Smooth scroll; if the pager is already on index, no page change is reported.
			photoViewPager.setCurrentItem(index,true);

			if (mSelectPathList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.GONE);
			}

			// 达到上限时, 只有已选中的照片可以编辑
			if (mSelectInfoList.size() >= mMaxCount) {
				LocalMediaInfo info = mAllInfoList.get(index);
				if (mSelectIndexList.contains(info.position)) {
					mEditView.setClickable(true);
					mEditView.setTextColor(Color.WHITE);
				} else {
					mEditView.setClickable(false);
					mEditView.setTextColor(Color.GRAY);
				}
			} else {
				mEditView.setClickable(true);
				mEditView.setTextColor(Color.WHITE);
			}
			
			String pathToCheck = "";
			if (mAllPathList != null) {
				pathToCheck = mAllPathList.get(index);
			}
			
			boolean needRemove = false;
			int indexToSet = 0;
			// Finds the page among the selected paths to decide the checkbox state and badge.
			for (int i = 0; i < mSelectPathList.size(); i++) {
				String pathTemp = mSelectPathList.get(i);
				if (pathTemp.equals(pathToCheck)) {
					needRemove = true;
					indexToSet = i;
					break;
				}
			}
			if (needRemove) {
				if (mEnableList.get(indexToSet) == 0) {
					mSeleceView.setChecked(false);
					mSeleceView.setText("");
				} else {
					mSeleceView.setChecked(true);
					// The badge is the entry's rank among enabled entries: flags [1,0,1] at index
					// 2 give 1 + 1 = 2.
					int count = 1;
					for (int i = 0; i < indexToSet; i++) {
						if (mEnableList.get(i) == 1) {
							count++;
						}
					}
					mSeleceView.setText("" + count);
				}
			} else {
				mSeleceView.setChecked(false);
				mSeleceView.setText("");
			}

							// Count the finished
			int finishNum = 0;
			for (int i = 0; i < mEnableList.size(); i++) {
				if (mEnableList.get(i) == 1) finishNum++;
			}
			// OK is always enabled here, because pressing it with nothing selected adds the
			// current page.
			mOKView.setEnabled(true);
			mOKView.setText(getCompleteText(finishNum));
		}
		// 条件分支
		else {
			photoViewPager.setCurrentItem(index, true);
			if (mEnableList.get(index) == 0) {
				mSeleceView.setChecked(false);
				mSeleceView.setText("");
			} else {
				mSeleceView.setChecked(true);
				// Same rank count as above, with index doubling as the strip position.
				int count = 1;
				for (int i = 0; i < index; i++) {
					if (mEnableList.get(i) == 1) {
						count++;
					}
				}
				mSeleceView.setText("" + count);
			}

			// Count the finished
			int finishNum = 0;
			for (int i = 0; i < mEnableList.size(); i++) {
				if (mEnableList.get(i) == 1) finishNum++;
			}
			mOKView.setText(getCompleteText(finishNum));
			// In normal mode OK is enabled only while at least one entry is still enabled.
			mOKView.setEnabled(finishNum > 0);
		}
	}

	private CharSequence getCompleteText(int count) {
		// A positive count fills the counted label, so 3 gives sv_next_with_cnt formatted with 3;
		// 0 falls back to the plain label.
		return (count > 0) ? String.format(getString(R.string.sv_next_with_cnt), count) : getString(R.string.sv_next);
	}

	/**
	 * Backs the full-screen pager from its own copies of a path list and an info list; which lists
	 * those are depends on the mode.
	 */
	class PhotoPageAdapter extends PagerAdapter {
		private ArrayList<String> mFilePathList = new ArrayList<String>();
		private ArrayList<LocalMediaInfo> mFileInfoList = new ArrayList<LocalMediaInfo>();

		PhotoPageAdapter(ArrayList<String> mFilePathList, ArrayList<LocalMediaInfo> mFileInfoList) {
			this.mFilePathList.clear();
			this.mFileInfoList.clear();
			if (mFilePathList != null && mFilePathList.size() > 0) this.mFilePathList.addAll(mFilePathList);
			if (mFileInfoList != null && mFileInfoList.size() > 0) this.mFileInfoList.addAll(mFileInfoList);
		}
		
		public void updateData(ArrayList<String> mFilePathList, ArrayList<LocalMediaInfo> mFileInfoList) {
			this.mFilePathList.clear();
			this.mFileInfoList.clear();
			if (mFilePathList != null && mFilePathList.size() > 0) this.mFilePathList.addAll(mFilePathList);
			if (mFileInfoList != null && mFileInfoList.size() > 0) this.mFileInfoList.addAll(mFileInfoList);
		}

		@Override
		public int getCount() {
			return mFilePathList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every page is a new ImageView; a tap toggles both bars, and showing them again runs
			// a refresh so they show current state.
			final ImageView imageView = new ImageView(PhotoListPreviewActivity.this);
			container.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mShowBar) {
						mBarTop.setVisibility(View.GONE);
						mBarBottom.setVisibility(View.GONE);
					} else {
						mBarTop.setVisibility(View.VISIBLE);
						mBarBottom.setVisibility(View.VISIBLE);
						refreshPageView(mCurPageIndex);
						mListAdapter.notifyDataSetChanged();
					}
					mShowBar = !mShowBar;
				}
			});

			if (mFilePathList.size() > position) {
				final String path = mFilePathList.get(position);
				final LocalMediaInfo info = mFileInfoList.get(position);
				int width = 0;
				int height = 0;
				// A remainder of 90 means a quarter turn, so the displayed width and height swap:
				// orientation 270 with 4000x3000 gives 3000x4000.
				if (info.orientation % 180 == 90) {
					width = info.mediaHeight;
					height = info.mediaWidth;
				} else {
					width = info.mediaWidth;
					height = info.mediaHeight;
				}
				// Unknown dimensions (0 or negative) leave the page blank and start no load.
				if (width <= 0 || height <= 0)
					return imageView;

				ImageLoader.getInstance().loadImage("file://" + path, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						QLog.e(TAG, 2, "PhotoPageAdapter onLoadingFailed!  path = " + path + ", position = " + position);
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						int w = bitmap.getWidth();
						int h = bitmap.getHeight();
						Matrix matrix = new Matrix();
						// Rotates around the bitmap's centre by the stored orientation;
						// createBitmap with a matrix returns a new, rotated bitmap.
						matrix.postRotate(info.orientation, w / 2.0f, h / 2.0f);
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true));
					}

					@Override
					public void onLoadingCancelled(String s, View view) {
					}
				});
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
	    public int getItemPosition(Object object){
	        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so an
	        // edited path is loaded again.
	        return POSITION_NONE;
	    }

	}
}

/*
 * Shows the end screen of a karaoke room. It is started with a main room id extra, and its setup
 * runs in onPermissionGranted: it inflates the layout, shows a loading dialog and asks LbsHelper
 * for the location. onGetLocation then requests the destroyed-room info from ExtRoomManager with
 * the coordinates. On success, refreshInfo picks one of two layouts. The current user, as anchor,
 * sees their own statistics. Anyone else sees the anchor, a follow button driven by KRoomDesLogic,
 * and a grid of up to three related rooms. Clicks are reported through reportDissolveClick, each
 * kind of click with its own code.
 */
package com.tencent.extroom.ksong.app.destroy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.OpenKRoomHelper;
import com.tencent.extroom.ksong.app.destroy.logic.KRoomDesLogic;
import com.tencent.extroom.roomframework.common.util.ListUtil;
import com.tencent.extroom.roomframework.common.util.TimeUtil;
import com.tencent.extroom.roomframework.logic.ExtRoomManager;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;
import com.tencent.extroom.roomframework.protocol.model.DestroyRoomInfo;
import com.tencent.extroom.roomframework.protocol.model.DestroyRoomInfo.KaraokeRoomInfo;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.location.LbsHelper;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.util.permission.PermissionRequired;

import java.util.ArrayList;
import java.util.List;

/**
 * The location permission is needed for the LbsHelper request that starts the room info fetch.
 */
@PermissionRequired(permissions = Manifest.permission.ACCESS_COARSE_LOCATION)
public class KRoomDestroyActivity extends AppActivity implements
		View.OnClickListener, LbsHelper.LocationCallback {
    private final String tag = "KRoomDestroyActivity";
    
	private View rootView;
	private ImageView containerBkg;
	private ColorfulAvatarView headView;
	private Button backBtn;
	private TextView anchorRoomNameView;

	private View anchorLayout;
	private TextView watchCountView;
	private TextView linkMicCountView;
	private TextView durationView;

	private View generalLayout;
	private TextView generalAnchorName;
	private Button subscribeBtn;

	private TextView relatedTitle;
	private GridView relatedGrid;
	private RelatedRoomAdapter relatedAdapter;

	/**
	 * Stays 0 when the intent or its "main_room_id" extra is missing.
	 */
	private long mainRoomId;

	private QTXProgressDialog loadingDialog;
	private LbsHelper lbsHelper = new LbsHelper();

	/**
	 * Stays -1 until room info arrives, so a head click before that opens no profile because of
	 * the anchorUid > 0 check.
	 */
	private long anchorUid = -1;
	
	/**
	 * The room id travels under the key "main_room_id", the same key onPermissionGranted reads it
	 * from.
	 */
	public static void startActivity(Activity activity, long mainRoomId)
	  {
	    Intent intent = new Intent();
	    intent.putExtra("main_room_id", mainRoomId);
	    intent.setClass(activity, KRoomDestroyActivity.class);
	    activity.startActivity(intent);
	  }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only logs here; views and the data request are set up in onPermissionGranted instead.
		LogUtil.d("KRoomDestroyActivity", "--onCreate--");
	}
	
	@Override
	public void onPermissionGranted() {
		super.onPermissionGranted();
		// FEATURE_NO_TITLE must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kroom_over);
		Intent intent = getIntent();
		if (intent != null)
		{
			this.mainRoomId = intent.getLongExtra("main_room_id", 0);
		}
		initViews();
		// The loading dialog stays up until either getDestroyRoomInfo callback in onGetLocation
		// hides it.
		showLoading(true);
		lbsHelper.setCallback(this);
		// The result comes back through onGetLocation, which starts the room info request.
		lbsHelper.requestAsync();
	}
	
	private void initViews() {
    	rootView=this.findViewById(R.id.root_view);
    	containerBkg=(ImageView) this.findViewById(R.id.container_bkg);
    	headView=(ColorfulAvatarView) this.findViewById(R.id.head_view);
    	headView.setOnClickListener(this);
    	// A default avatar shows until refreshGeneralInfo or refreshAnchorInfo sets the anchor
    	// picture.
    	headView.setData(R.drawable.default_head_img);
    	
    	anchorLayout=this.findViewById(R.id.kroom_over_anchor_layout);
    	generalLayout=this.findViewById(R.id.kroom_over_general_layout);
    	
    	backBtn=(Button) this.findViewById(R.id.back_btn);
    	backBtn.setOnClickListener(this);
    }
	
	/**
	 * Runs only once the anchor layout is chosen. watchCountView and durationView are shared
	 * fields, so they point at whichever layout was bound last.
	 */
	private void initAnchorViews(){
		anchorRoomNameView=(TextView) this.findViewById(R.id.anchor_kroom_name_view);
		watchCountView=(TextView) this.findViewById(R.id.anchor_see_count_view);
		linkMicCountView=(TextView) this.findViewById(R.id.anchor_link_mic_count_view);
		durationView=(TextView) this.findViewById(R.id.anchor_kroom_duration_view);
	}
	
	/**
	 * Runs only for a viewer who is not the anchor. It binds the shared count and duration fields
	 * to the general layout and creates the related-room adapter.
	 */
	private void initGeneralViews(){
		generalAnchorName=(TextView) this.findViewById(R.id.general_anchor_name);
		watchCountView=(TextView) this.findViewById(R.id.general_watch_count_view);
		durationView=(TextView) this.findViewById(R.id.general_kroom_duration_view);
		subscribeBtn=(Button) this.findViewById(R.id.subscribe);
		subscribeBtn.setOnClickListener(this);
		relatedTitle=(TextView) this.findViewById(R.id.related_title);
		relatedGrid=(GridView) this.findViewById(R.id.related_kroom_view);
		relatedAdapter=new RelatedRoomAdapter();
		relatedGrid.setAdapter(relatedAdapter);
		relatedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<KaraokeRoomInfo> data = relatedAdapter
						.getData();
				// The position is checked against the adapter's list before use. The grid shows at
				// most three entries from this list.
				if (ListUtil.isNotEmpty(data) && position < data.size()) {
					KaraokeRoomInfo destroyRoomInfo = data.get(position);
					if (destroyRoomInfo != null) {
						// Source code 2006 is passed on as given. The screen is finished before
						// reporting; the report still reads mainRoomId from this instance.
						OpenKRoomHelper.openKRoom(destroyRoomInfo.rootRoomId,
								destroyRoomInfo.roomPic, 2006);
						finish();
						reportDissolveClick(2);
					}
				}
				
			}
		});
	}

	/**
	 * obj1 tells the clicks apart in this file: 0 for the avatar, 2 for a related room, 3 for the
	 * back button. The anchor key carries the current user's uin, not the room's anchor.
	 */
	void reportDissolveClick(int obj1) {
		ReportUtils
				.createReport("room_pre", "dissolve_click")
				.obj1(obj1)
				.addKeyValue("anchor",
						UserManager.getInstance().getCurrentUser().uin)
				.addKeyValue("roomid", mainRoomId).send();
	}
	
	private void refreshGeneralInfo(DestroyRoomInfo roomInfo){
		if(!TextUtils.isEmpty(roomInfo.anchorPic) && headView!=null){
			headView.setData(roomInfo.anchorPic);
		}
		if(!TextUtils.isEmpty(roomInfo.roomPic)){
			loadBackground(roomInfo.roomPic);
		}
        // A new KRoomDesLogic is made for each general refresh. roomLogic stays null on the anchor
        // layout, which is why the subscribe click checks for null.
        roomLogic=new KRoomDesLogic(this);
        roomLogic.setListener(subscribeStateListener);
        roomLogic.subscribeAnchor(roomInfo.anchorUid,mainRoomId);
		generalAnchorName.setText(roomInfo.anchorNick);
		watchCountView.setText(formatCount(roomInfo.listenNum));
		durationView.setText(TimeUtil.formatDuration(roomInfo.totalTime));
		// The related-rooms title and grid are hidden together when the list is empty or null.
		if(ListUtil.isNotEmpty(roomInfo.karaokeRoomList)){
			LogUtil.d(tag, "refreshGeneralInfo--info.roomList.size="+roomInfo.karaokeRoomList.size());
			relatedTitle.setVisibility(View.VISIBLE);
			relatedGrid.setVisibility(View.VISIBLE);
			relatedAdapter.setData(roomInfo.karaokeRoomList);
			relatedAdapter.notifyDataSetChanged();
		}else{
			LogUtil.d(tag, "refreshGeneralInfo--info.roomList is null");
			relatedTitle.setVisibility(View.GONE);
			relatedGrid.setVisibility(View.GONE);
		}
	}
	
	private void refreshAnchorInfo(DestroyRoomInfo roomInfo){
		if(!TextUtils.isEmpty(roomInfo.anchorPic) && headView!=null){
			headView.setData(roomInfo.anchorPic);
		}
		// An empty room name leaves the layout's default text in place.
		if(!TextUtils.isEmpty(roomInfo.roomName)){
			anchorRoomNameView.setText( roomInfo.roomName);
		}
		if(!TextUtils.isEmpty(roomInfo.roomPic)){
			loadBackground(roomInfo.roomPic);
		}
		watchCountView.setText(formatCount(roomInfo.listenNum));
		linkMicCountView.setText(formatCount(roomInfo.micNum));
		durationView.setText(TimeUtil.formatDuration(roomInfo.totalTime));
	}
	
	/**
	 * The image loads without a target view. Only a loaded bitmap is blurred and set as the
	 * background, so a failure or cancel leaves the current background as it is.
	 */
	private void loadBackground(String url){
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(loadedImage!=null){
					//图片模糊化
					AudioLiveBgMgr.blurCutBitmap(loadedImage,new AudioLiveBgMgr.FastBlurListener() {
						
						@Override
						public void onBlurred(Bitmap bitmap) {
							if(bitmap!=null){
								containerBkg.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	private void refreshInfo(DestroyRoomInfo roomInfo){
		if(roomInfo!=null){
			anchorUid=roomInfo.anchorUid;
			// Ownership is decided by comparing the room's anchor uid with the logged-in account's
			// uid.
			if(roomInfo.anchorUid==AppRuntime.getAccountInfo().getUid()){
				anchorLayout.setVisibility(View.VISIBLE);
				generalLayout.setVisibility(View.GONE);
				initAnchorViews();
				refreshAnchorInfo(roomInfo);
			}else{
				generalLayout.setVisibility(View.VISIBLE);
				anchorLayout.setVisibility(View.GONE);
				initGeneralViews();
				refreshGeneralInfo(roomInfo);
			}
		}
		
	}
	
	@Override
    public void onClick(View v) {
    	int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
			reportDissolveClick(3);
		} else if (id == R.id.subscribe) {
			if(roomLogic!=null){
				roomLogic.toggleDissolve();
			}
		} else if (id == R.id.head_view) {
			reportDissolveClick(0);
			// The personal center opens only for a known anchor who is not the current user. The
			// click is reported in every case.
			if(anchorUid>0 && anchorUid!=AppRuntime.getAccountInfo().getUid()){
				String uri = "tnow://openpage/personalcenter?uid=" + anchorUid;
				AppRuntime.getNowHandler().dispatch(
						Uri.parse(uri), null);
			}
		}
    }

	@Override
    public void onDestroy() {
        // The related-room list is emptied before the activity tears down.
        if(relatedAdapter!=null){
        	relatedAdapter.clear();
        }
        super.onDestroy();
        ViewUtils.fixInputMethodManagerLeak(this);
		ViewUtils.fixAudioManagerLeak(this);
    }
	
	/**
	 * Each show call creates a new dialog and keeps only the latest one. A hide call cancels that
	 * latest dialog.
	 */
	public void showLoading(boolean isShow) {
		if (isShow) {
			loadingDialog = QTXProgressDialog.show(this, "", 10);
		} else if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	
	class RelatedRoomAdapter extends BaseAdapter {
		
		private List<KaraokeRoomInfo> data=new ArrayList<KaraokeRoomInfo>();

		public void setData(List<KaraokeRoomInfo> list){
			data.clear();
    		if(ListUtil.isNotEmpty(list)){
    			data.addAll(list);
    		}
		}
		
		public List<KaraokeRoomInfo> getData() {
			return data;
		}
		
		// 最多显示3个相关房间
		@Override
		public int getCount() {
			// The count is capped at three. With 5 related rooms, only the first 3 are shown.
			int count=0;
    		if(ListUtil.isNotEmpty(data)){
    			if(data.size()<=3){
    				count=data.size();
    			}else{
    				count=3;
    			}
    		}
			return count;
		}

		@Override
		public Object getItem(int position) {
			Object obj=null;
    		// An empty list gives null here, and getView then leaves the recycled row as it was.
    		if(ListUtil.isNotEmpty(data)){
    			obj=data.get(position);
    		}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelatedItemHolder holder = null;
			// Rows are reused through a holder stored in the view tag, so the layout lookups
			// happen once per new row.
			if (convertView == null) {
				holder = new RelatedItemHolder();
				convertView = LayoutInflater.from(KRoomDestroyActivity.this)
						.inflate(R.layout.kroom_desdroy_related_item, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.desdroy_item_related_img);
				holder.count = (TextView) convertView
						.findViewById(R.id.desdroy_item_related_num);
				convertView.setTag(holder);
			} else {
				holder = (RelatedItemHolder) convertView.getTag();
			}
			KaraokeRoomInfo roomInfo = (KaraokeRoomInfo) getItem(position);
			if (roomInfo != null) {
				ImageLoader.getInstance().displayImage(roomInfo.roomPic, holder.image,
						ColorfulAvatarViewModel.vipLogoOptions);
				// The user count fills the kroom_person_num format string as text.
				holder.count.setText(getString(R.string.kroom_person_num,
						String.valueOf(roomInfo.userNum)));
			}
			return convertView;
		}
		
		public void clear(){
			data.clear();
			data=null;
		}
		
	}
	
	class RelatedItemHolder {

		public ImageView image;

		public TextView count;
	}

	@Override
	public void onGetLocation(LocationInfo locationInfo) {
		// The coordinates stay 0 when no location comes back or a field is empty. Non-numeric text
		// would make Float.parseFloat throw.
		float latF=0,lngF=0;
		ExtRoomManager roomManager=new ExtRoomManager();
		if (locationInfo!= null)
		{
			lngF = TextUtils.isEmpty(locationInfo.getLongitude()) ? 0.0F : Float.parseFloat(locationInfo.getLongitude());
			latF = TextUtils.isEmpty(locationInfo.getLatitude()) ? 0.0F : Float.parseFloat(locationInfo.getLatitude());
			LogUtil.d(tag, "onGetLocation--mMainRoomId=" + this.mainRoomId + ";longitude=" + locationInfo.getLongitude() + ";latitude=" + locationInfo.getLatitude());
		}
		LogUtil.d(tag, "onGetLocation--mMainRoomId=" + this.mainRoomId+";lngF="+lngF+";latF="+latF);
		roomManager.getDestroyRoomInfo(this.mainRoomId, lngF, latF, 
				new IRoomCallback.OnGetDestroyRoomInfo() {
			
			@Override
			public void onSuccess(DestroyRoomInfo roomInfo) {
				showLoading(false);
				refreshInfo(roomInfo);
			}
			
			@Override
			public void onError(int errCode, String errMsg) {
				showLoading(false);
				// The error message from the request is added to the toast text.
				UIUtil.showToast("获取信息失败 " + errMsg, false, 0);
			}
		});
	}
	
	/**
	 * Counts below 10000 are shown in full. Larger counts are divided by 10000, rounded to one
	 * decimal, trimmed by removeTailZero and given the 万 suffix. For example, 12345 becomes
	 * 1.2345, then 1.2, shown as 1.2万.
	 */
	private  String formatCount(int count){
		String  countStr="";
		if(count<10000){
			countStr=String.valueOf(count);
		}else{
			countStr=TimeUtil.removeTailZero(String.valueOf(formatDouble(count/10000.0d)))+"万";
		}
		return countStr;
	}
	
	/**
	 * Rounds half up to one decimal: 1.25 becomes 12.5, which rounds to 13 and gives 1.3.
	 */
	public double formatDouble(double result) {
		double result1=Math.round(result*10);
		return result1/10;
	}
	
	
	private KRoomDesLogic roomLogic;
	/**
	 * Sets the follow button's text and background to match the subscribe state that KRoomDesLogic
	 * reports.
	 */
	KRoomDesLogic.SubscribeStateListener subscribeStateListener=new KRoomDesLogic.SubscribeStateListener() {
		
		@Override
		public void onStateChanged(boolean isSubscribed) {
			if(isSubscribed){
				subscribeBtn.setText("已关注");
				subscribeBtn.setBackgroundResource(R.drawable.live_room_button_bg);
			}else{
				subscribeBtn.setText("关注");
				subscribeBtn.setBackgroundResource(R.drawable.live_room_btn_green_bg);
			}
		}
	};
	
}

/*
 * Shows one page of system faces in a grid. newInstance stores a range and a face type in the
 * fragment arguments, and onCreate takes that sublist of SystemFaces.getFaces(type). FaceAdapter
 * renders each face, plus one extra cell at the end as a delete button. Clicks go to the
 * OnSFChooseListener: the extra cell calls onEscape, and any other cell calls onChoose with its
 * face item.
 */
package com.tencent.now.framework.hummer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.afwrapper.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;

import java.io.Serializable;
import java.util.List;

/**
 * 表情分页显示
 *
 */
public class SFPageFragment extends Fragment implements Serializable {
	private static final long serialVersionUID = 7887894539747578001L;
	private static final String TAG = "SFPageFrament";
	private List<SystemFaces.SFItem> mFaces;
	private int mFrom = 0;
	private int mTo = 0;
	private int mType = 0;

	private SystemFacesFragment.OnSFChooseListener mChooseListener;
	public void setOnSFChooseListener(SystemFacesFragment.OnSFChooseListener mChooseListener) {
		this.mChooseListener = mChooseListener;
	}

	private GridView mGridView;

	/**
	 * The range follows subList: from is inclusive and to is exclusive, so from 0 and to 20 give
	 * 20 faces and 21 grid cells.
	 */
	public static SFPageFragment newInstance(int from, int to, int type) {
		SFPageFragment page = new SFPageFragment();
		Bundle args = new Bundle();
		args.putInt("from", from);
		args.putInt("to", to);
		args.putInt("type", type);
		page.setArguments(args);
		return page;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		int from = bundle.getInt("from");
		int to = bundle.getInt("to");
		int type = bundle.getInt("type");
		mFrom = from;
		mTo = to;
		mType = type; 
		LogUtil.e(TAG,"from: " +mFrom +", to: "+ mTo);
		// subList throws IndexOutOfBoundsException if the stored range lies outside the face list;
		// the result is a view backed by that list.
		mFaces = SystemFaces.getFaces(mType).subList(from, to);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView");
		View rootView = inflater.inflate(
				R.layout.system_face_page, null);
		if (rootView != null) {
			mGridView = (GridView) rootView.findViewById(R.id.faces_list);
			if (mGridView != null){
			FaceAdapter adapter = new FaceAdapter(getActivity());
			mGridView.setAdapter(adapter);
			// The same adapter handles clicks, so click positions map to the same faces it
			// renders.
			mGridView.setOnItemClickListener(adapter);
			}
		}
		return rootView;
	}

	class FaceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		Context context;
		public FaceAdapter(Context ctx) {
			context = ctx;
		}

		@Override
		public int getCount() {
			// The extra cell is the delete button.
			return mFaces.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The last position returns null, so callers must check the position before casting.
			return position != mFaces.size() ? mFaces.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img;
			if (convertView == null) {
				img = new ImageView(context);
				// New cells are 35dp square, converted to pixels for the device; recycled views
				// keep the params they already have.
				int ipSize = DeviceManager.dip2px(getContext(),35f);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ipSize,
						ipSize);
				img.setLayoutParams(lp);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else{
				img = (ImageView) convertView;
			}
				
			// Background and image are set on every call, so a recycled cell always shows its
			// current position.
			img.setBackgroundResource(R.drawable.smiley_item_bg_s);
			// 最后一格是删除按钮
			if(position == mFaces.size())
			{
				img.setImageResource(R.drawable.del_btn);
			}
			else
			{
			    img.setImageResource(((SystemFaces.SFItem) getItem(position)).resId);
			}
			return img;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A null listener means clicks are ignored.
			SystemFacesFragment.OnSFChooseListener listener = mChooseListener;
			if(listener!=null){
				if(position == mFaces.size()){
					listener.onEscape();
				}else{
					listener.onChoose((SystemFaces.SFItem) getItem(position));
				}
				
			}
			
		}
	}
}

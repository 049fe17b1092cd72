/*
 * Renders one car as a list row: a cover image, a name, an expiry text and a use or unuse button,
 * with a frame and icon marking the car in use. setParams binds a CarInfo into the views. A cover
 * click plays the car video, a button click asks the inherited dataHandler to equip or unequip the
 * car, and an info-area click opens the detail screen. Equip and unequip requests pass this item
 * as their ICarStatusListener, so their answers arrive in onStatusChanged, which redraws the
 * in-use state and then tells any registered ICarStatusChangeListener.
 */
package com.tencent.now.noble.medalpage.ui.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.misc.ui.ImageLoadHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.noble.CarAndMedalStateCallback;
import com.tencent.now.noble.CarDetailActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.TimeUtils;
import com.tencent.now.noble.car.CarVideoPlayActivity;
import com.tencent.now.noble.datacenter.data.CarInfo;
import com.tencent.now.noble.medalpage.data.CarStatusData;
import com.tencent.now.noble.medalpage.data.ICarStatusListener;
import com.tencent.now.noble.medalpage.ui.BaseListItem;

public class CarListItem extends BaseListItem implements View.OnClickListener, ICarStatusListener
{
    protected View               rootView;
    protected TextView           titleView;
    protected TextView           descView;
    protected ImageView          carIcon;
    protected ImageView          useLabelFrame;
    protected ImageView          useLabelIcon;
    protected Button             useButton;
    protected Button             unuseButton;
    protected RelativeLayout     coverContainer;
    protected LinearLayout       infoContainer;
    /**
     * Last bound car, null until setParams runs; the click handlers read it to decide what to open
     * or request.
     */
    protected CarInfo            carInfo;
    /**
     * Optional outside observer, called only after an answer that carries a car and never after a
     * failure.
     */
    protected ICarStatusChangeListener statusChangeListener;
    /**
     * Shared by every image load of this row: images are cached in memory and decoded as RGB_565,
     * which uses two bytes per pixel instead of four.
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions
            .Builder()
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Lets the owner refresh after this row's car changed state; it carries no data, so the owner
     * has to reload what it needs.
     */
    public interface ICarStatusChangeListener
    {
        void onStatusChanged();
    }

    public void setCarStatusChangeListener(ICarStatusChangeListener l) {
        statusChangeListener = l;
    }

    public CarListItem(Context context)
    {
        super(context);
        // Views must exist before setParams or any click, and subclasses look up their extra views
        // from rootView after this returns.
        initViews();
    }

    private void initViews()
    {
        // Inflating with this row as the parent attaches the layout to the row itself, so the
        // returned view is this item and the lookups below search its inflated children.
        rootView = View.inflate(getContext(), R.layout.car_list_item, this);
        coverContainer = (RelativeLayout) rootView.findViewById(R.id.cover_container);
        titleView = (TextView) rootView.findViewById(R.id.car_title);
        descView = (TextView) rootView.findViewById(R.id.data_desc);
        carIcon = (ImageView) rootView.findViewById(R.id.car_icon);
        useLabelFrame = (ImageView) rootView.findViewById(R.id.use_label_frame);
        useLabelIcon = (ImageView) rootView.findViewById(R.id.use_label_icon);
        useButton = (Button) rootView.findViewById(R.id.use_btn);
        unuseButton = (Button) rootView.findViewById(R.id.unuse_btn);
        infoContainer = (LinearLayout) rootView.findViewById(R.id.info_container);

        // The row starts in the in-use look, with frame, icon and unuse button shown and the use
        // button hidden, until setParams sets the real state.
        setUseFrameVisible(true);
        coverContainer.setOnClickListener(this);
        useButton.setOnClickListener(this);
        unuseButton.setOnClickListener(this);
        infoContainer.setOnClickListener(this);
    }

    /**
     * Expects a non-null CarInfo; the description is the formatted expiry date followed by a fixed
     * suffix, and the button pair follows inUse.
     */
    public void setParams(CarInfo carInfo)
    {
        this.carInfo = carInfo;
        titleView.setText(carInfo.name);
        descView.setText(TimeUtils.formatDate(carInfo.expireTime) + "到期");
        ImageLoadHelper.displayImage(carInfo.iconUrl, carIcon, imageOptions);
        setUseFrameVisible(carInfo.inUse);

    }

    /**
     * The four views switch together: in use shows the frame, the icon and the unuse button, and
     * not in use shows only the use button, so exactly one of the two buttons is visible.
     */
    protected void setUseFrameVisible(boolean using)
    {
        useLabelFrame.setVisibility(using?View.VISIBLE:View.GONE);
        useLabelIcon.setVisibility(using?View.VISIBLE:View.GONE);
        unuseButton.setVisibility(using?View.VISIBLE:View.GONE);
        useButton.setVisibility(using?View.GONE:View.VISIBLE);

    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id; the four ids match the listeners set in initViews.
        int i1 = v.getId();
        if(i1 == R.id.cover_container)
        {
            if(carInfo != null)
            {
                CarVideoPlayActivity.startActivity(getContext(), carInfo.videoUrl);
                // The report is sent only when a car is bound, right after the video screen has
                // been started.
                new ReportTask().setModule("new_vip_car_detail").setAction("video_click").put("obj1", carInfo.name).send();
            }
        }
        else if(i1 == R.id.use_btn)
        {
            if(carInfo != null)
            {
                if (dataHandler != null)
                {
                    // The equip answer comes back to this item's onStatusChanged; without a
                    // dataHandler nothing is requested, but the click is still reported.
                    dataHandler.equipCar(carInfo.id, this);
                }
                // obj2 is 1 for equip and 2 for unequip, so both clicks share one report action.
                new ReportTask().setModule("vip_my_car").setAction("change_car_click").put("obj1", carInfo.name).put("obj2", 1).send();
            }
        }
        else if(i1 == R.id.unuse_btn)
        {
            if(carInfo != null)
            {
                if (dataHandler != null)
                {
                    dataHandler.unequipCar(carInfo.id, this);
                }
                new ReportTask().setModule("vip_my_car").setAction("change_car_click").put("obj1", carInfo.name).put("obj2", 2).send();
            }
        }
        else if(i1 == R.id.info_container)
        {
            // Opens the detail screen with the car's fields passed as separate arguments; the
            // callback ignores changes made there, so this row keeps its look until it is bound
            // again.
            CarDetailActivity.startActivity(getContext(),
                    carInfo.id,
                    carInfo.name,
                    carInfo.iconUrl,
                    carInfo.videoUrl,
                    carInfo.expireTime,
                    carInfo.inUse,
                    carInfo.carType,
                    carInfo.owned,
                    carInfo.sourceType,
                    new CarAndMedalStateCallback() {
                        @Override
                        public void onStateChanged(int carId, boolean using)
                        {

                        }
                    });
            new ReportTask().setModule("medals_and_car_carshop_detail").setAction("click").send();
        }
    }

    @Override
    public void onStatusChanged(CarStatusData carInfoWrapper)
    {
        // A null result and a result without a car both end in the same failure toast, and the
        // button state is left as it was.
        if (carInfoWrapper == null)
        {
            showNetworkError();
        }
        else if (carInfoWrapper.car == null)
        {
            LogUtil.e("CarListItem", "param is null");
            showNetworkError();
        }
        else
        {
            // Redraws from the car in the answer rather than from the request that was made, so an
            // equip that comes back not in use keeps the use button.
            setUseFrameVisible(carInfoWrapper.car.inUse);
            if (statusChangeListener != null)
            {
                statusChangeListener.onStatusChanged();
            }
        }
    }

    private void showNetworkError() {
        UIUtil.showToast("网络失败，请重试",false);
    }
}

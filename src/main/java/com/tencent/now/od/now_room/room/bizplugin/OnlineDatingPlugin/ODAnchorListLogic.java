/*
 * Manages the anchor-list web dialog and its entry button. Clicking the button hides the dialog if
 * it is open and otherwise opens a new one. init also fetches the anchor list: on success it opens
 * the dialog automatically when no seat is occupied. Once the fetch finishes, the button is shown
 * only to users with the admin flag.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.kernel.roommgr.IODDatingList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.roommgr.stage.IResultListener;
import com.tencent.now.od.logic.kernel.roommgr.stage.IdentityHelper;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.ui.common.fragment.AnchorListWebDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODAnchorListLogic extends BaseRoomLogic
{

    private Logger logger = LoggerFactory.getLogger(ODAnchorListLogic.class.getSimpleName());

    /**
     * Holds the last dialog shown, whether by a click or by the automatic opening. A dialog with a
     * non-null getDialog() counts as open.
     */
    private AnchorListWebDialog webDialog;

    @Override
    public void init(Context context, RoomContext roomContext)
    {
        super.init(context, roomContext);
        if (logger.isDebugEnabled())
        {
            logger.debug("ODAnchorListLogic init, hasCode {}", hashCode());
        }
        final ViewGroup layout = (ViewGroup) findViewById(R.id.biz_od_anchor_list_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NowODDataReporter.reportListClick(0);
                // The report call runs on every click, before the click toggles between hiding and
                // showing.
                if (webDialog != null && webDialog.getDialog() != null) {
                    webDialog.hide();
                } else {
                    FragmentManager fragmentManager = getFragmentManager2();
                    if (fragmentManager != null) {
                        webDialog = AnchorListWebDialog.show(fragmentManager);
                    }
                }
            }
        });

        // Without a dating list nothing is fetched, so the button keeps its layout-defined
        // visibility.
        IODDatingList datingList = ODRoom.getDefaultRoom().getDatingList();
        if (datingList != null) {
            datingList.fetchLoveAnchor(new IResultListener() {
                @Override
                public void onResult(boolean success) {
                    if (logger.isInfoEnabled()) {
                        logger.info("onResult {}", success);
                    }
                    // If the activity is already gone, the result is logged and no UI is touched.
                    if (getActivity() == null) {
                        if (logger.isInfoEnabled()) {
                            logger.info("getActivity null, return");
                        }
                    } else {
                        if (logger.isInfoEnabled()) {
                            logger.info("hasChiefAnchor : {}", StageHelper.hasOccupiedSeat());
                        }
                        if (success) {
                            // The list opens by itself only after a successful fetch with no
                            // occupied seat.
                            if (!StageHelper.hasOccupiedSeat()) {
                                webDialog = AnchorListWebDialog.show(getFragmentManager2());
                            }
                        }
                        if (logger.isInfoEnabled()) {
                            logger.info("getSelfMgrType {}", ODRoom.getDefaultRoom().getFlags());
                        }
                        // Visibility depends only on the admin flag, and it is set whether or not
                        // the fetch succeeded.
                        if (IdentityHelper.hasAdminFlag()) {
                            layout.setVisibility(View.VISIBLE);
                        } else {
                            layout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void unInit()
    {
        super.unInit();
    }


}

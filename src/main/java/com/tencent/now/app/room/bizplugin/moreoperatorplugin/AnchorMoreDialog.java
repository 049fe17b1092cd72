/*
 * A bottom-anchored dialog fragment that shows the grid of items built by AnchorMoreLogic and
 * hands taps back to it. setLogic must be called before the view is created, because the logic
 * supplies the adapter and, lazily, the click listener. Opening posts a BottomHeightEvent with a
 * height derived from the item count. Dismissing posts a height of 0 and drops the logic's cached
 * adapter.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.av.R;
import com.tencent.component.core.event.EventCenter;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

public class AnchorMoreDialog extends BaseDialogFragment
{
    public interface ItemClickListener
    {
        public void onItemSelected(int resId);
    }

    private GridAdapter adapter;
    private ItemClickListener itemClickListener;
    private AnchorMoreLogic logic;
    private View rootView;
    private Dialog dialog;

    /**对话框点击事件监听对象*/
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {

        // The dialog is dismissed before the listener runs. The listener receives the item's
        // drawable id, so callers tell items apart by icon.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            dismiss();
            //分别根据不同点击事件进行处理
            ItemModel itemModel = (ItemModel) adapter.getItem(position);
            if (itemClickListener == null && logic != null)
            {
                itemClickListener = logic.getItemClickListener();
            }
            if (itemClickListener != null)
            {
                itemClickListener.onItemSelected(itemModel.iconRes);
            }

        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Actionsheet_Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(com.tencent.nowod.R.layout.anchor_more_layout, container, false);
        // Without a logic the bare layout is returned with no adapter or click handling, and
        // dialog stays null, so onResume leaves the window layout as it is.
        if (logic == null)
        {
            return rootView;
        }
        adapter = logic.getGridAdapter();
        EventCenter.post(new BottomHeightEvent(getDialogHeight(), Boolean.valueOf(false)));

        //配置列表属性
        GridView gridView = (GridView) rootView.findViewById(com.tencent.nowod.R.id.anchor_more_grid);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(getColumnCount());
        gridView.setOnItemClickListener(onItemClickListener);
        rootView.setAlpha(1.0f);
        dialog=getDialog();
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(com.tencent.nowod.R.style.AnchorMoreAnimationStyle);
        dialog.setCanceledOnTouchOutside(true);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full width, content height and bottom gravity are reapplied each time the fragment
        // resumes.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (logic != null)
        {
            // Clearing the cached adapter makes the next getGridAdapter call build a fresh one
            // over the current item list.
            logic.resetGridAdapter();
        }
        EventCenter.post(new BottomHeightEvent(0, Boolean.valueOf(false)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Caps the columns at 5: 3 items give 3 columns, 8 give 5, an empty adapter gives 0, and no
     * adapter gives 5.
     */
    private int getColumnCount()
    {
        if (adapter != null)
        {
            int count = adapter.getCount();
            return count >= 5 ? 5 : count;
        }
        return 5;
    }

    public void setLogic(AnchorMoreLogic logic)
    {
        this.logic = logic;
    }

    /**
     * The first row costs 40 and each further row of 5 adds 72. For example, 5 items give (5-1)/5
     * = 0, so 40; 7 items give 1, so 112; 11 items give 2, so 184. No adapter or no items gives 0.
     */
    private int getDialogHeight()
    {
        if(adapter != null && adapter.getCount() >= 1)
        {
            int i = (adapter.getCount() - 1) / 5;
            return  i >= 1 ? i * 72 + 40 : 40;
        }
        return 0;
    }
}

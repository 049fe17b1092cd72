/*
 * Fills the three spinners of the free-flow screen, each preselected from the matching DebugSwitch
 * value. The save button copies every spinner's selected position back to DebugSwitch and to the
 * multi-process store. setBinding must be called before init, since init reads the binding's
 * spinners and button.
 */
package com.tencent.now.app.developer.viewmodel;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.nowod.databinding.ActivityFreeFlowBinding;

/**
 * Developer overrides of the free-flow state (dev_free_flow_state: 0 none, 1 forced on, 2 forced off), the carrier
 * (dev_oper_type) and the king-card state (dev_king_card_state: KingCardMgr's NONE / FORCE_OPEN / FORCE_CLOSE). They
 * are read by DataMgr.init and KingCardMgr.onCreate, so a saved change applies after a restart.
 */
public class FreeFlowViewModel {

  private final Activity activity;
  private ActivityFreeFlowBinding binding;

  public FreeFlowViewModel(Activity activity) {
    this.activity = activity;
  }

  public void setBinding(ActivityFreeFlowBinding binding) {
    this.binding = binding;
  }

  public void init() {
    // A spinner's position is the stored int itself, so each array's order must match the values
    // DataMgr and KingCardMgr read. Reordering the options would change what each saved number
    // means.
    setOptions(binding.freeFlowState, new String[] {"不强制", "强制免流", "强制不免流"}, DebugSwitch.devFreeFlowState);
    // Position 0 keeps the default carrier; any other choice stores its position, e.g. the third
    // option stores 2 in dev_oper_type.
    setOptions(binding.freeFlowSpinner, new String[] {"默认", "移动", "联通", "电信"}, DebugSwitch.devOperType);
    setOptions(binding.kingCardState, new String[] {"不强制", "强制打开", "强制关闭"}, DebugSwitch.devKingCardState);
    binding.freeFlowSaveBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // All three values are written together only on save; changing a spinner alone stores
        // nothing.
        DebugSwitch.devFreeFlowState = binding.freeFlowState.getSelectedItemPosition();
        DebugSwitch.devOperType = binding.freeFlowSpinner.getSelectedItemPosition();
        DebugSwitch.devKingCardState = binding.kingCardState.getSelectedItemPosition();
        MultiProcessStorageCenter.putInt("dev_free_flow_state", DebugSwitch.devFreeFlowState);
        MultiProcessStorageCenter.putInt("dev_oper_type", DebugSwitch.devOperType);
        MultiProcessStorageCenter.putInt("dev_king_card_state", DebugSwitch.devKingCardState);
        Toast.makeText(activity, "设置成功, 重启生效", Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void setOptions(Spinner spinner, String[] options, int selected) {
    spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, options));
    // Selection is by position, which is why the stored ints can preselect the options directly.
    spinner.setSelection(selected);
  }
}

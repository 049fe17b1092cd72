/*
 * Shows a round avatar with an optional VIP logo in its bottom-right corner, using a data-bound
 * layout driven by ColorfulAvatarViewModel. The setData overloads route the avatar URL or resource
 * to the view model, then show or hide the logo. The logo comes either from VipInfo, turned into a
 * medal URL, or from a direct logo URL. Pending image loads are cancelled when the view leaves the
 * window or switches to a local resource.
 */
package com.tencent.now.app.common.widget.avatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.misc.R;
import com.tencent.misc.databinding.LayoutColorfulAvatarBinding;
import com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel;

/**
 * Colorful avatar view for vip & chat check
 */
public class ColorfulAvatarView extends FrameLayout{

  /**
   * Created in initView. The iv_vip_logo image is looked up through its root on every call.
   */
  LayoutColorfulAvatarBinding binding;

  private ColorfulAvatarViewModel viewModel;

  /**
   * Width and height in pixels for the VIP logo. It stays 0 unless set from XML or setVipSize, and
   * 0 gives the logo no visible size.
   */
  private int vipDrawableSize;

  /**
   * Code-only construction never reads styled attributes, so vipDrawableSize remains 0 here.
   */
  public ColorfulAvatarView(Context context) {
    super(context);
    initView(context);
  }

  public ColorfulAvatarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ColorfulAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable
        .ColorfulAvatarView, defStyleAttr, 0);
    // The vipDrawableSize attribute defaults to 0 when absent.
    vipDrawableSize = ta.getDimensionPixelSize(R.styleable.ColorfulAvatarView_vipDrawableSize, 0);
    ta.recycle();
  }

  public void setVipSize(int size){
    vipDrawableSize = size;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if(viewModel != null){
      viewModel.onDestroy();
    }
  }

  private void initView(Context context){
    // attachToParent is true, so the inflated layout is added as this FrameLayout's child right
    // away.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_colorful_avatar, this, true);
    viewModel = new ColorfulAvatarViewModel(context, binding);
    binding.setAvatar(viewModel);
  }

  public void setData(int resId){
    // Drops any pending url load so it cannot replace the local resource when it completes.
    viewModel.onDestroy();
    viewModel.setAvatarResource(resId);
    // A local resource carries no VIP data, so the logo is always hidden here.
    ImageView vipLogo = (ImageView) binding.getRoot().findViewById(R.id.iv_vip_logo);
    vipLogo.setVisibility(GONE);
  }

  public void setData(String avatarUrl){
    setData(avatarUrl, null, null);
  }

  public void setData(String avatarUrl, int resId){
    setData(avatarUrl, resId, null, null);
  }

  public void setData(String avatarUrl, VipInfo vipInfo){
    // Uses the same "small_" medal prefix that AvatarUtils applies to type-2 medals.
    setData(avatarUrl, vipInfo, "small_");
  }

  public void setData(String avatarUrl, VipInfo vipInfo, String prefix){
    viewModel.setAvatarUrl(avatarUrl);
    setVipInfo(vipInfo, prefix);
  }

  public void setData(String avatarUrl, VipInfo vipInfo, String medalPrefix, ImageLoadingListener avatarListener) {
    viewModel.setAvatarUrl(avatarUrl, avatarListener);
    setVipInfo(vipInfo, medalPrefix);
  }

  public void setData(String avatarUrl, int resId, VipInfo vipInfo, String prefix){
    // resId replaces the default head image as the placeholder for loading, empty and failed URLs.
    viewModel.setAvatarUrl(avatarUrl, resId);
    setVipInfo(vipInfo, prefix);
  }

  public void setData(String avatarUrl, String vipLogoUrl){
    viewModel.setAvatarUrl(avatarUrl);
    setVipView(vipLogoUrl);
  }

  protected void setVipInfo(VipInfo vipInfo, String prefix){
    ImageView vipLogo = (ImageView) binding.getRoot().findViewById(R.id.iv_vip_logo);
    // The logo is shown only when both level and points are positive. A null VipInfo, or one with
    // zero or negative values, hides it.
    if(vipInfo != null && vipInfo.getVipLevel() > 0 && vipInfo.getVipPoints() > 0){
      viewModel.setVipInfo(vipInfo, prefix);
      vipLogo.setVisibility(VISIBLE);
      // Layout params are rebuilt on every call, so a size changed through setVipSize takes effect
      // on the next setData.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(vipDrawableSize, vipDrawableSize);
      params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
      vipLogo.setLayoutParams(params);
    }else{
      vipLogo.setVisibility(GONE);
    }
  }

  protected void setVipView(String vipLogoUrl){
    ImageView vipLogo = (ImageView) binding.getRoot().findViewById(R.id.iv_vip_logo);
    // Only null hides the logo. An empty string is still handed to the loader, and the logo stays
    // visible.
    if(vipLogoUrl != null){
      viewModel.setVipLogoUrl(vipLogoUrl);
      vipLogo.setVisibility(VISIBLE);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(vipDrawableSize, vipDrawableSize);
      params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
      vipLogo.setLayoutParams(params);
    }else{
      vipLogo.setVisibility(GONE);
    }
  }
}

/*
 * Base fragment for a group of pages shown under one tab. Subclasses supply the layout id and the
 * view setup, and Android's fragment lifecycle drives them: onCreate stores the application
 * context, then onCreateView inflates getLayoutId() and passes the root to initView before
 * returning it. The nested animator plays a fade-in-down on an indicator view once a subclass
 * assigns one.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;

public abstract class BasePageGroup extends Fragment implements IPage
{
	protected int pageIndex;
	protected Context context;
	protected View rootView;

	protected IndicatorAnimator indicatorAnimator;


	protected abstract void initView(View view);

	public abstract void applyConfiguration(final UIConfiguration config);

	public abstract int getCurrentPageId();

	public abstract Page getPage(int index);

	public abstract void load2();

	public abstract void refresh();

	public abstract void selectPage(final int index);

	@LayoutRes
	protected abstract int getLayoutId();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeping the application context means this field does not reference the activity.
		context = getActivity().getApplicationContext();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		initView(rootView);
		return rootView;
	}



	/**
	 * This does nothing unless a subclass overrides it. BaseTab.unload forwards here.
	 */
	public void unload()
	{

	}

	public void playIndicatorAnimation()
	{
		if (indicatorAnimator != null)
		{
			indicatorAnimator.animate();
		}
	}

	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}


	public Fragment getFragment()
	{
		return this;
	}

	public static class IndicatorAnimator
	{
		/**
		 * animating is set by the animation's start callback and cleared by its end callback, so a
		 * call made while an animation runs is dropped.
		 */
		private boolean animating;
		private boolean ready = true;
		private int duration = 500;
		private View target;

		public IndicatorAnimator(@NonNull View view)
		{
			target = view;
		}

		void animate()
		{
			if (!ready || animating)
			{
				return;
			}

			YoYo.with(Techniques.FadeInDown).onStart(animator -> {
				animating = true;
			}).onEnd(animator -> {
				animating = false;
				ready = true;
			}).duration(duration).playOn(target);
		}
	}
}

/*
 * SuperAdapter over DeviceInfo rows that keeps a MainDelegate reference and forwards each row bind
 * to it, so the delegate fills each row's views from the holder and the device info.
 */
package net.raldatro.fishing365.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.raldatro.fishing365.delegate.MainDelegate;
import net.raldatro.fishing365.model.DeviceInfo;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class RecyclerViewAdapter extends SuperAdapter<DeviceInfo>{
	private MainDelegate mMainDelegate = null;
	public RecyclerViewAdapter(Context context, MainDelegate delegate, List<DeviceInfo> list, @LayoutRes int layoutResId) {
		super(context, list, layoutResId);
		mMainDelegate = delegate;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return  super.getView(position, convertView, parent);
	}
	
	@Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, DeviceInfo deviceInfo) {
		// Only the holder and the item are passed on; the view type and the position are not used.
		mMainDelegate.onRecyclerViewBind(holder, deviceInfo);
    }
}

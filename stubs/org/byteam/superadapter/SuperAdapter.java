// Small working replacement for the adapter library's SuperAdapter, written from this app's callers:
// a RecyclerView adapter over a list and one item layout that also serves list views through getView.
package org.byteam.superadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    private final LayoutInflater mInflater;
    private final List<T> mData;
    private final int mLayoutResId;

    public SuperAdapter(Context context, List<T> data, int layoutResId) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mLayoutResId = layoutResId;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(mInflater.inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBind(holder, getItemViewType(position), position, mData.get(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SuperViewHolder holder = convertView == null
                ? onCreateViewHolder(parent, 0) : (SuperViewHolder) convertView.getTag();
        holder.itemView.setTag(holder);
        onBind(holder, 0, position, mData.get(position));
        return holder.itemView;
    }
}

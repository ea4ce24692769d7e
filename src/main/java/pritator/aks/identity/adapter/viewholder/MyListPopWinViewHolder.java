/*
 * Keeps the single text view of one popup list entry, found by id once when the holder is created.
 */
package pritator.aks.identity.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import pritator.aks.identity.R;

import unnamed.ViewUtil;

/**
 * 列表弹出框ViewHolder
 *
 */
public class MyListPopWinViewHolder extends RecyclerView.ViewHolder {
    public TextView tvItem;

    public MyListPopWinViewHolder(View itemView) {
        super(itemView);
        tvItem = (TextView) ViewUtil.findView(itemView, R.id.tv_item);
    }
}

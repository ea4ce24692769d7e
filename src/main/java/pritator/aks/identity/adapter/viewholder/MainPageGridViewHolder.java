/*
 * Holds the image and the root relative layout of one main page grid cell, found by id once when
 * the holder is created so binding can reuse them.
 */
package pritator.aks.identity.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pritator.aks.identity.R;

import unnamed.ViewUtil;

public class MainPageGridViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivImg;
    public RelativeLayout rlItemMain;

    public MainPageGridViewHolder(View itemView) {
        super(itemView);

        ivImg = (ImageView) ViewUtil.findView(itemView, R.id.iv_img);
        rlItemMain = (RelativeLayout) ViewUtil.findView(itemView, R.id.rl_item_main);
    }

}

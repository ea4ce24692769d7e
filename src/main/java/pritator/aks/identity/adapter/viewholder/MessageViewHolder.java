/*
 * Holds the title, content, time, image, hint image, delete text and selection checkbox of one
 * message row, each found by id once in the constructor so an adapter can bind and toggle them
 * without new lookups.
 */
package pritator.aks.identity.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import pritator.aks.identity.R;

import unnamed.ViewUtil;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivImg;
    public ImageView ivHint;
    public TextView tvMessageTitle;
    public TextView tvMessageContent;
    public TextView tvMessageTime;
    public TextView tvDelete;
    public CheckBox cbMessage;

    public MessageViewHolder(View itemView) {
        super(itemView);

        tvMessageTitle = (TextView) ViewUtil.findView(itemView, R.id.tv_message_title);
        tvMessageContent = (TextView) ViewUtil.findView(itemView, R.id.tv_message_content);
        tvMessageTime = (TextView) ViewUtil.findView(itemView, R.id.tv_message_time);
        ivImg = (ImageView) ViewUtil.findView(itemView, R.id.iv_img);
        ivHint = (ImageView) ViewUtil.findView(itemView, R.id.iv_hint);
        tvDelete = (TextView) ViewUtil.findView(itemView, R.id.tv_delete);
        // The checkbox is cast to CheckBox, so the layout's cb_message id must hold a CheckBox or
        // a subclass of it.
        cbMessage = (CheckBox) ViewUtil.findView(itemView, R.id.cb_message);
    }

}

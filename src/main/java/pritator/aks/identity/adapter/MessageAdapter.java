/*
 * Shows TreatInfoBean messages in a RecyclerView with a read or unread look, an optional delete
 * button and an optional checkbox, plus a fixed-height footer row. Depending on setDirectClick, a
 * row tap either goes to OnItemClickListener or toggles that row's check. This lets one list serve
 * both browsing and multi-select editing. Editing runs in this order: setAllVisible shows the
 * checkboxes, taps are made with direct click off, then getCheckedIds and after it
 * getCheckedPositions read the selection.
 */
package pritator.aks.identity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.viewholder.FooterViewHolder;
import pritator.aks.identity.adapter.viewholder.MessageViewHolder;
import pritator.aks.identity.model.TreatInfoBean;

import unnamed.ColorUtils;
import unnamed.HtmlUtils;
import unnamed.Logger;
import unnamed.ValueUtil;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TreatInfoBean> messages;

    private MessageViewHolder viewHolder;

    private OnItemClickListener itemClickListener = null;
    private OnItemButtonClickListener buttonClickListener = null;
    private OnItemDeleteListener deleteListener;


    /**
     * getItemCount adds a footer row only when this value equals the message count; for example, 5
     * with five messages gives 6 rows. getItemViewType gives the footer type to whichever position
     * equals this value.
     */
    private int footerPosition = 1;

    /**
     * 1 makes the title fallback 社保信息, and any other value uses 业务信息.
     */
    private int type = 0;

    // 100: normal list, 101: delete buttons shown
    private int listMode = 100;
    /**
     * True sends row taps to OnItemClickListener, while false makes a tap toggle the row's
     * checkbox.
     */
    private boolean directClick = true;

    /**
     * getCheckedIds fills both lists together and reuses them across calls, so a list returned
     * earlier is cleared and refilled by the next call.
     */
    private List<String> checkedIds = new ArrayList<>();
    private List<Integer> checkedPositions = new ArrayList<>();

    public MessageAdapter(Context context, List<TreatInfoBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    public MessageAdapter(Context context, List<TreatInfoBean> messages, int type, int listMode) {
        this.context = context;
        this.messages = messages;
        this.type = type;
        this.listMode = listMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_message_item_slide,parent,false
            );

            viewHolder = new MessageViewHolder(itemView);

            itemView.setOnClickListener(new ItemClickListener(viewHolder));

            holder = viewHolder;
        }else {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.layout_list_footer,parent,false
            );

            // Sets the footer to full width and 140 pixels high, in place of the size from the
            // layout file's root.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 140));

            holder = new FooterViewHolder(itemView);
        }


        return holder;
    }



    public void setFooterPosition(int position) {
        this.footerPosition = position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders return here, so the footer row gets no data binding.
        if (!(holder instanceof MessageViewHolder)) {
            return;
        }

        if (messages == null && messages.size() == 0) {
            return;
        }

        MessageViewHolder viewHolder = (MessageViewHolder) holder;

        // Set on every bind so that a recycled holder follows the current listMode.
        if (listMode == 101){
            viewHolder.tvDelete.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvDelete.setVisibility(View.GONE);
        }

        Logger.log(position + "");

        TreatInfoBean treatInfo = messages.get(position);

        if (treatInfo != null) {
            bindReadState(treatInfo, viewHolder);
            String name = type == 1 ? "社保信息" : "业务信息";
            viewHolder.tvMessageTitle.setText(ValueUtil.chooseString(treatInfo.getTitle(), name, null));
            viewHolder.tvMessageContent.setText(ValueUtil.chooseString(HtmlUtils.toPlainText(treatInfo.getContent()), "暂无信息", null));
            viewHolder.tvMessageTime.setText(ValueUtil.chooseString(treatInfo.getTime(), "暂无信息", null));

            //设置选择按钮
            viewHolder.cbMessage.setVisibility(treatInfo.getIsVisible() == View.VISIBLE ? View.VISIBLE : View.GONE);
            viewHolder.cbMessage.setChecked(treatInfo.isCheck());

        }


        //加上删除按钮逻辑
        viewHolder.tvDelete.setTag(position);
        // The listener is attached once per holder and reads the position from the tag set above.
        // It stays correct after the holder is rebound at another position.
        if (!viewHolder.tvDelete.hasOnClickListeners()) {
            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("删除按钮点击");
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(v, (int) v.getTag());
                    }
                }
            });
        }

        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // When footerPosition equals the size, for example 3 messages and footerPosition 3, the
        // count is 4 and position 3 is the footer. Otherwise the count is just the size.
        return footerPosition == messages.size() ? messages.size() + 1 : messages == null ? 0 : messages.size();
    }

    public void setOnItemClickListener(OnItemClickListener onclickListener) {
        this.itemClickListener = onclickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? 1 : 0;
    }

    private boolean isFooterPosition(int position) {
        return position == footerPosition;
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener onclickListener) {
        this.buttonClickListener = onclickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    class ItemClickListener implements View.OnClickListener {

        MessageViewHolder viewHolder = null;

        public ItemClickListener(MessageViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            Logger.log("(Integer) v.getTag()=" + v.getTag());

            //此处判断直接点击
            if (directClick) {
                if (itemClickListener != null) {
                    // Passes the holder stored at creation time, which is the tapped row's holder,
                    // since each row view has its own listener.
                    itemClickListener.onItemClick(viewHolder, (Integer) v.getTag());
                }
            } else {
                // toggleCheck flips the bean's flag and refreshes that row, so the checkbox
                // follows the model.
                toggleCheck((Integer) v.getTag());
            }
        }
    }

    public interface OnItemClickListener {    //点击事件接口
        void onItemClick(MessageViewHolder viewHolder, int position);
    }

    public interface OnItemButtonClickListener {    //点击事件接口
    }

    public interface OnItemDeleteListener {    //删除事件接口
        void onItemDelete(View view, int position);
    }

    /**
     * 加载已读或者未读状态
     */
    public void bindReadState(TreatInfoBean messageBean, MessageViewHolder holder) {
        if (holder == null || messageBean == null) {
            return;
        }
        // Read messages hide the hint and use gray 9b for all three texts. Unread messages show
        // the hint and use darker colors per field. Each branch sets every view the other branch
        // sets, so a recycled row never keeps the previous state.
        if (messageBean.isReadMessage()) {
            holder.ivImg.setImageResource(R.mipmap.ic_message_already_read_default);
            holder.ivHint.setVisibility(View.GONE);

            holder.tvMessageTime.setTextColor(ColorUtils.getColor(holder.tvMessageTime.getContext(), R.color.c_text_gray_9b));
            holder.tvMessageContent.setTextColor(ColorUtils.getColor(holder.tvMessageContent.getContext(), R.color.c_text_gray_9b));
            holder.tvMessageTitle.setTextColor(ColorUtils.getColor(holder.tvMessageTitle.getContext(), R.color.c_text_gray_9b));

        } else {
            holder.ivImg.setImageResource(R.mipmap.ic_message_un_read_default);
            holder.ivHint.setVisibility(View.VISIBLE);

            holder.tvMessageTime.setTextColor(ColorUtils.getColor(holder.tvMessageTime.getContext(), R.color.c_text_gray_ab));
            holder.tvMessageContent.setTextColor(ColorUtils.getColor(holder.tvMessageContent.getContext(), R.color.c_text_gray_4f));
            holder.tvMessageTitle.setTextColor(ColorUtils.getColor(holder.tvMessageTitle.getContext(), R.color.black_01));
        }
    }

    /**
     * ====== 列表编辑 ======
     */
    public void setAllVisible(int visible) {
        // Writes the value into every bean and then redraws the whole list. onBindViewHolder uses
        // that value to show or hide each checkbox.
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setIsVisible(visible);
        }
       notifyDataSetChanged();
    }


    /**
     * 对checkbox进行勾选或不勾选操作
     */
    public void toggleCheck(int pos) {
        boolean isCheck = messages.get(pos).isCheck();
        if (pos < messages.size()) {
            messages.get(pos).setCheck(!isCheck);
        }
        Logger.log("devuser===  mList.get(position)= " + messages.get(pos).isCheck());
        notifyItemChanged(pos);
    }

    public void setDirectClick(boolean direct) {
        directClick = direct;
    }


    /**
     * 获得选中条目的结果
     */
    public List<String> getCheckedIds() {
        // Rebuilds both the checked ids and their list indexes in a single pass, in list order.
        // For example, checks on rows 0 and 2 give positions [0, 2].
        checkedIds.clear();
        checkedPositions.clear();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isCheck()) {
                checkedIds.add(messages.get(i).getId());
                checkedPositions.add(i);
            }
        }
        Logger.log(checkedIds);
        return checkedIds;
    }

    public List<Integer> getCheckedPositions() {
        // Returns the result of the last getCheckedIds call, so call that method first. Before any
        // call, the list is empty.
        return checkedPositions;
    }

}

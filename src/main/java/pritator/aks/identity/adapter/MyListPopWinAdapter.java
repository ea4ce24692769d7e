/*
 * Lists pop-up choices by name, one adapter_list_pop_win_item row each, with an optional footer
 * row from adapter_list_pop_foot. A row tap passes its tagged position to OnItemClickListener, and
 * a footer tap goes to OnFooterClickListener. The footer appears only after setFooterPosition is
 * given the item count, because only then does getItemCount add the extra row.
 */
package pritator.aks.identity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.viewholder.FooterViewHolder;
import pritator.aks.identity.adapter.viewholder.MyListPopWinViewHolder;
import pritator.aks.identity.model.PopWinBaseBean;

import unnamed.ValueUtil;

public class MyListPopWinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PopWinBaseBean> items = null;
    private Context context = null;

    private OnItemClickListener itemClickListener = null;

    /**
     * Replaced on each onCreateViewHolder call, so it refers only to the last item holder created.
     */
    private MyListPopWinViewHolder viewHolder;

    private int footerPosition = 1;


    public MyListPopWinAdapter(List<PopWinBaseBean> items, Context context) {

        this.items = items;
        this.context = context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_list_pop_win_item, parent, false
            );

            viewHolder = new MyListPopWinViewHolder(itemView);

            itemView.setOnClickListener(new ItemClickListener(viewHolder));

            holder = viewHolder;

        } else {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_list_pop_foot, parent, false
            );

            // Sets the footer to full width and 140 pixels high, in place of the size from the
            // layout file's root.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 140));

            // The footer listener field is read at click time, so setOnFooterClickListener can
            // still be called after the footer has been created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (footerClickListener != null) {
                        footerClickListener.onFooterClick(v);
                    }
                }
            });

            holder = new FooterViewHolder(itemView);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders return here, so the footer keeps its inflated content.
        if (!(holder instanceof MyListPopWinViewHolder)) {
            return;
        }

        if (items == null && items.size() == 0) {
            return;
        }

        MyListPopWinViewHolder viewHolder = (MyListPopWinViewHolder) holder;

        PopWinBaseBean data = items.get(position);
        if (data != null) {

            // Text is written only for a non-null bean, so a null bean leaves the recycled row's
            // previous text.
            viewHolder.tvItem.setText(ValueUtil.chooseString(data.getName(),"",null));
        }

        holder.itemView.setTag(position);

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots rather than items and change when items
        // move.
        return position;
    }

    @Override
    public int getItemCount() {
        // For example, 4 items with footerPosition 4 give 5 rows, the fifth being the footer. Any
        // other footerPosition gives just the item count.
        return footerPosition == items.size() ? items.size() + 1 : items == null ? 0 : items.size();
    }

    public void setFooterPosition(int position) {
        this.footerPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 makes onCreateViewHolder inflate the footer layout, and type 0 an item row.
        return isFooterPosition(position) ? 1 : 0;
    }

    private boolean isFooterPosition(int position) {
        return position == footerPosition;
    }


    public interface OnItemClickListener {    //点击事件接口
        void onItemClick(int position);
    }

    public void setOnItemViewClickListener(OnItemClickListener onclickListener) {
        this.itemClickListener = onclickListener;
    }


    class ItemClickListener implements View.OnClickListener {

        private MyListPopWinViewHolder viewHolder;

        public ItemClickListener(MyListPopWinViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {

                // Only the position goes to the listener, read from the tag set in
                // onBindViewHolder.
                itemClickListener.onItemClick((Integer) v.getTag());

            }
        }
    }


    private OnFooterClickListener footerClickListener;

    public interface OnFooterClickListener {
        void onFooterClick(View view);
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.footerClickListener = onFooterClickListener;
    }
}

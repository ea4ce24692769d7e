/*
 * Fills a grid with image tiles from adapter_main_page_grid_item, one per BaseMainImgBean. Each
 * tile shows the bean's image resource, or the whole tile is hidden when the bean says so. The
 * tile at position 3 is sized differently from the others. The width is set again on each bind so
 * that recycled holders do not carry an old size over. Row taps report the tagged position to an
 * OnItemClickListener.
 */
package pritator.aks.identity.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.viewholder.MainPageGridViewHolder;
import pritator.aks.identity.model.BaseMainImgBean;

import unnamed.Logger;
import unnamed.ScreenUtil;

public class MainPageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<BaseMainImgBean> beans;

    /**
     * Replaced on every onCreateViewHolder call, so it refers only to the last holder created.
     */
    private MainPageGridViewHolder viewHolder;

    private GridLayoutManager layoutManager;

    private OnItemClickListener itemClickListener = null;

    public MainPageGridAdapter(Context context, List<BaseMainImgBean> beans, GridLayoutManager layoutManager) {
        this.context = context;
        this.beans = beans;
        this.layoutManager = layoutManager;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(
                R.layout.adapter_main_page_grid_item,parent,false
        );

        viewHolder = new MainPageGridViewHolder(itemView);

        itemView.setOnClickListener(new ItemClickListener(viewHolder));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.log("onBindViewHolder" + position);

        if (!(holder instanceof MainPageGridViewHolder)) {
            return;
        }

        if (beans == null && beans.size() == 0) {
            return;
        }

        MainPageGridViewHolder viewHolder = (MainPageGridViewHolder) holder;

        BaseMainImgBean item = beans.get(position);

        if (item != null) {
            // getResId is passed straight to setImageResource, so it must be a drawable resource
            // id.
            viewHolder.ivImg.setImageResource(item.getResId());
            // Hiding sets both the image and its container to GONE, and showing sets both back to
            // VISIBLE. A recycled tile that was hidden before therefore becomes visible again.
            viewHolder.ivImg.setVisibility(item.isHide() ? View.GONE:View.VISIBLE);
            viewHolder.rlItemMain.setVisibility(item.isHide() ? View.GONE:View.VISIBLE);
        }

        // The shown tile at position 3 is set to half the screen width, for example 540 px on a
        // 1080 px screen. The layout params are replaced outright, so margins from the layout file
        // are dropped for that tile. Every other tile gets the layout file's full width back, as its
        // holder may have shown position 3 before.
        if (position == 3) {
            // A hidden tile at position 3 keeps whatever layout params its holder last had.
            // Because it is GONE, those params take up no space.
            if (!item.isHide()) {
                viewHolder.rlItemMain.setLayoutParams(new GridLayoutManager.LayoutParams(ScreenUtil.getScreenWidth(context) / 2, GridLayoutManager.LayoutParams.WRAP_CONTENT));
            }
        } else {
            viewHolder.rlItemMain.setLayoutParams(new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, GridLayoutManager.LayoutParams.WRAP_CONTENT));
        }

        // ItemClickListener reads this tag as an Integer, so a tap reports the position from the
        // most recent bind.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public void setOnItemClickListener(OnItemClickListener onclickListener) {
        this.itemClickListener = onclickListener;
    }

    public interface OnItemClickListener {    //点击事件接口
        void onItemClick(View view, int position);
    }

    class ItemClickListener implements View.OnClickListener {

        MainPageGridViewHolder viewHolder = null;

        public ItemClickListener(MainPageGridViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Passes the tapped row view and its tagged position to the listener. Nothing
                // happens when no listener is set.
                itemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    }
}

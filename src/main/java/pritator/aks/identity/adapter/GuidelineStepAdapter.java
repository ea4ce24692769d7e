/*
 * Lists guideline steps, one adapter_guidelines_item row each, showing the step's name and hiding
 * both connector lines on the step marked as the end. Tapping a row reports its tagged position to
 * an OnItemClickListener. The detail button opens GuidelinesDetailActivity with the row index as
 * the guidelinesStep extra.
 */
package pritator.aks.identity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.viewholder.GuidelineStepViewHolder;
import pritator.aks.identity.model.BaseGuidelineBean;
import pritator.aks.identity.view.GuidelinesDetailActivity;

import unnamed.Logger;
import unnamed.ValueUtil;

public class GuidelineStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<BaseGuidelineBean> steps;

    /**
     * Replaced by each onCreateViewHolder call, so it refers only to the last holder created.
     */
    private GuidelineStepViewHolder viewHolder;

    private OnItemClickListener itemClickListener = null;

    public GuidelineStepAdapter(Context context, List<BaseGuidelineBean> steps) {
        this.context = context;
        this.steps = steps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(
                R.layout.adapter_guidelines_item,parent,false
        );

        viewHolder = new GuidelineStepViewHolder(itemView);

        itemView.setOnClickListener(new ItemClickListener(viewHolder));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.log("onBindViewHolder" + position);

        if (!(holder instanceof GuidelineStepViewHolder)) {
            return;
        }

        if (steps == null && steps.size() == 0) {
            return;
        }

        GuidelineStepViewHolder viewHolder = (GuidelineStepViewHolder) holder;

        BaseGuidelineBean item = steps.get(position);

        if (item != null) {
            viewHolder.tvStepName.setText(ValueUtil.chooseString(item.getName(),"",null));
            // Both lines are set on every bind, to GONE or to VISIBLE, because a recycled holder
            // may have shown the end step before.
            viewHolder.vBlueLine.setVisibility(item.isEnd() ? View.GONE:View.VISIBLE);
            viewHolder.vLine.setVisibility(item.isEnd() ? View.GONE:View.VISIBLE);
        }

        // A new listener on each bind captures the current position and passes it on as the step
        // index. For example, the third row opens the detail screen with guidelinesStep 2.
        viewHolder.btnDetail.setOnClickListener(new DetailButtonClickListener(position));

        // ItemClickListener casts this tag to Integer, so the tag must be set on every bind.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return steps == null?0: steps.size();
    }

    public void setOnItemClickListener(OnItemClickListener onclickListener) {
        this.itemClickListener = onclickListener;
    }

    class ItemClickListener implements View.OnClickListener {

        GuidelineStepViewHolder viewHolder = null;

        public ItemClickListener(GuidelineStepViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewHolder. When no listener is set,
            // tapping a row does nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    }

    public interface OnItemClickListener {    //点击事件接口
        void onItemClick(View view, int position);
    }

    class DetailButtonClickListener implements View.OnClickListener {

        private int position = 0;

        public DetailButtonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            Logger.log("devuser=== mPosition= " +position );

            Intent intent = new Intent(context,GuidelinesDetailActivity.class);
            intent.putExtra("guidelinesStep",position);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity,
            // for example an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }
}

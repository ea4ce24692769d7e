/*
 * Shows a list of TreatInfoBean records as rows, each with name, sex, ID number, treat time and a
 * certify button. onBindViewHolder fills a FamilyMemberViewHolder and styles the button by
 * comparing the bean's treat status with certifiedStatus. A tap on a row reaches
 * OnItemClickListener with the position stored in the row's tag. A tap on the button goes through
 * CertButtonClickListener, which either shows a toast for an already certified person or forwards
 * to OnItemButtonClickListener. Either listener may stay null, and then that kind of tap is
 * ignored.
 */
package pritator.aks.identity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.viewholder.FamilyMemberViewHolder;
import pritator.aks.identity.model.TreatInfoBean;

import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.ValueUtil;

/**
 * 已认证的人员，不允许重复认证
 * 未认证的人员可以认证
 */
public class VillageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener itemClickListener;
    private OnItemButtonClickListener itemButtonClickListener;
    private Context context;
    private List<TreatInfoBean> beans;
    /**
     * Overwritten by every onCreateViewHolder call, so it only refers to the most recently created
     * holder.
     */
    private FamilyMemberViewHolder currentHolder;
    /**
     * Treat status that marks a person as certified; both the button styling and the click check
     * compare against it.
     */
    private String certifiedStatus = "1";

    public VillageAdapter(Context context, List<TreatInfoBean> beans) {
        itemClickListener = null;
        itemButtonClickListener = null;
        this.context = context;
        this.beans = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_family_member_item, parent, false);
        currentHolder = new FamilyMemberViewHolder(view);
        // The listener is attached once per created view, but the position is read from the view's
        // tag at click time, so a recycled row reports the position it was last bound to.
        view.setOnClickListener(new ItemClickListener(currentHolder));
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FamilyMemberViewHolder && (beans != null || beans.size() != 0)) {
            FamilyMemberViewHolder viewHolder = (FamilyMemberViewHolder) holder;

            // Recycled holders keep their previous view state, so visibility is set again on every
            // bind.
            viewHolder.tvTreatTimeText.setVisibility(View.VISIBLE);
            viewHolder.tvTreatTime.setVisibility(View.VISIBLE);
            Logger.debug("" + position);
            TreatInfoBean bean = beans.get(position);
            if (bean != null) {
                viewHolder.tvName.setText(ValueUtil.chooseString(bean.getXm(), "", null));
                // The relation label and value are reused here to show sex.
                viewHolder.tvFamilyRelationsTxt.setText(R.string.label_sex);
                viewHolder.tvFamilyRelations.setText(ValueUtil.chooseString(bean.getSex(), "", null));
                viewHolder.tvIdCard.setText(ValueUtil.chooseString(bean.getSfzh(), "", null));
                viewHolder.tvTreatTime.setText(ValueUtil.chooseString(bean.getTreatTime(), "暂无时间", null));
                String treatStatus = bean.getTreatStatus();
                // Only the exact string "1" counts as certified: "1" gives the already-certified
                // label on a gray background, while null or any other value such as "0" gives the
                // certify label with the blue selector.
                if (treatStatus != null && certifiedStatus.equals(treatStatus)) {
                    viewHolder.btnCert.setText(context.getString(R.string.label_already_cert));
                    viewHolder.btnCert.setBackgroundResource(R.drawable.shape_btn_gray_default);
                } else {
                    viewHolder.btnCert.setText(context.getString(R.string.label_cert));
                    viewHolder.btnCert.setBackgroundResource(R.drawable.btn_blue_selector);
                }
            }

            // A new listener per bind captures the current position, replacing the one left from
            // the row's earlier binding.
            viewHolder.btnCert.setOnClickListener(new CertButtonClickListener(position));
            viewHolder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener itemButtonClickListener) {
        this.itemButtonClickListener = itemButtonClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemButtonClickListener {
        void onItemButtonClick(View view, int position);
    }

    class ItemClickListener implements View.OnClickListener {
        FamilyMemberViewHolder holder = null;

        public ItemClickListener(FamilyMemberViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class CertButtonClickListener implements View.OnClickListener {

        private int position = 0;

        public CertButtonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The status is read again from the list at click time; a certified person with an
            // empty treat time gets neither a toast nor the callback.
            if (beans.get(position).getTreatStatus() != null && beans.get(position).getTreatStatus().equals(certifiedStatus)) {
                String treatTime = beans.get(position).getTreatTime();
                if (!TextUtils.isEmpty(treatTime)) {
                    ToastUtil.showToast(context, "抱歉，您于" + treatTime + "已认证通过，请勿重复认证!");
                }
            } else if (itemButtonClickListener != null) {
                itemButtonClickListener.onItemButtonClick(view, position);
            }
        }
    }
}

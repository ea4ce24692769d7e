/*
 * Shows family members in a RecyclerView, one adapter_family_member_item row per member, filled
 * with name, relationship and ID number. Positions reach the click handlers through view tags
 * written in onBindViewHolder: the row's tag feeds OnItemClickListener and the delete view's tag
 * feeds OnDeleteListener. The cert button first closes the open slide menu of the
 * SlideRecyclerView, then saves the member's name and ID number in preferences and starts
 * PersonCertActivity for that member.
 */
package pritator.aks.identity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritator.baseutillibrary.view.SlideRecyclerView;

import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.viewholder.FamilyMemberViewHolder;
import pritator.aks.identity.model.FamilyMemberBean;
import pritator.aks.identity.view.PersonCertActivity;

import unnamed.ActivityNavigator;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ValueUtil;

public class FamilyMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<FamilyMemberBean> members;

    /**
     * Replaced by every onCreateViewHolder call, so it refers only to the most recently created
     * holder.
     */
    private FamilyMemberViewHolder viewHolder;

    private OnItemClickListener itemClickListener = null;
    private OnDeleteListener deleteListener;

    private SlideRecyclerView slideView;

    public FamilyMemberAdapter(Context context, List<FamilyMemberBean> members, SlideRecyclerView slideView) {
        this.context = context;
        this.members = members;
        this.slideView = slideView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(
                R.layout.adapter_family_member_item,parent,false
        );

        viewHolder = new FamilyMemberViewHolder(itemView);

        // The listener reads the position from the row's tag, which onBindViewHolder sets. A click
        // therefore reports the row's current position, even after the holder has been recycled.
        itemView.setOnClickListener(new ItemClickListener(viewHolder));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.log("onBindViewHolder" + position);

        if (!(holder instanceof FamilyMemberViewHolder)) {
            return;
        }

        if (members == null && members.size() == 0) {
            return;
        }

        FamilyMemberViewHolder viewHolder = (FamilyMemberViewHolder) holder;

        FamilyMemberBean familyMemberBean  = members.get(position);

        if (familyMemberBean != null) {
            // All three fields are rewritten on each bind, so a recycled row does not keep text
            // from its previous member. A null bean leaves the old text in place.
            viewHolder.tvName.setText(ValueUtil.chooseString(familyMemberBean.getName(),"",null));
            viewHolder.tvFamilyRelations.setText(ValueUtil.chooseString(familyMemberBean.getRelationship(),"",null));
            viewHolder.tvIdCard.setText(ValueUtil.chooseString(familyMemberBean.getSfzh(),"",null));
        }

        // A new listener is made on each bind so that it captures this bind's position. The member
        // itself is looked up in the list only when the button is clicked.
        viewHolder.btnCert.setOnClickListener(new CertButtonClickListener(position));

        //删除
        viewHolder.tvDelete.setTag(position);
        // The delete listener is attached only once per holder and reads the position from the tag
        // set just above. Rebinding a recycled holder therefore only needs the tag update.
        if (!viewHolder.tvDelete.hasOnClickListeners()) {
            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("删除按钮点击");
                    if (deleteListener != null) {
                        deleteListener.onDelete(view, (int) view.getTag());
                    }
                }
            });
        }

        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return members == null?0: members.size();
    }

    public void setOnItemClickListener(OnItemClickListener onclickListener) {
        this.itemClickListener = onclickListener;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    class ItemClickListener implements View.OnClickListener {

       FamilyMemberViewHolder viewHolder = null;

        public ItemClickListener(FamilyMemberViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    }

    class CertButtonClickListener implements View.OnClickListener {

        private int position = 0;

        public CertButtonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            if (slideView != null) {
                slideView.closeMenu();
            }

            Bundle bundle = new Bundle();

            // The extras and the two preference keys both carry this member's ID number and name
            // to PersonCertActivity. The role and typeOcrCert values are fixed for this path.
            bundle.putString("idCard", members.get(position).getSfzh());
            bundle.putString("name", members.get(position).getName());
            bundle.putString("role", "person");
            bundle.putInt("typeOcrCert", 2001);

            PrefsUtil.putString(context, "familyMemberName", members.get(position).getName());
            PrefsUtil.putString(context, "familyMemberIdCard", members.get(position).getSfzh());

            ActivityNavigator.startActivity(context, PersonCertActivity.class, bundle);

        }
    }

    public interface OnItemClickListener {    //点击事件接口
        void onItemClick(View view, int position);
    }

    public interface OnDeleteListener {    //删除事件接口
        void onDelete(View view, int position);
    }
}

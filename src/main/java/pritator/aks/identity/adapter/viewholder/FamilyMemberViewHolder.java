/*
 * Caches the views of one person row so an adapter can fill them without repeated lookups;
 * VillageAdapter sets the name, sex (through the relation fields), ID number and treat time texts
 * and restyles btnCert on each bind.
 */
package pritator.aks.identity.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pritator.aks.identity.R;

import unnamed.ViewUtil;

public class FamilyMemberViewHolder extends RecyclerView.ViewHolder {
    public Button btnCert;
    public TextView tvName;
    public TextView tvNameText;
    public TextView tvFamilyRelations;
    public TextView tvFamilyRelationsTxt;
    public TextView tvIdCard;
    public TextView tvIdCardText;
    public TextView tvDelete;
    public TextView tvTreatTimeText;
    public TextView tvTreatTime;

    /**
     * Each view is looked up once by id in the inflated row and cast to its widget type, so a
     * layout whose id holds a different widget fails here with a ClassCastException.
     */
    public FamilyMemberViewHolder(View itemView) {
        super(itemView);
        btnCert = (Button) ViewUtil.findView(itemView, R.id.btn_cert);
        tvName = (TextView) ViewUtil.findView(itemView, R.id.tv_name);
        tvNameText = (TextView) ViewUtil.findView(itemView, R.id.tv_name_text);
        tvFamilyRelations = (TextView) ViewUtil.findView(itemView, R.id.tv_family_relations);
        tvFamilyRelationsTxt = (TextView) ViewUtil.findView(itemView, R.id.tv_family_relations_txt);
        tvIdCard = (TextView) ViewUtil.findView(itemView, R.id.tv_id_card);
        tvIdCardText = (TextView) ViewUtil.findView(itemView, R.id.tv_id_card_text);
        tvDelete = (TextView) ViewUtil.findView(itemView, R.id.tv_delete);
        tvTreatTimeText = (TextView) ViewUtil.findView(itemView, R.id.tv_treat_time_text);
        tvTreatTime = (TextView) ViewUtil.findView(itemView, R.id.tv_treat_time);
    }
}

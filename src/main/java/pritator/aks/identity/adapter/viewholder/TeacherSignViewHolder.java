/*
 * Holds the views of one teacher sign-in row: certify button, name, relation and ID number fields
 * with their labels, and the sign-in time with its label, all looked up by id once in the
 * constructor.
 */
package pritator.aks.identity.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pritator.aks.identity.R;

import unnamed.ViewUtil;

public class TeacherSignViewHolder extends RecyclerView.ViewHolder {
    public Button btnCert;
    public TextView tvName;
    public TextView tvNameText;
    public TextView tvFamilyRelations;
    public TextView tvFamilyRelationsTxt;
    public TextView tvIdCard;
    public TextView tvIdCardText;
    public TextView tvAttendanceTimeText;//签到时间标签
    public TextView tvAttendanceTime;//签到时间

    public TeacherSignViewHolder(View itemView) {
        super(itemView);
        // Apart from the two sign-in time views, the ids and widget types match
        // FamilyMemberViewHolder's button, name, relation and ID fields, so a layout must provide
        // a Button for btn_cert and TextViews for the rest.
        btnCert = (Button) ViewUtil.findView(itemView, R.id.btn_cert);
        tvName = (TextView) ViewUtil.findView(itemView, R.id.tv_name);
        tvNameText = (TextView) ViewUtil.findView(itemView, R.id.tv_name_text);
        tvFamilyRelations = (TextView) ViewUtil.findView(itemView, R.id.tv_family_relations);
        tvFamilyRelationsTxt = (TextView) ViewUtil.findView(itemView, R.id.tv_family_relations_txt);
        tvIdCard = (TextView) ViewUtil.findView(itemView, R.id.tv_id_card);
        tvIdCardText = (TextView) ViewUtil.findView(itemView, R.id.tv_id_card_text);
        tvAttendanceTimeText = (TextView) ViewUtil.findView(itemView, R.id.tv_attendance_time_text);
        tvAttendanceTime = (TextView) ViewUtil.findView(itemView, R.id.tv_attendance_time);
    }
}

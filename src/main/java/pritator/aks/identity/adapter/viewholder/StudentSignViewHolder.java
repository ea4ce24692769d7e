/*
 * Holds the views of one student attendance row: a certify button, name, relation and ID number
 * fields with their labels, plus class attendance time and certification time with labels. Every
 * view is found by id once in the constructor and cast to Button or TextView, so binding code
 * reads these public fields directly.
 */
package pritator.aks.identity.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pritator.aks.identity.R;

import unnamed.ViewUtil;

public class StudentSignViewHolder extends RecyclerView.ViewHolder {
    public Button btnCert;
    public TextView tvName;
    public TextView tvNameText;
    public TextView tvFamilyRelations;
    public TextView tvFamilyRelationsTxt;
    public TextView tvIdCard;
    public TextView tvIdCardText;
    public TextView tvAttendanceTimeText;//上课出勤时间标签
    public TextView tvAttendanceTime;//上课出勤时间
    public TextView tvAttendanceCreateTimeText;//认证时间标签
    public TextView tvAttendanceCreateTime;//认证时间

    public StudentSignViewHolder(View itemView) {
        super(itemView);
        // Uses the same ids as FamilyMemberViewHolder and TeacherSignViewHolder for the button,
        // name, relation and ID fields.
        btnCert = (Button) ViewUtil.findView(itemView, R.id.btn_cert);
        tvName = (TextView) ViewUtil.findView(itemView, R.id.tv_name);
        tvNameText = (TextView) ViewUtil.findView(itemView, R.id.tv_name_text);
        tvFamilyRelations = (TextView) ViewUtil.findView(itemView, R.id.tv_family_relations);
        tvFamilyRelationsTxt = (TextView) ViewUtil.findView(itemView, R.id.tv_family_relations_txt);
        tvIdCard = (TextView) ViewUtil.findView(itemView, R.id.tv_id_card);
        tvIdCardText = (TextView) ViewUtil.findView(itemView, R.id.tv_id_card_text);
        tvAttendanceTimeText = (TextView) ViewUtil.findView(itemView, R.id.tv_attendance_time_text);
        tvAttendanceTime = (TextView) ViewUtil.findView(itemView, R.id.tv_attendance_time);
        // The certification time pair is the only part this row has beyond TeacherSignViewHolder's
        // fields.
        tvAttendanceCreateTimeText = (TextView) ViewUtil.findView(itemView, R.id.tv_attendance_create_time_text);
        tvAttendanceCreateTime = (TextView) ViewUtil.findView(itemView, R.id.tv_attendance_create_time);
    }
}

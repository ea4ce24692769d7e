/*
 * Lists students for class sign-out, with the same row layout, listeners and tap flow as
 * StudentSignAdapter. The button state comes from signOff and the shown time from timeOff. A tap
 * that passes the double-click guard and the photo check stores the student's card id, name and
 * id, plus activity type 2003. It then calls FaceLiveConfig. A tap on the row reports the position
 * that onBindViewHolder stored as the view's tag. That call goes to the listener set through
 * setOnItemClickListener.
 */
package pritator.aks.identity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.viewholder.StudentSignViewHolder;
import pritator.aks.identity.model.StudentSignItemBean;

import unnamed.ClickGuard;
import unnamed.FaceLiveConfig;
import unnamed.ColorUtils;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ValueUtil;
import unnamed.ToastUtil;

public class StudentSignBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context = null;
    private List<StudentSignItemBean> items = null;
    private StudentSignViewHolder lastViewHolder = null;
    private ItemClickListener itemClickListener = null;
    /**
     * The photo must equal this value for the button to start the face check. A non-null value
     * that differs also colours the name red.
     */
    private String photoFlag = "1";

    public StudentSignBackAdapter(Context context, List<StudentSignItemBean> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_student_sign, parent, false);
        // A holder is reused across positions, so the row listener gets its position from the view
        // tag set at bind time, not from the holder.
        this.lastViewHolder = new StudentSignViewHolder(view);
        view.setOnClickListener(new HolderClickListener(lastViewHolder));
        return lastViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof StudentSignViewHolder) {
            if (items != null || items.size() != 0) {
                StudentSignViewHolder vh = (StudentSignViewHolder) viewHolder;
                Logger.log(position + "");
                StudentSignItemBean model = items.get(position);
                if (model != null) {
                    vh.tvName.setText(ValueUtil.chooseString(model.getStudentName(), "", null));
                    vh.tvFamilyRelationsTxt.setText(R.string.label_sex);
                    vh.tvFamilyRelations.setText(ValueUtil.chooseString(model.getSex(), "", null));
                    vh.tvIdCard.setText(ValueUtil.chooseString(model.getCardId(), "", null));

                    // signOff equal to 1 locks the button as already signed out. Every other value
                    // enables it, and both branches set the text, background and enabled state so
                    // a recycled row carries nothing over.
                    if (model.getSignOff() == 1) {
                        vh.btnCert.setText(R.string.btn_sign_out_already);
                        vh.btnCert.setBackgroundResource(R.drawable.shape_btn_gray_default);
                        vh.btnCert.setEnabled(false);
                    } else {
                        vh.btnCert.setText(R.string.btn_sign_out);
                        vh.btnCert.setBackgroundResource(R.drawable.btn_blue_selector);
                        vh.btnCert.setEnabled(true);
                    }


                    // Falls back to the attendance hint when timeOff is null or empty.
                    if (model.getTimeOff() != null && !"".equals(model.getTimeOff())) {
                        vh.tvAttendanceTime.setText(ValueUtil.chooseString(model.getTimeOff(), "", null));
                    } else {
                        vh.tvAttendanceTime.setText(R.string.hint_attendance);
                    }


                    String flag = model.getPhoto();
                    // A null photo still gets the blue name, but the button listener below treats
                    // null as no photo.
                    if (flag != null && !photoFlag.equals(flag)) {
                        vh.tvName.setTextColor(ColorUtils.getColor(vh.tvName.getContext(), R.color.red));
                    } else {
                        vh.tvName.setTextColor(ColorUtils.getColor(vh.tvName.getContext(), R.color.c_btn_blue_98));
                    }
                }
                // This listener is rebuilt on every bind, so it holds the latest bound position
                // for this row.
                vh.btnCert.setOnClickListener(new PositionClickListener(position));

                // HolderClickListener reads this tag back; a tap on the row before the first bind
                // would find no tag.
                vh.itemView.setTag(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    class HolderClickListener implements View.OnClickListener {

        StudentSignViewHolder holder = null;

        public HolderClickListener(StudentSignViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // Without a registered listener, row taps do nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, (int) view.getTag());
            }
        }
    }

    class PositionClickListener implements View.OnClickListener {
        private int position = 0;

        public PositionClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String flag = items.get(position).getPhoto();
            // Fast repeated taps on the same view id are dropped before the photo is checked.
            if (!ClickGuard.isFastDoubleClick(v.getId(), ClickGuard.defaultIntervalMs)) {
                if(flag!= null && (photoFlag.equals(flag))) {
                    PrefsUtil.putString(context, "studentIdCard", items.get(position).getCardId());
                    PrefsUtil.putString(context, "studentName", items.get(position).getStudentName());
                    // Same keys as the sign-in adapter. Only the activity type differs: 2003 here,
                    // 2002 there.
                    PrefsUtil.putInt(context, "activityType", 2003);
                    PrefsUtil.putString(context, "studentId", items.get(position).getId());
                    FaceLiveConfig.getInstance().startFaceLive(context);
                }else{
                    ToastUtil.showToast(context, context.getString(R.string.hint_no_photo_is_able));
                }
            }
        }
    }
}

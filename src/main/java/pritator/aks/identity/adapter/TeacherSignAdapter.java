/*
 * Lists teachers in a RecyclerView for attendance in one of two modes, chosen by signType when the
 * adapter is constructed. In sign-in mode (110), each row's button state and time come from signIn
 * and timeIn. In any other mode they come from signOff and timeOff. A button tap that passes the
 * double-click guard and the photo check stores the teacher's id card, name and id through
 * PrefsUtil. It also stores activity type 2010 and a status string ("0" for sign-in, "1"
 * otherwise), then calls FaceLiveConfig. A tap on the row passes the tagged position to the
 * ItemClickListener.
 */
package pritator.aks.identity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.viewholder.TeacherSignViewHolder;
import pritator.aks.identity.model.TeacherSignItemBean;

import unnamed.ClickGuard;
import unnamed.FaceLiveConfig;
import unnamed.ColorUtils;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ValueUtil;
import unnamed.ToastUtil;

public class TeacherSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context = null;
    private List<TeacherSignItemBean> items = null;
    private TeacherSignViewHolder lastViewHolder = null;
    private ItemClickListener itemClickListener = null;
    /**
     * The photo must equal "1" for the button to start the face check. A non-null value that
     * differs also turns the name red.
     */
    private String photoFlag = "1";
    /**
     * Fixed by the constructor. It picks the labels and time shown in onBindViewHolder and the
     * status stored on tap. For example, 110 gives sign-in labels and status "0"; 111 or any other
     * value gives sign-out labels and status "1".
     */
    private int signType = 110;//110为上课签到，其他为下课签退

    public TeacherSignAdapter(Context context, List<TeacherSignItemBean> items, int signType) {
        this.context = context;
        this.items = items;
        this.signType = signType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_teacher_sign, parent, false);
        // Holders are reused across positions, so the row listener reads the position from the
        // view tag rather than from this holder.
        this.lastViewHolder = new TeacherSignViewHolder(view);
        view.setOnClickListener(new HolderClickListener(lastViewHolder));
        return lastViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TeacherSignViewHolder) {
            if (items != null || items.size() != 0) {
                TeacherSignViewHolder vh = (TeacherSignViewHolder) viewHolder;
                Logger.log(position + "");
                TeacherSignItemBean model = items.get(position);
                if (model != null) {
                    vh.tvName.setText(ValueUtil.chooseString(model.getName(), "", null));
                    vh.tvFamilyRelationsTxt.setText(R.string.label_sex);
                    vh.tvFamilyRelations.setText(ValueUtil.chooseString(model.getSex(), "", null));
                    vh.tvIdCard.setText(ValueUtil.chooseString(model.getSfzh(), "", null));
                    //上课签到
                    if (signType == 110) {
                        // Teacher flags are strings, so only "1" locks the button. Null, "0" or
                        // any other text leaves it enabled. The student adapters compare an int
                        // with 1 instead.
                        if ("1".equals(model.getSignIn())) {
                            vh.btnCert.setText(R.string.btn_sign_in_already);
                            vh.btnCert.setBackgroundResource(R.drawable.shape_btn_gray_default);
                            vh.btnCert.setEnabled(false);
                        } else {
                            vh.btnCert.setText(R.string.btn_sign_in);
                            vh.btnCert.setBackgroundResource(R.drawable.btn_blue_selector);
                            vh.btnCert.setEnabled(true);
                        }

                        // The time shown follows the same mode as the button: timeIn here, timeOff
                        // in the other branch. Each falls back to the attendance hint when it is
                        // empty.
                        if (model.getTimeIn() != null && !"".equals(model.getTimeIn())) {
                            vh.tvAttendanceTime.setText(ValueUtil.chooseString(model.getTimeIn(), "", null));
                        } else {
                            vh.tvAttendanceTime.setText(R.string.hint_attendance);
                        }
                    } else {//下课签退
                        if ("1".equals(model.getSignOff())) {
                            vh.btnCert.setText(R.string.btn_sign_out_already);
                            vh.btnCert.setBackgroundResource(R.drawable.shape_btn_gray_default);
                            vh.btnCert.setEnabled(false);
                        } else {
                            vh.btnCert.setText(R.string.btn_sign_out);
                            vh.btnCert.setBackgroundResource(R.drawable.btn_blue_selector);
                            vh.btnCert.setEnabled(true);
                        }

                        if (model.getTimeOff() != null && !"".equals(model.getTimeOff())) {
                            vh.tvAttendanceTime.setText(ValueUtil.chooseString(model.getTimeOff(), "", null));
                        } else {
                            vh.tvAttendanceTime.setText(R.string.hint_attendance);
                        }
                    }


                    String flag = model.getPhoto();
                    // A null photo keeps the blue name, but the tap handler treats it the same as
                    // a wrong value.
                    if (flag != null && !photoFlag.equals(flag)) {
                        vh.tvName.setTextColor(ColorUtils.getColor(vh.tvName.getContext(), R.color.red));
                    } else {
                        vh.tvName.setTextColor(ColorUtils.getColor(vh.tvName.getContext(), R.color.c_btn_blue_98));
                    }
                }
                // A fresh listener per bind holds this position; the tap reads items at that index
                // at tap time.
                vh.btnCert.setOnClickListener(new PositionClickListener(position));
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

        TeacherSignViewHolder holder = null;

        public HolderClickListener(TeacherSignViewHolder holder) {
            super();
            this.holder = holder;
        }


        @Override
        public void onClick(View view) {
            // If no listener has been set, row taps have no effect.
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
            Logger.log("flag================" + flag);
            // Derived from signType on every tap: 110 gives "0", any other value gives "1".
            String status = signType == 110 ? "0" : "1";
            // Fast repeat taps on the same view id are ignored, so the preference writes happen at
            // most once per guard interval.
            if (!ClickGuard.isFastDoubleClick(v.getId(), ClickGuard.defaultIntervalMs)) {
                if (flag != null && (photoFlag.equals(flag))) {
                    PrefsUtil.putString(context, "teacherIdCard", items.get(position).getSfzh());
                    PrefsUtil.putString(context, "teacherName", items.get(position).getName());
                    // The activity type is 2010 in both modes. The statusTeacher value written
                    // below is the only stored value that separates sign-in from sign-out.
                    PrefsUtil.putInt(context, "activityType", 2010);//教师考勤
                    PrefsUtil.putString(context, "teacherId", items.get(position).getId());
                    PrefsUtil.putString(context, "statusTeacher", status);
                    Logger.log("mList.get(mPosition).getId()==" + items.get(position).getId());
                    // Runs only after all five values are stored, so the face check starts with
                    // them in place.
                    FaceLiveConfig.getInstance().startFaceLive(context);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.hint_no_photo_is_able));
                }
            }
        }
    }
}

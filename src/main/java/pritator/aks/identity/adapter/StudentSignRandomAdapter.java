/*
 * Lists students for a random class check and starts a face check only within two hours of the
 * item's create time. Each row shows the create time and uses randomTime in two ways. An empty
 * randomTime leaves the button enabled; a set one disables it and is shown as a formatted time.
 * The button listener checks the photo first and then the time since creation. It then stores the
 * student's card id, name, id and activity type 2009 through PrefsUtil and calls FaceLiveConfig.
 * Row taps report the position stored as the row's tag to the ItemClickListener.
 */
package pritator.aks.identity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.viewholder.StudentSignViewHolder;
import pritator.aks.identity.model.StudentSignItemBean;

import unnamed.FaceLiveConfig;
import unnamed.ColorUtils;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ValueUtil;
import unnamed.DateUtil;
import unnamed.ToastUtil;

public class StudentSignRandomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context = null;
    private List<StudentSignItemBean> items = null;
    private StudentSignViewHolder lastViewHolder = null;
    private ItemClickListener itemClickListener = null;
    private String photoFlag = "1";
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms. A tap more than this long after the item's createTime is
     * refused.
     */
    private long timeLimit = 2 * 60 * 60 * 1000; //2小时

    public StudentSignRandomAdapter(Context context, List<StudentSignItemBean> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_student_sign, parent, false);
        // Holders outlive positions, so the row listener takes its position from the tag set in
        // onBindViewHolder.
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
                    // The other adapters that inflate this layout never touch these two views.
                    // This one makes them visible and fills them on every bind.
                    vh.tvAttendanceCreateTimeText.setVisibility(View.VISIBLE);
                    vh.tvAttendanceCreateTime.setVisibility(View.VISIBLE);


                    // createTime is parsed as a long and formatted as a date-time. The tap handler
                    // parses it the same way and compares it with Date.getTime(), so both treat it
                    // as epoch milliseconds.
                    vh.tvAttendanceCreateTime.setText(DateUtil.formatTime(ValueUtil.parseLongSafe(model.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
                    // Here the check state is read from randomTime, not from a flag. Null or empty
                    // means no check yet, so the button stays enabled. Any value locks it.
                    if (TextUtils.isEmpty(model.getRandomTime())) {
                        vh.btnCert.setText(R.string.btn_sign_in_random);
                        vh.btnCert.setBackgroundResource(R.drawable.btn_blue_selector);
                        vh.btnCert.setEnabled(true);
                    } else {
                        vh.btnCert.setText(R.string.btn_sign_in_already);
                        vh.btnCert.setBackgroundResource(R.drawable.shape_btn_gray_default);
                        vh.btnCert.setEnabled(false);
                    }
                    if (model.getRandomTime() != null && !"".equals(model.getRandomTime())) {
                        // randomTime is also a millisecond count held as a string, formatted the
                        // same way as createTime.
                        long time = ValueUtil.parseLongSafe(model.getRandomTime());
                        vh.tvAttendanceTime.setText(ValueUtil.chooseString(DateUtil.formatTime(time, "yyyy-MM-dd HH:mm:ss"), "", null));
                    } else {
                        vh.tvAttendanceTime.setText(R.string.hint_attendance);
                    }

                    String flag = model.getPhoto();
                    // Only a non-null photo value other than "1" gives a red name. A null photo
                    // gives blue, but the tap still shows the no-photo toast.
                    if (flag != null && !photoFlag.equals(flag)) {
                        vh.tvName.setTextColor(ColorUtils.getColor(vh.tvName.getContext(), R.color.red));
                    } else {
                        vh.tvName.setTextColor(ColorUtils.getColor(vh.tvName.getContext(), R.color.c_btn_blue_98));
                    }
                }
                // Captures the position at bind time; the tap reads items at that index.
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

        StudentSignViewHolder holder = null;

        public HolderClickListener(StudentSignViewHolder holder) {
            super();
            this.holder = holder;
        }


        @Override
        public void onClick(View view) {
            // Row taps need a listener from setOnItemClickListener; without one they are ignored.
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
            // Example: createTime 1,000,000 and now 7,300,000 give 6,300,000 ms, under the limit,
            // so the check starts. A now of 8,300,000 gives 7,300,000 ms and shows the expired
            // toast.
            long time = ValueUtil.parseLongSafe(items.get(position).getCreateTime());
            long timeNow = new Date().getTime();
            long timeTemp = timeNow - time;
            Logger.log("time:" + time + "timeNow=" + timeNow);
            // The photo is checked before the time window, so a row with no photo gets the
            // no-photo toast even after the window has closed. This handler calls no ClickGuard,
            // so every tap that passes both checks launches the face check.
            if (flag != null && (photoFlag.equals(flag))) {
                if (timeTemp > timeLimit) {
                    ToastUtil.showToast(context, context.getString(R.string.hint_no_time_for_sign_random));
                } else {
                    // The values are stored before startFaceLive is called, so they are in place
                    // when the check starts.
                    PrefsUtil.putString(context, "studentIdCard", items.get(position).getCardId());
                    PrefsUtil.putString(context, "studentName", items.get(position).getStudentName());
                    PrefsUtil.putInt(context, "activityType", 2009);//上课抽查
                    PrefsUtil.putString(context, "studentId", items.get(position).getId());
                    Logger.log("mList.get(mPosition).getId()==" + items.get(position).getId());
                    FaceLiveConfig.getInstance().startFaceLive(context);
                }

            } else {
                ToastUtil.showToast(context, context.getString(R.string.hint_no_photo_is_able));
            }
        }
    }
}

/*
 * Lists students in a RecyclerView for class sign-in and starts a face check when a row's button
 * is tapped. onBindViewHolder fills each row from the item at its position and locks the button
 * once signIn is 1. It also saves the position twice: as the row's tag, and inside a fresh button
 * listener. A tap on the row goes to the ItemClickListener with the tagged position. A tap on the
 * button writes the student's details to preferences and then calls FaceLiveConfig.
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

public class StudentSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context = null;
    private List<StudentSignItemBean> items = null;
    private StudentSignViewHolder lastViewHolder = null;
    private ItemClickListener itemClickListener = null;
    /**
     * Photo value that allows the face check. Any other non-null value turns the name red, and a
     * tap on the button then shows only the no-photo toast.
     */
    private String photoFlag = "1";

    public StudentSignAdapter(Context context, List<StudentSignItemBean> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_student_sign, parent, false);
        // One holder serves many positions as rows recycle, so the row listener cannot keep a
        // position. It reads the tag that onBindViewHolder sets instead.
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
                    // Only signIn equal to 1 counts as signed in. The button then gets the gray
                    // shape and is disabled, so its listener stops firing. Both branches reset
                    // every property because a recycled holder keeps the previous row's state.
                    if (model.getSignIn() == 1) {
                        vh.btnCert.setText(R.string.btn_sign_in_already);
                        vh.btnCert.setBackgroundResource(R.drawable.shape_btn_gray_default);
                        vh.btnCert.setEnabled(false);
                    } else {
                        vh.btnCert.setText(R.string.btn_sign_in);
                        vh.btnCert.setBackgroundResource(R.drawable.btn_blue_selector);
                        vh.btnCert.setEnabled(true);
                    }

                    // A null or empty time shows the attendance hint instead of a blank field.
                    if (model.getTimeIn() != null && !"".equals(model.getTimeIn())) {
                        vh.tvAttendanceTime.setText(ValueUtil.chooseString(model.getTimeIn(), "", null));
                    } else {
                        vh.tvAttendanceTime.setText(R.string.hint_attendance);
                    }

                    String flag = model.getPhoto();
                    // A null photo keeps the blue name. The button listener still treats null as
                    // no photo and shows the toast.
                    if (flag != null && !photoFlag.equals(flag)) {
                        vh.tvName.setTextColor(ColorUtils.getColor(vh.tvName.getContext(), R.color.red));
                    } else {
                        vh.tvName.setTextColor(ColorUtils.getColor(vh.tvName.getContext(), R.color.c_btn_blue_98));
                    }
                }
                // Captures this position. On a tap it reads whatever item sits at that index in
                // items at that moment.
                vh.btnCert.setOnClickListener(new PositionClickListener(position));
                // Stored as an Integer; HolderClickListener turns it back into an int with its
                // (int) cast.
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
            // Row taps are ignored until setOnItemClickListener has supplied a listener.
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
            // ClickGuard is keyed by the view id. Taps that come within its default interval skip
            // the photo check and the writes below.
            if (!ClickGuard.isFastDoubleClick(v.getId(), ClickGuard.defaultIntervalMs)) {
                if (flag != null && (photoFlag.equals(flag))) {
                    // All four values are written before startFaceLive is called, so they are
                    // stored by the time the face check starts.
                    PrefsUtil.putString(context, "studentIdCard", items.get(position).getCardId());
                    PrefsUtil.putString(context, "studentName", items.get(position).getStudentName());
                    PrefsUtil.putInt(context, "activityType", 2002);//上课签到
                    PrefsUtil.putString(context, "studentId", items.get(position).getId());
                    Logger.log("mList.get(mPosition).getId()==" + items.get(position).getId());
                    FaceLiveConfig.getInstance().startFaceLive(context);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.hint_no_photo_is_able));
                }
            }
        }
    }
}

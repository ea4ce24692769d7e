/*
 * Holds the step name text, detail button and two line views of one guideline step row, each found
 * by id once when the holder is created.
 */
package pritator.aks.identity.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pritator.aks.identity.R;

import unnamed.ViewUtil;

public class GuidelineStepViewHolder extends RecyclerView.ViewHolder {
    public TextView tvStepName;
    public Button btnDetail;
    public View vLine;
    public View vBlueLine;

    public GuidelineStepViewHolder(View itemView) {
        super(itemView);
        tvStepName = (TextView) ViewUtil.findView(itemView, R.id.tv_step_name);
        btnDetail = (Button) ViewUtil.findView(itemView, R.id.btn_detail);
        // The two lines are kept as plain View, so no cast is needed.
        vLine = ViewUtil.findView(itemView, R.id.v_line);
        vBlueLine = ViewUtil.findView(itemView, R.id.v_blue_line);
    }
}

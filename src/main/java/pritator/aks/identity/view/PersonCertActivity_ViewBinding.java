/*
 * Wires the views of a PersonCertActivity layout into fields of the target activity and sends
 * clicks on the start-certification button to the target's onClick. The constructor looks up each
 * view in the source view by id, and Utils fails if a view is missing or has the wrong type. The
 * constructor also keeps a reference to the button so that its listener can be removed later.
 * unbind nulls every field the constructor set, detaches that listener and clears the target, so
 * each binding can be unbound only once.
 */
package pritator.aks.identity.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class PersonCertActivity_ViewBinding<T extends PersonCertActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.btnStartCert so that unbind can still detach the click listener after
     * it has nulled the target's field.
     */
    private View startCertView;

    public PersonCertActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
        target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
        target.tvSocialCard = Utils.findRequiredViewAsType(source, R.id.tv_social_card, "field 'tvSocialCard'", TextView.class);
        target.tvInsuranceType = Utils.findRequiredViewAsType(source, R.id.tv_insurance_type, "field 'tvInsuranceType'", TextView.class);
        target.tvCertificationStatus = Utils.findRequiredViewAsType(source, R.id.tv_certification_status, "field 'tvCertificationStatus'", TextView.class);
        // The button is fetched as a plain View because the same view feeds both the typed field
        // cast and the click listener, and the description string names both uses for the failure
        // message.
        View view = Utils.findRequiredView(source, R.id.btn_start_cert, "field 'btnStartCert' and method 'onClick'");
        target.btnStartCert = Utils.castView(view, R.id.btn_start_cert, "field 'btnStartCert'", Button.class);
        startCertView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs,
        // so a burst of taps reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCertTime = Utils.findRequiredViewAsType(source, R.id.tv_certification_time, "field 'tvCertTime'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind ends here, because the first call sets target to null as its
        // last step.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleBar = null;
        target.tvName = null;
        target.tvSex = null;
        target.tvNation = null;
        target.tvIdCard = null;
        target.tvSocialCard = null;
        target.tvInsuranceType = null;
        target.tvCertificationStatus = null;
        target.btnStartCert = null;
        target.tvCertTime = null;

        startCertView.setOnClickListener(null);
        startCertView = null;

        this.target = null;
    }
}

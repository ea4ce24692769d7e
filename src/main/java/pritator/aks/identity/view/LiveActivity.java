package pritator.aks.identity.view;

import android.content.Intent;

import cn.cloudwalk.libproject.LiveBaseActivity;

import unnamed.PrefsUtil;

/**
 * 活体检测页面：检测结束后按 activityType 打开对应的结果页
 */
public class LiveActivity extends LiveBaseActivity {

    @Override
    protected void onFaceResult(int resultType, boolean isLivePass, boolean isVerfyPass,
                                double faceScore, String sessionId) {
        Class<?> resultPage;
        switch (PrefsUtil.getInt(this, "activityType", 0)) {
            case 2005: // 注册
            case 2007:
            case 2008: // 找回密码
                resultPage = RegisterLiveResultActivity.class;
                break;
            case 2002: // 学员、教师签到
            case 2003:
            case 2009:
            case 2010:
                resultPage = StudentSignLiveResultActivity.class;
                break;
            default: // 2000、2001、2004、2006 认证
                resultPage = LiveResultActivity.class;
                break;
        }
        Intent intent = new Intent(this, resultPage);
        intent.putExtra("facedect_result_type", resultType);
        intent.putExtra("islivepass", isLivePass);
        intent.putExtra("isverfypass", isVerfyPass);
        intent.putExtra("facescore", faceScore);
        intent.putExtra("sessionid", sessionId);
        startActivity(intent);
        finish();
    }
}

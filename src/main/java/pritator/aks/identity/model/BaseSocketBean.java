package pritator.aks.identity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送连接的上行消息: 账号、类型(LOGIN/QUIT)、来源
 */
public class BaseSocketBean implements Parcelable {
    private String account;
    private String type;
    private String source;

    public BaseSocketBean(String account, String type, String source) {
        this.account = account;
        this.type = type;
        this.source = source;
    }

    protected BaseSocketBean(Parcel in) {
        account = in.readString();
        type = in.readString();
        source = in.readString();
    }

    public static final Creator<BaseSocketBean> CREATOR = new Creator<BaseSocketBean>() {
        @Override
        public BaseSocketBean createFromParcel(Parcel in) {
            return new BaseSocketBean(in);
        }

        @Override
        public BaseSocketBean[] newArray(int size) {
            return new BaseSocketBean[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(type);
        dest.writeString(source);
    }
}

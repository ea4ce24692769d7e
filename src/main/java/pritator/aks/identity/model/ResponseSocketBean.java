package pritator.aks.identity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送收到的消息: 标题、内容、时间
 */
public class ResponseSocketBean implements Parcelable {
    private String title;
    private String content;
    private String time;

    public ResponseSocketBean(String title, String content, String time) {
        this.title = title;
        this.content = content;
        this.time = time;
    }

    protected ResponseSocketBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        time = in.readString();
    }

    public static final Creator<ResponseSocketBean> CREATOR = new Creator<ResponseSocketBean>() {
        @Override
        public ResponseSocketBean createFromParcel(Parcel in) {
            return new ResponseSocketBean(in);
        }

        @Override
        public ResponseSocketBean[] newArray(int size) {
            return new ResponseSocketBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(time);
    }
}

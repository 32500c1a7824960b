package setting;

import app.base.BaseView;

/**
 * 设置: the expert flag and the avatar change.
 */
public class SettingContract {

    public interface SettingView extends BaseView {

        void onAvatarUpdated(String url);

        /**
         * 1 when the user is an expert who can be followed, otherwise 0.
         */
        void onFlagReceived(int flag);
    }

    public interface Presenter {

        /**
         * Fetches the expert flag first; an empty url only reports the flag.
         */
        void updateAvatar(String headUrl);

        void updateAvatarWithFlag(String headUrl, int flag);
    }
}

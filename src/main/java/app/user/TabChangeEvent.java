package app.user;

/**
 * Asks MainActivity to switch to a tab (page) and sub-tab (smPage), optionally a product code.
 */
public class TabChangeEvent {
    public int page;
    public int smPage;
    public String code;

    public TabChangeEvent(int page, int smPage) {
        this.page = page;
        this.smPage = smPage;
    }

    public TabChangeEvent(int page, int smPage, String code) {
        this.page = page;
        this.smPage = smPage;
        this.code = code;
    }
}

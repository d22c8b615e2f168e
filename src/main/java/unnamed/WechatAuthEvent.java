package unnamed;

/**
 * A WeChat auth code, as WeChat's entry activity hands it back; type is the tag the auth was asked with.
 */
public class WechatAuthEvent {
    private final String code;
    private final String type;

    public WechatAuthEvent(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}

package bridge;

/**
 * A page's pay request: the order as the pay channel takes it, the channel (pay type) and the
 * source of the order.
 */
public class FePayRequest {
    private final String payInfo;
    private final int payChannel;
    private final int paySource;

    public FePayRequest(String payInfo, int payChannel, int paySource) {
        this.payInfo = payInfo;
        this.payChannel = payChannel;
        this.paySource = paySource;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public int getPaySource() {
        return paySource;
    }
}

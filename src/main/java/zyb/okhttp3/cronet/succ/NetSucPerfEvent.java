package zyb.okhttp3.cronet.succ;

/**
 * Request results of one host: how many, how many succeeded, since when (insertTime, seconds),
 * and the version of the recorder that counted them.
 */
public class NetSucPerfEvent {
    public static final String RECORD_VERSION = "1";

    private final String host;
    private int total;
    private int suc;
    private final String recordVersion;
    private final long insertTime;

    public NetSucPerfEvent(String host, int total, int suc, String recordVersion, long insertTime) {
        this.host = host;
        this.total = total;
        this.suc = suc;
        this.recordVersion = recordVersion;
        this.insertTime = insertTime;
    }

    /** One result for host, now. */
    public static NetSucPerfEvent create(String host, boolean success) {
        return new NetSucPerfEvent(host, 1, success ? 1 : 0, RECORD_VERSION, System.currentTimeMillis() / 1000);
    }

    /** Adds the counts of other (same host) to this one. */
    public void add(NetSucPerfEvent other) {
        total += other.total;
        suc += other.suc;
    }

    public String getHost() {
        return host;
    }

    public int getTotal() {
        return total;
    }

    public int getSuc() {
        return suc;
    }

    public String getRecordVersion() {
        return recordVersion;
    }

    public long getInsertTime() {
        return insertTime;
    }
}

package zyb.okhttp3;

import java.io.IOException;

/** Result of an asynchronous call of the in-house OkHttp. */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}

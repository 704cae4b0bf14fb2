/*
 * Wraps an OkHttp callback so that each finished call, whether it failed or got a response, is
 * first removed from the CallManager under the key call.toString() and then passed to the subclass
 * handler. Removal only matches if the call was added under that same string.
 */
package com.sydetec.dailycast.zeus.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class CallbackAdapter  implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        CallManager.getInstance().removeCall(call.toString());
        handleFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        CallManager.getInstance().removeCall(call.toString());
        handleResponse(call, response);
    }

    public abstract void handleResponse(Call call, Response response);

    public abstract void handleFailure(Call call, IOException e);
}

package app.channels;

import android.util.Log;

import common.VoidResult;
import coroutine.CoroutineContinuation;
import functions.TwoArgFunction;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import scope.TaskScope;
import suspendable.SuspendBlock;
import text.StringHelpers;
import util.StringConcat;

public final class PublicKeyFetcher extends SuspendBlock implements TwoArgFunction {
    public final ChannelRepository module;

    public PublicKeyFetcher(ChannelRepository channelRepository, CoroutineContinuation continuation) {
        super(continuation);
        this.module = channelRepository;
    }

    @Override
    public final CoroutineContinuation create(CoroutineContinuation continuation, Object obj) {
        return new PublicKeyFetcher(this.module, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            com.bumptech.glide.c_2.O(obj);
            try {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(ChannelRepository.panelUrl("https://panel.example/panel_api/SECURE/public_key.pem"));
                Request request = requestBuilder.build();
                OkHttpClient client = this.module.client;
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new Exception("Failed to retrieve public key. HTTP Code: " + response.code());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new Exception("Public key response is empty");
                }
                String publicKey = body.string();
                Log.d("ChannelDataSource", "Public key retrieved successfully");
                if (!StringHelpers.contains(publicKey, "-----BEGIN PUBLIC KEY-----") || !StringHelpers.contains(publicKey, "-----END PUBLIC KEY-----")) {
                    throw new Exception("Invalid public key format");
                }
                return publicKey;
            } catch (Exception e) {
                Log.e("ChannelDataSource", "Error retrieving public key: " + e.getMessage(), e);
                throw new Exception(StringConcat.concat("Failed to retrieve public key: ", e.getMessage()));
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope taskScope = (TaskScope) obj;
        return ((PublicKeyFetcher) create((CoroutineContinuation) obj2, taskScope)).invokeSuspend(VoidResult.INSTANCE);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package app.channels;

import android.util.Log;

import common.VoidResult;
import coroutine.CoroutineContinuation;
import data.ChannelRepository;
import functions.TwoArgFunction;
import net.HttpRequestBuilder;
import netbody.HttpResponseBody;
import netcall.HttpCall;
import netclient.HttpClient;
import netclient.HttpResponse;
import netmodel.HttpRequest;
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
                HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
                requestBuilder.url("https://panel.example/panel_api/SECURE/public_key.pem");
                HttpRequest request = requestBuilder.build();
                HttpClient client = (HttpClient) this.module.httpClient;
                HttpResponse response = new HttpCall(client, request).execute();
                if (!response.isSuccessful()) {
                    throw new Exception("Failed to retrieve public key. HTTP Code: " + response.code);
                }
                HttpResponseBody body = response.body;
                if (body == null) {
                    throw new Exception("Public key response is empty");
                }
                String publicKey = body.readText();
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

/*
 * Coroutine body that downloads a PEM public key over HTTP with the repository's OkHttp client and
 * returns it as a String. The request runs synchronously through execute, so it blocks its thread,
 * and on Android it has to be dispatched off the main thread. A non-2xx status, an absent body, or
 * text lacking either PEM marker line each ends in an exception whose message starts with Failed
 * to retrieve public key. The cause is logged first.
 */
package app.channels;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PublicKeyFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelRepository repository;

    public PublicKeyFetcher(ChannelRepository channelRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = channelRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PublicKeyFetcher(this.repository, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            try {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(ChannelRepository.panelUrl("https://panel.example/panel_api/SECURE/public_key.pem"));
                Request request = requestBuilder.build();
                OkHttpClient client = this.repository.client;
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    // Closed before throwing so the connection is released; the status code can
                    // still be read after close.
                    response.close();
                    throw new Exception("Failed to retrieve public key. HTTP Code: " + response.code());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new Exception("Public key response is empty");
                }
                // string reads the whole body into memory and closes it.
                String publicKey = body.string();
                Log.d("ChannelDataSource", "Public key retrieved successfully");
                // Both marker lines are required, matched case-sensitively (false means do not
                // ignore case); the key text between them is not otherwise checked.
                if (!StringsKt.contains(publicKey, "-----BEGIN PUBLIC KEY-----", false) || !StringsKt.contains(publicKey, "-----END PUBLIC KEY-----", false)) {
                    throw new Exception("Invalid public key format");
                }
                return publicKey;
            } catch (Exception e) {
                Log.e("ChannelDataSource", "Error retrieving public key: " + e.getMessage(), e);
                // Rewraps every failure from this block, including the format checks above, so
                // callers see a single message prefix. The original stack trace goes only to the
                // log.
                throw new Exception("Failed to retrieve public key: " + e.getMessage());
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance bound to the given continuation and runs the body at once.
        return ((PublicKeyFetcher) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

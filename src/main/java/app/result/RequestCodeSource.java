package app.result;

import j2.f_2;

public final class RequestCodeSource extends f_2 implements i2.a_2 {
    public static final RequestCodeSource DEFAULT = new RequestCodeSource(0);

    // Random code in the range [65536, Integer.MAX_VALUE].
    @Override
    public final Object c() {
        return Integer.valueOf(l2.d_2.g.a().nextInt(2147418112) + 65536);
    }

    public RequestCodeSource(int arity) {
        super(arity);
    }
}

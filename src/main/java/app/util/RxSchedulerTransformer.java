package app.util;

public class RxSchedulerTransformer<T> implements e.a.f0<T, T> {
    @Override
    public e.a.e0<T> a(e.a.z<T> upstream) {
        // Applies c, f, then a to upstream in that order.
        return upstream.c(e.a.c1.b_2.b()).f(e.a.c1.b_2.b()).a(e.a.q0.d.a_2.a());
    }
}

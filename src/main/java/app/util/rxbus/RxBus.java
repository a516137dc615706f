package app.util.rxbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * A bus keyed by tag. post(tag, value) reaches every Observable that register(tag) handed out.
 * A value posted while nobody is registered for its tag is kept (sticky), and the next
 * register(tag) receives it at once; a later post replaces it.
 */
public class RxBus {

    public static final RxBus INSTANCE = new RxBus();

    public final Map<String, List<Subject<Object>>> subjects = new HashMap<>();
    public final Map<String, Object> pending = new HashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public synchronized Observable<Object> register(String tag) {
        Object last = pending.remove(tag);
        Subject<Object> subject = (last == null ? BehaviorSubject.create() : BehaviorSubject.createDefault(last)).toSerialized();
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        list.add(subject);
        return subject;
    }

    /**
     * Completes the observable and stops delivering to it.
     */
    public synchronized void unregister(String tag, Observable<?> observable) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list != null && list.remove(observable)) {
            ((Subject<?>) observable).onComplete();
        }
    }

    public synchronized void post(String tag, Object value) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null || list.isEmpty()) {
            pending.put(tag, value);
            return;
        }
        for (Subject<Object> subject : new ArrayList<>(list)) {
            subject.onNext(value);
        }
    }
}

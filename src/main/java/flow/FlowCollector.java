/*
 * Abstract collector that gathers a Flow by handing its iterator to collectIterator; subclasses
 * supply emit and collectIterator.
 */
package flow;

import java.util.Iterator;

import p2.x_2;
import t2.e_2;
import u2.b_2;

public abstract class FlowCollector {
    public final Object collect(Flow flow, e_2 continuation) {
        Object result = this.collectIterator(flow.iterator(), continuation);
        // The result is passed through only when it is the same object as b_2.c(); any other
        // result is replaced by x_2.a.
        return (result == b_2.c() ? result : x_2.a);
    }

    public abstract Object emit(Object value, e_2 continuation);
    public abstract Object collectIterator(Iterator iterator, e_2 continuation);
}

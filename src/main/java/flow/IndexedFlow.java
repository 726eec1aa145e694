/*
 * Flow type that adds drop, which takes an int count and returns another Flow.
 */
package flow;

public interface IndexedFlow extends Flow {
    Flow drop(int toDrop);
}

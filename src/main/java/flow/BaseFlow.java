/*
 * Abstract FlowBase subtype that adds no members of its own.
 */
package flow;

public abstract class BaseFlow extends FlowBase {
}
